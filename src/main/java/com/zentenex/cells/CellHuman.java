/*
 * Suspect piece that shows one of two images depending on whether the suspect is cleared. At
 * creation it places an empty CellBlank with the same coordinates beneath itself as its down cell.
 * Whether it is Jack is fixed in the constructor by comparing the game's chosen Jack index with
 * the role value minus 5, which maps JEREMY_BERT (5) to 0 through JOHN_H_WATSON (12) to 7.
 * getFaceBitmap uses the same offset to index jackBmps. Suspects never block movement.
 */
package com.zentenex.cells;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zentenex.entity.GameEngine;
import com.zentenex.network.IGameInitial;
import com.zentenex.utils.PhoneUtils;

/**
 * 嫌疑人角色格子，该类是个抽象类
 */
public abstract class CellHuman extends Cell {
    protected boolean isInnocent = false;//是否已洗清嫌疑
    protected boolean isJack = false;//是否是Jack
    protected Bitmap[] twoFaceImages=new Bitmap[2];//记录正面和背面的Bitmap
    public CellHuman(Bitmap[] images,CellRole role,int initX,
                     int initY, int cordinateRow,
                     char cordinateCol,boolean isInnocent) {
        super(role,initX, initY,
                cordinateRow, cordinateCol);
        // images[0] is drawn while the suspect is not cleared, and images[1] once it is.
        this.twoFaceImages=images;
        this.isInnocent = isInnocent;
        Cell child = new CellBlank(CellRole.EMPTY,initX, initY,
                cordinateRow, cordinateCol);
        pushRoleCell(child);
        IGameInitial gameInitial= GameEngine.engine.getGameInitial();
        if(gameInitial.getJackRole()== (role.getValue()-5))setJack(true);
        else setJack(false);

    }


    public Bitmap getFaceBitmap(){
        return PhoneUtils.jackBmps[role.getValue()-5];
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint){
        if(!isInnocent)canvas.drawBitmap(twoFaceImages[0], position.x, position.y, paint);
        else canvas.drawBitmap(twoFaceImages[1], position.x, position.y, paint);
    }

    @Override
    public void dealClick(float x,float y) {
        super.dealClick(x, y);
    }

    public boolean isInnocent() {
        return isInnocent;
    }

    public void setInnocent(boolean isInnocent) {
        this.isInnocent = isInnocent;
    }

    public boolean isJack() {
        return isJack;
    }

    public void setJack(boolean isJack) {
        this.isJack = isJack;
    }

    @Override
    public boolean isObstacle() {
        return false;
    }
}
