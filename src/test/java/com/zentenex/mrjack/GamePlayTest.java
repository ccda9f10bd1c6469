/*
 * Robolectric tests of turns on the 900x590 landscape game screen: making, taking back and
 * committing moves, the rival's replay, moves that arrive while a screen waits, character skills
 * and the end of a round. Players are fresh registrations, and the server and each phone's store
 * are read through Parse queries. The engine, board and card bar singletons always describe the
 * screen opened last. policeWaitsForJacksTurn builds a waiting screen by recording Jack's turn,
 * rolling the police side back, playing it again and rewriting the sent step as Jack's; several
 * tests start from it.
 */
package com.zentenex.mrjack;

import static com.zentenex.GameSteps.*;
import static com.zentenex.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.parse.ParseException;
import com.parse.ParseQuery;
import com.zentenex.bts.CommitServerBt;
import com.zentenex.bts.ReSelectSkillBt;
import com.zentenex.bts.ShowPlayerMoveBt;
import com.zentenex.cards.RoleSkillCard.RoleName;
import com.zentenex.cells.Cell;
import com.zentenex.cards.RoleSkillCard;
import com.zentenex.cards.RoleSkillCardBar;
import com.zentenex.cells.CellBlank;
import com.zentenex.cells.CellBoard;
import com.zentenex.cells.CellHuman;
import com.zentenex.cells.CellHumanJohnHWatson;
import com.zentenex.cells.CellLittedLight;
import com.zentenex.cells.CellObstacle;
import com.zentenex.cordons.PoliceCordon;
import com.zentenex.cordons.PoliceCordon.PoliceCordonPos;
import com.zentenex.cordons.PoliceCordonBoard;
import com.zentenex.entity.GameEngine;
import com.zentenex.entity.TipText;
import com.zentenex.network.GameDownloader;
import com.zentenex.network.GameVo;
import com.zentenex.network.StepVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w900dp-h590dp-land")
public class GamePlayTest {

	/**
	 * Miss Stealthy comes first, so pick(game, 0) selects her card.
	 */
	private static final RoleName[] STEALTHY_FIRST = { RoleName.MISS_STEALTHY, RoleName.SHERLOCK_HOLMES,
			RoleName.JOHN_SMITH, RoleName.JOHN_H_WATSON, RoleName.JEREMY_BERT, RoleName.INSPECTEUR_LESTRADE,
			RoleName.SERGENT_GOODLEY, RoleName.SIR_WILLIAM_GULL };

	/** Move-only cards for the first three picks, Watson's for the fourth. */
	static final RoleName[] ROUND_ONE = { RoleName.MISS_STEALTHY, RoleName.SHERLOCK_HOLMES,
			RoleName.SIR_WILLIAM_GULL, RoleName.JOHN_H_WATSON, RoleName.JOHN_SMITH, RoleName.INSPECTEUR_LESTRADE,
			RoleName.JEREMY_BERT, RoleName.SERGENT_GOODLEY };

	@Test
	public void newGameIsOnTheServerForBothPlayers() throws ParseException {
		String a = registered("pw"), b = registered("pw");
		openGame(a, b);
		GameVo mine = game();
		List<GameVo> rows = new ParseQuery<GameVo>("Game").whereEqualTo("gameId", mine.getGameId()).find();
		// There is one row per player for the same gameId, each with its own operator.
		assertEquals(2, rows.size());
		assertNotEquals(rows.get(0).getOperator(), rows.get(1).getOperator());
		assertTrue(mine.getJackUserId().equals(a) || mine.getJackUserId().equals(b));
		// Jack's role is an ordinal among the eight characters.
		assertTrue(mine.getJackRole() >= 0 && mine.getJackRole() < 8);
		openGame(b, a);
		assertEquals(mine.getGameId(), game().getGameId());
		assertEquals(mine.getJackRole(), game().getJackRole());
		assertEquals(b, game().getOperator());
	}

	@Test
	public void aTurnCanBeTakenBackThenCommitted() throws ParseException {
		GameActivity game = gameOfMovingPlayer(registered("pw"), registered("pw"));
		deal(STEALTHY_FIRST);
		pick(game, 0);
		assertEquals(RoleName.MISS_STEALTHY, selected().getNickname());
		// Picking a card uses the turn's only step; taking it back returns that step and leaves no
		// card selected.
		assertEquals(0, game().getRemainSteps());
		press(game, ReSelectSkillBt.instance);
		assertNull(selected());
		assertEquals(1, game().getRemainSteps());
		assertTrue(GameEngine.engine.isUnSelectSkillMode());

		pick(game, 0);
		Cell to = near(cell(RoleName.MISS_STEALTHY), CellBlank.class);
		tapCell(game, to);
		assertEquals(to.getPosition().toString(), cell(RoleName.MISS_STEALTHY).getPosition().toString());
		assertTrue(enabled(CommitServerBt.instance));
		save(frames(game, 2), "game-turn.png");
		commit(game);
		// Commit hands the turn over and writes both the player's row and a Step record to the
		// server.
		assertFalse(GameEngine.engine.getGameInitial().isLocalPlayerMovable());
		assertEquals(1, new ParseQuery<GameVo>("Game").whereEqualTo("gameId", game().getGameId())
				.whereEqualTo("operator", game().getOperator()).whereEqualTo("step", 1).find().size());
		StepVo step = new ParseQuery<StepVo>("Step").whereEqualTo("gameId", game().getGameId()).find().get(0);
		assertEquals(game().getOperator(), step.getOperator());
		assertTrue(step.getMsg().contains(to.getPosition().toString()));
	}

	@Test
	public void theRivalReplaysTheMovesAndTakesHisTurn() {
		GameActivity game = gameOfMovingPlayer(registered("pw"), registered("pw"));
		deal(STEALTHY_FIRST);
		pick(game, 0);
		Cell to = near(cell(RoleName.MISS_STEALTHY), CellBlank.class);
		String moved = to.getPosition().toString();
		tapCell(game, to);
		commit(game);
		replayOnRivalsPhone();
		assertEquals(moved, cell(RoleName.MISS_STEALTHY).getPosition().toString());
		assertTrue(GameEngine.engine.getGameInitial().isLocalPlayerMovable());
		// After the single police move, the rival starts with two remaining steps.
		assertEquals(2, game().getRemainSteps());
		assertEquals("开始走棋,请选择技能牌", TipText.instance.getTips());
	}

	/**
	 * The police player commits his first move and waits on the game screen; Jack's phone then sends
	 * Jack's turn (recorded from Jack playing it on his phone), which the waiting screen finds.
	 */
	private static GameActivity policeWaitsForJacksTurn() throws Exception {
		return policeWaitsForJacksTurn(RoleName.MISS_STEALTHY, RoleName.INSPECTEUR_LESTRADE, g -> moveWith(g, RoleName.MISS_STEALTHY));
	}

	/** The same, the police player's card (dealt first, with the other one sixth) played as he plays it. */
	private static GameActivity policeWaitsForJacksTurn(RoleName card, RoleName other,
			java.util.function.Consumer<GameActivity> policeTurn) throws Exception {
		GameActivity game = gameOfMovingPlayer(registered("pw"), registered("pw"));
		deal(card, RoleName.SHERLOCK_HOLMES, RoleName.SIR_WILLIAM_GULL, RoleName.JOHN_SMITH,
				RoleName.JOHN_H_WATSON, other, RoleName.JEREMY_BERT, RoleName.SERGENT_GOODLEY);
		// Police is the screen's own player and Jack the rival, since the game opened is the one
		// whose player moves.
		String police = game().getOperator(), jack = game().getRival();
		// These are snapshots, read before the police turn, of his server row and of the copy
		// pinned on his phone.
		GameVo row = new ParseQuery<GameVo>("Game").whereEqualTo("gameId", game().getGameId())
				.whereEqualTo("operator", police).find().get(0);
		GameVo pinned = new ParseQuery<GameVo>("Game").fromPin("Game" + police).find().get(0);
		policeTurn.accept(game);
		commit(game);
		GameActivity jacks = replayOnRivalsPhone();
		moveWith(jacks, RoleName.SHERLOCK_HOLMES);
		moveWith(jacks, RoleName.SIR_WILLIAM_GULL);
		// Positions after Jack's turn, kept for the tests to compare with the replayed board.
		jacksTurn = new String[] { at(cell(RoleName.SHERLOCK_HOLMES)), at(cell(RoleName.SIR_WILLIAM_GULL)) };
		commit(jacks);
		// Jack's Step is taken and deleted, and the police snapshots are saved and pinned back, so
		// the server again holds the police row as it was read before his move.
		StepVo jacksMove = new ParseQuery<StepVo>("Step").whereEqualTo("gameId", game().getGameId()).find().get(0);
		String move = jacksMove.getMsg();
		jacksMove.delete();
		row.save();
		pinned.pin("Game" + police);

		// the police player's turn again from its start, then he waits on the game screen
		game = openGame(police, jack);
		policeTurn.accept(game);
		commit(game);
		// The police Step just committed is rewritten as Jack's, with Jack's recorded message, and
		// this is what the waiting screen then finds.
		StepVo sent = new ParseQuery<StepVo>("Step").whereEqualTo("gameId", game().getGameId()).find().get(0);
		sent.setOperator(jack);
		sent.setMsg(move);
		sent.save();
		// Real sleeps are used rather than idle, because the move is picked up off the main
		// thread. There are up to 30 tries of 500 ms, about 15 seconds, and the callers check the
		// button afterwards.
		for (int i = 0; i < 30 && !enabled(ShowPlayerMoveBt.instance); i++) {
			Thread.sleep(500);
		}
		return game;
	}

	/** Where Holmes and Gull stood after Jack's recorded turn. */
	private static String[] jacksTurn;

	@Test
	public void theRivalsMoveArrivesWhileWaiting() throws Exception {
		GameActivity game = policeWaitsForJacksTurn();
		assertTrue(enabled(ShowPlayerMoveBt.instance));
		// The tip names Jack by his user id.
		assertEquals("点击接招,拜读Jack-" + game().getJackUserId() + "鬼魅棋术",
				field(TipText.instance, TipText.class, "showPlayTips"));
		replay(game);
		assertEquals(jacksTurn[0], at(cell(RoleName.SHERLOCK_HOLMES)));
		assertEquals(jacksTurn[1], at(cell(RoleName.SIR_WILLIAM_GULL)));
		assertTrue(GameEngine.engine.getGameInitial().isLocalPlayerMovable());
		// leaveGame stops this screen's polling before the next test.
		GameEngine.engine.leaveGame();
	}

	@Test
	public void inspecteurLestradeMovesACordonAgainOnTheSameScreen() throws Exception {
		// The police player uses Lestrade's card, dealt first, to move the NE cordon to the NW
		// exit; Miss Stealthy is dealt sixth.
		GameActivity game = policeWaitsForJacksTurn(RoleName.INSPECTEUR_LESTRADE, RoleName.MISS_STEALTHY, g -> {
			pick(g, 0);
			lestradeTurn(g, PoliceCordonPos.NE, PoliceCordonPos.NW);
		});
		replay(game);
		// A new deal puts Lestrade's card fourth, so slot 3 picks it.
		deal(RoleName.JOHN_SMITH, RoleName.SHERLOCK_HOLMES, RoleName.SIR_WILLIAM_GULL, RoleName.INSPECTEUR_LESTRADE,
				RoleName.JOHN_H_WATSON, RoleName.MISS_STEALTHY, RoleName.JEREMY_BERT, RoleName.SERGENT_GOODLEY);
		PoliceCordon closed = PoliceCordonBoard.instance.getPoliceCordon(PoliceCordonPos.NW);
		PoliceCordon open = PoliceCordonBoard.instance.getPoliceCordon(PoliceCordonPos.NE);
		pick(game, 3);
		// Moving the cordon now at NW back to NE hides the NW cordon read before and shows the NE
		// one, on the screen that moved them the other way.
		lestradeTurn(game, PoliceCordonPos.NW, PoliceCordonPos.NE);
		assertTrue(!closed.isVisible() && open.isVisible());
		assertTrue(enabled(CommitServerBt.instance));
		GameEngine.engine.leaveGame();
	}

	/** With the inspector's card picked: moves the closing cordon to the open exit, then the inspector a step. */
	private static void lestradeTurn(GameActivity game, PoliceCordonPos closing, PoliceCordonPos open) {
		// Two cordon taps, the closing one and then the open exit, move the cordon; then
		// Lestrade's own cell and a free neighbour make his step.
		SkillsTest.tapCordon(game, PoliceCordonBoard.instance.getPoliceCordon(closing));
		SkillsTest.tapCordon(game, PoliceCordonBoard.instance.getPoliceCordon(open));
		tapCell(game, cell(RoleName.INSPECTEUR_LESTRADE));
		tapCell(game, near(cell(RoleName.INSPECTEUR_LESTRADE), CellBlank.class));
	}

	@Test
	public void playingAgainStopsWaitingForTheOldGame() throws Exception {
		GameActivity game = policeWaitsForJacksTurn();
		// Kept before the replay so the test can check that this very downloader is the one shut
		// down.
		GameDownloader waiting = (GameDownloader) GameEngine.engine.getGameDownloader();
		replay(game);
		Cell smith = cell(RoleName.JOHN_SMITH), suspect = null;
		for (RoleName role : RoleName.values()) {
			// Keeps the last character found within three steps of Smith, not the first.
			if (role != RoleName.JOHN_SMITH && CellBoard.instance.computeShortestPathLen(smith, cell(role)) <= 3) {
				suspect = cell(role);
			}
		}
		// Slot 3 is Smith's card, dealt fourth by policeWaitsForJacksTurn.
		pick(game, 3);
		tapCell(game, smith);
		tapCell(game, suspect);
		answer(game, true);
		answerGameOver(game, false);
		idle(600);
		// Play again must shut down the old game's scheduled executor, so it stops waiting for
		// that game's moves.
		assertTrue(((ScheduledExecutorService) field(waiting, GameDownloader.class, "scheduledExecutorService")).isShutdown());
		GameEngine.engine.leaveGame();
	}

	@Test
	public void aNewGameDoesNotOfferTheMovesOfAGameLeftUnseen() {
		GameActivity game = gameOfMovingPlayer(registered("pw"), registered("pw"));
		deal(STEALTHY_FIRST);
		moveWith(game, RoleName.MISS_STEALTHY);
		commit(game);
		String rival = game().getRival();
		openGame(rival, game().getOperator());
		// The rival opening the same game is offered the committed move.
		assertTrue(enabled(ShowPlayerMoveBt.instance));
		openGame(rival, registered("pw"));
		// Against a new friend the button stays off, though the old game's move was never
		// replayed.
		assertFalse(enabled(ShowPlayerMoveBt.instance));
	}

	@Test
	public void missStealthyCrossesBuildings() {
		GameActivity game = gameOfMovingPlayer(registered("pw"), registered("pw"));
		deal(STEALTHY_FIRST);
		pick(game, 0);
		Cell from = cell(RoleName.MISS_STEALTHY);
		Cell across = null;
		for (Cell building : com.zentenex.cells.CellBoard.instance.findNearByCells(from)) {
			if (building instanceof CellObstacle && across == null) {
				for (Cell beyond : com.zentenex.cells.CellBoard.instance.findNearByCells(building)) {
					// This is a blank next to an adjacent building but not next to Stealthy
					// herself, so reaching it means passing the building.
					if (beyond instanceof CellBlank && !com.zentenex.cells.CellBoard.instance.findNearByCells(from).contains(beyond)) {
						across = beyond;
					}
				}
			}
		}
		tapCell(game, across);
		assertEquals(across.getPosition().toString(), cell(RoleName.MISS_STEALTHY).getPosition().toString());
		assertTrue(enabled(CommitServerBt.instance));
	}

	@Test
	public void aRoundEndsWithTheWitnessCallAndTheNextFourCards() {
		GameActivity game = gameOfMovingPlayer(registered("pw"), registered("pw"));
		deal(ROUND_ONE);
		moveWith(game, RoleName.MISS_STEALTHY);
		commit(game);
		game = replayOnRivalsPhone();
		moveWith(game, RoleName.SHERLOCK_HOLMES);
		moveWith(game, RoleName.SIR_WILLIAM_GULL);
		commit(game);
		game = replayOnRivalsPhone();
		// Lit lamps are counted before the fourth pick; the commit that ends the round must leave
		// one fewer.
		int lit = count(CellLittedLight.class);
		moveWith(game, RoleName.JOHN_H_WATSON);
		// Taking back the fourth pick leaves round 1 with three steps made.
		press(game, ReSelectSkillBt.instance);
		assertEquals(1, game().getRound());
		assertEquals(3, game().getStep());
		moveWith(game, RoleName.JOHN_H_WATSON);
		// Watson's card takes one more tap, beside where he now stands, before the turn can
		// commit.
		tapCell(game, near(cell(RoleName.JOHN_H_WATSON), CellBlank.class));
		commit(game);
		assertEquals(2, game().getRound());
		assertEquals(0, game().getStep());
		assertEquals(lit - 1, count(CellLittedLight.class));
		// In the bar, only the second four dealt cards, originIndex 4 to 7, keep a slot index of 0
		// or more.
		for (RoleSkillCard card : RoleSkillCardBar.instance.getRoleSkillCards()) {
			assertEquals(card.getIndex() >= 0, (Integer) field(card, RoleSkillCard.class, "originIndex") >= 4);
		}
		RoleName jack = RoleName.values()[game().getJackRole()];
		// Jack's seen flag must match the rule, and every character whose visibility differs from
		// Jack's must be marked innocent.
		assertEquals(seen(cell(jack)), game().isJackSeen());
		for (RoleName role : RoleName.values()) {
			if (role != jack && seen(cell(role)) != game().isJackSeen()) {
				assertTrue(((CellHuman) cell(role)).isInnocent());
			}
		}
	}

	/** Seen as the rules say: next to a character or a lit lamp, or in Watson's light. */
	private static boolean seen(Cell cell) {
		for (Cell near : CellBoard.instance.findNearByCells(cell)) {
			if (near instanceof CellHuman || near instanceof CellLittedLight) {
				return true;
			}
		}
		// This is reached only when no neighbour is a character or a lit lamp; the check then
		// falls back to the cells that Watson's light covers.
		return ((CellHumanJohnHWatson) cell(RoleName.JOHN_H_WATSON)).getLightDirectCells().contains(cell);
	}

	private static int count(Class<? extends Cell> kind) {
		int count = 0;
		for (List<Cell> column : CellBoard.instance.getAllCells()) {
			for (Cell each : column) {
				// Adds one for each board cell of the kind, walking the board column by column.
				count += kind.isInstance(each) ? 1 : 0;
			}
		}
		return count;
	}
}
