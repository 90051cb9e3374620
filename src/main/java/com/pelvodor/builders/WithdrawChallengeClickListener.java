/*
 * Dialog button handler that withdraws the selected pending challenge. It starts a
 * WithdrawPartidaTask for the game at the selected row, stores the task on the activity and
 * schedules a CancelTaskRunnable 15 seconds later.
 */
package com.pelvodor.builders;

import android.content.DialogInterface;
import android.os.Handler;

final class WithdrawChallengeClickListener implements DialogInterface.OnClickListener
{
	WithdrawChallengeClickListener(ListadoPartidasActivity activity)
	{
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onClick(DialogInterface dialog, int which)
	{
		// Picks the game from the pending challenges, unlike the other two listeners, which use the
		// invitations.
		this.activity.withdrawTask = new WithdrawPartidaTask(this.activity, this.activity.pendingMatches.get(this.activity.selectedRow.getPosition()).getId());
		// The Handler binds to the clicking thread's Looper, the main thread, so the delayed
		// runnable runs there.
		Handler handler = new Handler();
		this.activity.withdrawTask.execute(new String[] {this.activity.userId});
		handler.postDelayed(new CancelTaskRunnable(this.activity, this.activity.withdrawTask), 15000L);
	}

	private ListadoPartidasActivity activity = null;
}
