/*
 * Keeps three strings, tips, waitTips and showPlayTips, and draws one of them at the bottom of the
 * screen. While GameBuilderMock.isHaveNewStep is set, showPlayTips is drawn. Otherwise normal
 * drawing shows tips and unselected-skill drawing shows waitTips. The temporary setters swap in a
 * string and post a Runnable that puts the previous value back 2000 ms later. A Handler built
 * without arguments binds to the calling thread's Looper, so the first TipText must be constructed
 * on a thread that has one.
 */
package com.zentenex.entity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;

import com.galvitec.logic.GameMap;
import com.zentenex.comments.Comments;
import com.zentenex.judge.JackTurnJudger;
import com.zentenex.judge.Judge;
import com.zentenex.network.GameBuilderMock;
import com.zentenex.network.IGameInitial;
import com.zentenex.utils.PhoneUtils;

/**
 * 职责:
 *  底部的提示文字，根据游戏状态显示对应提示
 */

public class TipText extends Entity implements IDrawable {
    private static final String PLEASE_SELECT_NEXT_ROLESKILLCARD_TIPS = "请选择下张技能牌";
    private static final String PLEASE_SUBMIT_TIPS = "请提交";
    /**
     * Created by the first instance only and shared by all later ones; it is used by
     * setTipsForAWhile.
     */
    private static Handler hander;
    public static TipText instance;

    public static final float BAS_X = PhoneUtils.getBaseX(GameMap.BAS_ORIGIN_X);
    public static final float BAS_Y = PhoneUtils.getBaseY(518);
    private String tips;
    private String waitTips;
    private String showPlayTips;
    private float textHeight;
    private Judge jackTurnJudger;
    private Paint textPaint;

    public TipText() {
        tips = "";
        waitTips = "";
        showPlayTips = "";
        jackTurnJudger = new JackTurnJudger();
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(PhoneUtils.dip2px(15f));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textHeight = (float) Math.ceil(fm.descent - fm.ascent - fm.bottom);
        waitTips = Comments.instance.createInitialTips();
        showPlayTips = Comments.instance.createShowPlayTips();

        // Creating the Handler only when it is null keeps one Handler for every instance.
        if (hander == null) {
            hander = new Handler();
        }
        instance = this;
    }
    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        // If remaining steps are left, every occurrence of the submit prompt is replaced with the
        // prompt to choose the next skill card; with 0 remaining, the submit prompt is kept. A
        // null argument throws here.
        if (tips.endsWith(PLEASE_SUBMIT_TIPS)) {
            IGameInitial gameInitial = GameEngine.engine.getGameInitial();
            if (gameInitial.getRemainStep() != 0) {
                tips = tips.replace(PLEASE_SUBMIT_TIPS, PLEASE_SELECT_NEXT_ROLESKILLCARD_TIPS);
            }
        }
        this.tips = tips;
    }

    public void setForAWhile(String tips) {
        setTipsForAWhile(tips);
        setWaitTipsForAWhile(tips);
    }

    public void setTipsForAWhile(String tips) {
        // If calls overlap, each restores the value it saw. Example: tips is A; setting B at 0 ms
        // schedules A for 2000 ms. Setting C at 1000 ms schedules B for 3000 ms. So tips ends as
        // B.
        final String preTips = this.tips;
        this.tips = tips;
        hander.postDelayed(new Runnable() {
            @Override
            public void run() {
                TipText.this.tips = preTips;
            }
        }, 2000);
    }

    public void setWaitTipsForAWhile(String tips) {
        final String preTips = this.waitTips;
        this.waitTips = tips;
        // A new Handler on the calling thread is used here instead of the shared one, so the
        // restore runs on the caller's Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TipText.this.waitTips = preTips;
            }
        }, 2000);
    }

    /**
     * Changes nothing now. After 2000 ms it overwrites tips, replacing whatever was set in the
     * meantime.
     */
    public void setTipsDelay(final String tips) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TipText.this.tips = tips;
            }
        }, 2000);
    }
    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        // A pending new step takes priority over the normal tip.
        if(GameBuilderMock.isHaveNewStep) {
            canvas.drawText(showPlayTips, BAS_X, BAS_Y + textHeight, textPaint);
        } else {
            canvas.drawText(tips, BAS_X, BAS_Y + textHeight, textPaint);
        }
    }

    @Override
    public void drawShowPlay(Canvas canvas, Paint paint) {
        drawNormal(canvas, paint);
    }

    @Override
    public void dealNextLevel() {
        // The jack turn is judged before the next-level and replay tips are fetched.
        jackTurnJudger.judge();
        // waitTips is not refreshed here.
        tips = Comments.instance.getNextLevelTips();
        showPlayTips = Comments.instance.createShowPlayTips();
    }

    @Override
    public void drawUnSelectSkill(Canvas canvas, Paint paint) {
        // The same priority rule as onDraw applies, but waitTips is the fallback.
        if(GameBuilderMock.isHaveNewStep) {
            canvas.drawText(showPlayTips, BAS_X, BAS_Y + textHeight, textPaint);
        } else {
            canvas.drawText(waitTips, BAS_X, BAS_Y + textHeight, textPaint);
        }
    }

    @Override
    public void dealClick(float x, float y) {

    }

    @Override
    public void dealPress(float x, float y) {

    }

    @Override
    public void dealRelease(float x, float y) {

    }

    @Override
    public void drawLoading(Canvas canvas, Paint paint) {
        onDraw(canvas, paint);
    }

    @Override
    public void drawNormal(Canvas canvas, Paint paint) {
        onDraw(canvas, paint);
    }

    @Override
    public void drawOver(Canvas canvas, Paint paint) {
        onDraw(canvas, paint);
    }

    public String getWaitTips() {
        return waitTips;
    }

    public void setWaitTips(String waitTips) {
        this.waitTips = waitTips;
    }

    public void clearShowPlay() {
        // tips and waitTips both take this start text; showPlayTips keeps its current value.
        this.tips = "开始走棋,请选择技能牌";
        waitTips = tips;
    }
}
