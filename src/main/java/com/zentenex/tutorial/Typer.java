/*
 * Plays a paged typewriter text on a canvas. The constructor text is cut at spaces into lines,
 * shown TOTAL_LINES at a time, with characters revealed gradually. onDraw drives everything from
 * frame counters while Tutorial.instance reports typing; a fully typed page is held for
 * MAX_PAGE_FPS frames before the next slice of lines begins. When typing is off, a black band and
 * the title are drawn only after stopType has raised its flag.
 */
package com.zentenex.tutorial;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.zentenex.entity.Entity;
import com.zentenex.mrjack.LoginActivity;
import com.zentenex.mrjack.R;
import com.zentenex.utils.PhoneUtils;
import com.zentenex.view.Heart;

public class Typer extends Entity {
	private static final int TOTAL_LINES = 4;
	private static final String skipMsg = "跳过";
	/**
	 * Characters revealed on the current page so far; starts at 1 so the first frame already shows
	 * one character.
	 */
	private int preFPS = 1;

	/**
	 * Frames since the last reveal; reaching MAX_FPS lets the second pass in onDraw grow preFPS.
	 */
	private long currentFPS = 0;
	private long MAX_FPS = 4;

	private float textBaseY;
	private float textHeight;
	private String[] lines;
	/**
	 * previousLines and currentLines bound the half-open index range of lines forming the current
	 * page.
	 */
	private int currentLines = 0;
	private int previousLines = 0;
	private int currentPage = 0;
	private String wordText;

	private Paint textPaint;
	private Paint bgPaint;
	private Paint titlePaint;
	private Paint skipPaint;

	/**
	 * Counts frames after the page is fully typed; at MAX_PAGE_FPS the next page starts.
	 */
	private long currentPageFPS = 0;
	private long MAX_PAGE_FPS = 10;
	private String title;

	private float titleX;
	private float titleY;

	private float skipX;
	private float skipY;

	/**
	 * Full-width band from the screen top down to the top of Tutorial's background rectangle; the
	 * skip label, title and black clear are placed against it.
	 */
	private RectF rect;
	private RectF skipRect;

	private boolean isNeedShowTitle = false;

	/**
	 * initTextPaint must run first: it creates rect, which initTitlePaint and initSkipPaint read,
	 * so any other order throws a NullPointerException.
	 */
	public Typer(String text) {
		lines = text.split(" ");
		initTextPaint();
		initBgPaint();
		initTitlePaint();
		initSkipPaint();
	}

	private void initSkipPaint() {
		skipPaint = new Paint();
		skipPaint.setColor(Color.RED);
		skipPaint.setAntiAlias(true);
		skipPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
		skipPaint.setTextSize(PhoneUtils.dip2px(20));

		float skipWidth = skipPaint.measureText(skipMsg);
		float skipHeight = Heart.getTextHeight(skipPaint);
		// Right-aligns the label with a margin of one sixteenth of the band height and puts the
		// baseline the same margin above the band bottom; a 320 px band gives a 20 px margin.
		skipX = PhoneUtils.SCREEN_WIDTH - skipWidth - rect.height() / 16;
		skipY = rect.bottom - rect.height() / 16;

		// The hit box reaches the screen's right edge and one text height above and below the
		// baseline, so it is larger than the drawn glyphs.
		skipRect = new RectF();
		skipRect.left = skipX;
		skipRect.top = skipY - skipHeight;
		skipRect.right = PhoneUtils.SCREEN_WIDTH;
		skipRect.bottom = skipY + skipHeight;
	}

	private void drawSkip(Canvas canvas) {
		canvas.drawText(skipMsg, skipX, skipY, skipPaint);
	}

	private void dealClickSkip(float x, float y) {
		if (Tutorial.instance.isTyping()) {
			if (skipRect.contains(x, y)) {
				Tutorial.instance.stopType();
			}
		}
	}

	private void initTextPaint() {
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
		textPaint.setTextSize(PhoneUtils.dip2px(15));

		textHeight = Heart.getTextHeight(textPaint);
		title = LoginActivity.instance.getString(R.string.tutorial_title);

		float totalTextHeight = TOTAL_LINES * 1.5f * textHeight;

		RectF rectF = Tutorial.instance.getBgRect();
		// The page block is 4 x 1.5 = 6 text heights tall; this centres it in the screen height
		// left after removing the background rectangle's height.
		textBaseY = (PhoneUtils.SCREEN_HEIGHT - (rectF.bottom - rectF.top) - totalTextHeight) / 2;

		startType();

		rect = new RectF();
		rect.set(0, 0, PhoneUtils.SCREEN_WIDTH, rectF.top);
	}

	public void startType() {
		currentLines = TOTAL_LINES;
		previousLines = 0;
		currentPage = 0;
		preFPS = 1;
		currentPageFPS = 0;
		currentFPS = 0;

		isNeedShowTitle = false;
	}

	public void stopType() {
		isNeedShowTitle = true;
	}

	private void initBgPaint() {
		bgPaint = new Paint();
		bgPaint.setColor(Color.BLACK);
	}

	private void initTitlePaint() {
		titlePaint = new Paint();
		titlePaint.setColor(Color.RED);
		titlePaint.setAntiAlias(true);
		titlePaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
		titlePaint.setTextSize(PhoneUtils.dip2px(35));

		float titleHeight = Heart.getTextHeight(titlePaint);
		titleX = Heart.getTextBaseCenterX(titlePaint, title);
		// Reduces to rect.height() / 2, so the title baseline sits at the band's vertical middle.
		titleY = (rect.height() - titleHeight) / 2 + titleHeight / 2;
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		if (Tutorial.instance.isTyping()) {
			drawSkip(canvas);

			// Typewriter effect: one more character is revealed every MAX_FPS frames
			int sum = 0;
			currentFPS++;
			// On every frame except the one where currentFPS reaches MAX_FPS, this pass redraws
			// the same preFPS characters and returns, so the text holds still between reveals.
			if (currentFPS != MAX_FPS) {
				for (int i = previousLines; i < currentLines; i++) {
					// Each prefix is drawn at the x computed from the whole line, so the prefixes
					// overlap left-aligned and the longest drawn is what shows; sum counts
					// characters across all lines of the page.
					for (int j = 0; j < lines[i].length(); j++) {
						wordText = lines[i].substring(0, j + 1);
						// The offset is relative to the current page, so lines start again at the
						// page top.
						canvas.drawText(wordText, Heart.getTextBaseCenterX(textPaint, lines[i]), textBaseY + (i - currentPage * TOTAL_LINES) * 1.5f * textHeight, textPaint);
						sum++;
						if (sum >= preFPS) {
							return;
						}
					}
				}
			}

			// Reached on a reveal frame, or when the page has fewer characters than preFPS;
			// stopping early here adds one character and restarts the frame count.
			sum = 0;
			for (int i = previousLines; i < currentLines; i++) {
				for (int j = 0; j < lines[i].length(); j++) {
					wordText = lines[i].substring(0, j + 1);
					canvas.drawText(wordText, Heart.getTextBaseCenterX(textPaint, lines[i]), textBaseY + (i - currentPage * TOTAL_LINES) * 1.5f * textHeight, textPaint);
					sum++;
					if (sum >= preFPS) {
						preFPS++;
						currentFPS = 0;
						return;
					}
				}
			}
			// Both passes finished, so every character of the page is shown and each further frame
			// feeds the hold counter.
			currentFPS = 0;

			currentPageFPS++;
			canvas.drawRect(rect, bgPaint);
			if (currentPageFPS >= MAX_PAGE_FPS) {
				currentPageFPS = 0;

				preFPS = 1;

				previousLines = currentLines;
				currentPage++;

				int lastLeftLines = lines.length - currentPage * TOTAL_LINES;
				if (lastLeftLines >= TOTAL_LINES) {
					currentLines += TOTAL_LINES;
				} else if (lastLeftLines > 0) {
					currentLines = lines.length;
				} else {
					// previousLines now equals currentLines, so the page range is empty and no
					// further text is drawn.
					Tutorial.instance.stopType();
					drawLastTitle(canvas);
				}
			}

		} else {
			if (isNeedShowTitle) {
				canvas.drawRect(rect, bgPaint);
				drawLastTitle(canvas);
			}
		}
	}

	private void drawLastTitle(Canvas canvas) {
		canvas.drawText(title, titleX, titleY, titlePaint);
	}

	@Override
	public void drawLoading(Canvas canvas, Paint paint) {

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
	public void dealClick(float x, float y) {
		// Only the skip label reacts to clicks; the other draw and input hooks do nothing for this
		// entity.
		dealClickSkip(x, y);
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
