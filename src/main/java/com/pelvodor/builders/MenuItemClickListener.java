/*
 * Hands each menu item click to ListadoPartidasActivity.onMenuItemClick with the activity, the
 * clicked position and the view; the row id and parent are not used.
 */
package com.pelvodor.builders;

import android.view.View;
import android.widget.AdapterView;

public final class MenuItemClickListener implements AdapterView.OnItemClickListener {

	private ListadoPartidasActivity activity;
	
	public MenuItemClickListener(ListadoPartidasActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		ListadoPartidasActivity.onMenuItemClick(activity, position, view);
	}
}
