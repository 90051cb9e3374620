package com.pelvodor.builders;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Asks the player to rate the app in the store, until the player rates it or asks not to be asked
 * again (preference dontshowagain).
 */
final class AppRater {
	static String appPackageName = "com.pelvodor.builders";

	static void showRateDialog(Context context, SharedPreferences preferences) {
		if (preferences.getBoolean("dontshowagain", false)) {
			return;
		}
		SharedPreferences.Editor editor = preferences.edit();
		Dialog dialog = new Dialog(context);
		dialog.setTitle(R.string.rate_title);
		dialog.setContentView(R.layout.app_rater);
		dialog.findViewById(R.id.rateButton).setOnClickListener(new RateAppClickListener(editor, context, dialog));
		dialog.findViewById(R.id.laterButton).setOnClickListener(new DismissDialogClickListener2(dialog));
		dialog.findViewById(R.id.neverButton).setOnClickListener(new DontShowAgainClickListener(editor, dialog));
		dialog.show();
	}
}
