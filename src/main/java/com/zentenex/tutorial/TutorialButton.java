/*
 * Builds a tutorial menu button with white size-17 text at an absolute position, and lets buttons
 * share one bitmap array so only one needs to load it.
 */
package com.zentenex.tutorial;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.zentenex.bts.Button;
import com.zentenex.utils.PhoneUtils;

public class TutorialButton extends Button {
	 
	public TutorialButton(String text, float x, float y, float width, float height) {
		initHandler();
		initWithoutBmpAbsolutePos(text, x, y, width, height, true);
		enable();
		setTextColor(Color.WHITE);
		setTextSize(17);
	}

	public void loadBitmaps(){
		// Uses the button's own width and height, so run it after construction.
		bitmaps = PhoneUtils.loadButtonAbsoluteBmps(this.width, this.height);
	}
	
	public Bitmap[] getBitmaps(){
		return bitmaps;
	}
	
	public void setBitmaps(Bitmap[] bitmaps){
		this.bitmaps = bitmaps;
	}
}
