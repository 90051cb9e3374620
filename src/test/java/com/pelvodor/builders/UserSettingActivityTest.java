package com.pelvodor.builders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {

    @Test
    public void soundOffAndLanguageAreStoredAndBackReturnsTwo() {
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) settings.getFragmentManager().findFragmentById(android.R.id.content).getView()
                .findViewById(android.R.id.list);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        AlertDialog languages = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(languages).clickOnItem(1);
        // The list posts the dialog's dismissal to its window, which the test's looper does not run.
        languages.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(settings);
        assertFalse(preferences.getBoolean("prefSound", true));
        assertEquals("EN", preferences.getString("idioma", ""));
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        assertFalse(tutorial.findViewById(R.id.tutorial_close).isSoundEffectsEnabled());

        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
    }
}
