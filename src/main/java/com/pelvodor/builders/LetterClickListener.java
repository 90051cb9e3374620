package com.pelvodor.builders;

import android.view.View;
import android.widget.ImageView;

import com.dalvirio.GridCell;

final class LetterClickListener implements View.OnClickListener {
    private PuzzleDialog board;
    private String letter;

    /**
     * Only the last argument is kept as the letter. It must be non-empty because only its first
     * character is used.
     */
    public LetterClickListener(PuzzleDialog board, String letter2, String letter) {
    	this.board = board;
        this.letter = letter;
    }

    @Override
    public void onClick(View view) {
    	int pos = board.puzzle.pos;
        GridCell cell = board.puzzle.cells[pos];
        
        // The view id is built from the current cell, e.g. row 2, column 3 gives "panelf2l3".
        String id = "panelf" + cell.row + "l" + cell.column;
        int currentImageViewId = board.getResources().getIdentifier(id, "id", board.getActivity().getPackageName());
        ImageView imageView = (ImageView) board.rootView.findViewById(currentImageViewId);
        // Clears any running animation first so it cannot overwrite the new letter and background.
        imageView.clearAnimation();
        imageView.setImageResource(board.letterDrawableId(Character.valueOf(letter.toCharArray()[0])));
        imageView.setBackgroundResource(R.drawable.button_grid_cell_secondary_dark);
        board.typedLetters.add(Character.valueOf(letter.toCharArray()[0]));
        
        // The word is submitted after every typed letter.
        board.submitWord(board.rootView);
    }


}
