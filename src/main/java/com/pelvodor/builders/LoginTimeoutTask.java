/*
 * Cancels a login AsyncTask that is still running when this runs, and shows the unexpected-error
 * message. A task that is pending or finished is left untouched.
 */
package com.pelvodor.builders;

import android.os.AsyncTask;

public final class LoginTimeoutTask implements Runnable
{
	private LoginActivity	m_LoginActivity;
	private AsyncTask		m_AsyncTask;

	public LoginTimeoutTask(LoginActivity a_LoginActivity, AsyncTask a_AsyncTask)
	{
		m_LoginActivity = a_LoginActivity;
		m_AsyncTask = a_AsyncTask;
	}

	@Override
	public void run()
	{
		if (m_AsyncTask.getStatus() == AsyncTask.Status.RUNNING)
		{
			// cancel(true) may interrupt the worker thread. AsyncTask then calls onCancelled
			// instead of onPostExecute, which closes the spinner.
			m_AsyncTask.cancel(true);
			m_LoginActivity.showMessage(m_LoginActivity.getResources().getString(R.string.errorinesperado));
		}
	}
}
