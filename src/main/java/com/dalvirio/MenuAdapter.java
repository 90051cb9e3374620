/*
 * Binds a list of MenuItem2 entries to rows of the menu_item layout, showing each entry's icon and
 * name.
 */
package com.dalvirio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvodor.builders.R;

import java.util.ArrayList;

public final class MenuAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MenuItem2> items;

    public MenuAdapter(Context context, ArrayList<MenuItem2> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Row ids are just positions, so they change if the list order changes.
        return i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row is reused as is; only a missing one is inflated, with no parent view.
        if (convertView == null) {
            vi = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.menu_item, null);
        }
        ImageView icon = (ImageView) vi.findViewById(R.id.menuItemIcon);
        TextView text = (TextView) vi.findViewById(R.id.menuItemName);
        ((TextView) vi.findViewById(R.id.menuItemCount)).setVisibility(View.GONE);
        icon.setImageResource(this.items.get(position).getIconRes());
        text.setText(this.items.get(position).getName());
        return vi;
    }
}
