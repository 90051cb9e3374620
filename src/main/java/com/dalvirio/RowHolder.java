package com.dalvirio;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches the views of one ranking row, kept as the row's tag by UserListAdapter.getView so
 * recycled rows skip the lookups.
 */
final class RowHolder {
    RelativeLayout row;
    TextView positionText;
    ImageView photo;
    TextView nameText;
    TextView scoreText;
}
