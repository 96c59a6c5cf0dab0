/*
 * Checks whether the app may draw over other apps and, if it may not, sends the user to the system
 * screen where that permission is granted. Callers use the boolean to stop their own flow while
 * the user is away.
 */
package com.tordatia.freeckear.view.accessibility.wechatphonetutil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗权限
 */
public class Permissionutil {

    /**
     * 有悬浮窗权限返回true；没有则打开系统的授权界面并返回false
     */
    public static boolean ispremission(Context context) {
        // 6.0以下安装时即已授权
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            return true;
        }
        // The "package:" URI opens the settings page for this app directly, not the list of every
        // app.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        // The context may not be an Activity, and starting an activity from a non-Activity context
        // needs NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The settings screen is only opened here; the grant is not known yet, so the caller is
        // told to stop.
        return false;
    }
}
