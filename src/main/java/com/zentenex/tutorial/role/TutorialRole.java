/*
 * Shows the tutorial as full-screen pages switched by horizontal flings. The constructor builds
 * the pages in display order: main, rules, objects, two role pages, FAQ and a closing main page.
 * It then shows the starting page. Once the surface exists, a daemon thread redraws the
 * background, pages and arrows until the surface goes away. Touches go through a GestureDetector:
 * flings change currentPage and refreshPage shows that page while hiding the rest, and taps are
 * passed to every page.
 */
package com.zentenex.tutorial.role;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zentenex.cards.RoleSkillCard;
import com.zentenex.mrjack.LoginActivity;
import com.zentenex.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class TutorialRole extends SurfaceView implements Runnable,SurfaceHolder.Callback{

	private static int TOTAL_PAGE;
	
	private SurfaceHolder holder = null;
	/**
	 * Volatile, so the render loop sees the null written by surfaceDestroyed and stops.
	 */
	private volatile Thread mainThread;
	
	private RectF bgRect;
	private Paint bgPaint;
	
	private RectF centerLineRect;
	
	public static TutorialRole instance;

	private List<Page> pages = new ArrayList<Page>();
	
	/**
	 * Index into pages. The numbers passed to each Page match these list positions.
	 */
	private int currentPage = 0;
	
	private Paint arrowPaint;
	private static final float arrowHeightRatio = 0.0625f;
	private PointF leftArrowTop,leftArrowCenter,leftArrowDown;
	private PointF rightArrowTop,rightArrowCenter,rightArrowDown;
	
	public TutorialRole(int btIndex,Context context) 
	{
		super(context);
		// The init order matters: initArrowPaint reads centerLineRect, which initRoles sets, and
		// initActivePage needs the pages already built.
		instance = this;
		initBgPaint();
		initBgRect();
		initGestureDealEvent();
		initSurfaceHolder();
		initMainPage();
		initRules();
		initObjects();
		initRoles();
		initFAQ();
		initArrowPaint();
		initActivePage(btIndex);
	
		initLastMainPage();
	}

	private void initLastMainPage() {
		pages.add(new MainTutorialPage(6));
	}

	private void initMainPage() {
		pages.add(new MainTutorialPage(0));
	}

	private void initActivePage(int btIndex) {
		currentPage = btIndex;
		TOTAL_PAGE = pages.size();
		refreshPage();
	}

	private void initFAQ() {
		Page p = new Page(5);
		p.add(new FAQRect());
		pages.add(p);
	}

	private void initRules() {
		Page p = new Page(1);
		p.add(new RuleRect());
		pages.add(p);
	}
	
	private void initObjects() {
		Page p = new Page(2);
		p.add(new ObjectRect());
		pages.add(p);
	}
	
	private void initArrowPaint() {
		arrowPaint = new Paint();
		arrowPaint.setColor(Color.RED);
		arrowPaint.setStrokeJoin(Paint.Join.ROUND);
		arrowPaint.setStrokeCap(Paint.Cap.ROUND);
		arrowPaint.setAntiAlias(true);
		arrowPaint.setStrokeWidth(PhoneUtils.dip2px(5));
		
		RectF r = centerLineRect;
		// On a 1280x720 screen, arrowHeight is 45. The left chevron's tip is at (40, 360), since
		// row 2's line is at 720*2/4, and its arms reach (0, 315) and (0, 405).
		leftArrowCenter = new PointF(r.left, r.top);
		
		float arrowHeight = arrowHeightRatio*PhoneUtils.SCREEN_HEIGHT; 
		leftArrowTop = new PointF(0, r.top - arrowHeight);
		leftArrowDown = new PointF(0, r.top + arrowHeight);
	
		rightArrowCenter = new PointF(r.right, r.bottom);
		rightArrowTop = new PointF(PhoneUtils.SCREEN_WIDTH, r.bottom - arrowHeight);
		rightArrowDown = new PointF(PhoneUtils.SCREEN_WIDTH, r.bottom + arrowHeight);
	}	

	private void initRoles() {
		Page p1 = new Page(3);
		p1.add(new RoleRect(
				RoleSkillCard.RoleName.SHERLOCK_HOLMES,0));
		RoleRect r = new RoleRect(
				RoleSkillCard.RoleName.JOHN_H_WATSON,1);
		p1.add(r);
		// Watson's row-2 divider sits at mid-height and anchors both arrows.
		centerLineRect = r.getLineRect();
		p1.add(new RoleRect(
				RoleSkillCard.RoleName.SERGENT_GOODLEY,2));
		p1.add(new RoleRect(
				RoleSkillCard.RoleName.JOHN_SMITH,3));
		Page p2 = new Page(4);
		p2.add(new RoleRect(
				RoleSkillCard.RoleName.JEREMY_BERT,4));
		p2.add(new RoleRect(
				RoleSkillCard.RoleName.SIR_WILLIAM_GULL,5));
		p2.add(new RoleRect(
				RoleSkillCard.RoleName.MISS_STEALTHY,6));
		p2.add(new RoleRect(
				RoleSkillCard.RoleName.INSPECTEUR_LESTRADE,7));
	
		pages.add(p1);
		pages.add(p2);
	}
	
	private void drawArrow(Canvas canvas) {
		if(currentPage < TOTAL_PAGE)
		{
			canvas.drawLine(rightArrowTop.x, rightArrowTop.y, 
					rightArrowCenter.x, rightArrowCenter.y, arrowPaint);
			canvas.drawLine(rightArrowDown.x, rightArrowDown.y, 
					rightArrowCenter.x, rightArrowCenter.y, arrowPaint);
		}
		if(currentPage > 0)
		{
			canvas.drawLine(leftArrowTop.x, leftArrowTop.y, 
					leftArrowCenter.x, leftArrowCenter.y, arrowPaint);
			canvas.drawLine(leftArrowDown.x, leftArrowDown.y, 
					leftArrowCenter.x, leftArrowCenter.y, arrowPaint);
		}
	}

	private void refreshPage() {
		// Shows exactly one index when currentPage is in range and hides the others.
		for(int i=0;i<pages.size();i++)
		{
			if(i != currentPage)
			{
				pages.get(i).hide();
			}
			else{
				pages.get(i).show();
			}
		}
	}

	private void showNextPage()
	{
		// Stops at the last page, so further leftward flings are ignored.
		if(currentPage < pages.size()-1)
		{
			currentPage++;
			refreshPage();
		}
	}
	
	private void showPreviousPage() 
	{
		if(currentPage > 0)
		{
			currentPage--;
			refreshPage();
		}
	}
	
	private void initBgRect() {
		bgRect = new RectF();
		
		int bgWidth = PhoneUtils.tutorialMainBmp.getWidth();
		int bgHeight = PhoneUtils.tutorialMainBmp.getHeight();
				
		// Centers the main bitmap horizontally and rests its bottom on the screen's bottom edge.
		// For example, a 600x400 bitmap on a 1280x720 screen gives left 340 and top 320.
		bgRect.left = (PhoneUtils.SCREEN_WIDTH - bgWidth) / 2;
		bgRect.top = PhoneUtils.SCREEN_HEIGHT - bgHeight;
		bgRect.right = bgRect.left + bgWidth;
		bgRect.bottom = bgRect.top + bgHeight;
	}
	
	public RectF getBgRect()
	{
		return bgRect;
	}

	private void initSurfaceHolder() {
		holder = this.getHolder();
		holder.addCallback(this);
	}

	private void initBgPaint() {
		bgPaint = new Paint();
		bgPaint.setColor(Color.RED);  
		bgPaint.setStyle(Paint.Style.FILL);  
	}
	
	private void dealClick(float x, float y) 
	{
		// Every page receives the tap, whether visible or not; visibility is not checked here.
		for(Page p:pages)
		{
			p.dealClick(x, y);
		}
	}

	private void initGestureDealEvent() 
	{
		setFocusable(true);
        final GestureDetector mGestureDetector = new GestureDetector(LoginActivity.instance,
        		new MyGestureDetector());
        // With long press off, a held finger never triggers onLongPress.
        mGestureDetector.setIsLongpressEnabled(false);
        setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		    	// The value onTouchEvent returns decides whether this view keeps getting the rest
		    	// of the touch sequence.
		    	return mGestureDetector.onTouchEvent(event);
			}
		});
	}

	@Override
	public void run() {
		// Redraws about every 50 ms until the surface is destroyed. A null canvas means the surface
		// is not ready, so that frame is skipped.
		while(mainThread == Thread.currentThread())
        {
        	Canvas c =  holder.lockCanvas();
			if(c != null)
			{     
				draw(c);
				holder.unlockCanvasAndPost(c);
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} 
        }
	}
	
	@Override
	public void draw(Canvas canvas)
	{		
		// Layers are drawn back to front: the background first, then every page, then the arrows
		// on top.
		canvas.drawBitmap(PhoneUtils.tutorialRoleBgBmp, 0, 0, bgPaint);  //draw bg
	
		for(Page p:pages)
		{
			p.onDraw(canvas,bgPaint);
		}
		
		drawArrow(canvas);
	}
	
    class MyGestureDetector implements GestureDetector.OnGestureListener {   
  	
    	@Override
    	public boolean onDown(MotionEvent ev) { 
    		// Returning true on the down event lets the detector see the rest of the gesture and
    		// report flings and taps.
    		return true; 
    	}
    	
    	@Override
    	public boolean onFling(MotionEvent e1,MotionEvent e2,float velocityX,
    			float velocityY) { 
			// Only the sign of velocityX counts. Negative, meaning the finger moves left, goes
			// forward; positive goes back. velocityY is ignored, and a value of exactly 0 does
			// nothing.
			if (isFlingRightToLeft(velocityX, velocityY))
			{
				showNextPage();
			}
			
			if(isFlingLeftToRight(velocityX, velocityY))
			{
				showPreviousPage();
			}
    		return true;
    	}
    	
    	private boolean isFlingRightToLeft(float velocityX,float velocityY) {
    		return velocityX < 0 ;
    	}
    	
    	private boolean isFlingLeftToRight(float velocityX,float velocityY) {
    		return velocityX > 0 ;
    	}

    	@Override
    	public void onLongPress(MotionEvent ev) { 
    	}
    	
    	@Override
    	public boolean onScroll(MotionEvent e1,MotionEvent e2,float distanceX,
    			float distanceY) { 	
    		return true;
    	}
    	
    	@Override
    	public void onShowPress(MotionEvent ev) {   	
    	}
    	
    	@Override
    	public boolean onSingleTapUp(MotionEvent ev) {
    		dealClick(ev.getX(),ev.getY());
    		return true; 
    	}
	}

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        mainThread = new Thread(this);
        // Marked as a daemon, so this thread does not keep the process alive.
        mainThread.setDaemon(true);
        mainThread.start();
    }

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) 
	{
		// Clearing the field ends the loop in run at its next check, within about one 50 ms sleep.
		mainThread = null;
	}
}
