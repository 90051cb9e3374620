/*
 * Passes each click on its view, with the clicked view, to the fragment's onClickInvitar.
 */
package com.pelvodor.builders;

import android.view.View;

final class InviteClickListener implements View.OnClickListener {
	
	private SelectionFragment fragment;

	InviteClickListener(SelectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
			    
		fragment.onClickInvitar(v);
			   
	}

}
