/*
 * A dialog button handler that starts a RejectPartidaTask for the invitation in the selected row
 * and posts a CancelTaskRunnable for it 15 seconds later.
 */
package com.pelvodor.builders;

import android.content.DialogInterface;
import android.os.Handler;

final class RejectInvitationClickListener implements DialogInterface.OnClickListener
{
	RejectInvitationClickListener(ListadoPartidasActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Dismisses before starting the task. The game is taken from the invitations, not the
		// pending challenges.
		dialog.dismiss();
		this.activity.rejectTask = new RejectPartidaTask(this.activity, this.activity.invitationMatches.get(this.activity.selectedRow.getPosition()).getId());
		Handler handler = new Handler();
		// RejectPartidaTask.doInBackground ignores this userId array and uses only the partidaId
		// from its constructor.
		this.activity.rejectTask.execute(new String[] {this.activity.userId});
		// The Handler is created in onClick, so the runnable is posted to the same thread, 15000
		// ms after execute.
		handler.postDelayed(new CancelTaskRunnable(this.activity, this.activity.rejectTask), 15000L);
	}

	private ListadoPartidasActivity activity = null;
}
