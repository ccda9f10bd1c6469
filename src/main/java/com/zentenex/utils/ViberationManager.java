/*
 * Wraps the system Vibrator; each new instance replaces the static instance, so callers reach the
 * most recently constructed one.
 */
package com.zentenex.utils;

import android.content.Context;
import android.os.Vibrator;

public class ViberationManager {
	public static ViberationManager instance;
	private Vibrator vibrator ;
	private long []heartBeatPattern;
	public ViberationManager(Context context) {
		vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		heartBeatPattern = new long[] {800, 50, 400, 30};
		instance = this;
	}
	/**
	 * 震动 0.1 秒
	 */
	public void beatOnce() {
		vibrator.vibrate(100);
	}
	/**
	 * 重复震动
	 */
	public void beatRepeating() {
		// Waits 800 ms, vibrates 50 ms, pauses 400 ms and vibrates 30 ms; repeat index 2 then
		// loops the 400 and 30 steps until cancel.
		vibrator.vibrate(heartBeatPattern, 2);
	}
	/**
	 * 取消震动
	 */
	public void cancel() {
		vibrator.cancel();
	}
}
