/*
 * Records which role's skill card was chosen and advances the game's step and round counters when
 * the step is applied. The public static instance always points at the most recently constructed
 * step of this kind, not at steps created by the factory through the no-arg constructor. clearStep
 * resets the card and marks the step cancelled, and setRoleName clears that flag again.
 */
package com.zentenex.steps;

import com.zentenex.cards.RoleSkillCard;
import com.zentenex.cards.RoleSkillCard.RoleName;
import com.zentenex.cards.RoleSkillCardBar;
import com.zentenex.entity.GameEngine;
import com.zentenex.network.GameVo;
import com.zentenex.network.IGameInitial;
import com.zentenex.utils.MyMediaManager;

public class SelectSkillCardStep extends Step {

	private RoleName roleName;
	private boolean isCancelled;

	public static SelectSkillCardStep instance;

	public SelectSkillCardStep(RoleName roleName) {
		type = StepType.SSC;
		this.setRoleName(roleName);
		// Overwritten on each new selection, so callers reading instance see only the latest one.
		instance = this;
		StepFactory.instance.addLocalStep(new StepItem(this.encode()));
	}

	public SelectSkillCardStep() {
	}

	@Override
	public boolean highlight() {
		return false;
	}

	@Override
	public void initMsg(String[] msgItems) {
		String roleNameOrdinal = msgItems[1];
		roleName = RoleName.values()[Integer.parseInt(roleNameOrdinal)];
	}

	public RoleName getRoleName() {
		return roleName;
	}

	public void setRoleName(RoleName roleName) {
		this.roleName = roleName;
		isCancelled = false;
	}

	@Override
	public void clearStep() {
		RoleSkillCard card = RoleSkillCardBar.instance
				.findSkillCardByRoleName(roleName);
		card.reset();
		// The cancelled flag lets other code tell that this selection was undone after clearStep
		// reset the card.
		isCancelled = true;
	}

	public boolean isCancelled() {
		return isCancelled;
	}

	public void setCancelled(boolean isCancelled) {
		this.isCancelled = isCancelled;
	}

	@Override
	public String encode() {
		StringBuilder builder = new StringBuilder();
		builder.append(type.ordinal()).append(StepTable.MSG_TOKEN)
				.append(String.valueOf(roleName.ordinal()));
		return builder.toString();
	}

	@Override
	public void snap() {
		RoleSkillCardBar.instance.findSkillCardByRoleName(roleName).setSelected(
				true);
		IGameInitial gameInitial = GameEngine.engine.getGameInitial();
		GameVo gameVo = gameInitial.getGameVo();
		// The counter runs 0 to 3; for example, a stored step of 3 becomes 4 here, is set back to
		// 0, the bell plays and the round goes up by one.
		int steps = gameVo.getStep() + 1;
		// every fourth selected card starts a new round
		if (steps == 4) {
			steps = 0;
			MyMediaManager.getInstance().playBell();
			gameVo.setRound(gameVo.getRound() + 1);
		}
		gameVo.setStep(steps);
	}

	@Override
	public void reshow() {
		RoleSkillCardBar.instance.findSkillCardByRoleName(roleName).setSelected(
				true);
	}
}
