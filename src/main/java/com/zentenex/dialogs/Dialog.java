/*
 * Base for dialogs: holds the box's position, size and title that subclasses fill in, and declares
 * drawing, click handling, a wait tip, and the confirm and cancel commands.
 */
package com.zentenex.dialogs;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Dialog {
    
    protected float baseHeight;
    protected float baseWidth;
    protected float baseX;
    protected float baseY;
    
    protected String title;

    public abstract void draw(Canvas canvas, Paint paint);
    public abstract void dealClick(float clickX, float clickY);
    public abstract void setWaitTips(String tips);
    public abstract void setConfirmCommand(final Runnable confirm);
    public abstract void setCancelCommand(final Runnable cancel);
}
