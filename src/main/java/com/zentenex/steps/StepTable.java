package com.zentenex.steps;

/**
 * Holds the stored step record's field names and the two separator tokens used by every step
 * message.
 */
public class StepTable {

	public static final String NAME = "Step";
	public static final String UPDATED_DTM_LOC = "_updated_at";
	public static final String MSG = "msg";
	public static final String MSG_TOKEN = "&";
	public static final String STEP_TOKEN = "|";
	public static final String OPERATOR = "operator";
	public static final String GAME_ID = "gameId";
}
