/*
 * Draws the end-of-game screen: a background image, a result message, an animated win tally, an
 * optional "waiting" line with cycling dots, and a two-button confirm dialog on top. setMsg must
 * run first, because it builds the dialog, lays out the message and tally, and arms the tally
 * animation. onDraw then advances the animation and the dots counter once per frame. The game
 * engine's draw and click hooks are all routed to onDraw and to the dialog's click handling, but
 * only while isVisible is set.
 */
package com.zentenex.dialogs;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zentenex.entity.Entity;
import com.zentenex.entity.GameEngine;
import com.zentenex.judge.GameOverJudger;
import com.zentenex.judge.Judge;
import com.zentenex.mrjack.GameActivity;
import com.zentenex.network.GameVo;
import com.zentenex.network.IGameInitial;
import com.zentenex.utils.PhoneUtils;
import com.zentenex.utils.ViberationManager;

public class GameOverDialog extends Entity {

	/**
	 * Refers to the most recently constructed dialog, assigned in the constructor.
	 */
	public static GameOverDialog instance;
	private boolean isConfirmed = false;
	/**
	 * judge() delegates to this judger.
	 */
	private Judge gameOverJudge = new GameOverJudger();
	private ConfirmDialog dialog;
	private String msg;
	private Paint msgPaint;
	private float msgBaseX, msgBaseY;
	private Paint matchPaint;
	private String matchMsg;
	private String matchRefreshedMsg;
	private float matchTipsBaseX, matchTipsBaseY;
	private String waitTips = "";
	private float waitTipsBaseX, waitTipsBaseY;
	private int currentWaitFPS = 0;
	/**
	 * The dots suffix cycles through DOTS twice in this many frames.
	 */
	private int MAX_WAIT_FPS = 6;
	private boolean isShowingMatch;
	private boolean isFading;
	private int currentAlphaFPS = 0;
	/**
	 * Frames for the tally to fade out and the same count to fade back in.
	 */
	private int MAX_ALPHA_FPS = 9;
	private final String[] DOTS = new String[]{".","..","..."};
	private boolean isVisible;
	
	public GameOverDialog(){
		initMsgPaint();
		initMatchPaint();
		isVisible = false;
		instance = this;
	}
	
	private void initMsgPaint(){
		msgPaint = new Paint();
		msgPaint.setColor(Color.WHITE);
		msgPaint.setAntiAlias(true);
		msgPaint.setTextSize(PhoneUtils.dip2px(20));
	}
	
	private void initMatchPaint(){
		matchPaint = new Paint();
		matchPaint.setColor(Color.rgb(51, 181, 229));
		matchPaint.setAntiAlias(true);
		matchPaint.setTextSize(PhoneUtils.dip2px(80));
	}
	
	/**
	 * Centers the tip on its own text without dots, so the dots extend to the right. The vertical
	 * position comes from msgBaseY, so call this only after setMsg, or the tip is placed near the
	 * top edge.
	 */
	public void setWaitTips(String msg){
		waitTips = msg;
		waitTipsBaseX = getCenterX(msg, msgPaint);
		Paint.FontMetrics fm = msgPaint.getFontMetrics();
		// One text line is taken as descent - ascent - bottom, rounded up, and the tip sits 1.1
		// such lines below the message baseline.
		float textHeight = (float)Math.ceil((fm.descent - fm.ascent - fm.bottom));
		waitTipsBaseY = msgBaseY + 1.1f * textHeight;
	}
	
	public void setMsg(String msg) {
		IGameInitial gameInitial = GameEngine.engine.getGameInitial();
		int jackRole = gameInitial.getJackRole();
		// The jack role number becomes the dialog's text. Any earlier dialog and its commands are
		// replaced, so initBts must run again straight after.
		dialog = new ConfirmDialog(PhoneUtils.SCREEN_WIDTH, PhoneUtils.SCREEN_HEIGHT, String.valueOf(jackRole), "离开", "再来", 0.5f);
		initBts();
		this.msg = msg;
		// Centering includes the width of "...", which leaves room for the dot suffix without the
		// message shifting.
		msgBaseX = getCenterX(msg + "...", msgPaint);
		msgBaseY = PhoneUtils.SCREEN_HEIGHT / 8;
		// initMatch reads msg, so the field must be set before this call.
		initMatch();
		matchTipsBaseY = PhoneUtils.SCREEN_HEIGHT * 0.4f;
		// Starts the fade-out-then-in cycle from the first visible frame.
		isShowingMatch = true; 
		isFading = true;
	}
	
	private void initMatch(){
		IGameInitial gameInitial = GameEngine.engine.getGameInitial();
		GameVo gameVo = gameInitial.getGameVo();
		int operatorWinTimes = gameVo.getOperatorWinTimes();
		int rivalWinTimes = gameVo.getRivalWinTimes();
		// The post-game tally is kept for refreshMatch to show once the fade cycle ends.
		matchRefreshedMsg = operatorWinTimes + " : " + rivalWinTimes;
		// Whether this side won is decided only by the message containing the literal checked
		// here.
		boolean isMySelfSuccess = msg.contains("胜利");
		if (isMySelfSuccess){
			ViberationManager.instance.beatOnce();
			// The winner's count is rolled back by one so the pre-game score shows first. For
			// example, a stored 3 : 1 after a win first displays 2 : 1 and later 3 : 1.
			operatorWinTimes--;
		} else {
			rivalWinTimes--;
		}
		setMatchMsg(operatorWinTimes + " : " + rivalWinTimes);
	}
	
	private void setMatchMsg(String msg){
		matchMsg = msg;
		matchTipsBaseX = getCenterX(msg, matchPaint);
	}
	
	private void refreshMatch(){
		matchMsg = matchRefreshedMsg;
		matchTipsBaseX = getCenterX(matchMsg, matchPaint);
	}
	
	private void initBts() {
		// The dialog's cancel button restarts the game, and its confirm button quits the activity.
		// Each first shows a wait tip so the dots animate while the action runs.
		setCancelCommand(new Runnable() {
			@Override
			public void run() {
				setWaitTips("创建游戏中");
				GameEngine.engine.initGame();
			}
		});
		
		setConfirmCommand(new Runnable() {
			@Override
			public void run() {
				setWaitTips("退出游戏中");
				GameActivity.instance.doQuit();
			}
		});
	}
	
	private float getCenterX(String msg, Paint paint){
		return (PhoneUtils.SCREEN_WIDTH - paint.measureText(msg)) / 2;
	}
	
	/**
	 * Forwards to dialog, which exists only after setMsg.
	 */
	public void setConfirmCommand(Runnable runnable){
		dialog.setConfirmCommand(runnable);
	}
	
	public void setCancelCommand(Runnable runnable){
		dialog.setCancelCommand(runnable);
	}
	
	/**
	 * Any confirm or cancel result also hides the whole screen.
	 */
	public void setConfirmed(boolean isConfirmed){
		this.isConfirmed = isConfirmed;
		setVisible(false);
	}
	
	public void judge(){
		gameOverJudge.judge();
	}
	
	public void setVisible(boolean isVisible){
		this.isVisible = isVisible;
	}
	
	public boolean isVisible(){
		return isVisible;
	}

	@Override
	public void dealNextLevel() {
		
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		if (isVisible){
			canvas.drawBitmap(PhoneUtils.gameOverBmp, 0, 0, paint);
			canvas.drawText(msg, msgBaseX, msgBaseY, msgPaint);
			drawMatch(canvas, paint);
			drawWaitTips(canvas, paint);
			dialog.draw(canvas, paint);
		}
	}
	
	private void drawMatch(Canvas canvas, Paint paint){
		// The tally is drawn with the alpha set on the previous frame before the counter moves.
		canvas.drawText(matchMsg, matchTipsBaseX, matchTipsBaseY, matchPaint);
		if (isShowingMatch){
			if (isFading){
				currentAlphaFPS++;
			} else {
				currentAlphaFPS--;
			}
			if (currentAlphaFPS == MAX_ALPHA_FPS){
				isFading = false;
			}
			if (currentAlphaFPS == 0){
				isShowingMatch = false;
				isFading = true;
				refreshMatch();
			}
			// 255 / 9 is integer 28, so the alpha runs from 255 at counter 0 down to 3 at counter
			// 9 (255 - 252). When the counter returns to 0, the text swaps to the refreshed tally
			// at full opacity and the animation stops.
			matchPaint.setAlpha(255 - 255 / MAX_ALPHA_FPS * currentAlphaFPS);
		}
	}
	
	private void drawWaitTips(Canvas canvas, Paint paint){
		// An empty tip means no wait line is drawn.
		if (!"".equals(waitTips)){
			canvas.drawText(waitTips + DOTS[currentWaitFPS % 3], waitTipsBaseX, waitTipsBaseY, msgPaint);
			currentWaitFPS++;
			// The counter runs 0..5, so each dot pattern shows for one frame and the cycle repeats
			// every three frames.
			if (currentWaitFPS == MAX_WAIT_FPS){
				currentWaitFPS = 0;
			}
		}
	}

	@Override
	public void drawShowPlay(Canvas canvas, Paint paint) {
		// Goes through drawNormal, which itself calls onDraw.
		drawNormal(canvas, paint);
	}

	@Override
	public void drawLoading(Canvas canvas, Paint paint) {
		onDraw(canvas, paint);
		
	}

	@Override
	public void dealClick(float x, float y) {
		if (isVisible){
			dialog.dealClick(x, y);
		}
	}

	@Override
	public void drawNormal(Canvas canvas, Paint paint) {
		onDraw(canvas, paint);
	}

	@Override
	public void dealPress(float x, float y) {
	}

	@Override
	public void dealRelease(float x, float y) {
		
	}

	@Override
	public void drawOver(Canvas canvas, Paint paint) {
		onDraw(canvas, paint);
	}

	@Override
	public void drawUnSelectSkill(Canvas canvas, Paint paint) {
		onDraw(canvas, paint);
	}

}
