/*
 * Ends the game when Jack slips out through an exit. snap finds the exit cell for the recorded
 * cordon position and Jack's current cell, then runs a timed sequence: move or show the escape,
 * save the game and judge game over, and finally report the loss with Jack's name. highlight,
 * clearStep and reshow come from SuccessStep and do nothing.
 */
package com.zentenex.steps;

import com.zentenex.cards.RoleSkillCard.RoleName;
import com.zentenex.cells.Cell;
import com.zentenex.cells.CellBoard;
import com.zentenex.cells.CellExitSW;
import com.zentenex.cordons.PoliceCordon.PoliceCordonPos;
import com.zentenex.entity.GameEngine;
import com.zentenex.entity.TipText;
import com.zentenex.judge.GameOverJudger;
import com.zentenex.judge.Judge;
import com.zentenex.network.IGameInitial;
import com.zentenex.utils.AnimateRunnableManager;
import com.zentenex.utils.MyMediaManager;
import com.zentenex.utils.RunnableTask;

import java.util.ArrayList;
import java.util.List;

public class SlipawaySuccessStep extends SuccessStep {

	private PoliceCordonPos exitPos;

	public SlipawaySuccessStep() {
	}

	public SlipawaySuccessStep(PoliceCordonPos exitPos) {
		this.exitPos = exitPos;
		type = StepType.SAS;
		StepFactory.instance.addLocalStep(new StepItem(this.encode()));
	}

	@Override
	public void initMsg(String[] msgItems) {
		String exitPosMsg = msgItems[1];
		exitPos = PoliceCordonPos.values()[Integer.parseInt(exitPosMsg)];
	}

	@Override
	public String encode() {
		StringBuilder builder = new StringBuilder();
		builder.append(type.ordinal()).append(StepTable.MSG_TOKEN)
				.append(exitPos.ordinal());
		return builder.toString();
	}

	@Override
	public void snap() {
		final Cell exitCell = CellBoard.instance.getExitCell(exitPos);
		IGameInitial gameInitial = GameEngine.engine.getGameInitial();
		int jackRole = gameInitial.getJackRole();
		// The game's jack role number is used as an index into RoleName to find Jack's cell.
		final Cell cellFrom = CellBoard.instance.findCell(RoleName
				.values()[jackRole]);
		responseJackSlipway(cellFrom, exitCell);
	}

	private void responseJackSlipway(final Cell cellFrom, final Cell exitCell) {
		IGameInitial gameInitial = GameEngine.engine.getGameInitial();
		final String jackName = gameInitial.getJackName();
		List<Runnable> steps = new ArrayList<Runnable>();
		steps.add(new Runnable() {

			@Override
			public void run() {
				// The SW exit uses its own runaway display instead of a normal cell move.
				if (!(exitCell instanceof CellExitSW)) {
					CellBoard.instance.moveCell(cellFrom, exitCell);
				} else {
					CellBoard.instance.showJackRunawayForSW(cellFrom, exitCell);
				}
			}
		});
		steps.add(new Runnable() {

			@Override
			public void run() {
				TipText.instance.setTips("正在保存棋局...");
				// An ExecuteFailStep is queued before the game-over judge runs, so the fail result
				// is part of the saved history.
				LocalPlayerMoveStep.instance.addStep(new ExecuteFailStep());
				Judge gameOverJudge = new GameOverJudger();
				gameOverJudge.judge();
			}
		});
		Runnable lastStep = new Runnable() {

			@Override
			public void run() {
				GameEngine.engine.requestStateUnSelectSkill();
				MyMediaManager.getInstance().playFail();
				// Builds the game-over message by inserting Jack's name, read once before the
				// sequence starts.
				GameEngine.engine.requestGameOver(String.format("游戏失败 jack-%s逃跑了",
						jackName));
				GameEngine.engine.hideRunawayJack();
			}
		};
		// The delays list has one entry per runnable in steps: 0 milliseconds for the move and
		// 2000 for the save, with 2000 also passed for the last step.
		List<Long> delays = new ArrayList<Long>();
		delays.add(0L);
		delays.add(2000L);
		RunnableTask runnableManager = AnimateRunnableManager.createFPSTask(
				steps, delays, lastStep, 2000L);
		runnableManager.play();
	}
}
