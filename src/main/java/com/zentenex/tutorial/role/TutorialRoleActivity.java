/*
 * Hosts the tutorial view full screen without a title bar. It starts on the page given by the
 * "btnIndex" intent extra, or on page 0 when that extra is absent.
 */
package com.zentenex.tutorial.role;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class TutorialRoleActivity extends Activity {
	
	private TutorialRole tutorialRole;
	public static TutorialRoleActivity instance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TutorialRoleActivity.instance = this;
 		// Window features must be requested before setContentView, so the view is attached last.
 		requestWindowFeature(Window.FEATURE_NO_TITLE);
 		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                 				  WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		
 		int btnIndex = getIntent().getIntExtra("btnIndex", 0);
 		
		tutorialRole = new TutorialRole(btnIndex, this);
		setContentView(tutorialRole);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int key = event.getKeyCode();
		return super.onKeyDown(keyCode,event);
	}
}
