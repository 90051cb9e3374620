/*
 * A dialog click handler that does nothing; the activity passed in is ignored.
 */
package com.pelvodor.builders;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	
	NoOpDialogClickListener(LoginActivity activity) {}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {}
}
