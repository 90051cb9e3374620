/*
 * Checks that a user saved through LoginDatabase is read back by getUser field by field, with the
 * last saveUser argument coming back as the string "1" under "anonimo". It also checks that
 * GameApi reports a signed-in user until resetLocalStore empties the store.
 */
package com.dalvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginDatabaseTest {

    @Test
    public void keepsTheSignedInUserUntilCleared() {
        LoginDatabase db = new LoginDatabase(RuntimeEnvironment.getApplication());
        db.saveUser("Ana", "ana@ejemplo.es", "7", "2026-12-16 10:00:00", 1);

        HashMap<String, String> user = db.getUser();
        assertEquals("Ana", user.get("name"));
        assertEquals("ana@ejemplo.es", user.get("email"));
        assertEquals("7", user.get("uid"));
        assertEquals("1", user.get("anonimo"));
        assertTrue(GameApi.isUserLoggedIn(RuntimeEnvironment.getApplication()));

        // The store is cleared through GameApi and not through db, so the same db instance must
        // see the emptied table afterwards.
        GameApi.resetLocalStore(RuntimeEnvironment.getApplication());
        assertTrue(db.getUser().isEmpty());
        assertFalse(GameApi.isUserLoggedIn(RuntimeEnvironment.getApplication()));
    }
}
