/*
 * Timeout check for a TableroActivity task: a task that is still running is cancelled with
 * interruption and the consolidation error is shown; a task in any other state is left alone.
 */
package com.pelvodor.builders;

import android.os.AsyncTask;

public final class TaskTimeoutRunnable2 implements Runnable {

	private AsyncTask task;
	private TableroActivity activity;
	
	public TaskTimeoutRunnable2(TableroActivity activity, AsyncTask task) {
		this.activity = activity;
		this.task = task;
	}
	
	@Override
	public final void run() {
		if (task.getStatus() == AsyncTask.Status.RUNNING) { 
			// For the board load tasks, cancelling leads to their onCancelled, which closes the
			// progress dialog.
			task.cancel(true);
			activity.showMessage(activity.getResources().getString(R.string.error_consolidation));
		}

	}

}
