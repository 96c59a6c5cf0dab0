/*
 * Collects a report reason and an optional image for the item whose id arrives as the "rid" intent
 * extra, and sends both with the stored userID to the report endpoint. Tapping the image slot
 * checks the storage permission through EasyPermissions and then opens the Matisse picker. A
 * picked image is previewed and uploaded on a background thread by PutObjectSamples, and on
 * success the returned address replaces photoPath, which report sends. A denied permission leads
 * to a dialog that sends the user to system settings, and the return from there is handled in
 * onActivityResult.
 */
package com.tordatia.freeckear.view.sonview.resources;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.weixin.tool.util.SharedUtil;
import com.tordatia.freeckear.R;
import com.tordatia.freeckear.api.ApiRetrofit;
import com.tordatia.freeckear.comm.MyGlideEngine;
import com.tordatia.freeckear.entity.Codeentity;
import com.tordatia.freeckear.util.PutObjectSamples;
import com.tordatia.freeckear.util.SDCardUtil;
import com.tordatia.freeckear.util.Showbuffer;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReportActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks{
    private ImageView idjust;
    private ImageView close1;
    private EditText feeaback;
    /**
     * The one permission checked before the gallery opens; it is requested with code 1 and checked
     * again on return from the settings screen.
     */
    String[] mPermissionList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Id of the reported item, read from the intent in onCreate and sent unchanged with each
     * report.
     */
    private String rid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        Window window = getWindow();
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop the layout extends under the status bar and the window draws the bar
            // transparent; on API 19 and 20 only the translucent flag is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= 23) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        idjust = findViewById(R.id.idjust);
        idjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the permission the picker opens at once; otherwise EasyPermissions asks
                // with request code 1, and the answer reaches onPermissionsGranted or
                // onPermissionsDenied.
                if (EasyPermissions.hasPermissions(ReportActivity.this, mPermissionList)) {
                    callGallery();
                } else {
                    EasyPermissions.requestPermissions(ReportActivity.this, "需要授权才能访问相册",
                            1, mPermissionList);
                }
            }
        });
        //删除按钮
        close1 = findViewById(R.id.close1);
        close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close1.setVisibility(View.GONE);
                idjust.setImageResource(R.drawable.icon_imageadd);
                // Resetting photoPath to "x" sends the next report without the image, even if an
                // upload had already finished.
                photoPath = "x";
            }
        });
        feeaback = findViewById(R.id.feeaback);
        findViewById(R.id.submission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = feeaback.getText().toString();
                // Only the reason is required, and the report carries whatever photoPath holds at
                // the moment of the click.
                if (!TextUtils.isEmpty(reason)) {
                    report(reason, photoPath);
                } else {
                    Toast.makeText(ReportActivity.this, "请填写举报原因", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rid = getIntent().getStringExtra("rid");
    }

    private void report(String reason, String photoPath) {
        // The report carries the stored userID, the reason, rid and photoPath, and the response
        // comes back on the main thread.
        ApiRetrofit.getInstance().getApiService().report(SharedUtil.getString("userID"), reason, rid,photoPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are printed and toasted, and the form stays open.
                        System.out.println(e);
                        Toast.makeText(ReportActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        System.out.println(codeentity);
                        // The server's message is toasted for any code, but the screen closes only
                        // on code 1, so otherwise the user can edit and send again.
                        Toast.makeText(ReportActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        if (codeentity.getCode() == 1) {
                            finish();
                        }
                    }
                });
    }

    // 未选图片时为 "x"，上传成功后为图片地址
    private String photoPath = "x";

    /**
     * 调用图库
     */
    private void callGallery() {
        // Opens the picker for one JPEG, PNG or GIF, with a camera option whose file is shared
        // through the authority formed from the package name plus ".provider". The result returns
        // to onActivityResult under request code 1, the same code used for the permission request.
        Matisse.from(ReportActivity.this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new MyGlideEngine())
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, getApplicationContext().getPackageName() + ".provider"))
                .forResult(1);
    }

    /**
     * 选图及从设置页返回的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {
                // Only the first selection is used, matching maxSelectable(1), and SDCardUtil
                // turns its URI into the file path used for both the preview and the upload.
                final List<Uri> mSelected = Matisse.obtainResult(data);
                Log.d("printm", getClass().getSimpleName() + ">>>>------------->" + mSelected.get(0));
                String photoPath = SDCardUtil.getphonepath(this, mSelected.get(0));
                Log.d("printm", getClass().getSimpleName() + ">>>>----x--------->" + photoPath);
                // Memory and disk caching are off, so the preview always shows the newly picked
                // file.
                Glide.with(ReportActivity.this).load(photoPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(idjust);
                close1.setVisibility(View.VISIBLE);
                // The progress dialog stays up until the upload on the new thread reports success
                // or failure, and each callback closes it.
                Showbuffer showbuffer = new Showbuffer().showdialog(this);
                //上传图片
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new PutObjectSamples(ReportActivity.this, "YOUR_BUCKET_NAME", "sales/image/", photoPath, new PutObjectSamples.Putimage() {
                            @Override
                            public void onSuccess(String path) {
                                Log.d("print", getClass().getSimpleName() + ">>>>---上传图片成功---------->" + "下载地址" + path);
                                // The local photoPath shadows the field, so the field is reached
                                // through ReportActivity.this; a failed upload leaves the field at
                                // its earlier value.
                                ReportActivity.this.photoPath = path;
                                showbuffer.closedialog();
                            }

                            @Override
                            public void onFailure() {
                                Toast.makeText(ReportActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                showbuffer.closedialog();
                            }
                        }).asyncPutObjectFromLocalFile();
                    }
                }).start();
            }
        }
        // The settings return is checked outside the RESULT_OK block because returning from the
        // settings screen does not report RESULT_OK.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            Log.i("print", "onPermissionsDenied:------>自定义设置授权后返回APP");
            // If the permission was granted in settings the picker opens; otherwise a toast says
            // the album permission was not granted.
            if (EasyPermissions.hasPermissions(this, mPermissionList)) {
                callGallery();
            } else {
                Toast.makeText(this, "未授权读取相册权限", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 方法作用：全部授权后调用
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d("print", "打印>>>>全部授权------------->");
        // Only request code 1 opens the picker, since that is the code used when the storage
        // permission is requested.
        if (requestCode == 1) {
            callGallery();
        }
    }

    /**
     * 方法作用：拒绝授权回调
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Every denial, whatever its request code, offers the settings dialog; its return is
        // handled in onActivityResult under AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE.
        Log.d("print", getClass().getSimpleName() + ">>>>-------拒绝或者部分授权------>");
        //弹窗引导跳转到系统设置权限页面
        new AppSettingsDialog.Builder(this)
                .setTitle("温馨提示")
                .setRationale("需要获取读取相册权限，是否打开设置")
                .setPositiveButton("是")
                .setNegativeButton("不行")
                .build()
                .show();

    }

}
