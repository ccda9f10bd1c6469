/*
 * Replays an execution that ends the game with the message that Jack was caught wrongly. snap
 * finds both cells from the stored positions and schedules an animated sequence. First the piece
 * moves. Then a saving tip shows, an ExecuteSuccessStep is added to the local move list and the
 * game-over judge runs. Last, skill selection is left, the success sound plays and the game ends
 * as a win naming Jack.
 */
package com.zentenex.steps;

import com.zentenex.cells.Cell;
import com.zentenex.cells.CellBoard;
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

public class ExecuteFailStep extends FailStep {

	private Cell.Position fromPos;
	private Cell.Position toPos;

	public ExecuteFailStep() {
	}

	public ExecuteFailStep(Cell.Position fromPos, Cell.Position toPos) {
		this.fromPos = fromPos;
		this.toPos = toPos;
		type = StepType.EFS;
		// Only this constructor registers a message; the no-arg constructor is for rebuilding the
		// step from a message.
		StepFactory.instance.addLocalStep(new StepItem(encode()));
	}

	@Override
	public void initMsg(String[] msgItems) {
		String fromPosMsg = msgItems[1];
		String toPosMsg = msgItems[2];

		fromPos = new Cell.Position(fromPosMsg);
		toPos = new Cell.Position(toPosMsg);
	}

	@Override
	public String encode() {
		// Fields are joined by MSG_TOKEN in the order type, from, to; initMsg reads indexes 1 and
		// 2, so this order must match.
		String msg = type.ordinal() + StepTable.MSG_TOKEN
				+ fromPos.toString() + StepTable.MSG_TOKEN
				+ toPos.toString();
		return msg;
	}

	@Override
	public void snap() {
		Cell cellFrom = CellBoard.instance.findCell(fromPos);
		Cell cellTo = CellBoard.instance.findCell(toPos);
		responseExecuteMySelf(cellFrom, cellTo);

	}

	private void responseExecuteMySelf(final Cell cellFrom, final Cell cellTo) {
		IGameInitial gameInitial = GameEngine.engine.getGameInitial();
		final String jackName = gameInitial.getJackName();
		List<Runnable> steps = new ArrayList<Runnable>();
		steps.add(new Runnable() {
			@Override
			public void run() {
				CellBoard.instance.moveCell(cellFrom, cellTo);
			}

		});
		steps.add(new Runnable() {
			@Override
			public void run() {
				TipText.instance.setTips("正在保存棋局...");
				// 设置保存被推翻的
				LocalPlayerMoveStep.instance.addStep(new ExecuteSuccessStep());
				// 判断游戏是否失败
				Judge gameOverJudge = new GameOverJudger();
				gameOverJudge.judge();
			}

		});
		Runnable lastStep = new Runnable() {
			@Override
			public void run() {
				GameEngine.engine.requestStateUnSelectSkill();
				MyMediaManager.getInstance().playSuccess();
				GameEngine.engine.requestGameOver(String.format("游戏胜利 jack-%s被逮错了", jackName));
			}
		};

		// There is one delay per runnable in steps, in the same order: 0 ms for the move and 2000
		// ms for saving and judging. The trailing 2000 ms argument goes with lastStep.
		List<Long> delays = new ArrayList<Long>();
		delays.add(0L);
		delays.add(2000L);
		RunnableTask runnableManager = AnimateRunnableManager.createFPSTask(
				steps, delays, lastStep, 2000L);
		runnableManager.play();
	}
}
