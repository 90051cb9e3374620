/*
 * Click handler that does nothing; the fragment passed in is not kept.
 */
package com.pelvodor.builders;

import android.view.View;

final class TurnNoopClickListener implements View.OnClickListener {

	TurnNoopClickListener(PuzzleDialog cFragment) {

	}

	@Override
	public final void onClick(final View view) {

	}

}
