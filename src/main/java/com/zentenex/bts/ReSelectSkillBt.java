/*
 * Undoes the most recent skill card choice: a tap disables the commit button, clears the steps for
 * one selected card and returns the engine to skill selection.
 */
package com.zentenex.bts;

import com.zentenex.cards.RoleSkillCardBar;
import com.zentenex.entity.GameEngine;
import com.zentenex.entity.TipText;

public class ReSelectSkillBt extends Button {
	
	private final static float BASE_X=11;
	private final static float BASE_Y=480;
	
	public static ReSelectSkillBt instance;
	
	
	public ReSelectSkillBt() {
		super("重选", BASE_X, BASE_Y, 119, 110, true);
		
		instance = this;
	}
	
	@Override
	public void dealClick(float x, float y) {
		
		super.dealClick(x, y);

		if(isDisabled ){
			return;
		}
		
		if(!isAnimating){
			return;
		}
		
		CommitServerBt.instance.cancel();
		RoleSkillCardBar.instance.clearLastStepsForOneSeletedSkillCard();
		GameEngine.engine.requestStateUnSelectSkill();

		// Stays usable while another card is still selected; otherwise it disables itself.
		if(RoleSkillCardBar.instance.getSelectedSkillCard()==null){
			disable();
		}else{
			TipText.instance.setWaitTipsForAWhile("已为您取消了一个技能牌");
		}
		
		
	}
	
	@Override
	public void dealNextLevel() {

		disable();
	}

	@Override
	public void enable() {
		isDisabled = false;
	}

	public  void disable(){
		isDisabled = true;

	}


}
