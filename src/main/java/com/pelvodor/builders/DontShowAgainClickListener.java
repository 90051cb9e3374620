/*
 * On click, sets the "dontshowagain" preference flag through the given editor and closes the
 * dialog.
 */
package com.pelvodor.builders;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

final class DontShowAgainClickListener implements View.OnClickListener {

	private final SharedPreferences.Editor editor;
	private final Dialog dialog;
	
	DontShowAgainClickListener(SharedPreferences.Editor editor, Dialog dialog) {
		this.editor = editor;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		// A null editor skips saving, but the dialog still closes; commit writes synchronously
		// before the dismissal.
		if ( editor != null ) {
			editor.putBoolean("dontshowagain", true);
			editor.commit();
		}
		dialog.dismiss();
	}
}
