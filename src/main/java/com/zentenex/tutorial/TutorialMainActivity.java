/*
 * Hosts the Tutorial view full screen, starts its typing 500 ms after creation, and stops typing
 * when the user leaves or presses back, returning to LoginActivity on back.
 */
package com.zentenex.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.zentenex.mrjack.LoginActivity;

public class TutorialMainActivity extends Activity {

	private Tutorial tutorial;
	public static TutorialMainActivity instance;
	/**
	 * Static and created only on the first onCreate, then shared by later instances; Tutorial
	 * posts its back-game runnables here.
	 */
	private static Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		if (handler == null) {
			handler = new Handler();
		}
		
		// Window features must be requested before setContentView adds the view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		tutorial = new Tutorial(this);

		setContentView(tutorial);
		
		// The delay is posted on LoginActivity's handler, so that activity's instance must already
		// exist.
		LoginActivity.instance.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				tutorial.startType();
			}
		},500l);
	}
	
	public Handler getHandler(){
		return handler;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			tutorial.stopType();
			jumpToLoginActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void jumpToLoginActivity() {
		Intent intent = new Intent();
		intent.setClass(TutorialMainActivity.instance, LoginActivity.class);
		TutorialMainActivity.instance.startActivity(intent);
		finish();
	}
	
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		tutorial.stopType();
	}

}
