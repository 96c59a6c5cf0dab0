/*
 * Robolectric tests for the home flow. MainActivity and the "reptile" fragment are driven against
 * a stub HTTP server from TestServer. Helpers log a phone in, set its membership on the server,
 * wait for async refreshes with TestServer.idleUntil, and read the texts, dialogs, toasts and
 * started intents that result. Each test checks one gate or display rule on the path from home
 * screen to WeChat.
 */
package com.tordatia.freeckear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.tordatia.freeckear.api.ApiRetrofit;
import com.tordatia.freeckear.api.ApiService;
import com.tordatia.freeckear.entity.FirstEvent;
import com.tordatia.freeckear.view.accessibility.senior.SelectnofriendnameActivity;
import com.tordatia.freeckear.view.accessibility.senior.WechatNoFriendActivity;
import com.tordatia.freeckear.view.accessibility.wechatphonetutil.FloatingButtonService;
import com.tordatia.freeckear.view.main.activity.MainActivity;
import com.tordatia.freeckear.view.main.activity.WebviewActivity;
import com.tordatia.freeckear.view.main.fragment.ReptileFragment;
import com.tordatia.freeckear.view.sonview.my.login.LoginActivity;
import com.tordatia.freeckear.view.sonview.my.member.MemberActivity;
import com.weixin.tool.util.Constant;
import com.weixin.tool.util.SharedUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Shared stub server; tests set membership and read logged behaviors through it.
     */
    private final StubServer server = TestServer.get();
    private MainActivity main;

    /** Logs a new phone in on the stand-in (state > 0: member of that state until now + dueMs); the token is stored as userID. */
    static String login(StubServer server, String phone, int state, long dueMs) {
        // Runs the real getcode and login calls blocking, so the token exists before the activity
        // is built.
        ApiService api = ApiRetrofit.getInstance().getApiService();
        api.getcode(phone).toBlocking().first();
        // The code comes from the server's record for that phone; every device field is null and
        // joinType is "freeckear".
        String token = api.login(phone, server.lastCode(phone), null, null, null, null, null, null, null, null, "freeckear")
                .toBlocking().first().getInfo().getToken();
        // State 0 leaves the account a non-member; state 1 and 2 are used below for trial and full
        // members.
        if (state > 0) server.setMember(token, state, due(dueMs));
        SharedUtil.putString("userID", token);
        return token;
    }

    /**
     * Same pattern as "membershipduetime", e.g. 36 hours ahead gives a time a day and a half from
     * now.
     */
    static String due(long fromNowMs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(new Date().getTime() + fromNowMs));
    }

    private ReptileFragment home() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String token = SharedUtil.getString("userID");
        // The home screen fetches member info only for a known token, so the test waits until the
        // due time has been stored; otherwise there is nothing to wait for.
        if (token != null && server.user(token) != null) {
            TestServer.idleUntil(() -> SharedUtil.getString("membershipduetime") != null);
        }
        return (ReptileFragment) main.getSupportFragmentManager().findFragmentByTag("reptile");
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the next started activity, so a second call gives the one after; null means nothing
     * was started.
     */
    private Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    private String startedClass() {
        return started().getComponent().getClassName();
    }

    private String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /**
     * The count goes into the fabulousnumber field; the click on groupnamelist is what starts
     * detection.
     */
    private void startWith(String count) {
        ((EditText) main.findViewById(R.id.fabulousnumber)).setText(count);
        main.findViewById(R.id.groupnamelist).performClick();
    }

    /**
     * Registers a launcher activity for com.tencent.mm so the app can resolve and start WeChat
     * under Robolectric.
     */
    private void installWechat() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.tencent.mm";
        info.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm"), info);
    }

    /**
     * Each mode button loads its own stored count: 4 for the first mode, 7 after gb2, and a fixed
     * 1 after gb3. After gb3 the instructions button opens nothing.
     */
    @Test
    public void modesShowInstructionsStoredCountsAndHelpPage() {
        // The two keys differ by one letter; the first feeds the default mode and the second feeds
        // gb2.
        SharedUtil.putInt("detectfriendsssize", 4);
        SharedUtil.putInt("detectfriendssize", 7);
        home();
        assertEquals("4", text(R.id.fabulousnumber));
        main.findViewById(R.id.instructions).performClick();
        Intent help = started();
        assertEquals(WebviewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("https://help.example/procedure/procedure01.html", help.getStringExtra("url"));
        main.findViewById(R.id.gb2).performClick();
        assertEquals("7", text(R.id.fabulousnumber));
        assertTrue(text(R.id.instructionstext).startsWith("小概率打扰部分好友"));
        main.findViewById(R.id.gb3).performClick();
        assertEquals("1", text(R.id.fabulousnumber));
        assertEquals("批量向好友群发一条检测僵尸粉的消息", text(R.id.instructionstext));
        main.findViewById(R.id.instructions).performClick();
        assertNull(started());
    }

    /**
     * With no stored names the button only toasts. After names are stored and gb2 refreshes the
     * view, its label shows the count and it opens the list with type "NoFriend".
     */
    @Test
    public void zombieFanListOpensOnlyWithStoredNames() {
        home();
        main.findViewById(R.id.looknofriendname).performClick();
        assertEquals("先检测僵尸粉", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        SharedUtil.putString("nofriendnamelist", "{\"list\":[\"张三\",\"李四\"]}");
        main.findViewById(R.id.gb2).performClick();
        assertEquals("僵尸粉名单(2)", text(R.id.looknofriendname));
        main.findViewById(R.id.looknofriendname).performClick();
        Intent list = started();
        assertEquals(SelectnofriendnameActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("NoFriend", list.getStringExtra("type"));
    }

    /**
     * A full member (state 2, 30 days left) with WeChat installed and overlay allowed: count "5"
     * gives powder 4. WeChat is then launched and the floating button service started.
     */
    @Test
    public void memberStartsDetectionInWechatWithFloatingButton() {
        login(server, "13700000001", 2, 30 * 86400000L);
        home();
        installWechat();
        ShadowSettings.setCanDrawOverlays(true);
        startWith("5");
        assertEquals(4, Constant.powder);
        assertEquals(37, Constant.flagstart);
        assertEquals("com.tencent.mm", started().getComponent().getPackageName());
        assertEquals(FloatingButtonService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Gates in order. No login opens LoginActivity; denied overlay opens system settings and
     * leaves powder at 99. Then a non-member gets the promo dialog for each count.
     */
    @Test
    public void loginAndOverlayGatesThenCountFloorAndNonMemberGate() {
        home();
        startWith("5");
        assertEquals(LoginActivity.class.getName(), startedClass());
        assertEquals("请登录后在进行操作", ShadowToast.getTextOfLatestToast());
        login(server, "13700000002", 0, 0);
        Constant.powder = 99;
        ShadowSettings.setCanDrawOverlays(false);
        startWith("5");
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started().getAction());
        assertEquals(99, Constant.powder);
        ShadowSettings.setCanDrawOverlays(true);
        // Count floor: "" and "1" both give powder 0, and "5" gives 4.
        String[][] floor = {{"", "0"}, {"1", "0"}, {"5", "4"}};
        for (String[] c : floor) {
            startWith(c[0]);
            assertEquals(c[1], "" + Constant.powder);
            assertEquals("无打扰检测清理僵尸粉\n打造优质好友列表", dialogText(R.id.util_free_msg));
        }
        // Each non-member attempt stops at the dialog, so no activity was started.
        assertNull(started());
    }

    /**
     * Trial member (state 1). Count "1" shows the "即将完成" dialog. In gb2 mode with 7 uses left,
     * count "3" shows "7/20", and cancel goes on to WeChat. With 0 left it shows "体验结束" and starts
     * nothing.
     */
    @Test
    public void trialMemberGatesShowCountOutOfTwentyThenEnd() {
        login(server, "13700000003", 1, 86400000L);
        home();
        installWechat();
        ShadowSettings.setCanDrawOverlays(true);
        startWith("1");
        assertEquals("即将完成", dialogText(R.id.util_free_title));
        main.findViewById(R.id.gb2).performClick();
        SharedUtil.putInt("nofriend", 7);
        startWith("3");
        assertEquals(11, Constant.flagstart);
        assertEquals("7/20", dialogText(R.id.util_free_count));
        assertNull(started());
        // Closing the dialog through cancel continues the start, so WeChat and the service are
        // launched only after this click.
        ShadowDialog.getLatestDialog().findViewById(R.id.util_free_cancel).performClick();
        assertEquals("com.tencent.mm", started().getComponent().getPackageName());
        assertEquals(FloatingButtonService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        SharedUtil.putInt("nofriend", 0);
        startWith("3");
        assertEquals("体验结束", dialogText(R.id.util_free_title));
        assertNull(started());
    }

    /**
     * The member card follows each refresh. Not a member, then due in 36 h shows 2 days, 1 h shows
     * 1 day, and −1 h shows expired. Logging out shows not logged in.
     */
    @Test
    public void memberCardFollowsStandInStateOnEachRefresh() {
        String token = login(server, "13700000004", 0, 0);
        home();
        assertEquals("您当前暂未开通会员", text(R.id.memberdatenumber));
        assertEquals("立即开通", text(R.id.oppenmember));
        long hour = 3600000L;
        // The table's numbers show that any part-day left counts as a whole day: 36 h → 2 days, 1
        // h → 1 day.
        Object[][] cases = {{36 * hour, "会员时长：2天", "充值会员"}, {hour, "会员时长：1天", "充值会员"}, {-hour, "会员已到期", "立即续费"}};
        for (Object[] c : cases) {
            String due = due((Long) c[0]);
            server.setMember(token, 2, due);
            MainActivity.getUserInfo("freeckear");
            // Waiting for this exact due string makes sure this case's refresh has landed before
            // the card is read.
            TestServer.idleUntil(() -> due.equals(SharedUtil.getString("membershipduetime")));
            assertEquals(c[1], text(R.id.memberdatenumber));
            assertEquals(c[2], text(R.id.oppenmember));
        }
        SharedUtil.putString("userID", null);
        // The refresh event is posted by hand because clearing userID alone triggers nothing.
        EventBus.getDefault().post(new FirstEvent("ReptileFragment"));
        assertEquals("您当前暂未登录", text(R.id.memberdatenumber));
        assertEquals(-1, SharedUtil.getInt("memberstate"));
    }

    /**
     * The banner has 2 pages. Its first page and the card button open MemberActivity while a
     * network is present. Without a network each click toasts "请检查网络", two toasts in all, and
     * nothing opens.
     */
    @Test
    public void bannerAndCardOpenMemberPageOnlyWithNetwork() {
        home();
        ViewPager pager = ((ConvenientBanner<?>) main.findViewById(R.id.convenientBanner)).getViewPager();
        TestServer.idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        assertEquals(MemberActivity.class.getName(), startedClass());
        main.findViewById(R.id.oppenmember).performClick();
        assertEquals(MemberActivity.class.getName(), startedClass());
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pager.getChildAt(0).performClick();
        main.findViewById(R.id.oppenmember).performClick();
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(started());
    }

    /**
     * For a member, addAPPBehavior first records one behavior on the server carrying the token and
     * page name, and then opens WechatNoFriendActivity.
     */
    @Test
    public void behaviorIsLoggedThenFeaturePageOpens() {
        String token = login(server, "13700000005", 2, 86400000L);
        ReptileFragment home = home();
        int logged = server.behaviors.size();
        home.addAPPBehavior("首页", "高效检测", 20);
        // peek is used so the started activity is not consumed before startedClass reads it.
        TestServer.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(WechatNoFriendActivity.class.getName(), startedClass());
        assertEquals(logged + 1, server.behaviors.size());
        assertEquals(token, server.behaviors.get(logged).get("token"));
        assertEquals("高效检测", server.behaviors.get(logged).get("pageBehavior"));
    }

    /**
     * A token the server does not know ("x") clears the four login keys and opens LoginActivity. A
     * non-member with 1 free use left sees "1/1"; with 0 left sees "免费使用已结束" and nothing starts.
     */
    @Test
    public void behaviorReloginClearsKeysAndNonMemberGetsFreeUseCounter() {
        ReptileFragment home = home();
        for (String key : new String[]{"userID", "headimgurl", "username", "phonenumber"}) SharedUtil.putString(key, "x");
        home.addAPPBehavior("首页", "清理", 15);
        TestServer.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), startedClass());
        for (String key : new String[]{"userID", "headimgurl", "username", "phonenumber"}) assertNull(SharedUtil.getString(key));

        login(server, "13700000006", 0, 0);
        SharedUtil.putInt("clearmesss", 1);
        home().addAPPBehavior("首页", "清理", 15);
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("1/1", dialogText(R.id.util_free_count));
        Dialog first = ShadowDialog.getLatestDialog();
        SharedUtil.putInt("clearmesss", 0);
        home().addAPPBehavior("首页", "清理", 15);
        // Waits for a new dialog object, since the earlier one is still the latest until the
        // second call shows its own.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != first);
        assertEquals("免费使用已结束", dialogText(R.id.util_free_title));
        assertNull(started());
    }
}
