/*
 * Stand-in for the Parse Android SDK's ParseUser: accounts and log-ins on the in-process server
 * (see ParseObject). Each log-in opens a ParseSession with a new token and makes the user current.
 */
package com.parse;

import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

public class ParseUser extends ParseObject {
	private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	private static ParseUser currentUser;

	public ParseUser() {
		super("_User");
	}

	public void setUsername(String username) {
		put("username", username);
	}

	public void setPassword(String password) {
		put("password", password);
	}

	public void setEmail(String email) {
		put("email", email);
	}

	public String getSessionToken() {
		return getString("sessionToken");
	}

	public static ParseUser getCurrentUser() {
		return currentUser;
	}

	public static ParseQuery<ParseUser> getQuery() {
		return new ParseQuery<ParseUser>("_User");
	}

	/** Signs up on a background thread and reports to the callback on the main thread. */
	public void signUpInBackground(final SignUpCallback callback) {
		new Thread(new Runnable() {
			public void run() {
				ParseException error = null;
				try {
					signUp();
				} catch (ParseException e) {
					error = e;
				}
				final ParseException result = error;
				onMainThread(new Runnable() {
					public void run() {
						callback.done(result);
					}
				});
			}
		}).start();
	}

	private void signUp() throws ParseException {
		Parse.checkNetwork();
		String email = getString("email");
		// A missing email fails sign-up in this stub, unlike Parse, where a user may sign up
		// without an email.
		if (email == null || !EMAIL.matcher(email).matches()) {
			throw new ParseException(ParseException.INVALID_EMAIL_ADDRESS, "invalid email address");
		}
		synchronized (tables) {
			if (!getQuery().whereEqualTo("username", getString("username")).find().isEmpty()) {
				throw new ParseException(ParseException.USERNAME_TAKEN, "username already taken");
			}
			if (!getQuery().whereEqualTo("email", email).find().isEmpty()) {
				throw new ParseException(ParseException.EMAIL_TAKEN, "email already taken");
			}
			save();
			openSession(this);
		}
	}

	public static ParseUser logIn(String username, String password) throws ParseException {
		List<ParseUser> users = getQuery().whereEqualTo("username", username)
				.whereEqualTo("password", password).find();
		if (users.isEmpty()) {
			throw new ParseException(ParseException.OBJECT_NOT_FOUND, "invalid login parameters");
		}
		return openSession(users.get(0));
	}

	private static ParseUser openSession(ParseUser user) throws ParseException {
		ParseSession session = new ParseSession();
		session.put("user", user);
		session.put("sessionToken", "r:" + UUID.randomUUID());
		session.save();
		user.put("sessionToken", session.getSessionToken());
		currentUser = user;
		return user;
	}

	public static ParseUser become(String sessionToken) throws ParseException {
		List<ParseSession> sessions = ParseSession.getQuery().whereEqualTo("sessionToken", sessionToken).find();
		if (sessions.isEmpty()) {
			throw new ParseException(ParseException.INVALID_SESSION_TOKEN, "invalid session token");
		}
		ParseUser user = (ParseUser) sessions.get(0).data.get("user");
		List<ParseUser> users = getQuery().whereEqualTo("username", user.getString("username")).find();
		currentUser = users.get(0);
		currentUser.put("sessionToken", sessionToken);
		return currentUser;
	}

	public static void requestPasswordReset(String email) throws ParseException {
		Parse.checkNetwork();
		if (!EMAIL.matcher(email).matches()) {
			throw new ParseException(ParseException.INVALID_EMAIL_ADDRESS, "invalid email address");
		}
		// Finding a user with that email is all this stub does; Parse also sends that user a reset
		// email.
		if (getQuery().whereEqualTo("email", email).find().isEmpty()) {
			throw new ParseException(ParseException.EMAIL_NOT_FOUND, "no user found with email " + email);
		}
	}
}
