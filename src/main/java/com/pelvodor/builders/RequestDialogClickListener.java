package com.pelvodor.builders;

import android.content.DialogInterface;
import android.os.Handler;

final class RequestDialogClickListener implements DialogInterface.OnClickListener {
	
	private InfoPartidaActivity activity;

	RequestDialogClickListener(InfoPartidaActivity activity) {
		this.activity = activity;
	}

	@Override
	final public void onClick(DialogInterface dialog,int which) 
	{
		// INICIA LA TAREA ASINCRONA
	    activity.surrenderTask = new SurrenderTask(this.activity, activity.partida.getId(), activity.playerSide);
	    // Each click creates a new task that replaces activity.surrenderTask. CancelTaskTimeout
	    // receives that task 15 s later on this thread's looper.
	    final Handler handler = new Handler();
			
		activity.surrenderTask.execute(activity.userId);	
		handler.postDelayed(new CancelTaskTimeout(activity, activity.surrenderTask), 15000);
	}
	
}
