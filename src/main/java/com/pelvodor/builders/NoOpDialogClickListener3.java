/*
 * Dialog button handler that does nothing on click. The activity argument is ignored.
 */
package com.pelvodor.builders;

import android.content.DialogInterface;

final class NoOpDialogClickListener3 implements
		DialogInterface.OnClickListener {
	NoOpDialogClickListener3(TableroActivity activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
	}
}
