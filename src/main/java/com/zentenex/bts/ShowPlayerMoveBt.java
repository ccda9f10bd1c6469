/*
 * Replays the opponent's latest move. The button's enabled state and the static
 * GameBuilderMock.isHaveNewStep flag are kept in step in both directions. A tap disables the
 * button, switches the engine to replay mode, turns the opponent's step data into steps and wraps
 * each step's snap in a runnable for an animated task. Afterwards, unless a step ended the game,
 * it advances the level, uploads, clears replay state and hands control back to skill selection.
 */
package com.zentenex.bts;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zentenex.cards.RoleSkillCardBar;
import com.zentenex.entity.GameEngine;
import com.zentenex.entity.TipText;
import com.zentenex.network.GameBuilderMock;
import com.zentenex.network.GameVo;
import com.zentenex.network.IGameInitial;
import com.zentenex.network.StepVo;
import com.zentenex.steps.FailStep;
import com.zentenex.steps.LocalPlayerMoveStep;
import com.zentenex.steps.Step;
import com.zentenex.steps.StepFactory;
import com.zentenex.steps.SuccessStep;
import com.zentenex.utils.AnimateRunnableManager;
import com.zentenex.utils.RunnableTask;

import java.util.ArrayList;
import java.util.List;

public class ShowPlayerMoveBt extends Button {
	
	private final static float BASE_X=775;
	private final static float BASE_Y=180;
	
	public static ShowPlayerMoveBt instance;

	public ShowPlayerMoveBt() {
		super("接招", BASE_X, BASE_Y, 119, 135, false);
		
		// Starts enabled only if a new step is already waiting.
		isDisabled = !GameBuilderMock.isHaveNewStep;
		instance = this;
	}
	
	@Override
	public void enable() {
		super.enable();
		GameBuilderMock.isHaveNewStep = true;
	}
	
	public  void disable() {
		isDisabled = true;
		GameBuilderMock.isHaveNewStep = false;
	}

	@Override
	public void dealClick(float x, float y) {

		// Does not call super.dealClick, so no press animation or command is involved; the replay
		// starts on the tap itself.
		if(isDisabled ){
			return;
		}
		if(!isClicked(x, y)){
			return;
		}
		
		
		
		disable();
		
		GameEngine.engine.requestShowPlay();
		
		
		final IGameInitial gameInitial = GameEngine.engine.getGameInitial();
		int preSteps = gameInitial.getStep();
		
		final StepVo stepVo = gameInitial.getFriendStepVo();
		
		
		
		final List<Step> steps = StepFactory.instance.getStepFromServerStepMsgs(stepVo);

		Runnable lastRunnable = createLastRunnable(steps,
				preSteps, gameInitial);
		RunnableTask runnableTask = createStepPlayTask(lastRunnable, 2000, steps);
		runnableTask.play();
	}

	private boolean isContainOverStep(List<Step> steps){
		for(Step step : steps){
			if(step instanceof SuccessStep || step instanceof FailStep)
				return true;
		}
		return false;
	}
	
	/**
	 * 对手步骤播放完毕后执行的任务；若包含结束步骤则什么也不做
	 * */
	private Runnable createLastRunnable(List<Step> steps, final int preSteps,
			final IGameInitial gameInitial) {
		Runnable lastRunnable;
		// A success or fail step ends the game, so nothing is done after the replay.
		if(isContainOverStep(steps)){
			lastRunnable = new Runnable(){
				@Override
				public void run() {
					
					
				}};
		}else{
			lastRunnable = new Runnable(){
				@Override
				public void run() {
					


					GameVo gameVo = gameInitial.getGameVo();
					// The round is read before dealNextLevel, so the next-four check pairs the old
					// round with the step after advancing.
					int preRound = gameVo.getRound();
					
					
					GameEngine.engine.dealNextLevel();
							
					
					TipText.instance.setTips("正在存档对手的挑战...");
					gameVo.uploadLocalNetwork();
					
					LocalPlayerMoveStep.instance.clearShowPlay();
					RoleSkillCardBar.instance.clearShowPlay();
					TipText.instance.clearShowPlay();
					
					GameEngine.engine.requestStateUnSelectSkill();
					gameInitial.initSelfRemainSteps();
					
					
					CommitServerBt.instance.checkIfNeedShowNextFour(preRound,gameVo.getStep());
					
				}};
		}
		return lastRunnable;
	}

	private RunnableTask createStepPlayTask(Runnable lastRunnable, long lastDelay,
			final List<Step> steps) {
		List<Runnable> runnables = new ArrayList<Runnable>();
		
		for(int i=0;i<steps.size();i++){
			// Copied to a final local so each runnable snaps its own step.
			final int index = i;
			runnables.add(new Runnable(){

				@Override
				public void run() {
					steps.get(index).snap();
					
				}});	
		}
		return AnimateRunnableManager.createFPSTask(
				runnables,1500, lastRunnable, lastDelay);
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		
			
		super.onDraw(canvas, paint);
	}

}
