/*
 * Reloads the match lists of a ListadoPartidasActivity on click. With a network available and the
 * activity online, it swaps in five empty match lists, inflates a new header and runs a
 * LoadPartidasTask for activity.userId. Otherwise it shows the no-connection message.
 */
package com.pelvodor.builders;

import android.os.Handler;
import android.view.View;

import java.util.ArrayList;

final class ListadoPartidasClickListener implements View.OnClickListener {
	private ListadoPartidasActivity activity;

	ListadoPartidasClickListener(ListadoPartidasActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (ListadoPartidasActivity.isNetworkAvailable(activity.getApplicationContext()) && activity.isOnline()) {

			activity.myTurnMatches = new ArrayList<>();
			activity.theirTurnMatches = new ArrayList<>();
			activity.finishedMatches = new ArrayList<>();
			activity.invitationMatches = new ArrayList<>();
			activity.pendingMatches = new ArrayList<>();
			
			View header = activity.getLayoutInflater().inflate(
                    R.layout.listview_header_partida, null, false);
			
			activity.loadPartidasTask = new LoadPartidasTask(activity,header);
			// Created on the UI thread that delivers the click, so CancelTaskRunnable runs on that
			// thread 15000 ms after the task starts.
			final Handler handler = new Handler();
			activity.loadPartidasTask.execute(new String[] {activity.userId});
			handler.postDelayed(new CancelTaskRunnable(activity,activity.loadPartidasTask), 15000);
			
		}else{
			ListadoPartidasActivity.showMessage(activity, activity.getResources().getString(R.string.inet_disponible));
		}
	}
}
