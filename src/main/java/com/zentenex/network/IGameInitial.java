/*
 * Declares the read and write contract for one game's state. It covers the ids of the game, the
 * players and the operator; round, step and remaining-step counters; turn and visibility flags;
 * and byte arrays for skill cards, innocents, cordons and movable cell status. It also declares
 * mutators for these values and for generating skill cards or an innocent.
 */
package com.zentenex.network;

public interface IGameInitial {

	public void initSelfRemainSteps();

	public void incrRemainStep();

	public void decrRemainStep();

	public String getJackName();

	public StepVo getLastStepVo();

	public GameVo getGameVo();

	public StepVo getFriendStepVo();

	public StepVo checkRivalHaveNewUpdate();

	public String getOperator();

	public String getJackUserId();

	public String getPoliceUserId();

	public String getGameId();

	public int getRound();

	public int getStep();

	public int getRemainStep();

	public boolean isJackTurn();

	public boolean isJackSeen();

	public boolean isMySelfJack();

	public int getJackRole();

	public byte[] getRoleSkillList();

	public byte[] getRoleSkillUsedList();

	public byte[] getInnocentsForJack();

	public byte[] getInnocentsForPolice();

	public boolean isLocalPlayerMovable();

	public byte[] getCordonsPos();

	public void setCordonsPos(byte[] cordonsPos);

	public void generateNextRoundSkillCards();

	public void showPlayInnocent(int role);

	public int[][] getMovableCellPosStatus();

	public void setMovableCellPosStatus(int[][] movableCellPosStatus);

	public int generateAInnocent();

	public void rollbackGenerateAInnocent();

}
