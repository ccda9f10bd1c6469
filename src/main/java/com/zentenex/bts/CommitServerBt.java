/*
 * Commits the local player's turn. A tap disables the button, calls setInnocentVisible on the game
 * state and runs the engine's next-level task. When that task finishes, the game either ends on
 * the timeout check or the turn is uploaded and downloading resumes. enable() only clears the
 * disabled flag when no steps remain; otherwise it just switches on two-skill-card mode. The
 * latest instance is kept in a static field for other buttons to reach.
 */
package com.zentenex.bts;

import com.zentenex.cards.RoleSkillCardBar;
import com.zentenex.dialogs.GameOverDialog;
import com.zentenex.entity.GameEngine;
import com.zentenex.entity.TipText;
import com.zentenex.network.GameVo;
import com.zentenex.network.IGameInitial;
import com.zentenex.steps.LocalPlayerMoveStep;
import com.zentenex.steps.StepFactory;
import com.zentenex.steps.TimeoutFailStep;
import com.zentenex.utils.MyMediaManager;
import com.zentenex.utils.RunnableTask;

public class CommitServerBt extends Button {
	
	private final static float BASE_X=775;
	private final static float BASE_Y=350;
	
	public static CommitServerBt instance;
	
	private boolean isTwoSkillCardsMode=false;
	
	
	public CommitServerBt() {
		super("走你", BASE_X, BASE_Y, 119, 240, false);
		
		instance = this;
	}
	
	@Override
	public void dealClick(float x, float y) {
		super.dealClick(x, y);

		if(isDisabled){
			return;
		}
		
		// super.dealClick sets isAnimating only for a hit on an enabled button, so this return
		// drops taps outside the bounds.
		if(!isAnimating){
			return;
		}
		
		// Disabled before the asynchronous work so that further taps cannot commit the same turn
		// twice.
		disable();

		IGameInitial gameInitial = GameEngine.engine.getGameInitial();
		GameVo gameVo =  gameInitial.getGameVo();
		gameVo.setInnocentVisible();
		
		// Round and step are captured before the next-level task runs, so afterDealNextLevel works
		// with the values from before it.
		final int preStep = gameVo.getStep();
		final int preRound = gameVo.getRound();
		
		Runnable lastTask = new Runnable(){

			@Override
			public void run() {
				afterDealNextLevel(gameVo,gameInitial,preRound,preStep);
			}
		};
		
		
		RunnableTask runableTask = GameEngine.engine.getDealNextLevelTask(lastTask);
		runableTask.play();
		
	}
	

	
	private void afterDealNextLevel(GameVo gameVo,IGameInitial gameInitial,int preRound,int preStep){

		//临时提示
		String currentText = TipText.instance.getTips();
		// The previous tip is saved so the normal commit path can restore it; the timeout path
		// leaves the waiting tip in place.
		TipText.instance.setTips("正在挑战你的对手...");
		
		boolean isTimeoutJackWin = checkTimeoutJackWin(gameVo);
		
		if (isTimeoutJackWin){
			requestTimeoutJackWin( gameVo, gameInitial);
		}else{
			requestNormalCommit(gameVo, preRound, preStep, currentText);
		}

	}
	
	private void requestNormalCommit(GameVo gameVo, int preRound, int preStep,
			String currentText) {
		// Captured before the uploads; the innocent animation runs last, after the downloader
		// resumes, and uses the Jack or police view according to the local role.
		boolean isNeedShowInnocent = StepFactory.instance.isNeedShowInnocents();
		StepFactory.instance.upload();
		gameVo.uploadLocalNetwork();
		
		checkIfNeedShowNextFour(preRound, preStep);
		TipText.instance.setTips(currentText);

		GameEngine.engine.getGameDownloader().resume();
		
		IGameInitial gameInitial = GameEngine.engine.getGameInitial();
		if(isNeedShowInnocent){
			if(gameInitial.isMySelfJack()){
				ShowJackInnocentBt.instance.showInnocent();
			}else{
				ShowPoliceInnocentBt.instance.showInnocent();
			}
		}
	}

	private void requestTimeoutJackWin(GameVo gameVo, IGameInitial gameInitial) {
		
		// 8 局内没打过
		LocalPlayerMoveStep.instance.addStep(new TimeoutFailStep());
		GameOverDialog.instance.judge();
		String jackName = gameInitial.getJackName();
		MyMediaManager.getInstance().playFail();
		GameEngine.engine.requestGameOver(String.format("游戏失败 8局内没逮到jack-%s",jackName));
	}

	/**
	 * Round 8 at step 3 sends the player down the timeout-loss path instead of a normal commit.
	 */
	private boolean checkTimeoutJackWin(GameVo gameVo) {
		return gameVo.getRound()==8 && gameVo.getStep()==3;
	}
	
	public void checkIfNeedShowNextFour(int preRound, int preStep) {
		//表示是新的一轮
		if (preStep==0 && preRound % 2==0){
			RoleSkillCardBar.instance.showNextFour();
		}
	}
	
	@Override
	public void dealNextLevel() {
		disable();
	}

	@Override
	public void enable() {
		IGameInitial gameInitial = GameEngine.engine.getGameInitial();
		// With steps remaining the button stays disabled and only the two-skill-card flag is set.
		if(gameInitial.getRemainStep()==0){
			isDisabled = false;
			isTwoSkillCardsMode = false;
		}else{
			enableTwoSkillCardMode();
		}
		
	}
	
	public boolean isTwoSkillCardMode(){
		
		return isTwoSkillCardsMode;
		
	}
	
	public  void disableTwoSkillCardMode(){
		
		isTwoSkillCardsMode = false;
		
	}
	
	public void enableTwoSkillCardMode(){
		
		isTwoSkillCardsMode = true;
		
	}
	
	public void cancel(){
		isDisabled = true;
	}
	
	public  void disable(){
		isDisabled = true;
	}

}
