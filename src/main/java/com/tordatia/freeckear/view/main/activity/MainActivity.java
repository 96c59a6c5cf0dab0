/*
 * Hosts the two home pages and keeps the stored membership data up to date. onCreate adds both
 * fragments once, then switches between them by show/hide when a tab is checked. When a userID is
 * stored it also fetches the member info. getUserInfo writes the server's member fields into
 * SharedUtil and then posts a FirstEvent so the home page redraws from those values. LoginActivity
 * calls it right after login.
 */
package com.tordatia.freeckear.view.main.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.weixin.tool.util.SharedUtil;
import com.tordatia.freeckear.R;
import com.tordatia.freeckear.api.ApiRetrofit;
import com.tordatia.freeckear.entity.FirstEvent;
import com.tordatia.freeckear.entity.UserInfoentity;
import com.tordatia.freeckear.view.main.fragment.ReptileFragment;
import com.tordatia.freeckear.view.main.fragment.ResourcesFragment;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 主界面：清粉、资源两个页面
 */
public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Kept so the tab listener can show one page and hide the other without looking them up again.
     */
    private Fragment reptileFragment, resourcesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 两个页面一开始都加上，切换时只显示/隐藏；界面重建时沿用已恢复的页面
        reptileFragment = getSupportFragmentManager().findFragmentByTag("reptile");
        resourcesFragment = getSupportFragmentManager().findFragmentByTag("resources");
        // After recreation the fragment manager has already restored both tagged fragments, and
        // adding them again would stack duplicates. Both are added in the same transaction, so
        // checking one tag is enough.
        if (reptileFragment == null) {
            reptileFragment = new ReptileFragment();
            resourcesFragment = new ResourcesFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.maincontent, reptileFragment, "reptile")
                    .add(R.id.maincontent, resourcesFragment, "resources")
                    .hide(resourcesFragment)
                    .commit();
        }
        ((RadioGroup) findViewById(R.id.maintab)).setOnCheckedChangeListener(this);
        // Only a logged-in user (a stored token) can be looked up. The joinType resource is the
        // same value login sends.
        if (SharedUtil.getString("userID") != null) {
            getUserInfo(getString(R.string.joinType));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves the visible page unchanged.
        switch (checkedId) {
            case R.id.tabreptile:
                getSupportFragmentManager().beginTransaction().show(reptileFragment).hide(resourcesFragment).commit();
                break;
            case R.id.tabresources:
                getSupportFragmentManager().beginTransaction().show(resourcesFragment).hide(reptileFragment).commit();
                break;
        }
    }

    /**
     * 获取用户会员信息，存好后通知首页刷新会员卡
     */
    public static void getUserInfo(String joinType) {
        // Static and free of any Activity reference, so other screens can call it. The network
        // work runs on an io thread and results come back on the main thread, where SharedUtil is
        // written and the event is posted.
        ApiRetrofit.getInstance().getApiService().getUserInfo(SharedUtil.getString("userID"), joinType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure nothing is stored and no event is posted, so the previously
                        // saved member values stay in place.
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(UserInfoentity userInfoentity) {
                        System.out.println(userInfoentity);
                        // Only code 1 counts as success; any other code is ignored without a
                        // message.
                        if (userInfoentity.getCode() == 1) {
                            UserInfoentity.InfoBean info = userInfoentity.getInfo();
                            SharedUtil.putBoolean("ismember", info.getIsmember());
                            SharedUtil.putInt("memberstate", info.getMemberstate());
                            // 格式 yyyy-MM-dd HH:mm:ss
                            SharedUtil.putString("membershipduetime", info.getMembershipduetime());
                            SharedUtil.putBoolean("Discount", info.getDiscount());
                            SharedUtil.putString("registertime", info.getRegistertime());
                            SharedUtil.putString("InvitationUrl", info.getInvitationUrl());
                            SharedUtil.putString("Invitationnumber", info.getInvitationnumber());
                            // Posted only after every value is written, so the home page reads the
                            // fresh data when it refreshes.
                            EventBus.getDefault().post(new FirstEvent("ReptileFragment"));
                        }
                    }
                });
    }
}
