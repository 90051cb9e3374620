/*
 * A dialog button listener that ignores the activity passed in and every click.
 */
package com.pelvodor.builders;

import android.content.DialogInterface;

final class RegisterDialogClickListener implements DialogInterface.OnClickListener {

	@SuppressWarnings("unused")
	RegisterDialogClickListener(RegisterAnonimousActivity activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
    }
}
