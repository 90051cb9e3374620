/*
 * Closes the given dialog whenever the view it is attached to is clicked.
 */
package com.pelvodor.builders;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener2 implements View.OnClickListener {

	private final Dialog dialog;
	
	DismissDialogClickListener2(Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
