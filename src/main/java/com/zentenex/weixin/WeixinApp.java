/*
 * Registers the app with the WeChat SDK under the id from resources, and sends plain text messages
 * to a chat through it.
 */
package com.zentenex.weixin;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zentenex.mrjack.R;

/**
 * 微信分享：把邀请文字发给微信好友
 */
public class WeixinApp {

	private IWXAPI api;
	private String appId;

	public WeixinApp(Context context) {
		appId = context.getString(R.string.WIXIN_APP_PID);
		// 不做签名校验
		api = WXAPIFactory.createWXAPI(context, appId, false);
		api.registerApp(appId);
	}

	/**
	 * 以文字消息发送到微信
	 */
	public void sendResp(String text) {
		WXMediaMessage msg = new WXMediaMessage(new WXTextObject(text));
		msg.description = text;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction tag is unique to the millisecond, so a reply can be matched to this
		// request.
		req.transaction = "text" + System.currentTimeMillis();
		req.message = msg;
		// WXSceneSession sends to a chat with one contact rather than to Moments.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
}
