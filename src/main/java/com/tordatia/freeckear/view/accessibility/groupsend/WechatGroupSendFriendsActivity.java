/*
 * Shows the shared plain layout and sets its title TextView to this feature's name; the screen has
 * no other logic, input or saved state.
 */
package com.tordatia.freeckear.view.accessibility.groupsend;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tordatia.freeckear.R;

/**
 * 群发助手朋友
 */
public class WechatGroupSendFriendsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.plain_title)).setText("群发助手朋友");
    }
}
