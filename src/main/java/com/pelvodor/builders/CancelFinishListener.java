/*
 * Ends the given InfoPartidaActivity when the dialog it is attached to is cancelled, for example
 * by Back.
 */
package com.pelvodor.builders;

import android.content.DialogInterface;

final class CancelFinishListener implements DialogInterface.OnCancelListener {
	
	private InfoPartidaActivity activity;
	
	CancelFinishListener(InfoPartidaActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onCancel(DialogInterface dialog) {
    	// Finalizamos la actividad
    	this.activity.finish();
    }

}
