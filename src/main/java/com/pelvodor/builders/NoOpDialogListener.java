/*
 * Dialog button listener that does nothing; the RegisterActivity argument is not kept.
 */
package com.pelvodor.builders;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
	NoOpDialogListener(RegisterActivity activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
