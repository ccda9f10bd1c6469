/*
 * Holds the left-hand column and draws it. First a solid strip WIDTH wide and as tall as the
 * screen, then each left-side widget through its static instance. Widgets are drawn in a fixed
 * order, so later ones paint over earlier ones where they overlap.
 */
package com.zentenex.entity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zentenex.bts.ReSelectSkillBt;
import com.zentenex.cards.RoleSkillCardBar;
import com.zentenex.utils.PhoneUtils;

/**
 * 职责:
 *  像个画板，存着所有左侧的物件，并且画出来
 */

public class LeftBar {
    public static final float WIDTH    = PhoneUtils.getBaseX(145);
    /**
     * Created eagerly when the class loads; getInstance returns this same object.
     */
    public static LeftBar instance = new LeftBar();

    public static LeftBar getInstance() {
        return instance;
    }

    private Paint textPaint;
    private LeftBar() {
        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#1F3D47"));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(PhoneUtils.dip2px(20));
    }

    public void onDraw(Canvas canvas, Paint paint) {
        drawRect(canvas, paint);
        // Every static instance used below must already have been set by its constructor, or this
        // line throws a NullPointerException.
        KillerMirrorCard.instance.onDraw(canvas, paint);
        Clock.instance.onDraw(canvas, paint);
        TipRoleRound.instance.onDraw(canvas, paint);
        RoleSkillCardBar.instance.onDraw(canvas, paint);
        ReSelectSkillBt.instance.onDraw(canvas, paint);
    }

    private void drawRect(Canvas canvas, Paint paint) {
        // A Paint's default style is FILL, so textPaint's colour fills the strip from x 0 to
        // WIDTH.
        canvas.drawRect(0, 0, WIDTH, PhoneUtils.SCREEN_HEIGHT, textPaint);
    }
}
