/*
 * Robolectric tests of the running game screen. They check that the engine's entity list starts
 * with only a LoadingScreen and fills while idling, that a tap selects a skill card, that Back
 * leads to a working login screen, and that leaving the game posts a notification which returning
 * clears. State is read from the static GameEngine.engine and RoleSkillCardBar.instance, so a game
 * must be started before they are used.
 */
package com.zentenex.mrjack;

import static com.zentenex.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.view.KeyEvent;

import com.zentenex.cards.RoleSkillCard;
import com.zentenex.cards.RoleSkillCardBar;
import com.zentenex.entity.GameEngine;
import com.zentenex.entity.LoadingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The tap coordinates in these tests only match the board laid out at this fixed landscape size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w900dp-h590dp-land")
public class GameScreenTest {

	@Test
	public void loadsTheBoardAndSelectsACard() {
		String a = registered("pw"), b = registered("pw");
		GameActivity game = startGame(a, b).get();
		// Reads the engine's "list" field by name through the field helper; straight after start
		// it holds only the loading screen.
		List<?> entities = (List<?>) field(GameEngine.engine, "list");
		assertEquals(1, entities.size());
		assertTrue(entities.get(0) instanceof LoadingScreen);
		idle(600);
		// The same list reference grows past ten entries after 600 ms of idling, so the engine
		// fills this list in place.
		assertTrue(entities.size() > 10);
		save(frames(game, 2), "game-start.png");

		game = gameOfMovingPlayer(a, b);
		RoleSkillCard card = RoleSkillCardBar.instance.getRoleSkillCards().get(0);
		// The expected card is chosen by its index of 0, not by its place in the bar's list.
		for (RoleSkillCard each : RoleSkillCardBar.instance.getRoleSkillCards()) {
			if (each.getIndex() == 0) {
				card = each;
			}
		}
		// The point (70, 160) is where the card with index 0 is expected at this screen size.
		tapGame(game, 70, 115 + 45);
		assertEquals(card, RoleSkillCardBar.instance.getSelectedSkillCard());
		assertTrue(GameEngine.engine.isSelectedSkillMode());
	}

	@Test
	public void backReturnsToALoginScreenThatStartsAgain() {
		GameActivity game = openGame(registered("pw"), registered("pw"));
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(game.isFinishing());
		// The intent the game started while finishing is used to build the next LoginActivity, so
		// the login screen gets exactly the extras the game passed.
		Intent back = shadowOf(game).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
		tapHeart(login);
		assertNotNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void leavingPostsANotificationThatReturnClears() {
		ActivityController<GameActivity> controller = startGame(registered("pw"), registered("pw"));
		idle(600);
		NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		// Pause, then userLeaving, then stop is the order a Home press goes through; one
		// notification is expected afterwards.
		controller.pause().userLeaving().stop();
		assertEquals(1, shadowOf(manager).size());
		controller.restart().start().resume();
		assertEquals(0, shadowOf(manager).size());
		controller.pause().stop().destroy();
		// After destroy, no receiver may remain for the phone-state broadcast.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent("android.intent.action.PHONE_STATE")).isEmpty());
	}
}
