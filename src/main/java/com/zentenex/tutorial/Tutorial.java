/*
 * Draws the tutorial home screen on a SurfaceView and routes taps to its controls. A background
 * thread started in surfaceCreated repaints the background bitmap, every entity (four section
 * buttons and the typer), the back-to-game text and the brand bitmap about every 50 ms. Taps reach
 * dealClick through a GestureDetector; section buttons stop typing and open TutorialRoleActivity
 * with a btnIndex extra, and the back text returns to LoginActivity. startType and stopType keep
 * the typer, music and isTyping flag in step.
 */
package com.zentenex.tutorial;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zentenex.entity.Entity;
import com.zentenex.mrjack.LoginActivity;
import com.zentenex.mrjack.R;
import com.zentenex.tutorial.role.TutorialRoleActivity;
import com.zentenex.utils.MyMediaManager;
import com.zentenex.utils.PhoneUtils;
import com.zentenex.view.Heart;

import java.util.ArrayList;
import java.util.List;

public class Tutorial extends SurfaceView implements Runnable, SurfaceHolder.Callback {
	/**
	 * Drawn in insertion order and each given every tap; the typer is added after the four
	 * buttons, so it draws over them.
	 */
	private List<Entity> entities = new ArrayList<Entity>();
	/**
	 * Volatile so the drawing thread sees the change made by surfaceCreated or surfaceDestroyed
	 * and leaves its loop.
	 */
	private volatile Thread mainThread;
	private SurfaceHolder holder = null;
	private Paint bgPaint;
	private Paint textPaint;
	private RectF bgRect;
	private TutorialButton bt1;
	private TutorialButton bt2;
	private TutorialButton bt3;
	private TutorialButton bt4;
	private Typer typer;
	private boolean isTyping = false;
	private MyMediaManager mediaManager;



	private static final String backGameMsg = "返回游戏";
	private Paint backGamePaint;
	private RectF backGameRect;
	private float backGameX;
	private float backGameY;

	/**
	 * Points at the most recently constructed view.
	 */
	public static Tutorial instance;
	
	private float brandX, brandY;

	public Tutorial(Context context) {
		super(context);
		instance = this;
		// initBgRect must precede initBts, which sizes the buttons from bgRect; other init steps
		// read screen sizes and bitmaps from PhoneUtils.
		initBgPaint();
		initBgRect();
		initBts();
		initTextPaint();
		initGestureDealEvent();
		initSurfaceHolder();
		initBgMusic();
		initTyper();
		initBackGame();
		initBrand();
	}

	private void initBrand() {
		// Places the brand a quarter of the screen width in and one and a half bitmap heights
		// above the bottom edge.
		brandX = PhoneUtils.SCREEN_WIDTH / 4;
		brandY = PhoneUtils.SCREEN_HEIGHT - (PhoneUtils.brandBmp.getHeight()
				* 1.5f);

	}

	private void drawBrand(Canvas canvas) {
			canvas.drawBitmap(PhoneUtils.brandBmp, brandX, brandY, bgPaint);
	}

	private void initBackGame() {
		backGamePaint = new Paint();
		backGamePaint.setColor(Color.RED);
		backGamePaint.setAntiAlias(true);
		backGamePaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
		backGamePaint.setTextSize(PhoneUtils.dip2px(20.0f));
		backGameRect = new RectF();
		float textWidth = backGamePaint.measureText(backGameMsg);
		float textHeight = Heart.getTextHeight(backGamePaint);
		backGameX = PhoneUtils.SCREEN_WIDTH / 32;
		backGameY = PhoneUtils.SCREEN_HEIGHT * 0.85f;
		backGameRect.left = backGameX;
		// The tap box runs one text height above and below the baseline, so it is taller than the
		// drawn text.
		backGameRect.top = backGameY - textHeight;
		backGameRect.right = backGameRect.left + textWidth;
		backGameRect.bottom = backGameY + textHeight;
	}

	private void drawBackGame(Canvas canvas) {
		canvas.drawText(backGameMsg, backGameX, backGameY, backGamePaint);
	}

	private void dealBackGameClick(float x, float y) {
		if (backGameRect.contains(x, y)) {
			// Flashes the text white; both runnables share the 100 ms delay and run in posting
			// order, so the colour resets before backGame.
			backGamePaint.setColor(Color.WHITE);
			TutorialMainActivity.instance.getHandler().postDelayed(
					new Runnable() {
						public void run() {
							backGamePaint.setColor(Color.RED);
						}
					}, 100l);

			TutorialMainActivity.instance.getHandler().postDelayed(
					new Runnable() {
						public void run() {
							backGame();
						}
					}, 100l);
		}
	}

	public void backGame() {
		// Stops typing and music before leaving, then finishes the hosting activity so it is not
		// kept on the back stack.
		stopType();
		Intent intent = new Intent();
		intent.setClass(TutorialMainActivity.instance, LoginActivity.class);
		TutorialMainActivity.instance.startActivity(intent);
		TutorialMainActivity.instance.finish();
	}

	private void initTyper() {
		typer = new Typer(LoginActivity.instance
				.getString(R.string.tutorial_type));
		entities.add(typer);
	}

	private void initBgMusic() {
		mediaManager = MyMediaManager
				.getInstance(LoginActivity.instance);
	}

	public boolean isTyping() {
		return isTyping;
	}

	public void stopType() {
		typer.stopType();
		isTyping = false;
		mediaManager.stopMusic();
	}

	public void startType() {
		typer.startType();
		mediaManager.switchMusicOn(true);
		mediaManager.playType();
		isTyping = true;
	}

	private void initBts() {
		// Worked example with a 900 by 1000 background: buttons are 300 by 100, inset about 64
		// from the right and top, and each next button sits 140 lower (height plus a 40% gap).
		float btWidth = bgRect.width() / 3.0f;
		float btHeight = bgRect.height() / 10.0f;
		float rightGap = bgRect.width() / 14.0f;
		float topGap = rightGap;
		float btLeft = bgRect.right - btWidth - rightGap;
		float btTop = bgRect.top + topGap;
		float heightGapRatio = 0.4f;
		bt1 = new TutorialButton("游戏规则", btLeft, btTop, btWidth, btHeight);
		// Only bt1 loads bitmaps; the other three share its array, so this call must come first.
		bt1.loadBitmaps();

		bt2 = new TutorialButton("棋盘说明", btLeft,
				(btTop + (1.0f + heightGapRatio) * btHeight),
				btWidth, btHeight);
		bt2.setBitmaps(bt1.getBitmaps());

		bt3 = new TutorialButton("人物技能", btLeft,
				btTop + 2.0f * btHeight * (1.0f + heightGapRatio),
				btWidth, btHeight);
		bt3.setBitmaps(bt1.getBitmaps());

		bt4 = new TutorialButton("FAQ", btLeft,
				btTop + 3.0f * btHeight * (1.0f + heightGapRatio),
				btWidth, btHeight);
		bt4.setBitmaps(bt1.getBitmaps());

		entities.add(bt1);
		entities.add(bt2);
		entities.add(bt3);
		entities.add(bt4);
		
		bt1.setCommand(new Runnable() {
			@Override
			public void run() {
				// Indices passed are 1, 2, 3 and 5; TutorialRoleActivity receives them as the
				// btnIndex extra.
				jumpToRoleActivity(1);
			}
		});
		bt2.setCommand(new Runnable() {
			@Override
			public void run() {
				jumpToRoleActivity(2);
			}
		});
		bt3.setCommand(new Runnable() {
			@Override
			public void run() {
				jumpToRoleActivity(3);
			}
		});
		bt4.setCommand(new Runnable() {
			@Override
			public void run() {
				//FAQ
				jumpToRoleActivity(5);
			}
		});
	}

	private void jumpToRoleActivity(int index) {
		stopType();
		// Prepares tutorial role data before the role activity starts; this activity is not
		// finished, so returning lands back here.
		PhoneUtils.initTutorialRoles(TutorialMainActivity.instance);
		Intent intent = new Intent();
		intent.setClass(TutorialMainActivity.instance,
				TutorialRoleActivity.class);
		intent.putExtra("btnIndex", index);
		TutorialMainActivity.instance.startActivity(intent);
	}

	private void initBgRect() {
		bgRect = new RectF();
		int bgWidth = PhoneUtils.tutorialMainBmp.getWidth();
		int bgHeight = PhoneUtils.tutorialMainBmp.getHeight();
		// Centres the background horizontally and pins its bottom to the screen bottom.
		bgRect.left = (PhoneUtils.SCREEN_WIDTH - bgWidth) / 2;
		bgRect.top = PhoneUtils.SCREEN_HEIGHT - bgHeight;
		bgRect.right = bgRect.left + bgWidth;
		bgRect.bottom = bgRect.top + bgHeight;
	}

	public RectF getBgRect() {
		return bgRect;
	}

	private void initSurfaceHolder() {
		holder = getHolder();
		holder.addCallback(this);
	}

	private void initBgPaint() {
		bgPaint = new Paint();
		bgPaint.setColor(Color.RED);
		bgPaint.setStyle(Paint.Style.FILL);
	}

	private void initTextPaint() {
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
		textPaint.setTextSize(PhoneUtils.dip2px(20.0f));
	}

	private void dealClick(float x, float y) {
		dealBackGameClick(x, y);
		// The back-game check runs first, then every entity gets the same point and decides itself
		// whether it was hit.
		for (Entity entity : this.entities) {
			entity.dealClick(x, y);
		}
	}

	private void initGestureDealEvent() {
		setFocusable(true);
		/** 用于检测各种手势 **/
		final GestureDetector mGestureDetector = new GestureDetector(
				LoginActivity.instance, new MyGestureDetector());
		// 关闭长按事件
		mGestureDetector.setIsLongpressEnabled(false);
		// All touches go to the detector; only single taps lead to dealClick.
		this.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});
	}

	class MyGestureDetector implements GestureDetector.OnGestureListener {

		public boolean onDown(MotionEvent e) {
			// 一定要返回true才能触发手势
			return true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return true;
		}

		// 当有长按动作的时候调用
		public void onLongPress(MotionEvent e) {
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return true;
		}

		public void onShowPress(MotionEvent e) {
		}

		public boolean onSingleTapUp(MotionEvent e) {
			// Taps are handled on finger lift, using the view-relative coordinates of the event.
			dealClick(e.getX(), e.getY());
			return true;
		}
	}

	public void run() {
		// Redraws about every 50 ms until surfaceDestroyed() or a newer thread takes its place.
		while (mainThread == Thread.currentThread()) {
			// lockCanvas can return null while the surface is not ready; that frame is skipped but
			// the loop still sleeps.
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				draw(canvas);
				holder.unlockCanvasAndPost(canvas);
			}

			try {
				Thread.sleep(50L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}

	public void draw(Canvas canvas) {
		// Background first so entities, back text and brand draw over it.
		canvas.drawBitmap(PhoneUtils.tutorialMainBmp, bgRect.left, bgRect.top, bgPaint);
		for (Entity entity : this.entities) {
			entity.onDraw(canvas, bgPaint);
		}

		drawBackGame(canvas);
		drawBrand(canvas);
	}

	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	public void surfaceCreated(SurfaceHolder arg0) {
		// A new thread starts on every surface creation; surfaceDestroyed() stops it.
		mainThread = new Thread(this);
		// Daemon, so this thread alone does not keep the process alive.
		mainThread.setDaemon(true);
		mainThread.start();
	}

	public void surfaceDestroyed(SurfaceHolder arg0) {
		mainThread = null;
	}
}
