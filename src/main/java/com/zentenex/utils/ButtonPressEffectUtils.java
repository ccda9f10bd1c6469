/*
 * Gives an image button a darkened, pressed look while a finger is on it, and passes each touch
 * event on to the caller's listener.
 */
package com.zentenex.utils;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public class ButtonPressEffectUtils {

	/**
	 * 按下时按钮变暗，抬起或移出时恢复；每个事件都交给listener处理
	 */
	public static void setButtonStateChangeListener(final ImageButton button, final View.OnTouchListener listener) {
		button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					button.setPressed(true);
					button.setColorFilter(Color.argb(128, 0, 0, 0));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					button.setPressed(false);
					button.clearColorFilter();
					break;
				default:
					break;
				}
				// The listener's return value is ignored and true is always returned, so the
				// button consumes every touch itself.
				listener.onTouch(v, event);
				return true;
			}
		});
	}
}
