package com.zentenex.network;

import com.zentenex.bts.ShowPlayerMoveBt;
import com.zentenex.entity.GameEngine;
import com.zentenex.utils.ViberationManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Polls for the rival's next move every 10 seconds on one background thread. It stops reporting
 * after the first new move until resume clears currentStepVo.
 */
public class GameDownloader implements IGameDownloader, Runnable {
    private static StepVo currentStepVo = null;
    private static StepVo lastRivalStepVo = null;
    private ScheduledExecutorService scheduledExecutorService;

    public GameDownloader() {
        currentStepVo = null;
        lastRivalStepVo = null;
    }

    /**
     * 开启更新
     */
    @Override
    public void start(){
        scheduledExecutorService =  Executors.newSingleThreadScheduledExecutor();
        // A fixed delay means the next check starts 10 seconds after the previous one ends, so
        // slow loads never overlap.
        scheduledExecutorService.scheduleWithFixedDelay(this, 10, 10, TimeUnit.SECONDS);
    }

    /**
     * 暂停更新
     */
    @Override
    public void stop(){
        if (scheduledExecutorService != null){
            // shutdownNow leaves the field non-null; resume sees it shut down and starts polling again.
            scheduledExecutorService.shutdownNow();
        }
    }

    /**
     * 重置更新状态并开启更新
     */
    @Override
    public void resume(){
        currentStepVo = null;
        // Starts a new executor if none was ever created or the last one was stopped.
        if (scheduledExecutorService == null || scheduledExecutorService.isShutdown()){
            start();
        }
    }

    @Override
    public void run() {
        // 检查最新对方的更新
        if (currentStepVo == null){
            IGameInitial gameInitial = GameEngine.engine.getGameInitial();
            StepVo stepVo = gameInitial.checkRivalHaveNewUpdate();
            if (isHaveRivalNewMove(stepVo)){
                lastRivalStepVo = stepVo;
                currentStepVo = lastRivalStepVo;

                ShowPlayerMoveBt.instance.enable();

                // 震动提醒
                ViberationManager.instance.beatOnce();
            }
        }
    }

    private boolean isHaveRivalNewMove(StepVo stepVo){
        // A step counts as new when none was reported yet, or when its updatedAt differs from the
        // last reported one.
        return stepVo != null &&
                (lastRivalStepVo == null ||
                        !lastRivalStepVo.getUpdatedAt().equals(stepVo.getUpdatedAt()));

    }
}
