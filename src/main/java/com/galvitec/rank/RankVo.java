/*
 * Maps a Parse object of class Rank to typed accessors for two ids and two win counts. Setters
 * write both a private field and the matching Parse key, while getters read only the Parse data.
 * The fields therefore stay unset after a load until init copies the Parse values into them.
 */
package com.galvitec.rank;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Rank")
public class RankVo extends ParseObject implements Cloneable{
	private String userId;
	private String friendId;
	private int myWinTimes;
	private int rivalWinTimes;
	public String getUserId() {
		return getString(RankTable.USER_ID);
	}
	public void setUserId(String userId) {
		this.userId = userId;
		this.put(RankTable.USER_ID, userId);
	}
	public String getFriendId() {
		return getString(RankTable.FRIEND_ID);
	}
	public void setFriendId(String friendId) {
		this.friendId = friendId;
		this.put(RankTable.FRIEND_ID, friendId);
	}
	public int getMyWinTimes() {
		return getInt(RankTable.MY_WIN_TIMES);
	}
	public void setMyWinTimes(int myWinTimes) {
		this.myWinTimes = myWinTimes;
		this.put(RankTable.MY_WIN_TIMES, myWinTimes);
	}
	public int getRivalWinTimes() {
		return getInt(RankTable.RIVAL_WIN_TIMES);
	}
	public void setRivalWinTimes(int rivalWinTimes) {
		this.rivalWinTimes = rivalWinTimes;
		this.put(RankTable.RIVAL_WIN_TIMES, rivalWinTimes);
	}
	/**
	 * Call this before clone on a loaded object, because clone copies the fields rather than the
	 * Parse data.
	 */
	public void init(){
		userId = this.getUserId();
		friendId = this.getFriendId();
		myWinTimes = this.getMyWinTimes();
		rivalWinTimes = this.getRivalWinTimes();
	}
	/**
	 * Builds a new RankVo through the setters, so the copy's Parse data is filled as well; no
	 * object id is carried over.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		RankVo temp = new RankVo();
		temp.setMyWinTimes(myWinTimes);
		temp.setRivalWinTimes(rivalWinTimes);
		temp.setUserId(userId);
		temp.setFriendId(friendId);
		return temp;
	}
}
