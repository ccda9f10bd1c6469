/*
 * Stand-in for the Parse Android SDK's ParseACL: an object's owner and whether anyone may read it.
 * The in-process server stand-in keeps it with the object and does not enforce it.
 */
package com.parse;

public class ParseACL {
	private final ParseUser owner;
	private boolean publicReadAccess;

	public ParseACL() {
		this(null);
	}

	public ParseACL(ParseUser owner) {
		this.owner = owner;
	}

	public void setPublicReadAccess(boolean allowed) {
		publicReadAccess = allowed;
	}

	public boolean getPublicReadAccess() {
		return publicReadAccess;
	}
}
