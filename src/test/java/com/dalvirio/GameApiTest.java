/*
 * Robolectric tests of GameApi and JsonHttpClient against their server. Registering returns
 * success "1" with the user's name. Login succeeds with the registered password and gives the same
 * uid, while a wrong password does not. A taken email is refused with success "0". postJson
 * returns null both for a reply that is not JSON and for no reply, even right after a successful
 * call.
 */
package com.dalvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.List;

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

        // A wrong password must not give success "1"; the test does not fix which value comes back
        // instead.
        assertNotEquals("1", api.login("ana@ejemplo.es", "otra").getString("success"));
    }

    @Test
    public void refusesAnEmailThatIsTaken() throws Exception {
        GameApi api = new GameApi();
        assertEquals("1", api.register("Luis", "luis@ejemplo.es", "secreto1").getString("success"));
        JSONObject again = api.register("Luis Dos", "luis@ejemplo.es", "secreto2");
        assertEquals("0", again.getString("success"));
        // getString throws if error is absent, so the field must exist and differ from "1".
        assertNotEquals("1", again.getString("error"));
    }

    @Test
    public void aReplyThatIsNotJsonOrNoReplyGivesNullAndNotTheLastCallsObject() throws Exception {
        // Port 0 lets the system pick a free port, and the real one is read back below.
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", exchange -> {
            // A response length of 0 makes the body chunked, with no fixed length.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("<html>error</html>".getBytes("UTF-8"));
            exchange.close();
        });
        page.start();
        String address = "http://127.0.0.1:" + page.getAddress().getPort() + "/";
        List<NameValuePair> form = List.of(new BasicNameValuePair("tag", "login"));
        try {
            // A successful call comes first, so a null result shows that postJson does not hand
            // back that call's object.
            new GameApi().register("Eva", "eva@ejemplo.es", "secreto1");
            assertNull(JsonHttpClient.postJson(address, form));
        } finally {
            page.stop(0);
        }
        // After stop the address has no server, so this checks that no reply also gives null.
        new GameApi().register("Eva Dos", "eva2@ejemplo.es", "secreto1");
        assertNull(JsonHttpClient.postJson(address, form));
    }
}
