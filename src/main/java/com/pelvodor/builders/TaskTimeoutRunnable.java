package com.pelvodor.builders;

import android.os.AsyncTask;

/**
 * Posted with a delay. If the task is still running when this fires, the task is cancelled and a
 * server error is shown.
 */
public final class TaskTimeoutRunnable implements Runnable {

	/** Task to timeout. */
	private AsyncTask task;

	private PerfilActivity activity;

	/**
	 * Creates a new <code>TaskTimeoutRunnable</code> instance.
	 * 
	 * @param activity
	 *            activity that shows the error message
	 * @param task
	 *            task to timeout
	 */
	public TaskTimeoutRunnable(PerfilActivity activity, final AsyncTask task) {

		this.activity = activity;

		this.task = task;

	}

	@Override
	public final void run() {

		// A task that is pending or finished is left alone.
		if (task.getStatus() == AsyncTask.Status.RUNNING) {

			// Passing true interrupts the worker. onCancelled then runs instead of onPostExecute.
			task.cancel(true);

			activity.showMessage(activity.getResources().getString(
					R.string.server_error));

		}

	}

}
