/*
 * Shows the signed-in user's own published resources in a list split by three tabs, and the
 * selected tab sets the type sent to getMyResources. A tab change or a pull-to-refresh calls
 * refresh on the adapter and then getresourceslist. That method hides every state view, shows the
 * progress bar and fetches for the stored userID and the current type on an IO thread. Results
 * come back on the main thread: code 1 fills the list, any other code shows an empty state whose
 * text depends on the stored ismember flag, and an error shows a network-failure state. The
 * requesting flag and the stored Subscription keep one fetch running at a time, and a tab switch
 * or destroy drops the pending one.
 */
package com.tordatia.freeckear.view.sonview.resources;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.weixin.tool.util.SharedUtil;
import com.tordatia.freeckear.R;
import com.tordatia.freeckear.adapter.MyresourcesAdapter;
import com.tordatia.freeckear.api.ApiRetrofit;
import com.tordatia.freeckear.entity.Myresourcesentity;
import com.tordatia.freeckear.view.sonview.my.member.MemberActivity;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyreleaseActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    private ProgressBar bufferid;
    private RecyclerView resourcesry;
    private MyresourcesAdapter resourcesAdapter;
    private LinearLayoutManager manager;
    private RefreshLayout refreshLayout;
    /**
     * Sent as the type argument of getMyResources; checking gb1, gb2 or gb3 sets it to "1", "2" or
     * "3" before the fetch.
     */
    private String type = "1";
    /**
     * Link to MemberActivity; it is shown only in the empty state for a code other than 1, and
     * hidden while loading, on error and when rows arrive.
     */
    private TextView gotomember;
    private TextView tv_no_date;
    private ImageView icon_novisitor;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myrelease);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_no_date = findViewById(R.id.tv_no_date);
        icon_novisitor = findViewById(R.id.image_no_visitor);
        gotomember = findViewById(R.id.gotomember);
        gotomember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyreleaseActivity.this, MemberActivity.class));
            }
        });
        bufferid = findViewById(R.id.bufferid);
        resourcesry = findViewById(R.id.rlvisitor);
        manager = new LinearLayoutManager(this);
        resourcesry.setLayoutManager(manager);
        resourcesAdapter = new MyresourcesAdapter(this);
        resourcesry.setAdapter(resourcesAdapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Header and footer can each be dragged to 1.5 times their height.
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setFooterMaxDragRate(1.5f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reloads the current type; if a fetch is still pending, getresourceslist returns
                // at once and finishRefresh comes from that pending fetch's onCompleted or
                // onError.
                resourcesAdapter.refresh();
                getresourceslist();
            }
        });
        radioGroup = findViewById(R.id.rg);
        radioGroup.setOnCheckedChangeListener(this);
        // performClick on the first child checks it, and because the listener is already set,
        // onCheckedChanged runs when that changes the selection and makes the first fetch as type
        // "1".
        radioGroup.getChildAt(0).performClick();

    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A load still pending for the previous tab is dropped, so its rows can't show under this one.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        requesting = false;
        // An id other than gb1, gb2 or gb3 leaves type and the list as they are and starts no
        // fetch, although requesting was still cleared above.
        switch (checkedId) {
            case R.id.gb1:
                type = "1";
                // refresh runs before every fetch because onNext hands the new rows to addDatas.
                resourcesAdapter.refresh();
                getresourceslist();
                break;
            case R.id.gb2:
                type = "2";
                resourcesAdapter.refresh();
                getresourceslist();
                break;
            case R.id.gb3:
                type = "3";
                resourcesAdapter.refresh();
                getresourceslist();
                break;
            default:
                break;
        }
    }

    /**
     * True while a getMyResources request is in flight. It is cleared in onCompleted or onError,
     * or when a tab switch drops the request.
     */
    boolean requesting = false;
    /** The pending or last getMyResources request, dropped on a tab switch and at destroy. */
    private Subscription subscription;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the subscription here stops onNext, onError and onCompleted from touching this
        // activity's views after destroy.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public void getresourceslist() {
        // A call made while a request is pending returns without fetching. A tab switch drops the
        // pending request first, so the new type is fetched.
        if (requesting) {
            return;
        }
        requesting = true;
        // Every state view is hidden and the progress bar shown before the request, so only the
        // state chosen by the callback is visible at the end; the progress bar is hidden in
        // onCompleted or onError, not in onNext.
        bufferid.setVisibility(View.VISIBLE);
        gotomember.setVisibility(View.GONE);
        resourcesry.setVisibility(View.GONE);
        icon_novisitor.setVisibility(View.GONE);
        tv_no_date.setVisibility(View.GONE);
        // subscribeOn runs the call on the IO scheduler and observeOn delivers every callback on
        // the main thread, where views can be changed. The Subscription is kept so
        // onCheckedChanged and onDestroy can drop it.
        subscription = ApiRetrofit.getInstance().getApiService().getMyResources(SharedUtil.getString("userID"), type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Myresourcesentity>() {
            @Override
            public void onCompleted() {
                requesting = false;
                refreshLayout.finishRefresh();
                bufferid.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                requesting = false;
                // Both the refresh and the load-more are finished as failed, and the failure icon
                // with a network-error message replaces the list.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                icon_novisitor.setVisibility(View.VISIBLE);
                tv_no_date.setText("网络故障，请检查网络");
                tv_no_date.setVisibility(View.VISIBLE);
                gotomember.setVisibility(View.GONE);
                bufferid.setVisibility(View.GONE);
                resourcesry.setVisibility(View.GONE);
            }

            @Override
            public void onNext(Myresourcesentity myresourcesentity) {
                System.out.println(myresourcesentity.toString());
                Log.d("print", getClass().getSimpleName() + ">>>>------------->" + myresourcesentity.toString());
                // Code 1 means rows came back, so the list is shown and the rows go to addDatas;
                // any other code is handled as having no rows.
                if (myresourcesentity.getCode() == 1) {
                    Log.d("print", getClass().getSimpleName() + ">>>>------------->" + myresourcesentity.getInfo());
                    tv_no_date.setVisibility(View.GONE);
                    icon_novisitor.setVisibility(View.GONE);
                    gotomember.setVisibility(View.GONE);
                    resourcesry.setVisibility(View.VISIBLE);
                    resourcesAdapter.addDatas(myresourcesentity.getInfo());
                    refreshLayout.finishLoadMore();
                } else {
                    // Both branches show the same icon and the member link, and the stored
                    // ismember flag picks only the text: members are told they have published
                    // nothing yet, others that membership is needed to publish.
                    if (SharedUtil.getBoolean("ismember")) {
                        icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("你还没有发布人脉");
                        tv_no_date.setVisibility(View.VISIBLE);
                        resourcesry.setVisibility(View.GONE);
                        gotomember.setVisibility(View.VISIBLE);
                    } else {
                        icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("成为会员就可以发布人脉");
                        tv_no_date.setVisibility(View.VISIBLE);
                        resourcesry.setVisibility(View.GONE);
                        gotomember.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }


}
