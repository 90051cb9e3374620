/*
 * When run, cancels the given task with interruption if it is still running. The fragment argument
 * is not kept.
 */
package com.pelvodor.builders;

import android.os.AsyncTask;

public final class TaskCancelRunnable implements Runnable {
  private AsyncTask task;
  
  public TaskCancelRunnable(SelectionFragment parent, AsyncTask task) {
    this.task = task;
  }
  
  @Override
  public final void run() {
    if (task.getStatus() == AsyncTask.Status.RUNNING) {
      task.cancel(true);
    }
  }
}
