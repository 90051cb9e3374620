/*
 * Runs a user search when the keyboard's search action, or a key-down with no action id, arrives:
 * it hides the soft keyboard, reads the field's text and, if the activity allows a load, starts
 * SearchUsersTask with a 15-second timeout check.
 */
package com.pelvodor.builders;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private AmigosActivity activity;
    SearchEditorActionListener(AmigosActivity activity) {
        this.activity = activity;
    }
    @Override
    public final boolean onEditorAction(TextView search, int actionId, KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_NULL
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            final InputMethodManager imm = (InputMethodManager)
                    this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(search.getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            final String text = search.getText().toString();
            // Si no está ya en medio de una búsqueda
            if (this.activity.needsLoad) {
                // Puede realizar la búsqueda
                this.activity.searchUsersTask = new SearchUsersTask(this.activity);
                final Handler handler = new Handler();
                this.activity.searchUsersTask.execute(new String[]{text});
                // The Handler belongs to the calling thread's looper; after 15000 ms it runs
                // TaskTimeoutRunnable4 with this task.
                handler.postDelayed(new TaskTimeoutRunnable4(this.activity, this.activity.searchUsersTask), 15000L);
            }
            // Returns true for a search action even when no search starts, so the action counts as
            // handled; other actions return false and keep their default handling.
            return true;
        }
        return false;
    }
}
