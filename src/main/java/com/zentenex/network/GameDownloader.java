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
            // shutdownNow leaves the field non-null, so a later resume will not restart polling.
            scheduledExecutorService.shutdownNow();
        }
    }

    /**
     * 重置更新状态并开启更新
     */
    @Override
    public void resume(){
        currentStepVo = null;
        // Only starts a new executor if none was ever created.
        if (scheduledExecutorService == null){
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
        // A step counts as new when nothing is pending, or when its updatedAt differs from the
        // last reported one. When currentStepVo is null, the updatedAt comparison is not reached.
        return stepVo != null &&
                (currentStepVo == null ||
                (lastRivalStepVo != null &&
                        !lastRivalStepVo.getUpdatedAt().equals(stepVo.getUpdatedAt())));

    }
}
