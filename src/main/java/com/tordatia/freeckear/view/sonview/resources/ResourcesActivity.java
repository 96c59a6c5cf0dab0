/*
 * Lets the user write a text and attach at most one picture, then posts both to the server.
 * Picking goes through a storage-permission check, the Matisse picker and onActivityResult, which
 * previews the image and uploads it on a worker thread. The upload callback stores the returned
 * path in photoPath. The submit button reads the text and whatever photoPath holds at that moment
 * and passes both to release, whose success dialog closes the screen. A denied permission leads to
 * the system settings page, and coming back from there opens the picker if access is now granted.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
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

/**
 * Publish screen for a resource: the text is required, and at most one picture may be attached.
 * The picture is uploaded as soon as it is picked, and the path the upload returns is sent along
 * with the text.
 */
public class ResourcesActivity extends AppCompatActivity implements  EasyPermissions.PermissionCallbacks {

    /**
     * Storage read permission needed before the picker opens. The same array is checked on tap,
     * requested with code 1, and checked again after returning from settings.
     */
    String [] mPermissionList=new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private ImageView idjust,close1;
    /**
     * Holds "x" while no uploaded picture is attached. onSuccess replaces it with the returned
     * path, close1 resets it, and release sends it as it is in either case.
     */
    private  String photoPath="x";

    private EditText feeaback;
    /**
     * Kept as a field so the dialog's own button can dismiss it. It is assigned before show, so it
     * is set by the time the button can be tapped.
     */
    private AlertDialog alertDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resources);
        Window window = this.getWindow();
        // On Lollipop and later the status bar becomes transparent with content laid out beneath
        // it. On KitKat it is only made translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        idjust=findViewById(R.id.idjust);
        idjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With access already granted the picker opens at once. Otherwise the request uses
                // code 1, which onPermissionsGranted checks before opening the picker.
                if (EasyPermissions.hasPermissions(ResourcesActivity.this, mPermissionList)) {
                    callGallery();
                } else {
                    EasyPermissions.requestPermissions(ResourcesActivity.this, "需要授权才能访问相册", 1, mPermissionList);
                }
            }
        });

        close1=findViewById(R.id.close1);
        close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Undoes a pick: hides this button, restores the add icon and puts photoPath back
                // to "x", so the next submit carries no picture.
                close1.setVisibility(View.GONE);
                idjust.setImageResource(R.drawable.icon_imageadd);
                photoPath="x";

            }
        });

        feeaback=findViewById(R.id.feeaback);
        findViewById(R.id.submission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text made only of spaces counts as filled, since TextUtils.isEmpty rejects only
                // a null or zero-length string.
                String content=feeaback.getText().toString();
                if(!TextUtils.isEmpty(content)){
                    // photoPath is read at tap time. If an upload has not reported success yet,
                    // the value it held before is what gets sent.
                    release(content,photoPath);
                }else{
                    Toast.makeText(ResourcesActivity.this, "请填写描述", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Sends the stored user ID, the text and the picture path. Only code 1 shows the success
     * dialog. Other codes are just printed, errors are toasted, and the screen stays open so the
     * user can submit again.
     */
    private void release(String content,String path){
        // Network work runs on the io scheduler and results come back on the main thread, so the
        // toast and dialog can touch views directly.
        ApiRetrofit.getInstance().getApiService().release(SharedUtil.getString("userID"),content,path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(ResourcesActivity.this, "网络故障，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        System.out.println(codeentity);
                        if(codeentity.getCode()==1){
                            showdiogreleasesuccess();
                        }

                    }
                });
    }

    public void showdiogreleasesuccess() {
        View view = LayoutInflater.from(ResourcesActivity.this).inflate(R.layout.dialog_resourcessuccess, null);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭对话框
                alertDialog.dismiss();
                finish();

            }
        });
        // Back presses and outside taps do not close the dialog. Its cancel button, which also
        // finishes the activity, is the only way out.
        alertDialog = new AlertDialog.Builder(ResourcesActivity.this,R.style.TransparentDialog).setView(view).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }




    private void callGallery() {

        // Opens the picker for a single JPEG, PNG or GIF, with a camera option whose photos are
        // shared through the FileProvider authority built from the package name plus ".provider".
        // The choice returns to onActivityResult with request code 1.
        Matisse.from(ResourcesActivity.this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new MyGlideEngine())
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, getApplicationContext().getPackageName() + ".provider"))
                .forResult(1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick with request code 1 is handled here. With maxSelectable 1 the
        // list holds a single Uri, read as element 0.
        if (resultCode == RESULT_OK && data != null && requestCode==1) {
            final List<Uri> result = Matisse.obtainResult(data);
            Log.d("printm", getClass().getSimpleName()+">>>>------------->"+result.get(0));
            // The Uri is turned into a file path, which both the preview and the upload use.
            final String photoPaths = SDCardUtil.getphonepath(this,result.get(0));
            Log.d("printm", getClass().getSimpleName()+">>>>----x--------->"+photoPaths);
            // Caching is off in memory and on disk, so each pick is decoded from its file anew.
            Glide.with(this)
                    .load(photoPaths)
                    .skipMemoryCache(true)//不把图片缓存在内存里
                    .diskCacheStrategy(DiskCacheStrategy.NONE)//不把图片缓存在磁盘里
                    .into(idjust);
            close1.setVisibility(View.VISIBLE);

            // A waiting dialog stays up until either upload callback closes it.
            final  Showbuffer showbuffer=new Showbuffer().showdialog(this);

            // The upload starts on a new thread so this method returns at once. The preview and
            // the close button stay shown whatever the upload's outcome.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new PutObjectSamples(ResourcesActivity.this,"YOUR_BUCKET_NAME","sales/image/", photoPaths, new PutObjectSamples.Putimage() {
                        @Override
                        public void onSuccess(String path) {
                            Log.d("print", getClass().getSimpleName()+">>>>---上传图片成功---------->下载地址"+path);
                            photoPath=path;
                            showbuffer.closedialog();
                        }

                        @Override
                        public void onFailure() {
                            Toast.makeText(ResourcesActivity.this,"上传失败",Toast.LENGTH_SHORT).show();
                            showbuffer.closedialog();
                        }
                    }).asyncPutObjectFromLocalFile();
                }
            }).start();


        }

        // 从系统设置页返回
        if(requestCode==AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE){
            // This branch runs when the user comes back from the settings page opened in
            // onPermissionsDenied. Permission is checked again because the user may not have
            // changed it.
            Log.i("print", "onPermissionsDenied:" + "------>自定义设置授权后返回APP");
            if (EasyPermissions.hasPermissions(this, mPermissionList)) {
                callGallery();
            } else {
                Toast.makeText(this,"未授权读取相册权限",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions, int[] grantResults) {
        // Forwarding lets EasyPermissions sort the results and call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //将权限请求结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //如果授权就会进入这里面
    @Override
    public void onPermissionsGranted(int requestCode,  List<String> perms) {
        Log.d("print", "打印>>>>全部授权------------->");
        // Only code 1, the gallery request made on tap, opens the picker.
        if(requestCode==1){
            callGallery();
        }
    }

    //如果权限拒绝就会进入这一步操作
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d("print", getClass().getSimpleName()+">>>>-------拒绝或者部分授权------>");
        // Any denial, including a partial one, offers to open the app settings. The return from
        // there arrives in onActivityResult with DEFAULT_SETTINGS_REQ_CODE.
        new AppSettingsDialog.Builder(this)
                .setTitle("温馨提示")
                .setRationale("需要获取读取相册权限，是否打开设置")
                .setPositiveButton("是")
                .setNegativeButton("不行")
                .build()
                .show();
    }
}
