/*
 * A started service whose whole life is tied to one overlay window. onCreate adds a "结束" button to
 * the WindowManager, tapping it calls stopSelf, and onDestroy removes the same button. The window
 * and button are kept in fields so the removal can reach them.
 */
package com.tordatia.freeckear.view.accessibility.wechatphonetutil;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

/**
 * 悬浮按钮：服务运行时显示在其他应用之上，点击关闭
 */
public class FloatingButtonService extends Service {
    private WindowManager windowManager;
    private Button button;

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Android 8.0 and later only accept TYPE_APPLICATION_OVERLAY for app overlays, so older
        // systems fall back to TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // NOT_TOUCH_MODAL passes touches outside the button to the app underneath, and
        // NOT_FOCUSABLE keeps key input and the keyboard with that app.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With LEFT|TOP gravity, x and y are pixel offsets from the top-left corner, so the button
        // sits at the left edge 300 px down.
        layoutParams.x = 0;
        layoutParams.y = 300;
        button = new Button(getApplicationContext());
        button.setText("结束");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the service runs onDestroy, and that is where the overlay is taken off
                // the screen.
                stopSelf();
            }
        });
        windowManager.addView(button, layoutParams);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only ever started, never bound, so it returns no binder.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This removes the view that onCreate added; it relies on onCreate having run and added
        // the button.
        windowManager.removeView(button);
    }
}
