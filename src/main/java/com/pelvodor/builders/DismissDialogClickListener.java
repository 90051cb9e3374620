/*
 * Closes the dialog on any button press; the activity passed to the constructor is not kept.
 */
package com.pelvodor.builders;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
	
	DismissDialogClickListener(InfoPartidaActivity activity) {
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog,int which) 
	{
    	dialog.dismiss();
    }

}
