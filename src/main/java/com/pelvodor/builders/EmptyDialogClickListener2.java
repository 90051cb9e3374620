/*
 * Dialog click listener whose click does nothing; the RankingActivity passed to its constructor is
 * not kept.
 */
package com.pelvodor.builders;

import android.content.DialogInterface;

final class EmptyDialogClickListener2 implements DialogInterface.OnClickListener {
    @SuppressWarnings("unused")
    EmptyDialogClickListener2(RankingActivity activity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
