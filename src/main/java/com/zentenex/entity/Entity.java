/*
 * Abstract base of every drawable game object. It holds a bounding box, declares one draw hook per
 * engine state, and declares input hooks for click, press and release. Fling and requestNormal get
 * no-op defaults, so only the subclasses that need them override them. onDraw from IDrawable is
 * left to subclasses.
 */
package com.zentenex.entity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public abstract class Entity implements IDrawable {
	/**
	 * Engine states ranked by value, from LOADING 0 to OVER 4.
	 */
	public static enum State {
		LOADING(0), UNSELECT_SKILL(1), NORMAL(2), SHOW_PLAY(3), OVER(4);
		private int value;

		State(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Compares ranks: NORMAL (2).larger(LOADING) is true, LOADING.larger(NORMAL) is false, and
		 * a state is never larger than itself.
		 */
		public boolean larger(State b) {
			return value > b.value;
		}

	}

	protected float x, y, width, height;

	protected void dealFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

	}

	protected float getX() {
		return x;
	}

	protected void setX(float x) {
		this.x = x;
	}

	protected float getY() {
		return y;
	}

	protected void setY(float y) {
		this.y = y;
	}

	protected float getWidth() {
		return width;
	}

	protected void setWidth(float width) {
		this.width = width;
	}

	protected float getHeight() {
		return height;
	}

	protected void setHeight(float height) {
		this.height = height;
	}

	public abstract void drawLoading(Canvas canvas, Paint paint);

	public abstract void drawUnSelectSkill(Canvas canvas, Paint paint);

	public void requestNormal() {

	}

	public abstract void drawNormal(Canvas canvas, Paint paint);

	public abstract void drawOver(Canvas canvas, Paint paint);

	public abstract void drawShowPlay(Canvas canvas, Paint paint);

	/**
	 * 处理进入下一关
	 */
	public abstract void dealNextLevel();

	/**
	 * 处理屏幕点击.
	 */
	public abstract void dealClick(float x, float y);

	/**
	 * 按下
	 */
	public abstract void dealPress(float x, float y);

	/**
	 * 释放
	 */
	public abstract void dealRelease(float x, float y);
}
