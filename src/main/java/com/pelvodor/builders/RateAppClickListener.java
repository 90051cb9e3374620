/*
 * On click, stops the rating prompt from coming back, opens the app's store page through a market:
 * URI and closes the dialog.
 */
package com.pelvodor.builders;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

final class RateAppClickListener implements View.OnClickListener {

	private final SharedPreferences.Editor editor;
	private final Context context;
	private final Dialog dialog;
	
	RateAppClickListener(SharedPreferences.Editor editor, Context context,
			Dialog dialog) {
		this.editor = editor;
		this.context = context;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		// The flag is committed before startActivity runs; a null editor skips saving, but the
		// store page still opens.
		if ( editor != null ) {
			editor.putBoolean("dontshowagain", true);
			editor.commit();
		}
		this.context.startActivity(
				new Intent(Intent.ACTION_VIEW, 
						Uri.parse("market://details?id=" + AppRater.appPackageName)));
		dialog.dismiss();
	}
}
