/*
 * Renders an animated pulsing heart on a SurfaceView, with a status prompt above it, a fading
 * error line and a tutorial link, and turns a tap on the heart into a login, register, game-start
 * or password-reset request on LoginActivity. The constructor prepares paints and geometry.
 * surfaceCreated then starts a render thread whose run loop calls draw roughly every 50 ms until
 * surfaceDestroyed clears mainThread. setUsageMode picks the prompt pair, switchWaitTip flips
 * between idle and waiting text, and setTip shows a message that fades after a delay. Handler
 * callbacks and the render thread both use the paint, tip and fade fields.
 */
package com.zentenex.view;

import static com.zentenex.utils.PhoneUtils.SCREEN_HEIGHT;
import static com.zentenex.utils.PhoneUtils.SCREEN_WIDTH;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zentenex.mrjack.LoginActivity;
import com.zentenex.tutorial.TutorialMainActivity;
import com.zentenex.utils.NetworkUtils;
import com.zentenex.utils.PhoneUtils;
import com.zentenex.utils.ViberationManager;

public class Heart extends SurfaceView implements Runnable, SurfaceHolder.Callback {

	private static final String loginWaitTip = "登录中...";

	private static final String registerWaitTip = "注册中...";

	private static final String gameWaitTip = "游戏载入中...";

	private static final String revokeWaitTip = "重置中...";

	private static final String loginNoWaitTip = "点击登录";

	private static final String registerNoWaitTip = "点击注册";

	private static final String gameNoWaitTip = "点击开始";

	private static final String revokeNoWaitTip = "点击重置";
	
	private static final String enterTutorialMsg = "进入教程";

	private String errorTips = "";

	public enum Usage {
		REGISTER, LOGIN, GAME,EMAIL_REVOKE
	};

	public static Heart instance ;

	/**
	 * Identity of the live render thread. run keeps looping only while this equals the current
	 * thread, so clearing or replacing it ends the loop. It is volatile so the render thread sees
	 * the change made in surfaceDestroyed.
	 */
	private volatile Thread mainThread;

	/**
	 * Reused for every point in drawHeart, so no rectangles are allocated for the 8281 points
	 * drawn each frame.
	 */
	private RectF bigRect = new RectF(), smallRect = new RectF();
	
	/**
	 * Tap target for the heart. initTextPaint first sets it to a rough screen region, and
	 * refreshHeartMaxRect then replaces it each frame with the bounding box of the drawn points.
	 */
	private RectF heartRect = new RectF();

	private SurfaceHolder holder = null;

	public Heart(Context context) {
		super(context);
	}

	/**
	 * The setup order matters: checkNetwork can reach setErrorMsg, which measures with textPaint,
	 * so initTextPaint must run before checkNetwork.
	 */
	public Heart(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBgPaint();
		initTextPaint();
		initErrorPaint();
		initEnterTutorial();
		initGestureDealEvent();
		initSurfaceHolder();
		checkNetwork();
		
		instance = this;
	}

	private void checkNetwork() {
		errorTips = "";
		if (!NetworkUtils.isNetworkAvailable(LoginActivity.instance)) {
			setErrorMsg("当前网络不可用");
		}
	}

	private void initSurfaceHolder() {
		holder = getHolder();
		holder.addCallback(this);
	}

	private Paint bgPaint;

	private void initBgPaint() {
		bgPaint = new Paint();
		bgPaint.setColor(Color.RED);
		bgPaint.setStyle(Paint.Style.FILL);
	}

	private Paint errorPaint;

	private void initErrorPaint() {
		errorPaint = new Paint();
		errorPaint.setColor(Color.RED);
		errorPaint.setAntiAlias(true);
		errorPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
		errorPaint.setTextSize(PhoneUtils.dip2px(20));
	}

	/**
	 * Stores the mode for heartClicked, picks the idle and waiting prompts, precomputes their
	 * centred x positions and resets to the idle prompt. Call it before the first frame so the
	 * prompt is set.
	 */
	public void setUsageMode(Usage mode) {
		this.mode = mode;
		switch (mode) {
		case REGISTER:
			noWaitTip = registerNoWaitTip;
			waitTip = registerWaitTip;
			break;
		case LOGIN:
			noWaitTip = loginNoWaitTip;
			waitTip = loginWaitTip;
			break;
		case GAME:
			noWaitTip = gameNoWaitTip;
			waitTip = gameWaitTip;
			break;
		case EMAIL_REVOKE:
			noWaitTip = revokeNoWaitTip;
			waitTip = revokeWaitTip;
		default:
			break;
		}
		// Centring: x = (screen width - text width) / 2. With a width of 1080 and text 200 px
		// wide, x = 440.
		noWaitTipBaseX = (PhoneUtils.SCREEN_WIDTH - textPaint
				.measureText(noWaitTip)) / 2;
		waitTipBaseX = (PhoneUtils.SCREEN_WIDTH - textPaint
				.measureText(waitTip)) / 2;
		switchWaitTip(false);
	}

	private Paint textPaint;

	private float textBaseY;

	private float errorBaseY;

	private float waitTipBaseX;

	private float noWaitTipBaseX;

	private void initTextPaint() {
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
		textPaint.setTextSize(PhoneUtils.dip2px(20));
		float textHeight = getTextHeight(textPaint);
		float minBaseY = (float) getMinBaseY();
		textBaseY = minBaseY - 2 * textHeight;// 让文字位于爱心之上2行
		errorBaseY = minBaseY - 6 * textHeight;
		
		heartRect.set(SCREEN_WIDTH / 4, minBaseY, SCREEN_WIDTH * 3 / 4,
				SCREEN_HEIGHT * 3 /4);
	}

	public static float getTextBaseCenterX(Paint paint, String tipToClickHeart) {
		return (PhoneUtils.SCREEN_WIDTH - paint.measureText(tipToClickHeart)) / 2;
	}

	public static float getTextHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (float) Math.ceil(fm.descent - fm.ascent - fm.bottom);
	}

	private String tipToClickHeart = gameNoWaitTip;

	private String waitTip = "游戏登陆中...";

	/**
	 * True while a heart request is pending. Taps on the heart are ignored until
	 * switchWaitTip(false) runs, for example from setTip.
	 */
	private boolean isLoading = false;

	public void switchWaitTip(boolean isLoading) {
		this.isLoading = isLoading;
		if (isLoading) {
			tipToClickHeart = waitTip;
			textBaseX = waitTipBaseX;
		} else {
			tipToClickHeart = noWaitTip;
			textBaseX = noWaitTipBaseX;
		}
	}

	public void setErrorMsg(String errorTip) {
		errorTips = errorTip;
		errorBaseX = (PhoneUtils.SCREEN_WIDTH - textPaint
				.measureText(errorTips)) / 2;
	}

	/**
	 * Bound to the looper of the thread that constructs the view, so fade and tutorial callbacks
	 * run there, not on the render thread.
	 */
	private Handler handler = new Handler();

	private Runnable fadingTask = new Runnable() {

		@Override
		public void run() {
			startFadingErrorTips();
		}
	};

	/**
	 * First cancels any pending or running fade, so an old timer cannot cut the new message short.
	 * It then restores the idle prompt, vibrates once and schedules the fade after 2000 ms.
	 */
	public void setTip(String tip) {
		handler.removeCallbacks(fadingTask);
		stopFading();
		setErrorMsg(tip);
		switchWaitTip(false);
		ViberationManager.instance.beatOnce();// 有错误或状态提示出现，震动一下
		if (!"当前网络不可用".equals(tip)) // 网络不可用时不消失
		{
			handler.postDelayed(fadingTask, 2000);
		}
	}

	private String noWaitTip;

	private float textBaseX = 0;// 宽度居中

	private Usage mode;

	private void startFadingErrorTips() {
		isFadingError = true;
		fadingCurrentFPS = 0;
	}
	
	

	private float errorBaseX;
	
	private double x;
	private double y;
	private double r;

	private static final float MAX_HEART_RADIUS = PhoneUtils.dip2px(18);

	private float heartRadius;

	private Paint tutorialPaint;

	private float tutorialX,tutorialY;

	private RectF tutorialRect;

	private void initGestureDealEvent() {
		setFocusable(true);
		final GestureDetector mGestureDetector = new GestureDetector(
				LoginActivity.instance, new MyGestureDetector());
		mGestureDetector.setIsLongpressEnabled(false); // 不响应长按
		setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});
	}

	@Override
	public void run() {
		// Draws until surfaceDestroyed clears mainThread.
		while (mainThread == Thread.currentThread()) {
			// lockCanvas can return null while the surface is not ready, so that frame is skipped
			// and retried after the sleep.
			Canvas canvas = holder.lockCanvas();
			if (canvas != null)// 画布有效时才绘制
			{
				draw(canvas);
				holder.unlockCanvasAndPost(canvas);
			}
			try {
				// Caps the loop at about 20 frames per second. The pulse and fade are counted in
				// frames, so their timing follows this delay.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fade length in frames: alpha drops by 25 per frame, so after 10 frames it is 5 and
	 * stopFading clears the message.
	 */
	private static final int FADING_MAX_FPS = 10;

	private int fadingCurrentFPS = 0;

	private boolean isFadingError = false;

	private int MAX_FPS = 20;

	private int MIN_FPS = 12;

	private boolean isGrowing = true;

	private int currentFPS = MIN_FPS;

	public void draw(Canvas canvas) {
		if (isGrowing)// 心在变大
		{
			currentFPS++;
		} else {
			currentFPS--;// 心在变小
		}
		heartRadius = MAX_HEART_RADIUS / MAX_FPS * currentFPS;// 心脏大小计算

		// currentFPS starts at 12 and moves one step per frame between 12 and 20, so the radius
		// spans 60% to 100% of the maximum and one full pulse takes 16 frames. Example: at 15 the
		// radius is 15/20 of the maximum.
		if (currentFPS == MAX_FPS)// 如果达到最大值，则心脏变小
			isGrowing = false;
		if (currentFPS == MIN_FPS)// 如果达到最小值，则心脏变大
			isGrowing = true;

		// 背景
		bgPaint.setColor(Color.BLACK);
		// bgPaint also draws the heart, so its colour is switched to black here and set back to
		// red before drawHeart.
		canvas.drawRect(0, 0, getWidth(), getHeight(), bgPaint);
		// 提示文字
		canvas.drawText(tipToClickHeart, textBaseX, textBaseY, textPaint);
		// 错误信息
		drawErrorTips(canvas);
		// 心脏
		bgPaint.setColor(Color.RED);
		// The hit rectangle is recomputed from the current radius, so the tap area pulses with the
		// heart.
		refreshHeartMaxRect();
		drawHeart(canvas);
		// 教程
		drawEnterTutorial(canvas);
	}

	private void initEnterTutorial() {
		tutorialPaint = new Paint();
		tutorialPaint.setColor(Color.RED);
		tutorialPaint.setAntiAlias(true);
		tutorialPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
		tutorialPaint.setTextSize(PhoneUtils.dip2px(20));
		tutorialRect = new RectF();
		
		float textWidth = tutorialPaint.measureText(enterTutorialMsg);
		float textHeight = getTextHeight(tutorialPaint);
		// Right-aligns the link with a margin of one thirty-second of the width. At a width of
		// 1080 and text 160 px wide, x = 1080 - 160 - 33.75 = 886.25.
		tutorialX = SCREEN_WIDTH - textWidth - SCREEN_WIDTH / 32;
		tutorialY = SCREEN_HEIGHT / 2;
		tutorialRect.left = tutorialX;
		tutorialRect.top = tutorialY - textHeight;
		tutorialRect.right = SCREEN_WIDTH;
		tutorialRect.bottom = tutorialY + textHeight;
	}

	private void drawEnterTutorial(Canvas canvas) {
		canvas.drawText(enterTutorialMsg, tutorialX, tutorialY, tutorialPaint);
	}
	
	/**
	 * Runs on every single tap, before the loading check. A hit flashes the text white, restores
	 * red after 500 ms and opens the tutorial after 600 ms, so the flash is seen first.
	 */
	private void dealTutorialClick(float x,float y)
	{
		if(tutorialRect.contains(x, y))
		{
			tutorialPaint.setColor(Color.WHITE);
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					tutorialPaint.setColor(Color.RED);
				}
			},500);
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					enterTutorial();
				}
			},600);
		}
	}
	
	public void enterTutorial()
	{
		Intent intent = new Intent();
		intent.setClass(LoginActivity.instance, TutorialMainActivity.class);
		LoginActivity.instance.startActivity(intent);
	}
	
	private void stopFading() {
		isFadingError = false;
		fadingCurrentFPS = 0;
		errorTips = "";
		errorPaint.setAlpha(255);
	}

	private void drawErrorTips(Canvas canvas) {
		if (!"".equals(errorTips)) {
			if (!isFadingError) {
				canvas.drawText(errorTips, errorBaseX, errorBaseY, errorPaint);
			} else {
				fadingCurrentFPS++;
				errorPaint.setAlpha(255 - fadingCurrentFPS * 25);
				canvas.drawText(errorTips, errorBaseX, errorBaseY, errorPaint);
				if (fadingCurrentFPS == FADING_MAX_FPS)// 到达上限，则停止
				{
					stopFading();
				}
			}
		}
	}

	// 角度步长为4度（弧度 0.06981317007977318）
	private void drawHeart(Canvas canvas) {
		for (int i = 0; i <= 90; i++) {
			for (int j = 0; j <= 90; j++) {
				// i and j each run from 0 to 90, so both angles sweep a full turn. r is i's angle
				// times (1 - sin of j's angle) times heartRadius. Example: i = 45 (pi) and j = 0
				// give r = pi * heartRadius.
				r = 0.06981317007977318 * i * (1 - Math.sin(0.06981317007977318 * j))
						* heartRadius;
				// Points are placed around half the width and a quarter of the height, and y is
				// negated because screen y grows downward. At i = 0, r is 0, so the point lands
				// exactly on that centre.
				x = r * Math.cos(0.06981317007977318 * j) * Math.sin(0.06981317007977318 * i)
						+ SCREEN_WIDTH / 2;
				y = -r * Math.sin(0.06981317007977318 * j) + SCREEN_HEIGHT / 4;
				bigRect.set((float) x, (float) y, (float) (x + 2),
						(float) (y + 2));// 方形区域稍微大一些
				smallRect.set((float) x, (float) y, (float) (x + 1), (float) (y + 1));
				canvas.drawOval(smallRect, bgPaint);
				canvas.drawOval(bigRect, bgPaint);
			}
		}
	}
	

	/**
	 * Repeats drawHeart's point formula without drawing and keeps the extremes as the heart's
	 * bounding box. Both methods must use the same formula, or the tap area drifts away from the
	 * drawing.
	 */
	private void refreshHeartMaxRect() {
		double minX = 10000;
		double minY = 10000;
		double maxX = 0;
		double maxY = 0;
		
		for (int i = 0; i <= 90; i++) {
			for (int j = 0; j <= 90; j++) {
				double r = 0.06981317007977318 * i * (1 - Math.sin(0.06981317007977318 * j))
						* heartRadius;
				double x = Math.cos(0.06981317007977318 * j) * r * Math.sin(0.06981317007977318 * i)
						+ SCREEN_WIDTH / 2;
				double y = -r * Math.sin(0.06981317007977318 * j) + SCREEN_HEIGHT / 4;
				if (minX > x)
					minX = x;
				if (minY > y)
					minY = y;
				if (maxX < x)
					maxX = x;
				if (maxY < y)
					maxY = y;
			}
		}
		heartRect.set((float)minX, (float)minY, (float)maxX, (float)maxY);
	}

	/**
	 * sin(2*pi) is essentially zero, so this returns about a quarter of the screen height, the
	 * same y as the heart's centre.
	 */
	private double getMinBaseY() // 最细腰部Y坐标
	{
		double y = -MAX_HEART_RADIUS * Math.sin(Math.PI * 2) + SCREEN_HEIGHT
				/ 4;
		return y;
	}

	private boolean isClickedInHeart(float x, float y) {
		return heartRect.contains(x, y);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// surfaceCreated can fire again after the surface comes back. A render thread is started
		// only when none runs. As a daemon it does not keep the process alive.
		if (mainThread == null) {
			mainThread = new Thread(this);
			mainThread.setDaemon(true);
			mainThread.start();
		}
	}

	public void heartClicked() {

		switch (mode) {
		case GAME:
			LoginActivity.instance.startGame();
			break;
		case REGISTER:
			LoginActivity.instance.register();
			break;
		case LOGIN:
			LoginActivity.instance.login();
			break;
		case EMAIL_REVOKE:
			LoginActivity.instance.revokePwdEmail();
			break;
		default:
			break;
		}

	}

	/**
	 * Clearing the field makes run exit after its current frame, and the next surfaceCreated
	 * starts a fresh thread.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mainThread = null;
	}

	class MyGestureDetector implements GestureDetector.OnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent ev) {
			dealTutorialClick(ev.getX(), ev.getY());
			if (isLoading) {
				return true;
			}
			// A tap triggers a request only inside the current heart bounding box, and only when
			// no request is pending.
			if (isClickedInHeart(ev.getX(), ev.getY())) {
				switchWaitTip(true);
				heartClicked();
			}

			return true;
		}

		@Override
		public void onShowPress(MotionEvent ev) {

		}

		@Override
		public void onLongPress(MotionEvent ev) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return true;

		}

		@Override
		public boolean onDown(MotionEvent ev) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return true;
		}
	}
}
