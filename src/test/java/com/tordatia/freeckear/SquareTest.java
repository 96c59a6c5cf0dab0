/*
 * Drives the resource square, the report and publish screens and the my-release list against the
 * StubServer. Users and resources are seeded through the app's own ApiService with blocking calls,
 * and the rows the server recorded are read back. Every wait goes through idle(), which advances
 * the main looper clock and lets network threads run until a condition holds. All tests share one
 * server per sandbox, so they read current list sizes and search existing rows rather than assume
 * an empty server.
 */
package com.tordatia.freeckear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tordatia.freeckear.api.ApiRetrofit;
import com.tordatia.freeckear.api.ApiService;
import com.tordatia.freeckear.view.main.activity.MainActivity;
import com.tordatia.freeckear.view.main.fragment.ResourcesFragment;
import com.tordatia.freeckear.view.sonview.my.login.LoginActivity;
import com.tordatia.freeckear.view.sonview.my.member.MemberActivity;
import com.tordatia.freeckear.view.sonview.resources.MyreleaseActivity;
import com.tordatia.freeckear.view.sonview.resources.ReportActivity;
import com.tordatia.freeckear.view.sonview.resources.ResourcesActivity;
import com.weixin.tool.util.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SquareTest {
    /**
     * Static counter shared by token() and pickImage(), so phones and picked file names stay
     * distinct across tests in one run.
     */
    private static int phones;
    private final StubServer server = TestServer.get();
    /**
     * Captured when the test instance is built, so seeding calls keep this service even while
     * networkFailureShowsErrorState swaps the singleton's field.
     */
    private final ApiService api = ApiRetrofit.getInstance().getApiService();

    private String token() {
        // Successive calls give "13700000001", "13700000002" and so on.
        String phone = String.format("1370000%04d", ++phones);
        // toBlocking().single() waits for the answer, so the code exists on the server before
        // lastCode is read.
        api.getcode(phone).toBlocking().single();
        // Logs in with the code the server issued and returns the token from the answer's info.
        return api.login(phone, server.lastCode(phone), null, null, null, null, null, null, null, null, "1").toBlocking().single().getInfo().getToken();
    }

    private String login(boolean wechat) {
        String token = token();
        // Sets the server's WeChat flag for this user;
        // squareActionsNeedLoginThenWeChatThenMembership shows that false leads to a confirm
        // dialog instead of the member check.
        server.user(token).wechat = wechat;
        // Storing userID makes the app treat this token as the logged-in user without going
        // through LoginActivity.
        SharedUtil.putString("userID", token);
        return token;
    }

    private String publish(String token, String content, String auditType) {
        // Grants membership with a far expiry before releasing, since the square gates publishing
        // on membership.
        server.setMember(token, 2, "2099-01-01 00:00:00");
        api.release(token, content, server.url() + "banner/1.png").toBlocking().single();
        // The rid is taken from the newest server row, so this assumes no other release lands
        // between the call and this read.
        String rid = (String) server.messages.get(server.messages.size() - 1).get("rid");
        // Audit type "2" is the one the square lists, as the filter in approved() shows.
        server.audit(rid, auditType);
        return rid;
    }

    /** Approved rows, newest first, as the square should list them; at least n of them. */
    private List<Map<String, Object>> approved(int n) {
        // One fresh publisher supplies every row this call has to add.
        String token = token();
        List<Map<String, Object>> rows = new ArrayList<>();
        while (true) {
            rows.clear();
            for (Map<String, Object> row : server.messages) {
                // Inserting at index 0 reverses server order, so the newest approved row comes
                // first, matching the square's listing.
                if ("2".equals(row.get("auditType"))) rows.add(0, row);
            }
            // The list is rebuilt on each pass, so approved rows left by earlier tests count too.
            // Only the shortfall is published, one row per loop.
            if (rows.size() >= n) return rows;
            // The current message count makes each content distinct, for example "电子烟资源7".
            publish(token, "电子烟资源" + server.messages.size(), "2");
        }
    }

    private static void idle(BooleanSupplier done) {
        // Polls for up to 10 s. Each round moves the main looper clock by 100 ms, so delayed posts
        // fire, which TestServer.idleUntil's plain idle() does not do. The 20 ms sleep lets
        // background network threads deliver.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more 100 ms step runs the work that the last answer posted, after the condition
        // turned true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** What a square row shows of a stored resource. */
    private static String shown(Map<String, Object> row) {
        // The square shows stored content with 电子烟 replaced by 水果, so "电子烟资源7" is expected as
        // "水果资源7".
        return row.get("content").toString().replace("电子烟", "水果");
    }

    private static void loadMore(SmartRefreshLayout refresh) {
        // autoLoadMore returns true only if a load actually started; the wait then lasts until the
        // layout is back to idle.
        assertTrue(refresh.autoLoadMore());
        idle(() -> refresh.getState() == RefreshState.None);
    }

    private static Dialog dialogWith(int id) {
        // Dialogs open one after another (share, then share-to-friend), so this waits for the
        // showing dialog that holds the wanted view, not just any dialog.
        idle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static Intent started(Activity a, Class<?> cls) {
        // getNextStartedActivity consumes the intent, so each call checks the next launch in
        // order.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    private static ResourcesFragment square(MainActivity main) {
        main.findViewById(R.id.tabresources).performClick();
        // Both tab fragments are looked up by tag; "resources" is the square.
        ResourcesFragment f = (ResourcesFragment) main.getSupportFragmentManager().findFragmentByTag("resources");
        // bufferid is the loading view, and it hides once the first page request has answered.
        idle(() -> f.getView().findViewById(R.id.bufferid).getVisibility() == View.GONE);
        return f;
    }

    private static RecyclerView.ViewHolder row(ResourcesFragment f, int position) {
        RecyclerView rv = f.getView().findViewById(R.id.rlvisitor);
        // RecyclerView binds only rows on screen, so the row is scrolled into view and the wait
        // lasts until its holder exists.
        rv.scrollToPosition(position);
        idle(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /** Picks an image through the Matisse stand-in and waits for its upload; returns the uploaded file's name. */
    private String pickImage(Activity a) throws Exception {
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The counter keeps file names unique, for example "pick12.png".
        File file = new File(a.getCacheDir(), "pick" + (++phones) + ".png");
        // Copies a real PNG from the server's banner path, so the upload sends valid image bytes.
        try (InputStream in = new URL(server.url() + "banner/2.png").openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        a.findViewById(R.id.idjust).performClick();
        // The tap on idjust starts the picker for a result; the file URI is returned as its data.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Waits for the dialog shown during the upload to close.
        idle(() -> !ShadowDialog.getLatestDialog().isShowing());
        // close1 becomes visible once an image is attached.
        assertEquals(View.VISIBLE, a.findViewById(R.id.close1).getVisibility());
        return file.getName();
    }

    @Test
    public void squarePagesThroughStandInAndRowsHandOnTheirOwnItem() {
        // At least 11 approved rows guarantee a second page.
        List<Map<String, Object>> rows = approved(11);
        login(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ResourcesFragment f = square(main);
        RecyclerView rv = f.getView().findViewById(R.id.rlvisitor);
        SmartRefreshLayout refresh = f.getView().findViewById(R.id.refreshLayout);
        // The first page holds 10 rows.
        assertEquals(10, rv.getAdapter().getItemCount());
        for (int i = 0; i < 10; i++) {
            assertEquals(shown(rows.get(i)), text(row(f, i).itemView.findViewById(R.id.content)));
        }
        // The report button on row 3 must pass that row's own rid to ReportActivity.
        row(f, 3).itemView.findViewById(R.id.report).performClick();
        idle(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(rows.get(3).get("rid"), started(main, ReportActivity.class).getStringExtra("rid"));
        // Pages arrive 10 at a time; with 25 rows, n=10 expects 20 and n=20 expects 25.
        for (int n = 10; n < rows.size(); n += 10) {
            loadMore(refresh);
            assertEquals(Math.min(rows.size(), n + 10), rv.getAdapter().getItemCount());
        }
        // Row 10 is the first row of the second page.
        assertEquals(shown(rows.get(10)), text(row(f, 10).itemView.findViewById(R.id.content)));
        // A load past the end adds nothing, and afterwards the layout refuses further auto loads.
        loadMore(refresh);
        assertEquals(rows.size(), rv.getAdapter().getItemCount());
        assertFalse(refresh.autoLoadMore());
        // A refresh drops back to the first page of 10, newest row first.
        assertTrue(refresh.autoRefresh());
        idle(() -> refresh.getState() == RefreshState.None);
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals(shown(rows.get(0)), text(row(f, 0).itemView.findViewById(R.id.content)));
    }

    @Test
    public void secondFetchWhileOneIsInFlightIsDropped() throws Exception {
        List<Map<String, Object>> rows = approved(11);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ResourcesFragment f = square(main);
        RecyclerView rv = f.getView().findViewById(R.id.rlvisitor);
        // The second call comes while the first is still in flight and must be dropped, so only
        // one extra page arrives.
        f.getresourceslist();
        f.getresourceslist();
        idle(() -> rv.getAdapter().getItemCount() > 10);
        // Waits 500 ms and runs the looper once more, so a duplicate page would have landed; the
        // count must stay at 20, or fewer if fewer rows exist.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Math.min(20, rows.size()), rv.getAdapter().getItemCount());
    }

    @Test
    public void qrDialogSavesImageAndOffersWeChatShare() throws Exception {
        approved(1);
        login(true);
        // Registers a com.tencent.mm package whose signature is the WeChat SDK's expected value,
        // read by reflection from WXApiImplComm, so the SDK's installed check passes.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Installed before the square opens, so the share dialogs below find it.
        shadowOf(main.getPackageManager()).installPackage(wechat);
        ResourcesFragment f = square(main);
        row(f, 0).itemView.findViewById(R.id.resourcesimage).performClick();
        dialogWith(R.id.saveimage).findViewById(R.id.saveimage).performClick();
        // The save answers with a toast of 保存至 plus the path; substring(3) strips that
        // three-character prefix.
        idle(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("保存至"));
        File saved = new File(ShadowToast.getTextOfLatestToast().substring(3));
        assertTrue(saved.length() > 0);
        List<Intent> broadcasts = shadowOf(main.getApplication()).getBroadcastIntents();
        // The latest broadcast must carry the saved file's URI.
        assertEquals(Uri.fromFile(saved), broadcasts.get(broadcasts.size() - 1).getData());
        row(f, 0).itemView.findViewById(R.id.resourcesimage).performClick();
        dialogWith(R.id.sharewechat).findViewById(R.id.sharewechat).performClick();
        dialogWith(R.id.util_share_friend).findViewById(R.id.util_share_friend).performClick();
        // Choosing share to friend must launch an activity in the WeChat package.
        Intent toWechat = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
    }

    @Test
    public void reportWithEvidenceReachesStandIn() throws Exception {
        // The resource is published by a different user from the reporter, who logs in next.
        String rid = publish(token(), "被举报的资源", "2");
        String token = login(true);
        // The reported resource's rid reaches ReportActivity as an intent extra.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, new Intent().putExtra("rid", rid)).setup().get();
        String image = pickImage(report);
        ((EditText) report.findViewById(R.id.feeaback)).setText("虚假信息");
        report.findViewById(R.id.submission).performClick();
        idle(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> row = server.reports.get(server.reports.size() - 1);
        assertEquals(rid, row.get("rid"));
        assertEquals(token, row.get("token"));
        assertEquals("虚假信息", row.get("reason"));
        // The evidence URL ends with the picked file's name under the sales/image path of the
        // storage base.
        assertEquals(server.url() + "YOUR_BUCKET_NAME/sales/image/" + image, row.get("evidence"));
    }

    @Test
    public void publishedResourceShowsInMyReleaseUnderItsAuditType() throws Exception {
        String token = login(true);
        server.setMember(token, 2, "2099-01-01 00:00:00");
        // Sets the local member flag that the publish screen checks, alongside the server-side
        // membership above.
        SharedUtil.putBoolean("ismember", true);
        ResourcesActivity publish = Robolectric.buildActivity(ResourcesActivity.class).setup().get();
        String image = pickImage(publish);
        ((EditText) publish.findViewById(R.id.feeaback)).setText("我的新资源");
        publish.findViewById(R.id.submission).performClick();
        // Submitting shows a dialog; cancel there finishes the publish screen.
        dialogWith(R.id.cancel).findViewById(R.id.cancel).performClick();
        assertTrue(publish.isFinishing());
        Map<String, Object> row = server.messages.get(server.messages.size() - 1);
        assertEquals(token, row.get("token"));
        // codeurl holds the uploaded image's URL.
        assertEquals(server.url() + "YOUR_BUCKET_NAME/sales/image/" + image, row.get("codeurl"));

        // Switching tabs while the first tab's list is loading shows the new tab's list alone.
        ActivityController<MyreleaseActivity> switched = Robolectric.buildActivity(MyreleaseActivity.class).create();
        switched.get().findViewById(R.id.gb2).performClick();
        switched.start().resume().visible();
        idle(() -> switched.get().findViewById(R.id.bufferid).getVisibility() == View.GONE);
        // The new row is not yet audited, so tab gb2 shows the empty message.
        assertEquals("你还没有发布人脉", text(switched.get().findViewById(R.id.tv_no_date)));

        MyreleaseActivity mine = Robolectric.buildActivity(MyreleaseActivity.class).setup().get();
        RecyclerView rv = mine.findViewById(R.id.rlvisitor);
        // Before any audit, the row is the single item under the default tab.
        idle(() -> rv.getVisibility() == View.VISIBLE && rv.getChildCount() == 1);
        assertEquals("我的新资源", text(rv.getChildAt(0).findViewById(R.id.mycontent)));
        // Audit type "2" makes the row appear under gb2.
        server.audit((String) row.get("rid"), "2");
        mine.findViewById(R.id.gb2).performClick();
        idle(() -> rv.getVisibility() == View.VISIBLE && rv.getChildCount() == 1);
        assertEquals("我的新资源", text(rv.getChildAt(0).findViewById(R.id.mycontent)));
        mine.findViewById(R.id.gb3).performClick();
        // Tab gb3 is empty for this user; it shows the empty text with a member link and hides the
        // list.
        idle(() -> mine.findViewById(R.id.gotomember).getVisibility() == View.VISIBLE);
        assertEquals("你还没有发布人脉", text(mine.findViewById(R.id.tv_no_date)));
        assertEquals(View.GONE, rv.getVisibility());
        mine.findViewById(R.id.gotomember).performClick();
        started(mine, MemberActivity.class);
    }

    @Test
    public void squareActionsNeedLoginThenWeChatThenMembership() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ResourcesFragment f = square(main);
        f.getView().findViewById(R.id.mysend).performClick();
        // Without a login, the publish button toasts and opens LoginActivity.
        assertEquals("请登录后在进行操作", ShadowToast.getTextOfLatestToast());
        started(main, LoginActivity.class);

        String token = login(false);
        f.getView().findViewById(R.id.mysend).performClick();
        // Logged in without WeChat on the server, the button opens a confirm dialog.
        dialogWith(R.id.confirm);

        server.user(token).wechat = true;
        f.getView().findViewById(R.id.mysend).performClick();
        // With WeChat but without the member flag, the button opens a membership prompt whose
        // confirm opens MemberActivity.
        Dialog prompt = dialogWith(R.id.util_free_msg);
        assertEquals("该功能需要开通会员才能使用哦~", text(prompt.findViewById(R.id.util_free_msg)));
        prompt.findViewById(R.id.util_free_confirm).performClick();
        started(main, MemberActivity.class);

        SharedUtil.putBoolean("ismember", true);
        f.getView().findViewById(R.id.mysend).performClick();
        // With ismember set, ResourcesActivity starts only after an async step, so the wait lasts
        // until a start is queued.
        idle(() -> shadowOf(main).peekNextStartedActivity() != null);
        started(main, ResourcesActivity.class);
    }

    @Test
    public void emptyReasonOrDescriptionIsRefused() {
        String rid = publish(token(), "资源", "2");
        login(true);
        // Sizes are recorded first because the server's lists keep rows from other tests.
        int reports = server.reports.size(), messages = server.messages.size();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, new Intent().putExtra("rid", rid)).setup().get();
        report.findViewById(R.id.submission).performClick();
        assertEquals("请填写举报原因", ShadowToast.getTextOfLatestToast());
        ResourcesActivity publish = Robolectric.buildActivity(ResourcesActivity.class).setup().get();
        publish.findViewById(R.id.submission).performClick();
        assertEquals("请填写描述", ShadowToast.getTextOfLatestToast());
        // Gives any delayed work 500 ms to run, then checks that neither screen finished and that
        // no report or message row was added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(report.isFinishing() || publish.isFinishing());
        assertEquals(reports, server.reports.size());
        assertEquals(messages, server.messages.size());
    }

    @Test
    public void networkFailureShowsErrorState() throws Exception {
        login(true);
        // Both ApiRetrofit fields are private, so reflection swaps the singleton's service for one
        // built from the same Retrofit with another base URL.
        Field service = ApiRetrofit.class.getDeclaredField("mApiService"), retrofit = ApiRetrofit.class.getDeclaredField("mRetrofit");
        service.setAccessible(true);
        retrofit.setAccessible(true);
        Object live = service.get(ApiRetrofit.getInstance());
        int deadPort;
        // Port 0 asks the OS for a free port; closing the socket leaves nothing listening there,
        // so requests fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        service.set(ApiRetrofit.getInstance(), ((Retrofit) retrofit.get(ApiRetrofit.getInstance())).newBuilder()
                .baseUrl("http://127.0.0.1:" + deadPort + "/").build().create(ApiService.class));
        try {
            ResourcesFragment f = square(Robolectric.buildActivity(MainActivity.class).setup().get());
            // The square shows the network-failure text and hides its list.
            assertEquals("网络故障，请检查网络", text(f.getView().findViewById(R.id.tv_no_date)));
            assertEquals(View.GONE, f.getView().findViewById(R.id.rlvisitor).getVisibility());
            MyreleaseActivity mine = Robolectric.buildActivity(MyreleaseActivity.class).setup().get();
            idle(() -> mine.findViewById(R.id.bufferid).getVisibility() == View.GONE);
            assertEquals("网络故障，请检查网络", text(mine.findViewById(R.id.tv_no_date)));
            // My-release shows the same failure text and hides the member link that its empty
            // state shows.
            assertEquals(View.GONE, mine.findViewById(R.id.gotomember).getVisibility());
        } finally {
            // The live service is restored in finally, because the singleton outlives this test
            // within the sandbox.
            service.set(ApiRetrofit.getInstance(), live);
        }
    }
}
