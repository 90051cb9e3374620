/*
 * Places a tapped letter in the owner's current board cell: it finds that cell's ImageView from a
 * built resource name, stops its animation, shows the letter on a token background, records the
 * letter and has the owner check the word.
 */
package com.pelvodor.builders;

import android.view.View;
import android.widget.ImageView;

import com.dalvirio.GridCell;

final class LetterClickListener2 implements View.OnClickListener {

    private PuzzleDialog2 owner;
    private String letter;

    /**
     * targetLetter is not stored; only the first character of letter is used.
     */
    public LetterClickListener2(PuzzleDialog2 owner, String targetLetter, String letter) {
        this.owner = owner;
        this.letter = letter;
    }

    @Override
    public final void onClick(View v) {

        final int i = owner.board.pos;
        final GridCell cell = owner.board.cells[i];

        // The id name is built from the cell's position, e.g. row 2, column 5 gives "panelf2l5",
        // then looked up among the id resources.
        final String imageId = "panelf" + cell.row + "l" + cell.column;
        final int res = owner.getResources().getIdentifier(imageId , "id", owner.getActivity().getPackageName());
        final ImageView imageView = (ImageView) owner.rootView.findViewById(res);

        imageView.clearAnimation();
        imageView.setImageResource(owner.letterDrawableId(letter.toCharArray()[0]));
        imageView.setBackgroundResource(R.drawable.letter_token);
        owner.typedLetters.add(letter.toCharArray()[0]);
        owner.checkWord(owner.rootView);
    }

}
