package com.pelvodor.builders;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalvirio.GameApi;
import com.dalvirio.LoginDatabase;
import com.dalvirio.MatchState;
import com.dalvirio.MenuAdapter;
import com.dalvirio.MenuItem2;
import com.dalvirio.UserStats;
import com.facebook.Session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The games list, and the screen the app starts on. With no signed-in user it hands over to
 * LoginActivity. Otherwise it loads the user's matches into five sections: my turn, their turn,
 * finished, invitations and pending challenges.
 */
public class ListadoPartidasActivity extends Activity {

	static String STATUS_KEY = "success";
	static String COINS_KEY = "monedas";
	static String MATCHES_KEY = "partidas";
	/** How many finished matches removed from the list are remembered. */
	static int MAX_TERMINADAS_BORRADAS = 40;

	/** Cleared where tasks are cancelled on purpose, so that their timeout shows no message. */
	static boolean timeoutMessageEnabled = true;

	String userId;
	String userName;
	String facebookId;
	String facebookName;
	int anonymous;

	SharedPreferences preferences;
	LayoutInflater inflater;
	ProgressDialog progressDialog;
	LoadPartidasTask loadPartidasTask;
	AcceptPartidaTask acceptTask;
	RejectPartidaTask rejectTask;
	WithdrawPartidaTask withdrawTask;

	/** The row tapped last: its section and its place in that section's list. */
	SectionPosition selectedRow;

	/** The side menu and what shows and hides it. */
	MenuController controller = new MenuController();
	View toggleTarget;
	ArrayList<MenuItem2> menuItems = new ArrayList<MenuItem2>();

	ArrayList<MatchState> myTurnMatches = new ArrayList<MatchState>();
	ArrayList<MatchState> theirTurnMatches = new ArrayList<MatchState>();
	ArrayList<MatchState> finishedMatches = new ArrayList<MatchState>();
	ArrayList<MatchState> invitationMatches = new ArrayList<MatchState>();
	ArrayList<MatchState> pendingMatches = new ArrayList<MatchState>();

	View myTurnHeader;
	View theirTurnHeader;
	View finishedHeader;
	View invitationHeader;
	View pendingHeader;

	/** The user's coins and statistics, from the last matches reply. */
	int coins;
	UserStats userStats = new UserStats();

	boolean finishedAlreadyLoaded;
	ArrayList<Integer> knownResultMatches = new ArrayList<Integer>();
	ArrayList<Integer> terminadasBorradas = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!GameApi.isUserLoggedIn(this)) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_listado_partidas);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		inflater = getLayoutInflater();

		HashMap<String, String> user = new LoginDatabase(this).getUser();
		userId = user.get("uid");
		userName = user.get("name");
		anonymous = "1".equals(user.get("anonimo")) ? 1 : 0;

		finishedAlreadyLoaded = preferences.getBoolean("terminadasYaCargadas", false);
		terminadasBorradas = InfoPartidaActivity.loadIntList(this, "terminadasBorradas");

		myTurnHeader = findViewById(R.id.myTurnHeader);
		theirTurnHeader = findViewById(R.id.theirTurnHeader);
		finishedHeader = findViewById(R.id.finishedHeader);
		invitationHeader = findViewById(R.id.invitationHeader);
		pendingHeader = findViewById(R.id.pendingHeader);

		boolean sound = preferences.getBoolean("prefSound", true);
		View refresh = findViewById(R.id.refreshButton);
		refresh.setOnClickListener(new ListadoPartidasClickListener(this));
		refresh.setSoundEffectsEnabled(sound);
		View menuButton = findViewById(R.id.menuButton);
		toggleTarget = findViewById(R.id.menuList);
		menuButton.setOnClickListener(new MenuButtonClickListener(this));
		menuButton.setSoundEffectsEnabled(sound);
		Animation pressed = AnimationUtils.loadAnimation(this, R.anim.animation_pulsado_izq);
		Animation released = AnimationUtils.loadAnimation(this, R.anim.animation_pulsado2_izq);
		pressed.setFillAfter(true);
		released.setFillAfter(true);
		View newMatch = findViewById(R.id.nombreEnfrentamiento);
		newMatch.setOnTouchListener(new OpponentTouchListener(this, pressed, released));
		newMatch.setSoundEffectsEnabled(sound);
		// The profile and ranking tiles turn a little while pressed and open their screen on release.
		Animation press = AnimationUtils.loadAnimation(this, R.anim.rotate);
		Animation release = AnimationUtils.loadAnimation(this, R.anim.unrotate);
		press.setFillAfter(true);
		release.setFillAfter(true);
		View profileTile = findViewById(R.id.botones);
		profileTile.setOnTouchListener(new PressAnimationTouchListener(this, press, release));
		profileTile.setSoundEffectsEnabled(sound);
		View rankingTile = findViewById(R.id.relativePatateRanking);
		rankingTile.setOnTouchListener(new RankingLaunchTouchListener(this, press, release));
		rankingTile.setSoundEffectsEnabled(sound);
		menuItems.add(new MenuItem2(getString(R.string.menu_ajustes), R.drawable.menu_ajustes));
		menuItems.add(new MenuItem2(getString(R.string.menu_perfil), R.drawable.menu_perfil));
		menuItems.add(new MenuItem2(getString(R.string.menu_ranking), R.drawable.menu_ranking));
		menuItems.add(new MenuItem2(getString(R.string.menu_tutorial), R.drawable.menu_tutorial));
		menuItems.add(new MenuItem2(getString(R.string.menu_logout), R.drawable.menu_logout));
		ListView menu = (ListView) toggleTarget;
		menu.setAdapter(new MenuAdapter(this, menuItems));
		menu.setOnItemClickListener(new MenuItemClickListener(this));

		// Asks the server for news every quarter of an hour, also while the app is closed.
		((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
				0, AlarmManager.INTERVAL_FIFTEEN_MINUTES, notificationPoll());

		AppRater.showRateDialog(this, preferences);

		// The board reads the screen size from the application.
		Point size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);
		((BuildersApplication) getApplication()).setScreenSize(size, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		facebookId = preferences.getString("facebookId", "");
		facebookName = preferences.getString("facebookname", "");
		// The match-info screen adds to this list while the games list is stopped.
		knownResultMatches = InfoPartidaActivity.loadIntList(this, "terminadasResultadoYaConocido");
		// The reminder of the notification service counts from the last visit.
		preferences.edit().putString("ultimoAcceso", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).commit();
		reloadMatches(this);
	}

	/** Back from the settings (result 2): the sound setting is applied again. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 2) {
			boolean sound = preferences.getBoolean("prefSound", true);
			for (int id : new int[] { R.id.refreshButton, R.id.menuButton, R.id.nombreEnfrentamiento, R.id.botones,
					R.id.relativePatateRanking }) {
				findViewById(id).setSoundEffectsEnabled(sound);
			}
		}
	}

	/** Opens the user's profile, from the profile tile or the side menu. */
	final void openProfile() {
		Intent intent = new Intent(this, PerfilActivity.class);
		intent.putExtra("idUs", userId);
		intent.putExtra("name", userName);
		intent.putExtra("anonimo", anonymous);
		intent.putExtra("facebookid", facebookId);
		intent.putExtra("facebookname", facebookName);
		intent.putExtra("tablaUserEstad", userStats);
		startActivity(intent);
	}

	/** Opens the world ranking, from the ranking tile or the side menu. */
	final void openRanking() {
		Intent intent = new Intent(this, RankingActivity.class);
		intent.putExtra("idUs", userId);
		intent.putExtra("nombre", userName);
		intent.putExtra("facebookid", facebookId);
		intent.putExtra("facebookname", facebookName);
		intent.putExtra("tablaUserEstad", userStats);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onStop() {
		super.onStop();
		timeoutMessageEnabled = false;
		if (loadPartidasTask != null)
			loadPartidasTask.cancel(true);
		if (acceptTask != null)
			acceptTask.cancel(true);
		if (rejectTask != null)
			rejectTask.cancel(true);
		if (withdrawTask != null)
			withdrawTask.cancel(true);
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	static void reloadMatches(ListadoPartidasActivity activity) {
		if (isNetworkAvailable(activity) && activity.isOnline()) {
			activity.loadPartidasTask = new LoadPartidasTask(activity, null);
			activity.loadPartidasTask.execute(new String[] { activity.userId });
			new Handler().postDelayed(new CancelTaskRunnable(activity, activity.loadPartidasTask), 15000);
		} else {
			showMessage(activity, activity.getResources().getString(R.string.inet_disponible));
		}
	}

	/** After a finished match is removed locally the list is loaded again, so a sixth one moves up. */
	static void refreshList(ListadoPartidasActivity activity) {
		reloadMatches(activity);
	}

	/**
	 * A tap on a match row (android:onClick of items_match): finished matches, invitations and
	 * pending challenges offer what can be done with them.
	 */
	public void onPartidaClick(View row) {
		selectedRow = (SectionPosition) row.getTag();
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		switch (selectedRow.getSection()) {
		case 0:
			startActivity(infoIntent(myTurnMatches, 1));
			return;
		case 1:
			startActivity(infoIntent(theirTurnMatches, 2));
			return;
		case 2:
			dialog.setMessage(getString(R.string.dialog_finished));
			dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.button_delete), new DeleteTerminadaListener(this));
			dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.button_cancel), new DismissClickListener(this));
			dialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.button_view), new StartIntentListener(this, infoIntent(finishedMatches, 3)));
			break;
		case 3:
			dialog.setMessage(getString(R.string.dialog_invitation));
			dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.button_accept), new AcceptInvitationClickListener(this));
			dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.button_reject), new RejectInvitationClickListener(this));
			dialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.button_close), new DismissClickListener(this));
			break;
		case 4:
			dialog.setMessage(getString(R.string.dialog_pending));
			dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.button_yes), new WithdrawChallengeClickListener(this));
			dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.button_no), new NoOpClickListener(this));
			break;
		default:
			return;
		}
		dialog.show();
		if (!preferences.getBoolean("prefSound", true)) {
			for (int button : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
				dialog.getButton(button).setSoundEffectsEnabled(false);
			}
		}
	}

	/** The match-info screen of the tapped match, with the user's coins and statistics. */
	private Intent infoIntent(ArrayList<MatchState> section, int myTurn) {
		return new Intent(this, InfoPartidaActivity.class).putExtra("tablaPartida", section.get(selectedRow.getPosition()))
				.putExtra("idUs", userId).putExtra("MiTurno", myTurn).putExtra("monedas", coins)
				.putExtra("tablaUserEstad", userStats);
	}

	/** What the alarm starts: ServicioNotificaciones, asking for the user's news. */
	private PendingIntent notificationPoll() {
		Intent poll = new Intent(this, ServicioNotificaciones.class).putExtra("idUs", userId);
		return PendingIntent.getService(this, 0, poll, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/** A tap on an entry of the side menu. */
	static void onMenuItemClick(ListadoPartidasActivity activity, int position, View view) {
		String entry = activity.menuItems.get(position).getName();
		if (entry.equals(activity.getString(R.string.menu_ajustes))) {
			activity.startActivityForResult(new Intent(activity, UserSettingActivity.class), 2);
		} else if (entry.equals(activity.getString(R.string.menu_logout))) {
			GameApi.resetLocalStore(activity);
			((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).cancel(activity.notificationPoll());
			Session.getActiveSession().closeAndClearTokenInformation();
			activity.startActivity(new Intent(activity, LoginActivity.class));
			activity.finish();
		} else if (entry.equals(activity.getString(R.string.menu_perfil))) {
			activity.openProfile();
		} else if (entry.equals(activity.getString(R.string.menu_ranking))) {
			activity.openRanking();
		} else if (entry.equals(activity.getString(R.string.menu_tutorial))) {
			activity.startActivity(new Intent(activity, TutorialActivity.class));
		}
	}

	static void showMessage(ListadoPartidasActivity activity, String message) {
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setMessage(message);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new NoOpClickListener(activity));
		dialog.show();
		if (!activity.preferences.getBoolean("prefSound", true)) {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setSoundEffectsEnabled(false);
		}
	}

	/**
	 * Only the first two entries of getAllNetworkInfo are checked, as on the login screen.
	 */
	static boolean isNetworkAvailable(Context context) {
		NetworkInfo[] info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getAllNetworkInfo();
		for (int i = 0; i < info.length && i < 2; i++) {
			if (info[i].getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		return false;
	}

	final boolean isOnline() {
		NetworkInfo active = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return active != null && active.isConnected();
	}

	final void resetLists() {
		myTurnMatches.clear();
		theirTurnMatches.clear();
		finishedMatches.clear();
		invitationMatches.clear();
		pendingMatches.clear();
	}

	/** The user's statistics in the reply, read as the match-info screen reads a player's. */
	static UserStats parseResponse(ListadoPartidasActivity activity, JSONObject reply) {
		return InfoPartidaActivity.parseStats(reply);
	}

	/**
	 * Copies one match of the reply into ms. This is where every MatchState gets its values.
	 */
	static void fillMatch(ListadoPartidasActivity activity, MatchState ms, JSONObject m) throws JSONException {
		ms.setId(m.getInt("uid"));
		ms.setState(m.getInt("EstadoPartida"));
		ms.setTurnState(m.getInt("turno"));
		ms.setMode(m.getInt("modo"));
		ms.setTokenSquare1(m.getInt("casillaficha1"));
		ms.setTokenSquare2(m.getInt("casillaficha2"));
		ms.setPlayer1Category1(m.getInt("pACristal1"));
		ms.setPlayer1Category2(m.getInt("pAMadera1"));
		ms.setPlayer1Category3(m.getInt("pAPiedra1"));
		ms.setPlayer1Category4(m.getInt("pALadrillo1"));
		ms.setPlayer2Category1(m.getInt("pACristal2"));
		ms.setPlayer2Category2(m.getInt("pAMadera2"));
		ms.setPlayer2Category3(m.getInt("pAPiedra2"));
		ms.setPlayer2Category4(m.getInt("pALadrillo2"));
		ms.setCategory1Goal(m.getInt("objetivo1"));
		ms.setCategory2Goal(m.getInt("objetivo2"));
		ms.setCategory3Goal(m.getInt("objetivo3"));
		ms.setCategory4Goal(m.getInt("objetivo4"));
		ms.setCard1Owner(m.getInt("posEstrella1"));
		ms.setCard2Owner(m.getInt("posEstrella2"));
		ms.setCard3Owner(m.getInt("posEstrella3"));
		ms.setCard4Owner(m.getInt("posEstrella4"));
		ms.setStarScore1(m.getInt("pacEstrella1"));
		ms.setStarScore2(m.getInt("pacEstrella2"));
		ms.setStarScore3(m.getInt("pacEstrella3"));
		ms.setStarScore4(m.getInt("pacEstrella4"));
		ms.setPlayer1WinReward(m.getInt("premioGanador1"));
		ms.setPlayer2WinReward(m.getInt("premioGanador2"));
		ms.setPlayer1LossReward(m.getInt("premioPerdedor1"));
		ms.setPlayer2LossReward(m.getInt("premioPerdedor2"));
		ms.setFinisherSide(m.getInt("rendido"));
		ms.setWinnerSide(m.getInt("ganador"));
		// Texts are never left null: the rows compare them with equals.
		ms.setPlayer1Id(m.optString("idUs1"));
		ms.setPlayer2Id(m.optString("idUs2"));
		ms.setPlayerOneName(m.optString("name1"));
		ms.setPlayerTwoName(m.optString("name2"));
		ms.setPlayer1FacebookId(m.optString("facebookid1"));
		ms.setPlayer2FacebookId(m.optString("facebookid2"));
		ms.setPlayer1FacebookName(m.optString("facebookname1"));
		ms.setPlayer2FacebookName(m.optString("facebookname2"));
		ms.setLastMoveTime(m.optString("ultimoMovimiento"));
		ms.setCurrentTime(m.optString("horaActual"));
	}

	/** The side (1 or 2) that the user plays in the match, or 0. */
	private static int sideOf(JSONObject m, String uid) throws JSONException {
		return uid.equals(m.getString("idUs1")) ? 1 : uid.equals(m.getString("idUs2")) ? 2 : 0;
	}

	/**
	 * In progress with the user to move, or finished with a result the user has not seen yet.
	 */
	static boolean isMyTurn(ListadoPartidasActivity activity, JSONObject m, String uid) throws JSONException {
		int state = m.getInt("EstadoPartida");
		boolean mine = sideOf(m, uid) != 0 && m.getInt("turno") == sideOf(m, uid);
		return mine && (state <= 2 || (state == 3 && !activity.knownResultMatches.contains(m.getInt("uid"))));
	}

	static boolean isTheirTurn(ListadoPartidasActivity activity, JSONObject m, String uid) throws JSONException {
		return m.getInt("EstadoPartida") <= 2 && sideOf(m, uid) != 0 && m.getInt("turno") != sideOf(m, uid);
	}

	static boolean isFinished(ListadoPartidasActivity activity, JSONObject m) throws JSONException {
		return m.getInt("EstadoPartida") == 3 && !activity.terminadasBorradas.contains(m.getInt("uid"));
	}

	/** A challenge from another player: the challenged user is player 1. */
	static boolean isInvitation(ListadoPartidasActivity activity, JSONObject m) throws JSONException {
		return m.getInt("EstadoPartida") == 4 && activity.userId.equals(m.getString("idUs1"));
	}

	/** A challenge the user sent and the rival has not answered: the challenger is player 2. */
	static boolean isPending(ListadoPartidasActivity activity, JSONObject m) throws JSONException {
		return m.getInt("EstadoPartida") == 4 && activity.userId.equals(m.getString("idUs2"));
	}

	private static int sideOf(MatchState ms, String uid) {
		return uid.equals(ms.getPlayer1Id()) ? 1 : uid.equals(ms.getPlayer2Id()) ? 2 : 0;
	}

	/** The user won. */
	static boolean isWonByUser(MatchState ms, String uid) {
		return ms.getWinnerSide() != 0 && ms.getWinnerSide() == sideOf(ms, uid);
	}

	/** The user surrendered. */
	static boolean isSurrenderedByUser(MatchState ms, String uid) {
		return ms.getFinisherSide() != 0 && ms.getFinisherSide() == sideOf(ms, uid);
	}

	/** The rival won. */
	static boolean isWonByRival(MatchState ms, String uid) {
		return ms.getWinnerSide() != 0 && sideOf(ms, uid) != 0 && ms.getWinnerSide() != sideOf(ms, uid);
	}

	/** The rival surrendered. */
	static boolean isSurrenderedByRival(MatchState ms, String uid) {
		return ms.getFinisherSide() != 0 && sideOf(ms, uid) != 0 && ms.getFinisherSide() != sideOf(ms, uid);
	}

	/**
	 * The user's board meets the win rule: every category at its goal and at least two star columns
	 * owned by the user's side.
	 */
	final boolean isMyBoardComplete(MatchState ms) {
		int side = sideOf(ms, userId);
		int[] owners = { ms.getCard1Owner(), ms.getCard2Owner(), ms.getCard3Owner(), ms.getCard4Owner() };
		int columns = 0;
		for (int owner : owners) {
			if (owner == side) {
				columns++;
			}
		}
		if (side == 1) {
			return columns >= 2 && ms.getPlayer1Category1() >= ms.getCategory1Goal()
					&& ms.getPlayer1Category2() >= ms.getCategory2Goal()
					&& ms.getPlayer1Category3() >= ms.getCategory3Goal()
					&& ms.getPlayer1Category4() >= ms.getCategory4Goal();
		}
		return side == 2 && columns >= 2 && ms.getPlayer2Category1() >= ms.getCategory1Goal()
				&& ms.getPlayer2Category2() >= ms.getCategory2Goal() && ms.getPlayer2Category3() >= ms.getCategory3Goal()
				&& ms.getPlayer2Category4() >= ms.getCategory4Goal();
	}

	static void showDefaultAvatar(ImageView image) {
		image.setImageResource(R.drawable.default_image);
	}

	/**
	 * The time from the last move to the server's clock, both "yyyy-MM-dd HH:mm:ss", as minutes,
	 * hours or days.
	 */
	final String formatTimeSince(String lastMove, String now) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			long minutes = (format.parse(now).getTime() - format.parse(lastMove).getTime()) / 60000;
			if (minutes < 60) {
				return minutes + " min";
			}
			return minutes < 24 * 60 ? minutes / 60 + " h" : minutes / (24 * 60) + " d";
		} catch (ParseException e) {
			return "";
		}
	}

	/** Saves the list in the default preferences as a JSON array, or null when it is empty. */
	static void saveIntegerList(Context context, String key, ArrayList<Integer> list) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(key, list.isEmpty() ? null : new JSONArray(list).toString());
		editor.commit();
	}
}
