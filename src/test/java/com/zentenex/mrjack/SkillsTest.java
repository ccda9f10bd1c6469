/*
 * Plays each character's skill as the side whose turn it is. pickFirst gives a game in which the
 * named character has been picked; taps on cells, cordons and dialogs then drive the skill, and
 * assertions read CellBoard, PoliceCordonBoard, CommitServerBt and the game record from game().
 * Positions are compared as the strings from at(), so a move or swap shows up as a cell taking
 * another cell's earlier string. Several tests end by checking that the commit button is enabled
 * once the skill and the move are done.
 */
package com.zentenex.mrjack;

import static com.zentenex.GameSteps.*;
import static com.zentenex.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.zentenex.bts.CommitServerBt;
import com.zentenex.bts.ShowPoliceInnocentBt;
import com.zentenex.cards.RoleSkillCard.RoleName;
import com.zentenex.cells.Cell;
import com.zentenex.cells.CellBlank;
import com.zentenex.cells.CellBoard;
import com.zentenex.cells.CellClosedHole;
import com.zentenex.cells.CellHuman;
import com.zentenex.cells.CellHumanJohnHWatson;
import com.zentenex.cells.CellLittedLight;
import com.zentenex.cells.CellOpenHole;
import com.zentenex.cells.CellUnLittedLight;
import com.zentenex.cordons.PoliceCordon;
import com.zentenex.cordons.PoliceCordonBoard;
import com.zentenex.entity.GameEngine;
import com.zentenex.network.IGameInitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Each character's skill, as its card codes it, played by the player whose turn it is. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w900dp-h590dp-land")
public class SkillsTest {

	@Test
	public void sherlockHolmesDrawsAnInnocent() {
		GameActivity game = pickFirst(RoleName.SHERLOCK_HOLMES);
		// Holmes moves to a blank neighbour and commits; the combined count of both innocents
		// lists must rise by exactly one.
		int known = game().getInnocentsForPolice().length + game().getInnocentsForJack().length;
		tapCell(game, near(cell(RoleName.SHERLOCK_HOLMES), CellBlank.class));
		commit(game);
		assertEquals(known + 1, game().getInnocentsForPolice().length + game().getInnocentsForJack().length);
		// the innocents panel slid out on commit, goes back by itself, and a fling opens it again
		ShowPoliceInnocentBt panel = ShowPoliceInnocentBt.instance;
		// Runs at most 40 batches of 10 frames and stops as soon as the panel hides; the assertion
		// below fails if it is still showing after 400 frames.
		for (int i = 0; i < 40 && panel.isShowing(); i++) {
			frames(game, 10);
		}
		assertFalse(panel.isShowing());
		// The panel's "rect" field is read by reflection, and the fling goes from its centre 150
		// px to the right at the same height.
		android.graphics.RectF arrow = (android.graphics.RectF) field(panel, ShowPoliceInnocentBt.class, "rect");
		fling(gameView(game), arrow.centerX(), arrow.centerX() + 150, arrow.centerY());
		assertTrue(panel.isShowing());
	}

	@Test
	public void johnHWatsonTurnsHisLantern() {
		GameActivity game = pickFirst(RoleName.JOHN_H_WATSON);
		tapCell(game, near(cell(RoleName.JOHN_H_WATSON), CellBlank.class));
		CellHumanJohnHWatson watson = (CellHumanJohnHWatson) cell(RoleName.JOHN_H_WATSON);
		Cell toward = null;
		// Keeps the last neighbour lying in a direction other than Watson's current one, so the
		// tap has to change where the lantern points.
		for (Cell each : CellBoard.instance.findNearByCells(watson)) {
			if (CellBoard.instance.judgeCellDirect(watson, each) != watson.getDirect()) {
				toward = each;
			}
		}
		tapCell(game, toward);
		assertEquals(CellBoard.instance.judgeCellDirect(watson, toward), watson.getDirect());
		assertTrue(enabled(CommitServerBt.instance));
	}

	@Test
	public void johnSmithMovesALitLamp() {
		GameActivity game = pickFirst(RoleName.JOHN_SMITH);
		Cell lit = first(CellLittedLight.class), unlit = first(CellUnLittedLight.class);
		String litAt = at(lit), unlitAt = at(unlit);
		// Tapping a lit lamp and then an unlit one swaps their position strings, and Smith then
		// still has to move to a blank neighbour.
		tapCell(game, lit);
		tapCell(game, unlit);
		assertEquals(unlitAt, at(lit));
		assertEquals(litAt, at(unlit));
		tapCell(game, near(cell(RoleName.JOHN_SMITH), CellBlank.class));
		assertTrue(enabled(CommitServerBt.instance));
	}

	@Test
	public void inspecteurLestradeMovesACordon() {
		GameActivity game = pickFirst(RoleName.INSPECTEUR_LESTRADE);
		PoliceCordon closed = PoliceCordonBoard.instance.getPoliceCordon(PoliceCordon.PoliceCordonPos.NE);
		PoliceCordon open = PoliceCordonBoard.instance.getPoliceCordon(PoliceCordon.PoliceCordonPos.NW);
		// At the start NE has a visible cordon and NW has none; tapping NE then NW moves the
		// cordon.
		assertTrue(closed.isVisible() && !open.isVisible());
		tapCordon(game, closed);
		tapCordon(game, open);
		assertTrue(!closed.isVisible() && open.isVisible());
		// Lestrade is tapped first and then a blank neighbour, which moves him after the cordon.
		tapCell(game, cell(RoleName.INSPECTEUR_LESTRADE));
		tapCell(game, near(cell(RoleName.INSPECTEUR_LESTRADE), CellBlank.class));
		assertTrue(enabled(CommitServerBt.instance));
	}

	@Test
	public void sergentGoodleyWhistlesOthersCloser() {
		GameActivity game = pickFirst(RoleName.SERGENT_GOODLEY);
		Cell goodley = cell(RoleName.SERGENT_GOODLEY);
		Cell called = null, closer = null;
		for (RoleName role : RoleName.values()) {
			Cell other = cell(role);
			// Skips Goodley and stops once a match has been found, so the outer loop settles on
			// the first character that has a blank neighbour strictly closer to Goodley, while the
			// inner loop keeps the last such neighbour.
			if (role == RoleName.SERGENT_GOODLEY || called != null) {
				continue;
			}
			int distance = CellBoard.instance.computeShortestPathLen(other, goodley);
			for (Cell step : CellBoard.instance.findNearByCells(other)) {
				if (step instanceof CellBlank && CellBoard.instance.computeShortestPathLen(step, goodley) < distance) {
					called = other;
					closer = step;
				}
			}
		}
		int before = CellBoard.instance.computeShortestPathLen(called, goodley);
		tapCell(game, called);
		tapCell(game, closer);
		assertEquals(at(closer), at(called));
		// One whistle step takes the called character exactly one path step closer, e.g. from 3 to
		// 2.
		assertEquals(before - 1, CellBoard.instance.computeShortestPathLen(called, goodley));
	}

	@Test
	public void sirWilliamGullSwapsPlacesAfterTheDialog() {
		GameActivity game = pickFirst(RoleName.SIR_WILLIAM_GULL);
		Cell gull = cell(RoleName.SIR_WILLIAM_GULL);
		Cell other = null;
		for (RoleName role : RoleName.values()) {
			// Keeps the last other character within 3 steps of Gull; answering the dialog with
			// false then swaps the two position strings.
			if (role != RoleName.SIR_WILLIAM_GULL
					&& CellBoard.instance.computeShortestPathLen(gull, cell(role)) <= 3) {
				other = cell(role);
			}
		}
		String gullAt = at(gull), otherAt = at(other);
		tapCell(game, other);
		answer(game, false);
		assertEquals(otherAt, at(gull));
		assertEquals(gullAt, at(other));
		assertTrue(enabled(CommitServerBt.instance));
	}

	@Test
	public void jeremyBertMovesAManholeCover() {
		GameActivity game = pickFirst(RoleName.JEREMY_BERT);
		Cell cover = first(CellClosedHole.class), hole = null;
		for (java.util.List<Cell> column : CellBoard.instance.getAllCells()) {
			for (Cell each : column) {
				// Only a hole that findCell returns as the very same object for its own position
				// is chosen.
				if (each instanceof CellOpenHole && CellBoard.instance.findCell(each.getPosition()) == each) {
					hole = each;
				}
			}
		}
		String coverAt = at(cover), holeAt = at(hole);
		tapCell(game, cover);
		// A second tap on the same cover is expected to show the prompt tip, and after a third tap
		// the cover can be moved onto the hole.
		tapCell(game, cover);
		assertEquals("请移动下水道盖或移动管道侠", com.zentenex.entity.TipText.instance.getTips());
		tapCell(game, cover);
		tapCell(game, hole);
		assertEquals(holeAt, at(cover));
		assertNotEquals(coverAt, at(cover));
		tapCell(game, near(cell(RoleName.JEREMY_BERT), CellBlank.class));
		assertTrue(enabled(CommitServerBt.instance));
	}

	@Test
	public void jeremyBertPickedAgainOnALidDoesNotMoveTwice() {
		GameActivity game = gameOfMovingPlayer(registered("pw"), registered("pw"));
		// Bert starts a step away from a lid, as he may after an earlier turn
		Point from = CellBoard.instance.getCellXY(cell(RoleName.JEREMY_BERT));
		Point to = CellBoard.instance.getCellXY(near(first(CellClosedHole.class), CellBlank.class));
		IGameInitial initial = GameEngine.engine.getGameInitial();
		// In each piece row, [1] and [2] are x and y; any piece at Bert's cell is moved to the
		// blank next to the first lid.
		int[][] pieces = initial.getMovableCellPosStatus();
		for (int[] piece : pieces) {
			if (piece[1] == from.x && piece[2] == from.y) {
				piece[1] = to.x;
				piece[2] = to.y;
			}
		}
		initial.setMovableCellPosStatus(pieces);
		// The game record's status bytes and their lengths are written into the stored game, and
		// openGame then reopens it from that layout.
		byte[] status = game().getMovableCellPosStatus(), lens = game().getMovableCellPosStatusLens();
		arrange(vo -> {
			vo.setMovableCellPosStatus(status);
			vo.setMovableCellPosStatusLens(lens);
		});
		game = openGame(game().getOperator(), game().getRival());
		// Dealing a fixed card order puts Bert first, so pick(game, 0) picks him.
		deal(RoleName.JEREMY_BERT, RoleName.SHERLOCK_HOLMES, RoleName.JOHN_SMITH, RoleName.JOHN_H_WATSON,
				RoleName.MISS_STEALTHY, RoleName.INSPECTEUR_LESTRADE, RoleName.SERGENT_GOODLEY, RoleName.SIR_WILLIAM_GULL);
		pick(game, 0);
		Cell lid = first(CellClosedHole.class);
		tapCell(game, cell(RoleName.JEREMY_BERT));
		tapCell(game, lid);
		String onLid = at(cell(RoleName.JEREMY_BERT));
		assertEquals(at(lid), onLid);
		// Picking Bert again while he stands on the lid and answering the dialog with true must
		// leave him on the lid, even after a tap on a blank neighbour.
		tapCell(game, cell(RoleName.JEREMY_BERT));
		answer(game, true);
		tapCell(game, near(cell(RoleName.JEREMY_BERT), CellBlank.class));
		assertEquals(onLid, at(cell(RoleName.JEREMY_BERT)));
	}

	/**
	 * Looks up the cordon's "rects" array by reflection, takes the entry at its position's
	 * ordinal, and taps that rectangle's centre.
	 */
	static void tapCordon(GameActivity game, PoliceCordon cordon) {
		android.graphics.RectF[] rects = (android.graphics.RectF[]) field(cordon, PoliceCordon.class, "rects");
		android.graphics.RectF rect = rects[cordon.getPos().ordinal()];
		tapGame(game, rect.centerX(), rect.centerY());
	}

	@Test
	public void jeremyBertIgnoresATapOnTheSouthWestCordon() {
		GameActivity game = pickFirst(RoleName.JEREMY_BERT);
		// A tap on the SW cordon is not taken as a move: before a cover is chosen it shows the
		// prompt tip, and after a cover is chosen it shows the empty-hole tip.
		tapCordon(game, PoliceCordonBoard.instance.getPoliceCordon(PoliceCordon.PoliceCordonPos.SW));
		assertEquals("请移动下水道盖或移动管道侠", com.zentenex.entity.TipText.instance.getTips());
		tapCell(game, first(CellClosedHole.class));
		tapCordon(game, PoliceCordonBoard.instance.getPoliceCordon(PoliceCordon.PoliceCordonPos.SW));
		assertEquals("井盖必须移动到一个空井上", com.zentenex.entity.TipText.instance.getTips());
	}
}
