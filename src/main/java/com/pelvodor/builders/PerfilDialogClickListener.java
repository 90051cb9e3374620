package com.pelvodor.builders;

import android.content.DialogInterface;

/**
 * Dialog button listener that only looks up the password view.
 */
final class PerfilDialogClickListener implements DialogInterface.OnClickListener {

	private PerfilActivity activity;

	PerfilDialogClickListener(PerfilActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.findViewById(R.id.password);
	}
}
