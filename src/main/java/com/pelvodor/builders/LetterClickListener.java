/*
 * Places the clicked letter on the puzzle cell at the current position, showing its image on a
 * dark cell in that cell's panel view, adds it to typedLetters and then calls submitWord.
 */
package com.pelvodor.builders;

import android.view.View;
import android.widget.ImageView;

import com.dalvirio.GridCell;

final class LetterClickListener implements View.OnClickListener {
    private PuzzleDialog dialog;
    private String letter;

    public LetterClickListener(PuzzleDialog dialog, String targetLetter, String letter) {
    	this.dialog = dialog;
        this.letter = letter;
    }

    @Override
    public void onClick(View view) {
    	int pos = dialog.puzzle.pos;
        GridCell cell = dialog.puzzle.cells[pos];
        
        // The view id is found by name, such as "panelf2l3" for row 2 and column 3, so the layout
        // needs a view with that id for every cell.
        String id = "panelf" + cell.row + "l" + cell.column;
        int currentImageViewId = dialog.getResources().getIdentifier(id, "id", dialog.getActivity().getPackageName());
        ImageView imageView = (ImageView) dialog.rootView.findViewById(currentImageViewId);
        imageView.clearAnimation();
        imageView.setImageResource(dialog.letterDrawableId(letter.toCharArray()[0]));
        imageView.setBackgroundResource(R.drawable.button_grid_cell_secondary_dark);
        // Only the first character of letter is drawn and recorded.
        dialog.typedLetters.add(letter.toCharArray()[0]);
        
        dialog.submitWord(dialog.rootView);
    }


}
