package com.pelvodor.builders;

import static com.pelvodor.builders.MatchFixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dalvirio.GameApi;
import com.dalvirio.MatchState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InfoPartidaActivityTest {

    static InfoPartidaActivity open(Intent intent) {
        InfoPartidaActivity activity = Robolectric.buildActivity(InfoPartidaActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Picks an item of the screen's options menu. */
    static void menu(InfoPartidaActivity activity, int item) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(item));
    }

    /** Answers yes to the surrender confirmation and waits for the server's reply. */
    static void surrender(InfoPartidaActivity activity) throws Exception {
        menu(activity, R.id.action_rendirse);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.statsTask != null && activity.statsTask.getStatus() == AsyncTask.Status.FINISHED);
    }

    @Test
    public void opensAMatchOfTheListWithThePlayButtonOnlyWhenItIsPlayable() throws Exception {
        String[] ids = newMatch();
        assertNotNull(open(infoIntent(ids[0], 1)).findViewById(R.id.BotonColorearPartida));
        assertNull(open(infoIntent(ids[0], 3)).findViewById(R.id.BotonColorearPartida));
    }

    @Test
    public void showsBothPlayersTheModeTheProgressAndTheRivalsCard() throws Exception {
        String[] ids = newMatch();
        InfoPartidaActivity activity = open(infoIntent(ids[1], 2));
        TextView rivalLevel = activity.findViewById(R.id.NivelJugador2);
        waitFor(() -> rivalLevel.getText().length() > 0);
        assertEquals("1", rivalLevel.getText().toString());
        assertEquals(activity.partida.getPlayerTwoName(), ((TextView) activity.findViewById(R.id.NombreJugador1)).getText().toString());
        assertEquals(activity.partida.getPlayerOneName(), ((TextView) activity.findViewById(R.id.NombreJugador2)).getText().toString());
        assertEquals("Esperando", ((TextView) activity.findViewById(R.id.EstadoJugador1)).getText().toString());
        assertEquals("Modo clásico por internet", ((TextView) activity.findViewById(R.id.TextoPartidaVecinos)).getText().toString());
        assertEquals("0/8", ((TextView) activity.findViewById(R.id.TextoCategoria1Jugador2)).getText().toString());
        assertEquals("100", ((TextView) activity.findViewById(R.id.MonedasARecibir1)).getText().toString());
    }

    @Test
    public void showsTheResultOfAFinishedMatchOnce() throws Exception {
        String[] ids = newMatch();
        MatchState won = match(ids[0]);
        won.setPlayer1Category1(8);
        won.setPlayer1Category2(8);
        won.setPlayer1Category3(8);
        won.setPlayer1Category4(8);
        won.setCard1Owner(1);
        won.setCard3Owner(1);
        new GameApi().finishMatch(won, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                Integer.parseInt(ids[0]), Integer.parseInt(ids[1]), won.getId(), 10, 30, 0);

        InfoPartidaActivity winner = open(infoIntent(ids[0], 1));
        assertTrue(winner.getSupportFragmentManager().findFragmentByTag("contenedorPreguntas") instanceof ResultDialogFragment);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();

        InfoPartidaActivity loser = open(infoIntent(ids[1], 1));
        AnimatedResultDialogFragment loss = (AnimatedResultDialogFragment) loser.getSupportFragmentManager().findFragmentByTag("contenedorPreguntas");
        assertEquals("Has perdido", ((TextView) loss.getView().findViewById(R.id.txtResult)).getText().toString());
        assertEquals("10 de sabiduría", ((TextView) loss.getView().findViewById(R.id.txtMenosPuntos)).getText().toString());
        loss.getView().findViewById(R.id.imgViewCloseResult).performClick();
        idle();
        assertTrue(loser.isFinishing());
        assertNull(open(infoIntent(ids[1], 1)).getSupportFragmentManager().findFragmentByTag("contenedorPreguntas"));
    }

    @Test
    public void surrendersFromTheMenuAndTheMatchIsLost() throws Exception {
        String[] ids = newMatch();
        InfoPartidaActivity activity = open(infoIntent(ids[0], 1));
        surrender(activity);
        assertTrue(activity.isFinishing());
        assertEquals(3, match(ids[0]).getState());
        open(infoIntent(ids[0], 1));
        assertEquals("Has perdido la partida", latestMessage());
    }

    @Test
    public void aRefusedSurrenderShowsTheConnectionError() throws Exception {
        String[] ids = newMatch();
        InfoPartidaActivity activity = open(infoIntent(ids[0], 1));
        new GameApi().surrender(activity.partida.getId(), 2);
        surrender(activity);
        assertEquals("No se ha podido conectar con el servidor", latestMessage());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void opensTheSettingsFromTheMenuAndGoesBack() throws Exception {
        String[] ids = newMatch();
        InfoPartidaActivity activity = open(infoIntent(ids[0], 1));
        menu(activity, R.id.settings);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class, started.intent).setup().get();
        SettingsFragment fragment = (SettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ((CheckBoxPreference) fragment.findPreference("prefSound")).setChecked(false);
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(activity).receiveResult(started.intent, shadowOf(settings).getResultCode(), null);
        assertFalse(activity.findViewById(R.id.BotonColorearPartida).isSoundEffectsEnabled());
        activity.findViewById(R.id.botonAtras).performClick();
        assertTrue(activity.isFinishing());
    }
}
