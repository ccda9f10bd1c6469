/*
 * Base for tutorial drawables. It adds a visibility flag with show and hide, and turns the Entity
 * drawing and input callbacks into no-ops, so subclasses override only what they need.
 */
package com.zentenex.tutorial.role;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zentenex.entity.Entity;

public class TutorialEntity extends Entity{

	/**
	 * Starts hidden; RoleRect sets it true in its own constructor. Subclass onDraw methods draw
	 * only while it is true.
	 */
	protected boolean isVisible = false;
	
	public void show() {
		isVisible = true;
	}
	
	public void hide(){
		isVisible = false;
	}
	
	@Override
	public void onDraw(Canvas canvas,Paint paint) {	
	}

	@Override
	public void drawLoading(Canvas canvas,Paint paint) {
	}
	
	@Override
	public void drawUnSelectSkill(Canvas canvas, Paint paint) {
	
	}

	@Override
	public void drawNormal(Canvas canvas, Paint paint) {
		
	}

	@Override
	public void drawShowPlay(Canvas canvas, Paint paint) {
		
	}

	@Override
	public void drawOver(Canvas canvas, Paint paint) {
		
	}

	@Override
	public void dealClick(float x,float y) {
		
	}

	@Override
	public void dealPress(float x, float y) {
		
	}

	@Override
	public void dealRelease(float x, float y) {
		
	}

	@Override
	public void dealNextLevel() {
		
	}
}
