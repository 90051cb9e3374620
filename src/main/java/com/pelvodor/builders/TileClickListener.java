package com.pelvodor.builders;

import android.view.View;

final class TileClickListener implements View.OnClickListener {
	TileClickListener(TableroActivity activity) {
		this.activity = activity;
	}

	private TableroActivity activity;

	@Override
	public final void onClick(View view) {
		// The clicked view's tag must be a BoardCell, or the cast throws.
		BoardCell tile = ((BoardCell) view.getTag());
		TableroActivity.moveToCell(activity, tile);
	}
}
