/*
 * Stand-in for the Facebook SDK's ProfilePictureView, the friend's photo in this app's friends
 * list. It contacts nothing and fetches no picture: it stays whatever image its layout gives it.
 */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProfilePictureView extends ImageView {

	public ProfilePictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCropped(boolean cropped) {
	}

	public void setProfileId(String profileId) {
	}
}
