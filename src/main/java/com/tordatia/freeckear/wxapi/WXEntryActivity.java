/*
 * Receives callbacks from the WeChat SDK. It creates an IWXAPI for the app id and passes each
 * incoming Intent to it. In onResp, a successful WeChat payment posts a sticky
 * FirstEvent("success"). The activity finishes after any response.
 */
package com.tordatia.freeckear.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tordatia.freeckear.entity.FirstEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调界面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    // 微信开放平台的AppID，取自设置 freeckear.wxappid
    public static final String WX_APP_ID = System.getProperty("freeckear.wxappid", "wx0000000000000000");
    /**
     * Created in onCreate and reused in onNewIntent, which may run later on the same instance.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        // 不是微信发来的回调则直接关闭
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored Intent so later getIntent calls see this callback and not the one
        // the activity started with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("print", getClass().getSimpleName() + ">>>>------微信回调------->" + baseResp.getType() + " " + baseResp.errCode);
        // 微信支付成功：会员界面接收粘性事件
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // Sticky, so a subscriber that registers after this point still receives it.
            EventBus.getDefault().postSticky(new FirstEvent("success"));
        }
        finish();
    }
}
