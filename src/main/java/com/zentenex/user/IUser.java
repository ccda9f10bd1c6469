/*
 * Contract for a player's own and friend ids, their assigned role ids, and a persisted session id.
 */
package com.zentenex.user;

public interface IUser{

    public String getSuperSessionId();

    public void setSuperSessionId(String sessionId);

    public String getJackUserId();

    public String getPoliceUserId();

    public String getUserId();

    public String getFriendId();

    public void refreshUser(String userId, String friendId);
}
