/*
 * Click listener base that forwards to onMultiClick at most once per second for each listener
 * instance.
 */
package com.tordatia.freeckear.util;

import android.view.View;

/**
 * 防止重复点击
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long curClickTime = System.currentTimeMillis();
        // Example: clicks at 0, 600 and 1000 ms after the first; the 600 one is dropped (600 <
        // 1000), the 1000 one passes. The first click passes since lastClickTime starts at 0.
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            onMultiClick(v);
        }
    }
}
