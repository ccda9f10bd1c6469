/*
 * Shows the innocent cards as a strip that slides in from the left. A rightward fling that starts
 * inside an arrow hotspot, or a call to showInnocent, starts a three-phase animation: slide right,
 * hold, then slide back twice as fast. Each onDraw both draws and advances that state. The arrow
 * marker is drawn whenever innocents exist and moves with the strip. The local player's role picks
 * the hotspot, the arrow and the row (lower for the Jack, upper otherwise), and whether each card
 * gets its own image or all get the last one.
 */
package com.zentenex.bts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.galvitec.logic.GameMap;
import com.zentenex.cards.RoleSkillCardBar;
import com.zentenex.entity.Background;
import com.zentenex.entity.Entity;
import com.zentenex.entity.GameEngine;
import com.zentenex.entity.LeftBar;
import com.zentenex.entity.TipText;
import com.zentenex.network.IGameInitial;
import com.zentenex.utils.PhoneUtils;

public class ShowJackInnocentBt extends Entity {
	public static ShowJackInnocentBt instance;
	
	private boolean isShowingJackInnocent=false;
	private int showJackInnocentFPS=0;
	private int holdJackInnocentFPS=0;
	
	/**
	 * Frames spent sliding per card, so the slide-in lasts 27 times the card count.
	 */
	private static int MOVE_SPEED_FPS=27;
	
	/**
	 * Static and recomputed from the current card count at the start of each showing, so all
	 * instances share them.
	 */
	private static int MOVE_MAX_FPS;
	private static int HOLD_MAX_FPS;

	private float BASE_X;
	private float BASE_Y;
	
	
	private float currentOffset;
	
	
	/**
	 * Evaluated once when the class loads, so PhoneUtils must be able to map coordinates by then.
	 */
	public final static float DOWN_Y = PhoneUtils.getBaseY((425));
	
	private float[] points;
	
	private RectF rect;
	
	public enum MoveStatus{
		LEFT_TO_RIGHT,HOLD,RIGHT_TO_LEFT
	}
	/**
	 * Current phase of the slide; set to LEFT_TO_RIGHT whenever a showing starts or ends.
	 */
	private MoveStatus isBackNow = MoveStatus.LEFT_TO_RIGHT;
	
	

	private LeftBar leftBar = LeftBar.getInstance();
	
	private Paint myPaint;
	
	
	
	public ShowJackInnocentBt(){
		
		myPaint = new Paint();
	    myPaint.setColor(Color.RED);  
	    myPaint.setStrokeJoin(Paint.Join.ROUND);  
	    myPaint.setStrokeCap(Paint.Cap.ROUND);  
	    myPaint.setAntiAlias(true);  
	    myPaint.setStrokeWidth(PhoneUtils.dip2px(5));  

	    init();
	    
	    instance =this;
	}
	
	
	/**
	 * Reads the role at construction, so GameEngine.engine must already be set.
	 */
	private void init(){
		 IGameInitial gameInitial = GameEngine.engine.getGameInitial();
		 
		 if(gameInitial.isMySelfJack()){
			 initDownPoints();
		 }else{
			 initUpPoints();
		 }
	}

	private void initUpPoints() {
		// Three points drawn as two red strokes forming a right-pointing chevron; the rect around
		// it is the fling hotspot.
		points = new float[6];		
		//上箭头	
		points[0]=PhoneUtils.getBaseX(154);
		points[1]=PhoneUtils.getBaseY(18);
		points[2]=PhoneUtils.getBaseX(180);
		points[3]=PhoneUtils.getBaseY(44);
		points[4]=PhoneUtils.getBaseX(154);
		points[5]=PhoneUtils.getBaseY(70);
	    

		rect = new RectF();
		rect.set(PhoneUtils.getBaseX(154), PhoneUtils.getBaseY(18), PhoneUtils.getBaseX(229), PhoneUtils.getBaseY(103));
		
		BASE_Y = Background.BACKGROUND_BASE_Y;
	}

	private void initDownPoints() {
		points = new float[6];		
		//下箭头
		points[0]=PhoneUtils.getBaseX(154);
		points[1]=PhoneUtils.getBaseY(458);
		points[2]=PhoneUtils.getBaseX(180);
		points[3]=PhoneUtils.getBaseY(484);
		points[4]=PhoneUtils.getBaseX(154);
		points[5]=PhoneUtils.getBaseY(510);

		rect = new RectF();
		rect.set(PhoneUtils.getBaseX(154), PhoneUtils.getBaseY(425), PhoneUtils.getBaseX(229), PhoneUtils.getBaseY(510));
		
		BASE_Y = DOWN_Y;
	}
	
	
	@Override
	protected void dealFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// The fling's start point is tested, not its end, so the swipe must begin on the arrow.
		float x = e1.getX() ;
        float y = e1.getY();
        
		if(isNeedShowing( x,  y,  velocityX,  velocityY)){
			showInnocent();
		}
	
	}


	/**
	 * Calling this directly, even mid-showing, restarts the slide from the left; the fling path
	 * refuses while a showing is running.
	 */
	public void showInnocent(){
		isShowingJackInnocent = true;
        showJackInnocentFPS = 0;
        holdJackInnocentFPS = 0;
        isBackNow = MoveStatus.LEFT_TO_RIGHT;
        showTips();
	}
	private void showTips(){
		IGameInitial gameInitial = GameEngine.engine.getGameInitial();
		if(gameInitial.isMySelfJack()){
			TipText.instance.setForAWhile("查看自己无罪底牌...");
		}else{
			TipText.instance.setForAWhile("偷窥对方底牌数量...");
		}
		
	}
	
	private boolean isNeedShowing(float x, float y, float velocityX, float velocityY) {
		
		// A positive velocityX means a rightward fling; it is ignored while a showing is running
		// or while the skill card bar is showing.
		return rect.contains(x, y)
				&& velocityX>0
				&& !isShowingJackInnocent 
				&& !RoleSkillCardBar.instance.isShowing();

	}

	public boolean isShowing(){
		return isShowingJackInnocent;
	}
	
	
	
	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		
		IGameInitial gameInitial = GameEngine.engine.getGameInitial();
		
		byte[] innocentsForJack =  gameInitial.getInnocentsForJack();
		int size = innocentsForJack.length;
		
		
		
		// The arrow is hidden in replay mode and when there are no innocents.
		if(size>0 && !GameEngine.engine.isShowPlayMode()){
			//显示自己的无罪标记	
			drawMySelfEnabled(canvas);
		}
		if(!isShowingJackInnocent)
			return ;
		
		// On the first frame the strip is placed one full strip width to the left, and each frame
		// moves it by one card width divided by 27. Example: 3 cards give MOVE_MAX_FPS 81 and
		// HOLD_MAX_FPS 27, and after 81 frames the offset cancels BASE_X exactly.
		if(showJackInnocentFPS == 0 ){
			BASE_X =  -PhoneUtils.getBaseX(GameMap.INNOCENT_BG_WIDTH)*size;
			MOVE_MAX_FPS = MOVE_SPEED_FPS*size;
			HOLD_MAX_FPS=MOVE_MAX_FPS/3;
			
			currentOffset = -BASE_X / MOVE_MAX_FPS;
		}
	
		
		//显示无罪牌
		drawJackInnocentCards(canvas, paint,
				innocentsForJack, gameInitial);
		
		if(isBackNow == MoveStatus.LEFT_TO_RIGHT){
			showJackInnocentFPS ++;
		}else if(isBackNow == MoveStatus.RIGHT_TO_LEFT){
			// The return moves two frames at a time and can skip past 0, hence the <= 0 end test
			// below: from 81 it goes 79, 77, ... 1, -1.
			showJackInnocentFPS -= 2;
		}else{
			holdJackInnocentFPS ++;
		}
		if(showJackInnocentFPS == MOVE_MAX_FPS){
			isBackNow = MoveStatus.HOLD;
		}else if(showJackInnocentFPS <=0){
			isShowingJackInnocent = false;
			showJackInnocentFPS =0;
			isBackNow = MoveStatus.LEFT_TO_RIGHT;	
		}
		// Counts only during HOLD; reaching the limit starts the return and resets the counter for
		// the next showing.
		if(holdJackInnocentFPS==HOLD_MAX_FPS){
			isBackNow = MoveStatus.RIGHT_TO_LEFT;
			holdJackInnocentFPS = 0;
		}
	}
	/**
	 * The arrow shifts by the same frame offset as the cards, so it rides along during a showing
	 * and sits at rest when showJackInnocentFPS is 0.
	 */
	private void drawMySelfEnabled(Canvas canvas) {
		canvas.drawLine(points[0]+showJackInnocentFPS*currentOffset, points[1], 
				points[2]+showJackInnocentFPS*currentOffset, points[3], myPaint);
		canvas.drawLine(points[2]+showJackInnocentFPS*currentOffset, points[3], 
				points[4]+showJackInnocentFPS*currentOffset, points[5], myPaint);
	}
	private void drawJackInnocentCards(Canvas canvas, Paint paint,
			byte[] innocentsForJack, IGameInitial gameInitial) {
		
		// Card i goes in column length-i-1, so the first entry ends up rightmost; each card draws
		// its background and then its image at the same spot.
		for(int i=0;i<innocentsForJack.length;i++){
			
			canvas.drawBitmap(PhoneUtils.innocentBgBmps[1], BASE_X
					+ Background.BACKGROUND_BASE_X+ PhoneUtils.getBaseX(GameMap.INNOCENT_BG_WIDTH)*(innocentsForJack.length-i-1)+ showJackInnocentFPS*currentOffset,
					BASE_Y, myPaint);
			
			Bitmap targetBmp;
			if(gameInitial.isMySelfJack()){
				// For the Jack the byte is used as the image index, and values of 10 or more fall
				// back to the last image.
				int innocentPlayer = innocentsForJack[i];
				if(innocentPlayer>=10){
					innocentPlayer = PhoneUtils.innocentBmps.length-1;
				}
				targetBmp= PhoneUtils.innocentBmps[innocentPlayer];
			}else{
				targetBmp=PhoneUtils.innocentBmps[PhoneUtils.innocentBmps.length-1];
			}
			
							
			canvas.drawBitmap(targetBmp , BASE_X + Background.BACKGROUND_BASE_X + PhoneUtils.getBaseX(GameMap.INNOCENT_BG_WIDTH)*(innocentsForJack.length-i-1)
					+ showJackInnocentFPS*currentOffset, BASE_Y, myPaint);
		}	
		// The left bar is drawn after the cards, so it lies on top of them where they overlap.
		leftBar.onDraw(canvas, paint);
	}
	


	/**
	 * Every draw mode, including loading and game over, runs the same drawing and animation.
	 */
	@Override
	public void drawLoading(Canvas canvas, Paint paint) {
		onDraw(canvas,paint);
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
	public void drawShowPlay(Canvas canvas, Paint paint) {
		onDraw(canvas,paint);	
	}

	@Override
	public void drawOver(Canvas canvas, Paint paint) {
		onDraw(canvas,paint);	
	}
	
	
	@Override
	public void dealClick(float x, float y) {
		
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


}
