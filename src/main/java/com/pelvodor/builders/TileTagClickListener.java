package com.pelvodor.builders;

import android.view.View;

final class TileTagClickListener implements View.OnClickListener {
	TileTagClickListener(TableroActivity activity) {
		this.activity = activity;
	}

	private TableroActivity activity;

	@Override
	public final void onClick(View view) {
		// The view's tag must hold the BoardTile this click refers to.
		BoardTile tile = ((BoardTile) view.getTag());

		activity.processTileTap(tile);
	}
}
