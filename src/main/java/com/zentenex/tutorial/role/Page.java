/*
 * Groups tutorial entities into one page: show, hide, click and draw calls go to each added entity
 * in insertion order. index is stored only for getIndex callers.
 */
package com.zentenex.tutorial.role;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class Page extends TutorialEntity {
	private List<TutorialEntity> entities = new ArrayList<TutorialEntity>();
	private int index;

	public Page(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Entities added later are drawn after, and so over, earlier ones.
	 */
	public void add(TutorialEntity entity) {
		entities.add(entity);
	}

	@Override
	public void show() {
		for (TutorialEntity entity : entities) {
			entity.show();
		}
	}

	@Override
	public void hide() {
		for (TutorialEntity entity : entities) {
			entity.hide();
		}
	}

	@Override
	public void dealClick(float fx, float fy) {
		for (TutorialEntity entity : entities) {
			entity.dealClick(fx, fy);
		}
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		for (TutorialEntity entity : entities) {
			entity.onDraw(canvas, paint);
		}
	}
}
