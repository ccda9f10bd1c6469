/*
 * Draws a centered prompt box one third of the screen in each dimension, with an inline text area
 * across its top and confirm and cancel buttons in its lower half. Each button reports its result
 * to DialogForeground.instance through setConfirmed, and then runs any command supplied by the
 * caller. Drawing and clicks are passed down to the three children.
 */
package com.zentenex.dialogs;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zentenex.bts.Button;
import com.zentenex.mrjack.GameActivity;
import com.zentenex.utils.PhoneUtils;

public class PromptDialog extends Dialog{
	
	private Paint dialogPaint;
	private Button confirmBt, cancelBt;
	protected String confirmBtName, cancelBtName;
	private MyEditText editText;
	private Paint textPaint;
	
	public PromptDialog(float fullWidth, float fullHeight, 
			String confirmBtName, String cancelBtName){
		this.confirmBtName = confirmBtName;
		this.cancelBtName = cancelBtName;
		// Example: a 1200x720 screen gives a 400x240 box at (400, 240). The edit area then spans y
		// 255 to 351, and the buttons span y 390 to 450, so they do not overlap.
		this.baseWidth = fullWidth / 3;
		this.baseHeight = fullHeight / 3;
		this.baseX = (fullWidth - baseWidth) / 2;
		this.baseY = (fullHeight - baseHeight) / 2;
		initBts();
		initForePaint();
		initTextPaint();
		initEditText();
	}
	
	@Override
	public void setWaitTips(String waitTips) {
		//空实现,prompt不允许设置等待tips
	}
	
	@Override
	public void setConfirmCommand(final Runnable runnable){
		// Replaces the default command from initBts, so setConfirmed(true) is re-added before the
		// caller's runnable.
		confirmBt.setCommand(new Runnable() {
			@Override
			public void run() {
				DialogForeground.instance.setConfirmed(true);
				runnable.run();
			}
		});
	}
	
	@Override
	public void setCancelCommand(final Runnable runnable){
		cancelBt.setCommand(new Runnable() {
			@Override
			public void run() {
				DialogForeground.instance.setConfirmed(false);
				runnable.run();
			}
		});
	}
	
	private void initBts(){
		// Both buttons are a quarter of the box wide and tall and share a row starting 5/8 down.
		// Confirm sits at 1/8 across and cancel at 5/8 across. Positions are passed through
		// PhoneUtils.getOriginX/getOriginY before reaching Button.
		confirmBt = new Button(confirmBtName, 
				PhoneUtils.getOriginX(baseX + baseWidth / 8),
				PhoneUtils.getOriginY(baseY + 5 * baseHeight / 8), 
				PhoneUtils.getOriginX(baseWidth / 4),
				PhoneUtils.getOriginY(baseHeight / 4), true);
		cancelBt = new Button(cancelBtName, 
				PhoneUtils.getOriginX(baseX + 5 * baseWidth / 8),
				PhoneUtils.getOriginY(baseY + 5 * baseHeight / 8), 
				PhoneUtils.getOriginX(baseWidth / 4),
				PhoneUtils.getOriginY(baseHeight / 4), true);
		confirmBt.enable();
		cancelBt.enable();
		// Default commands only record the result, and apply until setConfirmCommand or
		// setCancelCommand replaces them.
		confirmBt.setCommand(new Runnable() {
			@Override
			public void run() {
				DialogForeground.instance.setConfirmed(true);
			}
		});
		cancelBt.setCommand(new Runnable() {
			@Override
			public void run() {
				DialogForeground.instance.setConfirmed(false);
			}
		});
	}
	
	private void initEditText(){
		// The edit box uses the same 1/16 inset and 7/8 width as its own text layout, and covers
		// the top 2/5 of the box height.
		editText = new MyEditText(GameActivity.instance,
				baseX + baseWidth / 16, 
				baseY + baseHeight / 16, 
				7 * baseWidth / 8, 
				2 * baseHeight / 5);
	}
	
	private void initForePaint(){
		dialogPaint = new Paint();
		dialogPaint.setColor(Color.rgb(31, 61, 71));
		dialogPaint.setAntiAlias(true);
		dialogPaint.setTextSize(PhoneUtils.dip2px(20));
	}
	
	private void initTextPaint(){
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(PhoneUtils.dip2px(20));
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint){
		// Drawn first, so the edit area and the buttons appear on top of it.
		canvas.drawRect(baseX, baseY, baseX + baseWidth, baseY + baseHeight, dialogPaint);
		editText.draw(canvas);
		confirmBt.onDraw(canvas, paint);
		cancelBt.onDraw(canvas, paint);
	}
	
	@Override
	public void dealClick(float x, float y) {
		// The click is offered to all three children in turn with no early return. Each child
		// decides for itself whether the point hits it.
		confirmBt.dealClick(x, y);
		cancelBt.dealClick(x, y);
		editText.dealClick(x, y);
	}
}
