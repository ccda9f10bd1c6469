/*
 * Stand-in for the Parse Android SDK's SignUpCallback: told on the main thread how a sign-up ended
 * (null when it succeeded).
 */
package com.parse;

public interface SignUpCallback {
	void done(ParseException e);
}
