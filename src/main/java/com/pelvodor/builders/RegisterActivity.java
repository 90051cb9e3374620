/*
 * Registers a player through a Facebook login. A UiLifecycleHelper built with a
 * RegisterSessionCallback follows the Facebook session, and each lifecycle callback is forwarded
 * to it. The resumed flag, set by onResume and cleared by onPause, lets loadFacebookFriends batch
 * a friends request and a profile request only while the activity is in the foreground.
 * registerUser starts a FacebookRegisterTask with details built from the Facebook id, but only
 * when two connectivity checks pass, and posts an AsyncTaskTimeout 15 seconds later. Button clicks
 * go to separate listener classes that are given this activity, and onStop cancels any remaining
 * tasks and the progress dialog.
 */
package com.pelvodor.builders;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.validation.Validator;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class RegisterActivity extends Activity {

	/**
	 * Carries the Facebook SDK's session handling through this activity's lifecycle. It is created
	 * in onCreate, so it is null before that.
	 */
	private UiLifecycleHelper sessionHelper;
	private Button loginButton;
	private FacebookRegisterTask facebookRegisterTask;
	SharedPreferences preferences;
	private Button registerButton;
	private Button cancelButton;
	/**
	 * True only between onResume and onPause; loadFacebookFriends returns early while it is false.
	 */
	private boolean resumed = false;
	/**
	 * Holds the reason for the last failed validateInput call and is not cleared when a later call
	 * succeeds.
	 */
	String errorMessage = "";
	static String KEY_SUCCESS = "success";
	static String KEY_ERROR = "error";
	static String KEY_UID = "uid";
	static String KEY_NAME = "name";
	static String KEY_EMAIL = "email";
	static String KEY_CREATED_AT = "created_at";
	static String KEY_FACEBOOK_ID = "facebookid";
	static String KEY_FACEBOOK_NAME = "facebookname";
	EditText nameField;
	EditText emailField;
	EditText passwordField;
	TextView errorView;
	ProgressDialog progressDialog;
	RegisterTask registerTask;
	GuestRegisterTask guestRegisterTask;

	// Lets the helper classes show an alert
	static void showMessage(RegisterActivity activity, String message) {
		activity.showMessage(message);
	}
	
	final void showMessage(final String message) {
		// The OK button's listener does nothing, so tapping it only closes the dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting OK Button
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
		alertDialog.show();
	}

	/**
	 * Checks only the first two entries of getAllNetworkInfo and returns true if either is
	 * CONNECTED. With three entries where only the third is connected it returns false, and with
	 * no entries it returns false without looping.
	 */
	public static boolean isNetworkConnected(final Context context) {
		final ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo[] allNetworks = connectivityManager
				.getAllNetworkInfo();
		final int networksMinSize = allNetworks.length < 2 ? allNetworks.length
				: 2; // max is 2, maybe we do not have 2, but 1 or even 0
		boolean isNetworkConnected = false;
		for (int i = 0; i < networksMinSize; i++) {
			if (allNetworks[i].getState() == NetworkInfo.State.CONNECTED)
				isNetworkConnected = true;
		}
		return isNetworkConnected;
	}

	/**
	 * Unlike isNetworkConnected, this asks only about the network the system is currently using.
	 */
	final boolean hasActiveNetwork() {
		final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// if no network is available networkInfo will be null
		// otherwise check if we are connected
		if (activeNetwork != null && activeNetwork.isConnected()) {
			return true;
		}
		return false;
	}
	
	public final void loadFacebookFriends()
    {
		// do nothing unless the activity is resumed
        if (!resumed)
            return;

        final Session session = Session.getActiveSession();

        // Make sure session is still opened, otherwise problems may arise when trying to use a closed session
        if (session == null || !session.isOpened()) {
            return;
        }
		
		// The fields parameter limits each friend entry to name, first_name and last_name.
		Request friendsRequest = Request.newMyFriendsRequest(session, new FriendsListCallback2(this,session));
		Bundle friendsParameter = new Bundle();
		friendsParameter.putString("fields", "name,first_name,last_name");
		friendsRequest.setParameters(friendsParameter);

		// Request user information
		Request currentUserRequest = Request.newMeRequest(session,
				new CurrentUserCallback2(this,session));

		// Run both requests as a single batch
		RequestBatch requestBatch = new RequestBatch(friendsRequest, currentUserRequest);
        // This callback is attached to the batch as a whole rather than to either request.
        requestBatch.addCallback(new SaveFacebookProfileCallback(this));
		requestBatch.executeAsync();
    }
	
	/**
	 * A new task is made on every call, even when facebookid is null, because an AsyncTask can
	 * execute only once. A null id then does nothing more.
	 */
	public final void registerUser(String facebookid, String facebookName) {
		facebookRegisterTask = new FacebookRegisterTask(this);
		if (facebookid != null) {
			// Both checks must pass: one of the first two listed networks is connected, and an
			// active network is connected.
			boolean connectedNetwork = isNetworkConnected(getApplicationContext())
					&& hasActiveNetwork();
			// si hay conexion
			if (connectedNetwork) {
				String[] data = { facebookName, facebookid + "@facebook.com", "password", facebookid};
				final Handler handler = new Handler();
				facebookRegisterTask.execute(data);
				// AsyncTaskTimeout receives the activity and the task and runs 15000 ms after
				// execute, on the thread that called registerUser.
				handler.postDelayed(new AsyncTaskTimeout(this, facebookRegisterTask), 15000);
			}else{
				showMessage(getResources().getString(R.string.inet_disponible));
			}
		}
	}
	
	/**
	 * Checks run in the order username, password, email and stop at the first failure, which sets
	 * errorMessage. A 4-character username fails as too short whatever the other fields hold.
	 * Lengths 5 to 20 pass for username and password, and email may be up to 35 characters before
	 * the Validator check. Null arguments throw a NullPointerException at length().
	 */
	public final boolean validateInput(String username, String email, String password){
		Validator validator = new Validator();
		if (username.length() < 5) {
			errorMessage = getResources().getString(R.string.username_demasiado_corto);
			return false;
		}else if (username.length() > 20) {
			errorMessage = getResources().getString(R.string.username_demasiado_largo);
			return false;
		}else if (!validator.isValidUsername(username)) {
			errorMessage = getResources().getString(R.string.username_caracteres_erroneos);
			return false;
		}else if (password.length() < 5) {
			errorMessage = getResources().getString(R.string.password_demasiado_corta);
			return false;
		}else if (password.length() > 20) {
			errorMessage = getResources().getString(R.string.password_demasiado_larga);
			return false;
		}else if (email.length() > 35) {
			errorMessage = getResources().getString(R.string.email_demasiado_largo);
			return false;
		}else if (!validator.isValidEmail(email)) {
			errorMessage = getResources().getString(R.string.email_erroneo);
			return false;
		}
		return true;
	}
	
	@Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to sessionHelper so the result of the Facebook login screen
        // reaches the session.
        sessionHelper.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		// Preferencias
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		sessionHelper = new UiLifecycleHelper(this, new RegisterSessionCallback(this));
        sessionHelper.onCreate(savedInstanceState);

		nameField = (EditText) findViewById(R.id.editTextName);
		emailField = (EditText) findViewById(R.id.editTextEmail);
		passwordField = (EditText) findViewById(R.id.editTextPass);
		loginButton = (Button) findViewById(R.id.btnLogin);
		registerButton = (Button) findViewById(R.id.btnRegister);
		cancelButton = (Button) findViewById(R.id.btnLinkToLoginScreen);
		errorView = (TextView) findViewById(R.id.regMessage);
		
		
		LoginButton authButton = (LoginButton) findViewById(R.id.authButton);
		// Requests the user_friends permission at login; the friends request in
		// loadFacebookFriends depends on it.
		authButton.setReadPermissions(Arrays.asList("user_friends"));
		
		
		// Log the key hash of each app signature
		PackageInfo info;
		// Logs the Base64 SHA digest of each signing certificate under the tag MYKEY:. If the
		// package or the algorithm is not found, the exception is swallowed and onCreate
		// continues.
		try {
		    info = getPackageManager().getPackageInfo("com.pelvodor.builders", PackageManager.GET_SIGNATURES);
		    for (Signature signature : info.signatures) {
		        MessageDigest md;
		        md = MessageDigest.getInstance("SHA");
		        md.update(signature.toByteArray());
		        String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
		        Log.d("MYKEY:", keyHash);
		    }
		} catch (PackageManager.NameNotFoundException e1) {
		} catch (NoSuchAlgorithmException e) {
		}

		// Login Button Click Event
		loginButton.setOnClickListener(new RegisterSubmitListener(this));
		registerButton.setOnClickListener(new GuestRegisterClickListener(this));
		cancelButton.setOnClickListener(new LogoutClickListener(this));

	}
	
	@Override
    protected void onDestroy()
    {
        super.onDestroy();
        sessionHelper.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        
        // Cleared here so that loadFacebookFriends ignores any calls made while the activity is
        // paused.
        resumed = false;
        sessionHelper.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        
        resumed = true;
        sessionHelper.onResume();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        sessionHelper.onSaveInstanceState(outState);
    }
	
	@Override
	protected void onStop() {
		super.onStop();

		// cancel(true) allows a running task to be interrupted. The three tasks and the dialog are
		// each checked for null because any of them may never have been created.
		if (registerTask != null)
			registerTask.cancel(true);
		if (facebookRegisterTask != null)
			facebookRegisterTask.cancel(true);
		if (guestRegisterTask != null)
			guestRegisterTask.cancel(true);
		if (progressDialog != null)
			progressDialog.dismiss();
	
	}

}
