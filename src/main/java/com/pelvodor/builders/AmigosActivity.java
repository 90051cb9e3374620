/*
 * Hosts a screen that starts user-list loads in the background and asks, through a dialog, whether
 * to challenge a tapped row, with three fragments shown one at a time as tabs. onCreate reads the
 * app user id from the intent and the Facebook id and name from default shared preferences, hides
 * every fragment and creates the Facebook UiLifecycleHelper; onStart then starts the friends load
 * while needsLoad is true. Tab choice follows the active Facebook session: an open session shows
 * index 1 and any other state index 0, but only while needsLoad is false. Each background task is
 * paired with a runnable posted 15 s later, and onStop cancels whichever tasks the fields still
 * hold.
 */
package com.pelvodor.builders;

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
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class AmigosActivity extends FragmentActivity {
	
	private static Uri FacebookUrl = Uri.parse("http://m.facebook.com");
	private UiLifecycleHelper uiHelper;
	ProgressDialog progressDialog;
	ProgressDialog secondaryProgressDialog;
	private MenuItem optionsMenuItem;
	private List<GraphUser> facebookFriends;
	List<GraphUser> friends;
	private GraphUser currentUser;
	SearchUsersTask searchUsersTask;
	private RecentUsersTask recentUsersTask;
	private LinkFacebookTask linkFacebookTask;
	SyncFacebookTask syncFacebookTask;
	SendRequestTask pendingTask;
	/**
	 * Rows read by onClickLLItem, indexed by the Integer tag of the tapped view; it starts empty.
	 */
	ArrayList<RankingEntry> items = new ArrayList<RankingEntry>(); 
	/**
	 * Replaced in onCreate by the idUs intent extra, which is null when the extra is absent.
	 */
	String userId = "";
	String userName = "";
	ArrayList<String> names;
	ArrayList<String> facebookNames;
	int selectedPosition = 0;
	boolean needsLoad =  true;
	/**
	 * True only between onResume and onPause; onSessionStateChange does nothing while it is false.
	 */
	boolean resumed = false;
	String facebookId = "";
	String facebookName = "";
	String language = "";
	/**
	 * Filled in onCreate from three layout containers; onPrepareOptionsMenu calls
	 * tabFragments[1].isVisible(), so the slots must be set before the menu is prepared.
	 */
	Fragment[] tabFragments = new Fragment[3];
	SharedPreferences preferences;
	ArrayList<String> facebookIds;
	ArrayList<String> ids;
	
	static String KEY_SUCCESS = "success";
	static String KEY_USERS = "usuarios";
	static String KEY_NAME = "name";
	static String KEY_UID = "uid";
	static String KEY_MATCHES = "partidas";
	static String KEY_NAME1 = "name1";
	static String KEY_ID_USER1 = "idUs1";
	static String KEY_NAME2 = "name2";
	static String KEY_ID_USER2 = "idUs2";
	static String KEY_FACEBOOK_ID = "facebookid";
	static String KEY_FACEBOOK_NAME = "facebookname";
	static String KEY_FACEBOOK_ID1 = "facebookid1";
	static String KEY_FACEBOOK_ID2 = "facebookid2";
	static String KEY_FACEBOOK_NAME1 = "facebookname1";
	static String KEY_FACEBOOK_NAME2 = "facebookname2";

	
	
	// Metodo que cambia de tab en la app
	private void showTab(final int tabIndex, boolean addToBackStack) {
		// One transaction shows the chosen fragment and hides the rest, so exactly one tab is
		// visible after commit; with tabIndex 1 the loop shows slot 1 and hides slots 0 and 2. An
		// index outside 0 to 2 hides all three.
		FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < this.tabFragments.length; i++) {
			Fragment fragment = this.tabFragments[i];

			if (i == tabIndex) {
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}
		}

		// Within this class only onOptionsItemSelected passes true, for tab 2, so Back reverses
		// that transaction and restores the previous tab.
		if (addToBackStack) {
			ft.addToBackStack(null);
		}

		ft.commit();
	}

	// Cambia de tab siempre sin añadirlo a la pila de retroceso
	void switchTab(int tabIndex, boolean addToBackStack) {
		showTab(tabIndex, false);
	}

	// Sin efecto sobre la lista
	void configureListView(ListView listView) {
	}

	public static void setDefaultImage(ImageView defaultImage) {
		defaultImage.setImageResource(R.drawable.default_image);
	}
	
	/* SON VALIDOS ESTOS DOS ULTIMOS MÉTODOS PARA SABER SI HAY CONEXION */
	public static boolean isNetworkAvailable(Context act) {
	    ConnectivityManager connMgr = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo[] infos = connMgr.getAllNetworkInfo();
	    
	    // sólo las dos primeras conexiones de red
	    int j = (infos.length < 2) ? infos.length : 2;
	    // The result is true when either of the first two entries reports CONNECTED; later entries
	    // are never looked at, so with three networks where only the third is connected it returns
	    // false.
	    boolean valid = false;
	    for (int i = 0; i < j; i++) 
	    {
	    	if(infos.length > i)
	    	{
	    		if(infos[i].getState() == NetworkInfo.State.CONNECTED)
	    		{
	    			valid = true;
	    		}
	    	}
	    }
	    
	    return valid;
	}

	boolean isNetworkConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Checks only the active network; with no active network the info is null and the method
		// returns false.
		NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
		return activeInfo != null && activeInfo.isConnected();
	}

	// Cambio de estado de la sesión de Facebook
	void onSessionStateChange(Session session, SessionState state, Exception exception) {
		// Session changes that arrive while the activity is paused or stopped are dropped, not
		// queued.
		if (resumed) {
			FragmentManager manager = getSupportFragmentManager();
			int backStackSize = manager.getBackStackEntryCount();
			// popBackStack is asynchronous and removes one entry per call, so the loop queues one
			// pop for each entry counted at the start, undoing any tab 2 visit before the switch
			// below.
			for (int i = 0; i < backStackSize; i++) {
				manager.popBackStack();
			}

			// An opened session goes to tab 1 and a closed one to tab 0; other states, or
			// needsLoad still true, leave the tabs as they are.
			if (state.isOpened() && !needsLoad) {
				showTab(1, false);
			} else if (state.isClosed() && !needsLoad) {
				showTab(0, false);
			}

			if (state.isClosed()) {
				// Writing empty strings means the next onStart reads empty values back into
				// facebookId and facebookName.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("facebookId", "");
				editor.putString("facebookname", "");
				editor.commit();

				String id = userId;
				// After logout the Facebook link is synced for the app user id.
				// TaskTimeoutRunnable4 receives the same task 15 s later.
				syncFacebookTask = new SyncFacebookTask(this);
				final Handler handler = new Handler();

				syncFacebookTask.execute(new String[]{id});

				handler.postDelayed(new TaskTimeoutRunnable4(this, syncFacebookTask), 15000);
			}
		}
	}

	/**
	 * Hides all three fragments in a single transaction, leaving no tab visible, and adds no back
	 * stack entry.
	 */
	void hideAllTabs() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		for (Fragment fragment : this.tabFragments) {
			ft.hide(fragment);
		}

		ft.commit();
	}

	/**
	 * Gives callers outside the class a way to run the inherited Back handling.
	 */
	void callSuperOnBackPressed() {
		super.onBackPressed();
	}

	private void printKeyHashes()
	{
		// Logs, under the tag MYKEY:, a Base64 SHA digest of each signing certificate of the
		// package; if the package or algorithm is not found the exception is caught and nothing
		// more is logged.
		try {
	        PackageInfo info = getPackageManager().getPackageInfo(
	                "com.pelvodor.builders",
	                PackageManager.GET_SIGNATURES);
	        for (Signature signature : info.signatures) {
	            MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray());
	            Log.d("MYKEY:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
	        }
	    } catch (PackageManager.NameNotFoundException e) {
	
	    } catch (NoSuchAlgorithmException e) {
	
	    }
	}

	@Override
	protected final void onPostResume() {
		super.onPostResume();
		
		// Runs after onResume has called uiHelper.onResume, so the tab matches the current
		// session: an open session shows tab 1, anything else tab 0, both only once needsLoad is
		// false.
		Session openActiveSession = Session.getActiveSession();
		
		if(openActiveSession != null && openActiveSession.isOpened()&& !needsLoad )
		{
			
			showTab(1, false);
			
		}
		else if(!needsLoad)
		{
			showTab(0, false);
		}
	}

//---------- COMIENZO DE MÉTODOS DE LA CLASE ----------

	public final void setCurrentUser(GraphUser user) {
		currentUser = user;
	}

	
	/**
	 * userId goes to the constructor, while facebookId and facebookName are the execute arguments.
	 * new Handler() binds to the calling thread's looper, so call this from the UI thread.
	 */
	public final void startUserTask(String userId, String facebookId, String facebookName) {
		// Replacing the field means onStop cancels only this newest link task, not earlier ones
		// still running.
		linkFacebookTask = new LinkFacebookTask(this, userId);
		final Handler handler = new Handler();

		linkFacebookTask.execute(new String[]{facebookId, facebookName});
		
		handler.postDelayed(new TaskTimeoutRunnable4(this, linkFacebookTask), 15000);
	}

	final void logoutWithMessage(String message, boolean fromLogin) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();//lo único que se hace 
		//es de manera informativa, para mostrar exactamente el mensaje
		
		Session session = Session.getActiveSession();
		// closeAndClearTokenInformation closes the session and also removes its cached token, so a
		// later open needs a fresh login.
		session.closeAndClearTokenInformation();//eliminamos el token e información de sesion
	}

	public final void setFacebookFriends(List<GraphUser> friends) {
		facebookFriends = friends;
	}

	
	
	public final void setFriendsData(List<GraphUser> friends, ArrayList<String> names, 
			ArrayList<String> emails, ArrayList<String> facebookNames, ArrayList<String> facebookIds, 
			ArrayList<String> ids) {
		// The lists are stored by reference; onClickLLFacebookItem reads names and facebookNames
		// at the same row position, so they must line up index by index.
		this.friends = friends;
		this.names = names;
		this.facebookNames = facebookNames;
		this.facebookIds = facebookIds;
		this.ids = ids;

		
	}

	// Mostrar mensajes de diálogo
	public final void showMessageDialog(final String message) 
	{

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setMessage(message);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",//Ponemos ok etiquetado
				new TextLookupDialogListener(this));
		alertDialog.show();

		// getButton returns the button only after show(), which is why the sound setting is
		// applied here; prefSound defaults to true, so sounds stay on unless the preference was
		// stored as false.
		final Button okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		if (!preferences.getBoolean("prefSound", true)) {
			okButton.setSoundEffectsEnabled(false);
		}
	}

	// Método que lanza el dialogo de progreso con el mensaje dado
	public final void showProgress(String progressMessage)
	{
		// If a dialog is already on screen it is kept and the new message is dropped, so repeated
		// calls never stack dialogs; otherwise an indeterminate dialog with an empty title is
		// created.
		if ((progressDialog == null) || !progressDialog.isShowing()) 
		{

			progressDialog = ProgressDialog.show(this, "", progressMessage, true);
			
		}
	}
	
	public final void loadFriends() {
		// Each call replaces recentUsersTask, so onStop cancels only the most recent load.
		recentUsersTask = new RecentUsersTask(this);
		final Handler handler = new Handler();
		
		// userId is the idUs intent extra read in onCreate.
		recentUsersTask.execute(new String[]{userId});
		
		handler.postDelayed(new TaskTimeoutRunnable4(this, recentUsersTask), 15000);
		
	}

	public final List<GraphUser> getFacebookFriends() {
		return facebookFriends;
	}

	public final GraphUser getCurrentUser() {
		return currentUser;
	}

	public final String getAppUserId() {
		return userId;
	}
	
	public final SharedPreferences getPreferences() {
		return preferences;
	}
	
	// Método que quita el dialogo de progreso de las tareas en pantalla
	public final void dismissProgress() {

		if ((progressDialog != null) && progressDialog.isShowing()) 
		{
			progressDialog.dismiss();

		}
	}
	
//---------- FINAL DE MÉTODOS DE LA CLASE ----------

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Forwarding to uiHelper lets a Facebook login result finish opening the session.
		uiHelper.onActivityResult(requestCode, resultCode, data);

		// Result code 2 is an app-defined value, distinct from RESULT_OK (-1) and RESULT_CANCELED
		// (0); when it arrives, the logo and both selectors re-read prefSound, default true, and
		// turn click sounds on or off to match.
		if (resultCode == 2)
		{
			ImageView imageLogo = (ImageView) findViewById(R.id.ImageImageActivity_Logo);
			if (!preferences.getBoolean("prefSound", true)) 
			{
				imageLogo.setSoundEffectsEnabled(false);
			} 
			else 
			{
				imageLogo.setSoundEffectsEnabled(true);
			}
			RelativeLayout viewSelector = (RelativeLayout) findViewById(R.id.viewSelector);
			if (!preferences.getBoolean("prefSound", true)) 
			{
				viewSelector.setSoundEffectsEnabled(false);
			} 
			else 
			{
				viewSelector.setSoundEffectsEnabled(true);
			}
			RelativeLayout viewSelector1 = (RelativeLayout) findViewById(R.id.viewSelector1);
			if (!preferences.getBoolean("prefSound", true)) {
				viewSelector1.setSoundEffectsEnabled(false);
			} 
			else 
			{
				viewSelector1.setSoundEffectsEnabled(true);
			}

		}
	}
	
	public void onClickLLFacebookItem(final View view) 
	{

		// The row tag must be an Integer index that is valid in both names and facebookNames, which
		// setFriendsData fills.
		final int position = (Integer) view.getTag();
		selectedPosition = position;

		String message = getResources().getString(R.string.ask_challenge_facebook) + " " +
				names.get(position) + "  ("+ facebookNames.get(position) + ")  ?";
        AlertDialog alertDialog = new AlertDialog.Builder(AmigosActivity.this).create();
        alertDialog.setMessage(message);
        // The Yes listener receives the row position directly; Cancel gets only the activity.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.btn_yes),
        		new IndexedRequestDialogListener(this, position));
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.btn_cancel),
        		new CloseDialogListener(this));
        alertDialog.show();
		// As in showMessageDialog, the buttons exist only after show(), so sounds are switched off
		// after display.
		final Button yesButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		final Button cancelBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		if (!preferences.getBoolean("prefSound", true)) {
			yesButton.setSoundEffectsEnabled(false);
		}
		if (!preferences.getBoolean("prefSound", true)) 
		{
			cancelBtn.setSoundEffectsEnabled(false);
		}

	}

	public void onClickLLItem(final View view) {

		// Same tag rule as the Facebook rows, but the index is into items; a tag at or beyond
		// items.size() makes items.get throw IndexOutOfBoundsException.
		final int position = (Integer) view.getTag();
		selectedPosition = position;
		
		// Crea y muestra el dialogo de pregunta final antes del reto
		String message = getResources().getString(R.string.ask_challenge) + " " +
				items.get(position).name + " ?";
        AlertDialog alertDialog = new AlertDialog.Builder(AmigosActivity.this).create();
        alertDialog.setTitle(getResources().getString(R.string.action_challenge));
        alertDialog.setMessage(message);
        // Unlike the Facebook dialog, no position is passed here, so selectedPosition set above is
        // the only record of the chosen row kept by this class.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.btn_yes),
        		new StartRequestDialogListener(this));
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.btn_cancel),
        		new DismissDialogListener(this));
        alertDialog.show();
		final Button yesButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		final Button cancelBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		if (!preferences.getBoolean("prefSound", true)) 
		{
			yesButton.setSoundEffectsEnabled(false);
		}
		if (!preferences.getBoolean("prefSound", true)) 
		{
			cancelBtn.setSoundEffectsEnabled(false);
		}
	}

	
	//------------- INICIO DE MÉTODOS DEL CICLO DE VIDA -------------
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must come before setContentView, or the platform throws
		// AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_match);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(AmigosActivity.this);
		Intent intent = this.getIntent();
		
		userId = intent.getStringExtra("idUs");
		userName = intent.getStringExtra("nombre");
		facebookId = preferences.getString("facebookId", "");
		facebookName = preferences.getString("facebookname", "");
		// A stored idioma preference wins; the intent extra is used only when no preference
		// exists.
		language = preferences.getString("idioma", intent.getStringExtra("idioma"));
		
		ImageView imageLogo = (ImageView) findViewById(R.id.ImageImageActivity_Logo);
		if (!preferences.getBoolean("prefSound", true)) {
			imageLogo.setSoundEffectsEnabled(false);
		} else {
			imageLogo.setSoundEffectsEnabled(true);
		}
		imageLogo.setOnClickListener(new BackgroundClickListener2(AmigosActivity.this));

		getLayoutInflater().inflate(R.layout.input, null, false);
		final EditText et = (EditText) this.findViewById(R.id.input_lookup_email);
		et.setOnEditorActionListener(new SearchEditorActionListener(AmigosActivity.this));
		
		ListView listViewChallenges = (ListView) findViewById(R.id.list);
		final ArrayList<RankingEntry> emptyAr = new ArrayList<RankingEntry>();
		// The list gets an empty adapter at once, so it has one before any load finishes.
		listViewChallenges.setAdapter(new RankingAdapter(this, emptyAr));
		
		// This makes onStart call loadFriends, and it keeps onPostResume and session changes
		// from switching tabs until it is cleared.
		needsLoad = true;
		
		
		RelativeLayout viewSelector1 = (RelativeLayout) findViewById(R.id.viewSelector1);
		if (!preferences.getBoolean("prefSound", true)) {
			viewSelector1.setSoundEffectsEnabled(false);
		} else {
			viewSelector1.setSoundEffectsEnabled(true);
		}
		viewSelector1.setOnClickListener(new EditToggleClickListener(AmigosActivity.this));

		
		RelativeLayout viewSelector = (RelativeLayout) findViewById(R.id.viewSelector);
		if (!preferences.getBoolean("prefSound", true)) {
			viewSelector.setSoundEffectsEnabled(false);
		} else {
			viewSelector.setSoundEffectsEnabled(true);
		}
		viewSelector.setOnClickListener(new AmigosEditToggleListener(AmigosActivity.this));

		// Initialize the Facebook session

		uiHelper = new UiLifecycleHelper(this, sessionCallback);
		uiHelper.onCreate(savedInstanceState);

		FragmentManager manager = this.getSupportFragmentManager();
		// Slot order 0, 1, 2 is the index every showTab call refers to.
		this.tabFragments[0] = manager.findFragmentById(R.id.facebook_tab_primary_container);
		this.tabFragments[1] = manager.findFragmentById(R.id.facebook_tab_secondary_container);
		this.tabFragments[2] = manager.findFragmentById(R.id.progress_secondary_container);

		// All tabs start hidden; the first visible one is chosen later by onPostResume or a
		// session change.
		FragmentTransaction ft = manager.beginTransaction();

		for (Fragment fragment : this.tabFragments) {
			ft.hide(fragment);
		}

		ft.commit();

		// Runs last, after the layout and session setup, and only writes to the log.
		this.printKeyHashes();
	}
	
	
	@Override
    public void onStart() {
		super.onStart();
		// Re-read on every start, so values written to preferences since onCreate, such as the
		// empty strings stored on a closed session, are picked up.
		facebookId = preferences.getString("facebookId", "");
		facebookName = preferences.getString("facebookname", "");
		
		// Dialogs left showing from an earlier run of the activity are closed before a new load
		// may open its own.
		if((progressDialog != null) && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		if((secondaryProgressDialog != null) && secondaryProgressDialog.isShowing())
		{
			secondaryProgressDialog.dismiss();
		}
		EditText et = (EditText) this.findViewById(R.id.input_lookup_email);
	    et.clearFocus();
	    
	    // needsLoad is set in onCreate, so the first start loads, and so does every later start
	    // until the flag is cleared.
	    if (this.needsLoad) {
			this.loadFriends();
		}
		
    }
	
	@Override
	protected void onStop() {
		super.onStop();
		// cancel(true) asks each held task to stop with interruption; on a task that has already
		// finished or been cancelled it has no effect.
		if (this.searchUsersTask != null) {
			this.searchUsersTask.cancel(true);
		}

		if (this.recentUsersTask != null) {
			this.recentUsersTask.cancel(true);
		}

		if (this.linkFacebookTask != null) {
			this.linkFacebookTask.cancel(true);
		}

		if (this.syncFacebookTask != null) {
			this.syncFacebookTask.cancel(true);
		}

		if (this.pendingTask != null) {
			this.pendingTask.cancel(true);
		}

		// Dismissed whether or not it is showing, so no dialog outlives the visible activity.
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}

		if (this.secondaryProgressDialog != null) {
			this.secondaryProgressDialog.dismiss();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();

		// Opens the gate in onSessionStateChange; onPause closes it again.
		this.resumed = true;
	}
	
	
	
	
	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		uiHelper.onSaveInstanceState(bundle);
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();

		this.resumed = false;

		// Only the secondary dialog is closed here; progressDialog stays until dismissProgress or
		// onStop.
		if (this.secondaryProgressDialog != null) 
		{
			this.secondaryProgressDialog.dismiss();
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	//------------- FINAL DE MÉTODOS DEL CICLO DE VIDA -------------
	
	
	
	
	
	//------------- METODOS DE MENÚ -------------
	
	// Inicializa el activity de preferencias (settings)
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;

		// The logout entry is matched by identity, since menu.add with only a title gives it no
		// item id; choosing it shows tab 2 with a back stack entry.
		if (item.equals(this.optionsMenuItem)) 
		{
			this.showTab(2, true);

		} 
		else 
			switch (item.getItemId()) 
			{		
			case R.id.action_settings:
				// Started with request code 2; the sound refresh in onActivityResult keys on the
				// result code instead.
				startActivityForResult(new Intent(this, UserSettingActivity.class), 2);
				break;
			default:
				// Returning false leaves the item to other handlers.
				result = false;
			}

		return result;
	}

	// Crea las opciones de menu
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		boolean result = true;

		// The logout item exists only while tab 1 is visible and is added only when the menu holds
		// no items; on other tabs the menu is cleared and false hides it entirely.
		if (this.tabFragments[1].isVisible())
		{
			if (menu.size() == 0) 
			{
				this.optionsMenuItem = menu.add(R.string.action_log_out);
			}
		}
		else
		{
			menu.clear();
			this.optionsMenuItem = null;

			result = false;
		}

		return result;
	}
	
	//------------- FINAL DE METODOS DE MENU -------------
	
	
	
	
	private Session.StatusCallback sessionCallback = new AmigosSessionCallback(this);
	
	

	
	

}
