/*
 * Stand-in for the billing SDK's result listener (see PayConnect): told how a payment ended,
 * result 0 meaning paid.
 */
package com.wanpu.pay;

import android.content.Context;

public interface PayResultListener {
	void onPayFinish(Context payViewContext, String orderId, int payResult, String payDescription,
			int payType, float price, String goodsName);
}
