/*
 * Shows a loading screen: the gameOverBmp background at the map origin, then an animated bar. The
 * bar's progress is simulated. It advances by one step per draw call, not by any real loading
 * progress. Every draw variant ends in onDraw, and the input and next-level handlers do nothing.
 */
package com.zentenex.entity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.galvitec.logic.GameMap;
import com.zentenex.utils.PhoneUtils;

/**
 * 职责:
 *  加载画面，绘制背景图和动态进度条
 */

public class LoadingScreen extends Entity {
    public static final float BACKGROUND_BASE_X = PhoneUtils.getBaseX(GameMap.BAS_ORIGIN_X);
    public static final float BACKGROUND_BASE_Y = PhoneUtils.getBaseY(GameMap.BAS_ORIGIN_Y);

    private LoadingBar loadingBar;
    public LoadingScreen() {
        // The bar's geometry is derived from the full screen size.
        loadingBar = new LoadingBar(PhoneUtils.SCREEN_WIDTH, PhoneUtils.SCREEN_HEIGHT);
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        canvas.drawBitmap(PhoneUtils.gameOverBmp, BACKGROUND_BASE_X, BACKGROUND_BASE_Y, paint);
        loadingBar.onDraw(canvas, paint);
    }

    @Override
    public void dealNextLevel() {}
    @Override
    public void dealClick(float x, float y) {}
    @Override
    public void dealPress(float x, float y) {}
    @Override
    public void dealRelease(float x, float y) {}
    @Override
    public void drawUnSelectSkill(Canvas canvas, Paint paint) {
        onDraw(canvas, paint);
    }

    @Override
    public void drawLoading(Canvas canvas, Paint paint) {
        onDraw(canvas, paint);
    }
    @Override
    public void drawShowPlay(Canvas canvas, Paint paint) {
        drawNormal(canvas, paint);
    }

    @Override
    public void drawNormal(Canvas canvas, Paint paint) {
        onDraw(canvas, paint);
    }

    @Override
    public void drawOver(Canvas canvas, Paint paint) {
        onDraw(canvas, paint);
    }

    /**
     * The bar is half the screen wide, 1/16 of its height, and centred. Example on a 1920x1080
     * screen: baseWidth 960, baseHeight 67.5, baseX 480, baseY 506.25, starting width 60, and
     * movingOffset 960/80 = 12 per call.
     */
    private class LoadingBar {

        // 背景条的信息
        private float baseX;
        private float baseY;
        private float baseWidth;
        private float baseHeight;
        // 进度条的信息
        private float originDynamicRectWidth;
        private float dynamicRectWidth;
        private float movingOffset;
        /**
         * Counts draw calls within one fill cycle, not frames per second. MAX_FPS is the number of
         * calls that caps a cycle.
         */
        private int currentFPS = 0;
        private int MAX_FPS = 80;
        // 进度条的画笔

        private Paint fillPaint;
        private Paint bgPaint;
        public LoadingBar(float fullWidth, float fullHeight) {
            baseWidth = fullWidth / 2;
            baseHeight = fullHeight / 16;
            baseX = (fullWidth - baseWidth) / 2;
            baseY = (fullHeight - baseHeight) / 2;
            originDynamicRectWidth = fullWidth / 32;
            dynamicRectWidth = originDynamicRectWidth;
            // One step per call, chosen so that MAX_FPS steps add up to the full bar width.
            movingOffset = baseWidth / MAX_FPS;
            initPaint();
        }
        private void initPaint() {
            fillPaint = new Paint();
            fillPaint.setColor(Color.parseColor("#1F3D47"));
            fillPaint.setTextSize(PhoneUtils.dip2px(20));
            bgPaint = new Paint();
            bgPaint.setColor(Color.GRAY);
        }

        public void onDraw(Canvas canvas, Paint paint) {
            // 用来模拟进度
            dynamicRectWidth = movingOffset * currentFPS + originDynamicRectWidth;
            if (dynamicRectWidth >= baseWidth) {
                currentFPS = -1;
                dynamicRectWidth = baseWidth;
            }
            // The cycle also restarts whenever the count reaches MAX_FPS, whichever comes first.
            if (currentFPS == MAX_FPS) {
                currentFPS = -1;
                dynamicRectWidth = baseWidth;
            } else if (currentFPS == 0) {
                dynamicRectWidth = 0;
            }

            // 绘制背景条
            canvas.drawRect(baseX, baseY, baseX + baseWidth, baseY + baseHeight, bgPaint);
            // 绘制动态进度条
            canvas.drawRect(baseX, baseY, baseX + dynamicRectWidth, baseY + baseHeight, fillPaint);
            // Incremented after drawing, which turns a reset of -1 into 0 for the next call.
            currentFPS++;
        }
    }
}
