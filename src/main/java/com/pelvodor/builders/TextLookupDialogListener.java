package com.pelvodor.builders;

import android.content.DialogInterface;

/**
 * Dialog button listener tied to the email lookup field.
 */
final class TextLookupDialogListener implements
		DialogInterface.OnClickListener {
	private AmigosActivity activity;

	TextLookupDialogListener(AmigosActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.findViewById(R.id.input_lookup_email);
	}
}
