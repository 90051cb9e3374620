package com.pelvodor.builders;

import static com.pelvodor.builders.AppTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.LinearLayout;

import com.dalvirio.LoginDatabase;
import com.dalvirio.MatchState;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Matches made in the server stand-in and opened from the games list, as the user does. */
final class MatchFixtures {

    /** Two new users in a running match (a challenge, accepted): the first is player 1 and moves first. */
    static String[] newMatch() throws Exception {
        String me = registerUser(unique("ana")).getString("uid");
        String rival = registerUser(unique("bea")).getString("uid");
        ListadoPartidasActivityTest.challenge(rival, me, true);
        return new String[] {me, rival};
    }

    /** Signs the user in on this device and opens the games list, as at the app's start. */
    static ListadoPartidasActivity list(String userId) throws Exception {
        LoginDatabase users = new LoginDatabase(RuntimeEnvironment.getApplication());
        users.clearUsers();
        users.saveUser("Usuario" + userId, "usuario" + userId + "@ejemplo.es", userId, "2026-12-16 10:00:00", 0);
        return ListadoPartidasActivityTest.start();
    }

    /** The user's match as the games list filled it. */
    static MatchState match(String userId) throws Exception {
        ListadoPartidasActivity list = list(userId);
        return !list.myTurnMatches.isEmpty() ? list.myTurnMatches.get(0)
                : !list.theirTurnMatches.isEmpty() ? list.theirTurnMatches.get(0) : list.finishedMatches.get(0);
    }

    /**
     * Taps the first row of a section of the user's games list (eScrollContainerLayout my turn,
     * fScrollContainerLayout their turn, gScrollContainerLayout finished, then "view") and returns
     * the match-info screen it opens.
     */
    static InfoPartidaActivity fromList(String userId, int section) throws Exception {
        ListadoPartidasActivity list = list(userId);
        ((LinearLayout) list.findViewById(section)).getChildAt(0).performClick();
        if (section == R.id.gScrollContainerLayout) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        }
        InfoPartidaActivity info = open(waitForStarted(list));
        idle();
        return info;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
