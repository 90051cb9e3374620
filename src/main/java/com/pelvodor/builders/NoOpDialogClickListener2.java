/*
 * Dialog click listener whose handler does nothing; the constructor's activity argument is neither
 * stored nor used.
 */
package com.pelvodor.builders;

import android.content.DialogInterface;

final class NoOpDialogClickListener2 implements DialogInterface.OnClickListener {

	NoOpDialogClickListener2(SeleccionOponenteActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	
}
