/*
 * Shows the share-reward screen: a button that opens the invitation poster, a button that shares
 * the invitation link, and two reward tiers driven by a stored invitation count. Both buttons
 * first require a stored user ID; without one they open the login screen and close this activity.
 * The link is read once from SharedUtil in onCreate. The tier labels and counters are recomputed
 * in every onResume, so they refresh when the user comes back from another screen.
 */
package com.tordatia.freeckear.view.sonview.my;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.weixin.tool.util.SharedUtil;
import com.tordatia.freeckear.R;
import com.tordatia.freeckear.util.OnMultiClickListener;
import com.tordatia.freeckear.util.ShareArticle;
import com.tordatia.freeckear.view.sonview.my.invitation.InvitationPosterActivity;
import com.tordatia.freeckear.view.sonview.my.login.LoginActivity;

/**
 * 分享有礼
 */
public class SharecourtesyActivity extends AppCompatActivity {
    /**
     * Invitation link cached from SharedUtil in onCreate; it stays null if none was stored, and
     * sharing then only shows a waiting toast.
     */
    private String url;
    /**
     * sharetasknumber and sharesharetasknumbergroup belong to the two-invite tier, and the pair
     * ending in s belongs to the ten-invite tier, as onResume shows.
     */
    private TextView sharetasknumber;
    private TextView sharetasknumbers;

    private TextView sharesharetasknumbergroup;
    private TextView sharesharetasknumbergroups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharecourtesy);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR was added in API 23, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = this.getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);  //设置状态栏黑色字体
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.invitationcposter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A non-null stored user ID counts as logged in; otherwise the login screen opens
                // and this screen finishes.
                if (SharedUtil.getString("userID") != null) {
                    startActivity(new Intent(SharecourtesyActivity.this, InvitationPosterActivity.class));

                } else {
                    startActivity(new Intent(SharecourtesyActivity.this, LoginActivity.class));
                    finish();
                }


            }
        });

        findViewById(R.id.sharegroups).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                if (SharedUtil.getString("userID") != null) {

                    // url is only set in onCreate, so a link stored later is used only after this
                    // activity is created again.
                    if (url != null) {

                        ShareArticle shareArticle = new ShareArticle();

                        shareArticle.showDialog(SharecourtesyActivity.this, url);
                    } else {
                        Toast.makeText(SharecourtesyActivity.this, "正在获取邀请链接", Toast.LENGTH_SHORT).show();

                    }

                } else {
                    startActivity(new Intent(SharecourtesyActivity.this, LoginActivity.class));
                    finish();
                }


            }
        });



        sharetasknumber = findViewById(R.id.sharetasknumber);
        sharetasknumbers = findViewById(R.id.sharetasknumbers);


        if (SharedUtil.getString("InvitationUrl") != null) {
            url = SharedUtil.getString("InvitationUrl");

        }

        sharesharetasknumbergroup=findViewById(R.id.sharesharetasknumbergroup);
        sharesharetasknumbergroups=findViewById(R.id.sharesharetasknumbergroups);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts at 0 when no count is stored; a stored value must parse as a decimal integer.
        int  courtesynumber = 0;
        if (SharedUtil.getString("Invitationnumber" )!= null) {
            courtesynumber = Integer.parseInt(SharedUtil.getString("Invitationnumber"));
        }
        // Greater than 9 means ten or more invites, which shows the ten-invite tier's claimed
        // label and hides its counter. For example, a count of 5 leaves this tier showing （5/10）
        // while the two-invite tier below is already marked claimed.
        if (courtesynumber>9){

            sharesharetasknumbergroups.setVisibility(View.VISIBLE);
            sharesharetasknumbergroups.setSelected(true);
            sharesharetasknumbergroups.setText("已领取");
            sharetasknumbers.setVisibility(View.GONE);

        }else {
            sharesharetasknumbergroups.setVisibility(View.GONE);
            sharesharetasknumbergroups.setSelected(false);
            sharesharetasknumbergroups.setText("未完成");
            sharetasknumbers.setVisibility(View.VISIBLE);
        }

        // A count of 2 or more marks the first tier as claimed and hides its "/2" counter. With a
        // count of 1 the counter "（1/2）" stays visible.
        if (courtesynumber>1){

            sharesharetasknumbergroup.setVisibility(View.VISIBLE);
            sharesharetasknumbergroup.setSelected(true);
            sharesharetasknumbergroup.setText("已领取");
            sharetasknumber.setVisibility(View.GONE);

        }else {
            sharesharetasknumbergroup.setVisibility(View.GONE);
            sharesharetasknumbergroup.setSelected(false);
            sharesharetasknumbergroup.setText("未完成");
            sharetasknumber.setVisibility(View.VISIBLE);
        }

        // Both counters are written every time, even when hidden, and they show the raw count, so
        // the number can exceed the tier target, as in （5/2）.
        sharetasknumber.setText("（" + courtesynumber + "/2）");
        sharetasknumbers.setText("（" + courtesynumber + "/10）");
    }
}
