/*
 * Names the Parse class and the column keys that RankVo reads and writes.
 */
package com.galvitec.rank;

public class RankTable {
	public static final String NAME = "Rank";
	public static final String USER_ID = "userId";
	public static final String FRIEND_ID = "friendId";
	public static final String RIVAL_WIN_TIMES = "rivalWinTimes";
	public static final String MY_WIN_TIMES = "myWinTimes";
}
