package com.app.validation;

import java.util.regex.Pattern;

/**
 * Checks the characters of a user name and the form of an e-mail address. Lengths are checked by
 * the callers.
 */
public class Validator {
	private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9_]+");
	private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");

	/** Letters, digits and underscores only. */
	public boolean isValidUsername(String username) {
		return USERNAME.matcher(username).matches();
	}

	public boolean isValidEmail(String email) {
		return EMAIL.matcher(email).matches();
	}
}
