/*
 * Shares a link or an image to WeChat chats or Moments through a bottom choice dialog. Each public
 * method first creates and registers the WeChat API, stopping with a toast if WeChat is not
 * installed, then builds a media message and calls show; the dialog's buttons pass the message to
 * send with the chosen scene. The api and alertDialog fields are reassigned on each call, so send
 * uses the api from the latest initapi.
 */
package com.tordatia.freeckear.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tordatia.freeckear.R;
import com.tordatia.freeckear.wxapi.WXEntryActivity;

/**
 * 分享到微信好友/朋友圈
 */
public class ShareArticle {
    /**
     * Holds only the most recently shown dialog; the button listeners dismiss whichever dialog
     * this field holds when clicked.
     */
    private AlertDialog alertDialog;
    /**
     * Set by initapi and read by send, so initapi must run before any share button can be pressed.
     */
    private IWXAPI api;

    public interface Isshowlistener {
        void onCancel();
    }

    //分享邀请链接
    public void showDialog(Activity activity, String url) {
        // Without WeChat installed no dialog appears and the caller gets no callback.
        if (!initapi(activity)) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject(url);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "免费清理僵尸粉";
        msg.description = "一键检测微信僵尸粉，快来试试吧~";
        // Passes no listener, so cancelling a link share notifies nobody.
        show(activity, msg, "webpage", null);
    }

    //分享海报图片
    public void SharePosters(Context context, Bitmap bitmap, Isshowlistener isshowlistener) {
        if (!initapi(context)) {
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // Thumbnail width is 150 and height keeps the aspect ratio: a 1080 by 1920 bitmap gives
        // 150 * 1920 / 1080 = 266 after integer division. Multiplying before dividing keeps that
        // precision.
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, 150, 150 * bitmap.getHeight() / bitmap.getWidth(), true));
        show(context, msg, "img", isshowlistener);
    }

    private boolean initapi(Context context) {
        // The third argument asks the SDK to check the app signature; the app id comes from
        // WXEntryActivity.
        api = WXAPIFactory.createWXAPI(context, WXEntryActivity.WX_APP_ID, true);
        api.registerApp(WXEntryActivity.WX_APP_ID);
        // Registration happens before the install check, so it runs even when the method then
        // returns false.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void show(Context context, final WXMediaMessage msg, final String type, final Isshowlistener isshowlistener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_util_share, null);
        inflate.findViewById(R.id.util_share_friend).setOnClickListener(new View.OnClickListener() {//微信好友
            @Override
            public void onClick(View v) {
                // The dialog is closed before the request is sent, so it is gone when WeChat comes
                // to the front.
                alertDialog.dismiss();
                send(msg, type, SendMessageToWX.Req.WXSceneSession);
            }
        });
        inflate.findViewById(R.id.util_share_circle).setOnClickListener(new View.OnClickListener() {//朋友圈
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                send(msg, type, SendMessageToWX.Req.WXSceneTimeline);
            }
        });
        inflate.findViewById(R.id.util_share_cancel).setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Null is allowed here because showDialog passes no listener.
                if (isshowlistener != null) {
                    isshowlistener.onCancel();
                }
            }
        });
        // Built after the listeners are set; they read the field at click time, and it is assigned
        // before show, so it is never null when a button is pressed.
        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.show();
    }

    private void send(WXMediaMessage msg, String type, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Type plus current milliseconds, e.g. img followed by the time, gives each request its
        // own transaction tag.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // WXSceneSession sends to a chat, WXSceneTimeline to Moments.
        req.scene = scene;
        api.sendReq(req);
    }
}
