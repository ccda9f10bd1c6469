package com.zentenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zentenex.cells.Cell;
import com.zentenex.entity.GameEngine;

import com.zentenex.mrjack.GameActivity;
import com.zentenex.mrjack.LoginActivity;
import com.zentenex.mrjack.R;
import com.zentenex.view.Heart;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/** What a user does on the screens: types, taps, releases, waits. Shared by the tests. */
public class UserSteps {
	/**
	 * A single counter feeds both user names and device ids, so no two are ever equal within one
	 * JVM.
	 */
	private static int next = 100;

	/** A user name that no earlier test registered: the server stand-in lives as long as the JVM. */
	public static String newName() {
		return "u" + next++;
	}

	/** Starts the login screen on a phone of its own (its own device id and local storage). */
	public static LoginActivity newPhone() {
		// Each phone gets a distinct ANDROID_ID, and the "settings" preferences are cleared so no
		// earlier user is remembered.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "phone" + next++);
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().clear().commit();
		// setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Registers a new user on a phone of its own and returns the name. */
	public static String registered(String pwd) {
		String name = newName();
		LoginActivity activity = newPhone();
		register(activity, name, name + "@mail.test", pwd);
		// Lets 2100 ms of main-looper time pass so the registration finishes.
		idle(2100);
		return name;
	}

	public static void idle(long millis) {
		// Advances Robolectric's main-looper clock and runs only the tasks that fall due in that
		// span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits for work that another thread hands to the main thread. */
	public static void settle() {
		// Alternates running main-looper tasks with real 20 ms sleeps, about 400 ms of real time,
		// so other threads can post their results. The final idle runs whatever arrived during the
		// last sleep.
		for (int i = 0; i < 20; i++) {
			idle(10);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		idle(10);
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down and up at the same point 50 ms apart form a tap, not a press or a drag.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	public static void fling(View view, float fromX, float toX, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
		// Down, a midpoint move, then up within 20 ms. For example, 300 px over 20 ms is 15000
		// px/s.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, y, 0));
	}

	/** Presses and releases an image button, then lets its delayed action run. */
	public static void release(Activity activity, int id) {
		// (5, 5) lies inside the button, and 600 ms lets its delayed action run.
		tap(activity.findViewById(id), 5, 5);
		idle(600);
	}

	public static Heart heart(Activity activity) {
		return (Heart) activity.findViewById(R.id.heart);
	}

	/** Taps the heart where it was last drawn, as a user does. */
	public static void tapHeart(Activity activity) {
		Heart heart = heart(activity);
		// The picture goes to a throwaway bitmap; only the heart's own drawing state matters. The
		// tap lands at half the width and 10 above a quarter of the height.
		heart.draw(new Canvas(Bitmap.createBitmap(heart.getWidth(), heart.getHeight(), Bitmap.Config.ARGB_8888)));
		tap(heart, heart.getWidth() / 2f, heart.getHeight() / 4f - 10);
		settle();
	}

	public static String tip(Activity activity) {
		return (String) field(heart(activity), "errorTips");
	}

	public static String caption(Activity activity) {
		return (String) field(heart(activity), "tipToClickHeart");
	}

	/**
	 * Only looks at fields declared by the object's own class. For inherited fields use
	 * GameSteps.field with the owner.
	 */
	public static Object field(Object object, String name) {
		try {
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(object);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean shows(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	public static void register(LoginActivity activity, String name, String email, String pwd) {
		type(activity, R.id.reUsername, name);
		type(activity, R.id.reEmail, email);
		type(activity, R.id.rePwd, pwd);
		type(activity, R.id.rePwdConfirm, pwd);
		tapHeart(activity);
	}

	public static void logIn(LoginActivity activity, String name, String pwd) {
		type(activity, R.id.usernameFirstLogin, name);
		type(activity, R.id.pwdFirstLogin, pwd);
		tapHeart(activity);
	}

	/** The log-in form on a phone of its own, where the user registered before. */
	public static LoginActivity logInScreenOnNewPhone(String name) {
		// The name is saved after newPhone cleared the settings, and only this second login
		// screen, built afterwards, reads it.
		newPhone().getSharedPreferences("settings", 0).edit().putString("username", name).commit();
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Logs in on a phone of its own, where the user registered before. */
	public static LoginActivity logInOnNewPhone(String name, String pwd) {
		LoginActivity activity = logInScreenOnNewPhone(name);
		logIn(activity, name, pwd);
		return activity;
	}

	/** Opens the game that the login screen started, lets it load, leaves it, and returns the login screen it goes back to. */
	public static LoginActivity playGame(LoginActivity from) {
		Intent started = shadowOf(from).getNextStartedActivity();
		// The null check comes first because getComponent is called on the intent.
		if (started == null || !started.getComponent().getClassName().equals(GameActivity.class.getName())) {
			throw new AssertionError("no game started: " + started);
		}
		GameActivity game = Robolectric.buildActivity(GameActivity.class, started).setup().get();
		// Gives the game 600 ms of looper time to load before leaving.
		idle(600);
		game.doQuit();
		return Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
	}

	/** Starts a game between two players from their login screens; returns the game of the player whose turn it is. */
	public static GameActivity gameOfMovingPlayer(String a, String b) {
		GameActivity game = openGame(a, b);
		// If the first player is not the one to move, the second player's screen is opened
		// instead, and startGame leaves the first game.
		return GameEngine.engine.getGameInitial().isLocalPlayerMovable() ? game : openGame(b, a);
	}

	/** Logs a player in on a phone of its own and starts the game against the friend: the game screen, still loading. */
	public static ActivityController<GameActivity> startGame(String name, String friend) {
		if (GameEngine.engine != null) {
			// one game screen at a time in this process: the one before stops polling
			GameEngine.engine.leaveGame();
		}
		LoginActivity activity = logInOnNewPhone(name, "pw");
		type(activity, R.id.friendName, friend);
		tapHeart(activity);
		// Returns the game screen before any looper time has passed, so it is still loading.
		return Robolectric.buildActivity(GameActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
	}

	/** The game screen once it has loaded. */
	public static GameActivity openGame(String name, String friend) {
		GameActivity game = startGame(name, friend).get();
		idle(600);
		return game;
	}

	public static View gameView(GameActivity game) {
		// The one child of the content frame is the GameView set by setContentView.
		return ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Draws frames of the game screen, as its drawing thread does, and returns the last one. */
	public static Bitmap frames(GameActivity game, int count) {
		View view = gameView(game);
		// One bitmap is reused, so each frame draws over the last. View.draw reaches GameView's
		// overridden draw: black, then the engine.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		for (int i = 0; i < count; i++) {
			view.draw(new Canvas(bitmap));
			// 50 ms matches the drawing thread's pause between frames.
			idle(50);
		}
		return bitmap;
	}

	/** Taps the game screen at a point of the 900x590 design, then lets a few frames go by. */
	public static void tapGame(GameActivity game, float x, float y) {
		tap(gameView(game), x, y);
		frames(game, 3);
	}

	public static void tapCell(GameActivity game, Cell cell) {
		tapGame(game, cell.getPosition().rect.centerX(), cell.getPosition().rect.centerY());
	}

	public static void save(Bitmap bitmap, String name) {
		// The target directory must already exist, or the file cannot be opened and an
		// IllegalStateException is thrown.
		try (FileOutputStream out = new FileOutputStream("target/" + name)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
