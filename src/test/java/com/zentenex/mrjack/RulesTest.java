/*
 * Checks turn rules straight on the static judge and board: how many cards each side may pick at
 * each slot of odd and even rounds, and that a move that is too long, or a police move onto an
 * exit, is refused with a tip and leaves the character where it was.
 */
package com.zentenex.mrjack;

import static com.zentenex.GameSteps.*;
import static org.junit.Assert.assertEquals;

import com.zentenex.cards.RoleSkillCard.RoleName;
import com.zentenex.cells.Cell;
import com.zentenex.cells.CellBlank;
import com.zentenex.cells.CellBoard;
import com.zentenex.cordons.PoliceCordon.PoliceCordonPos;
import com.zentenex.entity.TipText;
import com.zentenex.judge.Judge.Identity;
import com.zentenex.judge.RoundJudger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The rules the turns rest on: who picks how many cards, how far a character goes, who may leave. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w900dp-h590dp-land")
public class RulesTest {

	@Test
	public void turnOrderAlternatesBetweenRounds() {
		// The arguments are the side's identity ordinal, the round number and the pick slot from 0
		// to 3; a result of 0 means the slot belongs to the other side.
		int police = Identity.POLICE.ordinal(), jack = Identity.JACK.ordinal();
		// odd rounds: police, Jack, Jack, police; even rounds: Jack, police, police, Jack
		assertEquals(1, RoundJudger.getMaxStepsForRole(police, 1, 0));
		assertEquals(2, RoundJudger.getMaxStepsForRole(jack, 1, 1));
		assertEquals(1, RoundJudger.getMaxStepsForRole(police, 1, 3));
		// In round 2, slot 0 is Jack's, so police get 0 and Jack gets 1; slot 1 begins the
		// police's pair, so police get 2.
		assertEquals(0, RoundJudger.getMaxStepsForRole(police, 2, 0));
		assertEquals(1, RoundJudger.getMaxStepsForRole(jack, 2, 0));
		assertEquals(2, RoundJudger.getMaxStepsForRole(police, 2, 1));
		assertEquals(1, RoundJudger.getMaxStepsForRole(jack, 2, 3));
	}

	@Test
	public void aMoveIsRefusedPastItsLengthOrOntoAnExitForThePolice() {
		GameActivity game = pickFirst(RoleName.SHERLOCK_HOLMES);
		Cell holmes = cell(RoleName.SHERLOCK_HOLMES), far = null;
		for (List<Cell> column : CellBoard.instance.getAllCells()) {
			for (Cell each : column) {
				// Keeps the last blank cell exactly 4 steps from Holmes, one more than the 3 steps
				// that the refusal tip names; if there is none, far stays null.
				if (each instanceof CellBlank && CellBoard.instance.computeShortestPathLen(holmes, each) == 4) {
					far = each;
				}
			}
		}
		String from = at(holmes);
		// UserSteps is not statically imported in this file, so its tapCell is called by full
		// name.
		com.zentenex.UserSteps.tapCell(game, far);
		assertEquals("移动了4步,最多只能移动3步噢~", TipText.instance.getTips());
		assertEquals(from, at(cell(RoleName.SHERLOCK_HOLMES)));

		// The NW exit cell has to be refused for Holmes with the police tip, and his position
		// string must stay the same.
		com.zentenex.UserSteps.tapCell(game, CellBoard.instance.getExitCell(PoliceCordonPos.NW));
		assertEquals("警察不能帮Jack逃跑噢~", TipText.instance.getTips());
		assertEquals(from, at(cell(RoleName.SHERLOCK_HOLMES)));
	}
}
