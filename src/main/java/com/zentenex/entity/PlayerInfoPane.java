/*
 * Shows the police and jack user ids, each under its logo, in a fixed box near the top. A marker
 * bitmap appears just to the right of the local player's entry. The ids and the local side are
 * read once in the constructor from GameEngine.engine's game state. Later changes there are not
 * picked up, and the engine must be ready before construction. Vertical positions are laid out in
 * multiples of the measured text height.
 */
package com.zentenex.entity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.zentenex.bts.Button;
import com.zentenex.network.IGameInitial;
import com.zentenex.utils.PhoneUtils;

/**
 * 职责:
 *  显示警探和jack双方玩家的昵称及头像，并标出本机玩家
 */

public class PlayerInfoPane extends Entity implements IDrawable {
    public static PlayerInfoPane instance;

    public static final float BAS_X = PhoneUtils.getBaseX(774);
    public static final float BAS_Y = PhoneUtils.getBaseY(11);
    public static final float WIDTH = PhoneUtils.getBaseX(110);
    public static final float HEIGHT = PhoneUtils.getBaseY(64);

    private float textHeight;
    private Paint textPaint;

    private boolean isMySelfJack;

    private String jackNickName;
    private String inspNickName;
    private PointF jackNickNamePos;
    private PointF inspNickNamePos;

    public PlayerInfoPane() {
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(PhoneUtils.dip2px(13f));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // FontMetrics ascent is negative, so descent - ascent is the full line height; bottom is
        // then subtracted and the result rounded up.
        textHeight = (float) Math.ceil(fm.descent - fm.ascent - fm.bottom);
        IGameInitial gameInitial = GameEngine.engine.getGameInitial();
        isMySelfJack = gameInitial.isMySelfJack();
        jackNickName = gameInitial.getJackUserId();
        inspNickName = gameInitial.getPoliceUserId();
        // With a textHeight of 15, the jack id is centred in a band starting at BAS_Y + 81. The
        // police id is at BAS_Y + 30, just below the police logo at BAS_Y.
        jackNickNamePos = Button.getCenteredTextPos(textPaint, jackNickName, BAS_X,
                BAS_Y + 5.4f * textHeight, WIDTH, textHeight);
        inspNickNamePos = Button.getCenteredTextPos(textPaint, inspNickName, BAS_X,
                BAS_Y + 2.0f * textHeight, WIDTH, textHeight);

        instance = this;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        // textPaint is shared by both rows. Its colour is set before each name is drawn, gold here
        // and white further down, so these lines must keep this order.
        textPaint.setColor(Color.rgb(244, 202, 108));   //设置警探昵称的颜色
        canvas.drawBitmap(PhoneUtils.policeLogo, BAS_X, BAS_Y, paint);
        canvas.drawText(inspNickName, inspNickNamePos.x, inspNickNamePos.y, textPaint);
        if (!isMySelfJack) {
            // The marker sits past the box's right edge, level with the police row.
            canvas.drawBitmap(PhoneUtils.playerInfoInsp, BAS_X + WIDTH, BAS_Y + 1.5f *
                    textHeight, textPaint);
        }
        textPaint.setColor(Color.WHITE);
        // At 3.5 line heights, the jack logo falls between the police id and the jack id.
        canvas.drawBitmap(PhoneUtils.killerLogo, BAS_X, BAS_Y + 3.5f * textHeight, textPaint);
        canvas.drawText(jackNickName, jackNickNamePos.x, jackNickNamePos.y, textPaint);
        if (isMySelfJack) {
            canvas.drawBitmap(PhoneUtils.playerInfoJack, BAS_X + WIDTH, BAS_Y + 5.4f *
                    textHeight, textPaint);
        }
    }

    /**
     * Returns a y half a text line below the jack id's baseline position.
     */
    public float getPlayInfoY() {
        return jackNickNamePos.y + textHeight * 0.5f;
    }

    @Override
    public void drawShowPlay(Canvas canvas, Paint paint) {
        drawNormal(canvas, paint);
    }

    @Override
    public void dealNextLevel() {
        // Each next-level call advances the shared PhoneUtils.index by one.
        PhoneUtils.index++;
    }

    @Override
    public void drawUnSelectSkill(Canvas canvas, Paint paint) {
        onDraw(canvas, paint);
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
}
