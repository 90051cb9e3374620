/*
 * Dialog click handler that records the selected finished match as deleted, saves the capped list
 * and refreshes the match list.
 */
package com.pelvodor.builders;

import android.content.DialogInterface;

final class DeleteTerminadaListener implements DialogInterface.OnClickListener {
    
	private ListadoPartidasActivity activity = null;
	
	DeleteTerminadaListener(ListadoPartidasActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(final DialogInterface dialog,
			final int which) {
		
		// Puts the id of the finished match at the selected row at the front, so the list runs
		// from newest to oldest.
		activity.terminadasBorradas.add(0, activity.finishedMatches.get(activity.selectedRow.getPosition()).getId());
		
		// Keeps the list at MAX_TERMINADAS_BORRADAS entries by dropping the last, oldest one; each
		// click adds exactly one id, so one removal is enough.
		if (activity.terminadasBorradas.size() > ListadoPartidasActivity.MAX_TERMINADAS_BORRADAS) {
			activity.terminadasBorradas.remove(activity.terminadasBorradas.size() - 1);
		}
		
		ListadoPartidasActivity.saveIntegerList(activity.getApplicationContext(),"terminadasBorradas",activity.terminadasBorradas);
		
		ListadoPartidasActivity.refreshList(activity);
		
	}
	
}
