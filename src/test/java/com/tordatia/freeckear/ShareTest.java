/*
 * Tests the invitation-reward screen and the praise screen against the StubServer. login() drives
 * the real LoginActivity: it requests a code, reads it back from the server, submits it and
 * returns the stored token. The tests then change server or SharedUtil state and check the tier
 * views, toasts, started intents and server-recorded rows. Async answers are awaited with
 * TestServer.idleUntil, which runs the main looper between polls.
 */
package com.tordatia.freeckear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordatia.freeckear.view.main.activity.MainActivity;
import com.tordatia.freeckear.view.sonview.my.PraiseActivity;
import com.tordatia.freeckear.view.sonview.my.SharecourtesyActivity;
import com.tordatia.freeckear.view.sonview.my.invitation.InvitationPosterActivity;
import com.tordatia.freeckear.view.sonview.my.login.LoginActivity;
import com.weixin.tool.util.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final StubServer server = TestServer.get();

    private String login() {
        // Builds an 11-digit number from the last eight digits of nanoTime, zero padded, so
        // repeated calls rarely reuse a phone. For example, a nanoTime ending in 00012345 gives
        // "13900012345".
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.loginphone)).setText(phone);
        a.findViewById(R.id.getcode).performClick();
        // The code request runs asynchronously, so this waits until the server has recorded a code
        // for this phone before typing it in.
        TestServer.idleUntil(() -> server.lastCode(phone) != null);
        ((EditText) a.findViewById(R.id.logincode)).setText(server.lastCode(phone));
        a.findViewById(R.id.loginbutton).performClick();
        // Invitationnumber is written only after the login answer and the user info arrive, so it
        // marks the end of the login flow.
        TestServer.idleUntil(() -> SharedUtil.getString("Invitationnumber") != null);
        // userID holds the login token; callers pass it to server.user(...) and compare it with
        // the token on uploaded rows.
        return SharedUtil.getString("userID");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A null count means the tier should be claimed: the done view is visible, selected and reads
     * 已领取, and the counter is gone. Otherwise the done view is gone and unselected with 未完成, and
     * the counter shows the given text, such as "（2/10）".
     */
    private static void assertTier(Activity a, int done, int counter, String count) {
        boolean claimed = count == null;
        assertEquals(claimed ? View.VISIBLE : View.GONE, a.findViewById(done).getVisibility());
        assertEquals(claimed, a.findViewById(done).isSelected());
        assertEquals(claimed ? "已领取" : "未完成", text(a, done));
        assertEquals(claimed ? View.GONE : View.VISIBLE, a.findViewById(counter).getVisibility());
        if (!claimed) assertEquals(count, text(a, counter));
    }

    @Test
    public void sharecourtesyShowsInvitedCountFromServerAndOpensPosterAndShare() {
        String token = login();
        // Raises the count on the server side only; the app learns it through the next user-info
        // fetch.
        server.user(token).invited = 2;
        MainActivity.getUserInfo(RuntimeEnvironment.getApplication().getString(R.string.joinType));
        // getUserInfo answers asynchronously, so the screen is built only after the new count is
        // stored.
        TestServer.idleUntil(() -> "2".equals(SharedUtil.getString("Invitationnumber")));

        SharecourtesyActivity a = Robolectric.buildActivity(SharecourtesyActivity.class).setup().get();
        // With two invitations, the first tier (target 2, as the "（1/2）" case below shows) is
        // claimed and the second still counts toward 10.
        assertTier(a, R.id.sharesharetasknumbergroup, R.id.sharetasknumber, null);
        assertTier(a, R.id.sharesharetasknumbergroups, R.id.sharetasknumbers, "（2/10）");
        a.findViewById(R.id.invitationcposter).performClick();
        assertEquals(InvitationPosterActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.sharegroups).performClick();
        // No WeChat package is installed in this sandbox, so the share tap ends in the
        // not-installed toast.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tiersFollowStoredCountAndLinksNeedLoginAndUrl() {
        // Each case gives the stored count, the first tier's expected counter and the second
        // tier's, with null meaning claimed. "1" leaves both open, "2" claims the first only, and
        // "10" claims both.
        String[][] cases = {{"1", "（1/2）", "（1/10）"}, {"2", null, "（2/10）"}, {"10", null, null}};
        for (String[] c : cases) {
            SharedUtil.putString("Invitationnumber", c[0]);
            Activity a = Robolectric.buildActivity(SharecourtesyActivity.class).setup().get();
            assertTier(a, R.id.sharesharetasknumbergroup, R.id.sharetasknumber, c[1]);
            assertTier(a, R.id.sharesharetasknumbergroups, R.id.sharetasknumbers, c[2]);
        }
        // A token is stored without running the login flow, and the share tap answers with the
        // fetching-link toast rather than a share attempt.
        SharedUtil.putString("userID", "token");
        Activity a = Robolectric.buildActivity(SharecourtesyActivity.class).setup().get();
        a.findViewById(R.id.sharegroups).performClick();
        assertEquals("正在获取邀请链接", ShadowToast.getTextOfLatestToast());

        SharedUtil.putString("userID", null);
        // With no token, both the poster link and the share link send the user to LoginActivity
        // and finish this screen; each link gets a fresh activity.
        for (int id : new int[]{R.id.invitationcposter, R.id.sharegroups}) {
            a = Robolectric.buildActivity(SharecourtesyActivity.class).setup().get();
            a.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void praiseCountsToMidnightShowsBannerOpensStoreAndUploadsScreenshot() throws Exception {
        String token = login();
        Application app = RuntimeEnvironment.getApplication();
        // Grants storage read up front, so the image pick below starts directly rather than asking
        // for permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PraiseActivity a = Robolectric.buildActivity(PraiseActivity.class).setup().get();

        Calendar c = Calendar.getInstance();
        // The countdown hour is 23 minus the current hour, zero padded; at 14:xx it reads "09".
        assertEquals(String.format("%02d", 23 - c.get(Calendar.HOUR_OF_DAY)), text(a, R.id.hourid));
        ImageView banner = a.findViewById(R.id.praisebanner);
        // The banner image is loaded over the network, so this waits for a drawable to be set.
        TestServer.idleUntil(() -> banner.getDrawable() != null);

        a.findViewById(R.id.gotopraise).performClick();
        assertEquals("market://details?id=com.tordatia.freeckear", shadowOf(a).getNextStartedActivity().getDataString());
        assertEquals("正在打开应用市场", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.uploadimage).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Writes a file that starts with the PNG signature bytes, named with the token, as the
        // picked screenshot.
        File shot = new File(app.getCacheDir(), "praise" + token + ".png");
        Files.write(shot.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // Feeds the file URI back as the result of the GET_CONTENT pick, which starts the upload
        // and the praise submission.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        TestServer.idleUntil(() -> "提交成功，审核通过后赠送会员".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> row = server.praises.get(server.praises.size() - 1);
        assertEquals(token, row.get("token"));
        // The stored image URL is the storage base URL plus "app-76838/sales/image/" plus the
        // uploaded file name.
        assertEquals(server.url() + "app-76838/sales/image/" + shot.getName(), row.get("imgUrl"));

        // With checkActivities on, Robolectric fails starts that no installed activity resolves,
        // so the market intent now ends in the no-market toast.
        shadowOf(app).checkActivities(true);
        a.findViewById(R.id.gotopraise).performClick();
        assertEquals("您的手机上没有安装Android应用市场", ShadowToast.getTextOfLatestToast());
    }
}
