/*
 * Stand-in for the billing SDK, which no reachable registry serves; a billing service is not
 * rebuilt. Every payment answers unpaid. Only a test's own call to succeedNextPayment makes the
 * next payment succeed; nothing in the program calls it.
 */
package com.wanpu.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

public class PayConnect {
	private static PayConnect instance;
	private static int nextPayType;

	public static PayConnect getInstance(String appId, String pid, Context context) {
		return getInstance(context);
	}

	public static PayConnect getInstance(Context context) {
		if (instance == null) {
			instance = new PayConnect();
		}
		return instance;
	}

	/** For tests only: the next payment succeeds, paid with this pay type (1 to 4). */
	public static void succeedNextPayment(int payType) {
		nextPayType = payType;
	}

	/** This device's own id, read from the device. */
	public String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public void pay(final Context context, final String orderId, String userId, final float price,
			final String goodsName, String goodsDesc, String notifyUrl, final PayResultListener listener) {
		final int payType = nextPayType;
		nextPayType = 0;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (payType == 0) {
					listener.onPayFinish(context, orderId, -1, "支付未完成:本机无法连接支付服务", 0, price, goodsName);
				} else {
					listener.onPayFinish(context, orderId, 0, "支付成功", payType, price, goodsName);
				}
			}
		});
	}

	public void confirm(String orderId, int payType) {
	}

	public void closePayView(Context context) {
	}

	public void close() {
		instance = null;
	}
}
