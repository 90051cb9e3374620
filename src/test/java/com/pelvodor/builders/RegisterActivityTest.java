/*
 * Tests the sign-up forms RegisterActivity and RegisterAnonimousActivity, which share their field
 * and button ids, so fill and assertOpensTheGamesList serve both. Each test ends by checking the
 * next started screen and the user row in LoginDatabase. Some tests also log in through GameApi to
 * confirm that the server kept the account. The Facebook tests set the facebook.user property, in
 * id:name form, before the button is pressed.
 */
package com.pelvodor.builders;

import static com.pelvodor.builders.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalvirio.GameApi;
import com.dalvirio.LoginDatabase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@After
	public void tearDown() {
		closeAll();
	}

	private static HashMap<String, String> storedUser() {
		return new LoginDatabase(RuntimeEnvironment.getApplication()).getUser();
	}

	/**
	 * Types the name, email and password into the three fields and presses btnLogin, which submits
	 * on both forms.
	 */
	private static void fill(android.app.Activity form, String name, String email, String password) {
		((android.widget.EditText) form.findViewById(R.id.editTextName)).setText(name);
		((android.widget.EditText) form.findViewById(R.id.editTextEmail)).setText(email);
		((android.widget.EditText) form.findViewById(R.id.editTextPass)).setText(password);
		form.findViewById(R.id.btnLogin).performClick();
	}

	/**
	 * A completed sign-up starts the games list and finishes the form it came from.
	 */
	private static void assertOpensTheGamesList(android.app.Activity from) throws InterruptedException {
		assertEquals(ListadoPartidasActivity.class.getName(), waitForStarted(from).getComponent().getClassName());
		assertTrue(from.isFinishing());
	}

	@Test
	public void registersWithNameEmailAndPassword() throws Exception {
		String name = unique("carla");
		RegisterActivity register = launch(RegisterActivity.class, new Intent());
		fill(register, name, name + "@ejemplo.es", "secreto1");

		assertOpensTheGamesList(register);
		assertEquals(name, storedUser().get("name"));
		assertEquals(name + "@ejemplo.es", storedUser().get("email"));
		// The server is asked directly, and the new credentials must log in with success "1".
		assertEquals("1", new GameApi().login(name + "@ejemplo.es", "secreto1").getString("success"));
	}

	@Test
	public void showsWhatIsWrongWithTheForm() throws Exception {
		RegisterActivity register = launch(RegisterActivity.class, new Intent());
		// Each row breaks one rule while the other fields stay valid, with the expected error
		// last: a short name, a name with a space, an email with no dot after the @, and a
		// three-letter password.
		String[][] cases = {
				{ "ana", "ana@ejemplo.es", "secreto1", register.getString(R.string.username_demasiado_corto) },
				{ "ana perez", "ana@ejemplo.es", "secreto1", register.getString(R.string.username_caracteres_erroneos) },
				{ "ana_perez", "ana@ejemplo", "secreto1", register.getString(R.string.email_erroneo) },
				{ "ana_perez", "ana@ejemplo.es", "abc", register.getString(R.string.password_demasiado_corta) } };
		// The same form is reused, so each fill overwrites the fields and the error view must hold
		// the latest message.
		for (String[] c : cases) {
			fill(register, c[0], c[1], c[2]);
			assertEquals(c[3], register.errorView.getText().toString());
		}
		// No failed attempt may save a user on the device.
		assertTrue(storedUser().isEmpty());
	}

	@Test
	public void refusesAnEmailThatIsTaken() throws Exception {
		String name = unique("dani");
		registerUser(name);
		RegisterActivity register = launch(RegisterActivity.class, new Intent());
		// A new name with an email that is already taken must be refused with pcm_register_error.
		fill(register, unique("otro"), name + "@ejemplo.es", "secreto2");
		assertEquals(register.getString(R.string.pcm_register_error), waitForAlert());
		assertTrue(storedUser().isEmpty());
	}

	@Test
	public void playsAsAGuestFromTheForm() throws Exception {
		RegisterActivity register = launch(RegisterActivity.class, new Intent());
		// On this form btnRegister enters as a guest, stored with anonimo "1".
		register.findViewById(R.id.btnRegister).performClick();
		assertOpensTheGamesList(register);
		assertEquals("1", storedUser().get("anonimo"));
	}

	@Test
	public void registersWithFacebook() throws Exception {
		// 55501:Eva Facebook gives the id and name for the authButton flow; afterwards the server
		// must accept loginFacebook for that id.
		System.setProperty("facebook.user", "55501:Eva Facebook");
		RegisterActivity register = launch(RegisterActivity.class, new Intent());
		register.findViewById(R.id.authButton).performClick();

		assertOpensTheGamesList(register);
		assertEquals("Eva Facebook", storedUser().get("name"));
		assertEquals("55501", register.preferences.getString("facebookId", ""));
		assertEquals("1", new GameApi().loginFacebook("55501").getString("success"));
	}

	@Test
	public void aGuestBecomesARegisteredUser() throws Exception {
		JSONObject guest = new GameApi().registerAnonymous();
		String name = unique("fede");
		// The guest's uid goes in as idUs; after the upgrade the device stores that same uid with
		// anonimo "0", so the account is converted, not replaced.
		Intent intent = new Intent().putExtra("idUs", guest.getString("uid"));
		RegisterAnonimousActivity upgrade = launch(RegisterAnonimousActivity.class, intent);
		fill(upgrade, name, name + "@ejemplo.es", "secreto1");

		assertOpensTheGamesList(upgrade);
		assertEquals(guest.getString("uid"), storedUser().get("uid"));
		assertEquals(name, storedUser().get("name"));
		assertEquals("0", storedUser().get("anonimo"));
	}

	@Test
	public void aGuestBecomesARegisteredUserWithFacebook() throws Exception {
		JSONObject guest = new GameApi().registerAnonymous();
		System.setProperty("facebook.user", "55502:Gil Facebook");
		Intent intent = new Intent().putExtra("idUs", guest.getString("uid"));
		RegisterAnonimousActivity upgrade = launch(RegisterAnonimousActivity.class, intent);
		upgrade.findViewById(R.id.authButton).performClick();

		assertOpensTheGamesList(upgrade);
		assertEquals(guest.getString("uid"), storedUser().get("uid"));
		assertEquals("0", storedUser().get("anonimo"));
		// The Facebook route also keeps the guest's uid, and it saves the Facebook id in
		// preferences.
		assertEquals("55502", upgrade.preferences.getString("facebookId", ""));
	}
}
