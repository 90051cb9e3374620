/*
 * Forwards a click on its view to StatsDialogFragment.onCloseClicked, which dismisses the dialog.
 */
package com.pelvodor.builders;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private StatsDialogFragment mDialogFragment;

    CloseClickListener(StatsDialogFragment dialogFragment) {
        mDialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(View v) {
        mDialogFragment.onCloseClicked();
    }
}
