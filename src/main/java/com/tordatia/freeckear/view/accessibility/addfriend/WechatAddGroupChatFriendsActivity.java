/*
 * Screen that shows the shared plain layout with its title set to 群友删除僵尸粉; it has no other
 * behaviour.
 */
package com.tordatia.freeckear.view.accessibility.addfriend;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tordatia.freeckear.R;

/**
 * 群友删除僵尸粉
 */
public class WechatAddGroupChatFriendsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the title view is not found.
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.plain_title)).setText("群友删除僵尸粉");
    }
}
