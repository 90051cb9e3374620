/*
 * Back-button listener: it sets the clicked view's background to the go-back drawable and then
 * calls the activity's goBack.
 */
package com.pelvodor.builders;

import android.view.View;

final class RankingClickListener implements View.OnClickListener {
    private RankingActivity activity;

    RankingClickListener(RankingActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        v.setBackgroundResource(R.drawable.go_back_button_background);
        activity.goBack();
    }
}
