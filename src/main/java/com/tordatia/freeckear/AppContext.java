/*
 * Keeps the application context in a static field once the process starts and hands it to
 * SharedUtil.init. getContext returns null until onCreate has run.
 */
package com.tordatia.freeckear;

import android.app.Application;
import android.content.Context;

import com.weixin.tool.util.SharedUtil;

public class AppContext extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        SharedUtil.init(context);
    }

    public static Context getContext() {
        return context;
    }
}
