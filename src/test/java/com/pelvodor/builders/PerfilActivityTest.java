/*
 * Exercises PerfilActivity, reached either from the games list or from an intent built by hand,
 * and follows it on to RegisterAnonimousActivity and RankingActivity. Most tests sign a user in,
 * open the list with ListadoPartidasActivityTest.start, tap the botones tile and open the screen
 * that waitForStarted reports. openBadge instead launches the profile straight from a UserStats
 * extra. tap and chooseMenuEntry are static so that RankingActivityTest can reuse them. rankingRow
 * reads the server's ranking through GameApi to check the Facebook link.
 */
package com.pelvodor.builders;

import static com.pelvodor.builders.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvirio.GameApi;
import com.dalvirio.LoginDatabase;
import com.dalvirio.UserStats;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PerfilActivityTest {

	@After
	public void tearDown() {
		closeAll();
	}

	/** A press and a release, as a finger on a tile. */
	static void tap(View view) {
		// Both events use time 0 and position 0,0; the guest test relies on a DOWN followed by
		// CANCEL starting nothing, while this DOWN then UP pair does act.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Chooses the side-menu entry of the games list with that name and returns the screen it starts. */
	static Intent chooseMenuEntry(ListadoPartidasActivity list, int name) throws InterruptedException {
		// Compares each entry's name with the string resolved from the given resource id and
		// clicks every entry that matches, passing the position as both the position and the id.
		for (int i = 0; i < list.menuItems.size(); i++) {
			if (list.menuItems.get(i).getName().equals(list.getString(name))) {
				((ListView) list.findViewById(R.id.menuList)).performItemClick(null, i, i);
			}
		}
		return waitForStarted(list);
	}

	/**
	 * Reads a TextView's text from a whole screen; the View overload further down serves the
	 * dialog contents, and Java picks between the two by the static type of the first argument.
	 */
	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void theGamesListOpensTheProfileWithTheUsersBadgeLevelAndStats() throws Exception {
		String name = unique("eva");
		String me = signIn(name);
		// A finished match that the user won: the rival (player 2) surrendered.
		new GameApi().surrender(ListadoPartidasActivityTest.challenge(registerUser(unique("rival")).getString("uid"), me, true), 2);
		// The match is settled before the list opens, and the profile must then show one win out
		// of one game.
		ListadoPartidasActivity list = ListadoPartidasActivityTest.start();
		tap(list.findViewById(R.id.botones));
		PerfilActivity perfil = open(waitForStarted(list));

		assertEquals(name, text(perfil, R.id.nombreEnfrentamiento1));
		// The badge image is checked by the drawable resource it was created from: na_badge, with
		// the level name level_benchwarmer, for a user with one win and 30 points.
		assertEquals(R.drawable.na_badge, shadowOf(((ImageView) perfil.findViewById(R.id.signoRango)).getDrawable())
				.getCreatedFromResId());
		assertEquals(perfil.getString(R.string.level_benchwarmer) + " :", text(perfil, R.id.percentHordeFooter));
		assertEquals("30 puntos", text(perfil, R.id.textSignoRango));
		assertEquals("1", text(perfil, R.id.nivel));
		assertEquals("1", text(perfil, R.id.partidasGanadas));
		assertEquals("0", text(perfil, R.id.partidasPerdidas));
		// The summary line is built from the same counts: 1 won of 1 played.
		assertEquals("Has ganado 1 de 1 partidas disputadas", text(perfil, R.id.gsPlayedGames));
		perfil.findViewById(R.id.back).performClick();
		assertTrue(perfil.isFinishing());

		// Back finishes the profile, and the side menu's menu_perfil entry must lead to the same
		// screen as the tile.
		assertEquals(PerfilActivity.class.getName(), chooseMenuEntry(list, R.string.menu_perfil).getComponent().getClassName());
	}

	@Test
	public void tappingTheBadgeShowsTheGoalsOfTheNextBadge() throws Exception {
		// 4 games won, 1 cabaña, 3 casas and 2 edificios: badge 3, whose next goals are 10 wins and 2 of each.
		UserStats student = new UserStats(6, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 1, 3, 2, 0, 0, 0, 250);
		PerfilActivity perfil = openBadge(student);
		assertEquals("2", text(perfil, R.id.nivel));
		// The badge dialog is a support DialogFragment added under the tag contenedorPreguntas;
		// its view holds the rank title and one progress line per goal.
		DialogFragment dialog = (DialogFragment) perfil.getSupportFragmentManager().findFragmentByTag("contenedorPreguntas");
		assertEquals(perfil.getString(R.string.level_student), text(dialog.getView(), R.id.titlerank));
		// Each line reads current/goal: 4 wins of the 10 needed, then 1, 3 and 2 of 2. The 3/2
		// shows that the count is printed as it is, even when it passes the goal.
		assertEquals("4/10", text(dialog.getView(), R.id.txtquedebehacer1));
		assertEquals("1/2", text(dialog.getView(), R.id.txtquedebehacer2));
		assertEquals("3/2", text(dialog.getView(), R.id.txtquedebehacer3));
		assertEquals("2/2", text(dialog.getView(), R.id.txtquedebehacer4));

		dialog.getView().findViewById(R.id.botcerrar).performClick();
		// The close button's dismissal reaches the fragment manager only after the main looper
		// runs; without this idle the lookup by tag would still find the dialog.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(perfil.getSupportFragmentManager().findFragmentByTag("contenedorPreguntas"));

		// Level 6 (fiery badge) leads to level 7 (blue badge), the next one up.
		UserStats fiery = new UserStats(40, 34, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 8, 8, 3, 2, 1, 1, 900);
		// A second profile is launched with the higher stats, and only its dialog's nextrank image
		// is checked.
		View fieryDialog = ((DialogFragment) openBadge(fiery).getSupportFragmentManager().findFragmentByTag("contenedorPreguntas")).getView();
		assertEquals(R.drawable.blue, shadowOf(((ImageView) fieryDialog.findViewById(R.id.nextrank)).getDrawable()).getCreatedFromResId());
	}

	/** Opens the profile of a user with those stats and taps the badge. */
	private static PerfilActivity openBadge(UserStats stats) {
		// The stats go into the intent under tablaUserEstad, together with a fixed id and name, so
		// the badge shown follows from the UserStats given.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfilActivity.class).putExtra("idUs", "1")
				.putExtra("name", "Eva").putExtra("tablaUserEstad", stats);
		PerfilActivity perfil = launch(PerfilActivity.class, intent);
		// relativePatate is the badge area; idling the main looper lets the dialog's fragment
		// transaction run, so the caller can find the dialog by its tag.
		perfil.findViewById(R.id.relativePatate).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return perfil;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void aGuestOpensTheUpgradeFromTheProfileAndComesBackRegistered() throws Exception {
		// A guest account is created on the server and saved on the device as the signed-in user,
		// with a final argument of 1.
		JSONObject guest = new GameApi().registerAnonymous();
		new LoginDatabase(RuntimeEnvironment.getApplication()).saveUser(guest.getJSONObject("user").getString("name"),
				guest.getString("email"), guest.getString("uid"), "2026-12-16 10:00:00", 1);
		ListadoPartidasActivity list = ListadoPartidasActivityTest.start();
		tap(list.findViewById(R.id.botones));
		PerfilActivity perfil = open(waitForStarted(list));
		// A guest's profile hides the Facebook button.
		assertEquals(View.GONE, perfil.findViewById(R.id.buttonLoginFacebook).getVisibility());
		View upgradeLink = perfil.findViewById(R.id.textoIdentificate);
		// A press that is cancelled instead of released must start nothing; only the full tap on
		// the next step opens the upgrade form.
		upgradeLink.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		upgradeLink.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		assertNull(shadowOf(perfil).getNextStartedActivity());

		tap(upgradeLink);
		Intent upgrade = waitForStarted(perfil);
		// The form is opened for the guest's own uid, passed as idUs.
		assertEquals(guest.getString("uid"), upgrade.getStringExtra("idUs"));
		RegisterAnonimousActivity form = open(upgrade);
		String name = unique("gema");
		((TextView) form.findViewById(R.id.editTextName)).setText(name);
		((TextView) form.findViewById(R.id.editTextEmail)).setText(name + "@ejemplo.es");
		((TextView) form.findViewById(R.id.editTextPass)).setText("secreto1");
		form.findViewById(R.id.btnLogin).performClick();

		assertEquals(ListadoPartidasActivity.class.getName(), waitForStarted(form).getComponent().getClassName());
		assertEquals("0", new LoginDatabase(RuntimeEnvironment.getApplication()).getUser().get("anonimo"));
		// Logging in with the new email and password returns the guest's uid, so the upgrade kept
		// the same account instead of creating another.
		assertEquals(guest.getString("uid"), new GameApi().login(name + "@ejemplo.es", "secreto1").getString("uid"));
	}

	@Test
	public void linksFacebookWithTheLoginButtonAndUnlinksOnLogout() throws Exception {
		String name = unique("fede");
		String uid = signIn(name);
		// The id:name in facebook.user is the identity the profile's button links, and the shown
		// name switching to it marks the link as done.
		System.setProperty("facebook.user", "7770001:Fede en Facebook");
		ListadoPartidasActivity list = ListadoPartidasActivityTest.start();
		tap(list.findViewById(R.id.botones));
		PerfilActivity perfil = open(waitForStarted(list));

		perfil.findViewById(R.id.buttonLoginFacebook).performClick();
		waitFor(() -> "Fede en Facebook".equals(text(perfil, R.id.nombreEnfrentamiento1)));
		// Once the name has switched, the server's ranking row records the Facebook id.
		assertEquals("7770001", rankingRow(uid).getString("facebookid"));

		// Pressing the same button again unlinks: the user's own name returns and the row's
		// facebookid becomes empty.
		perfil.findViewById(R.id.buttonLoginFacebook).performClick();
		waitFor(() -> name.equals(text(perfil, R.id.nombreEnfrentamiento1)));
		assertEquals("", rankingRow(uid).getString("facebookid"));
	}

	@Test
	public void opensTheRankingFromTheProfile() throws Exception {
		String uid = signIn(unique("rosa"));
		ListadoPartidasActivity list = ListadoPartidasActivityTest.start();
		tap(list.findViewById(R.id.botones));
		PerfilActivity perfil = open(waitForStarted(list));

		// The linearlayoutDatosUserScroll area opens the ranking, which must load its table for
		// the signed-in user's uid.
		perfil.findViewById(R.id.linearlayoutDatosUserScroll).performClick();
		RankingActivity ranking = open(waitForStarted(perfil));
		waitFor(() -> ranking.rankingTable != null);
		assertEquals(uid, ranking.userId);
	}

	private static JSONObject rankingRow(String uid) throws Exception {
		// Calls getRanking with the uid and 0, then scans the jugador array for the row whose
		// idUs1 equals that uid; reaching the end fails the test, with the uid in the message.
		JSONArray rows = new GameApi().getRanking(uid, 0).getJSONArray("jugador");
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getString("idUs1").equals(uid)) {
				return rows.getJSONObject(i);
			}
		}
		throw new AssertionError("no ranking row for " + uid);
	}
}
