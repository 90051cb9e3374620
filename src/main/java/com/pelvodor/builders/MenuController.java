package com.pelvodor.builders;

import android.view.View;

/**
 * Shows and hides the side menu of the games list.
 */
final class MenuController {
	void toggle(View menu) {
		menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
