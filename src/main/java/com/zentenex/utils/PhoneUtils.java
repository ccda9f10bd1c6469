/*
 * Holds the screen size, the stretch ratios from a 900 by 590 design space to the screen, and the
 * bitmaps the game and tutorial draw, all as static state shared by every caller. initSize reads
 * the display size, and initLoad and initTutorial call it and then set X_RATIO and Y_RATIO.
 * initGame and loadButtonBmps multiply design sizes by those ratios, so one of those two setup
 * methods must run first; otherwise the ratios are still 0 and every requested size is 0. initGame
 * also calls GameActivity.instance.initManager before loading anything. The getOrigin and getBase
 * pairs convert between screen and design coordinates, and dip2px and px2dip convert using the
 * display density.
 */
package com.zentenex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.WindowManager;

import com.galvitec.logic.GameMap;
import com.zentenex.mrjack.GameActivity;

/**
 * Implementing Constant is what lets asset names such as BG_IMAGE_NAME and TUTORIAL_MAIN be used
 * here without qualification.
 */
public class PhoneUtils implements Constant{
	/**
	 * Design-space size the ratios divide by.
	 */
	public static final float ORIGIN_BG_FULL_WIDTH = 900f;
	/**
	 * Together with the width this forms the design space; a screen of 1280 by 720 gives X_RATIO
	 * 1280/900 ≈ 1.422 and Y_RATIO 720/590 ≈ 1.220.
	 */
	public static final float ORIGIN_BG_FULL_HEIGHT = 590f;
	/**横向拉伸率*/
	public static float X_RATIO;
	/**纵向拉伸率*/
	public static float Y_RATIO;
	/**时钟背景图原图宽*/
	public static final float CLOCK_BMP_ORIGIN_WIDTH = 59f;
	/**主背景图原图宽*/
	public static final float BG_BMP_ORIGIN_WIDTH = 622f;
	/**主背景图原图高*/
	public static final float BG_BMP_ORIGIN_HEIGHT = 505f;
	/**杀手显示图（可见）原图宽*/
	public static final float KILLER_VISIBLE_BMP_ORIGIN_WIDTH = 59f;
	/**杀手显示背景图（可见）原图高*/
	public static final float KILLER_VISIBLE_BMP_ORIGIN_HEIGHT = 91f;
	/**时钟背景图原图高*/
	public static final float CLOCK_VISIBLE_BMP_ORIGIN_HEIGHT = 91f;
	public static final float ROLE_BMP_ORIGIN_HEIGHT = 90f;
	public static final float ROLE_BMP_ORIGIN_WIDTH = 119f;
	public static final float ROUND_BMP_ORIGIN_HEIGHT = 15f;
	public static final float ROUND_BMP_ORIGIN_WIDTH = 58f;
	/**
	 * Side of the square clock digit cell in design units.
	 */
	public static final float CLOCK_NUM_BMP_ORIGIN_CELL = 32f;
	/**
	 * Set by initSize and by the methods that call it; loadButtonBmps, loadButtonAbsoluteBmps,
	 * dip2px and px2dip read it, so they need one of those calls to have run.
	 */
	public static Activity context;
	/**
	 * Pixel size of the default display, overwritten on every initSize call.
	 */
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	/**眼睛图休眼时的中心点X*/
	public static int EYE_CENTER_X;
	/**眼睛图休眼时的中心点Y*/
	public static int EYE_CENTER_Y;
	public static int index = 0;
	/**0游戏背景*/
	public static Bitmap bgBmp;
	/**20警察标志*/
	public static Bitmap policeLogo;
	/**19杀手标志*/
	public static Bitmap killerLogo;
	/**2杀手可见图*/
	public static Bitmap killerVisibleBmp;
	/**3杀手隐藏图*/
	public static Bitmap killerHideBmp;
	/**5时钟背景图*/
	public static Bitmap clockBmp;
	/**6时钟数字图*/
	public static Bitmap[] clockNumberBmps = new Bitmap[8];
	/**21回合背景图*/
	public static Bitmap[] roundNumberBmps = new Bitmap[8];
	/**7玩家图5*/
	public static Bitmap[] roleBmps = new Bitmap[9];
	/**1High light 起点*/
	public static Bitmap fromBmp;
	/**4High light 终点*/
	public static Bitmap toBmp;
	
	
	
	/**8High light 途经点*/
	public static Bitmap viaBmp;
	/**9下水道盖*/
	public static Bitmap closeHoleBmp;
	/**10光图*/
	public static Bitmap[] littedLightBmps = new Bitmap[6];
	/**角色图*/
	public static Bitmap[] JEREMY_BERTBmps = new Bitmap[2];
	public static Bitmap[] SHERLOCK_HOLMESBmps = new Bitmap[2];
	public static Bitmap[] INSPECTEUR_LESTRADEBmps = new Bitmap[2];
	public static Bitmap[] JOHN_SMITHBmps = new Bitmap[2];
	public static Bitmap[] SERGENT_GOODLEYBmps = new Bitmap[2];
	public static Bitmap[] MISS_STEALTHYBmps = new Bitmap[2];
	public static Bitmap[] SIR_WILLIAM_GULLBmps = new Bitmap[2];
	/**
	 * Four entries: two cell-sized images followed by two images sized by GameMap.WATSON_DIR_WIDTH
	 * and WATSON_DIR_HEIGHT.
	 */
	public static Bitmap[] JOHN_H_WATSONBmps = new Bitmap[4];
	/**14无辜者图*/
	public static Bitmap[] innocentBmps = new Bitmap[9];
	/**
	 * Filled from aI.png and aJ.png in initGame.
	 */
	public static Bitmap[] innocentBgBmps = new Bitmap[2];
	/**15杀手位置*/
	public static Bitmap[] jackBmps = new Bitmap[8];
	/**16警察警戒图*/
	public static Bitmap policeCordonBmp;
	/**
	 * Sized by the POLICE_CORDON_BG dimensions, which are separate from the cordon image's own
	 * size.
	 */
	public static Bitmap policeCordonBgBmp;
	/**17用户层标志ins*/
	public static Bitmap playerInfoInsp;
	/**17用户层标志jack*/
	public static Bitmap playerInfoJack;

	/**
	 * Maps a screen x back to design units by dividing; with X_RATIO 2.0 a screen x of 300 gives
	 * 150. Before a ratio is set it is 0, so float division yields infinity, or NaN for 0.
	 */
	public static float getOriginX(float base) {
		return base/X_RATIO;
	}
	public static float getOriginY(float base) {
		return base/Y_RATIO;
	}
	/**
	 * Inverse of getOriginX; with X_RATIO 2.0 a design x of 150 gives 300.
	 */
	public static float getBaseX(float origin) {
		return origin*X_RATIO;
	}
	public static float getBaseY(float origin) {
		return origin*Y_RATIO;
	}

	
	/*------------------------------------------------Tutorial---------------------------------------------------*/
	/**玩法介绍*/
	public static Bitmap tutorialMainBmp;
	/**brand*/
	public static Bitmap brandBmp;
	/**教学分步骤图*/
	public static Bitmap[] tutorialRolesBmp;
	/**教学背景图*/
	public static Bitmap tutorialRoleBgBmp;
	/**教学回合图*/
	public static Bitmap tutorialRoundBmp;
	/**教学路障图*/
	public static Bitmap tutorialBlockBmp;
	/**教学封地图*/
	public static Bitmap tutorialCoverBmp;
	/**教学照明图*/
	public static Bitmap tutorialLightBmp;
	/**教学jackSeen图*/
	public static Bitmap tutorialJackSeenBmp;
	/**教学警察位图*/
	public static Bitmap tutorialPlayerBmp;
	/**教学释放小偷图*/
	public static Bitmap tutorialInnocentBmp;
	
	/*------------------------------------------------GAME OVER-------------------------------------------------*/
	public static Bitmap gameOverBmp;
	/**
	 * load the tutorial images from assets
	 * @param context
	 */
	
	public static void initTutorialRoles(Activity context) {
		// Eight slots, one for each of the eight name fragments below.
		tutorialRolesBmp = new Bitmap[8];
		String []fils = new String[]{"fems", "hs", "csr", "zdx", "gdx", "bj", "my", "jg"};
		for (int i = 0; i < fils.length; i++) {
			// The height uses integer division, so a 720-pixel-tall screen gives 90-pixel images,
			// with the width left to ImageUtils.
			tutorialRolesBmp[i] = ImageUtils.loadABitmapFromAssetsByHeight("tutorial_role_"+fils[i]+".png", context, SCREEN_HEIGHT/8);
		}
		// Stretched to the full screen on both axes, unlike the other tutorial images.
		tutorialRoleBgBmp = ImageUtils.loadABitmapFromAssets(TUTORIAL_ROLE_BG, context, SCREEN_WIDTH, SCREEN_HEIGHT);
		// The width is a tenth of the screen in integer pixels, so 1280 gives 128.
		tutorialRoundBmp = ImageUtils.loadABitmapFromAssetsByWidth("tutorial_clock.png", context, SCREEN_WIDTH/10);
		tutorialBlockBmp = ImageUtils.loadABitmapFromAssetsByWidth("block.png", context, SCREEN_WIDTH/10);
		tutorialCoverBmp = ImageUtils.loadABitmapFromAssetsByWidth("tutorial_cover.png", context, SCREEN_WIDTH/10);
		tutorialLightBmp = ImageUtils.loadABitmapFromAssetsByWidth("tutorial_light.png", context, SCREEN_WIDTH/10);
		tutorialJackSeenBmp = ImageUtils.loadABitmapFromAssetsByWidth("tutorial_jackseen.png", context, SCREEN_WIDTH/10);
		tutorialPlayerBmp = ImageUtils.loadABitmapFromAssetsByWidth("tutorial_player.png", context, SCREEN_WIDTH/10);
		tutorialInnocentBmp = ImageUtils.loadABitmapFromAssetsByWidth("tutorial_innocent.png", context, SCREEN_WIDTH/10);
		
	}
	/**
	 * Sets the same context, screen size and ratios as initLoad. It loads only the main tutorial
	 * image and the brand at half the screen width; initTutorialRoles is separate and needs
	 * SCREEN_WIDTH and SCREEN_HEIGHT already set.
	 */
	public static void initTutorial(Activity context) {
		PhoneUtils.context = context;
		initSize(PhoneUtils.context);
		X_RATIO = SCREEN_WIDTH/ORIGIN_BG_FULL_WIDTH ; 
		Y_RATIO = SCREEN_HEIGHT/ORIGIN_BG_FULL_HEIGHT ; 
		tutorialMainBmp = ImageUtils.loadABitmapFromAssetsByWidth(TUTORIAL_MAIN, context, SCREEN_WIDTH);
		brandBmp = ImageUtils.loadABitmapFromAssetsByWidth("brand.png", context, SCREEN_WIDTH/2);
		
	}
	/**
	 * Must run before the ratios are computed, because both ratios divide the screen size it
	 * stores.
	 */
	public static void initSize(Activity context) {
		PhoneUtils.context = context;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		SCREEN_WIDTH = wm.getDefaultDisplay().getWidth();
		SCREEN_HEIGHT = wm.getDefaultDisplay().getHeight();
	}
	
	public static void initLoad(Activity context) {
		PhoneUtils.context = context;
		initSize(PhoneUtils.context);
		//计算拉伸比例
		X_RATIO = SCREEN_WIDTH/ORIGIN_BG_FULL_WIDTH ; 
		Y_RATIO = SCREEN_HEIGHT/ORIGIN_BG_FULL_HEIGHT ; 
		// Sized to the whole screen in pixels, not through the ratios.
		gameOverBmp = ImageUtils.loadABitmapFromAssets(GAME_OVER_IMAGE_NAME, context, SCREEN_WIDTH, SCREEN_HEIGHT);
	}
	
	/**
	 * Reads X_RATIO and Y_RATIO without computing them, so initLoad or initTutorial has to have
	 * run on this process first.
	 */
	public static void initGame(Activity context) {
		GameActivity.instance.initManager();
		// 读取资源图片
		//游戏背景图
		bgBmp = ImageUtils.loadABitmapFromAssets(BG_IMAGE_NAME, context, X_RATIO*BG_BMP_ORIGIN_WIDTH, Y_RATIO*BG_BMP_ORIGIN_HEIGHT);
		killerVisibleBmp = ImageUtils.loadABitmapFromAssets(KILLER_VISIBLE_BMP_NAME, context, X_RATIO*KILLER_VISIBLE_BMP_ORIGIN_WIDTH, Y_RATIO*KILLER_VISIBLE_BMP_ORIGIN_HEIGHT);
		killerHideBmp = ImageUtils.loadABitmapFromAssets(KILLER_HIDE_BMP_NAME, context, X_RATIO*KILLER_VISIBLE_BMP_ORIGIN_WIDTH, Y_RATIO*KILLER_VISIBLE_BMP_ORIGIN_HEIGHT);
		clockBmp = ImageUtils.loadABitmapFromAssets(CLOCK_BMP_NAME, context, X_RATIO*CLOCK_BMP_ORIGIN_WIDTH, Y_RATIO*CLOCK_VISIBLE_BMP_ORIGIN_HEIGHT);
		for (int i = 0; i < clockNumberBmps.length; i++) {
			// Both sides use X_RATIO, so the digits stay square even when the two ratios differ;
			// r1.png to r8.png fill slots 0 to 7.
			clockNumberBmps[i] = ImageUtils.loadABitmapFromAssets("r"+(i+1)+".png", context, X_RATIO*CLOCK_NUM_BMP_ORIGIN_CELL, X_RATIO*CLOCK_NUM_BMP_ORIGIN_CELL);
		}
		for (int i = 0; i < roundNumberBmps.length; i++) {
			// t1.png to t8.png fill slots 0 to 7.
			roundNumberBmps[i] = ImageUtils.loadABitmapFromAssets("t"+(i+1)+".png", context, X_RATIO*ROUND_BMP_ORIGIN_WIDTH, Y_RATIO*ROUND_BMP_ORIGIN_HEIGHT);
		}
		// The nine letters fill the nine roleBmps slots. Entries 0 to 7 are then reused below to
		// name each character's image pair.
		String []fils = new String[]{"B","H","L","M","O","T","U","W","Z"};
		for (int i = 0; i < fils.length; i++) {
			roleBmps[i] = ImageUtils.loadABitmapFromAssets("g_"+fils[i]+".png", context, X_RATIO*ROLE_BMP_ORIGIN_WIDTH, Y_RATIO*ROLE_BMP_ORIGIN_HEIGHT);
		}
		//路线
		fromBmp = ImageUtils.loadABitmapFromAssets("hl_fr.png", context,  X_RATIO*KILLER_VISIBLE_BMP_ORIGIN_WIDTH, Y_RATIO*GameMap.PATH_CELL_HEIGHT);
		toBmp = ImageUtils.loadABitmapFromAssets("hl_to.png", context,  X_RATIO*KILLER_VISIBLE_BMP_ORIGIN_WIDTH, Y_RATIO*GameMap.PATH_CELL_HEIGHT);
		viaBmp = ImageUtils.loadABitmapFromAssets("hl_via.png", context,  X_RATIO*KILLER_VISIBLE_BMP_ORIGIN_WIDTH, Y_RATIO*GameMap.PATH_CELL_HEIGHT);
		//下水道
		closeHoleBmp = ImageUtils.loadABitmapFromAssets("cover.png", context, X_RATIO*GameMap.CELL_WIDTH, Y_RATIO*GameMap.CELL_HEIGHT);
		//点亮的光背景
		for (int i = 0; i < littedLightBmps.length; i++) {
			littedLightBmps[i] = ImageUtils.loadABitmapFromAssets("light"+(i+1)+".png", context,  X_RATIO*GameMap.CELL_WIDTH, Y_RATIO*GameMap.CELL_HEIGHT);
		}
		// With fils[0] as "B" this loads f_B.png into slot 0 and i_B.png into slot 1; the
		// following pairs follow the same pattern with the next letters.
		JEREMY_BERTBmps[0] = ImageUtils.loadABitmapFromAssets("f_"+fils[0]+".png", context, X_RATIO*GameMap.CELL_WIDTH, Y_RATIO*GameMap.CELL_HEIGHT);
		JEREMY_BERTBmps[1] = ImageUtils.loadABitmapFromAssets("i_"+fils[0]+".png", context, X_RATIO*GameMap.CELL_WIDTH, Y_RATIO*GameMap.CELL_HEIGHT);
		
		SHERLOCK_HOLMESBmps[0] = ImageUtils.loadABitmapFromAssets("f_"+fils[1]+".png", context, X_RATIO*GameMap.CELL_WIDTH, Y_RATIO*GameMap.CELL_HEIGHT);
		SHERLOCK_HOLMESBmps[1] = ImageUtils.loadABitmapFromAssets("i_"+fils[1]+".png", context, X_RATIO*GameMap.CELL_WIDTH, Y_RATIO*GameMap.CELL_HEIGHT);
		
		INSPECTEUR_LESTRADEBmps[0] = ImageUtils.loadABitmapFromAssets("f_"+fils[2]+".png", context, X_RATIO*GameMap.CELL_WIDTH, Y_RATIO*GameMap.CELL_HEIGHT);
		INSPECTEUR_LESTRADEBmps[1] = ImageUtils.loadABitmapFromAssets("i_"+fils[2]+".png", context, X_RATIO*GameMap.CELL_WIDTH, Y_RATIO*GameMap.CELL_HEIGHT);
		
		JOHN_SMITHBmps[0] = ImageUtils.loadABitmapFromAssets("f_"+fils[3]+".png", context, X_RATIO*GameMap.CELL_WIDTH, Y_RATIO*GameMap.CELL_HEIGHT);
		JOHN_SMITHBmps[1] = ImageUtils.loadABitmapFromAssets("i_"+fils[3]+".png", context, X_RATIO*GameMap.CELL_WIDTH, Y_RATIO*GameMap.CELL_HEIGHT);
		
		SERGENT_GOODLEYBmps[0] = ImageUtils.loadABitmapFromAssets("f_"+fils[4]+".png", context, X_RATIO*GameMap.CELL_WIDTH, Y_RATIO*GameMap.CELL_HEIGHT);
		SERGENT_GOODLEYBmps[1] = ImageUtils.loadABitmapFromAssets("i_"+fils[4]+".png", context, X_RATIO*GameMap.CELL_WIDTH, Y_RATIO*GameMap.CELL_HEIGHT);
		
		MISS_STEALTHYBmps[0] = ImageUtils.loadABitmapFromAssets("f_"+fils[5]+".png", context, X_RATIO*GameMap.CELL_WIDTH, Y_RATIO*GameMap.CELL_HEIGHT);
		MISS_STEALTHYBmps[1] = ImageUtils.loadABitmapFromAssets("i_"+fils[5]+".png", context, X_RATIO*GameMap.CELL_WIDTH, Y_RATIO*GameMap.CELL_HEIGHT);
		
		SIR_WILLIAM_GULLBmps[0] = ImageUtils.loadABitmapFromAssets("f_"+fils[6]+".png", context, X_RATIO*GameMap.CELL_WIDTH, Y_RATIO*GameMap.CELL_HEIGHT);
		SIR_WILLIAM_GULLBmps[1] = ImageUtils.loadABitmapFromAssets("i_"+fils[6]+".png", context, X_RATIO*GameMap.CELL_WIDTH, Y_RATIO*GameMap.CELL_HEIGHT);
		
		// fils[7] is "W", so the file names carry extra digits: f_W5.png and i_W2.png.
		JOHN_H_WATSONBmps[0] = ImageUtils.loadABitmapFromAssets("f_"+fils[7]+ "5"+".png", context, X_RATIO*GameMap.CELL_WIDTH, Y_RATIO*GameMap.CELL_HEIGHT);
		JOHN_H_WATSONBmps[1] = ImageUtils.loadABitmapFromAssets("i_"+fils[7]+ "2"+".png", context, X_RATIO*GameMap.CELL_WIDTH, Y_RATIO*GameMap.CELL_HEIGHT);
		JOHN_H_WATSONBmps[2] = ImageUtils.loadABitmapFromAssets("q_wdir.png", context, X_RATIO*GameMap.WATSON_DIR_WIDTH, Y_RATIO*GameMap.WATSON_DIR_HEIGHT);
		JOHN_H_WATSONBmps[3] = ImageUtils.loadABitmapFromAssets("qi_wdir.png", context, X_RATIO*GameMap.WATSON_DIR_WIDTH, Y_RATIO*GameMap.WATSON_DIR_HEIGHT);
		//封锁图
		policeCordonBmp = ImageUtils.loadABitmapFromAssets("block.png", context,  X_RATIO*GameMap.POLICE_CORDON_WIDTH, Y_RATIO*GameMap.POLICE_CORDON_HEIGHT);
		policeCordonBgBmp = ImageUtils.loadABitmapFromAssets("hl_b.png", context,  X_RATIO*GameMap.POLICE_CORDON_BG_WIDTH, Y_RATIO*GameMap.POLICE_CORDON_BG_HEIGHT);
		//小偷分组显示
		fils = new String[]{"B","H","L","M","O","T","U","W","X"};
		for (int i = 0; i < fils.length; i++) {
			innocentBmps[i] = ImageUtils.loadABitmapFromAssets("a_"+fils[i]+".png", context, X_RATIO*GameMap.INNOCENT_WIDTH, Y_RATIO*GameMap.INNOCENT_HEIGHT);
		}
		//小偷背景图
		fils = new String[]{"I","J"};
		for (int i = 0; i < fils.length; i++) {
			innocentBgBmps[i] = ImageUtils.loadABitmapFromAssets("a"+fils[i]+".png", context, X_RATIO*GameMap.INNOCENT_BG_WIDTH, Y_RATIO*GameMap.INNOCENT_BG_HEIGHT);
		}
		//杀手位置图
		fils = new String[]{"B","H","L","M","O","T","U","W"};
		for (int i = 0; i < jackBmps.length; i++) {
			jackBmps[i] = ImageUtils.loadABitmapFromAssets("j_"+fils[i]+".png", context, X_RATIO*GameMap.CELL_WIDTH, Y_RATIO*GameMap.CELL_HEIGHT);
		}
		//警察层图
		playerInfoInsp = ImageUtils.loadABitmapFromAssets("l_insp.png", context, X_RATIO*GameMap.PLAYER_INFO_CELL_SIZE, Y_RATIO*GameMap.PLAYER_INFO_CELL_SIZE);
		playerInfoJack = ImageUtils.loadABitmapFromAssets("l_jack.png", context, X_RATIO*GameMap.PLAYER_INFO_CELL_SIZE, Y_RATIO*GameMap.PLAYER_INFO_CELL_SIZE);
		
		killerLogo = ImageUtils.loadABitmapFromAssets("killer_logo.png", context, X_RATIO*GameMap.KILLER_LOGO_WIDTH, Y_RATIO*GameMap.KILLER_LOGO_HEIGHT);
		policeLogo = ImageUtils.loadABitmapFromAssets("police_logo.png", context, X_RATIO*GameMap.POLICE_LOGO_WIDTH, Y_RATIO*GameMap.POLICE_LOGO_HEIGHT);
		
	}
	
	/**
	 * 读取assets下的bt_normal.png bt_press.png bt_disable.png
	 * @param isHorizontal true为横向，false为纵向
	 * @return 普通，按下，不可用三张图片的Bitmap数组
	 */
	public static Bitmap[] loadButtonBmps(float width , float height,boolean isHorizontal) {
		// Index order in the result is normal, press, disable.
		String []fiXs = new String[]{"normal","press","disable"};
		// For a horizontal button the files are bt_normal_hor.png, bt_press_hor.png and
		// bt_disable_hor.png; width and height are in design units and are scaled by the ratios.
		String align = isHorizontal ? "_hor":"_ver";
		Bitmap[]result = new Bitmap[3];
		for (int i = 0; i < fiXs.length; i++) {
			result[i] = ImageUtils.loadABitmapFromAssets("bt_"+fiXs[i]+align+".png", context, X_RATIO*width, Y_RATIO*height);
		}
		return result;
	}
	/**
	 * 读取assets下的教学用按钮图，宽高不做拉伸
	 * @return 普通，按下，不可用三张图片的Bitmap数组
	 */
	public static Bitmap[] loadButtonAbsoluteBmps(float width , float height) {
		String []fiXs = new String[]{"normal","press","disable"};
		Bitmap[]result = new Bitmap[3];
		for (int i = 0; i < fiXs.length; i++) {
			// The sizes are passed on as given pixels, without the ratios, and the files are
			// bt_normal_tutorial.png and so on.
			result[i] = ImageUtils.loadABitmapFromAssets("bt_"+fiXs[i]+"_tutorial.png", context, width, height);
		}
		return result;
	}
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive values; 11 dp at
		// density 1.5 gives 16.5 + 0.5 = 17.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// 25 px at density 1.5 gives 16.67 + 0.5, which is cut to 17.
		return (int) (pxValue / scale + 0.5f);
	}

}
