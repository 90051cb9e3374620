/*
 * A click listener that ignores the dialog passed in and does nothing on any click.
 */
package com.pelvodor.builders;

import android.view.View;

final class NoOpClickListener2 implements View.OnClickListener {
	
	@SuppressWarnings("unused")
	NoOpClickListener2(PuzzleDialog2 puzzledialog) {
	}
	
	@Override
	public final void onClick(View view) {
	}
}
