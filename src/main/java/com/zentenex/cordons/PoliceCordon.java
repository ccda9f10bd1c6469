/*
 * Models one of four corner exits on the board, each of which can be shown or hidden, selected and
 * highlighted. Screen placement and tap areas come from static arrays indexed by the corner's enum
 * ordinal, so NW, NE, SW and SE must stay in the same order as the rows of
 * GameMap.POLICE_CORDON_POS. Taps go through dealClick, which checks the shared PoliceCordonBoard
 * to see whether the board wants an empty exit or a cordon to close. It then records the choice on
 * that board. toggle flips visibility and marks the exit for highlighting until reset or
 * setNeedDrawPath clears it.
 */
package com.zentenex.cordons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.galvitec.logic.GameMap;
import com.zentenex.cells.Cell;
import com.zentenex.cells.CellBoard;
import com.zentenex.entity.Background;
import com.zentenex.entity.Entity;
import com.zentenex.entity.GameEngine;
import com.zentenex.entity.IDrawable;
import com.zentenex.entity.TipText;
import com.zentenex.steps.LocalPlayerMoveStep;
import com.zentenex.steps.SelectCellStep;
import com.zentenex.utils.PhoneUtils;

public class PoliceCordon extends Entity implements IDrawable {
	
	/**
	 * The text of each value is the label drawn in that corner of the background, and its width is
	 * measured in the constructor.
	 */
	public enum PoliceCordonPos{
		NW("NW"),NE("NE"),SW("SW"),SE("SE");
		
		private String text;
		private PoliceCordonPos(String text){
			this.text=text;
		}
		
		public String getText(){
			return text;
		}
	}
	
	public enum State{
		VISIBLE(0),NONE(-1);
		
		private int value;
		private State(int value){
			this.value = value;
		}
	}
	
	private PoliceCordonPos pos;
	/**
	 * Starts hidden; the constructor makes it VISIBLE only when the cordon is created visible.
	 */
	private State currentState = State.NONE;
	private boolean isSelected = false;
	/**
	 * The visibility that reset restores; setOriginVisible changes it without touching the current
	 * state.
	 */
	private boolean originVisible;
	/**
	 * When true, onDraw paints the highlight bitmap whatever the current state is, so a cordon
	 * just toggled off still shows where it was.
	 */
	private boolean isNeedDrawPath = false;
	/**
	 * Columns 2 and 3 of each POLICE_CORDON_POS row give the cordon bitmap origin, and columns 0
	 * and 1 give the highlight bitmap origin, both scaled to the screen.
	 */
	private static float[] BASE_X = new float[4];
	private static float[] BASE_Y = new float[4];
	private static float[] BORD_BASE_X = new float[4];
	private static float[] BORD_BASE_Y = new float[4];
	/**
	 * One tap rectangle per corner, each running from that corner of the background to the far
	 * edge of the cordon image; for example, NW spans from the background's top-left to
	 * BASE_X[0]+WIDTH, BASE_Y[0]+HEIGHT.
	 */
	private static RectF[] rects = new RectF[4];
	
	
	public static final float WIDTH,HEIGHT;
	
	static{
		WIDTH = PhoneUtils.getBaseX(GameMap.POLICE_CORDON_WIDTH);
		HEIGHT = PhoneUtils.getBaseY(GameMap.POLICE_CORDON_HEIGHT);
		for(int i=0;i<4;i++){
			BASE_X[i] = PhoneUtils.getBaseX(GameMap.POLICE_CORDON_POS[i][2]);
			BASE_Y[i] = PhoneUtils.getBaseY(GameMap.POLICE_CORDON_POS[i][3]);
			
			BORD_BASE_X[i] = PhoneUtils.getBaseX(GameMap.POLICE_CORDON_POS[i][0]);
			BORD_BASE_Y[i] = PhoneUtils.getBaseY(GameMap.POLICE_CORDON_POS[i][1]);
		}
		rects[0] = new RectF(Background.BACKGROUND_BASE_X,Background.BACKGROUND_BASE_Y,BASE_X[0]+WIDTH,BASE_Y[0]+HEIGHT);
		rects[1] = new RectF(BASE_X[1],Background.BACKGROUND_BASE_Y,Background.BACKGROUND_BASE_X+Background.WIDTH,BASE_Y[1]+HEIGHT);
		rects[2] = new RectF(Background.BACKGROUND_BASE_X,BASE_Y[2],BASE_X[2]+WIDTH,Background.BACKGROUND_BASE_Y+Background.HEIGHT);
		rects[3] = new RectF(BASE_X[3],BASE_Y[3],Background.BACKGROUND_BASE_X+Background.WIDTH,Background.BACKGROUND_BASE_Y+Background.HEIGHT);
	}
	private Paint textPaint;
	private float directTextWidth,directTextHeight;
	
	public PoliceCordon(PoliceCordonPos pos, boolean isVisible){
		this.pos = pos;
		originVisible = isVisible;
		if(isVisible)currentState = State.VISIBLE;
		textPaint = new Paint();
		textPaint.setColor(Color.RED);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(PhoneUtils.dip2px(20));
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Text height comes from the font metrics, and the width of this corner's label is
		// measured so corner labels can sit inside the background edges.
		directTextHeight = (float) Math.ceil(fm.descent-fm.ascent-fm.bottom);
		directTextWidth = textPaint.measureText(pos.text, 0, pos.text.length());
	}
	
	/**
	 * Returns to the visibility given at construction or by setOriginVisible, and clears both
	 * selection and highlight.
	 */
	public void reset(){
		if(originVisible)currentState = State.VISIBLE;
		else currentState = State.NONE;
		isNeedDrawPath = false;
		isSelected = false;
	}
	
	public PoliceCordonPos getPos(){
		return pos;
	}
	
	public boolean isNeedDrawPath() {
		return isNeedDrawPath;
	}

	public void setNeedDrawPath(boolean isNeedDrawPath) {
		this.isNeedDrawPath = isNeedDrawPath;
	}

	public void setIsSelected(boolean isSelected){
		this.isSelected = isSelected;
	}

	public boolean isVisible(){
		return currentState==State.VISIBLE;
	}
	
	public void setOriginVisible(boolean originVisible){
		this.originVisible = originVisible;
	}
	
	/**
	 * Flipping always clears the selection and turns on the highlight, so the changed exit stays
	 * marked until reset.
	 */
	public void toggle(){
		if(currentState==State.VISIBLE)currentState=State.NONE;
		else currentState = State.VISIBLE;
		isSelected = false;
		isNeedDrawPath = true;
	}
	
	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		switch(currentState){
		case VISIBLE:
			// The highlight is drawn before the cordon bitmap, so on a selected cordon it shows
			// only as a border around the cordon.
			if(this.isSelected)
				canvas.drawBitmap(PhoneUtils.policeCordonBgBmp,BORD_BASE_X[pos.ordinal()],BORD_BASE_Y[pos.ordinal()],paint);
			canvas.drawBitmap(PhoneUtils.policeCordonBmp,BASE_X[pos.ordinal()],BASE_Y[pos.ordinal()],paint);
			break;
		default:
			break;
		}	
		// Drawn last, so the highlight sits on top of whatever the state drew.
		if(isNeedDrawPath){
			canvas.drawBitmap(PhoneUtils.policeCordonBgBmp,BORD_BASE_X[pos.ordinal()],BORD_BASE_Y[pos.ordinal()],paint);
		}
	}
	
	@Override
	public void drawShowPlay(Canvas canvas, Paint paint) {
		drawNormal(canvas, paint);
	}

	@Override
	public void dealNextLevel() {
		// Each call advances the shared PhoneUtils.index by one.
		PhoneUtils.index++;
	}

	@Override
	public void drawUnSelectSkill(Canvas canvas, Paint paint) {
		// Same as the VISIBLE branch of onDraw, but the isNeedDrawPath highlight is never drawn in
		// this mode.
		switch(currentState){
		case VISIBLE:
			if(this.isSelected)
				canvas.drawBitmap(PhoneUtils.policeCordonBgBmp,BORD_BASE_X[pos.ordinal()],BORD_BASE_Y[pos.ordinal()],paint);
			canvas.drawBitmap(PhoneUtils.policeCordonBmp,BASE_X[pos.ordinal()],BASE_Y[pos.ordinal()],paint);
			break;
		default:
			break;
		}	
	}
	
	public PoliceCordonPos checkIsClickedArea(float x,float y){
		// Returns this cordon's own position when the point falls inside its corner rectangle, and
		// null otherwise.
		return rects[pos.ordinal()].contains(x, y)?pos:null;
	}
	
	/**
	 * Each corner is tied to two board cells looked up by number and letter; the result is true
	 * only when one of them is the board's current selected cell, and false when no cell is
	 * selected.
	 */
	public boolean relatedCellSelected(){
		Cell cell = CellBoard.instance.getCurrentSelectedCell();
		if(cell!=null){
			switch (pos) {
			case NW:
				if(cell==CellBoard.instance.findCell(7, 'a')||cell==CellBoard.instance.findCell(8,'b'))return true;
				break;
			case NE:
				if(cell==CellBoard.instance.findCell(13, 'm')||cell==CellBoard.instance.findCell(13, 'l'))return true;
				break;
			case SW:
				if(cell==CellBoard.instance.findCell(0, 'a')||cell==CellBoard.instance.findCell(0, 'b'))return true;
				break;
			case SE:
				if(cell==CellBoard.instance.findCell(5, 'l')||cell==CellBoard.instance.findCell(6, 'm'))return true;
				break;
			}	
		}

		return false;
	}
	
	@Override
	public void dealClick(float x, float y) {
		// A tap counts either inside the corner rectangle or, whatever the tap point, whenever a
		// related board cell is selected.
		if(rects[pos.ordinal()].contains(x, y)||relatedCellSelected()){
			if(!isSelected){
				// A hidden exit can be chosen only while the board wants an empty exit; choosing
				// it records the index and locks the board.
				if(!isVisible()&&PoliceCordonBoard.instance.isBlankTurn()){
					isSelected = true;
					PoliceCordonBoard.instance.setBlankSelected(pos.ordinal());
					PoliceCordonBoard.instance.locked();
				}else if(isVisible()&&PoliceCordonBoard.instance.isCloseTurn()){
					// A visible cordon can be picked for closing only when the local player's last
					// step was not a cell selection; a tip then asks for one more empty exit.
					if(!(LocalPlayerMoveStep.instance.getLastStep() instanceof SelectCellStep)){
						isSelected = true;
						PoliceCordonBoard.instance.setCloseSelected(pos.ordinal());
						TipText.instance.setTips("再点击一个空出口");
					}
				}else if(isVisible()&&PoliceCordonBoard.instance.isBlankTurn()){
					TipText.instance.setTips("请点击一个空出口");
				}
			}else{
				// A selected visible cordon is deselected only during the blank turn, which also
				// clears the board's close selection.
				if(isVisible()&&PoliceCordonBoard.instance.isBlankTurn()){
					isSelected = false;
					PoliceCordonBoard.instance.clearCloseSelected();
				}
			}
		}
	}

	@Override
	public void dealPress(float x, float y) {
	}

	@Override
	public void dealRelease(float x, float y) {
	}

	@Override
	public void drawLoading(Canvas canvas, Paint paint) {
		onDraw(canvas, paint);
	}
	
	@Override
	public void drawNormal(Canvas canvas, Paint paint) {
		onDraw(canvas, paint);
	}

	/**
	 * Puts the corner label just inside the background: top labels use the text height as their
	 * baseline offset, bottom labels sit on the background's bottom edge, and east labels are
	 * moved left by their width. Nothing is drawn in unselect-skill mode.
	 */
	private void drawCordination(Canvas canvas, Paint paint) {
		if(!GameEngine.engine.isUnSelectSkillMode()){
			switch(pos){
			case NW:
				canvas.drawText(pos.getText(), Background.BACKGROUND_BASE_X,Background.BACKGROUND_BASE_Y+directTextHeight, this.textPaint);
				break;
			case NE:
				canvas.drawText(pos.getText(), Background.BACKGROUND_BASE_X+Background.WIDTH-directTextWidth,Background.BACKGROUND_BASE_Y+directTextHeight, this.textPaint);
				break;
			case SW:
				canvas.drawText(pos.getText(), Background.BACKGROUND_BASE_X,Background.BACKGROUND_BASE_Y+Background.HEIGHT, this.textPaint);
				break;
			case SE:
				canvas.drawText(pos.getText(), Background.BACKGROUND_BASE_X+Background.WIDTH-directTextWidth,Background.BACKGROUND_BASE_Y+Background.HEIGHT, this.textPaint);
				break;
			}
		}
	}

	@Override
	public void drawOver(Canvas canvas, Paint paint) {
		onDraw(canvas, paint);
	}

}
