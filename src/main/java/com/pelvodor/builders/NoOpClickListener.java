/*
 * Dialog button handler with an empty body; the constructor ignores its activity argument.
 */
package com.pelvodor.builders;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener
{
	NoOpClickListener(ListadoPartidasActivity activity)
	{
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
