package com.pelvodor.builders;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the clicked position and row view to ListadoPartidasActivity. The row id is not passed
 * on.
 */
public final class PartidaItemClickListener implements AdapterView.OnItemClickListener {

	private ListadoPartidasActivity activity;
	
	public PartidaItemClickListener(ListadoPartidasActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		ListadoPartidasActivity.onPartidaItemClick(activity, position, view);
	}
}
