/*
 * Shows membership plans loaded from the server and starts a WeChat or Alipay payment for the plan
 * the user taps. Each resume runs getprice, which stores the plans in info; until that succeeds,
 * the buy buttons only show an error toast. A tap goes through payment, which opens a
 * channel-choice dialog whose callbacks lead to addPreTradingRecord for WeChat or alipay for
 * Alipay. Alipay results return through mHandler and WeChat results through a sticky FirstEvent on
 * EventBus, and both can end in the success dialog. The success, back and promotion dialogs all
 * share the alertDialog field.
 */
package com.tordatia.freeckear.view.sonview.my.member;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weixin.tool.util.SharedUtil;
import com.tordatia.freeckear.R;
import com.tordatia.freeckear.api.ApiRetrofit;
import com.tordatia.freeckear.entity.Alipayentity;
import com.tordatia.freeckear.entity.FirstEvent;
import com.tordatia.freeckear.entity.MemberPricesBean;
import com.tordatia.freeckear.entity.Wxplyentity;
import com.tordatia.freeckear.util.NetWorkUtils;
import com.tordatia.freeckear.util.PayResult;
import com.tordatia.freeckear.util.Sharepayment;
import com.tordatia.freeckear.util.Showbuffer;
import com.tordatia.freeckear.util.ToastUtil;
import com.tordatia.freeckear.util.sin.SignForInster;
import com.tordatia.freeckear.view.main.activity.MainActivity;
import com.tordatia.freeckear.view.sonview.my.ContactmeActivity;
import com.tordatia.freeckear.view.sonview.my.login.LoginActivity;
import com.tordatia.freeckear.weight.CountdownView;
import com.tordatia.freeckear.weight.CountdowngoldenView;
import com.tordatia.freeckear.weight.shimmer.ShimmerFrameLayout;
import com.tordatia.freeckear.wxapi.WXEntryActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MemberActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Buttons wired to this activity's onClick by bindEvent; onClick handles only the ids that
     * have a matching case in its switch.
     */
    private int[] rids = {
            R.id.purchase1,
            R.id.purchase3,
            R.id.purchase4,
            R.id.purchase5
    };
    /**
     * Holds the most recently created dialog; every dialog button listener dismisses through this
     * field, so creating a new dialog replaces the reference the older listeners use.
     */
    private AlertDialog alertDialog;

    /**
     * Message code that the Alipay worker thread uses to post its result to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private TextView pricetext1, pricetext3, pricetext4, pricetext5;
    private TextView pricedatetext1, pricedatetext3, pricedatetext4, pricedatetext5;
    private ImageView imagepurchase3;
    /**
     * Plan data from the last successful price request; stays null until getprice gets a response
     * with code 1, and onClick checks it before any purchase.
     */
    private MemberPricesBean.InfoBean info;
    private CountdownView countdownView;
    private LinearLayout datetimely, viptime;
    private TextView viptimes;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Log.d("print", getClass().getSimpleName() + ">>>>------支付成功------->");
                        //支付成功
                        showdiogsuccess(30000 + new Random().nextInt(10000) + "");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Log.d("print", getClass().getSimpleName() + ">>>>------支付失败------->");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view lookups below depend on this layout being set first.
        setContentView(R.layout.activity_member);

        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showdiogback();
            }
        });
        findViewById(R.id.privilegeid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MemberActivity.this, PrivilegeActivity.class));
            }
        });
        // Registers the click listener on each id in rids.
        bindEvent();
        ShimmerFrameLayout shimmer = findViewById(R.id.shimmer_view_container);
        shimmer.startShimmer();
        viptime = findViewById(R.id.viptime);
        viptimes = findViewById(R.id.viptimes);
        pricetext1 = findViewById(R.id.pricetext1);
        pricetext3 = findViewById(R.id.pricetext3);
        pricetext4 = findViewById(R.id.pricetext4);
        pricetext5 = findViewById(R.id.pricetext5);
        pricedatetext1 = findViewById(R.id.pricedatetext1);
        pricedatetext3 = findViewById(R.id.pricedatetext3);
        pricedatetext4 = findViewById(R.id.pricedatetext4);
        pricedatetext5 = findViewById(R.id.pricedatetext5);
        imagepurchase3 = findViewById(R.id.imagepurchase3);
        countdownView = findViewById(R.id.datetimeid);
        datetimely = findViewById(R.id.datetimely);
        // Registered here and unregistered in onDestroy, so WeChat payment results arrive for as
        // long as the activity exists; the sticky mode also delivers a result posted before
        // registration.
        EventBus.getDefault().register(this);

        //优惠弹窗
        showdiogsalespromotion();
    }

    private void bindEvent() {
        for (int rid : rids) findViewById(rid).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Guards against taps before prices load or after a failed load, because each case below
        // indexes into the plan list.
        if (info == null) {
            Toast.makeText(this, "支付系统故障", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each button maps to a plan index and a position number passed to the payment dialog:
        // purchase1 to index 0 and position 1, purchase3 to index 1 and position 3, purchase5 to
        // index 2 and position 5.
        switch (v.getId()) {
            case R.id.purchase1:
                payment(info.getPersonalvip().get(0), 1);
                break;
            case R.id.purchase3:
                payment(info.getPersonalvip().get(1), 3);
                break;
            case R.id.purchase5:
                payment(info.getPersonalvip().get(2), 5);
                break;
        }
    }

    public void payment(MemberPricesBean.InfoBean.PersonalvipBean personalvipBean, int pos) {
        // The plan type is saved before the network check, so it is stored even when no dialog
        // opens.
        SharedUtil.putString("vtype", "" + personalvipBean.getVtype());
        //判断网络状态
        if (NetWorkUtils.isNetworkAvailable(MemberActivity.this)) {
            // The dialog shows the Alipay price and the WeChat price side by side; WeChat orders
            // are charged with getWxprice and Alipay orders with getPrice.
            new Sharepayment().showDialog(MemberActivity.this, "" + personalvipBean.getPrice(),
                    "" + personalvipBean.getWxprice(), pos,
                    new Sharepayment.OnClicklistener() {
                        @Override
                        public void onClickwx() {
                            addPreTradingRecord(personalvipBean);
                        }

                        @Override
                        public void onClickzfb() {
                            alipay(personalvipBean);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } else {
            Toast.makeText(MemberActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not only at creation, so prices and discount state are reloaded,
        // for example after returning from the payment app.
        getprice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 按键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the leave-confirmation dialog instead of closing the screen; super is
        // not called for this key, so the dialog's buttons decide whether the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showdiogback();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showdiogsuccess(String num) {
        // Called before the dialog is built, passing the same joinType string used by the payment
        // requests.
        MainActivity.getUserInfo(getString(R.string.joinType));
        final View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_membersuccess, null);
        TextView textView = inflate.findViewById(R.id.membernumberid);
        // num is the display number produced by the caller.
        textView.setText(num);
        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
        inflate.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {//确认
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                startActivity(new Intent(MemberActivity.this, ContactmeActivity.class));
                finish();
            }
        });
        alertDialog = new AlertDialog.Builder(this, R.style.TransparentDialog).setView(inflate).create();
        // Not cancelable, so the user must choose a button, and both buttons finish this activity.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public void showdiogback() {
        final View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_memberback, null);
        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                // The cancel button leaves the screen; the confirm button below only closes the
                // dialog and keeps the user here.
                alertDialog.dismiss();
                finish();
            }
        });
        inflate.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {//确认
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog = new AlertDialog.Builder(this, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    @SuppressLint("ResourceAsColor")
    private void getprice() {
        // The loading dialog is closed in both onCompleted and onError, so it disappears whether
        // or not the request succeeds.
        Showbuffer showbuffer = new Showbuffer().showdialoggolden(this);
        ApiRetrofit.getInstance().getApiService()
                .bbnamePaymentPage(getString(R.string.joinType), "1",
                        SharedUtil.getString("appStore"),
                        SharedUtil.getString("userID") == null ? "no" : SharedUtil.getString("userID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MemberPricesBean>() {
                    @Override
                    public void onCompleted() {
                        showbuffer.closedialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        showbuffer.closedialog();
                    }

                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void onNext(MemberPricesBean memberPricesBean) {
                        System.out.println(memberPricesBean);
                        Log.d("print", getClass().getSimpleName() + ">>>>------------->" + memberPricesBean);
                        // Only code 1 updates the screen; any other code leaves info and the
                        // labels as they were.
                        if (memberPricesBean.getCode() == 1) {
                            info = memberPricesBean.getInfo();
                            // Assumes at least three plans; indexes 0, 1 and 2 fill the first,
                            // second and fourth price slots.
                            List<MemberPricesBean.InfoBean.PersonalvipBean> personalvip = memberPricesBean.getInfo().getPersonalvip();
                            pricetext1.setText(personalvip.get(0).getPrice() + "");
                            pricetext3.setText(personalvip.get(1).getPrice() + "");
                            pricetext5.setText(personalvip.get(2).getPrice() + "");
                            pricedatetext1.setText("低至" + personalvip.get(0).getMean());
                            pricedatetext3.setText("低至" + personalvip.get(1).getMean());
                            pricedatetext5.setText("低至" + personalvip.get(2).getMean());
                            // Logged out: the offer counts down to the next midnight from
                            // gettimelong.
                            if (SharedUtil.getString("userID") == null) {
                                //新用户优惠显示
                                datetimely.setVisibility(View.VISIBLE);
                                countdownView.setlongtime(gettimelong());
                                imagepurchase3.setImageResource(R.drawable.icon_purchase3);
                                viptime.setVisibility(View.VISIBLE);
                                viptimes.setVisibility(View.GONE);

                            } else {
                                // Logged in with the Discount flag: the offer counts down to 24
                                // hours after the stored registertime.
                                if (SharedUtil.getBoolean("Discount")) {
                                    datetimely.setVisibility(View.VISIBLE);
                                    imagepurchase3.setImageResource(R.drawable.icon_purchase3);
                                    viptime.setVisibility(View.VISIBLE);
                                    viptimes.setVisibility(View.GONE);
                                    try {
                                        SimpleDateFormat format =
                                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        // registertime must match yyyy-MM-dd HH:mm:ss; on a
                                        // ParseException the countdown is left unset while the
                                        // offer views stay visible.
                                        long times = format.parse(SharedUtil.getString("registertime")).getTime();
                                        // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day.
                                        countdownView.setlongtime(times + (24 * 60 * 60 * 1000L));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Logged in without the Discount flag: the offer countdown is
                                    // hidden and the alternate purchase3 image is shown.
                                    datetimely.setVisibility(View.GONE);
                                    imagepurchase3.setImageResource(R.drawable.icon_purchase3s);
                                    viptimes.setVisibility(View.VISIBLE);
                                    viptime.setVisibility(View.GONE);
                                }
                            }

                        }
                    }
                });

    }

    /**
     * Returns the start of the next day in local time.
     */
    public static long gettimelong() {
        Calendar c = Calendar.getInstance();
        // Calendar is lenient by default, so hour 24 rolls into the next day; for example, 15:30
        // on one day becomes 00:00:00.000 of the following day.
        c.set(Calendar.HOUR_OF_DAY, 24);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }


    public void alipay(final MemberPricesBean.InfoBean.PersonalvipBean personalvipBean) {
        // A logged-out user is sent to the login screen, and no order is requested.
        if (SharedUtil.getString("userID") == null) {
            startActivity(new Intent(this, LoginActivity.class));
            Toast.makeText(this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
            return;
        }
        // The comparator uses natural String order, so the keys reach maptobody sorted as day,
        // joinType, total_amount, userToken, vtype.
        Map<String, String> params = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        params.put("joinType", getString(R.string.joinType));
        params.put("userToken", SharedUtil.getString("userID"));
        // Alipay orders use the plan's regular price, not the WeChat price.
        params.put("total_amount", personalvipBean.getPrice() + "");
        params.put("day", personalvipBean.getDay() + "");
        params.put("vtype", personalvipBean.getVtype() + "");
        String body = SignForInster.maptobody(params);
        RequestBody requestbody =
                RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), body);
        ApiRetrofit.getInstance().getApiService().alipay(requestbody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Alipayentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Log.d("print", getClass().getSimpleName() + ">>>>------zh------->" + e);
                        ToastUtil.showTextToas(MemberActivity.this, "支付失败");
                    }

                    @Override
                    public void onNext(final Alipayentity response) {
                        System.out.println(response.toString());
                        // Code 1 means the server returned an order string to pass to the Alipay
                        // SDK; any other code only shows a failure toast.
                        if (response.getCode() == 1) {
                            Log.d("print", getClass().getSimpleName() + ">>>>---支付宝订单---------->" + response.toString());
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(MemberActivity.this);
                                    // payV2 blocks until the Alipay flow finishes, which is why it
                                    // runs on a separate thread; true asks the SDK to show its
                                    // loading indicator.
                                    Map<String, String> result = alipay.payV2(response.getOrderString(), true);
                                    Log.i("msp", result.toString());
                                    Log.d("print", getClass().getSimpleName() + ">>>>------------->" + result.toString());

                                    // The result map is handed to mHandler, which handles it on
                                    // the main thread under SDK_PAY_FLAG.
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            new Thread(payRunnable).start();
                        } else
                            ToastUtil.showTextToas(MemberActivity.this, "支付失败");
                    }
                });
    }

    /*
     * 微信预下单
     * */

    private IWXAPI api;//微信

    public void addPreTradingRecord(MemberPricesBean.InfoBean.PersonalvipBean personalvipBean) {
        // The same login gate as alipay: without a userID the user is sent to login and no order
        // is created.
        if (SharedUtil.getString("userID") == null) {
            startActivity(new Intent(this, LoginActivity.class));
            Toast.makeText(this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
            return;
        }
        // Closed in onCompleted or onError; it stays visible while the WeChat app is being opened
        // from onNext.
        Showbuffer showbuffer = new Showbuffer().showdialog(MemberActivity.this);
        Map<String, String> params = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        params.put("joinType", getString(R.string.joinType));
        params.put("userToken", SharedUtil.getString("userID"));
        // WeChat orders are charged with the separate WeChat price.
        params.put("total_amount", personalvipBean.getWxprice() + "");
        params.put("day", personalvipBean.getDay() + "");
        params.put("vtype", personalvipBean.getVtype() + "");
        String body = SignForInster.maptobody(params);
        RequestBody requestbody =
                RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), body);
        ApiRetrofit.getInstance().getApiService()
                .addPreTradingRecord(requestbody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Wxplyentity>() {
                    @Override
                    public void onCompleted() {
                        showbuffer.closedialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showbuffer.closedialog();
                        System.out.println(e);
                        ToastUtil.showTextToas(MemberActivity.this, "支付失败");
                    }

                    @Override
                    public void onNext(Wxplyentity wxplyentity) {
                        System.out.println(wxplyentity);
                        Log.d("print", getClass().getSimpleName() + ">>>>------------->" + wxplyentity);

                        // Only an info errorMsg of exactly "success" starts WeChat pay; otherwise
                        // the server's msg is shown.
                        if (wxplyentity.getInfo().getErrorMsg().equals("success")) {
                            //用预下单返回的信息调起微信支付界面
                            api = WXAPIFactory.createWXAPI(MemberActivity.this, WXEntryActivity.WX_APP_ID, true);
                            api.registerApp(WXEntryActivity.WX_APP_ID);
                            //判断有没有安装微信
                            if (!api.isWXAppInstalled()) {
                                Toast.makeText(MemberActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            PayReq request = new PayReq();
                            // Every field of the request except packageValue comes from the
                            // server's app_response, so the server-side signature matches what
                            // WeChat checks.
                            request.appId = wxplyentity.getInfo().getResponseData().getApp_response().getAppid();
                            request.partnerId = wxplyentity.getInfo().getResponseData().getApp_response().getPartnerid();
                            request.prepayId = wxplyentity.getInfo().getResponseData().getApp_response().getPrepayid();
                            request.nonceStr = wxplyentity.getInfo().getResponseData().getApp_response().getNoncestr();
                            request.timeStamp = "" + wxplyentity.getInfo().getResponseData().getApp_response().getTimestamp();
                            // Fixed package value that the WeChat SDK expects for app payments.
                            request.packageValue = "Sign=WXPay";
                            request.sign = wxplyentity.getInfo().getResponseData().getApp_response().getSign();
                            // The payment outcome does not come back here; it arrives later as a
                            // FirstEvent in onMsgEvent.
                            api.sendReq(request);
                        } else
                            Toast.makeText(MemberActivity.this, wxplyentity.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * 接收微信支付结果的粘性事件
     *
     * @param event 发送的事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMsgEvent(FirstEvent event) {
        Log.d("printg", getClass().getSimpleName() + ">>>>-----修改--onMsgEvent------>" + event.getMsg());
        // Removing the sticky event stops the same result from being delivered again when a
        // subscriber next registers.
        EventBus.getDefault().removeStickyEvent(event);
        // A message containing "success" opens the success dialog; any other message is only
        // logged.
        if (event.getMsg().contains("success")) {
            //支付成功回调的方法
            Log.d("print", getClass().getSimpleName() + ">>>>------支付成功------->");

            //支付成功
            showdiogsuccess(30000 + new Random().nextInt(10000) + "");
        }

    }


    /**
     * 限时特惠弹窗
     */
    public void showdiogsalespromotion() {
        if (SharedUtil.getBoolean("ismember")) {
            return;
        }
        final View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_salespromotion, null);
        CountdowngoldenView countdowngoldenView = inflate.findViewById(R.id.datetimeid);
        // Uses the same countdown rules as getprice: next midnight for logged-out users, or
        // registertime plus one day when the Discount flag is set.
        if (SharedUtil.getString("userID") == null) {
            //新用户优惠显示
            countdowngoldenView.setlongtime(gettimelong());
        } else {
            if (SharedUtil.getBoolean("Discount")) {
                try {
                    SimpleDateFormat format =
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    long times = format.parse(SharedUtil.getString("registertime")).getTime();
                    // This product is evaluated in int arithmetic; 86,400,000 fits in an int, so
                    // it gives the same one-day offset as the long version in getprice.
                    countdowngoldenView.setlongtime(times + (24 * 60 * 60 * 1000));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // A tap anywhere on the promotion view dismisses it.
        inflate.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Unlike the other dialogs, this one keeps the default cancelable setting, so back or an
        // outside tap also closes it.
        alertDialog = new AlertDialog.Builder(this, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.show();
    }
}
