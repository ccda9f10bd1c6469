/*
 * Stand-in for the Parse Android SDK's crash reporting switch. The in-process server stand-in
 * collects no crash reports, so enabling it changes nothing.
 */
package com.parse;

import android.content.Context;

public class ParseCrashReporting {
	public static void enable(Context context) {
	}
}
