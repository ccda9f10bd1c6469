/*
 * Robolectric tests that drive the login screen's forms: register, log in, reset password, log
 * out, start a game with a friend, the pay prompt on the fourth game, the WeChat share, no-network
 * tips, the tutorial and Back. Each test builds a new LoginActivity through the UserSteps helpers
 * and makes its own users with registered or newName. It types into EditTexts by view id and taps
 * the heart view to submit. It then checks the tip text, which layout is shown, and which activity
 * was started next. Server data goes through Parse, as the query on "Pay" shows.
 */
package com.zentenex.mrjack;

import static com.zentenex.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.parse.ParseException;
import com.parse.ParseQuery;
import com.zentenex.pay.PayVo;
import com.zentenex.settings.SettingsVo;
import com.zentenex.tutorial.TutorialMainActivity;
import com.wanpu.pay.PayConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginScreenTest {

	/**
	 * Returns the current text of the EditText with this id; a view of any other type throws
	 * ClassCastException.
	 */
	private static String text(LoginActivity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void registerShowsLogInFormWithTheNewName() {
		LoginActivity activity = newPhone();
		String name = newName();
		register(activity, name, name + "@mail.test", "pw");
		// The success tip shows first, and the switch to the log-in form with the new name filled
		// in is only checked after 2100 ms of idling.
		assertEquals("注册成功", tip(activity));
		idle(2100);
		assertTrue(shows(activity, R.id.firstLoginLayout));
		assertEquals(name, text(activity, R.id.usernameFirstLogin));
	}

	@Test
	public void registerRefusesWhatTheCodeAndTheServerCheck() {
		String taken = registered("pw");
		LoginActivity activity = newPhone();
		register(activity, "", "a@mail.test", "pw");
		assertEquals("用户名不能为空", tip(activity));
		// "toolong" has seven characters, so the length tip is expected instead of a server check.
		register(activity, "toolong", "a@mail.test", "pw");
		assertEquals("用户名长度只能为2-5个字符", tip(activity));
		// Only the name and the confirm field are retyped, so the confirm value "other" is
		// compared against the password left in the form, which gives the mismatch tip.
		type(activity, R.id.reUsername, newName());
		type(activity, R.id.rePwdConfirm, "other");
		tapHeart(activity);
		assertEquals("两次输入密码不一致", tip(activity));
		// These two refusals need the server: taken is an existing user, and taken + "@mail.test"
		// is expected to be that user's email address.
		register(activity, taken, "new@mail.test", "pw");
		assertEquals("用户名已被注册过", tip(activity));
		register(activity, newName(), taken + "@mail.test", "pw");
		assertEquals("邮箱已被注册过", tip(activity));
		register(activity, newName(), "no-address", "pw");
		assertEquals("邮箱格式不正确", tip(activity));
		// The name field must still be enabled after all the refusals, so the form stays editable.
		assertTrue(activity.findViewById(R.id.reUsername).isEnabled());
	}

	@Test
	public void logInShowsStartGameForm() {
		String name = registered("secret");
		LoginActivity activity = logInScreenOnNewPhone(name);
		// A wrong password and an empty name are each refused before the correct pair logs in.
		logIn(activity, name, "wrong");
		assertEquals("用户名或密码不正确", tip(activity));
		logIn(activity, "", "secret");
		assertEquals("用户名不能为空", tip(activity));
		logIn(activity, name, "secret");
		assertEquals("登录成功", tip(activity));
		assertTrue(shows(activity, R.id.loginLayout));
		assertEquals(name, text(activity, R.id.username));
	}

	@Test
	public void resetPasswordAndGoBack() {
		String name = registered("pw");
		LoginActivity activity = logInScreenOnNewPhone(name);
		// The forgot-password button switches to the reset layout, and its back button returns to
		// the first log-in form.
		release(activity, R.id.forgetPwdBt);
		assertTrue(shows(activity, R.id.revokeLayout));
		assertEquals("点击重置", caption(activity));
		release(activity, R.id.revokeBackBt);
		assertTrue(shows(activity, R.id.firstLoginLayout));
		release(activity, R.id.forgetPwdBt);
		// An address no user has is refused, while the user's own address gets the success tip and
		// goes back to the log-in form.
		type(activity, R.id.pwdRevokeEmail, "nobody@mail.test");
		tapHeart(activity);
		assertEquals("邮箱不存在,请确认", tip(activity));
		type(activity, R.id.pwdRevokeEmail, name + "@mail.test");
		tapHeart(activity);
		assertEquals("重置成功,请查收邮箱", tip(activity));
		assertTrue(shows(activity, R.id.firstLoginLayout));
	}

	@Test
	public void logOutAndBack() {
		String name = registered("pw");
		LoginActivity activity = logInScreenOnNewPhone(name);
		logIn(activity, name, "pw");
		View logout = activity.findViewById(R.id.logoutBt);
		// The touches are dispatched by hand so that the pressed state can be checked between DOWN
		// and UP; both use the same time and the point (5, 5) on the button.
		long now = SystemClock.uptimeMillis();
		logout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(logout.isPressed());
		logout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		assertFalse(logout.isPressed());
		// The switch to the log-in form is only checked after 600 ms, and it comes with an empty
		// username.
		idle(600);
		assertTrue(shows(activity, R.id.firstLoginLayout));
		assertEquals("", text(activity, R.id.usernameFirstLogin));
		// The back button on the first log-in form returns to the logged-in form, where the name
		// is still set.
		release(activity, R.id.logoutBackBt);
		assertTrue(shows(activity, R.id.loginLayout));
		assertEquals(name, text(activity, R.id.username));
	}

	@Test
	public void startGameChecksTheFriendThenOpensTheGame() {
		String friend = registered("pw");
		String name = registered("pw");
		LoginActivity activity = logInOnNewPhone(name, "pw");
		// Four bad friend names are tried in turn (empty, the two-letter "ab", the user's own
		// name, and "zz999", which no test registers); each shows its tip and starts nothing.
		type(activity, R.id.friendName, "");
		tapHeart(activity);
		assertEquals("TA的昵称不能为空", tip(activity));
		type(activity, R.id.friendName, "ab");
		tapHeart(activity);
		assertEquals("昵称长度不能小于3", tip(activity));
		type(activity, R.id.friendName, name);
		tapHeart(activity);
		assertEquals("你和TA不能同名", tip(activity));
		type(activity, R.id.friendName, "zz999");
		tapHeart(activity);
		assertEquals("zz999不存在,请告知TA注册", tip(activity));
		assertNull(shadowOf(activity).getNextStartedActivity());
		type(activity, R.id.friendName, friend);
		tapHeart(activity);
		// Only a registered friend's name leads to GameActivity being started.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void startGameAfterLogInOnAnotherPhone() {
		String friend = registered("pw");
		String name = registered("pw");
		// Each log-in on a new phone stores its own SESSION_ID in the "settings" preferences, and
		// both values are read back for later use.
		String firstPhone = logInOnNewPhone(name, "pw").getSharedPreferences("settings", 0).getString("SESSION_ID", "");
		LoginActivity activity = logInOnNewPhone(name, "pw");
		String secondPhone = activity.getSharedPreferences("settings", 0).getString("SESSION_ID", "");
		// each phone starts a game in turn; the later one ends the other phone's session
		for (String session : new String[] { secondPhone, firstPhone, secondPhone }) {
			// Writing a saved SESSION_ID back makes this activity act as the phone that holds that
			// session.
			activity.getSharedPreferences("settings", 0).edit().putString("SESSION_ID", session).commit();
			type(activity, R.id.friendName, friend);
			tapHeart(activity);
			// playGame returns the LoginActivity to continue with, so activity is reassigned on
			// each pass.
			activity = playGame(activity);
		}
		// the second phone logged in again with its saved password, under a new session
		String session = activity.getSharedPreferences("settings", 0).getString("SESSION_ID", "");
		// The final session must be neither empty nor the second phone's old one.
		assertFalse(session.equals(secondPhone) || session.isEmpty());
	}

	@Test
	public void fourthNewGameAsksToPay() throws ParseException {
		String name = registered("pw");
		String[] friends = { registered("pw"), registered("pw"), registered("pw"), registered("pw") };
		LoginActivity activity = logInOnNewPhone(name, "pw");
		// Three games are played with three different friends; the fourth start is expected to be
		// refused with the pay tip and a payment toast, and to start no activity.
		for (int i = 0; i < 3; i++) {
			type(activity, R.id.friendName, friends[i]);
			tapHeart(activity);
			activity = playGame(activity);
		}
		type(activity, R.id.friendName, friends[3]);
		tapHeart(activity);
		assertEquals("请永久收藏游戏MrJack", tip(activity));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付未完成"));
		assertNull(shadowOf(activity).getNextStartedActivity());

		// With the payment hook primed, the same tap shows the VIP tip and stores exactly one Pay
		// record with this goods name and pay type.
		PayConnect.succeedNextPayment(2);
		tapHeart(activity);
		assertEquals("恭喜你,成为VIP用户,永久收藏MrJack", tip(activity));
		assertEquals(1, new ParseQuery<PayVo>("Pay").whereEqualTo("goodsName", "永久收藏MrJack")
				.whereEqualTo("payType", "支付宝").find().size());
		idle(2100);
		// The game only starts after 2100 ms of idling.
		assertNotNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void shareSendsTheServersTextToWeChat() throws ParseException {
		SettingsVo share = new SettingsVo();
		share.setKey("weixinShare");
		// The stored value contains "&", and the text sent to WeChat is expected to have a newline
		// in its place.
		share.setValue("来玩MrJack&一起推理");
		share.save();
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Installing a package named com.tencent.mm makes WeChat look installed to the package
		// manager.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
		String name = registered("pw");
		LoginActivity activity = logInOnNewPhone(name, "pw");
		release(activity, R.id.tellTABt);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("来玩MrJack\n一起推理", sent.getStringExtra("_wxtextobject_text"));
		// Deletes the server setting so that other tests do not read it; this is not reached if an
		// assertion above fails.
		share.delete();
	}

	@Test
	public void noNetworkMessageStays() {
		ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// A null active network means no connection at all.
		shadowOf(manager).setActiveNetworkInfo(null);
		LoginActivity activity = newPhone();
		idle(3000);
		assertEquals("当前网络不可用", tip(activity));
		register(activity, newName(), "a@mail.test", "pw");
		// The no-network tip is shown after 3000 ms and is still shown after a register attempt,
		// so that attempt does not replace it.
		assertEquals("当前网络不可用", tip(activity));
	}

	@Test
	public void aGameLostToTheNetworkShowsItsErrorBackOnTheLoginScreen() {
		String friend = registered("pw");
		LoginActivity activity = logInOnNewPhone(registered("pw"), "pw");
		type(activity, R.id.friendName, friend);
		tapHeart(activity);
		ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// The network is cut after the start tap but before the game activity is built, so the
		// game's own load fails.
		shadowOf(manager).setActiveNetworkInfo(null);
		GameActivity game = Robolectric.buildActivity(GameActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		idle(600);
		assertTrue(game.isFinishing());
		// The login screen built from the game's outgoing intent shows the game's error tip.
		LoginActivity back = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		assertEquals("网络不佳,请重试", tip(back));
	}

	@Test
	public void tutorialOpensFromTheScreen() {
		LoginActivity activity = newPhone();
		// A tap 20 px in from the heart's right edge, at half its height, opens the tutorial after
		// 700 ms.
		tap(heart(activity), heart(activity).getWidth() - 20, heart(activity).getHeight() / 2f);
		idle(700);
		assertEquals(TutorialMainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backQuits() {
		LoginActivity activity = newPhone();
		// Back is sent straight to onKeyDown, and on the login screen it finishes the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
