/*
 * Shows the local player's secret Jack identity in a small pane: a label, the role name and the
 * role's bitmap. The role, its name, its bitmap and whether the local player is Jack are read once
 * from the engine's IGameInitial in the constructor. The pane must therefore be built after the
 * engine has one. When the local player is not Jack, nothing is drawn.
 */
package com.zentenex.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zentenex.cards.RoleSkillCard;
import com.zentenex.network.IGameInitial;
import com.zentenex.utils.PhoneUtils;

public class JackIdentityPane extends Entity implements IDrawable {
    public static final float BAS_X = PhoneUtils.getBaseX(640);
    public static final float BAS_Y = PhoneUtils.getBaseY(518);

    public static final float WIDTH = PhoneUtils.getBaseX(100);
    public static final float HEIGHT = PhoneUtils.getBaseY(64);
    public static JackIdentityPane instance;
    private Bitmap bitmap;
    private String identityText;
    private boolean isMySelfJack;
    private Paint textPaint = new Paint();
    private float textHeight;
    private float longTextWidth;

    public JackIdentityPane() {
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(PhoneUtils.dip2px(13));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Line step for the two text rows: descent minus ascent gives the full line height, bottom
        // is then subtracted and the result rounded up.
        textHeight = (float) Math.ceil(fm.descent - fm.ascent - fm.bottom);
        // Width of the longest role name, so the bitmap always sits at the same x, just right of
        // any name shown.
        longTextWidth = textPaint.measureText(RoleSkillCard.RoleName.longestName);
        IGameInitial gameInitial = GameEngine.engine.getGameInitial();
        // The Jack role is used as an index into both jackBmps and RoleName.values(), so the two
        // must share the same order.
        bitmap = PhoneUtils.jackBmps[gameInitial.getJackRole()];
        identityText = RoleSkillCard.RoleName.values()[gameInitial.getJackRole()].getText();
        isMySelfJack = gameInitial.isMySelfJack();
        instance = this;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        if (isMySelfJack) {
            // Text baselines sit one and two line steps below BAS_Y; the bitmap's top aligns with
            // the first baseline.
            canvas.drawText("Jack身份", BAS_X, BAS_Y + textHeight, textPaint);
            canvas.drawText(identityText, BAS_X, BAS_Y + textHeight * 2,
                    textPaint);
            canvas.drawBitmap(bitmap, BAS_X + longTextWidth, BAS_Y + textHeight,
                    paint);
        }
    }

    @Override
    public void drawShowPlay(Canvas canvas, Paint paint) {
        drawNormal(canvas, paint);
    }

    @Override
    public void dealNextLevel() {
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
