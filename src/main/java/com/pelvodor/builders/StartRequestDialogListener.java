package com.pelvodor.builders;

import android.content.DialogInterface;
import android.os.Handler;

final class StartRequestDialogListener implements
		DialogInterface.OnClickListener {
	private AmigosActivity activity;

	StartRequestDialogListener(AmigosActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Requires both network checks. Otherwise only the connection error is shown.
		if (AmigosActivity.isNetworkAvailable(this.activity.getApplicationContext())
				&& activity.isNetworkConnected()) {
			if (activity.items != null) {
				
				// The selected item supplies the recipient's name, Facebook id and Facebook name.
				// selectedPosition must be a valid index into items.
				activity.pendingTask = new SendRequestTask(activity,activity.userName,activity.items.get(activity.selectedPosition).name,
						activity.items.get(activity.selectedPosition).facebookId,activity.facebookId,activity.items.get(activity.selectedPosition).facebookName,activity.facebookName);
				
				String[] params=new String[2];
				params[0]=activity.userId;
				params[1]=activity.items.get(activity.selectedPosition).id;
				activity.pendingTask.execute(params);
				Handler handler=new Handler();
				// After 15000 ms (15 s), cancels the task if it is still running and shows a
				// server error.
				handler.postDelayed(new TaskTimeoutRunnable4(activity,activity.pendingTask), 15000);
			}
		} else {
			(activity).showMessageDialog(this.activity.getResources()
					.getString(R.string.error_connection));
		}

	}
}
