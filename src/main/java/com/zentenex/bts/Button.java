/*
 * Draws a rectangular text button and turns a tap into a deferred action. Setup through init, or
 * through an initWithoutBmp variant plus setBmps, fixes the bounds, the hit rectangle and a
 * centered text position. dealClick then arms a one-frame press animation. The next onDraw ends
 * that animation and posts the stored command to a Handler shared by all buttons. The disabled
 * flag gates clicks and picks which bitmap is drawn.
 */
package com.zentenex.bts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;

import com.zentenex.entity.Entity;
import com.zentenex.utils.PhoneUtils;

public class Button extends Entity {
	
	/**
	 * Shared by every Button and created by the first initHandler call, so commands are posted to
	 * that thread's looper.
	 */
	private static Handler hander;
	
	protected Bitmap[] bitmaps;
	protected RectF rectF;
	
	protected String text;
	protected float textX, textY;
	protected Paint textPaint;
	
	/**
	 * Buttons start disabled and only enable() clears this; until then the disabled bitmap is
	 * drawn.
	 */
	protected boolean isDisabled = true;
	
	
	protected boolean isAnimating=false;
	
	/**
	 * Number of onDraw calls the press animation lasts; with 1, the command is posted on the first
	 * frame after a click.
	 */
	private static int MAX_ANIMATE_FPS=1;
	private int currentAnimateFps=0;
	
	protected boolean isSmall = false;
	protected boolean isLittle = false;
	
	private Runnable command ;
	
	/**
	 * Leaves bounds, paint and bitmaps unset and does not create the Handler, so a subclass using
	 * it must call an init method and initHandler before drawing or handling clicks.
	 */
	public Button(){
		
	}
	public Button(String text, float baseX, float baseY, float baseWidth,
			float baseHeight, boolean isSmall) {
		init(text, baseX, baseY, baseWidth, baseHeight, isSmall);
		
		initHandler();
	}
	
	
	public static void initHandler(){
		if(hander==null){
			hander = new Handler();
		}
	}
	
	public void setCommand(Runnable command){
		this.command = command;
	}

	/**
	 * Takes position and size as given, unlike initWithoutBmp, which maps them through PhoneUtils;
	 * bitmaps must be supplied separately with setBmps.
	 */
	protected void initWithoutBmpAbsolutePos(String text, float baseX, float baseY, float baseWidth,
			float baseHeight, boolean isSmall) {
		this.text = text;
		
		this.x = baseX;
		this.y = baseY;
		this.width = baseWidth;
		this.height = baseHeight;
		
		rectF = new RectF(x,y,x + width, y + height);
		
		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
		
		setTextSize(20);
		
		
	}
	
	/**
	 * The centered position depends on the paint's size, so it is recomputed here; text, x, y,
	 * width and height must already be set.
	 */
	protected void setTextSize(int fontSize){
		textPaint.setTextSize(PhoneUtils.dip2px(fontSize));
		PointF pointF = getCenteredTextPos(textPaint,text, x, y,width,height);
		textX = pointF.x;
		textY = pointF.y;
	}
	
	protected void setTextColor(int color){
		textPaint.setColor(color);
	}
	
	protected void initWithoutBmp(String text, float baseX, float baseY, float baseWidth,
			float baseHeight, boolean isSmall) {
		this.text = text;
		
		this.x = PhoneUtils.getBaseX(baseX);
		this.y = PhoneUtils.getBaseY(baseY);
		this.width = PhoneUtils.getBaseX(baseWidth);
		this.height = PhoneUtils.getBaseY(baseHeight);
		
		rectF = new RectF(x,y,x + width, y + height);
		
		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
		
		setTextSize(20);
		
		
	}
	
	public void setBmps(Bitmap[] bitmaps){
		this.bitmaps = bitmaps;
	}
	
	
	/**
	 * Bitmaps are loaded from the unmapped base size, while the bounds use the mapped values.
	 */
	public  void init(String text, float baseX, float baseY, float baseWidth,
			float baseHeight, boolean isSmall) {
		
		initWithoutBmp( text,  baseX,  baseY,  baseWidth,
				 baseHeight,  isSmall) ;
		
		bitmaps = PhoneUtils.loadButtonBmps(baseWidth, baseHeight, isSmall);

		
	}
	
	
	/**
	 * Centers horizontally by half the leftover width, and vertically by lifting the baseline
	 * above the box bottom by half the spare height plus the font bottom. Example: a box at y 0
	 * with height 100, font height 20 and bottom 5 gives textY 100 - 40 - 5 = 55; width 100 and
	 * text width 40 give textX 30.
	 */
	public static PointF getCenteredTextPos(Paint paint, String text, float baseX, float baseY,
			float baseWidth, float baseHeight) {
		Paint.FontMetrics fm = paint.getFontMetrics();  
		float fontHeight = (float)Math.ceil(fm.descent - fm.ascent);  
		float textY = baseY + baseHeight - (baseHeight - fontHeight) / 2 -fm.bottom;   
		   
		float textWidth = paint.measureText(text, 0, text.length());  
		float textX = baseX + (baseWidth - textWidth) / 2;   
		return new PointF(textX,textY);
	}
	
	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		
		// While animating no bitmap is drawn, only the text, and each frame advances the counter.
		if(isAnimating){
			currentAnimateFps ++;
			
		}else{
			if (isDisabled) {
	            // Index 2 holds the disabled image and index 0 the normal one.
	            canvas.drawBitmap(bitmaps[2], x, y, paint);
	        } else {
	            canvas.drawBitmap(bitmaps[0], x, y, paint);
	        }
		}
		
		//动画结束时，执行命令
		if(currentAnimateFps>=MAX_ANIMATE_FPS){
			isAnimating = false;
			currentAnimateFps = 0;
			// The command runs later through the Handler rather than inside this draw call; with
			// no command set, a click only shows the animation.
			if(command!=null){
				hander.post(command);
			}
		}
		
		canvas.drawText(text, textX, textY, textPaint);
	}
	/**
	 * Replay mode draws the same as normal mode, while loading and game-over modes draw nothing.
	 */
	@Override
	public void drawShowPlay(Canvas canvas, Paint paint) {
		drawNormal(canvas,paint);
	}
	@Override
	public void drawLoading(Canvas canvas, Paint paint) {
		//do nothing
	}
	@Override
	public void drawUnSelectSkill(Canvas canvas, Paint paint) {
		onDraw(canvas,paint);
	}
	@Override
	public void drawNormal(Canvas canvas, Paint paint) {
		onDraw(canvas,paint);
	}
	@Override
	public void drawOver(Canvas canvas, Paint paint) {
		// do nothing
	}
	
	public boolean isClicked(float x, float y){
		return rectF.contains(x, y);
	}
	
	@Override
	public void dealClick(float x, float y) {
		// Only a hit on an enabled button starts the animation; resetting the counter restarts it
		// if an earlier press is still pending.
		if(isClicked(x,y) && !isDisabled){
			isAnimating = true;
			currentAnimateFps = 0;	
		}
	}
	
	@Override
	public void dealPress(float x, float y) {
		
	}
	@Override
	public void dealRelease(float x, float y) {
		
	}
	
	
	@Override
	public void dealNextLevel() {
	
	}

	public void setText(String string) {
		text = string;
	}
	
	
	public void enable(){
		isDisabled = false;
	}
}
