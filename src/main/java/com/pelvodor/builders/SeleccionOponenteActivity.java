/*
 * A screen with a photo and two touchable images whose click-sound setting follows the prefSound
 * preference. onCreate reads the user id and names from the launching intent, then gives the
 * activity and a shared pair of animations to OpponentLeftTouchListener and
 * OpponentRightTouchListener; the photo gets an OpponentPhotoClickListener. The settings menu item
 * opens UserSettingActivity for a result. onActivityResult either passes RESULT_OK back to its own
 * caller and finishes, or re-applies prefSound to the three views. onStart resets the two images'
 * backgrounds, and onStop cancels loadTask and dismisses any progress dialog.
 */
package com.pelvodor.builders;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class SeleccionOponenteActivity extends Activity {
	
	// JSON Response node names
	static String successKey = "success";
	ProgressDialog progressDialog;
	SelectOpponentTask loadTask;
	SharedPreferences preferences; 
	String userId;
	String playerName = "";
	String facebookId = "";
	String facebookName = "";
	String locale = "ES";
	
	/**
	 * Any exception, including null input or a value beyond the int range, yields 0: "42" gives
	 * 42, while "4x" and "3000000000" give 0.
	 */
	public static int parseIntOrZero(String field) {
		try {
			return Integer.parseInt(field);
		} catch (Exception e) {
			return 0;
		}
	}

	// Shows an alert, muting its OK button when sound is off
	void showMessage(String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setMessage(message);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new NoOpDialogClickListener2(this));
		alertDialog.show();
		// getButton is read after show() because the dialog creates its buttons only when shown
		// and returns null before that.
		Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		if(!preferences.getBoolean("prefSound", true)){
			okButton.setSoundEffectsEnabled(false);
		}
	}
	
	/**
	 * Considers at most two entries of getAllNetworkInfo and returns true if either is CONNECTED;
	 * an empty array gives false.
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

	// Whether the active network is connected
	static boolean isActiveNetworkConnected(SeleccionOponenteActivity activity) {
		final ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

	// Lets the helper classes run the default back behaviour
	static void callSuperOnBackPressed(SeleccionOponenteActivity activity) {
		activity.superOnBackPressed();
	}
	
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from a started activity is passed on to this activity's own caller with an
		// empty intent, and this screen then closes.
		if (resultCode == RESULT_OK) {
			Intent vuelta = new Intent();
            setResult(RESULT_OK, vuelta);
            finish();
		}else if(resultCode == 2){
			ImageView animalIzq = (ImageView) findViewById(R.id.ImageView3);
			if(!preferences.getBoolean("prefSound", true)){
				animalIzq.setSoundEffectsEnabled(false);
			}else{
				animalIzq.setSoundEffectsEnabled(true);
			}
			ImageView animalDer = (ImageView) findViewById(R.id.ImageView4);
			if(!preferences.getBoolean("prefSound", true)){
				animalDer.setSoundEffectsEnabled(false);
			}else{
				animalDer.setSoundEffectsEnabled(true);
			}
			ImageView photo = (ImageView) findViewById(R.id.imageView1);
			if(!preferences.getBoolean("prefSound", true)){
				photo.setSoundEffectsEnabled(false);
			}else{
				photo.setSoundEffectsEnabled(true);
			}
		}
	}
	
    /** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_seleccion_oponente);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        
        final Intent intent = getIntent();
		// Each getStringExtra returns null when its extra is absent, which replaces the
		// empty-string defaults of these fields.
		this.userId = intent.getStringExtra("idUs");
		this.playerName = intent.getStringExtra("nombre");
		this.facebookId = intent.getStringExtra("facebookid");
		this.facebookName = intent.getStringExtra("facebookname");

        ImageView photo = (ImageView) findViewById(R.id.imageView1);
		if(!preferences.getBoolean("prefSound", true)){
			photo.setSoundEffectsEnabled(false);
		}else{
			photo.setSoundEffectsEnabled(true);
		}
		photo.setOnClickListener(new OpponentPhotoClickListener(this));
		
        Animation animationIzq = AnimationUtils.loadAnimation(this, R.anim.animation_pulsado_izq);
        Animation animationIzq2 = AnimationUtils.loadAnimation(this, R.anim.animation_pulsado2_izq);
        // setFillAfter keeps each view in its animation's end state once the animation finishes.
        animationIzq.setFillAfter(true);
        animationIzq2.setFillAfter(true);
        
        Typeface myTypeFace = Typeface.createFromAsset(getAssets(), "sabandija.ttf");
        TextView tvPregunta = (TextView)findViewById(R.id.tvPregunta);
        tvPregunta.setTypeface(myTypeFace);
        
        
        ImageView animalIzq = (ImageView) findViewById(R.id.ImageView3);
        if(!preferences.getBoolean("prefSound", true)){
        	animalIzq.setSoundEffectsEnabled(false);
        }else{
        	animalIzq.setSoundEffectsEnabled(true);
        }
		// Both listeners receive the same two Animation objects.
		animalIzq.setOnTouchListener(new OpponentLeftTouchListener(this,animationIzq,animationIzq2));
		
		ImageView animalDer = (ImageView) findViewById(R.id.ImageView4);
        if(!preferences.getBoolean("prefSound", true)){
        	animalDer.setSoundEffectsEnabled(false);
        }else{
        	animalDer.setSoundEffectsEnabled(true);
        }
		animalDer.setOnTouchListener(new OpponentRightTouchListener(this,animationIzq,animationIzq2));
		
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.seleccion_oponente, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.settings:
			// Uses request code 2; onActivityResult branches on the result code, not on this
			// request code.
			startActivityForResult(new Intent(this, UserSettingActivity.class), 2);
			return true;
		default:
			// Returns true for every item, so no item is passed on to default handling.
			return true;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStart(){
		super.onStart();
		ImageView animalIzq = (ImageView) findViewById(R.id.ImageView3);
        // Runs on every start, so both images show these drawables each time the screen becomes
        // visible.
        animalIzq.setBackgroundResource(R.drawable.tentaculo_izq);
        ImageView animalDer = (ImageView) findViewById(R.id.ImageView4);
        animalDer.setBackgroundResource(R.drawable.tentaculo_der);
        
        // A dialog left over from before the activity stopped is dismissed here as well.
        if(progressDialog != null){
        	progressDialog.dismiss();
        }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}	

	@Override
	protected void onStop() {
		super.onStop();

		// cancel(true) may interrupt loadTask if it is running; loadTask is null when no task has
		// been started.
		if(loadTask != null)
			loadTask.cancel(true);
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	private void superOnBackPressed() {
		super.onBackPressed();
	}
	
}
