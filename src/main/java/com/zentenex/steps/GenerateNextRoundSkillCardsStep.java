/*
 * Carries the next round's skill card list as raw bytes. The flagged constructor copies the list
 * from the game setup and registers the message. snap writes the list into the game record,
 * replaces the used-card list and rebuilds the card bar.
 */
package com.zentenex.steps;

import com.zentenex.cards.RoleSkillCardBar;
import com.zentenex.entity.GameEngine;
import com.zentenex.entity.TipText;
import com.zentenex.network.GameVo;
import com.zentenex.network.IGameInitial;
import com.zentenex.network.ParseLoader;

public class GenerateNextRoundSkillCardsStep extends Step {

	private byte[] roleSkillList;

	public GenerateNextRoundSkillCardsStep(boolean isSelfMove) {
		IGameInitial gameInitial = GameEngine.engine.getGameInitial();
		this.roleSkillList = gameInitial.getRoleSkillList();
		type = StepType.GN;
		StepFactory.instance.addLocalStep(new StepItem(encode()));
	}

	public GenerateNextRoundSkillCardsStep() {
	}

	@Override
	public void clearStep() {

	}

	@Override
	public void reshow() {
	}

	@Override
	public String encode() {
		// The byte list is sent as text built with the default charset, and initMsg turns it back
		// into bytes with that same charset.
		return type.ordinal() + StepTable.MSG_TOKEN
				+ new String(roleSkillList);
	}

	@Override
	public boolean highlight() {
		return false;
	}

	@Override
	public void snap() {
		TipText.instance.setTips("正在生成下一局的技能牌...");
		IGameInitial gameInitial = GameEngine.engine.getGameInitial();

		GameVo gameVo = gameInitial.getGameVo();
		gameVo.setRoleSkillList(roleSkillList);
		// The used-card list is replaced together with the card list before the bar is rebuilt.
		gameVo.setRoleSkillUsedList(ParseLoader.createRoleSkillCardsUsedList());

		RoleSkillCardBar.instance.initCards(false);
	}

	@Override
	public void initMsg(String[] msgItems) {
		String roleSkillListMsg = msgItems[1];
		roleSkillList = roleSkillListMsg.getBytes();
	}

}
