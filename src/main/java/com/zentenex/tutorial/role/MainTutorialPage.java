/*
 * A page whose show() starts TutorialMainActivity and finishes TutorialRoleActivity instead of
 * showing child entities.
 */
package com.zentenex.tutorial.role;

import android.content.Intent;

import com.zentenex.tutorial.TutorialMainActivity;

public class MainTutorialPage extends Page {

	public MainTutorialPage(int index) {
		super(index);
	}

	@Override
	public void show() {
		Intent intent = new Intent();
		intent.setClass(TutorialRoleActivity.instance, TutorialMainActivity.class);
		TutorialMainActivity.instance.startActivity(intent);
		TutorialRoleActivity.instance.finish();
	}
}
