/*
 * Runnable that, when run, cancels the given task if it is still running and shows the connection
 * error alert on the activity.
 */
package com.pelvodor.builders;

import android.os.AsyncTask;

public final class CancelTaskTimeout implements Runnable {

	private InfoPartidaActivity activity = null;
	private AsyncTask task = null;
	
	public CancelTaskTimeout(InfoPartidaActivity activity, AsyncTask task) {
		this.activity = activity;
		this.task = task;
	}
	
	public final void run() {

		// A task that is still pending or has already finished is left alone, so a task that
		// completes before the delay shows no alert.
		if (task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
			activity.showAlert(activity.getResources().getString(R.string.connection_error));
		}
	}

}
