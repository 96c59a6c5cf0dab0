/*
 * Logs the user in by phone number and SMS code. getcode asks the server to send a code. login
 * sends the phone, the code and device details, and on success stores the returned token and
 * profile in SharedUtil. It then asks MainActivity.getUserInfo to refresh the membership data and
 * closes the screen. Both calls show server or network errors as toasts.
 */
package com.tordatia.freeckear.view.sonview.my.login;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.weixin.tool.util.SharedUtil;
import com.tordatia.freeckear.R;
import com.tordatia.freeckear.api.ApiRetrofit;
import com.tordatia.freeckear.entity.Codeentity;
import com.tordatia.freeckear.entity.Loginentity;
import com.tordatia.freeckear.view.main.activity.MainActivity;
import com.tordatia.freeckear.view.main.fragment.ReptileFragment;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 手机号验证码登录
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Read again at each button press, so the latest typed text is always sent.
     */
    private EditText loginphone, logincode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginphone = findViewById(R.id.loginphone);
        logincode = findViewById(R.id.logincode);
        findViewById(R.id.getcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getcode();
            }
        });
        findViewById(R.id.loginbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    //获取验证码
    private void getcode() {
        // Only emptiness is checked; the number's format is left to the server.
        String phone = loginphone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // The request runs on an io thread, and the callbacks come back on the main thread so they
        // can show toasts.
        ApiRetrofit.getInstance().getApiService().getcode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(LoginActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        // The server's message is shown whether or not a code was sent, so success
                        // and refusal look the same here.
                        Toast.makeText(LoginActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //登录
    private void login() {
        String phone = loginphone.getText().toString();
        String code = logincode.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // If the package lookup fails, versionName stays null and is sent as null.
        String versionName = null;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Arguments in order: phone, code, the stored appStore value, the pseudo-unique device id,
        // appStore again, package name, version name, brand, model, serial, joinType.
        ApiRetrofit.getInstance().getApiService().login(phone, code, SharedUtil.getString("appStore"),
                ReptileFragment.getPseudoUniqueID(), SharedUtil.getString("appStore"), getPackageName(),
                versionName, Build.BRAND, Build.MODEL, Build.SERIAL, getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Loginentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(LoginActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Loginentity loginentity) {
                        // Code 1 means success; for any other code the server's message is shown
                        // and the screen stays open.
                        if (loginentity.getCode() == 1) {
                            Loginentity.InfoBean info = loginentity.getInfo();
                            // The token is stored under "userID", the key other screens read to
                            // decide whether someone is logged in.
                            SharedUtil.putString("userID", info.getToken());
                            SharedUtil.putString("username", info.getUsername());
                            SharedUtil.putString("headimgurl", info.getHeadimgurl());
                            SharedUtil.putString("phonenumber", info.getPhonenumber());
                            // Started before finish(); it is static and does not need this
                            // activity to stay alive.
                            MainActivity.getUserInfo(getString(R.string.joinType));
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, loginentity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
