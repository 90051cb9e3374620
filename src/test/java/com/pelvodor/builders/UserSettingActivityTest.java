/*
 * Opens settings from the games list menu, turns sound off and picks a language, and checks that
 * both values are in the list's preferences. It then sends the back key and feeds result code 2
 * back to the list. The list and a tutorial opened afterwards both have sound effects off.
 */
package com.pelvodor.builders;

import static com.pelvodor.builders.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {

	@After
	public void tearDown() {
		closeAll();
	}

	@Test
	public void soundOffAndLanguageAreStoredAndTheGamesListAppliesThemOnResultTwo() throws Exception {
		signIn(unique("sara"));
		ListadoPartidasActivity list = ListadoPartidasActivityTest.start();
		Intent request = PerfilActivityTest.chooseMenuEntry(list, R.string.menu_ajustes);
		UserSettingActivity settings = open(request);
		shadowOf(Looper.getMainLooper()).idle();
		ListView preferences = (ListView) settings.getFragmentManager().findFragmentById(android.R.id.content).getView()
				.findViewById(android.R.id.list);
		// Row 0 flips prefSound from its default true to false. Row 1 opens the language dialog,
		// where the second choice stores EN under idioma.
		preferences.performItemClick(null, 0, 0);
		preferences.performItemClick(null, 1, 1);
		AlertDialog languages = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(languages).clickOnItem(1);
		// The list posts the dialog's dismissal to its window, which the test's looper does not run.
		languages.dismiss();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(list.preferences.getBoolean("prefSound", true));
		assertEquals("EN", list.preferences.getString("idioma", ""));
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(settings.isFinishing());
		assertEquals(2, shadowOf(settings).getResultCode());
		// The list receives the request intent, the result code 2 and the result intent exactly as
		// settings left them, and it re-applies the sound setting to its refresh button.
		shadowOf(list).receiveResult(request, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		assertFalse(list.findViewById(R.id.refreshButton).isSoundEffectsEnabled());
		// A tutorial opened after the change also starts with sound effects off.
		TutorialActivity tutorial = open(PerfilActivityTest.chooseMenuEntry(list, R.string.menu_tutorial));
		assertFalse(tutorial.findViewById(R.id.tutorial_close).isSoundEffectsEnabled());
	}
}
