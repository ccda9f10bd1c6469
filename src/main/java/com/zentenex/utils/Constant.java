/*
 * Shared asset file names, a preference key and dp sizes; implementing this interface, as
 * HandlePointActivity does, lets classes use them without qualification.
 */
package com.zentenex.utils;

public interface Constant {
    /**背景图片名称**/
    public static final String BG_IMAGE_NAME = "background.png";
    /**游戏结束图片名称**/
    public static final String GAME_OVER_IMAGE_NAME = "over.jpg";
    /**木板尺寸(dp)**/
    public static final int CELL_DPI = 40;
    /**字体尺寸(dp)**/
    public static final int CHAR_DPI = 28;
    /**间距尺寸**/
    public static final int GAP_DPI = 8;
    /**关卡索引key**/
    public static final String LEVEL_INDEX = "levelIndex";
    /**时钟图片**/
    public static final String CLOCK_BMP_NAME = "clock.png";
    /**杀手闭眼图片**/
    public static final String KILLER_HIDE_BMP_NAME = "wn.png";
    /**杀手睁眼图片**/
    public static final String KILLER_VISIBLE_BMP_NAME = "wy.png";

    /*waps广告ID*/
    public static final String WAPS_ID = "YOUR_WAPS_APP_ID";
    /**
     * Tutorial image file names, named like the image constants above.
     */
    public static final String TUTORIAL_MAIN = "tutorial_main.png";
    public static final String TUTORIAL_ROLE_BG = "tutorial_role_bg.png";
    public static final String TUTORIAL_BG = "tutorial_bg.png";
}
