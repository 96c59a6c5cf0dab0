/*
 * A subclass that adds nothing and passes both constructors to the library ShimmerFrameLayout, so
 * layouts can name it under this package.
 */
package com.tordatia.freeckear.weight.shimmer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 闪光效果布局，交给 com.facebook.shimmer
 */
public class ShimmerFrameLayout extends com.facebook.shimmer.ShimmerFrameLayout {
    public ShimmerFrameLayout(Context context) {
        super(context);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
