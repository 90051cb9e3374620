/*
 * Process-wide holder for the screen size, the default shared preferences and the Facebook current
 * user and friends list, reachable from any component through the application context. Preferences
 * are loaded in onCreate, so getPreferences returns null before that, and the screen fields stay 0
 * until setScreenSize is called.
 */
package com.pelvodor.builders;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.preference.PreferenceManager;

import com.facebook.model.GraphUser;

import java.util.List;

public class BuildersApplication extends Application
{

	private int screenWidth = 0;
	private int screenHeight = 0;
	private float screenWidthDp = 0;
	private SharedPreferences preferences;
	private GraphUser currentUser;
	private List<GraphUser> friends;



	/**
	 * densityDpi / 160 is the scale factor: at 480 dpi, 10 dp becomes 10 × 3 = 30 px.
	 */
	public static float dpToPx(float dp, Context context) {
	    return (dp * (context.getResources().getDisplayMetrics().densityDpi / 160.0F));
	}
	/**
	 * Inverse of dpToPx: at 480 dpi, 30 px becomes 10 dp.
	 */
	private static float pxToDp(float px, Context context){      
	    return (px / (context.getResources().getDisplayMetrics().densityDpi / 160.0F));
	}
	
	
	
	
	public final int getScreenWidth() 
	{
		return this.screenWidth;
	}
	
	public final void setScreenSize(Point size, Context context) 
	{
		this.screenWidth = size.x;
		this.screenHeight = size.y;

		// The dp width is derived once, here; for example 1080 px at 480 dpi gives 360 dp.
		this.screenWidthDp = BuildersApplication.pxToDp(this.screenWidth, context);
	}
	
	public final void setCurrentUser(GraphUser user) {
		this.currentUser = user;
	}

	
	public final void setFriends(final List<GraphUser> friends) {
		this.friends = friends;
	}
	
	public final float getScreenWidthDp() 
	{
		return this.screenWidthDp;
	}
	
	public final SharedPreferences getPreferences() {
		return this.preferences;
	}
	
	public final GraphUser getCurrentUser() {
		return currentUser;
	}
	
	public final List<GraphUser> getFriends() {
		return this.friends;
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
	}
}
