/*
 * When run, cancels the given task only if it is still running. It then shows the
 * servers-not-responding message unless the static timeoutMessageEnabled flag is false, sets that
 * flag back to true and dismisses the activity's progress dialog. A pending or finished task is
 * left alone.
 */
package com.pelvodor.builders;

import android.os.AsyncTask;

public final class CancelTaskRunnable implements Runnable {

	private ListadoPartidasActivity activity;
	private AsyncTask task;
	
	public CancelTaskRunnable(ListadoPartidasActivity owner, AsyncTask task) {
		
		this.activity = owner;
		this.task = task;
	}
	
	@Override
	public final void run() {
		
		if (this.task.getStatus() == AsyncTask.Status.RUNNING) {
		
			this.task.cancel(true);
			
			if (ListadoPartidasActivity.timeoutMessageEnabled == true) {
			
				ListadoPartidasActivity.showMessage(activity,
						activity.getResources().getString(R.string.opponent_servers_not_responding));
			}
			
			ListadoPartidasActivity.timeoutMessageEnabled = true;
			
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				
				activity.progressDialog.dismiss();
			}
		}
	}
}
