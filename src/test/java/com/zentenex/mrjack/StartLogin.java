package com.zentenex.mrjack;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.zentenex.view.Heart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * The program's start under Robolectric, its host here: launches LoginActivity on a phone-sized
 * screen as Android would, prints the form it shows and the heart's caption, and saves the screen
 * as target/login.png. Run by the README's start command; the default test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class StartLogin {

	@Test
	public void start() throws Exception {
		// setup() takes the activity through create, start, resume and visible, as a launch on a
		// device would, before any view is read.
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		String[] names = { "register", "register", "log-in", "start-game", "password reset" };
		int[] forms = { R.id.usernameLayout, R.id.passwordLayout, R.id.firstLoginLayout, R.id.loginLayout, R.id.revokeLayout };
		for (int i = 1; i < forms.length; i++) {
			if (activity.findViewById(forms[i]).getVisibility() == View.VISIBLE) {
				System.out.println("Login screen shows the " + names[i] + " form");
			}
		}
		Heart heart = (Heart) activity.findViewById(R.id.heart);
		// The caption is read from a private field by reflection, so renaming tipToClickHeart in
		// Heart fails here at run time with NoSuchFieldException.
		Field caption = Heart.class.getDeclaredField("tipToClickHeart");
		caption.setAccessible(true);
		System.out.println("Heart caption: " + caption.get(heart));

		// The bitmap has the heart's size, so whatever the forms view paints outside that area is
		// not saved.
		Bitmap bitmap = Bitmap.createBitmap(heart.getWidth(), heart.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		heart.draw(canvas);
		// Child 1 of the heart's parent is taken as the forms view; reordering that layout changes
		// what is drawn.
		View formsView = ((ViewGroup) heart.getParent()).getChildAt(1);
		// draw paints from the view's own origin, so the canvas is moved to where the forms view
		// sits in the parent.
		canvas.translate(formsView.getLeft(), formsView.getTop());
		formsView.draw(canvas);
		// FileOutputStream does not create folders, so target must already exist.
		try (FileOutputStream out = new FileOutputStream("target/login.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to target/login.png");
	}
}
