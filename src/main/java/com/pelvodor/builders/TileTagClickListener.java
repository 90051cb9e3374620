package com.pelvodor.builders;

import android.view.View;

final class TileTagClickListener implements View.OnClickListener {
	TileTagClickListener(TableroActivity activity) {
		this.activity = activity;
	}

	private TableroActivity activity;

	@Override
	public final void onClick(View view) {
		// The view's tag must hold the BoardCell this click refers to.
		BoardCell tile = ((BoardCell) view.getTag());

		TableroActivity.moveToCell(activity, tile);
	}
}
