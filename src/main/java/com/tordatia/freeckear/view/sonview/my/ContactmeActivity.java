/*
 * Shows the shared plain layout and sets its title TextView to this feature's name; it has no
 * other logic, input or stored state.
 */
package com.tordatia.freeckear.view.sonview.my;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tordatia.freeckear.R;

/**
 * 联系客服
 */
public class ContactmeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.plain_title)).setText("联系客服");
    }
}
