/*
 * Contract for objects that paint themselves onto a Canvas with a supplied Paint.
 */
package com.zentenex.entity;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface IDrawable {
    public void onDraw(Canvas canvas, Paint paint);
}
