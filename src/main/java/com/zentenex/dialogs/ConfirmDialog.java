/*
 * Draws a dialog box centred horizontally on the screen, with a confirm button and a cancel
 * button, in one of two layouts. The text layout centres the title in a box a third of the screen
 * high. The game-over layout shows a bitmap chosen by the numeric title, in a box a quarter of the
 * screen high placed at a vertical fraction the caller gives. Button callbacks are wrapped so each
 * click also records the choice on DialogForeground, which hides the dialog. Once a wait tip is
 * set, the text layout shows it with animated dots instead of the title and buttons, and clicks
 * are ignored.
 */
package com.zentenex.dialogs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zentenex.bts.Button;
import com.zentenex.utils.PhoneUtils;

public class ConfirmDialog extends Dialog {

    protected String confirmBtName;
    protected String cancelBtName;
    
    private boolean isBitmapMode = false;
    private Bitmap icon;
    
    private Paint dialogPaint;
    private Paint textPaint;
    
    private float titleX;
    private float titleY;
    private Button confirmBt;
    private Button cancelBt;

    /**
     * An empty string means no wait state; draw and dealClick both test for exactly "".
     */
    private String waitTips = ""; // 等待提示
    private float waitTipsBaseX;
    /**
     * Counts frames from 0 to MAX_FPS - 1; draw picks the dot string from this value modulo 3.
     */
    private int currentFPS = 0; // 当前的帧数
    private int MAX_FPS = 6; // 设置最大的帧数
    private final String[] dots = new String[] { ".", "..", "..." };
    
    public ConfirmDialog(float screenWidth, float screenHeight, String title,
            String confirmBt, String cancelBt) {
        this.title = title;
        this.confirmBtName = confirmBt;
        this.cancelBtName = cancelBt;
        
        // Example: on a 1200 by 900 screen the box is 300 by 300 at (450, 300), and the title
        // baseline sits at y 400.
        baseWidth = screenWidth / 4.0f;
        baseHeight = screenHeight / 3.0f;
        baseX = (screenWidth - baseWidth) / 2.0f;
        baseY = (screenHeight - baseHeight) / 2.0f;
        
        // initTextPaint must run before getCenterX below, which measures the title with textPaint.
        initBts();
        initForePaint();
        initTextPaint();

        titleX = getCenterX(title);
        titleY = baseY + baseHeight / 3.0f;
    }
    
    public ConfirmDialog(float screenWidth, float screenHeight, String title,
            String confirmBt, String cancelBt, float baseYPer) {
        
        this.title = title;
        this.confirmBtName = confirmBt;
        this.cancelBtName = cancelBt;
        
        baseWidth = screenWidth / 4.0f;
        baseHeight = screenHeight / 4.0f;
        baseX = (screenWidth - baseWidth) / 2.0f;
        // baseYPer is a fraction of the screen height, so 0.5 puts the top edge of the box at
        // mid-screen.
        baseY = screenHeight * baseYPer;
        
        initBtsForGameOver(screenHeight);
        initForePaint();
        initTextPaint();
        
        isBitmapMode = true;
        // The title must parse as an int that indexes PhoneUtils.jackBmps, or parseInt or the
        // array access throws; titleX then centres the bitmap inside the box.
        this.icon = PhoneUtils.jackBmps[Integer.parseInt(title)];
        titleX = baseX + (baseWidth - icon.getWidth()) / 2.0f;
        
    }

    private float getCenterX(String title) {
        // Left x that centres the text inside the box: with baseX 450, width 300 and text 100
        // wide, it gives 450 + 100 = 550.
        return baseX + (baseWidth - textPaint.measureText(title)) / 2.0f;
    }

    @Override
    public void setWaitTips(String tips) {
        this.waitTips = tips;
        // Centred on the longest form, with three dots, so the start x stays fixed while the dots
        // grow to the right.
        this.waitTipsBaseX = getCenterX(tips + "...");
    }

    @Override
    public void setConfirmCommand(final Runnable confirm) {
        // The caller's command runs first, then the choice is stored and the dialog is hidden;
        // DialogForeground.instance must exist by then.
        confirmBt.setCommand(new Runnable() {
            
            @Override
            public void run() {
                
                confirm.run();
                
                DialogForeground.instance.setConfirmed(true);
            }
        });
    }
    
    @Override
    public void setCancelCommand(final Runnable cancel) {
        cancelBt.setCommand(new Runnable() {
            
            @Override
            public void run() {
                
                cancel.run();
                
                DialogForeground.instance.setConfirmed(false);
            }
        });
    }
    
    private void initBtsForGameOver(float screenHeight) {
        // Buttons are 7/16 of the box wide with a 1/32 margin at each side: for a box from 450 to
        // 750, confirm spans 459.375 to 590.625 and cancel spans 609.375 to 740.625. Their bottoms
        // sit at 7/8 of the box height, each is a twelfth of the screen high, and all values pass
        // through PhoneUtils.getOriginX and getOriginY before reaching Button.
        confirmBt = new Button(confirmBtName,
                PhoneUtils.getOriginX(baseX + baseWidth / 32.0f),
                PhoneUtils.getOriginY(baseY + baseHeight * 7.0f / 8.0f
                        - screenHeight / 12.0f),
                PhoneUtils.getOriginX(baseWidth * 7.0f / 16.0f),
                PhoneUtils.getOriginY(screenHeight / 12.0f), true);
        
        cancelBt = new Button(cancelBtName,
                PhoneUtils.getOriginX(baseX + baseWidth * 17.0f / 32.0f),
                PhoneUtils.getOriginY(baseY + baseHeight * 7.0f / 8.0f
                        - screenHeight / 12.0f),
                PhoneUtils.getOriginX(baseWidth * 7.0f / 16.0f),
                PhoneUtils.getOriginY(screenHeight / 12.0f), true);
        
        confirmBt.enable();
        cancelBt.enable();
        
    }
    
    private void initBts() {
        // Same horizontal layout as the game-over buttons, but these start at 5/8 of the box
        // height and are a quarter of it tall, so they also end at 7/8.
        confirmBt = new Button(confirmBtName,
                PhoneUtils.getOriginX(baseX + baseWidth / 32.0f),
                PhoneUtils.getOriginY(baseY + baseHeight * 5.0f / 8.0f),
                PhoneUtils.getOriginX(baseWidth * 7.0f / 16.0f),
                PhoneUtils.getOriginY(baseHeight / 4.0f), true);
        
        cancelBt = new Button(cancelBtName,
                PhoneUtils.getOriginX(baseX + baseWidth * 17.0f / 32.0f),
                PhoneUtils.getOriginY(baseY + baseHeight * 5.0f / 8.0f),
                PhoneUtils.getOriginX(baseWidth * 7.0f / 16.0f),
                PhoneUtils.getOriginY(baseHeight / 4.0f), true);
        
        confirmBt.enable();
        cancelBt.enable();
    }

    private void initForePaint() {
        this.dialogPaint = new Paint();
        // Fill colour of the box rectangle.
        this.dialogPaint.setColor(Color.rgb(31, 61, 71));
        this.dialogPaint.setAntiAlias(true);
        this.dialogPaint.setTextSize(PhoneUtils.dip2px(20));
    }

    private void initTextPaint() {
        this.textPaint = new Paint();
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(PhoneUtils.dip2px(20));
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawRect(baseX, baseY, baseX + baseWidth, baseY + baseHeight,
                        dialogPaint);
        // The bitmap layout draws the icon at the box's top edge plus both buttons, and never
        // shows the wait tip.
        if (isBitmapMode) {
            canvas.drawBitmap(icon, titleX, baseY, paint);
            confirmBt.onDraw(canvas, paint);
            cancelBt.onDraw(canvas, paint);
        } else {
            
            if ("".equals(waitTips)) {
                canvas.drawText(title, titleX, titleY, textPaint);
                confirmBt.onDraw(canvas, paint);
                cancelBt.onDraw(canvas, paint);
            } else {
                // With MAX_FPS 6 the frames run ".", "..", "...", ".", "..", "..." and then wrap
                // to 0, one step per draw call.
                canvas.drawText(waitTips + dots[currentFPS % 3], waitTipsBaseX, titleY, textPaint);
                
                currentFPS++;
                if (currentFPS == MAX_FPS) {
                    currentFPS = 0;
                }
            }
        }
    }

    @Override
    public void dealClick(float x, float y) {
        // While a wait tip is shown, the buttons are neither drawn in the text layout nor given
        // clicks.
        if ("".equals(waitTips)) {
            confirmBt.dealClick(x, y);
            cancelBt.dealClick(x, y);
        }
    }

}
