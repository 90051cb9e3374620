package com.pelvodor.builders;

import android.content.DialogInterface;

/**
 * Dialog button listener that does nothing, so the button only closes the dialog.
 */
final class TextLookupDialogListener implements
		DialogInterface.OnClickListener {
	private AmigosActivity activity;

	TextLookupDialogListener(AmigosActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
