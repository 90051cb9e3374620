/*
 * Used as a delayed timeout after a task starts. If the task is still running when this runs, it
 * cancels the task with interruption and shows the server error dialog on the activity. A finished
 * or not-yet-started task is left alone.
 */
package com.pelvodor.builders;

import android.os.AsyncTask;

public final class TaskTimeoutRunnable4 implements Runnable {
	  private AsyncTask task;
	  private AmigosActivity activity;
	  
	  public TaskTimeoutRunnable4(AmigosActivity parent, AsyncTask task) {
	    this.activity=parent;
		this.task = task;
	  }
	  
	  @Override
	  public final void run() {
	    if (task.getStatus() == AsyncTask.Status.RUNNING) {
	      task.cancel(true);
	      activity.showMessageDialog(activity.getResources().getString(R.string.error_server));
	    }
	  }
	}
