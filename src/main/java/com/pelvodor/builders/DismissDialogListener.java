/*
 * Dialog button handler that only dismisses the dialog. The activity argument is ignored.
 */
package com.pelvodor.builders;

import android.content.DialogInterface;

final class DismissDialogListener implements
DialogInterface.OnClickListener {

	DismissDialogListener(AmigosActivity activity) {

	}
	@Override
	public final void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}
}
