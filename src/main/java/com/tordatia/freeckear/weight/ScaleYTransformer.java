/*
 * A ViewPager page transformer that sets only the vertical scale of each page. The page in the
 * centre keeps full height, and pages shrink in a straight line down to MIN_SCALE at one page away
 * and beyond.
 */
package com.tordatia.freeckear.weight;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 轮播图切换效果：当前页原高，两边的页按离开的距离在 Y 方向缩小
 */
public class ScaleYTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;//两边页的高度比例

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position < -1 || position > 1) {
            page.setScaleY(MIN_SCALE);
        } else {
            // Worked example: position 0.5 gives 0.9 + 0.5 × 0.1 = 0.95; position 0 gives 1.0;
            // position ±1 gives 0.9.
            page.setScaleY(MIN_SCALE + (1f - Math.abs(position)) * (1f - MIN_SCALE));
        }
    }
}
