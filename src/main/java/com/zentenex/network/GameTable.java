/*
 * Column names for the Parse "Game" class; GameVo passes these keys to put, getInt, getString,
 * getBoolean and getBytes for each game field.
 */
package com.zentenex.network;

public class GameTable {
    public final static String TOKEN = "&";

    // Game
    public final static String NAME = "Game";
    public final static String GAME_ID = "gameId";
    public final static String ROLE_SKILL_LIST = "roleSkillList";
    public final static String ROLE_SKILL_USED_LIST = "roleSkillUsedList";
    public final static String JACK_ROLE = "jackRole";
    public final static String INNOCENTS_FOR_JACK = "innocentsForJack";
    public final static String INNOCENTS_FOR_POLICE = "innocentsForPolice";
    public final static String MOVEABLE_CELL_POS_STATUS = "movableCellPosStatus";
    /**
     * Per-row lengths that split the flat movable cell position data into rows.
     */
    public final static String MOVEABLE_CELL_POS_STATUS_LENS = "movableCellPosStatusLens";
    public final static String CORDONS_POS = "cordonsPos";

    public final static String ROUND = "round";
    public final static String STEP = "step";
    public final static String IS_JACK_TURN = "isJackTurn";
    public final static String IS_JACK_SEEN = "isJackSeen";
    public final static String JACK_USER_ID = "jackUserId";
    public final static String POLICE_USER_ID = "policeUserId";
    public final static String OPERATOR = "operator";
    public final static String WINNER = "winner";
    public final static String IS_OVER = "isOver";
    public final static String OPERATOR_WIN_TIMES = "operatorWinTimes";
    public final static String RIVAL_WIN_TIMES = "rivalWinTimes";
    public final static String RIVAL = "rival";
    public final static String CREATED_DTM_LOC = "_created_at";
    public final static String UPDATED_DTM_LOC = "_updated_at";
}
