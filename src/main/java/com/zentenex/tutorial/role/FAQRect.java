/*
 * Draws a static FAQ screen: a centred red title over question-and-answer items loaded from a
 * string-array resource. initFAQ flattens each item into one array of lines with an "@" marker
 * between question and answer. drawFAQ walks those arrays each visible frame, drawing question
 * lines red and answer lines white. initTitlePaint must run before initFAQ because the first
 * baseline is derived from titleHeight.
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

import java.util.ArrayList;
import java.util.List;

public class FAQRect extends TutorialEntity {
	private static final String TITLE_MSG = "FAQ";
	private Paint textPaint;
	private Paint titlePaint;

	private float titleHeight;
	private float textHeight;

	private float titleY;
	private float titleX;

	private float originLineY;
	private float lineX;
	private float lineY;

	private List<String[]> totalParas = new ArrayList<String[]>();

	public FAQRect() {
		initTitlePaint();
		initTextPaint();
		initFAQ();
	}

	private void initTextPaint() {
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(PhoneUtils.dip2px(15));

		textHeight = Heart.getTextHeight(textPaint);
	}

	private void initFAQ() {
		String[] paras = LoginActivity.instance.getResources().getStringArray(R.array.tutorial_faq);
		for (int i = 0; i < paras.length; i++) {
			// Each item needs text after an "@"; otherwise split yields one element and
			// paraItems[1] throws. Text after a second "@" is dropped.
			String[] paraItems = paras[i].split("@");
			String paraQ = paraItems[0];
			String paraA = paraItems[1];

			String[] paraQLines = paraQ.split("\n");
			String[] paraALines = paraA.split("\n");
			String[] paraLines = new String[paraQLines.length + paraALines.length + 1];
			for (int j = 0; j < paraQLines.length; j++) {
				paraLines[j] = paraQLines[j];
			}

			paraLines[paraQLines.length] = "@";

			for (int j = 0; j < paraALines.length; j++) {
				paraLines[paraQLines.length + j + 1] = paraALines[j];
			}

			totalParas.add(paraLines);
		}

		lineX = PhoneUtils.SCREEN_WIDTH / 25;
		// The first baseline is 2.5 title heights down, clear of the title whose baseline is at
		// one title height.
		originLineY = titleHeight * 2.5f;
	}

	private void drawFAQ(Canvas canvas) {
		// lineY is a running cursor advanced by the loop, so it must be reset on every frame.
		lineY = originLineY;
		for (int i = 0; i < totalParas.size(); i++) {
			textPaint.setColor(Color.RED);
			String[] paraLines = totalParas.get(i);
			for (int j = 0; j < paraLines.length; j++) {
				// Splitting on "@" leaves no such line in the question or answer text, so only the
				// inserted marker matches; it switches to white and takes no vertical space.
				if ("@".equals(paraLines[j]) && textPaint.getColor() == Color.RED) {
					textPaint.setColor(Color.WHITE);
					continue;
				}
				canvas.drawText(paraLines[j], lineX, lineY, textPaint);
				lineY += 1.5f * textHeight;
			}

			// Adds half a title height between items on top of the normal line step.
			lineY += titleHeight * 0.5f;
		}
	}

	private void initTitlePaint() {
		titlePaint = new Paint();
		titlePaint.setColor(Color.RED);
		titlePaint.setAntiAlias(true);
		titlePaint.setTextSize(PhoneUtils.dip2px(30));
		titlePaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));

		titleHeight = Heart.getTextHeight(titlePaint);

		titleY = titleHeight;
		titleX = Heart.getTextBaseCenterX(titlePaint, TITLE_MSG);
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		if (isVisible) {
			canvas.drawText(TITLE_MSG, titleX, titleY, titlePaint);

			drawFAQ(canvas);
		}
	}
}
