/*
 * Ends the game as a win when the timeout fail step is replayed: snap queues a save-and-judge
 * action, then a final action that plays the success sound and requests game over with a message
 * naming the jack player. The constructor logs the step, whose encoding is just the type ordinal.
 */
package com.zentenex.steps;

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

public class TimeoutFailStep extends FailStep{

	public TimeoutFailStep(){
		type = StepType.TFS;
		StepFactory.instance.addLocalStep(new StepItem(encode()));
	}

	@Override
	public void initMsg(String[] msgItems) {
		//No Msg
	}

	@Override
	public String encode() {
		return type.ordinal() + "";
	}

	@Override
	public void snap() {
		IGameInitial gameInitial = GameEngine.engine.getGameInitial();
		// Read once before scheduling so the final runnable formats the name captured now.
		final String jackName = gameInitial.getJackName();
		List<Runnable> steps = new ArrayList<Runnable>();
		steps.add(new Runnable() {
			@Override
			public void run() {
				TipText.instance.setTips("正在保存棋局...");
				LocalPlayerMoveStep.instance.addStep(new ExecuteSuccessStep());
				Judge gameOverJudge = new GameOverJudger();
				gameOverJudge.judge();
			}
		});
		
		Runnable lastStep = new Runnable() {
			@Override
			public void run() {
				GameEngine.engine.requestStateUnSelectSkill();
				MyMediaManager.getInstance().playSuccess();
				GameEngine.engine.requestGameOver(String.format("游戏胜利 8局内jack-%s没被逮到",jackName));
			}
		};
		
		List<Long> delays = new ArrayList<Long>();
		// One delay entry for the one queued step; 2000 ms is passed separately for lastStep.
		delays.add(1000l);

		RunnableTask runnableManager = AnimateRunnableManager.createFPSTask(steps, delays, lastStep, 2000l);
		runnableManager.play();

	}
}
