/*
 * Stand-in for the Parse Android SDK's ParseSession: one row on the in-process server (see
 * ParseObject) for each log-in, holding the user and the session's token.
 */
package com.parse;

@ParseClassName("_Session")
public class ParseSession extends ParseObject {
	static {
		registerSubclass(ParseSession.class);
	}

	/**
	 * Finds every user's sessions; the real server returns only the current user's.
	 */
	public static ParseQuery<ParseSession> getQuery() {
		return new ParseQuery<ParseSession>("_Session");
	}

	public String getSessionToken() {
		return getString("sessionToken");
	}
}
