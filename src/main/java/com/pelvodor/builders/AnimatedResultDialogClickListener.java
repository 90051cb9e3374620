/*
 * Handles clicks on the close icon of the animated result dialog. Each click calls dismissDialog
 * on the fragment that was passed to the constructor.
 */
package com.pelvodor.builders;

import android.view.View;

final class AnimatedResultDialogClickListener implements android.view.View.OnClickListener {

    private AnimatedResultDialogFragment fragment;

    AnimatedResultDialogClickListener(AnimatedResultDialogFragment animatedresultdialogfragment) {
        fragment = animatedresultdialogfragment;
    }

    public final void onClick(View view) {
        fragment.dismissDialog();
    }
}
