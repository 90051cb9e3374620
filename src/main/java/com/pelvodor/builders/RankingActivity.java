/*
 * Shows the ranking list. onCreate reads the user id and stats from the Intent, starts
 * RankingLoadTask and posts a TaskTimeoutCanceller 15 seconds later. The static key strings are
 * package-visible, so other classes can use the same names. onStop cancels the load, and onRestart
 * starts a new one while rankingTable is still null.
 */
package com.pelvodor.builders;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalvirio.PlayerEntry;
import com.dalvirio.UserListAdapter;
import com.dalvirio.UserStats;

import java.util.ArrayList;

public class RankingActivity extends Activity{

	/**
	 * Package-visible list, so other classes in the package can read or fill it.
	 */
	ArrayList<PlayerEntry> players = new ArrayList<PlayerEntry>();

	String userId;
	ProgressDialog progressDialog;
	SharedPreferences preferences;
	UserStats userStats;
	static String successKey = "success";
	static String posicionInferiorKey = "posicionInferior";
	static String nameKey = "name";
	static String facebookIdKey = "facebookid";
	static String facebookNameKey = "facebookname";
	static String playerKey = "jugador";
	static String idUsKey = "idUs1";
	static String scoreKey = "puntuacion";
	
	
	UserListAdapter rankingTable;
	ListView rankingList;
	
	private RankingLoadTask rankingTask;

	/**
	 * Returns 0 for any parse failure, such as null, empty, non-numeric or out-of-range text. For
	 * example, "42" gives 42 and "4x" gives 0.
	 */
	public static int parseIntOrZero(String value) {
	      int num = 0;
	      try {
	         num = Integer.parseInt(value);
	      } catch(Exception e) {
	      }
	      return num;
	   }

	void showMessage(String message) {
		// The dialog is built only while an application context is available.
		if (getApplicationContext() != null) {
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setMessage(message);
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new EmptyDialogClickListener2(this));
			dialog.show();
			Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
			// The OK button is silenced only when prefSound is false; the preference defaults to
			// true.
			if (!this.preferences.getBoolean("prefSound", true)) {
				ok.setSoundEffectsEnabled(false);
			}
		}
	}

	void goBack() {
		// Gives the helper listener classes access to the default back behaviour, which they
		// cannot reach through super themselves.
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ranking);

		this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Only userId and userStats are read from the extras.
		Intent intent = this.getIntent();
		this.userId = intent.getStringExtra("idUs");
		this.userStats= (UserStats)intent.getSerializableExtra("tablaUserEstad");
		
		ImageView back = (ImageView)findViewById(R.id.back);
		
		if (!this.preferences.getBoolean("prefSound", true)){
			back.setSoundEffectsEnabled(false);
		}
		
		back.setOnClickListener(new RankingClickListener(this));

		
		rankingList = (ListView)findViewById(R.id.rankingTable);
		
		this.rankingTask = new RankingLoadTask(this,this);
		Handler mHandler = new Handler();
		this.rankingTask.execute();
		// The timeout runnable is posted 15000 ms after the load starts and receives that task.
		mHandler.postDelayed(new TaskTimeoutCanceller(this,this.rankingTask), 15000L);
	}


	@Override
	protected void onRestart()
	{
		super.onRestart();
		// A load that onStop cancelled starts again when the screen comes back.
		if (this.rankingTable == null)
		{
			this.rankingTask = new RankingLoadTask(this,this);
			this.rankingTask.execute();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// A dialog still showing from before the stop is closed when the screen starts again.
		if((this.progressDialog!=null)&&(this.progressDialog.isShowing()))
		{
			this.progressDialog.dismiss();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Cancels the load with interruption when the screen stops (onRestart starts it again),
		// and dismisses any progress dialog left showing.
		if ( this.rankingTask != null )
		{
			this.rankingTask.cancel(true);
		}
		if ( this.progressDialog != null )
		{
			this.progressDialog.dismiss();
		}
	}
}
