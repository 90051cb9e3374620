package com.pelvodor.builders;

import android.view.View;

final class BackgroundClickListener implements View.OnClickListener {
	
    private InfoPartidaActivity activity;
	
	BackgroundClickListener (InfoPartidaActivity activity) {
    	this.activity = activity;
    }

	@Override
	final public void onClick(View v) {
        // Applies the angled border to the tapped view, then goes back.
        v.setBackgroundResource(R.drawable.angled_border_background);
	    this.activity.callSuperOnBackPressed();
	}
	
}
