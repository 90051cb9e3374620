package com.dalvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameApiTest {

    @Test
    public void registersAndLogsInOnlyWithTheRightPassword() throws Exception {
        GameApi api = new GameApi();
        JSONObject registered = api.register("Ana Pérez", "ana@ejemplo.es", "secreto1");
        assertEquals("1", registered.getString("success"));
        assertEquals("Ana Pérez", registered.getJSONObject("user").getString("name"));

        JSONObject login = api.login("ana@ejemplo.es", "secreto1");
        assertEquals("1", login.getString("success"));
        assertEquals(registered.getString("uid"), login.getString("uid"));
        assertEquals("ana@ejemplo.es", login.getJSONObject("user").getString("email"));

        assertNotEquals("1", api.login("ana@ejemplo.es", "otra").getString("success"));
    }

    @Test
    public void refusesAnEmailThatIsTaken() throws Exception {
        GameApi api = new GameApi();
        assertEquals("1", api.register("Luis", "luis@ejemplo.es", "secreto1").getString("success"));
        JSONObject again = api.register("Luis Dos", "luis@ejemplo.es", "secreto2");
        assertEquals("0", again.getString("success"));
        assertNotEquals("1", again.getString("error"));
    }
}
