/*
 * Shows one dialog at a time over the whole screen. While visible it dims the screen with a
 * half-transparent gray layer, draws the dialog on top and passes clicks to it; while hidden it
 * draws nothing and ignores clicks. The dialog's buttons report back through setConfirmed, which
 * stores the answer and hides the layer, so callers read isConfirmed after the dialog closes.
 */
package com.zentenex.dialogs;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zentenex.entity.Entity;
import com.zentenex.utils.PhoneUtils;

public class DialogForeground extends Entity {

    public static DialogForeground instance;
    
    private Dialog dialog;

    private boolean isConfirmed;
    private boolean isVisible;

    private Paint grayPaint = new Paint();

    public DialogForeground() {
        grayPaint.setColor(Color.GRAY);
        // Alpha 125 out of 255, so roughly half of what lies behind shows through.
        grayPaint.setAlpha(125);
        grayPaint.setAntiAlias(true);
        grayPaint.setTextSize(PhoneUtils.dip2px(20));
        this.isVisible = false;
        // The last constructed foreground becomes the shared instance that ConfirmDialog's button
        // wrappers call.
        instance = this;
    }
    
    /**
     * Must be set before a wait tip or a command is set or the layer is made visible; those paths
     * use dialog without a null check.
     */
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }
    
    public void setWaitTips(String tips) {
        this.dialog.setWaitTips(tips);
    }
    
    public void setConfirmCommand(final Runnable confirm) {
        this.dialog.setConfirmCommand(confirm);
    }
    
    public void setCancelCommand(final Runnable cancel) {
        this.dialog.setCancelCommand(cancel);
    }
    
    public void setConfirmed(boolean isConfirmed) {
        this.isConfirmed = isConfirmed; // 记录用户的选择,并隐藏对话框
        setVisible(false);
    }

    public void setVisible(boolean visible) {
        this.isVisible = visible;
    }

    public boolean isVisible() {
        return this.isVisible;
    }

    public boolean isConfirmed() {
        return isConfirmed;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        if (isVisible) { // 只有当他可见时,才绘制
            // 画一层灰色
            canvas.drawRect(0, 0, PhoneUtils.SCREEN_WIDTH, PhoneUtils.SCREEN_HEIGHT, grayPaint);
            // 画一个表单
            dialog.draw(canvas, paint);
            
        }
    }

    @Override
    public void drawShowPlay(Canvas canvas, Paint paint) {
        // Goes through drawNormal to onDraw, so every draw mode shows the dialog in the same way.
        drawNormal(canvas, paint);
    }

    @Override
    public void dealNextLevel() {
        // 暂时不需要处理这个方法.
    }

    @Override
    public void dealClick(float x, float y) {
        if (isVisible) {
            dialog.dealClick(x, y);
        }
    }

    @Override
    public void dealPress(float x, float y) {
        // 暂时不需要处理这个方法.
    }

    @Override
    public void dealRelease(float x, float y) {
        // 暂时不需要处理这个方法.
    }

    @Override
    public void drawUnSelectSkill(Canvas canvas, Paint paint) {
        onDraw(canvas, paint);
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
