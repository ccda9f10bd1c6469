/*
 * Draws a boxed, two-line text area on a game canvas instead of using the EditText's own view
 * drawing. A white box is drawn at the given rectangle, and the message is drawn in black with a
 * 1/16 inset. Text is wrapped to at most two lines of up to 7/8 of the box width. A click inside
 * the box opens a system dialog containing an input field.
 */
package com.zentenex.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.EditText;

import com.zentenex.mrjack.GameActivity;
import com.zentenex.utils.PhoneUtils;

public class MyEditText extends EditText {

	/**
	 * Refers to the last constructed instance.
	 */
	public static MyEditText instance;
	private String msg;
	private Paint textPaint;
	private float textHeight;
	private float textWidth;
	private Paint dialogPaint = new Paint();
	private RectF rect;

	public MyEditText(Context context, float x, float y, float width, float height) {
		super(context);
		dialogPaint.setColor(Color.WHITE);
		dialogPaint.setAntiAlias(true);
		dialogPaint.setTextSize(PhoneUtils.dip2px(20));
		instance = this;
		rect = new RectF(x, y, x + width, y + height);
		// Wrapping width is 7/8 of the box, matching the 1/16 inset on the left.
		textWidth = 7 * width / 8;
		initTextPaint();
		msg = "";
	}
	
	private void initTextPaint(){
		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(PhoneUtils.dip2px(20));
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		textHeight = (float)Math.ceil((fm.descent - fm.ascent - fm.bottom));
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawRect(rect, dialogPaint);
		int row1MsgLen = getMaxLenMsgIndex(msg);
		// Only two rows are drawn. Anything past what fits on the second row is not shown.
		if (row1MsgLen < msg.length()){
			canvas.drawText(msg.substring(0, row1MsgLen), rect.left + rect.width() / 16, rect.top + rect.height() / 16 + textHeight, textPaint);
			String secondLine = msg.substring(row1MsgLen);
			int row2MsgLen = getMaxLenMsgIndex(secondLine);
			canvas.drawText(secondLine.substring(0, row2MsgLen), rect.left + rect.width() / 16, rect.top + rect.height() / 16 + 2 * textHeight, textPaint);
		} else {
			canvas.drawText(msg, rect.left + rect.width() / 16, rect.top + rect.height() / 16 + textHeight, textPaint);
		}
	}
	
	// Longest prefix that fits in textWidth; the whole length if no prefix fits
	private int getMaxLenMsgIndex(String msg) {
		// Tries prefixes from longest to shortest. An empty string returns 0, and a string whose
		// first character alone is too wide falls through to the full length, so draw puts it on
		// one unwrapped line.
		int maxLen = msg.length();
		while (maxLen >= 1){
			if (textPaint.measureText(msg.substring(0, maxLen)) <= textWidth){
				return maxLen;
			}
			maxLen--;
		}
		return msg.length();
	}

	public void dealClick(float x, float y) {
		boolean clickedOnMe = rect.contains(x, y);
		if (clickedOnMe){
			requestFocus();
			// Builds a fresh EditText inside the system dialog each time the box is clicked.
			new AlertDialog.Builder(GameActivity.instance)
					.setView(new EditText(GameActivity.instance)).show();
		}
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSuccess(boolean isSucess) {
		if (isSucess){
			// The two outcomes each load a fixed message, replacing any text set through setMsg.
			msg = "哈哈哈哈哈,我赢了噢,么么二要加油啊!";
		} else {
			msg = "靠!!!隐藏的这么深,又输了呜呜呜呜";
		}
	}

}
