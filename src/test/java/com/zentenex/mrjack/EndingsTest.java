/*
 * Robolectric tests, on a 900x590 landscape screen with native drawing, that play a game to its
 * end through the screens' own buttons and taps. Each test registers fresh players and opens the
 * game on the phone of whoever moves. It then bends the stored game with arrange and deal to reach
 * the ending, and checks the game-over text, the win counts and what the other phone shows after
 * replaying. The engine and board singletons always describe the screen opened last.
 */
package com.zentenex.mrjack;

import static com.zentenex.GameSteps.*;
import static com.zentenex.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.galvitec.rank.RankVo;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.zentenex.bts.CommitServerBt;
import com.zentenex.cards.RoleSkillCard.RoleName;
import com.zentenex.cells.Cell;
import com.zentenex.cells.CellBlank;
import com.zentenex.cells.CellBoard;
import com.zentenex.cordons.PoliceCordon.PoliceCordonPos;
import com.zentenex.dialogs.GameOverDialog;
import com.zentenex.entity.GameEngine;
import com.zentenex.entity.TipText;
import com.zentenex.network.GameVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** How a game ends: an arrest, an escape, the time running out; the game-over dialog; coming back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w900dp-h590dp-land")
public class EndingsTest {

	/**
	 * These cards are tried, in this order, as the one that moves to reach another character.
	 */
	private static final List<RoleName> SELECTING = Arrays.asList(RoleName.SHERLOCK_HOLMES,
			RoleName.JOHN_H_WATSON, RoleName.MISS_STEALTHY);

	/**
	 * The police player's game, Jack being (or not being) a character that another can reach: that
	 * one's card is dealt first and picked, and the suspect tapped.
	 */
	private static GameActivity policeNextTo(boolean jack) {
		GameActivity game = gameOfMovingPlayer(registered("pw"), registered("pw"));
		RoleName mover = null, target = null;
		for (RoleName from : SELECTING) {
			for (RoleName to : RoleName.values()) {
				// Keeps the first pair found whose cells are at most three steps apart; the mover
				// == null test stops later pairs from replacing it.
				if (from != to && mover == null && CellBoard.instance.computeShortestPathLen(cell(from), cell(to)) <= 3) {
					mover = from;
					target = to;
				}
			}
		}
		// This is the first role in enum order that is neither mover nor target; at most two roles
		// are skipped, so the index reaches 2 at most.
		RoleName other = RoleName.values()[0];
		while (other == mover || other == target) {
			other = RoleName.values()[other.ordinal() + 1];
		}
		// Example: with jack false, the suspect is the first enum role other than mover and
		// target, so the character tapped is not Jack.
		final int suspect = (jack ? target : other).ordinal();
		arrange(vo -> vo.setJackRole(suspect));
		// Reopens the police side, on a new phone, from the stored copies that arrange just
		// changed, so the screen loads with the chosen Jack role.
		game = openGame(game().getOperator(), game().getRival());
		List<RoleName> order = new ArrayList<RoleName>(Arrays.asList(RoleName.values()));
		order.remove(mover);
		order.add(0, mover);
		deal(order.toArray(new RoleName[8]));
		// Slot 0 selects the mover's card, dealt first; tapping the target then brings up the
		// dialog that the tests answer.
		pick(game, 0);
		tapCell(game, cell(target));
		return game;
	}

	private static String gameOverMessage() {
		return (String) field(GameOverDialog.instance, GameOverDialog.class, "msg");
	}

	@Test
	public void arrestingJackWinsAndTheRankGainsTheWin() throws ParseException {
		GameActivity game = policeNextTo(true);
		answer(game, true);
		// These are read before the replay below, which switches game() to the rival's screen.
		String jack = game().getJackUserId(), police = game().getPoliceUserId();
		String jackName = GameEngine.engine.getGameInitial().getJackName();
		assertTrue(GameOverDialog.instance.isVisible());
		assertEquals("游戏胜利 逮到jack-" + jackName, gameOverMessage());
		assertEquals(1, game().getOperatorWinTimes());
		save(frames(game, 12), "game-over.png");
		// The rank row is keyed by the police player with Jack as friend, so its counts are seen
		// from the police side.
		RankVo rank = new ParseQuery<RankVo>("Rank").whereEqualTo("userId", police).whereEqualTo("friendId", jack).find().get(0);
		assertEquals(1, rank.getMyWinTimes());
		assertEquals(0, rank.getRivalWinTimes());

		replayOnRivalsPhone();
		assertEquals("游戏失败 jack-" + jackName + "被逮到", gameOverMessage());
	}

	@Test
	public void arrestingAnotherLosesAndTheDialogCanLeave() {
		GameActivity game = policeNextTo(false);
		answer(game, true);
		assertEquals("游戏失败 逮到不是jack-" + GameEngine.engine.getGameInitial().getJackName(), gameOverMessage());
		assertEquals(1, game().getRivalWinTimes());
		answerGameOver(game, true);
		idle(100);
		assertTrue(game.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void playAgainStartsANewGame() {
		GameActivity game = policeNextTo(true);
		answer(game, true);
		GameVo finished = game();
		answerGameOver(game, false);
		idle(600);
		// finished is the old record; game() now reads the record of the new game that play again
		// loaded.
		assertTrue(finished.isOver());
		assertNotSame(finished, game());
		assertTrue(!GameOverDialog.instance.isVisible() && !game().isOver());
		assertEquals(1, game().getRound());
	}

	@Test
	public void jackUnseenEscapesThroughAnExit() {
		GameActivity game = gameOfMovingPlayer(registered("pw"), registered("pw"));
		// Holmes is made Jack and Gull is dealt first, so the police player's single move uses
		// Gull and leaves Holmes's card for Jack's turn.
		arrange(vo -> vo.setJackRole(RoleName.SHERLOCK_HOLMES.ordinal()));
		deal(RoleName.SIR_WILLIAM_GULL, RoleName.SHERLOCK_HOLMES, RoleName.MISS_STEALTHY, RoleName.JOHN_H_WATSON,
				RoleName.JOHN_SMITH, RoleName.INSPECTEUR_LESTRADE, RoleName.JEREMY_BERT, RoleName.SERGENT_GOODLEY);
		moveWith(game, RoleName.SIR_WILLIAM_GULL);
		commit(game);
		game = replayOnRivalsPhone();
		// no start position is in reach of an open exit: Jack stands next to one, as after earlier rounds
		CellBoard.instance.moveCell(cell(RoleName.SHERLOCK_HOLMES), CellBoard.instance.getNearestExitCell(PoliceCordonPos.NW));

		// Slot 1 holds Holmes's card, dealt second.
		pick(game, 1);
		Cell exit = CellBoard.instance.getExitCell(PoliceCordonPos.NW);
		tapCell(game, exit);
		// The first tap is refused while the game marks Jack as seen; clearing jackSeen in every
		// copy lets the same tap escape.
		assertEquals("Jack被照亮,不能逃走", TipText.instance.getTips());
		arrange(vo -> vo.setJackSeen(false));
		tapCell(game, exit);
		String jackName = GameEngine.engine.getGameInitial().getJackName();
		assertEquals("游戏胜利 jack-" + jackName + "逃跑了", gameOverMessage());

		replayOnRivalsPhone();
		assertEquals("游戏失败 jack-" + jackName + "逃跑了", gameOverMessage());
	}

	@Test
	public void jackWinsWhenRoundEightEnds() {
		String a = registered("pw"), b = registered("pw");
		openGame(a, b);
		// The open record and both stored copies are put at round 8, step 1, with the turn not
		// Jack's, so the police side opened next is the one to move.
		arrange(vo -> {
			vo.setRound(8);
			vo.setStep(1);
			vo.setJackTurn(false);
		});
		String police = game().getPoliceUserId(), jack = game().getJackUserId();
		GameActivity game = openGame(police, jack);
		deal(RoleName.JOHN_SMITH, RoleName.JOHN_H_WATSON, RoleName.JEREMY_BERT, RoleName.SERGENT_GOODLEY,
				RoleName.INSPECTEUR_LESTRADE, RoleName.MISS_STEALTHY, RoleName.SIR_WILLIAM_GULL, RoleName.SHERLOCK_HOLMES);
		// After deal's own layout, the bar is laid out again by the game-start path for the round
		// now stored.
		RoleSkillCardBarShowsSecondFour();
		moveWith(game, RoleName.MISS_STEALTHY);
		moveWith(game, RoleName.SIR_WILLIAM_GULL);
		commit(game);
		assertEquals("游戏失败 8局内没逮到jack-" + GameEngine.engine.getGameInitial().getJackName(), gameOverMessage());
		assertTrue(GameOverDialog.instance.isVisible());
	}

	private static void RoleSkillCardBarShowsSecondFour() {
		com.zentenex.cards.RoleSkillCardBar.instance.initCardsWhenGameStart();
	}

	@Test
	public void aGameLeftMidwayComesBackFromThePhoneOrTheServer() {
		GameActivity game = gameOfMovingPlayer(registered("pw"), registered("pw"));
		String me = game().getOperator(), rival = game().getRival(), id = game().getGameId();
		deal(GamePlayTest.ROUND_ONE);
		moveWith(game, RoleName.MISS_STEALTHY);
		String moved = at(cell(RoleName.MISS_STEALTHY));
		commit(game);
		// The record must survive both ways back: first on the same phone through the login
		// screen, then on a new phone that has only the server.
		leaveAndComeBack(game);
		assertEquals(id, game().getGameId());
		assertEquals(moved, at(cell(RoleName.MISS_STEALTHY)));

		openGame(me, rival);
		assertEquals(id, game().getGameId());
		assertEquals(moved, at(cell(RoleName.MISS_STEALTHY)));
	}

	@Test
	public void aTurnLeftBeforeItsCommitIsTakenBack() throws ParseException {
		GameActivity game = gameOfMovingPlayer(registered("pw"), registered("pw"));
		deal(GamePlayTest.ROUND_ONE);
		// the phone's local store holds the screen's own record, as loading left it (deal pinned a copy)
		game().pin("Game" + game().getOperator());
		int step = game().getStep(), remain = game().getRemainSteps();
		moveWith(game, RoleName.MISS_STEALTHY);
		// Leaving before commit must bring back the step and remaining-step counts as they were
		// before the move.
		game = leaveAndComeBack(game);
		assertEquals(step, game().getStep());
		assertEquals(remain, game().getRemainSteps());
		moveWith(game, RoleName.MISS_STEALTHY);
		commit(game);
		game = replayOnRivalsPhone();
		moveWith(game, RoleName.SHERLOCK_HOLMES);
		moveWith(game, RoleName.SIR_WILLIAM_GULL);
		// The redone police turn was accepted, since the rival's two moves after the replay leave
		// commit enabled.
		assertTrue(enabled(CommitServerBt.instance));
	}

	/** Leaves the game screen with the back key and taps the heart again on the login screen it goes back to. */
	private static GameActivity leaveAndComeBack(GameActivity game) {
		// The back key runs doQuit, which starts the login screen built next from the recorded
		// intent; its heart then starts the game again, and the idle lets it load.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		tapHeart(login);
		GameActivity back = Robolectric.buildActivity(GameActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		idle(600);
		return back;
	}
}
