/*
 * Draws a legend screen: a centred red title, then seven rows stacked top to bottom, each a
 * PhoneUtils bitmap on the left with resource text lines beside it. Each init method splits its
 * string at newlines and places its row below the row before it. The constructor order (title,
 * text, player, round, block, cover, light, jackseen, innocent) is therefore required, since each
 * step reads heights or positions set earlier. onDraw repeats that order when visible, drawing
 * bitmaps with the caller's paint and text with textPaint.
 */
package com.zentenex.tutorial.role;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.zentenex.mrjack.LoginActivity;
import com.zentenex.mrjack.R;
import com.zentenex.utils.PhoneUtils;
import com.zentenex.view.Heart;

public class ObjectRect extends TutorialEntity {
	private static final String TITLE_MSG = "棋盘说明";
	private Paint textPaint;
	private Paint titlePaint;

	private float titleHeight;
	private float textHeight;

	/**
	 * Each row keeps its text lines, the text's x and first baseline, and the bitmap's top-left
	 * corner.
	 */
	private String[] playerMsgLines;
	private float playerMsgX;
	private float playerMsgY;
	private float playerX;
	private float playerY;

	private String[] roundMsgLines;
	private float roundMsgX;
	private float roundMsgY;
	private float roundX;
	private float roundY;

	private String[] blockMsgLines;
	private float blockMsgX;
	private float blockMsgY;
	private float blockX;
	private float blockY;

	private String[] coverMsgLines;
	private float coverMsgX;
	private float coverMsgY;
	private float coverX;
	private float coverY;

	private String[] lightMsgLines;
	private float lightMsgX;
	private float lightMsgY;
	private float lightX;
	private float lightY;

	private String[] jackseenMsgLines;
	private float jackseenMsgX;
	private float jackseenMsgY;
	private float jackseenX;
	private float jackseenY;

	private String[] innocentMsgLines;
	private float innocentMsgX;
	private float innocentMsgY;
	private float innocentX;
	private float innocentY;

	private float titleY;
	private float titleX;

	public ObjectRect() {
		initTitlePaint();
		initTextPaint();
		initPlayer();
		initRound();
		initBlock();
		initCover();
		initLight();
		initJackseen();
		initInnocent();
	}

	private void initInnocent() {
		String[] paras = LoginActivity.instance.getString(R.string.tutorial_innocent).split("\n");

		innocentMsgLines = paras;

		// Bitmaps sit one thirty-second of the screen width from the left edge, and the text
		// starts the same gap past the bitmap's right edge.
		innocentX = PhoneUtils.SCREEN_WIDTH / 32;
		// Row top is the previous row's top plus that row's bitmap height plus 0.6 title heights
		// of spacing.
		innocentY = jackseenY + PhoneUtils.tutorialJackSeenBmp.getHeight() + titleHeight * 0.6f;

		innocentMsgX = innocentX + PhoneUtils.tutorialInnocentBmp.getWidth() + PhoneUtils.SCREEN_WIDTH / 32;
		// Centres the text on the bitmap: n lines spaced 1.3 text heights span (1.3n - 0.3) text
		// heights, and one text height moves from block top to first baseline. For n = 2,
		// textHeight 20 and a 100 px bitmap: block 46, offset 27, baselines at top + 47 and top +
		// 73.
		innocentMsgY = innocentY + textHeight + (PhoneUtils.tutorialInnocentBmp.getHeight() - (innocentMsgLines.length * 1.3f - 0.3f) * textHeight) / 2;
	}

	private void drawInnocent(Canvas canvas, Paint paint) {
		canvas.drawBitmap(PhoneUtils.tutorialInnocentBmp, innocentX, innocentY, paint);

		for (int i = 0; i < innocentMsgLines.length; i++) {
			// The 1.3 text height step here must match the one used in the centring formula, or
			// the block drifts off centre.
			canvas.drawText(innocentMsgLines[i], innocentMsgX, innocentMsgY + i * 1.3f * textHeight, textPaint);
		}
	}

	private void initJackseen() {
		String[] paras = LoginActivity.instance.getString(R.string.tutorial_jackseen).split("\n");

		jackseenMsgLines = paras;

		jackseenX = PhoneUtils.SCREEN_WIDTH / 32;
		// Reads lightY, so initLight must have run first.
		jackseenY = lightY + PhoneUtils.tutorialLightBmp.getHeight() + titleHeight * 0.6f;

		jackseenMsgX = jackseenX + PhoneUtils.tutorialJackSeenBmp.getWidth() + PhoneUtils.SCREEN_WIDTH / 32;
		// Same centring as the innocent row, measured against the jackseen bitmap.
		jackseenMsgY = jackseenY + textHeight + (PhoneUtils.tutorialJackSeenBmp.getHeight() - (jackseenMsgLines.length * 1.3f - 0.3f) * textHeight) / 2;
	}

	private void drawJackseen(Canvas canvas, Paint paint) {
		canvas.drawBitmap(PhoneUtils.tutorialJackSeenBmp, jackseenX, jackseenY, paint);

		for (int i = 0; i < jackseenMsgLines.length; i++) {
			canvas.drawText(jackseenMsgLines[i], jackseenMsgX, jackseenMsgY + i * 1.3f * textHeight, textPaint);
		}
	}

	private void initLight() {
		String[] paras = LoginActivity.instance.getString(R.string.tutorial_light).split("\n");

		lightMsgLines = paras;

		lightX = PhoneUtils.SCREEN_WIDTH / 32;
		// Reads coverY, so initCover must have run first.
		lightY = coverY + PhoneUtils.tutorialCoverBmp.getHeight() + titleHeight * 0.6f;

		lightMsgX = lightX + PhoneUtils.tutorialLightBmp.getWidth() + PhoneUtils.SCREEN_WIDTH / 32;
		lightMsgY = lightY + textHeight + (PhoneUtils.tutorialLightBmp.getHeight() - (lightMsgLines.length * 1.3f - 0.3f) * textHeight) / 2;
	}

	private void drawLight(Canvas canvas, Paint paint) {
		canvas.drawBitmap(PhoneUtils.tutorialLightBmp, lightX, lightY, paint);

		for (int i = 0; i < lightMsgLines.length; i++) {
			canvas.drawText(lightMsgLines[i], lightMsgX, lightMsgY + i * 1.3f * textHeight, textPaint);
		}
	}

	private void initCover() {
		String[] paras = LoginActivity.instance.getString(R.string.tutorial_cover).split("\n");

		coverMsgLines = paras;

		coverX = PhoneUtils.SCREEN_WIDTH / 32;
		// Reads blockY, so initBlock must have run first.
		coverY = blockY + PhoneUtils.tutorialBlockBmp.getHeight() + titleHeight * 0.6f;

		coverMsgX = coverX + PhoneUtils.tutorialCoverBmp.getWidth() + PhoneUtils.SCREEN_WIDTH / 32;
		coverMsgY = coverY + textHeight + (PhoneUtils.tutorialCoverBmp.getHeight() - (coverMsgLines.length * 1.3f - 0.3f) * textHeight) / 2;
	}

	private void drawCover(Canvas canvas, Paint paint) {
		canvas.drawBitmap(PhoneUtils.tutorialCoverBmp, coverX, coverY, paint);

		for (int i = 0; i < coverMsgLines.length; i++) {
			canvas.drawText(coverMsgLines[i], coverMsgX, coverMsgY + i * 1.3f * textHeight, textPaint);
		}
	}

	private void initBlock() {
		String[] paras = LoginActivity.instance.getString(R.string.tutorial_block).split("\n");

		blockMsgLines = paras;

		blockX = PhoneUtils.SCREEN_WIDTH / 32;
		// Reads roundY, so initRound must have run first.
		blockY = roundY + PhoneUtils.tutorialRoundBmp.getHeight() + titleHeight * 0.6f;

		blockMsgX = blockX + PhoneUtils.tutorialBlockBmp.getWidth() + PhoneUtils.SCREEN_WIDTH / 32;
		blockMsgY = blockY + textHeight + (PhoneUtils.tutorialBlockBmp.getHeight() - (blockMsgLines.length * 1.3f - 0.3f) * textHeight) / 2;
	}

	private void drawBlock(Canvas canvas, Paint paint) {
		canvas.drawBitmap(PhoneUtils.tutorialBlockBmp, blockX, blockY, paint);

		for (int i = 0; i < blockMsgLines.length; i++) {
			canvas.drawText(blockMsgLines[i], blockMsgX, blockMsgY + i * 1.3f * textHeight, textPaint);
		}
	}

	private void initRound() {
		String[] paras = LoginActivity.instance.getString(R.string.tutorial_clock).split("\n");

		roundMsgLines = paras;

		roundX = PhoneUtils.SCREEN_WIDTH / 32;
		// Reads playerY, so initPlayer must have run first.
		roundY = playerY + PhoneUtils.tutorialPlayerBmp.getHeight() + titleHeight * 0.6f;

		roundMsgX = roundX + PhoneUtils.tutorialRoundBmp.getWidth() + PhoneUtils.SCREEN_WIDTH / 32;
		roundMsgY = roundY + textHeight + (PhoneUtils.tutorialRoundBmp.getHeight() - (roundMsgLines.length * 1.3f - 0.3f) * textHeight) / 2;
	}

	private void drawRound(Canvas canvas, Paint paint) {
		canvas.drawBitmap(PhoneUtils.tutorialRoundBmp, roundX, roundY, paint);

		for (int i = 0; i < roundMsgLines.length; i++) {
			canvas.drawText(roundMsgLines[i], roundMsgX, roundMsgY + i * 1.3f * textHeight, textPaint);
		}
	}

	private void initPlayer() {
		String[] paras = LoginActivity.instance.getString(R.string.tutorial_player).split("\n");

		playerMsgLines = paras;

		playerX = PhoneUtils.SCREEN_WIDTH / 32;
		// The first row's top equals the title baseline, so the bitmap starts at the bottom of the
		// title text.
		playerY = titleHeight;

		playerMsgX = playerX + PhoneUtils.tutorialPlayerBmp.getWidth() + PhoneUtils.SCREEN_WIDTH / 32;
		// Same centring formula as the other rows, with the terms in a different order.
		playerMsgY = textHeight + playerY + (PhoneUtils.tutorialPlayerBmp.getHeight() - (playerMsgLines.length * 1.3f - 0.3f) * textHeight) / 2;
	}

	private void drawplayer(Canvas canvas, Paint paint) {
		canvas.drawBitmap(PhoneUtils.tutorialPlayerBmp, playerX, playerY, paint);

		for (int i = 0; i < playerMsgLines.length; i++) {
			canvas.drawText(playerMsgLines[i], playerMsgX, playerMsgY + i * 1.3f * textHeight, textPaint);
		}
	}

	private void initTextPaint() {
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(PhoneUtils.dip2px(15));

		textHeight = Heart.getTextHeight(textPaint);
	}

	private void initTitlePaint() {
		titlePaint = new Paint();
		titlePaint.setColor(Color.RED);
		titlePaint.setAntiAlias(true);
		titlePaint.setTextSize(PhoneUtils.dip2px(30));
		titlePaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));

		titleHeight = Heart.getTextHeight(titlePaint);

		// Title baseline is one title height from the top of the screen.
		titleY = titleHeight;
		titleX = Heart.getTextBaseCenterX(titlePaint, TITLE_MSG);
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		// All positions were fixed in the constructor, so drawing does no layout work; nothing is
		// drawn while hidden.
		if (isVisible) {
			canvas.drawText(TITLE_MSG, titleX, titleY, titlePaint);

			drawplayer(canvas, paint);
			drawRound(canvas, paint);
			drawBlock(canvas, paint);
			drawCover(canvas, paint);
			drawLight(canvas, paint);
			drawJackseen(canvas, paint);
			drawInnocent(canvas, paint);
		}
	}
}
