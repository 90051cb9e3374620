/*
 * Tests the match information screen, InfoPartidaActivity, opened from the matches list through
 * MatchFixtures helpers. newMatch gives the two players' user ids, and fromList opens the screen
 * from a given section container of that user's list. Server-side changes go through GameApi, and
 * background work is awaited with waitFor before each assertion. closeAll runs after each test to
 * destroy the opened activities and sign Facebook out.
 */
package com.pelvodor.builders;

import static com.pelvodor.builders.AppTestSupport.*;
import static com.pelvodor.builders.MatchFixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.preference.CheckBoxPreference;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvirio.GameApi;
import com.dalvirio.MatchState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InfoPartidaActivityTest {

    @After
    public void tearDown() {
        closeAll();
    }

    static String latestMessage() {
        // Returns the message of the latest alert, whether or not it is still showing.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Picks an item of the screen's options menu. */
    static void menu(InfoPartidaActivity activity, int item) {
        // The activity fills a fresh menu itself, so the item exists just as the screen defines
        // it.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(item));
    }

    /** Answers yes to the surrender confirmation and waits for the server's reply. */
    static void surrender(InfoPartidaActivity activity) throws Exception {
        menu(activity, R.id.action_rendirse);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits on the task's status rather than for a fixed time; the null check covers the
        // moment before the task exists.
        waitFor(() -> activity.surrenderTask != null && activity.surrenderTask.getStatus() == AsyncTask.Status.FINISHED);
    }

    @Test
    public void opensTheMatchesOfTheListWithThePlayButtonOnlyWhenPlayable() throws Exception {
        String[] ids = newMatch();
        InfoPartidaActivity mine = fromList(ids[0], R.id.eScrollContainerLayout);
        // For ids[0] the match sits in eScrollContainerLayout with turn 1 and 100 coins, and the
        // play button is present.
        assertEquals(1, mine.turn);
        assertEquals(ids[0], mine.userId);
        assertEquals(100, mine.coins);
        assertNotNull(mine.findViewById(R.id.BotonColorearPartida));
        // The rival finds the same match in fScrollContainerLayout, with turn 2.
        assertEquals(2, fromList(ids[1], R.id.fScrollContainerLayout).turn);
        // After surrender(id, 2) the rival finds the match in gScrollContainerLayout, now without
        // a play button.
        new GameApi().surrender(mine.partida.getId(), 2);
        assertNull(fromList(ids[1], R.id.gScrollContainerLayout).findViewById(R.id.BotonColorearPartida));
    }

    @Test
    public void showsBothPlayersTheModeTheProgressAndTheRivalsCard() throws Exception {
        String[] ids = newMatch();
        InfoPartidaActivity activity = fromList(ids[1], R.id.fScrollContainerLayout);
        TextView rivalLevel = activity.findViewById(R.id.NivelJugador2);
        // The rival's level is loaded in the background, so the test waits for any text before
        // reading it.
        waitFor(() -> rivalLevel.getText().length() > 0);
        assertEquals("1", rivalLevel.getText().toString());
        // For the player of ids[1], the first player slots show the match's player two, and the
        // second slots show player one.
        assertEquals(activity.partida.getPlayerTwoName(), ((TextView) activity.findViewById(R.id.NombreJugador1)).getText().toString());
        assertEquals(activity.partida.getPlayerOneName(), ((TextView) activity.findViewById(R.id.NombreJugador2)).getText().toString());
        assertEquals("Esperando", ((TextView) activity.findViewById(R.id.EstadoJugador1)).getText().toString());
        assertEquals("Modo clásico entre amigos", ((TextView) activity.findViewById(R.id.TextoPartidaVecinos)).getText().toString());
        // The rival starts at 0 of 8 in category 1.
        assertEquals("0/8", ((TextView) activity.findViewById(R.id.TextoCategoria1Jugador2)).getText().toString());
        assertEquals("100", ((TextView) activity.findViewById(R.id.MonedasARecibir1)).getText().toString());
    }

    @Test
    public void showsTheResultOfAFinishedMatchOnce() throws Exception {
        String[] ids = newMatch();
        MatchState won = match(ids[0]);
        // Four categories at 8 and cards 1 and 3 owned by player 1 make the ids[1] player the
        // loser.
        won.setPlayer1Category1(8);
        won.setPlayer1Category2(8);
        won.setPlayer1Category3(8);
        won.setPlayer1Category4(8);
        won.setCard1Owner(1);
        won.setCard3Owner(1);
        // The 10 passed here shows up again in the loser's result as "10 de sabiduría".
        new GameApi().finishMatch(won, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                Integer.parseInt(ids[0]), Integer.parseInt(ids[1]), won.getId(), 10, 30, 0);

        InfoPartidaActivity loser = fromList(ids[1], R.id.eScrollContainerLayout);
        // The result dialog is looked up by its fragment tag.
        AnimatedResultDialogFragment loss = (AnimatedResultDialogFragment) loser.getSupportFragmentManager().findFragmentByTag("contenedorPreguntas");
        assertEquals("Has perdido", ((TextView) loss.getView().findViewById(R.id.txtResult)).getText().toString());
        assertEquals("10 de sabiduría", ((TextView) loss.getView().findViewById(R.id.txtMenosPuntos)).getText().toString());
        loss.getView().findViewById(R.id.imgViewCloseResult).performClick();
        idle();
        assertTrue(loser.isFinishing());
        // Opened again, now from gScrollContainerLayout, the screen has no result fragment, so the
        // result is shown only once.
        InfoPartidaActivity again = fromList(ids[1], R.id.gScrollContainerLayout);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("contenedorPreguntas"));
    }

    @Test
    public void surrendersFromTheMenuAndTheListShowsTheMatchLost() throws Exception {
        String[] ids = newMatch();
        InfoPartidaActivity activity = fromList(ids[0], R.id.eScrollContainerLayout);
        surrender(activity);
        assertTrue(activity.isFinishing());
        // The list reopened for the same user shows the match in gScrollContainerLayout marked as
        // lost.
        ListadoPartidasActivity list = list(ids[0]);
        View row = ((LinearLayout) list.findViewById(R.id.gScrollContainerLayout)).getChildAt(0);
        assertEquals("Has perdido", ((TextView) row.findViewById(R.id.smallState)).getText().toString());
    }

    @Test
    public void aRefusedSurrenderShowsTheConnectionError() throws Exception {
        String[] ids = newMatch();
        InfoPartidaActivity activity = fromList(ids[0], R.id.eScrollContainerLayout);
        // The match is ended on the server first, so the screen's own surrender is refused.
        new GameApi().surrender(activity.partida.getId(), 2);
        surrender(activity);
        assertEquals("No se ha podido conectar con el servidor", latestMessage());
        // The screen stays open after the error.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void opensTheSettingsFromTheMenuAndGoesBack() throws Exception {
        String[] ids = newMatch();
        InfoPartidaActivity activity = fromList(ids[0], R.id.eScrollContainerLayout);
        menu(activity, R.id.settings);
        // Settings are started for a result with request code 2.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class, started.intent).setup().get();
        SettingsFragment fragment = (SettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ((CheckBoxPreference) fragment.findPreference("prefSound")).setChecked(false);
        // Back on the settings screen sets the result code that the match screen then receives.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The result is delivered by hand, since the test activities are not linked to each other.
        shadowOf(activity).receiveResult(started.intent, shadowOf(settings).getResultCode(), null);
        // With sound unchecked, the play button no longer plays sound effects.
        assertFalse(activity.findViewById(R.id.BotonColorearPartida).isSoundEffectsEnabled());
        activity.findViewById(R.id.botonAtras).performClick();
        assertTrue(activity.isFinishing());

        // Item 0 of the list's side menu opens the same settings screen with the same request
        // code.
        ListadoPartidasActivity list = list(ids[0]);
        ((ListView) list.findViewById(R.id.menuList)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult fromList = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(UserSettingActivity.class.getName(), fromList.intent.getComponent().getClassName());
        assertEquals(2, fromList.requestCode);
    }
}
