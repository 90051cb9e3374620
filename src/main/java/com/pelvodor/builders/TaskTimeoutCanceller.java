/*
 * When run, cancels a still-running AsyncTask with interruption and shows no message; the
 * RankingActivity argument is not stored.
 */
package com.pelvodor.builders;

import android.os.AsyncTask;

public final class TaskTimeoutCanceller implements Runnable {
    private AsyncTask tarea;
	

    public TaskTimeoutCanceller(RankingActivity activity, AsyncTask tarea) {
        this.tarea = tarea;
    }

    @Override
    public final void run() {
        if (tarea.getStatus() == AsyncTask.Status.RUNNING) {
        	tarea.cancel(true);
        }
    }
}
