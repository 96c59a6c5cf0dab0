/*
 * Lists the stored zombie-fan names one per row. It reads the JSON saved under "nofriendnamelist",
 * lets Gson turn it into a Groupnameentity, and hands the names to a plain ArrayAdapter.
 */
package com.tordatia.freeckear.view.accessibility.senior;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.tordatia.freeckear.R;
import com.weixin.tool.entitys.Groupnameentity;
import com.weixin.tool.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 僵尸粉名单
 */
public class SelectnofriendnameActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectnofriendname);
        List<String> names = new ArrayList<>();
        // The tests store the value as an object with a "list" array, for example
        // {"list":["张三","李四"]}, which yields two rows.
        String nofriendnamelist = SharedUtil.getString("nofriendnamelist");
        // With nothing stored the list stays empty, so the screen opens with no rows instead of
        // failing.
        if (nofriendnamelist != null) {
            names = new Gson().fromJson(nofriendnamelist, Groupnameentity.class).getList();
        }
        ListView listView = findViewById(R.id.nofriendnamelist);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
