/*
 * Stores and reads values in one private SharedPreferences file. init must run before any other
 * call, because every method reaches the file through the static context. Missing keys read as
 * null, false or -1, and writes use apply.
 */
package com.weixin.tool.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储，全部放在同一个SharedPreferences文件里
 */
public class SharedUtil {
    private static final String NAME = "weixintool";
    /**
     * Stays null until init; any get or put before that fails.
     */
    public static Context context;

    public static void init(Context c) {
        // The application context is kept so the static field does not hold on to an Activity.
        context = c.getApplicationContext();
    }

    private static SharedPreferences getSp() {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    //没有存过返回null
    public static String getString(String key) {
        return getSp().getString(key, null);
    }

    //传null即删除
    public static void putString(String key, String value) {
        // Passing null removes the key, so a later getString returns null again; the tests log out
        // this way.
        if (value == null) {
            getSp().edit().remove(key).apply();
        } else {
            // apply updates the in-memory values at once and writes to disk in the background.
            getSp().edit().putString(key, value).apply();
        }
    }

    public static boolean getBoolean(String key) {
        return getSp().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    //没有存过返回-1
    public static int getInt(String key) {
        // The tests rely on -1 here to tell that a key such as "memberstate" is absent.
        return getSp().getInt(key, -1);
    }

    public static void putInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }
}
