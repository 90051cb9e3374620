/*
 * Login screen that offers an email and password login, a guest login, a register action and a
 * Facebook login. The Facebook SDK is wired in through fbHelper, and each lifecycle callback is
 * forwarded to it. Once a session is open, loadFacebookData fetches friends and the current user
 * in one batch. attemptLogin runs FacebookLoginTask and schedules a LoginTimeoutTask 15 seconds
 * later. The resumed flag gates the Facebook requests. onStop cancels any login task still running
 * and dismisses the progress dialog.
 */
package com.pelvodor.builders;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;

import java.util.Arrays;

public class LoginActivity extends Activity {

	private Button loginButton;
	private Button recoverButton;
	private Button signupButton;

	/**
	 * Set in onResume and cleared in onPause, so Facebook data is only requested while the screen
	 * is in the foreground.
	 */
	private boolean resumed = false;
	private UiLifecycleHelper fbHelper;
	private FacebookLoginTask facebookLoginTask;

	
	EditText emailField;
	EditText passwordField;
	ProgressDialog progressDialog;
	LoginTask loginTask;
	GuestLoginTask guestLoginTask;

	static String KEY_SUCCESS = "success";
	static String KEY_ERROR = "error";
	static String KEY_UID = "uid";
	static String KEY_NAME = "name";
	static String KEY_EMAIL = "email";
	static String KEY_CREATED_AT = "created_at";
	static String KEY_FACEBOOK_ID = "facebookid";
	static String KEY_FACEBOOK_NAME = "facebookname";

	SharedPreferences preferences;

	private static final Uri M_FACEBOOK_URL = Uri.parse("http://m.facebook.com");

	/**
	 * Returns true if either of the first two entries reported by ConnectivityManager is
	 * CONNECTED; any later entries are not examined.
	 */
	public static boolean isNetworkAvailable(Context context) {
	    NetworkInfo info[] = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo();
	    int limit = info.length;
	    // The limit becomes min(length, 2): with one entry the loop checks index 0, and with five
	    // entries it checks only indexes 0 and 1.
	    if (limit < 2) {
	    	limit = info.length;
	    } else {
	    	limit = 2;
	    }
	    boolean connected = false;
	    for (int i = 0 ; i < limit; i++)
	        if (info[i].getState() == NetworkInfo.State.CONNECTED)
	        	connected = true;
	    return connected;
	}
	
	/**
	 * Shows a one-button alert whose OK button only closes it.
	 */
	final void showMessage(String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setMessage(message);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",new NoOpDialogClickListener(this));
		alertDialog.show();
	}
	
	/**
	 * Unlike isNetworkAvailable, this checks the currently active network, which is null when
	 * there is no default connection.
	 */
	final boolean hasInternetConnection() {

		boolean internet = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			internet = true;
		}

		return internet;

	}

	public final void loadFacebookData() {

		// Does nothing while paused, and also when no session is open.
		if (resumed) {

			final Session session = Session.getActiveSession();
			if (session != null && session.isOpened()) {

				// The fields parameter restricts each friend record to its name, first_name and
				// last_name.
				final Request friendsRequest = Request.newMyFriendsRequest(session, new FriendsListCallback(this, session));
				
				Bundle params = new Bundle();
				params.putString("fields", "name,first_name,last_name");
				friendsRequest.setParameters(params);

				final Request meRequest = Request.newMeRequest(session, new CurrentUserCallback(this, session));
				// Sends both requests together; the UserBatchCallback added next runs once the
				// whole batch has completed.
				final RequestBatch requestBatch = new RequestBatch(friendsRequest, meRequest);
				requestBatch.addCallback(new UserBatchCallback(this));
				requestBatch.executeAsync();

			}

		}

	}
	
	public final void attemptLogin(String facebookid) {

		// The Facebook id is handed to the task as its single execute parameter.
		final String[] params = { facebookid };
		// The task is created and stored before the network check, so even when offline it
		// replaces the previous reference that onStop would cancel.
		facebookLoginTask = new FacebookLoginTask(this);
		// Both checks must pass: one of the first two listed networks is connected, and an active
		// network exists.
		if (isNetworkAvailable(this.getApplicationContext()) && hasInternetConnection()) {
			final Handler h = new Handler();
			facebookLoginTask.execute(params);
			final LoginTimeoutTask task = new LoginTimeoutTask(this, facebookLoginTask);
			// LoginTimeoutTask gets a reference to this task and is posted on a Handler bound to
			// the calling thread, 15000 ms after execution starts.
			h.postDelayed(task, 15000);
		} else {
			showMessage(getResources().getString(R.string.go_online));
		}
		
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarding the result to fbHelper lets the Facebook SDK complete a login that returns
		// through this activity.
		super.onActivityResult(requestCode, resultCode, data);
		fbHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // Hide Title
		setContentView(R.layout.login);

		// Prefs
		preferences = PreferenceManager.getDefaultSharedPreferences(this);


	    // The helper must exist before fbHelper.onCreate and before any other lifecycle method
	    // forwards to it; LoginSessionCallback receives the session state changes.
	    this.fbHelper = new UiLifecycleHelper(this, new LoginSessionCallback(this));
		this.fbHelper.onCreate(savedInstanceState);
		
		emailField = (EditText) findViewById(R.id.email);
		passwordField = (EditText) findViewById(R.id.password);
		loginButton = (Button) findViewById(R.id.loginButton);
		signupButton = (Button) findViewById(R.id.signupButton);
		recoverButton = (Button) findViewById(R.id.recoverButton);
		
		// Los permisos
		final LoginButton authButton = (LoginButton) findViewById(R.id.login_button);
		// Only the user_friends read permission is requested, which the friends request in
		// loadFacebookData relies on.
		authButton.setReadPermissions(Arrays.asList("user_friends"));
		
		// Escuchas
		loginButton.setOnClickListener(new LoginClickListener(this));
		// The register listener is bound to recoverButton and the guest login listener to
		// signupButton.
		recoverButton.setOnClickListener(new RegisterClickListener(this));
		signupButton.setOnClickListener(new GuestLoginClickListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.fbHelper.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.resumed = false;
		this.fbHelper.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.resumed = true;
		this.fbHelper.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		this.fbHelper.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Each task is cancelled only if it has been created, and the dialog is dismissed so no
		// request or dialog outlives the visible screen.
		if (loginTask != null)
			loginTask.cancel(true);
		if (facebookLoginTask != null)
			facebookLoginTask.cancel(true);
		if (guestLoginTask != null)
			guestLoginTask.cancel(true);
		if (progressDialog != null)
			progressDialog.dismiss();
	}
}
