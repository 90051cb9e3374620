package com.pelvodor.builders;

import android.content.DialogInterface;
import android.os.Handler;

final class IndexedRequestDialogListener implements
DialogInterface.OnClickListener {
	private AmigosActivity activity;
	final private Integer index;

	IndexedRequestDialogListener(AmigosActivity activity, Integer index) {
		this.activity = activity;
		this.index=index;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		if (AmigosActivity.isNetworkAvailable(this.activity.getApplicationContext())
				&& activity.isNetworkConnected()) {
			// Only friends is null-checked, but names, facebookIds, facebookNames and ids are all
			// read at index. Every list must hold that index.
			if (activity.friends != null) {
				
				activity.pendingTask = new SendRequestTask(activity,activity.userName,activity.names.get(index),activity.facebookIds.get(index),
						activity.facebookId,activity.facebookNames.get(index),activity.facebookName);
				
				String[] params=new String[2];
				params[0]=activity.userId;
				// The second parameter is the friend's ids entry.
				params[1]=activity.ids.get(index);
				activity.pendingTask.execute(params);
				Handler handler=new Handler();
				// Uses the same 15-second timeout as the selected-item request.
				handler.postDelayed(new TaskTimeoutRunnable4(activity,activity.pendingTask), 15000);
			}
		} else {
			(activity).showMessageDialog(this.activity.getResources()
					.getString(R.string.error_connection));
		}
	}
}
