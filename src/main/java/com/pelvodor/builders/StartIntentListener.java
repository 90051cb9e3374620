/*
 * Dialog button handler that starts the stored intent from the activity, whichever button was
 * pressed.
 */
package com.pelvodor.builders;

import android.content.DialogInterface;
import android.content.Intent;

final class StartIntentListener implements DialogInterface.OnClickListener {
    
	private ListadoPartidasActivity activity = null;
	private final Intent intent;
    
	StartIntentListener(ListadoPartidasActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}
	
	public final void onClick(final DialogInterface dialog, int which) {
		// The which argument is ignored.
		activity.startActivity(intent);
	}
	
}
