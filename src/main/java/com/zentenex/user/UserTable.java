/*
 * Class and column names of the server-side user table, kept as constants.
 */
package com.zentenex.user;

public class UserTable {
    /**server table field**/
    public static final String NAME = "_User";
    public static final String USERNAME = "username";
    public static final String CREATE_GAMES = "createGames";
}
