package com.pelvodor.builders;

import android.content.DialogInterface;

/**
 * Dialog button listener with no action; the button still closes the dialog.
 */
final class PerfilDialogClickListener implements DialogInterface.OnClickListener {

	private PerfilActivity activity;

	PerfilDialogClickListener(PerfilActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
