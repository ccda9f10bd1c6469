/*
 * Returns the payment SDK's device id, which is used as this device's user id.
 */
package com.zentenex.pay;

import android.content.Context;

import com.wanpu.pay.PayConnect;

public class Device {

	public static String getUniqueId(Context context) {
		return PayConnect.getInstance(context).getDeviceId(context);
	}

}
