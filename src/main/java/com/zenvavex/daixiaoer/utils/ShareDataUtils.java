/*
 * Reads and writes ints, strings and longs in one private preferences file, so every caller shares
 * the same store through static calls.
 */
package com.zenvavex.daixiaoer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvavex.daixiaoer.base.Constant;

/**
 * SharedPreferences存取
 */
public class ShareDataUtils {

    /**
     * Changing this name would leave all earlier saved values behind in the old file.
     */
    private static final String NAME = "dxe_data";

    /**
     * Within one process, opening preferences by the same name returns the same cached
     * SharedPreferences object, so reopening the file for each call stays cheap.
     */
    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return get(context).getInt(key, defValue);
    }

    /**
     * apply updates memory at once and writes to disk in the background, so a get that follows
     * already sees the new value.
     */
    public static void setInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        // defValue is returned only when the key is absent. A key stored with another type makes
        // getString throw ClassCastException.
        return get(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return get(context).getLong(key, defValue);
    }

    public static void setLong(Context context, String key, long value) {
        get(context).edit().putLong(key, value).apply();
    }

    /**
     * 清除点击过的产品记录
     */
    public static void clearUseList(Context context) {
        get(context).edit().remove(Constant.KEY_CLICK_LIST).apply();
    }
}
