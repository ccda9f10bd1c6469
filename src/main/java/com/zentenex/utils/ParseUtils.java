/*
 * Parse SDK helpers: local pinning, deferred saves, and message line breaks.
 */
package com.zentenex.utils;

import com.parse.ParseException;
import com.parse.ParseObject;

public class ParseUtils {

    public final static String LINE_MARK = "&";

    public static void saveInLocal(ParseObject parseObject, String tableName){
        try {
            // A ParseException is only printed, so callers get no failure signal.
            parseObject.pin(tableName);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public static void saveInNetwork(ParseObject parseObject){
        parseObject.saveEventually();
    }

    public static String getMsgWithNewLine(String msg){
        // Every & becomes a newline, so a&b gives two lines.
        return msg.replaceAll(LINE_MARK, "\n");
    }
}
