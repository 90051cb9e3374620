package com.pelvodor.builders;

import android.content.DialogInterface;
import android.os.Handler;

final class AcceptInvitationClickListener implements DialogInterface.OnClickListener
{
	AcceptInvitationClickListener(ListadoPartidasActivity activity)
	{
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onClick(DialogInterface dialog, int which)
	{
		// Uses the invitation at the position given by selectedRow. The task is stored on the
		// activity so it can be cancelled later.
		this.activity.acceptTask = new AcceptPartidaTask(this.activity, this.activity.invitationMatches.get(this.activity.selectedRow.getPosition()).getId());
		Handler handler = new Handler();
		this.activity.acceptTask.execute(new String[] {this.activity.userId});
		// The runnable is posted to cancel the task if it is still running after 15 s.
		handler.postDelayed(new CancelTaskRunnable(this.activity, this.activity.acceptTask), 15000L);
	}

	private ListadoPartidasActivity activity = null;
}
