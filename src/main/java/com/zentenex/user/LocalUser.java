/*
 * Keeps the player and friend ids in memory, loaded from and saved through
 * LocalFileManager.instance, which therefore must be constructed before any LocalUser. The session
 * id is not cached here and is read from or written to preferences on each call. refreshJackUser
 * must run before the role getters, which return null until then.
 */
package com.zentenex.user;

import com.zentenex.utils.LocalFileManager;

import java.util.Random;

public class LocalUser implements IUser{

    private String userId;
    private String friendId;
    private String jackUserId;
    private String policeUserId;

    /**
     * Set by the constructor, so it points at the most recently built LocalUser.
     */
    public static LocalUser instance;

    public LocalUser(){
        userId = LocalFileManager.instance.getUsername();
        friendId = LocalFileManager.instance.getFriendname();
        instance = this;
    }

    @Override
    public void refreshUser(String userId, String friendId){
        LocalFileManager.instance.save(userId, friendId);
        this.userId = userId;
        this.friendId = friendId;
    }

    @Override
    public String getSuperSessionId() {
        return LocalFileManager.instance.getSuperSessionId();
    }

    @Override
    public void setSuperSessionId(String sessionId) {
        LocalFileManager.instance.setSuperSessionId(sessionId);
    }

    /**
     * Coin flip: on true this player is Jack and the friend is police, otherwise the reverse.
     */
    public void refreshJackUser(){
        Random random = new Random();
        boolean isMySelfJack = random.nextBoolean();

        if(isMySelfJack){
            jackUserId = userId;
            policeUserId = friendId;
        }
        else{
            jackUserId = friendId;
            policeUserId = userId;
        }
    }

    @Override
    public String getJackUserId(){
        return jackUserId;
    }

    @Override
    public String getPoliceUserId(){
        return policeUserId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getFriendId() {
        return friendId;
    }
}
