/*
 * Drives LoginActivity through Robolectric and checks what each action leads to. Each test opens
 * the screen with an empty intent and either fills the fields or presses a button. It then checks
 * the next started screen, whether the login screen is finishing, the alert text, or the user row
 * that LoginDatabase keeps on the device. Accounts are created through registerUser or GameApi
 * before the screen opens. The facebook.user system property gives the identity that the Facebook
 * button signs in with.
 */
package com.pelvodor.builders;

import static com.pelvodor.builders.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dalvirio.GameApi;
import com.dalvirio.LoginDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Runs after every test, whether it passed or failed, so each test's screens go through
	 * closeAll before the next test starts.
	 */
	@After
	public void tearDown() {
		closeAll();
	}

	private LoginActivity loginScreen() {
		return launch(LoginActivity.class, new Intent());
	}

	/**
	 * Reads the user row back from the device database on each call, so the asserts see what the
	 * screen stored; an empty map is how these tests check that nothing was saved.
	 */
	private static HashMap<String, String> storedUser() {
		return new LoginDatabase(RuntimeEnvironment.getApplication()).getUser();
	}

	@Test
	public void signsInWithEmailAndPasswordAndOpensTheGamesList() throws Exception {
		String name = unique("ana");
		// The account exists before the screen opens, and its uid is kept to check that the device
		// stores the same id that registration returned.
		String uid = registerUser(name).getString("uid");
		LoginActivity login = loginScreen();
		login.emailField.setText(name + "@ejemplo.es");
		login.passwordField.setText("secreto1");
		login.findViewById(R.id.loginButton).performClick();

		Intent next = waitForStarted(login);
		assertEquals(ListadoPartidasActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals(uid, storedUser().get("uid"));
		assertEquals(name, storedUser().get("name"));
		// anonimo is stored as text: "0" for an email account, against "1" for the guest in
		// playsAsAGuest.
		assertEquals("0", storedUser().get("anonimo"));
	}

	@Test
	public void aWrongPasswordShowsTheLoginError() throws Exception {
		String name = unique("luis");
		registerUser(name);
		LoginActivity login = loginScreen();
		login.emailField.setText(name + "@ejemplo.es");
		login.passwordField.setText("otra");
		login.findViewById(R.id.loginButton).performClick();

		// A wrong password must show errorlogin and leave the device database without a user.
		assertEquals(login.getString(R.string.errorlogin), waitForAlert());
		assertTrue(storedUser().isEmpty());
	}

	@Test
	public void withoutNetworkAsksToGoOnline() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With the shadow's active network cleared, both the login button and the guest button
		// must answer with the same go_online alert.
		shadowOf(cm).setActiveNetworkInfo(null);
		LoginActivity login = loginScreen();
		login.findViewById(R.id.loginButton).performClick();
		assertEquals(login.getString(R.string.go_online), waitForAlert());
		login.findViewById(R.id.signupButton).performClick();
		assertEquals(login.getString(R.string.go_online), waitForAlert());
	}

	@Test
	public void playsAsAGuest() throws Exception {
		LoginActivity login = loginScreen();
		// Here the signupButton id is the guest entry: no fields are filled, and the stored user
		// gets anonimo "1" and a name starting with Invitado.
		login.findViewById(R.id.signupButton).performClick();

		Intent next = waitForStarted(login);
		assertEquals(ListadoPartidasActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", storedUser().get("anonimo"));
		assertTrue(storedUser().get("name").startsWith("Invitado"));
	}

	@Test
	public void signsInWithFacebookForAnAccountThatHasIt() throws Exception {
		String name = unique("bea");
		// Derives the Facebook id from the name. hashCode % 100000 lies in -99999..99999 and its
		// absolute value in 0..99999, so the id always has six digits, from 100000 to 199999. For
		// a hashCode of -1234567 the remainder is -34567, so the id is 134567.
		String fbid = String.valueOf(100000 + Math.abs(name.hashCode() % 100000));
		new GameApi().registerWithFacebook(name, fbid + "@facebook.com", "password", Long.valueOf(fbid));
		// The id:name pair matches the account registered just above, so the Facebook sign-in
		// succeeds and stores both the name and facebookId.
		System.setProperty("facebook.user", fbid + ":" + name);
		LoginActivity login = loginScreen();
		login.findViewById(R.id.login_button).performClick();

		Intent next = waitForStarted(login);
		assertEquals(ListadoPartidasActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(name, storedUser().get("name"));
		assertEquals(fbid, login.preferences.getString("facebookId", ""));
	}

	@Test
	public void anUnknownFacebookUserGetsTheLoginError() throws Exception {
		// No test here registers 987654321, and this sign-in must fail with the same errorlogin as
		// a wrong password.
		System.setProperty("facebook.user", "987654321:Nadie");
		LoginActivity login = loginScreen();
		login.findViewById(R.id.login_button).performClick();

		assertEquals(login.getString(R.string.errorlogin), waitForAlert());
		assertTrue(storedUser().isEmpty());
	}

	@Test
	public void opensTheRegistrationFormAndComesBack() throws Exception {
		LoginActivity login = loginScreen();
		// The button with id recoverButton is the one that starts RegisterActivity, and the login
		// screen finishes as it goes.
		login.findViewById(R.id.recoverButton).performClick();
		Intent next = waitForStarted(login);
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());

		RegisterActivity register = open(next);
		// From the form, btnLinkToLoginScreen starts LoginActivity again and finishes the form,
		// closing the round trip.
		register.findViewById(R.id.btnLinkToLoginScreen).performClick();
		assertEquals(LoginActivity.class.getName(), waitForStarted(register).getComponent().getClassName());
		assertTrue(register.isFinishing());
	}
}
