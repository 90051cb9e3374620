/*
 * Runs after a delay and cancels a registration AsyncTask that is still RUNNING, then tells
 * RegisterActivity the server is busy; a finished or pending task is left alone.
 */
package com.pelvodor.builders;

import android.os.AsyncTask;

public final class AsyncTaskTimeout implements Runnable {
	private RegisterActivity activity;
	private AsyncTask tarea;

	public AsyncTaskTimeout(RegisterActivity activity, AsyncTask tarea) {
		this.activity = activity;
		this.tarea = tarea;
	}

	@Override
	public final void run() {
		if (tarea.getStatus() == AsyncTask.Status.RUNNING) {
			tarea.cancel(true);
			activity.showMessage(activity.getResources().getString(
					R.string.pcm_busy_server));
		}
	}
}
