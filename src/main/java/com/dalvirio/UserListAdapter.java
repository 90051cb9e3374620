/*
 * Shows ranking rows of PlayerEntry items with position, name, score followed by a fixed string
 * resource, and a photo, and tints the row whose uid equals selectedId. Photos are cached in an
 * array with one slot per user. A slot first gets a default image, and for users with a Facebook
 * user and id, a PhotoLoadTask later overwrites it and calls refresh. Because a slot is filled
 * only while it is null, each position starts at most one download from this adapter.
 */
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

import com.pelvodor.builders.R;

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
        // The photo array is sized once here, so the users list must not grow after construction
        // or getView will index past it.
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
        return i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        RowHolder holder = null;
        // A new row gets its views looked up once and kept in a RowHolder tag; a recycled row
        // reads the holder back.
        if (convertView == null) {
            holder = new RowHolder();
            vi = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ranking_row, null);
            holder.row = (RelativeLayout) vi.findViewById(R.id.ranking_row);
            holder.positionText = (TextView) vi.findViewById(R.id.ranking_position);
            holder.photo = (ImageView) vi.findViewById(R.id.ranking_photo);
            holder.nameText = (TextView) vi.findViewById(R.id.ranking_name);
            holder.scoreText = (TextView) vi.findViewById(R.id.ranking_score);
            vi.setTag(holder);
        } else {
            holder = (RowHolder) vi.getTag();
        }
        holder.positionText.setText("" + users.get(position).getPosition());
        holder.nameText.setText(this.users.get(position).getName());
        holder.scoreText.setText(users.get(position).getScore() + " " + this.context.getResources().getString(R.string.sabiduria_magnifica));
        if (this.photos[position] == null) {
            // The default is stored before any download starts, so later calls for this position
            // see a non-null slot and start no second task.
            this.photos[position] = this.context.getResources().getDrawable(R.drawable.default_image);
            // A download starts only when the Facebook user is non-empty and the Facebook id is
            // neither empty nor "0"; an id of "0" keeps the default.
            if (!(this.users.get(position).getFacebookUser() == null || this.users.get(position).getFacebookUser().length() == 0 || this.users.get(position).getFacebookId().equals("") || this.users.get(position).getFacebookId().equals("0"))) {
                // The ImageView argument is not read by doInBackground; the image reaches the row
                // through the photos array and refresh.
                new PhotoLoadTask(this, "https://graph.facebook.com/" + this.users.get(position).getFacebookId() + "/picture?width=200&height=200", position, this.photos).execute(new ImageView[]{holder.photo});
            }
        }
        holder.photo.setImageDrawable(this.photos[position]);
        if (this.users.get(position).getUid().equals(this.selectedId)) {
            holder.row.setBackgroundColor(this.context.getResources().getColor(R.color.ranking_propio));
        } else {
            // Clears any tint a recycled row may carry from a highlighted user.
            holder.row.setBackgroundResource(0);
        }
        return vi;
    }
}
