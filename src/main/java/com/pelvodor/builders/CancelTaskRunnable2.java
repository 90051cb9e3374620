/*
 * Run after a delay, it cancels the task with interruption and shows the register timeout message
 * if the task is still running; a finished or pending task is left alone.
 */
package com.pelvodor.builders;

import android.os.AsyncTask;

public final class CancelTaskRunnable2 implements Runnable {

	private AsyncTask task;
    private RegisterAnonimousActivity activity;

    public CancelTaskRunnable2(RegisterAnonimousActivity activity,
    		AsyncTask task) {
        this.activity = activity;
        this.task = task;
    }
    
	@Override
    public final void run() {
        if(task.getStatus() == AsyncTask.Status.RUNNING) {
        	task.cancel(true);
        	activity.showMessage(activity.getResources().getString(R.string.register_timeout_error));
        }
    }
}
