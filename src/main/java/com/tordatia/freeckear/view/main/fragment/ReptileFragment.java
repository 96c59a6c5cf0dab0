/*
 * Builds a screen with three detection modes picked by a radio group, the stored list of detected
 * names, and a member-status card, and starts an external app plus a floating-button service to
 * run the chosen mode. The chosen mode lives in the type string. onCheckedChanged changes it and
 * calls refreshtype, which reloads the stored name list and puts the saved count for that mode
 * into the input field. The start button turns that count into the shared Constant.powder, checks
 * login, permission and member flags from SharedUtil, and then either shows a dialog or launches.
 * setmembervip restyles the member card on each resume and on a matching EventBus event, and
 * EventBus registration is tied to onResume and onPause.
 */
package com.tordatia.freeckear.view.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.weixin.tool.entitys.Groupnameentity;
import com.weixin.tool.util.Constant;
import com.weixin.tool.util.SharedUtil;
import com.tordatia.freeckear.R;
import com.tordatia.freeckear.api.ApiRetrofit;
import com.tordatia.freeckear.entity.Bannerentity;
import com.tordatia.freeckear.entity.Codeentity;
import com.tordatia.freeckear.entity.FirstEvent;
import com.tordatia.freeckear.util.NetWorkUtils;
import com.tordatia.freeckear.util.Showdiogfree;
import com.tordatia.freeckear.view.accessibility.addfriend.AutomaticverificationActivity;
import com.tordatia.freeckear.view.accessibility.addfriend.WechatAddGroupChatFriendsActivity;
import com.tordatia.freeckear.view.accessibility.addfriend.WechatAddGroupFriendsActivity;
import com.tordatia.freeckear.view.accessibility.addfriend.WechatAddNearbyActivity;
import com.tordatia.freeckear.view.accessibility.groupsend.GroupassistantActivity;
import com.tordatia.freeckear.view.accessibility.groupsend.WechatGroupSendFriendsActivity;
import com.tordatia.freeckear.view.accessibility.groupsend.WechatGroupSendGroupActivity;
import com.tordatia.freeckear.view.accessibility.scanqr.ChatrecordqrActivity;
import com.tordatia.freeckear.view.accessibility.senior.GroupexchangeActivity;
import com.tordatia.freeckear.view.accessibility.senior.SelectnofriendnameActivity;
import com.tordatia.freeckear.view.accessibility.senior.WechatForwardActivity;
import com.tordatia.freeckear.view.accessibility.senior.WechatFriendsActivity;
import com.tordatia.freeckear.view.accessibility.senior.WechatNoFriendActivity;
import com.tordatia.freeckear.view.accessibility.senior.WechatNoFriendsActivity;
import com.tordatia.freeckear.view.accessibility.senior.WechatNoFriendssActivity;
import com.tordatia.freeckear.view.accessibility.senior.WechatSportsActivity;
import com.tordatia.freeckear.view.accessibility.wechatphonetutil.FloatingButtonService;
import com.tordatia.freeckear.view.accessibility.wechatphonetutil.Permissionutil;
import com.tordatia.freeckear.view.main.activity.WebviewActivity;
import com.tordatia.freeckear.view.sonview.my.login.LoginActivity;
import com.tordatia.freeckear.view.sonview.my.member.MemberActivity;
import com.tordatia.freeckear.weight.GlideRoundTransform;
import com.tordatia.freeckear.weight.ScaleYTransformer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own RadioGroup listener, so a mode change can reuse refreshtype and the instruction
 * text view kept in fields.
 */
public class ReptileFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    private TextView instructionstext;
    private RadioGroup radioGroup;
    private EditText fabulousnumber;
    /**
     * Holds the current mode label. The click handlers test it with contains, so it must stay one
     * of the three labels set in onCheckedChanged. The default matches the first radio button,
     * which onCreateView also clicks.
     */
    private String type = "无打扰检测";
    private TextView looknofriendname, memberdatenumber, membertext;
    /**
     * Starts empty rather than null, so the name-list click can show its hint before refreshtype
     * runs. refreshtype later replaces it with the list parsed from storage.
     */
    private List<String> nameslist = new ArrayList<>();
    private RelativeLayout memberid;
    private Button oppenmember;
    /**
     * Guard for addAPPBehavior. It is true from the moment a report is sent until onCompleted or
     * onError runs, so taps in between send nothing.
     */
    boolean requesting = false;
    private ConvenientBanner convenientBanner;
    /**
     * Banner items. Only getbannerlist's onNext fills this list, and it is passed to the banner as
     * its page data.
     */
    private List<Bannerentity.DataBean> localImages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_reptile, container, false);

        instructionstext = view.findViewById(R.id.instructionstext);
        // Opens a help page in WebviewActivity for the first two modes. The third mode's branch is
        // empty, so a tap while it is selected does nothing.
        view.findViewById(R.id.instructions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.contains("无打扰检测")) {
                    Intent intent = new Intent(getActivity(), WebviewActivity.class);
                    intent.putExtra("title", "操作说明");
                    intent.putExtra("url", "https://help.example/procedure/procedure01.html");
                    startActivity(intent);
                } else if (type.contains("高效检测")) {
                    Intent intent = new Intent(getActivity(), WebviewActivity.class);
                    intent.putExtra("title", "操作说明");
                    intent.putExtra("url", "https://help.example/procedure/procedure02.html");
                    startActivity(intent);
                } else if (type.contains("极速检测")) {

                }

            }
        });

        radioGroup = view.findViewById(R.id.rg);
        radioGroup.setOnCheckedChangeListener(this);
        fabulousnumber = view.findViewById(R.id.fabulousnumber);
        looknofriendname = view.findViewById(R.id.looknofriendname);
        // Sets both flags at once and replaces any earlier paint flags, so the label is drawn
        // underlined and anti-aliased.
        looknofriendname.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        looknofriendname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // nameslist comes from refreshtype. An empty or null list means no detection has
                // stored names yet, so a hint toast shows instead of opening the selector.
                if (nameslist != null) {
                    if (nameslist.size() == 0) {
                        Toast.makeText(getContext(), "先检测僵尸粉", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The selector receives NoFriends for the first mode and NoFriend for both
                    // other modes.
                    Intent intent = new Intent(getContext(), SelectnofriendnameActivity.class);
                    if (type.contains("无打扰检测")) {
                        intent.putExtra("type", "NoFriends");
                    } else {
                        intent.putExtra("type", "NoFriend");
                    }
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "先检测僵尸粉", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Start button. Each mode runs the same steps in this order: login check, permission
        // check, fetching the launch intent, writing Constant.powder from the count field, setting
        // Constant.flagstart, and only then the member gating. The shared constants are therefore
        // written even when a dialog stops the launch.
        view.findViewById(R.id.groupnamelist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userID = SharedUtil.getString("userID");
                // A null userID means not logged in. LoginActivity opens, the toast explains why,
                // and no mode-specific state is touched.
                if (userID == null) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    Toast.makeText(getContext(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (type.contains("无打扰检测")) {
                    /**
                     *   无打扰检测
                     */
                    if (!Permissionutil.ispremission(getContext())) {
                        return;
                    }
                    // Reached only when Permissionutil.ispremission returned true. Otherwise the
                    // handler has already returned without touching Constant.
                    PackageManager packageManager = getContext().getPackageManager();
                    //getLaunchIntentForPackage() 返回一个Intent ，用于启动一个包的主要活动。
                    Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                    // The field holds a 1-based count, and Constant.powder receives it minus one,
                    // floored at zero. Example: empty text or 1 gives 0, while 5 gives 4.
                    if (!TextUtils.isEmpty(fabulousnumber.getText().toString())) {

                        if (Integer.parseInt(fabulousnumber.getText().toString()) <= 1) {
                            Constant.powder = 0;
                        } else {
                            Constant.powder = Integer.parseInt(fabulousnumber.getText().toString()) - 1;
                        }
                    } else {
                        Constant.powder = 0;
                    }
                    // Written before the member check, so Constant.flagstart is 37 even when the
                    // VIP dialog ends the tap.
                    Constant.flagstart = 37;
                    // This mode needs ismember true and memberstate above 1. If either fails, the
                    // open-VIP dialog shows and nothing launches. Example: ismember true with
                    // memberstate 1 still gets the dialog.
                    if (SharedUtil.getBoolean("ismember") == false) {
                        new Showdiogfree().showdiogopenvip(getContext(), "即将完成", "无打扰检测清理僵尸粉", "打造优质好友列表", "立即检测");
                        return;
                    } else {
                        if (SharedUtil.getInt("memberstate") <= 1) {
                            new Showdiogfree().showdiogopenvip(getContext(), "即将完成", "无打扰检测清理僵尸粉", "打造优质好友列表", "立即检测");
                            return;
                        }
                    }
                    // The target app starts first, then FloatingButtonService. Both start only
                    // after every check above has passed.
                    startActivity(intent);
                    getContext().startService(new Intent(getContext(), FloatingButtonService.class));
                } else if (type.contains("高效检测")) {
                    /**
                     *   高效检测
                     */
                    if (!Permissionutil.ispremission(getContext())) {
                        return;
                    }
                    PackageManager packageManager = getContext().getPackageManager();
                    //getLaunchIntentForPackage() 返回一个Intent ，用于启动一个包的主要活动。
                    Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                    // Same count rule as the first mode: empty or at most 1 gives powder 0,
                    // otherwise the count minus one.
                    if (!TextUtils.isEmpty(fabulousnumber.getText().toString())) {
                        if (Integer.parseInt(fabulousnumber.getText().toString()) <= 1) {
                            Constant.powder = 0;
                        } else {
                            Constant.powder = Integer.parseInt(fabulousnumber.getText().toString()) - 1;
                        }
                    } else {
                        Constant.powder = 0;
                    }
                    // flagstart becomes 11 here. Unlike the first mode, members with memberstate 1
                    // or lower get a trial path below instead of a plain refusal.
                    Constant.flagstart = 11;
                    if (SharedUtil.getBoolean("ismember") == false) {
                        new Showdiogfree().showdiogopenvip(getContext(), "即将完成", "高效检测清理僵尸粉", "打造优质好友列表", "立即检测");
                        return;
                    } else {
                        // For memberstate 1 or lower, a stored nofriend count above zero opens the
                        // trial dialog showing that count over 20, so 7 shows 7/20. The app and
                        // service then start only from its onCancelfree callback. A count of zero
                        // or less shows endexperience instead. In both cases the direct launch
                        // further down is skipped.
                        if (SharedUtil.getInt("memberstate") <= 1) {
                            if (SharedUtil.getInt("nofriend") > 0) {
                                new Showdiogfree().startexperience(getContext(), "体验会员只能免费检测20个用户哦~", SharedUtil.getInt("nofriend") + "/20", WechatNoFriendActivity.class, new Showdiogfree.Isfreelistener() {
                                    @Override
                                    public void onCancelfree() {
                                        // The callback captures the effectively final intent from
                                        // above. getActivity is read when the callback runs, not
                                        // when the dialog is built.
                                        startActivity(intent);
                                        getActivity().startService(new Intent(getContext(), FloatingButtonService.class));
                                    }
                                });
                                return;
                            } else {
                                new Showdiogfree().endexperience(getContext());
                                return;
                            }
                        }
                    }
                    // Reached only by members whose memberstate is above 1.
                    startActivity(intent);
                    getActivity().startService(new Intent(getContext(), FloatingButtonService.class));
                } else if (type.contains("极速检测")) {
                    /**
                     *   极速检测
                     */
                    if (!Permissionutil.ispremission(getContext())) {
                        return;
                    }
                    PackageManager packageManager = getContext().getPackageManager();
                    //getLaunchIntentForPackage() 返回一个Intent ，用于启动一个包的主要活动。
                    Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                    // Same count rule again: empty or at most 1 gives powder 0, otherwise the
                    // count minus one.
                    if (!TextUtils.isEmpty(fabulousnumber.getText().toString())) {
                        if (Integer.parseInt(fabulousnumber.getText().toString()) <= 1) {
                            Constant.powder = 0;
                        } else {
                            Constant.powder = Integer.parseInt(fabulousnumber.getText().toString()) - 1;
                        }
                    } else {
                        Constant.powder = 0;
                    }
                    // Writes the shared message text, then flagstart 5, before membership is
                    // checked. Both stay set even when the dialog ends the tap.
                    Constant.sendingtext = "非常抱歉，我正在免费清理僵尸粉清粉，勿回消息，谢谢。：https://a.app.qq.com/o/simple.jsp?pkgname=com.tordatia.freeckear";
                    Constant.flagstart = 5;
                    // Unlike the other two modes, only ismember is checked here and memberstate is
                    // ignored, so any member launches directly.
                    if (SharedUtil.getBoolean("ismember")) {
                        startActivity(intent);
                        getActivity().startService(new Intent(getContext(), FloatingButtonService.class));
                    } else {
                        new Showdiogfree().showdiogopenvip(getContext(), "即将完成", "高效检测清理僵尸粉", "打造优质好友列表", "立即检测");
                        return;
                    }
                }
            }
        });
        memberdatenumber = view.findViewById(R.id.memberdatenumber);
        membertext = view.findViewById(R.id.membertext);
        memberid = view.findViewById(R.id.memberid);
        oppenmember = view.findViewById(R.id.oppenmember);
        // Opens MemberActivity only when NetWorkUtils reports a network. Otherwise a toast asks
        // the user to check the connection.
        oppenmember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetWorkUtils.isNetworkAvailable(getContext())) {
                    startActivity(new Intent(getContext(), MemberActivity.class));
                } else {
                    Toast.makeText(getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        });
        convenientBanner = view.findViewById(R.id.convenientBanner);
        // Sets a gap of 15 between pages of the banner's ViewPager. setPageMargin takes the value
        // in pixels.
        convenientBanner.getViewPager()
                //设置滑动中间距离
                .setPageMargin(15);
        // A new list on each view creation, so a recreated view does not show pages appended by an
        // earlier request.
        localImages = new ArrayList<>();
        // Fires an asynchronous request, and the banner has no pages until onNext receives code 1.
        // The click that follows checks the first radio button. That calls onCheckedChanged, which
        // sets type and fills the count field before the view is returned.
        getbannerlist();
        //默认选中第一个
        radioGroup.getChildAt(0).performClick();
        return view;
    }

    /**
     * Banner page holder. ConvenientBanner calls createView to get an ImageView for each holder,
     * then calls UpdateUI to bind an item into it.
     */
    public static class NetworkImageHolderView implements Holder<Bannerentity.DataBean> {
        private ImageView imageView;
        @Override
        public View createView(Context context) {
            // Kept in a field because UpdateUI draws into the same view later.
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Bannerentity.DataBean data) {
            // Loads the item's link as the image. The image is center-cropped first and then
            // passed through GlideRoundTransform with 5, in that order.
            Glide.with(context).load(data.getLink())
                    .transform(new CenterCrop(context), new GlideRoundTransform(context, 5)).into(imageView);
        }
    }

    /**
     * Each branch sets type before calling refreshtype, because refreshtype chooses which stored
     * count to show from type. An id outside the three buttons changes nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.gb1:
                type = "无打扰检测";
                refreshtype();
                instructionstext.setText("通过模拟转账操作检测好友列表中的僵尸粉，无资金风险；100%无打扰。");
                break;
            case R.id.gb2:
                type = "高效检测";
                refreshtype();
                instructionstext.setText("小概率打扰部分好友；请确保前三个好友不是僵尸粉；检测好友列表中所有僵尸粉，并添加到僵尸粉名单；");
                break;
            case R.id.gb3:
                type = "极速检测";
                refreshtype();
                instructionstext.setText("批量向好友群发一条检测僵尸粉的消息");
                break;
        }
    }

    /**
     * Requests banner data for the stored userID on an IO thread and handles the reply on the main
     * thread, so onNext may touch views.
     */
    private void getbannerlist() {
        ApiRetrofit.getInstance().getApiService().bannerList(SharedUtil.getString("userID"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bannerentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Errors are only printed, and the banner keeps no pages.
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(Bannerentity bannerentity) {

                        System.out.println(bannerentity);
                        Log.d("print", JSON.toJSONString(bannerentity));
                        // Only code 1 fills the banner. Each DataBean is appended to localImages
                        // in server order, then setPages binds them through
                        // NetworkImageHolderView.
                        if (bannerentity.getCode() == 1) {
                            for (Bannerentity.DataBean banner : bannerentity.getData()) {
                                localImages.add(banner);
                            }
                            // Pages advance every 5000 ms, and the indicators use the page and
                            // page_now drawables, centered. Every item tap goes to MemberActivity
                            // when online, whatever its position. ScaleYTransformer animates each
                            // page change.
                            convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                                @Override
                                public NetworkImageHolderView createHolder() {
                                    return new NetworkImageHolderView();
                                }
                            }, localImages).startTurning(5000) //开始自动翻页
                                    .setPageIndicator(new int[]{R.drawable.page, R.drawable.page_now})
                                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                    .setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            if (NetWorkUtils.isNetworkAvailable(getContext())) {
                                                startActivity(new Intent(getContext(), MemberActivity.class));
                                            } else {
                                                Toast.makeText(getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    })   //设置点击监听事件
                                    .setPageTransformer(new ScaleYTransformer());
                        }
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        // Runs on every return to this screen, so the member card and counts reflect values other
        // screens wrote to SharedUtil.
        super.onResume();
        setmembervip();
        // Pairs with unregister in onPause. EventBus throws if the same subscriber registers
        // twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
        refreshtype();
    }

    //刷新僵尸粉名单和当前检测类型的人数
    public void refreshtype() {
        //僵尸粉名单
        String nofriendnamelist = SharedUtil.getString("nofriendnamelist");
        // A stored JSON string is parsed into Groupnameentity, and its list replaces nameslist.
        // With nothing stored, the existing list is emptied. The label shows the count only when
        // it is nonzero, so 3 names give the label with (3) appended.
        if (nofriendnamelist != null) {
            Groupnameentity groupnameentity = new Gson().fromJson(nofriendnamelist, Groupnameentity.class);
            nameslist = groupnameentity.getList();
            if (nameslist.size() != 0) {
                Log.d("print", getClass().getSimpleName() + ">>>>------------->" + "僵尸粉名单(" + nameslist.size() + ")");
                looknofriendname.setText("僵尸粉名单(" + nameslist.size() + ")");
            } else {
                looknofriendname.setText("僵尸粉名单");
            }
        } else {
            nameslist.clear();
            looknofriendname.setText("僵尸粉名单");
        }
        // 无打扰检测
        if (type.contains("无打扰检测")) {
            // Each mode reads its own key. A stored -1 or 0 both become 1, and any other value
            // shows as is. The bitwise | evaluates both calls but gives the same result as ||
            // here. Example: a stored 25 shows as 25, with the cursor placed at index 2, after the
            // text.
            int detectfriends = SharedUtil.getInt("detectfriendsssize") == -1 | SharedUtil.getInt("detectfriendsssize") == 0 ? 1 : SharedUtil.getInt("detectfriendsssize");
            fabulousnumber.setText(detectfriends + "");
            fabulousnumber.setSelection((detectfriends + "").length());
        } else if (type.contains("高效检测")) {
            // Same rule, using the key for the second mode.
            int detectfriends = SharedUtil.getInt("detectfriendssize") == -1 | SharedUtil.getInt("detectfriendssize") == 0 ? 1 : SharedUtil.getInt("detectfriendssize");
            fabulousnumber.setText(detectfriends + "");
            fabulousnumber.setSelection((detectfriends + "").length());
        } else if (type.contains("极速检测")) {
            // Same rule, using the key for the third mode.
            int detectfriends = SharedUtil.getInt("detectfriendssssize") == -1 | SharedUtil.getInt("detectfriendssssize") == 0 ? 1 : SharedUtil.getInt("detectfriendssssize");
            fabulousnumber.setText(detectfriends + "");
            fabulousnumber.setSelection((detectfriends + "").length());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops event delivery while the fragment is paused. This pairs with the register call in
        // onResume.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so setmembervip may touch views. Only a message equal to
     * ReptileFragment triggers the refresh, and any other FirstEvent is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        if (event.getMsg().equals("ReptileFragment")) {
            //刷新界面
            setmembervip();
        }
    }

    //设置会员时间状态
    public void setmembervip() {
        //会员有 无 过期
        if (SharedUtil.getString("userID") == null) {
            // Without a userID, the due time is cleared and memberstate is forced to -1. The
            // checks below then fall through to the not-logged-in card.
            SharedUtil.putString("membershipduetime", null);
            SharedUtil.putInt("memberstate", -1);
        }
        try {
            //判断会员是否有效
            if (SharedUtil.getString("membershipduetime") != null) { // 有无
                // The stored due time must match yyyy-MM-dd HH:mm:ss in the device time zone. A
                // string that does not parse raises ParseException, which is caught below.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                long nowtime = new Date().getTime();  // 当前时间
                long membershipduetime = df.parse(SharedUtil.getString("membershipduetime")).getTime();
                long timeleft = (membershipduetime - nowtime);
                if (timeleft > 0) {  //用来判断是否到期还是有效
                    // Whole days are floored and one is added, so any remainder counts as a full
                    // day. Example: 36 hours left gives day 1, and the text shows 2 days. 10
                    // minutes left shows 1 day.
                    int day = (int) (timeleft / 1000 / 60 / 60 / 24);
                    memberdatenumber.setText("会员时长：" + (day + 1) + "天");
                    memberdatenumber.setTextColor(Color.parseColor("#624B15"));
                    membertext.setText("邀请好友,得现金奖励");
                    membertext.setTextColor(Color.parseColor("#624B15"));
                    oppenmember.setText("充值会员");
                    oppenmember.setTextColor(Color.parseColor("#FFFFFFFF"));
                    memberid.setBackgroundResource(R.drawable.icon_memberdatenumber2);
                    oppenmember.setBackgroundResource(R.drawable.shape_oppenmemberss);
                } else {
                    // memberstate 0 picks the never-opened style. Any other value with a past due
                    // time, including -1, shows the expired style.
                    if (SharedUtil.getInt("memberstate") == 0) {
                        //没开通会员
                        memberdatenumber.setText("您当前暂未开通会员");
                        memberdatenumber.setTextColor(Color.parseColor("#F6CC74"));
                        membertext.setText("新用户开通年费会员立减30元");
                        membertext.setTextColor(Color.parseColor("#F6CC74"));
                        oppenmember.setText("立即开通");
                        oppenmember.setTextColor(Color.parseColor("#36393E"));
                        memberid.setBackgroundResource(R.drawable.icon_memberdatenumber1);
                        oppenmember.setBackgroundResource(R.drawable.shape_oppenmember);
                    } else {
                        memberdatenumber.setText("会员已到期");
                        memberdatenumber.setTextColor(Color.parseColor("#FFFFFFFF"));
                        membertext.setText("充值会员，继续享受权益");
                        membertext.setTextColor(Color.parseColor("#FFFFFFFF"));
                        oppenmember.setText("立即续费");
                        oppenmember.setTextColor(Color.parseColor("#FF4200"));
                        memberid.setBackgroundResource(R.drawable.icon_memberdatenumber3);
                        oppenmember.setBackgroundResource(R.drawable.shape_oppenmembers);
                    }

                }
            } else {
                // Same styling as the never-opened card; only the first line of text differs.
                memberdatenumber.setText("您当前暂未登录");
                memberdatenumber.setTextColor(Color.parseColor("#F6CC74"));
                membertext.setText("新用户开通年费会员立减30元");
                membertext.setTextColor(Color.parseColor("#F6CC74"));
                oppenmember.setText("立即开通");
                oppenmember.setTextColor(Color.parseColor("#36393E"));
                memberid.setBackgroundResource(R.drawable.icon_memberdatenumber1);
                oppenmember.setBackgroundResource(R.drawable.shape_oppenmember);
            }
        } catch (ParseException e) {
            // A stored date that fails to parse only prints a stack trace, and the views keep
            // whatever they showed before.
            e.printStackTrace();

        }
    }

    /**
     * ( 1:无打扰检测好友   2:朋友圈点赞    3:附近的人  4:双向清理僵尸粉  5:群友删除僵尸粉 6:发送聊天记录 7:群助手
     * 8:群发助手朋友  9:群发助手---群聊  10:辅助转发 11:检测僵尸粉名单 13:一键换群 14:自动验证  15：极速清理垃圾信息)
     * (20:高效检测    21:极速检测)
     * <p>
     * 添加行为
     *
     * @param activitystr 页面名称
     * @param buttonstr   按钮名称
     * @param type        打开页面
     */
    public void addAPPBehavior(String activitystr, String buttonstr, int type) {
        // Without a user id, login opens and nothing is sent. requesting stays false, so a later
        // tap can retry.
        if (SharedUtil.getString("userID") == null) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        // Drops any call made while a report is in flight. The flag is cleared in onCompleted and
        // onError, not in onNext.
        if (requesting) {
            return;
        }
        requesting = true;
        // The device string is brand, model and getPseudoUniqueID joined with no separator.
        ApiRetrofit.getInstance().getApiService().addAPPBehavior(SharedUtil.getString("userID"), activitystr, buttonstr, Build.BRAND + Build.MODEL + getPseudoUniqueID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                        System.out.println("xx");
                        // onCompleted follows onNext on success, so the flag is freed even when
                        // onNext returned early.
                        requesting = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, requesting is reset so the next tap can retry, and a network
                        // toast shows. Nothing opens.
                        System.out.println(e);
                        requesting = false;
                        Toast.makeText(getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        System.out.println(codeentity.toString());
                        Log.d("printaddAPPBehavior", getClass().getSimpleName() + ">>>>------统计------->" + activitystr + buttonstr + Build.BRAND + Build.MODEL + Build.SERIAL);
                        // Code 1 opens the screen chosen by type. Code -2 clears the stored login
                        // fields and opens login. Code -3 opens the same screens, except that case
                        // 6 is absent and case 15 differs. Any other code, or a type without a
                        // case, opens nothing.
                        if (codeentity.getCode() == 1) {
                            switch (type) {
                                case 1:
                                    //无打扰检测好友
                                    startActivity(new Intent(getContext(), WechatFriendsActivity.class));
                                    break;
                                case 2:
                                    //朋友圈点赞
                                    startActivity(new Intent(getContext(), WechatSportsActivity.class));
                                    break;
                                case 3:
                                    //附近的人
                                    startActivity(new Intent(getContext(), WechatAddNearbyActivity.class));
                                    break;
                                case 4:
                                    //双向清理僵尸粉
                                    startActivity(new Intent(getContext(), WechatAddGroupFriendsActivity.class));
                                    break;
                                case 5:
                                    //群友删除僵尸粉
                                    startActivity(new Intent(getContext(), WechatAddGroupChatFriendsActivity.class));
                                    break;
                                case 6:
                                    //同步聊天记录
                                    startActivity(new Intent(getActivity(), ChatrecordqrActivity.class));
                                    break;
                                case 7:
                                    //群助手
                                    startActivity(new Intent(getActivity(), GroupassistantActivity.class));
                                    break;
                                case 8:
                                    //群发助手朋友
                                    startActivity(new Intent(getActivity(), WechatGroupSendFriendsActivity.class));
                                    break;
                                case 9:
                                    //群发助手群聊
                                    startActivity(new Intent(getActivity(), WechatGroupSendGroupActivity.class));
                                    break;
                                case 10:
                                    //辅助转发
                                    startActivity(new Intent(getContext(), WechatForwardActivity.class));
                                    break;
                                case 11:
                                    //检测僵尸粉名单
                                    startActivity(new Intent(getActivity(), WechatNoFriendsActivity.class));
                                    break;
                                case 13:
                                    //一键换群
                                    startActivity(new Intent(getContext(), GroupexchangeActivity.class));
                                    break;
                                case 14:
                                    //自动验证
                                    startActivity(new Intent(getContext(), AutomaticverificationActivity.class));
                                    break;
                                case 15:
                                    //极速清理垃圾信息
                                    if (!Permissionutil.ispremission(getContext())) {
                                        // This return leaves only onNext. requesting is still
                                        // cleared by onCompleted.
                                        return;
                                    }
                                    PackageManager packageManager = getContext().getPackageManager();
                                    //getLaunchIntentForPackage() 返回一个Intent ，用于启动一个包的主要活动。
                                    Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                                    // flagstart 23 is written just before the target app and
                                    // FloatingButtonService start, and only when permission was
                                    // granted.
                                    Constant.flagstart = 23;
                                    startActivity(intent);
                                    getContext().startService(new Intent(getContext(), FloatingButtonService.class));
                                    break;
                                case 20:
                                    //高效
                                    startActivity(new Intent(getContext(), WechatNoFriendActivity.class));
                                    break;
                                case 21:
                                    //极速
                                    startActivity(new Intent(getContext(), WechatNoFriendssActivity.class));
                                    break;
                            }
                        } else if (codeentity.getCode() == -2) {
                            // Clearing these four fields means later null-userID checks send the
                            // user to login again.
                            SharedUtil.putString("userID", null);
                            SharedUtil.putString("headimgurl", null);
                            SharedUtil.putString("username", null);
                            SharedUtil.putString("phonenumber", null);
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else if (codeentity.getCode() == -3) {
                            // Under -3 there is no case 6, so that type opens nothing here.
                            switch (type) {
                                case 1:
                                    //无打扰检测好友
                                    startActivity(new Intent(getContext(), WechatFriendsActivity.class));
                                    break;
                                case 2:
                                    //朋友圈点赞
                                    startActivity(new Intent(getContext(), WechatSportsActivity.class));
                                    break;
                                case 3:
                                    //附近的人
                                    startActivity(new Intent(getContext(), WechatAddNearbyActivity.class));
                                    break;
                                case 4:
                                    //双向清理僵尸粉
                                    startActivity(new Intent(getContext(), WechatAddGroupFriendsActivity.class));
                                    break;
                                case 5:
                                    //群友删除僵尸粉
                                    startActivity(new Intent(getContext(), WechatAddGroupChatFriendsActivity.class));

                                    break;
                                case 7:
                                    //群助手
                                    startActivity(new Intent(getActivity(), GroupassistantActivity.class));
                                    break;
                                case 8:
                                    //群发助手朋友
                                    startActivity(new Intent(getActivity(), WechatGroupSendFriendsActivity.class));
                                    break;
                                case 9:
                                    //群发助手群聊
                                    startActivity(new Intent(getActivity(), WechatGroupSendGroupActivity.class));
                                    break;
                                case 10:
                                    //辅助转发
                                    startActivity(new Intent(getContext(), WechatForwardActivity.class));
                                    break;
                                case 11:
                                    //检测僵尸粉名单
                                    startActivity(new Intent(getActivity(), WechatNoFriendsActivity.class));
                                    break;
                                case 13:
                                    //一键换群
                                    startActivity(new Intent(getContext(), GroupexchangeActivity.class));
                                    break;
                                case 14:
                                    //自动验证
                                    startActivity(new Intent(getContext(), AutomaticverificationActivity.class));
                                    break;
                                case 15:
                                    // A nonzero clearmesss shows the limit dialog with that value
                                    // over 1, so 1 shows 1/1, and nothing launches. A value of
                                    // zero goes to Showdiogfree.end rather than to the launch path
                                    // used under code 1.
                                    int clearmesss = SharedUtil.getInt("clearmesss");
                                    if (clearmesss != 0) {
                                        //弹出免费次数不足提示框
                                        new Showdiogfree().showdiogfreefrequencys(getActivity(), "非会员每天可免费使用一次，开通会员即可无限制使用哦~", clearmesss + "/1");
                                        return;
                                    }
                                    //极速清理垃圾信息
                                    new Showdiogfree().end(getActivity());
                                    break;
                                case 20:
                                    //高效
                                    startActivity(new Intent(getContext(), WechatNoFriendActivity.class));
                                    break;
                                case 21:
                                    //极速
                                    startActivity(new Intent(getContext(), WechatNoFriendssActivity.class));
                                    break;
                            }
                        }
                    }
                });
    }

    //获取设备唯一标识
    public static String getPseudoUniqueID() {
        // Appends one digit per Build field to the stored android_id: that field's length modulo
        // 10, for thirteen fields in a fixed order. Example: a BOARD of 12 characters adds 2, and
        // a BRAND of 7 adds 7. Two devices whose fields have equal lengths get equal digits.
        String dev_id = SharedUtil.getString("android_id");
        // 手机的唯一ID
        return dev_id
                //主板
                + Build.BOARD.length() % 10
                //品牌
                + Build.BRAND.length() % 10
                //cpu_abi
                + Build.CPU_ABI.length() % 10
                //设备参数
                + Build.DEVICE.length() % 10
                //显示的版本号
                + Build.DISPLAY.length() % 10
                //编译主机
                + Build.HOST.length() % 10
                //修订版本列表
                + Build.ID.length() % 10
                //制造商
                + Build.MANUFACTURER.length() % 10
                //型号
                + Build.MODEL.length() % 10
                //产品名
                + Build.PRODUCT.length() % 10
                //描述build的标签
                + Build.TAGS.length() % 10
                //类型
                + Build.TYPE.length() % 10
                //编译用户名
                + Build.USER.length() % 10;
    }
}
