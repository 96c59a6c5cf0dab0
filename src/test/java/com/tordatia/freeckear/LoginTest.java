/*
 * Drives the login screen and the file upload helper against the shared stub server. typeAndClick
 * fills the phone and code fields and taps a button. Server replies arrive asynchronously, so each
 * test waits with TestServer.idleUntil on a visible outcome before asserting: a code recorded by
 * the server, a stored preference, a toast or an upload callback. Login results are read back from
 * SharedUtil preferences and from the server's user record for the stored token.
 */
package com.tordatia.freeckear;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.tordatia.freeckear.util.PutObjectSamples;
import com.tordatia.freeckear.view.main.activity.MainActivity;
import com.tordatia.freeckear.view.sonview.my.login.LoginActivity;
import com.weixin.tool.util.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The shared stub server records sent codes and registered users for the tests to query.
     */
    private final StubServer server = TestServer.get();

    /**
     * Both fields are set before every click, so each tap reads exactly the given phone and code.
     */
    private LoginActivity typeAndClick(LoginActivity activity, String phone, String code, int button) {
        ((EditText) activity.findViewById(R.id.loginphone)).setText(phone);
        ((EditText) activity.findViewById(R.id.logincode)).setText(code);
        activity.findViewById(button).performClick();
        return activity;
    }

    @Test
    public void loginWithSentCodeStoresTokenAndMemberCard() {
        // MainActivity is created first so it is alive when login refreshes the home member card,
        // which is read at the end.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeAndClick(login, "13800000001", "", R.id.getcode);
        // lastCode stays null until the server has recorded a code for this phone, so the login
        // below uses the code actually sent.
        TestServer.idleUntil(() -> server.lastCode("13800000001") != null);
        typeAndClick(login, "13800000001", server.lastCode("13800000001"), R.id.loginbutton);
        // Waits until membershipduetime is stored, which the assertions below take as the end of
        // the login flow.
        TestServer.idleUntil(() -> SharedUtil.getString("membershipduetime") != null);

        assertTrue(login.isFinishing());
        // userID holds the token, and the server maps it back to a user whose phone must match.
        String token = SharedUtil.getString("userID");
        assertEquals("13800000001", server.user(token).phone);
        assertEquals("13800000001", SharedUtil.getString("phonenumber"));
        assertFalse(SharedUtil.getBoolean("ismember"));
        assertEquals(0, SharedUtil.getInt("memberstate"));
        assertTrue(SharedUtil.getBoolean("Discount"));
        assertEquals("0", SharedUtil.getString("Invitationnumber"));
        assertNotNull(SharedUtil.getString("InvitationUrl"));
        // FirstEvent("ReptileFragment") refreshed the home member card
        assertEquals("您当前暂未开通会员", ((TextView) main.findViewById(R.id.memberdatenumber)).getText().toString());
    }

    @Test
    public void emptyPhoneOrCodeAndWrongCodeAreRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With an empty phone, both buttons refuse before looking at the code; with a phone but no
        // code, login asks for the code.
        typeAndClick(login, "", "1234", R.id.loginbutton);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        typeAndClick(login, "", "", R.id.getcode);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        typeAndClick(login, "13800000002", "", R.id.loginbutton);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Clearing toasts lets the wait below see only the toast that follows the server's reply
        // to the wrong code.
        ShadowToast.reset();
        typeAndClick(login, "13800000002", "0000", R.id.loginbutton);
        TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertNull(SharedUtil.getString("userID"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void uploadGivesUrlServingSameBytes() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "upload.png");
        // Seven arbitrary bytes are written to the cache directory so the download can be compared
        // byte for byte.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(file.toPath(), bytes);
        AtomicReference<String> url = new AtomicReference<>();
        new PutObjectSamples(RuntimeEnvironment.getApplication(), "bucket", "report/", file.getPath(), new PutObjectSamples.Putimage() {
            @Override
            public void onSuccess(String u) {
                url.set(u);
            }

            @Override
            public void onFailure() {
                url.set("failed");
            }
        }).asyncPutObjectFromLocalFile();
        // Waits for either callback; a "failed" value is not a valid URL, so opening it throws and
        // the test fails.
        TestServer.idleUntil(() -> url.get() != null);
        try (InputStream in = new URL(url.get()).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
