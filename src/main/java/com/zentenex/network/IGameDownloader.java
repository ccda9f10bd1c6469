/*
 * Controls background polling for game updates: start, stop, or reset then start.
 */
package com.zentenex.network;

public interface IGameDownloader {
    /** 开启更新 */
    void start();
    /** 暂停更新 */
    void stop();
    /** 重置更新状态并开启更新 */
    void resume();
}
