// Stand-in for ConvenientBanner's Holder (com.bigkoo.convenientbanner, not served), written from the
// app's callers: one holder per banner page builds the page view and fills it with its item.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
