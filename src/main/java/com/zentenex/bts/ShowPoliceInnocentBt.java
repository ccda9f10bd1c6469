/*
 * Draws a red arrow and, after a rightward fling that starts inside its hit rectangle, slides a
 * row of innocent-card bitmaps in from the left, holds them, then slides them back at double
 * speed. The isMySelfJack flag places the arrow, hit area and card row near the top or bottom, and
 * picks whether real cards or a uniform back are shown. showInnocent resets the animation, and
 * each onDraw call advances it one frame. Every draw hook funnels into onDraw, and instance refers
 * to the most recently constructed object.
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

public class ShowPoliceInnocentBt extends Entity
{
	
	/**
	 * Animation phase: grow the frame counter, keep it at its maximum while a hold counter runs,
	 * then shrink it back to zero.
	 */
	public enum MoveStatus
	{
		LEFT_TO_RIGHT,
		HOLD,
		RIGHT_TO_LEFT
	}
	
	/**
	 * Vertical position of the card row when isMySelfJack is false; the top layout uses
	 * Background.BACKGROUND_BASE_Y instead.
	 */
	public static final float DOWN_Y = PhoneUtils.getBaseY(425);
	private float BASE_Y;
	private RectF rect;
	private float[] points;
	private float BASE_X;
	private Paint myPaint;
	private boolean isShowingPoliceInnocent = false;
	private int showPoliceInnocentFPS = 0;
	private int holdPoliceInnocentFPS = 0;
	private LeftBar leftBar;
	
	public static ShowPoliceInnocentBt instance;
	
	
	//从左向右滑出需要playerNum * 27帧
	private static final int MOVE_SPEED_FPS = 27;
	private MoveStatus isBackNow = MoveStatus.LEFT_TO_RIGHT;
	/**
	 * Static, so shared by all instances; both are recomputed on the first frame of each show from
	 * the current card count.
	 */
	private static int MOVE_MAX_FPS;
	private static int HOLD_MAX_FPS;
	
	public ShowPoliceInnocentBt()
	{
		leftBar = LeftBar.getInstance();
		myPaint = new Paint();
		myPaint.setColor(Color.RED);
		myPaint.setStrokeJoin(Paint.Join.ROUND);
		myPaint.setStrokeCap(Paint.Cap.ROUND);
		myPaint.setAntiAlias(true);
		myPaint.setStrokeWidth(PhoneUtils.dip2px(5));
		init();
		instance = this;
	}
	
	/**
	 * Chooses one geometry when constructed; it is not recomputed later.
	 */
	private void init()
	{
		IGameInitial gi = GameEngine.engine.getGameInitial();
		if(!gi.isMySelfJack())
		{
			initDownPoints();
		}
		else
		{
			initUpPoints();
		}
	}
	private void initUpPoints()
	{
		//箭头的三个点和可滑动区域
		points = new float[6];
		points[0] = PhoneUtils.getBaseX(154);
		points[1] = PhoneUtils.getBaseY(18);
		points[2] = PhoneUtils.getBaseX(180);
		points[3] = PhoneUtils.getBaseY(44);
		points[4] = PhoneUtils.getBaseX(154);
		points[5] = PhoneUtils.getBaseY(70);
		
		rect = new RectF();
		rect.set(PhoneUtils.getBaseX(154),PhoneUtils.getBaseY(18),PhoneUtils.getBaseX(229),PhoneUtils.getBaseY(103));
		
		BASE_Y = Background.BACKGROUND_BASE_Y;
	}
	private void initDownPoints()
	{
		//箭头的三个点和可滑动区域
		points = new float[6];
		points[0] = PhoneUtils.getBaseX(154);
		points[1] = PhoneUtils.getBaseY(458);
		points[2] = PhoneUtils.getBaseX(180);
		points[3] = PhoneUtils.getBaseY(484);
		points[4] = PhoneUtils.getBaseX(154);
		points[5] = PhoneUtils.getBaseY(510);
		
		rect = new RectF();
		rect.set(PhoneUtils.getBaseX(154),PhoneUtils.getBaseY(425),PhoneUtils.getBaseX(229),PhoneUtils.getBaseY(510));
		
		BASE_Y = DOWN_Y;
	}
	
	@Override
	public void dealClick(float x, float y)
	{
	}

	@Override
	public void dealPress(float x, float y)
	{
	}

	@Override
	public void dealRelease(float x, float y)
	{
	}

	@Override
	protected void dealFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		// Only the fling's starting point is tested against the hit rectangle, not where it ended.
		float x = e1.getX();
		float y = e1.getY();
		if(isNeedShowing(x,y,velocityX,velocityY))//如果需要出现滑动出现条
		{
			showInnocent();
		}
	}
	/**
	 * Restarts the animation even if it is already running.
	 */
	public void showInnocent()
	{
		isShowingPoliceInnocent = true;
		showPoliceInnocentFPS = 0;
		holdPoliceInnocentFPS = 0;
		isBackNow = MoveStatus.LEFT_TO_RIGHT;
		showTips();
	}
	private void showTips()
	{		
		IGameInitial gi = GameEngine.engine.getGameInitial();
		if(!gi.isMySelfJack())
		{
			TipText.instance.setForAWhile("查看自己无罪底牌...");
		}
		else
		{
			TipText.instance.setForAWhile("偷窥对方底牌数量...");
		}
	}
	/**
	 * Requires a start point inside rect, a positive (rightward) horizontal velocity, no slide
	 * already running, and the skill card bar hidden.
	 */
	private boolean isNeedShowing(float currX ,float currY,float velocityX,float velocityY)
	{
		if(rect.contains(currX, currY))
		{
			if(velocityX > 0)
			{
				if(!isShowingPoliceInnocent && !RoleSkillCardBar.instance.isShowing())
				{
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean isShowing()
	{
		return isShowingPoliceInnocent;
	}
	private float currentOffset;
	@Override
	public void onDraw(Canvas canvas,Paint paint)
	{
		//如果底牌有牌了，显示箭头
		IGameInitial gi = GameEngine.engine.getGameInitial();
		
		byte[] policeInnocent = gi.getInnocentsForPolice();		
		int playerNum = policeInnocent.length;

		// The arrow appears only when there is at least one card and play-show mode is off; it
		// keeps drawing while the cards slide.
		if(playerNum > 0 && !GameEngine.engine.isShowPlayMode())
		{
			//画出两条线
			drawMySelfEnabled(canvas);
		}
		
		if(isShowingPoliceInnocent)
		{
			if(showPoliceInnocentFPS == 0)
			{
				// The row starts one full row width left of the background origin. With 3 cards,
				// MOVE_MAX_FPS is 81, HOLD_MAX_FPS is 27, and each frame moves the row by
				// width*3/81, so after 81 frames the offset cancels BASE_X exactly.
				BASE_X = -PhoneUtils.getBaseX(GameMap.INNOCENT_BG_WIDTH) * playerNum;
				MOVE_MAX_FPS = MOVE_SPEED_FPS * playerNum;
				HOLD_MAX_FPS = MOVE_MAX_FPS/3;
				currentOffset = -BASE_X / MOVE_MAX_FPS;
			}
			drawPoliceInnocentCards(canvas,paint,policeInnocent,gi);
			
			//每次递增
			if(isBackNow == MoveStatus.LEFT_TO_RIGHT)
			{
				showPoliceInnocentFPS++;
			}
			else if(isBackNow == MoveStatus.RIGHT_TO_LEFT)
			{
				// Returns at double speed. With 81 frames the counter steps 81, 79, and so on down
				// to -1, so the end test below uses <= rather than == 0.
				showPoliceInnocentFPS -= 2;
			}
			else
			{
				holdPoliceInnocentFPS++;
			}
			// Stays true on every hold frame, because the counter does not change during HOLD.
			if(showPoliceInnocentFPS == MOVE_MAX_FPS)
			{
				isBackNow = MoveStatus.HOLD;
			}
			//如果滑到原点
			else if(showPoliceInnocentFPS <= 0)
			{
				// Slide finished: reset so the next fling can trigger again.
				isShowingPoliceInnocent = false;
				showPoliceInnocentFPS = 0;
				isBackNow = MoveStatus.LEFT_TO_RIGHT;
			}
			
			// The hold counter only grows in HOLD, so this fires once per cycle and then resets
			// it.
			if(holdPoliceInnocentFPS == HOLD_MAX_FPS)
			{
				isBackNow = MoveStatus.RIGHT_TO_LEFT;
				holdPoliceInnocentFPS = 0;
			}
		}
	}
	
	private void drawMySelfEnabled(Canvas canvas)
	{
		// Both strokes shift by the same offset as the cards, so the arrow rides along with the
		// row. currentOffset is 0 until the first show.
		canvas.drawLine(points[0]+showPoliceInnocentFPS * currentOffset, points[1], points[2]+showPoliceInnocentFPS * currentOffset, points[3], myPaint);		
		canvas.drawLine(points[2]+showPoliceInnocentFPS * currentOffset, points[3], points[4]+showPoliceInnocentFPS * currentOffset, points[5], myPaint);		
	}
	private void drawPoliceInnocentCards(Canvas canvas,Paint paint,byte[] policeInnocent,IGameInitial gi)
	{
		for(int i = 0;i<policeInnocent.length;i++)
		{
			// Card i goes in slot length-i-1, so element 0 is drawn rightmost and the last element
			// sits nearest BASE_X.
			canvas.drawBitmap(PhoneUtils.innocentBgBmps[0], Background.BACKGROUND_BASE_X + BASE_X  +  PhoneUtils.getBaseX(GameMap.INNOCENT_BG_WIDTH) *(policeInnocent.length - i - 1) +(currentOffset * showPoliceInnocentFPS), BASE_Y, myPaint);		

			Bitmap b = null;
			if(!gi.isMySelfJack())
			{
				//显示真实无罪的牌
				int index = policeInnocent[i];
				// Any value of 10 or more falls back to the last bitmap, which keeps the lookup
				// inside the array.
				if(index >= 10)
				{
					index = PhoneUtils.innocentBmps.length-1;
				}
				b = PhoneUtils.innocentBmps[index];
			}
			else
			{
				//显示有罪的牌
				int index = PhoneUtils.innocentBmps.length-1;
				// With isMySelfJack true, every card uses the same last bitmap, so only the count
				// of cards is visible.
				b = PhoneUtils.innocentBmps[index];
			}
			canvas.drawBitmap(b, Background.BACKGROUND_BASE_X + BASE_X +  PhoneUtils.getBaseX(GameMap.INNOCENT_BG_WIDTH) *(policeInnocent.length - i - 1) +(currentOffset * showPoliceInnocentFPS), BASE_Y, myPaint);		
		}
		
		//画栏目
		leftBar.onDraw(canvas, paint);
	}
	/**
	 * Every draw state runs the same frame logic, so the animation keeps advancing whatever the
	 * game state.
	 */
	@Override
	public void drawLoading(Canvas canvas, Paint paint)
	{
		onDraw(canvas,paint);
	}
	@Override
	public void drawUnSelectSkill(Canvas canvas, Paint paint)
	{
		onDraw(canvas,paint);
	}
	@Override
	public void drawNormal(Canvas canvas, Paint paint)
	{
		onDraw(canvas,paint);
	}
	@Override
	public void drawShowPlay(Canvas canvas, Paint paint)
	{
		onDraw(canvas,paint);
	}
	@Override
	public void drawOver(Canvas canvas, Paint paint)
	{
		onDraw(canvas,paint);
	}
	@Override
	public void dealNextLevel()
	{
	}
	
	
	
}
