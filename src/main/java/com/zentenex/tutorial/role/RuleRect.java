/*
 * Draws the rules page: a centered serif title, then paragraphs read from the tutorial_para string
 * array. Each paragraph is split on newlines, so its first line becomes a colored subtitle and the
 * rest become white body text. The constructor prepares the paints, heights and line lists, and
 * onDraw walks them from top to bottom with a running baseline.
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

public class RuleRect extends TutorialEntity {
	private static final String TITLE_MSG = "游戏规则";
	
	private float lineX,lineY;
	/**
	 * Baseline the layout starts from. It is kept separate because lineY is advanced while
	 * drawing.
	 */
	private float originLineY; 
	
	private float titleX,titleY;
	
	private float titleHeight;
	private float subTitleHeight;
	private float textHeight;
	
	private Paint titlePaint;
	private Paint subTitlePaint;
	private Paint textPaint;	
	
	private List<String[]> paraLines = new ArrayList<String[]>();
	private int[] paraColors;

	public RuleRect()
	{
		initTitlePaint();
		initTextPaint();
		initSubTitlePaint();
	}
	
	private void initSubTitlePaint() {
		subTitlePaint = new Paint();
		subTitlePaint.setColor(Color.YELLOW);  
		subTitlePaint.setAntiAlias(true);
		subTitlePaint.setTextSize(PhoneUtils.dip2px(22));
		
		String[]paras = 
				LoginActivity.instance.getResources().getStringArray(R.array.tutorial_para);
		
		for(int i=0;i<paras.length;i++)
			paraLines.add(paras[i].split("\n"));
		
		subTitleHeight = Heart.getTextHeight(subTitlePaint);
		// Colors are set by fixed slot, so the array needs at least four entries; any entries past
		// four stay 0.
		paraColors = new int[paras.length];
		paraColors[0] = Color.CYAN;
		paraColors[1] = Color.YELLOW;
		paraColors[2] = Color.GREEN;
		paraColors[3] = Color.RED;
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
		
		// Puts the title baseline one title height down, so the glyphs sit just below the top
		// edge.
		titleY = titleHeight;
		titleX = Heart.getTextBaseCenterX(titlePaint, TITLE_MSG);
		
		lineX = PhoneUtils.SCREEN_WIDTH/32;
		originLineY = titleHeight*1.2f;
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		if(isVisible)
		{
			canvas.drawText(TITLE_MSG, titleX, titleY, titlePaint);
			
			// Reset on every frame; without it the running baseline would keep growing and the
			// text would slide off the screen.
			lineY = originLineY;
			for(int i=0;i<paraLines.size();i++)
			{
				subTitlePaint.setColor(paraColors[i]);
				// Example: titleHeight 40, subTitleHeight 30 and textHeight 20 start at 48, put
				// the subtitle baseline at 87 and the body lines at 113 and 139, then leave a
				// 20-pixel gap.
				lineY += subTitleHeight * 1.3f;
				canvas.drawText(paraLines.get(i)[0], lineX, lineY, subTitlePaint);
				
				for(int j=1;j<paraLines.get(i).length;j++)
				{
					lineY += textHeight * 1.3f;
					canvas.drawText(paraLines.get(i)[j], lineX, lineY, textPaint);
				}
				lineY += titleHeight * 0.5f;
			}
			
		}
	}
}
