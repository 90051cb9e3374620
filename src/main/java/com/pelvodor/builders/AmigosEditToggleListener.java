/*
 * Handles a tab click in AmigosActivity. When the activity's needsLoad flag is set, it locks the
 * email lookup field, empties the ranking list, swaps the tab backgrounds and switches tab. It
 * picks tab 1 when a Facebook session is open and tab 0 otherwise.
 */
package com.pelvodor.builders;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.facebook.Session;

import java.util.ArrayList;

final class AmigosEditToggleListener implements View.OnClickListener {
    private AmigosActivity activity;

    /**
     * Creates the view click listener.
     * @param activity The activity to receive the click event.
     */
    AmigosEditToggleListener(AmigosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // Everything is skipped while needsLoad is false. The flag is cleared below, so later
        // clicks do nothing until the activity sets it again.
        if (activity.needsLoad) {
            EditText editText = (EditText)activity.findViewById(R.id.input_lookup_email);
            editText.setEnabled(false);
            editText.setBackgroundResource(R.drawable.rectangle);
            
            
            ListView listView = (ListView) activity.findViewById(R.id.list);
            // An adapter over an empty list has no rows, which clears what the list was showing.
            ArrayList items = new ArrayList();
            listView.setAdapter(new RankingAdapter(activity, items ));
            
            v.setBackgroundResource(R.layout.tab_selected);

    		// Change the layout background too
    		RelativeLayout viewSelector1 = (RelativeLayout) activity.findViewById(R.id.viewSelector1);
    		viewSelector1.setBackgroundResource(R.layout.tab_unselected);
    		
            
            
            activity.needsLoad = false;
            Session session = Session.getActiveSession();
            if (session != null && session.isOpened()) {
                activity.switchTab(1, false);
            } else {
                activity.switchTab(0, false);
            }
        }
    }
}
