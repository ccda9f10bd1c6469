/*
 * Runs one game on a full-screen SurfaceView. onCreate builds a GameEngine and the view, and a
 * daemon thread started when the surface first exists redraws GameEngine.engine about every 50 ms.
 * A GestureDetector passes taps and flings to the same engine. The back key ends the engine's game
 * and returns to LoginActivity, and lifecycle events are passed to the notification manager.
 */
package com.zentenex.mrjack;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zentenex.entity.GameEngine;
import com.zentenex.utils.HandlePointActivity;
import com.zentenex.utils.MyMediaManager;
import com.zentenex.utils.MyNotificationManager;

/**
 * 游戏界面：逐帧绘制GameEngine，并把点击和滑动交给它
 */
public class GameActivity extends HandlePointActivity {

	/**
	 * Set to whichever activity ran onCreate last; nothing here clears it.
	 */
	public static GameActivity instance;
	private Handler handler;
	private GameView gameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Made on the main thread, so work posted to it runs there.
		handler = new Handler();
		// Window features must be requested before setContentView, hence this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The engine is not kept in a field; the view, the gestures and doQuit all reach it
		// through the static GameEngine.engine.
		new GameEngine();
		gameView = new GameView(this);
		setContentView(gameView);
	}

	/**
	 * 初始化声音和通知
	 */
	public void initManager() {
		MyMediaManager.getInstance(this).switchMusicOn(true);
		// onDestroy unregisters this receiver.
		MyNotificationManager.getInstance(this).resigterPhoneReceiver();
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public Runnable getRunnable() {
		return gameView;
	}

	public void doQuit() {
		// The engine's game ends before the login screen starts; finish then removes this screen.
		GameEngine.engine.leaveGame();
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doQuit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		MyNotificationManager.getInstance(this).onUserLeaveHint();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyNotificationManager.getInstance(this).clearNotificationMark();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyNotificationManager.getInstance(this).unregisterPhoneReceiver();
	}

	class GameView extends SurfaceView implements Runnable, SurfaceHolder.Callback {
		private SurfaceHolder holder;
		private Thread mainThread;
		private Paint paint = new Paint();

		public GameView(Context context) {
			super(context);
			holder = getHolder();
			holder.addCallback(this);
			setFocusable(true);
			final GestureDetector mGestureDetector = new GestureDetector(context, new GameGestureDetector());
			// 不响应长按
			mGestureDetector.setIsLongpressEnabled(false);
			setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return mGestureDetector.onTouchEvent(event);
				}
			});
		}

		public void run() {
			while (true) {
				// lockCanvas gives null while the surface is not ready; that frame is skipped and
				// the loop retries after the pause.
				Canvas canvas = holder.lockCanvas();
				// 画布有效时才绘制
				if (canvas != null) {
					draw(canvas);
					holder.unlockCanvasAndPost(canvas);
				}
				try {
					// The pause caps drawing at about 20 frames a second; an interrupt is only
					// logged, so the loop never ends.
					Thread.sleep(50L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		public void draw(Canvas canvas) {
			canvas.drawColor(Color.BLACK);
			GameEngine.engine.onDraw(canvas, paint);
		}

		public void surfaceCreated(SurfaceHolder holder) {
			// The null check stops a recreated surface from starting a second loop.
			if (mainThread == null) {
				mainThread = new Thread(this);
				mainThread.setDaemon(true);
				mainThread.start();
			}
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
		}
	}

	class GameGestureDetector implements GestureDetector.OnGestureListener {
		public boolean onDown(MotionEvent e) {
			// Returning true makes the touch listener report the down event as handled, so the
			// view keeps receiving the gesture and taps and flings can be detected.
			return true;
		}

		public boolean onSingleTapUp(MotionEvent e) {
			GameEngine.engine.dealClick(e.getX(), e.getY());
			return true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			GameEngine.engine.dealFling(e1, e2, velocityX, velocityY);
			return true;
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return true;
		}

		public void onShowPress(MotionEvent e) {
		}

		public void onLongPress(MotionEvent e) {
		}
	}
}
