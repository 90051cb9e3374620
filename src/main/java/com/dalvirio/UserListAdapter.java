package com.dalvirio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class UserListAdapter extends BaseAdapter {
    Context context;
    private Drawable[] photos;
    private String selectedId;
    private ArrayList<PlayerEntry> users;

    public UserListAdapter(Context context, ArrayList<PlayerEntry> users, String selectedId) {
        this.context = context;
        this.users = users;
        this.selectedId = selectedId;
        // photos is sized once from users. Positions added after construction have no slot, so
        // users must not grow.
        this.photos = new Drawable[this.users.size()];
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.users.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.users.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        RowHolder holder = null;
        // Child views are looked up once per inflated row and kept as its tag, so recycled rows
        // skip findViewById.
        if (convertView == null) {
            holder = new RowHolder();
            vi = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(2130903096, null);
            holder.row = (RelativeLayout) vi.findViewById(2131231221);
            holder.idText = (TextView) vi.findViewById(2131231222);
            holder.photo = (ImageView) vi.findViewById(2131231224);
            holder.nameText = (TextView) vi.findViewById(2131231225);
            holder.countText = (TextView) vi.findViewById(2131230821);
            vi.setTag(holder);
        } else {
            holder = (RowHolder) vi.getTag();
        }
        holder.idText.setText("" + users.get(position).getPosition());
        holder.nameText.setText(this.users.get(position).getName());
        holder.countText.setText(users.get(position).getScore() + " " + this.context.getResources().getString(2131165270));
        // The placeholder fills the slot first, so each position starts at most one download. The
        // task later replaces it and refreshes the list.
        if (this.photos[position] == null) {
            this.photos[position] = this.context.getResources().getDrawable(2130837719);
            // A download starts only when there is a non-empty Facebook user and an id that is
            // neither "" nor "0".
            if (!(this.users.get(position).getFacebookUser() == null || this.users.get(position).getFacebookUser().length() == 0 || this.users.get(position).getFacebookId().equals("") || this.users.get(position).getFacebookId().equals("0"))) {
                new PhotoLoadTask(this, "https://graph.facebook.com/" + this.users.get(position).getFacebookId() + "/picture?width=200&height=200", position, this.photos).execute(new ImageView[]{holder.photo});
            }
        }
        holder.photo.setImageDrawable(this.photos[position]);
        // The row whose uid matches selectedId is highlighted. Others are reset, since recycled
        // rows may keep an earlier highlight.
        if (this.users.get(position).getUid().equals(this.selectedId)) {
            holder.row.setBackgroundColor(this.context.getResources().getColor(2131099717));
        } else {
            holder.row.setBackgroundResource(0);
        }
        return vi;
    }
}
