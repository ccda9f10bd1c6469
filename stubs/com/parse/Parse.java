/*
 * Stand-in for the Parse Android SDK's entry point. The game's online server is not reachable
 * here, so the server is the in-process one of ParseObject; initialize only keeps the application
 * context, through which every server call asks Android whether the device has a network.
 */
package com.parse;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Parse {
	private static Context context;

	/**
	 * Empty: pins work without it; the real SDK needs this first.
	 */
	public static void enableLocalDatastore(Context context) {
	}

	public static void initialize(Context context, String applicationId, String clientKey) {
		Parse.context = context.getApplicationContext();
	}

	/** Fails as the real client does when the device has no connected network. */
	static void checkNetwork() throws ParseException {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			throw new ParseException(ParseException.CONNECTION_FAILED, "i/o failure: no network");
		}
	}
}
