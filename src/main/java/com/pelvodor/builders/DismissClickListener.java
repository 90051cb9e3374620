/*
 * Closes the dialog whose button was pressed; the constructor ignores its activity argument.
 */
package com.pelvodor.builders;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
	DismissClickListener(ListadoPartidasActivity activity)
	{
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
