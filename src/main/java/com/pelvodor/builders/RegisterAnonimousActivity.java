/*
 * Registers a player through a Facebook login for the user id received in the idUs extra. A
 * UiLifecycleHelper built with a RegisterSessionCallback2 keeps the Facebook session in step with
 * the activity. While the activity is resumed, loadFacebookFriends batches a friends request and a
 * profile request. registerUser starts a RegisterUserTask with details derived from the Facebook
 * id when both network checks pass, then posts a CancelTaskRunnable2 for it 15 seconds later.
 * onStop cancels the tasks and dismisses the progress dialog, and the static goBack and
 * showMessage let helper classes reach the default back behaviour and the alert.
 */
package com.pelvodor.builders;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.validation.Validator;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;

import java.util.Arrays;

public class RegisterAnonimousActivity extends Activity {

	private UiLifecycleHelper sessionHelper;
	private Button registerButton;
	/**
	 * Replaced on every registerUser call because an AsyncTask can execute only once; onStop
	 * cancels the latest one.
	 */
	private RegisterUserTask facebookRegisterTask;
	SharedPreferences preferences;
	private boolean resumed = false;
	String errorMessage = "";

	// JSON Response node names
	static String KEY_SUCCESS = "success";
	static String KEY_ERROR = "error";
	
	static String KEY_UID = "uid";
	static String KEY_NAME = "name";
	static String KEY_EMAIL = "email";
	static String KEY_CREATED_AT = "created_at";
	
	static String KEY_FACEBOOK_ID = "facebookid";
	static String KEY_FACEBOOK_NAME = "facebookname";
	
	
	// UI Elements
	EditText nameField;
	EditText emailField;
	EditText passwordField;
	TextView errorText;
	ProgressDialog progressDialog;
	/**
	 * Read from the idUs extra in onCreate; it is null if the starting intent lacks that extra.
	 */
	public String userId;

	RegisterAnonymousTask registerTask;

	// Lets the helper classes show an alert
	static void showMessage(RegisterAnonimousActivity activity, String message) {
		activity.showMessage(message);
	}
	
	final void showMessage(final String message) {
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
	 * Looks at no more than the first two networks from getAllNetworkInfo. With a single
	 * DISCONNECTED entry it returns false; with entries CONNECTED then DISCONNECTED it returns
	 * true.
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

	// Lets the helper classes run the default back behaviour
	static void goBack(RegisterAnonimousActivity activity) {
		// Goes through a private method because super.onBackPressed can only be invoked from
		// inside the subclass.
		activity.callSuperOnBackPressed();
	}

	/**
	 * The second of the two checks that registerUser requires.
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
		
		// RegisterFriendsCallback handles the friends reply and RegisterUserCallback handles the
		// profile reply; both get the same open session.
		Request friendsRequest = Request.newMyFriendsRequest(session, new RegisterFriendsCallback(this,session));
		Bundle friendsParameter = new Bundle();
		friendsParameter.putString("fields", "name,first_name,last_name");
		friendsRequest.setParameters(friendsParameter);

		// Request user information
		Request currentUserRequest = Request.newMeRequest(session,
				new RegisterUserCallback(this,session));

		// Run both requests as a single batch
		RequestBatch requestBatch = new RequestBatch(friendsRequest, currentUserRequest);
        // RegisterBatchCallback is added to the whole batch, separately from the two per-request
        // callbacks.
        requestBatch.addCallback(new RegisterBatchCallback(this));
		requestBatch.executeAsync();
    }
	
	public final void registerUser(String facebookid, String facebookName) {
		facebookRegisterTask = new RegisterUserTask(this);
		// A null facebookid makes the call do nothing beyond creating the task.
		if (facebookid != null) {
			boolean connectedNetwork = isNetworkConnected(getApplicationContext())
					&& hasActiveNetwork();
			// si hay conexion
			if (connectedNetwork) {
				String[] data = { facebookName, facebookid + "@facebook.com", "password", facebookid};
				final Handler handler = new Handler();
				facebookRegisterTask.execute(data);
				// CancelTaskRunnable2 receives the activity and the task. It is posted only after
				// execute and runs 15000 ms later on this thread's looper.
				handler.postDelayed(new CancelTaskRunnable2(this, facebookRegisterTask), 15000);
			}else{
				showMessage(getResources().getString(R.string.inet_disponible));
			}
		}
	}
	
	/**
	 * Returns false at the first broken rule and leaves that rule's message in errorMessage. The
	 * rules, in order: username 5 to 20 characters and accepted by Validator, then password 5 to
	 * 20 characters, then email at most 35 characters and accepted by Validator. A 21-character
	 * username with a bad email reports only the username error.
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
        // Forwards results so that a Facebook login started from authButton completes in the
        // session.
        sessionHelper.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_anonymous);
		// Preferencias
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		sessionHelper = new UiLifecycleHelper(this, new RegisterSessionCallback2(this));
        sessionHelper.onCreate(savedInstanceState);

		nameField = (EditText) findViewById(R.id.editTextName);
		emailField = (EditText) findViewById(R.id.editTextEmail);
		passwordField = (EditText) findViewById(R.id.editTextPass);
		registerButton = (Button) findViewById(R.id.btnLogin);
		errorText = (TextView) findViewById(R.id.regMessage);
		Intent intent = getIntent();
		// getStringExtra returns null when the idUs extra is absent.
		userId = intent.getStringExtra("idUs");
		
		LoginButton authButton = (LoginButton) findViewById(R.id.authButton);
		authButton.setReadPermissions(Arrays.asList("user_friends"));
		
		ImageView backImage = (ImageView) findViewById(R.id.imageView1);
		// prefSound defaults to true, so click sounds stay on unless the preference has been saved
		// as false.
		if(!preferences.getBoolean("prefSound", true)){
			backImage.setSoundEffectsEnabled(false);
		}
		backImage.setOnClickListener(new RegisterPhotoClickListener(this));

		// Login Button Click Event
		registerButton.setOnClickListener(new RegisterSubmitClickListener(this));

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
        
        resumed = false;
        sessionHelper.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        
        // Marks the activity as resumed so that loadFacebookFriends will run.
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

		// Only registerTask and facebookRegisterTask are cancelled here; either may still be null
		// if it was never started.
		if (registerTask != null)
			registerTask.cancel(true);
		if (facebookRegisterTask != null)
			facebookRegisterTask.cancel(true);
		
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	private void callSuperOnBackPressed() {
		super.onBackPressed();
	}
}
