/*
 * Shows the membership privileges page, opened from the privilege entry on the membership screen,
 * with a close button that finishes the activity.
 */
package com.tordatia.freeckear.view.sonview.my.member;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.tordatia.freeckear.R;

/**
 * 权益详情界面
 */
public class PrivilegeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege);

        // 更改状态栏字体颜色为黑色 API23以上实现
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and higher, this flag switches the status-bar text and icons to dark so
            // they stay visible on a light background.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
