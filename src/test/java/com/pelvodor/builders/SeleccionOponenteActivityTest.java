package com.pelvodor.builders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dalvirio.GameApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SeleccionOponenteActivityTest {

    /** The app's AsyncTasks run here, on the test thread, when settle() asks. */
    static final PausedExecutorService background = new PausedExecutorService();
    private static int users;

    @Before
    public void setUp() {
        runTasksInSettleAndSignTheApp();
    }

    static void runTasksInSettleAndSignTheApp() {
        ShadowPausedAsyncTask.overrideExecutor(background);
        // An installed app is signed; AmigosActivity logs the hash of its signature.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0a0b")};
    }

    /** Runs the background tasks and the main-thread messages they post until both are quiet. */
    static void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    /** A name no other test uses: the server stand-in lives as long as the JVM. */
    static String unique(String name) {
        return name + (++users) + "x" + System.nanoTime() % 100000;
    }

    /** Registers a user with that name and the e-mail name@correo.es and returns its id. */
    static String newUser(String name) throws Exception {
        return new GameApi().register(name, name + "@correo.es", "clave1").getString("uid");
    }

    /** The new-match screen as the games list's new-match button opens it. */
    static ActivityController<SeleccionOponenteActivity> newMatchScreen(String uid, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeleccionOponenteActivity.class)
                .putExtra("idUs", uid).putExtra("nombre", name).putExtra("facebookid", "").putExtra("facebookname", "");
        return Robolectric.buildActivity(SeleccionOponenteActivity.class, intent).setup();
    }

    static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void randomOpponentOpensAMatchAndClosesWithOk() throws Exception {
        String uid = newUser(unique("Azar"));
        SeleccionOponenteActivity screen = newMatchScreen(uid, "Azar").get();

        tap(screen.findViewById(R.id.ImageView4));
        settle();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, new GameApi().getMatches(uid).getJSONArray("partidas").length());
    }

    @Test
    public void settingsOpenFromTheMenuAndBackLeavesEachScreen() throws Exception {
        SeleccionOponenteActivity screen = newMatchScreen(newUser(unique("Ajustes")), "Ajustes").get();
        RoboMenu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        screen.onOptionsItemSelected(menu.findItem(R.id.settings));
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(2, settings.requestCode);

        UserSettingActivity settingsScreen = Robolectric.buildActivity(UserSettingActivity.class, settings.intent).setup().get();
        PreferenceFragment prefs = (PreferenceFragment) settingsScreen.getFragmentManager().findFragmentById(android.R.id.content);
        assertNotNull(prefs.findPreference("prefSound"));
        assertNotNull(prefs.findPreference("idioma"));
        settingsScreen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, shadowOf(settingsScreen).getResultCode());

        // Sound turned off in the settings is applied when they return.
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putBoolean("prefSound", false).commit();
        shadowOf(screen).receiveResult(settings.intent, 2, new Intent());
        assertFalse(screen.findViewById(R.id.ImageView3).isSoundEffectsEnabled());

        // Back from the friends screen keeps this one open; its own back image leaves it.
        tap(screen.findViewById(R.id.ImageView3));
        Intent friends = shadowOf(screen).getNextStartedActivity();
        ActivityController<AmigosActivity> friendsController = Robolectric.buildActivity(AmigosActivity.class, friends).setup();
        AmigosActivity friendsScreen = friendsController.get();
        settle();
        friendsScreen.findViewById(R.id.ImageImageActivity_Logo).performClick();
        assertTrue(friendsScreen.isFinishing());
        friendsController.pause().stop().destroy();
        shadowOf(screen).receiveResult(friends, shadowOf(friendsScreen).getResultCode(), null);
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.imageView1).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
