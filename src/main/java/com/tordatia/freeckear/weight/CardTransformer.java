package com.tordatia.freeckear.weight;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class CardTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 1f;//view下缩的比例
    private static final float MAX_SCALE = 1.2f;//view上升的比例
    @Override
    public void transformPage(@NonNull View page, float position) {

        if(Math.abs(position)<=1){
            // Scale is 1.2 at the centre and falls to 1 at |position| 1. For example, position 0.5
            // gives scale 1.1 and a shift of -2.2 px toward the centre. Pages beyond |position| 1,
            // on either side, stay at scale 1.
            float scale=MIN_SCALE+(1f-Math.abs(position))*(MAX_SCALE-MIN_SCALE);
            page.setScaleX(scale);
            if(position>0){
                page.setTranslationX(-scale*2);
            }else if(position<0){
                page.setTranslationX(scale*2);
            }
            page.setScaleY(scale);
        }else{
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }
    }
}
