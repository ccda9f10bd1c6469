/*
 * Drives the launch screen by showing one panel at a time from a single layout: registration,
 * first login, password reset, or the normal nickname panel. onCreate calls checkIsNeedRegister,
 * which shows registration when no username is stored locally. Otherwise it calls initLogin, which
 * picks the first-login or normal panel. Button touches post delayed panel switches onto the
 * shared main-thread handler. The public actions login, register, revokePwdEmail and startGame
 * check field text, report problems through the Heart tip view, and pass the server work to
 * ParseLoader.instance. A successful game start opens GameActivity.
 */
package com.zentenex.mrjack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.parse.ParseException;
import com.zentenex.network.ParseLoader;
import com.zentenex.settings.SettingsVo;
import com.zentenex.utils.ButtonPressEffectUtils;
import com.zentenex.utils.LocalFileManager;
import com.zentenex.utils.ParseUtils;
import com.zentenex.utils.PhoneUtils;
import com.zentenex.utils.ViberationManager;
import com.zentenex.view.Heart;
import com.zentenex.weixin.WeixinApp;
import com.wanpu.pay.PayConnect;

public class LoginActivity extends Activity{

	/**
	 * Static, so the loader built in the first onCreate is kept for later instances of this
	 * activity; the methods below reach the loader through ParseLoader.instance, not through this
	 * field.
	 */
	private static ParseLoader parseLoader = null;
	private static WeixinApp wixinApp = null;
	
	/**
	 * Tells initFirstLogin which step led to the first-login panel, which decides how the username
	 * field is filled and which field gets focus.
	 */
	public enum PageAction{
		Logout,
		Login,
		Not_Sure
	}
	
	/**
	 * Reassigned to the newest activity in each onCreate; doQuit passes it to PayConnect.
	 */
	public static LoginActivity instance;
	private ImageButton logoutBt;
	private ImageButton logoutBackBt;
	private ImageButton forgetPwdBt;
	private ImageButton revokeBackBt;
	private ImageButton tellTABt;
	
	/**
	 * Created in onCreate on the main thread; every delayed panel switch and the share action are
	 * posted here, so they run on the UI thread.
	 */
	private Handler handler;
	private EditText reUsername;
	private EditText pwdRevokeEmail;
	private EditText pwdFirstLogin;
	private EditText usernameFirstLogin;
	private EditText username;
	private EditText friendName;
	private EditText reEmail;
	private EditText rePwd;
	private EditText rePwdConfirm;
	
	private Heart heart;

	private LocalFileManager localFileManager;
	
	private ViberationManager viberationManager;
	
	private View revokeLayout;
	private View firstLogin;
	
	/**
	 * Default share text, used until the background fetch in initWinxinBt replaces it with a
	 * server setting.
	 */
	private String weixinShareMsg = String.format("发现一款双人对弈推理游戏,超好玩,向你挑战~\n%s\n(用浏览器打开下载)","http://game-download.example");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		
		PhoneUtils.initTutorial(this);
		viberationManager = new ViberationManager(this);
		localFileManager = new LocalFileManager(this);
		setContentView(R.layout.login);
		heart = (Heart)findViewById(R.id.heart);
		
		// Runs before the handler exists; this is fine because the listeners registered on the way
		// only touch handler when a button is released.
		checkIsNeedRegister();
		
		if (parseLoader == null) {
			parseLoader = new ParseLoader(this);
		}
		if (handler == null) {
			handler = new Handler();
		}
		
		// Opens the payment connection with ids from string resources; doQuit closes it again.
		PayConnect.getInstance(getString(R.string.APP_ID), getString(R.string.APP_PID), this);
		initWinxinBt();
	}
	
	// 返回主线程的handler
	public Handler getHandler() {
		return handler;
	}
	
	private void initWinxinBt() {
		// mrjack微信分享消息
		new Thread(new Runnable() {
			@Override
			public void run() {
				SettingsVo weiXinShare = null;
				try {
					weiXinShare = ParseLoader.instance.getWeiXinShareSettings();
				} catch (ParseException e) {}
				if (weiXinShare != null) {
					weixinShareMsg = ParseUtils.getMsgWithNewLine(weiXinShare.getValue());
				}
			}
		}).start();
		
		tellTABt = (ImageButton)this.findViewById(R.id.tellTABt);
		if (wixinApp == null) {
			wixinApp = new WeixinApp(this);
		}
		// Shares on release only; returning false leaves the touch unconsumed, so the view's
		// normal touch handling still runs.
		ButtonPressEffectUtils.setButtonStateChangeListener(tellTABt, new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								wixinApp.sendResp(weixinShareMsg);
							}
						});
					}
					return false;
				}
			});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// An empty stored error means nothing to report, so the tip stays as it was.
		String gameError = localFileManager.getGameError();
		if (!"".equals(gameError)) {
			heart.setTip(gameError);
		}
	}

	private boolean isFirstLogin() {
		return LocalFileManager.instance.isFirstLogin();
	}
	
	private void initLogin() {
		if (isFirstLogin()) {
			initFirstLogin(PageAction.Login);
		} else {
			initNormalLogin();
		}
	}
	
	/**
	 * Shows the first-login panel, hides the other two, and always clears the password, whichever
	 * action led here.
	 */
	private void initFirstLogin(PageAction action) {
		firstLogin = this.findViewById(R.id.firstLoginLayout);
		View loginLayout = this.findViewById(R.id.loginLayout);
		revokeLayout = this.findViewById(R.id.revokeLayout);
		firstLogin.setVisibility(View.VISIBLE);
		loginLayout.setVisibility(View.GONE);
		revokeLayout.setVisibility(View.GONE);
		
		usernameFirstLogin = (EditText)findViewById(R.id.usernameFirstLogin);
		pwdFirstLogin = (EditText)findViewById(R.id.pwdFirstLogin);
		
		pwdFirstLogin.setText("");
		/*
		 * action 行为 0 -- 注销操作  1 -- 登陆操作  2 -- 不清楚上一个具体动作
		 */
		if (action == PageAction.Logout) {
			// 1. 注销: 用户名框为空，光标在用户名框中
			usernameFirstLogin.setText("");
			usernameFirstLogin.requestFocus();
		} else if (action == PageAction.Login) {
			// 2. 登录: 填入保存的用户名，光标在密码框中
			String username = LocalFileManager.instance.getUsername();
			usernameFirstLogin.setText(username);
			pwdFirstLogin.requestFocus();
		} else {
			// 3. 不清楚上一个具体动作: 用户名非空时光标在密码框，否则在用户名框
			if (!"".equals(usernameFirstLogin.getText().toString())) {
				pwdFirstLogin.requestFocus();
			} else {
				usernameFirstLogin.requestFocus();
			}
		}
		
		// 设置提示语的作用
		heart.setUsageMode(Heart.Usage.LOGIN);
		
		forgetPwdBt = (ImageButton)findViewById(R.id.forgetPwdBt);
		ButtonPressEffectUtils.setButtonStateChangeListener(forgetPwdBt, new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The switch to the reset panel runs 500 ms after release, through the
					// handler.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							showPwdRevokeEmail();
						}
					}, 500);
				}
				return false;
			}
		});
		logoutBackBt = (ImageButton)findViewById(R.id.logoutBackBt);
		
		// A way back is offered only when a normal login already exists, that is, when
		// isFirstLogin is false.
		if (!isFirstLogin()) {
			logoutBackBt.setVisibility(View.VISIBLE);
			ButtonPressEffectUtils.setButtonStateChangeListener(logoutBackBt, new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								initNormalLogin();
							}
						}, 500);
					}
					return false;
				}
			});
		} else {
			logoutBackBt.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Needs revokeLayout and firstLogin to be set by initFirstLogin; it is reached only from the
	 * forget-password button wired there.
	 */
	private void showPwdRevokeEmail() {
		revokeLayout.setVisibility(View.VISIBLE);
		firstLogin.setVisibility(View.GONE);
		heart.setUsageMode(Heart.Usage.EMAIL_REVOKE);
		
		revokeBackBt = (ImageButton)findViewById(R.id.revokeBackBt);
		ButtonPressEffectUtils.setButtonStateChangeListener(revokeBackBt, new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							initFirstLogin(PageAction.Not_Sure);
						}
					}, 500);
				}
				return false;
			}
		});
	}
	
	/**
	 * Uses the revokeLayout field set in checkIsNeedRegister. The stored username is shown
	 * read-only and the last friend nickname is prefilled.
	 */
	private void initNormalLogin() {
		View firstLogin = this.findViewById(R.id.firstLoginLayout);
		View loginLayout = this.findViewById(R.id.loginLayout);
		firstLogin.setVisibility(View.GONE);
		revokeLayout.setVisibility(View.GONE);
		loginLayout.setVisibility(View.VISIBLE);
		
		username = (EditText)this.findViewById(R.id.username);
		friendName = (EditText)this.findViewById(R.id.friendName);
		
		String usernameStr = localFileManager.getUsername();
		String friendNameStr = localFileManager.getFriendname();
		
		username.setText(usernameStr);
		friendName.setText(friendNameStr);
		username.setEnabled(false);
		
		// 设置提示语的作用
		heart.setUsageMode(Heart.Usage.GAME);
		
		logoutBt = (ImageButton)findViewById(R.id.logoutBt);
		ButtonPressEffectUtils.setButtonStateChangeListener(logoutBt, new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							initFirstLogin(PageAction.Logout);
						}
					}, 500);
				}
				return false;
			}
		});
	}
	
	private void initRegister() {
		reUsername = (EditText)findViewById(R.id.reUsername);
		reEmail = (EditText)findViewById(R.id.reEmail);
		rePwd = (EditText)findViewById(R.id.rePwd);
		rePwdConfirm = (EditText)findViewById(R.id.rePwdConfirm);
		
		heart.setUsageMode(Heart.Usage.REGISTER);
	}
	
	/**
	 * Reached from both the back key and onDestroy, so it can run more than once for one activity.
	 */
	private void doQuit() {
		PayConnect.getInstance(instance).close();
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		doQuit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and quits the screen instead of using the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doQuit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * An empty stored username means nobody has registered on this device, so the registration
	 * fields are shown; any other value goes to the login flow.
	 */
	public void checkIsNeedRegister() {
		String usernameStr = localFileManager.getUsername();
		View loginLayout = this.findViewById(R.id.loginLayout);
		View firstLoginLayout = this.findViewById(R.id.firstLoginLayout);
		View usernameLayout = this.findViewById(R.id.usernameLayout);
		View passwordLayout = this.findViewById(R.id.passwordLayout);
		revokeLayout = this.findViewById(R.id.revokeLayout);
		if ("".equals(usernameStr)) {
			// 显示用户注册
			usernameLayout.setVisibility(View.VISIBLE);
			passwordLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
			firstLoginLayout.setVisibility(View.GONE);
			revokeLayout.setVisibility(View.GONE);
			
			initRegister();
		} else {
			// 显示登录界面
			usernameLayout.setVisibility(View.GONE);
			passwordLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
			initLogin();
		}
	}
	
	/**
	 * Saving the new username makes later checkIsNeedRegister calls choose login; initLogin then
	 * decides between the first-login and normal panels.
	 */
	private void initAfterRegister() {
		String username = reUsername.getText().toString();
		LocalFileManager.instance.save(username);
		View loginLayout = this.findViewById(R.id.loginLayout);
		View usernameLayout = this.findViewById(R.id.usernameLayout);
		View passwordLayout = this.findViewById(R.id.passwordLayout);
		usernameLayout.setVisibility(View.GONE);
		passwordLayout.setVisibility(View.GONE);
		loginLayout.setVisibility(View.VISIBLE);
		
		initLogin();
	}
	
	public void revokePwdEmail() {
		pwdRevokeEmail = (EditText)findViewById(R.id.pwdRevokeEmail);
		String email = pwdRevokeEmail.getText().toString();
		// Only emptiness is checked; the address format is left to the server call.
		if ("".equals(email)) {
			heart.setTip("邮箱不能为空");
		} else {
			revokePwdEmail(email);
		}
	}
	
	public void login() {
		// The fields are assigned in initFirstLogin, so this must only be called while the
		// first-login panel has been set up.
		String username = usernameFirstLogin.getText().toString();
		String pwd = pwdFirstLogin.getText().toString();
		if ("".equals(username)) {
			heart.setTip("用户名不能为空");
		} else if ("".equals(pwd)) {
			heart.setTip("密码不能为空");
		} else {
			login(username, pwd);
		}
	}
	
	/**
	 * Shows the VIP tip and locks both nickname fields for 2000 ms. It then unlocks them and
	 * starts the game with their text, skipping the checks in startGame().
	 */
	public void startGameVip() {
		heart.setTip("恭喜你,成为VIP用户,永久收藏MrJack");
		username.setEnabled(false);
		friendName.setEnabled(false);
		// 延迟2秒后开始游戏
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String username = LoginActivity.this.username.getText().toString();
				String friendName = LoginActivity.this.friendName.getText().toString();
				LoginActivity.this.username.setEnabled(true);
				LoginActivity.this.friendName.setEnabled(true);
				startGame(username, friendName);
			}
		}, 2000);
	}
	
	/**
	 * Checks run in order. For example, "ab" and "cdef" fail the minimum length of 3; "abc" and
	 * "abc" pass the length check but are rejected as the same name.
	 */
	public void startGame() {
		String username = this.username.getText().toString();
		String friendName = this.friendName.getText().toString();
		if ("".equals(username)) {
			heart.setTip("你的昵称不能为空");
		} else if ("".equals(friendName)) {
			heart.setTip("TA的昵称不能为空");
		} else if (username.length() >= 3 && friendName.length() >= 3) {
			if (username.equals(friendName)) {
				heart.setTip("你和TA不能同名");
			} else {
				startGame(username, friendName);
			}
		} else {
			heart.setTip("昵称长度不能小于3");
		}
	}
	
	/**
	 * Username length must be 2 to 5, so "abcdef" (6) is rejected. Email is only checked for
	 * emptiness, and the password must equal its confirmation exactly.
	 */
	public void register() {
		String username = reUsername.getText().toString();
		String email = reEmail.getText().toString();
		String pwd = rePwd.getText().toString();
		String pwdConfirm = rePwdConfirm.getText().toString();
		
		if ("".equals(username)) {
			heart.setTip("用户名不能为空");
		} else if (username.length() < 2 || username.length() > 5) {
			heart.setTip("用户名长度只能为2-5个字符");
		} else if ("".equals(email)) {
			heart.setTip("邮箱不能为空");
		} else if ("".equals(pwd)) {
			heart.setTip("密码不能为空");
		} else if (!pwdConfirm.equals(pwd)) {
			heart.setTip("两次输入密码不一致");
		} else {
			register(username, pwd, email);
		}
		
	}

	private void enableRegister(boolean isEnable) {
		reUsername.setEnabled(isEnable);
		reEmail.setEnabled(isEnable);
		rePwd.setEnabled(isEnable);
		rePwdConfirm.setEnabled(isEnable);
	}
	
	/**
	 * The fields stay disabled until registerSuccess or registerFail enables them again; the
	 * outcome arrives through those callbacks, not a return value.
	 */
	private void register(String username, String pwd, String email) {
		enableRegister(false);
		ParseLoader.instance.register(username, pwd, email);
	}
	
	/**
	 * ParseLoader.login returns an empty string on success and a message otherwise. On success the
	 * username is saved with an empty second value and the normal panel is shown.
	 */
	private void login(String username, String pwd) {
		String loginFailInfo = ParseLoader.instance.login(username, pwd);
		if (!"".equals(loginFailInfo)) {
			heart.setTip(loginFailInfo);
			ViberationManager.instance.cancel();
		} else {
			heart.setTip("登录成功");
			LocalFileManager.instance.save(username, "");
			initNormalLogin();
		}
	}
	
	private void revokePwdEmail(String email) {
		// Same convention as login: an empty result means the reset mail was sent, and any text is
		// shown as the error.
		String revokePwdInfo = ParseLoader.instance.revokePwd(email);
		if (!"".equals(revokePwdInfo)) {
			heart.setTip(revokePwdInfo);
			ViberationManager.instance.cancel();
		} else {
			heart.setTip("重置成功,请查收邮箱");
			initFirstLogin(PageAction.Not_Sure);
		}
	}
	
	/**
	 * Waits 2000 ms so the success tip can be read, then unlocks the fields and switches to login.
	 */
	public void registerSuccess() {
		heart.setTip("注册成功");
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				enableRegister(true);
				initAfterRegister();
			}
		}, 2000);
	}
	
	public void registerFail(String msg) {
		enableRegister(true);
		heart.setTip(msg);
		ViberationManager.instance.cancel();
	}
	
	/**
	 * Vibration starts before the call. A non-empty message stops it and is shown, unless it is
	 * exactly "异地登录:", which is handled like success and opens GameActivity.
	 */
	private void startGame(String username, String friendName) {
		ViberationManager.instance.beatRepeating();
		String loginFailInfo = ParseLoader.instance.startGame(username, friendName);
		if (!"".equals(loginFailInfo) && !"异地登录:".equals(loginFailInfo)) {
			heart.setTip(loginFailInfo);
			ViberationManager.instance.cancel();
		} else {
			startGameSucess();
		}
	}

	private void startGameSucess() {
		Intent intent = new Intent();
		intent.setClass(this, GameActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Stops any running vibration whenever the screen leaves view, including after GameActivity
	 * opens.
	 */
	@Override
	protected void onStop() {
		ViberationManager.instance.cancel();
		super.onStop();
	}
	
	/**
	 * Returns true without adding items, so the options menu stays empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
