/*
 * Shows a good-review reward screen: a banner image loaded from the server, three instruction
 * lines with highlighted key phrases, a button that opens the device's app market at this app's
 * listing, and a button that lets the user pick one screenshot. Picking first checks the storage
 * read permission. Once the permission is held, Matisse returns the chosen image to
 * onActivityResult, which resolves a file path and uploads it on a background thread. On success
 * it posts the uploaded address with the stored user ID to the server. Request code 1 is shared by
 * the permission request and the picker result, and returning from system settings re-runs the
 * same permission check.
 */
package com.tordatia.freeckear.view.sonview.my;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.weixin.tool.util.SharedUtil;
import com.tordatia.freeckear.R;
import com.tordatia.freeckear.api.ApiRetrofit;
import com.tordatia.freeckear.comm.MyGlideEngine;
import com.tordatia.freeckear.entity.Codeentity;
import com.tordatia.freeckear.entity.Imageentity;
import com.tordatia.freeckear.util.PutObjectSamples;
import com.tordatia.freeckear.util.SDCardUtil;
import com.tordatia.freeckear.util.Showbuffer;
import com.tordatia.freeckear.weight.CountdownView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 好评 activity
 */

public class PraiseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    private CountdownView countdownView;
    /**
     * Target for the banner image; getimage loads into it only when the server replies with code
     * 1.
     */
    private ImageView praisebanner;

    /**
     * Storage read access is the only permission asked for; the same array is checked before
     * opening the picker, requested with code 1, and checked again on return from system settings.
     */
    String[] mPermissionList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        countdownView = findViewById(R.id.banertime);
        countdownView.setlongtimes();


        findViewById(R.id.gotopraise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market scheme with this app's package name opens its listing in whatever
                    // store app handles it; if none is installed, startActivity throws, so the
                    // success toast is skipped and the catch shows the no-market toast instead.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    Toast.makeText(PraiseActivity.this, "正在打开应用市场", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(PraiseActivity.this, "您的手机上没有安装Android应用市场", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
        });
        findViewById(R.id.uploadimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With the permission held the picker opens at once; otherwise EasyPermissions
                // asks with request code 1, and the answer comes back through
                // onRequestPermissionsResult to onPermissionsGranted or onPermissionsDenied.
                if (EasyPermissions.hasPermissions(PraiseActivity.this, mPermissionList)) {
                    callGallery();
                } else {//没有权限申请权限
                    EasyPermissions.requestPermissions(PraiseActivity.this, "需要授权才能访问相册", 1, mPermissionList);
                }

            }
        });


        TextView textView1 = findViewById(R.id.text1);
        //创建一个 SpannableStringBuilder对象
        SpannableStringBuilder spannableString1 = new SpannableStringBuilder();
        spannableString1.append("1、点击“前往好评”前往应用商店好评并截图;");
        //为关键字设置字体颜色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FFF15E3C"));
        // Positions 4 to 10, end exclusive, cover the quoted phrase “前往好评” with both quote marks:
        // index 4 is the opening quote and index 9 the closing one.
        spannableString1.setSpan(redSpan, 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //监听
        textView1.setMovementMethod(LinkMovementMethod.getInstance());
        textView1.setText(spannableString1);

        TextView textView2 = findViewById(R.id.text2);
        //创建一个 SpannableStringBuilder对象
        SpannableStringBuilder spannableString2 = new SpannableStringBuilder();
        // The same redSpan object is reused on this separate text; positions 4 to 12 cover
        // “上传好评截图”, with the six characters at 5 through 10 and the closing quote at 11.
        spannableString2.append("2、点击“上传好评截图”反馈您的截图，客服将您赠送会员");
        //为关键字设置字体颜色
        spannableString2.setSpan(redSpan, 4, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //监听
        textView2.setMovementMethod(LinkMovementMethod.getInstance());
        textView2.setText(spannableString2);

        TextView textView3 = findViewById(R.id.text3);
        //创建一个 SpannableStringBuilder对象
        SpannableStringBuilder spannableString3 = new SpannableStringBuilder();
        // Two phrases are highlighted in this line: 16 to 20 covers “我的” and 22 to 28 covers
        // “联系客服”, each including its quote marks.
        spannableString3.append("3、如果您急需获取会员天数，前往“我的”点击“联系客服”添加客服微信，我们将尽快为您赠送会员");
        //为关键字设置字体颜色
        spannableString3.setSpan(redSpan, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //监听
        textView3.setMovementMethod(LinkMovementMethod.getInstance());
        textView3.setText(spannableString3);

        // A second span object is needed because calling setSpan again with redSpan on the same
        // text would move its range instead of adding one; the text is then set again so the view
        // shows both highlighted phrases.
        ForegroundColorSpan redSpan4 = new ForegroundColorSpan(Color.parseColor("#FFF15E3C"));
        spannableString3.setSpan(redSpan4, 22, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //监听
        textView3.setMovementMethod(LinkMovementMethod.getInstance());
        textView3.setText(spannableString3);
        praisebanner = findViewById(R.id.praisebanner);
        // praisebanner must be assigned before this call, because the response handler loads the
        // image into it.
        getimage();
    }


    private void getimage() {


        // The request runs on the IO scheduler and its reply is handled on the main thread, where
        // Glide and the view are used; a reply whose code is not 1 leaves the banner as the layout
        // set it, and errors are only printed.
        ApiRetrofit.getInstance().getApiService()
                .getimage().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Imageentity>() {


                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);

                    }


                    @Override
                    public void onNext(Imageentity imageentity) {
                        System.out.println(imageentity);
                        if (imageentity.getCode() == 1) {
                            Glide.with(PraiseActivity.this).load(imageentity.getInfo().getImgurl()).into(praisebanner);
                        }


                    }


                });
    }

    /**
     * 打开相册
     */
    private void callGallery() {

        // Limits the pick to one JPEG, PNG or GIF image; the choice comes back to onActivityResult
        // under request code 1, the same value the permission request uses.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))//只显示 JPEG、PNG、GIF 图片
                .countable(true)//true:选中后显示数字;false:选中后显示对号
                .maxSelectable(1)//可以选择的最大数目
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))//图片显示表格的大小
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//图像选择和预览活动所需的方向
                .thumbnailScale(0.85f)//缩放比例
                .theme(R.style.Matisse_Zhihu)//主题  暗色主题 R.style.Matisse_Dracula
                .imageEngine(new MyGlideEngine())//图片加载方式，Glide4需要自定义实现
                .captureStrategy(new CaptureStrategy(true, getApplicationContext().getPackageName() + ".provider"))//参数1 true表示拍照存储在共有目录，false表示存储在私有目录；参数2与 AndroidManifest中authorities值相同，用于适配7.0系统 必须设置
                .forResult(1);//请求码

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity as the callbacks object.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, PraiseActivity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        //权限允许
        Log.d("print", "打印>>>>全部授权------------->");
        // Only request code 1, the gallery request, leads to an action; any other granted code is
        // just logged.
        switch (requestCode) {
            case 1:
                //调用相册
                callGallery();
                break;
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        //权限拒绝
        Log.d("print", this.getClass().getSimpleName() + ">>>>-------拒绝或者部分授权------>");
        // The dialog offers to open this app's system settings; on return, onActivityResult
        // receives AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE and checks the permission again.
        new AppSettingsDialog.Builder(PraiseActivity.this).setTitle("温馨提示").setRationale("需要获取读取手机存储，是否打开设置").setPositiveButton("是").setNegativeButton("不行").build().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //RESULT_OK=-1   RESULT_CANCELED=0
        if (resultCode == RESULT_OK && data != null) {
            // Only a successful result with data gets here, so cancelling the picker uploads
            // nothing.
            switch (requestCode) {
                case 1:
                    //选择图片
                    List<Uri> mSelected = Matisse.obtainResult(data);
                    // maxSelectable(1) in callGallery caps the list at one entry, and index 0 is
                    // taken as the chosen image.
                    Log.d("printm", this.getClass().getSimpleName() + ">>>>------------->" + mSelected.get(0));
                    // The content URI is turned into a file path because the upload below is given
                    // a local path, not a URI.
                    String
                            photoPaths = SDCardUtil.getphonepath(PraiseActivity.this, mSelected.get(0));

                    Log.d("printm", this.getClass().getSimpleName() + ">>>>----x--------->" + photoPaths);
                    // The progress dialog opened here is closed by whichever upload callback
                    // fires, success or failure.
                    Showbuffer showbuffer = new Showbuffer().showdialog(PraiseActivity.this);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            new PutObjectSamples(PraiseActivity.this, "app-76838", "sales/image/", photoPaths, new PutObjectSamples.Putimage() {
                                @Override
                                public void onSuccess(String putimage) {
                                    Log.d("print", this.getClass().getSimpleName() + ">>>>---上传图片成功---------->下载地址" + putimage);
                                    //发送将图片地址发送给后台
                                    showbuffer.closedialog();
                                    // Only the address returned by a successful upload is
                                    // reported, so a failed upload never reaches
                                    // addGoodReputation.
                                    addGoodReputation(putimage);
                                }

                                @Override
                                public void onFailure() {
                                    showbuffer.closedialog();
                                }
                            }).asyncPutObjectFromLocalFile();
                        }
                    }).start();

                    break;

            }
        }
        //从系统设置页返回
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // This check sits outside the RESULT_OK branch, so it runs whatever result code the
            // settings screen returns.
            Log.i("print", "onPermissionsDenied:------>" + "自定义设置授权后返回APP");
            if (EasyPermissions.hasPermissions(this, mPermissionList)) {
                //已经打开权限
                callGallery();
            } else {
                //没有打开相关权限
                Toast.makeText(this, "未授权读取相册权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the uploaded image address with the user ID read from SharedUtil; the server's message
     * is shown as a toast whatever code it carries, and network errors are only printed.
     */
    private void addGoodReputation(String putimage) {
        ApiRetrofit.getInstance().getApiService()
                .addGoodReputation(SharedUtil.getString("userID"), putimage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        System.out.println(e);
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        System.out.println(codeentity);
                        Toast.makeText(PraiseActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();


                    }
                });
    }

}
