/*
 * Wraps the private settings SharedPreferences holding player and friend names, a session id, a
 * first-login flag, a password and a one-shot error message. The constructor publishes itself as
 * instance, so it must run before any class reads LocalFileManager.instance. Every write uses
 * commit, which writes synchronously.
 */
package com.zentenex.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalFileManager {

    private SharedPreferences sp;
    public static final String USERNAME = "username";
    public static final String FRIEND_NAME = "friendName";
    public static final String IS_FIRST_LOGIN = "IS_FIRST_LOGIN";
    public static LocalFileManager instance;
    private static final String GAME_ERROR_MSG = "game_error_msg";
    private static final String SUPER_SESSION_ID = "SESSION_ID";
    private static final String DEFAULT_USER_PWD = "default_user_pwd";

    public LocalFileManager(Context context){
        // Mode 0 is Context.MODE_PRIVATE.
        sp = context.getSharedPreferences("settings", 0);
        instance = this;
    }

    public String getUsername(){
        // Missing keys read back as the empty string; isFirstLogin instead defaults to true.
        return sp.getString(USERNAME, "");
    }

    public String getFriendname(){
        return sp.getString(FRIEND_NAME, "");
    }

    /**
     * Changes only the username, leaving the stored friend name as it is.
     */
    public void save(String username){
        sp.edit().putString(USERNAME, username).commit();
    }

    public void save(String username, String friendName){
        sp.edit().putString(USERNAME, username).putString(FRIEND_NAME, friendName).commit();
    }

    public String getSuperSessionId() {
        return sp.getString(SUPER_SESSION_ID, "");
    }

    public void setSuperSessionId(String sessionId){
        sp.edit().putString(SUPER_SESSION_ID, sessionId).commit();
    }

    public boolean isFirstLogin(){
        return sp.getBoolean(IS_FIRST_LOGIN, true);
    }

    public void setFirstLogin(boolean isFirstLogin){
        sp.edit().putBoolean(IS_FIRST_LOGIN, isFirstLogin).commit();
    }

    public void saveGameError(String msg){
        sp.edit().putString(GAME_ERROR_MSG, msg).commit();
    }

    /**
     * Read-and-clear: a stored message is returned once and reset to empty, so a second call
     * returns the empty string.
     */
    public String getGameError(){
        String errorMsg = sp.getString(GAME_ERROR_MSG, "");
        if(!"".equals(errorMsg)){
            saveGameError("");
        }
        return errorMsg;
    }

    public void savePwd(String pwd){
        sp.edit().putString(DEFAULT_USER_PWD, pwd).commit();
    }

    public String getPwd(){
        return sp.getString(DEFAULT_USER_PWD, "");
    }
}
