/*
 * Tests the tutorial reached from the login screen under Robolectric. Each test opens the tutorial
 * by tapping the login heart. It then drives the menu, role pages and back actions by tapping or
 * flinging at rectangles read reflectively from the views. It checks the page shown, the activity
 * started next or whether an activity is finishing, and saves drawn frames as images along the
 * way. Tutorial.instance and TutorialRole.instance are read only after the matching activity has
 * been set up, so a test must open the tutorial before touching them.
 */
package com.zentenex.tutorial;

import static com.zentenex.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.zentenex.mrjack.LoginActivity;
import com.zentenex.tutorial.role.TutorialRole;
import com.zentenex.tutorial.role.TutorialRoleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-port-xhdpi")
public class TutorialTest {

	/**
	 * The activity's own root view, the first child of the window's content frame; taps and draws
	 * go to it rather than to the frame.
	 */
	private static View content(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Draws the root view onto one black bitmap the given number of times, idling 50 between draws
	 * so the view's animation moves on; later draws paint over earlier ones, so the bitmap ends up
	 * holding the last frame.
	 */
	private static Bitmap draw(Activity activity, int frames) {
		View view = content(activity);
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLACK);
		for (int i = 0; i < frames; i++) {
			view.draw(new Canvas(bitmap));
			idle(50);
		}
		return bitmap;
	}

	private static TutorialMainActivity openTutorial() {
		LoginActivity login = newPhone();
		// Taps near the heart's right edge at half its height; the login screen answers by
		// starting the tutorial, which Robolectric records instead of launching.
		tap(heart(login), heart(login).getWidth() - 10, heart(login).getHeight() / 2f);
		idle(700);
		// The recorded intent is fed by hand into a new activity, because Robolectric does not
		// start it on its own.
		Intent intent = shadowOf(login).getNextStartedActivity();
		TutorialMainActivity tutorial = Robolectric.buildActivity(TutorialMainActivity.class, intent).setup().get();
		idle(600);
		return tutorial;
	}

	/** Taps a menu button and returns the role tutorial it opens. */
	private static TutorialRoleActivity openPage(TutorialMainActivity tutorial, String name) {
		// The button's bounds sit in a field declared on its superclass, hence field2; tapping
		// their centre hits the button wherever the layout placed it.
		TutorialButton button = (TutorialButton) field(Tutorial.instance, name);
		RectF rect = (RectF) field2(button, "rectF");
		tap(content(tutorial), rect.centerX(), rect.centerY());
		// Drawing three frames lets the tap take effect before the started intent is read.
		draw(tutorial, 3);
		Intent intent = shadowOf(tutorial).getNextStartedActivity();
		return Robolectric.buildActivity(TutorialRoleActivity.class, intent).setup().get();
	}

	private static Object field2(Object object, String name) {
		try {
			// Looks exactly one class up: a field declared on the object's own class, or two
			// levels up, is not found and ends in IllegalStateException.
			java.lang.reflect.Field field = object.getClass().getSuperclass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(object);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void introTypesAndSkips() {
		TutorialMainActivity tutorial = openTutorial();
		// Typing must already be under way right after opening; 40 frames capture the intro part
		// way, and a tap on the typer's skip rectangle must stop it at once.
		assertTrue(Tutorial.instance.isTyping());
		save(draw(tutorial, 40), "tutorial-typing.png");
		RectF skip = (RectF) field(field(Tutorial.instance, "typer"), "skipRect");
		tap(content(tutorial), skip.centerX(), skip.centerY());
		assertFalse(Tutorial.instance.isTyping());
		save(draw(tutorial, 2), "tutorial-menu.png");
	}

	@Test
	public void menuButtonsOpenTheirPages() {
		TutorialMainActivity tutorial = openTutorial();
		String[] buttons = { "bt1", "bt2", "bt3", "bt4" };
		// bt1 to bt4 open pages 1, 2, 3 and 5; page 4 has no button and is reached only by
		// flinging forward from page 3, checked after the loop.
		int[] pages = { 1, 2, 3, 5 };
		for (int i = 0; i < buttons.length; i++) {
			TutorialRoleActivity role = openPage(tutorial, buttons[i]);
			assertEquals(pages[i], field(TutorialRole.instance, "currentPage"));
			save(draw(role, 1), "tutorial-page" + pages[i] + ".png");
		}
		TutorialRoleActivity roles = openPage(tutorial, "bt3");
		// A fling from x 300 to x 50 moves one page forward, here from 3 to 4.
		fling(content(roles), 300, 50, 400);
		assertEquals(4, field(TutorialRole.instance, "currentPage"));
		save(draw(roles, 1), "tutorial-page4.png");
	}

	@Test
	public void flingPastEitherEndReturnsToTheMenu() {
		TutorialMainActivity tutorial = openTutorial();
		TutorialRoleActivity faq = openPage(tutorial, "bt4");
		// Page 5 is the last, so a forward fling leaves it: the role activity finishes and starts
		// the tutorial menu again. A backward fling, 50 to 300, from page 1 does the same at the
		// other end.
		fling(content(faq), 300, 50, 400);
		assertTrue(faq.isFinishing());
		assertEquals(TutorialMainActivity.class.getName(),
				shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
		TutorialRoleActivity rules = openPage(tutorial, "bt1");
		fling(content(rules), 50, 300, 400);
		assertTrue(rules.isFinishing());
	}

	@Test
	public void drawingThreadsStopWithTheirSurfaces() throws InterruptedException {
		TutorialMainActivity tutorial = openTutorial();
		openPage(tutorial, "bt1");
		// The same check runs on the tutorial menu, the role page and the login heart, each used
		// as a SurfaceHolder.Callback with a mainThread field.
		for (Object view : new Object[] { Tutorial.instance, TutorialRole.instance, heart(LoginActivity.instance) }) {
			((SurfaceHolder.Callback) view).surfaceCreated(null);
			// The thread is read after surfaceCreated because each creation starts a new one;
			// destroying the surface must end it within a second, and creating it again must give
			// a live thread.
			Thread drawing = (Thread) field(view, "mainThread");
			((SurfaceHolder.Callback) view).surfaceDestroyed(null);
			drawing.join(1000);
			assertFalse(drawing.isAlive());
			// a surface that comes back draws again
			((SurfaceHolder.Callback) view).surfaceCreated(null);
			assertTrue(((Thread) field(view, "mainThread")).isAlive());
			((SurfaceHolder.Callback) view).surfaceDestroyed(null);
		}
	}

	@Test
	public void backToTheGameAndBackKeyReturnToLogin() {
		TutorialMainActivity tutorial = openTutorial();
		RectF back = (RectF) field(Tutorial.instance, "backGameRect");
		tap(content(tutorial), back.centerX(), back.centerY());
		idle(200);
		assertTrue(tutorial.isFinishing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
		tutorial = openTutorial();
		// Pressing back must finish the tutorial and also stop the intro's typing, which is still
		// running because this fresh tutorial was never skipped.
		tutorial.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(tutorial.isFinishing());
		assertFalse(Tutorial.instance.isTyping());
	}
}
