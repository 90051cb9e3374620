/*
 * Finishes the held InfoPartidaActivity on any button press, since the which argument is never
 * checked.
 */
package com.pelvodor.builders;

import android.content.DialogInterface;

final class FinishDialogClickListener implements DialogInterface.OnClickListener {
	
	private InfoPartidaActivity activity;
	
	FinishDialogClickListener(InfoPartidaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog,int which) 
	{
    	// Finalizamos la actividad
    	activity.finish();
    }

}
