/*
 * Draws one role entry of the tutorial: a face bitmap, a gray divider line across the screen, the
 * role's name centered under the face and a multi-line description on the right. Each instance
 * takes one quarter of the screen height, picked from its index, so four instances fill one page.
 * All positions are computed once in the constructor, and onDraw reuses them on every frame.
 */
package com.zentenex.tutorial.role;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zentenex.cards.RoleSkillCard;
import com.zentenex.mrjack.LoginActivity;
import com.zentenex.mrjack.R;
import com.zentenex.utils.PhoneUtils;
import com.zentenex.view.Heart;

public class RoleRect extends TutorialEntity{
	/**
	 * Gives the same 1/32-of-width left margin that the divider line starts at.
	 */
	private static final float faceXRatio = 0.03125f;
	
	private String name;
	
	private static Paint textPaint;
	private Bitmap face;
	
	private float faceX,faceY;
	private float lineX,lineY;
	private float nameX,nameY;
	private float desX,desY;
	
	private float textHeight;
	
	/**
	 * Selects the entry in the role_description array. It is kept apart from index, which is
	 * reduced to a row number.
	 */
	private int arrayIndex = 0;
	/**
	 * Loaded from resources once and then shared by every instance.
	 */
	private static String[]descriptions;
	private int index;
	
	private String[]lines;
	private String description;
	private static Paint linePaint;
	
	public RoleRect(RoleSkillCard.RoleName r,int index)
	{
		isVisible = true;
		
		arrayIndex = index;
		this.name = r.getText();
		
		face = PhoneUtils.tutorialRolesBmp[index];	
	
		// Row within its page, from 1 to 4: role 5 gives 5%4+1 = 2, the second quarter.
		this.index = index%4 + 1;
		// initLine has to run first, because the name and description positions read faceX, faceY
		// and lineY.
		initLine();
		initText();
	}
	
	private void initLine() {
		lineX = PhoneUtils.SCREEN_WIDTH/32;
		// The line sits at the bottom of the row. With a 1280-pixel height, row 2 puts the line at
		// 1280*2/4 = 640 and the face top at 320 + 80 = 400.
		lineY = PhoneUtils.SCREEN_HEIGHT*index/4;
		
		faceX = PhoneUtils.SCREEN_WIDTH * faceXRatio;
		faceY = PhoneUtils.SCREEN_HEIGHT/4 * (index - 1) + PhoneUtils.SCREEN_HEIGHT/16;
		
		if(linePaint == null)
		{
			linePaint = new Paint();
			linePaint.setColor(Color.GRAY);
			linePaint.setStrokeWidth(1);
		}
	}
	
	public RectF getLineRect()
	{
		// Zero-height rectangle lying along the divider; TutorialRole uses it to place the page
		// arrows.
		return new RectF(lineX,lineY,PhoneUtils.SCREEN_WIDTH*31/32,lineY);
	}

	private void initText() {
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);  
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(PhoneUtils.dip2px(15));  
		textHeight = Heart.getTextHeight(textPaint);	
		
		initName();
		initDescription();
	}
	
	private void initName() {
		nameX = faceX + face.getWidth()/2 - textPaint.measureText(name)/2;
		// Puts the baseline halfway between the face's bottom edge and the divider.
		nameY = (faceY + face.getHeight() + lineY)/2;
	}

	private void initDescription() {
		if(descriptions == null)
		{
			descriptions =
					LoginActivity.instance.getResources().getStringArray(R.array.role_description);
		}
		description = descriptions[arrayIndex];
		lines = description.split("\n");
		// Right-aligned block about 18 text heights wide, ending at the same 31/32 mark as the
		// line.
		desX = PhoneUtils.SCREEN_WIDTH*31/32 - textHeight*18;
		desY = faceY + textHeight;
	}
	
	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		if(isVisible)
		{
			canvas.drawBitmap(face, faceX, faceY, paint);
			
			canvas.drawLine(lineX, lineY, PhoneUtils.SCREEN_WIDTH*31/32, lineY, linePaint);
			canvas.drawText(name, nameX, nameY, textPaint);
			for(int i=0;i<lines.length;i++)
			{
				// Successive lines are spaced 1.3 text heights apart.
				canvas.drawText(lines[i], desX, desY+i*textHeight*1.3f, textPaint);
			}
		}
	}
}
