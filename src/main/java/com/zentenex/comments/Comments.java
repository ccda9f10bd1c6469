/*
 * Builds the prompt strings shown to the local player from the game-initial state held by the
 * engine. Each method reads whether the local player is Jack and whether it is Jack's turn, then
 * chooses a message. Some messages name the other side's user id. The other messages ask the
 * player to act or to tap to watch the opponent's move.
 */
package com.zentenex.comments;

import com.zentenex.entity.GameEngine;
import com.zentenex.network.IGameInitial;

public class Comments {
	public static Comments instance;
	private IGameInitial gameInitial;
	
	/**
	 * The engine's game-initial object must already exist when this runs; the static instance then
	 * points at the most recently built Comments.
	 */
	public Comments() {
		gameInitial = GameEngine.engine.getGameInitial();
		instance = this;
	}
	
	public String createInitialTips(){
		boolean isMySelfJack = gameInitial.isMySelfJack();
		boolean isJackTurn = gameInitial.isJackTurn();
		String jackUserId = gameInitial.getJackUserId();
		String friendUserId = gameInitial.getPoliceUserId();
		// The first branch covers both cases where the local side is to act, and it asks the
		// player to choose a skill card from the left bar; the other two branches ask them to wait
		// for the opponent, named by user id, to move.
		if((isMySelfJack&&isJackTurn)||(!isMySelfJack&&!isJackTurn)){
			return "请选择左边栏技能牌";
		}else if(isMySelfJack&&!isJackTurn){
			return "请等候警察-"+friendUserId+"移动棋子";
		}else if(!isMySelfJack&&isJackTurn){
			return "请等候Jack-"+jackUserId+"移动棋子";
		}
		return "";
	}
	
	public String createShowPlayTips(){
		boolean isMySelfJack = gameInitial.isMySelfJack();
		boolean isJackTurn = gameInitial.isJackTurn();
		String jackUserId = gameInitial.getJackUserId();
		String friendUserId = gameInitial.getPoliceUserId();
		// Only when it is the opponent's turn does this return a tap-to-watch prompt naming that
		// opponent; on the local player's own turn it returns an empty string.
		if(isMySelfJack&&!isJackTurn){
			return "点击接招,欣赏警察-"+friendUserId+"神勇一击";
		}else if(!isMySelfJack&&isJackTurn){
			return "点击接招,拜读Jack-"+jackUserId+"鬼魅棋术";
		}
		return "";
	}
	
	public String getNextLevelTips(){
		boolean isMySelfJack = gameInitial.isMySelfJack();
		boolean isJackTurn = gameInitial.isJackTurn();
		String jackUserId = gameInitial.getJackUserId();
		String friendUserId = gameInitial.getPoliceUserId();
		// Same wait-for-opponent messages as the initial tips, but with no prompt for the local
		// player's own turn, which yields an empty string.
		if(isMySelfJack&&!isJackTurn){
			return "请等候警察-"+friendUserId+"移动棋子";
		}else if(!isMySelfJack&&isJackTurn){
			return "请等候Jack-"+jackUserId+"移动棋子";
		}
		return "";
	}
}
