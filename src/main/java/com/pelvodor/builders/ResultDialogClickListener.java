/*
 * Handles clicks on the result dialog's close icon. Each click calls dismissDialog on the fragment
 * given to the constructor.
 */
package com.pelvodor.builders;

import android.view.View;

final class ResultDialogClickListener implements android.view.View.OnClickListener {

    private ResultDialogFragment fragment;

    ResultDialogClickListener(ResultDialogFragment resultdialogfragment) {
        fragment = resultdialogfragment;
    }

    public final void onClick(View view) {
        fragment.dismissDialog();
    }
}
