package com.pelvodor.builders;

import android.os.AsyncTask;

/**
 * Stops a new-match task that runs too long. When it is posted with a delay, it acts as a timeout.
 */
public final class TaskTimeoutRunnable3 implements Runnable {

	private SeleccionOponenteActivity activity;
	private AsyncTask task;
	
	public TaskTimeoutRunnable3(SeleccionOponenteActivity activity, AsyncTask task) {
		this.activity = activity;
		this.task = task;
	}
	
	@Override
	public void run() {
		
		// A task that has finished or not yet started is left alone, and no message is shown.
		if (task.getStatus() == AsyncTask.Status.RUNNING) {
			// Cancelar la tarea si sigue en curso.
			task.cancel(true);
			activity.showMessage(activity.getResources().getString(R.string.server_error));
		}
		
	}

}
