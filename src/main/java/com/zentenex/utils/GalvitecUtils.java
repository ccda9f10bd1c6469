/*
 * Formats durations and game-over timestamps as Chinese-labelled text.
 */
package com.zentenex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GalvitecUtils {

    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日 HH:mm:ss");

    /**
     * Takes milliseconds, truncating the sub-second part; for example 90500 gives 1 minute 30
     * seconds, and 7200000 gives just 2 hours.
     */
    public static String getPeriodTime(long period) {
        String result = null;
        if (period < 60 * 1000) {
            result = (period / 1000) + "秒";
        } else if (period <= 60 * 60 * 1000) {
            long min = period / (60 * 1000);
            result = min + "分钟";
            if(60*min*1000 != period){
                result += ((period-(60*min*1000)) / 1000) + "秒";
            }
        } else {
            long hour = period / (60 * 60 * 1000);
            result = hour + "小时";
            if(60*60*hour*1000 != period){
                long minLevelTime = (period-60*60*hour*1000);
                long min = minLevelTime / (60*1000);
                result += min + "分钟";
                // Seconds are appended only when non-zero, but minutes are printed even when zero,
                // so 3605000 gives 1 hour 0 minutes 5 seconds.
                if(min*60*1000 != minLevelTime){
                    result += (minLevelTime-min*60*1000) / 1000 + "秒";
                }
            }
        }

        return result;
    }

    public static String getGameOverTime(Date date){
        return sdf.format(date);
    }
}
