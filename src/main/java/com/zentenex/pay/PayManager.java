/*
 * Puts a one-time payment in front of the game. checkIsNeedPay gets the device id and skips
 * payment while the game is in free trial or once that id has already paid. Otherwise it opens the
 * payment SDK's pay view. When a payment callback reports success, the code confirms the order,
 * closes the pay view, saves the purchase through ParseLoader with a readable pay-type label, and
 * then runs the caller's afterPay continuation.
 */
package com.zentenex.pay;

import android.content.Context;
import android.widget.Toast;

import com.parse.ParseException;
import com.zentenex.mrjack.LoginActivity;
import com.zentenex.network.ParseLoader;
import com.zentenex.settings.SettingsVo;
import com.wanpu.pay.PayConnect;
import com.wanpu.pay.PayResultListener;

public class PayManager {

	// 1:银行卡;2:支付宝;3:充值卡;4:财付通
	private static final String[] PayType = { "银行卡", "支付宝", "充值卡", "财付通" };

	/**
	 * value is a 1-based pay type code, so code 2 maps to index 1; any code outside 1..4 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getPayType(int value) {
		return PayType[value - 1];
	}

	/**
	 * Returns true only when the pay view was opened. Payment finishes later, so a completed
	 * purchase is signalled by afterPay, not by this return value.
	 */
	public static boolean checkIsNeedPay(Context context, Runnable afterPay) throws ParseException {
		boolean result = false;
		String userId = Device.getUniqueId(context);
		boolean isGameFreeTry = ParseLoader.instance.isGameFreeTry();
		if (!isGameFreeTry) {
			boolean isHavePayed = ParseLoader.instance.isUserPayed(userId);
			if (!isHavePayed) {
				pay(context, userId, afterPay);
				result = true;
			}
		}

		return result;

	}

	/**
	 * The order id joins the user id and the current time, such as "abc_12345", so repeated
	 * attempts from one device get different ids.
	 */
	private static void pay(final Context context, final String userId, final Runnable afterPay) throws ParseException {
		// 获取orderId
		final String orderId = userId + "_" + System.currentTimeMillis();
		// 获取价格
		SettingsVo paySettingsVo = ParseLoader.instance.getPaySettings();
		// The price is the pay setting's value string; a non-numeric value makes parseFloat throw
		// NumberFormatException.
		float price = Float.parseFloat(paySettingsVo.getValue());
		String goods_name = "成为星海游戏社VIP,永久收藏MrJack";
		String notify_url = "";
		PayConnect.getInstance(context).pay(context, orderId, userId, price, "永久收藏MrJack", goods_name, notify_url,
				new PayResultListener() {

					@Override
					public void onPayFinish(Context payViewContext, String order_id, int pay_result, String pay_description,
							int price_type, float goods_price, String goods_name) {
						// Only a pay_result of 0 counts as success; any other result only shows
						// the SDK's description.
						if (pay_result == 0) {
							Toast.makeText(LoginActivity.instance, pay_description + "：" + goods_price + "元", Toast.LENGTH_LONG)
									.show();

							// Confirmation uses the orderId built before paying, not the order_id
							// passed to the callback.
							PayConnect.getInstance(LoginActivity.instance).confirm(orderId, price_type);
							PayConnect.getInstance(LoginActivity.instance).closePayView(payViewContext);

							// 存储
							try {
								ParseLoader.instance.saveUserPayed(userId, order_id, goods_price, goods_name,
										PayManager.getPayType(price_type));
							} catch (ParseException e) {

							}
							// afterPay runs after the save attempt, whether or not saving threw.
							afterPay.run();
						} else {
							Toast.makeText(LoginActivity.instance, pay_description, Toast.LENGTH_LONG).show();
						}
					}
				});
	}

}
