/*
 * Button handler with no action of its own; AlertDialog still closes itself after a button press.
 */
package com.pelvodor.builders;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	
	EmptyDialogClickListener(InfoPartidaActivity activity) {
		
	}
	
	@Override 
    public final void onClick(DialogInterface dialog, int which) { 
		
    }

}
