/*
 * Exercises the membership purchase screen against the stub server: plan prices, the new-user
 * discount countdown and its dialog, order placement on both pay buttons, the success dialog, and
 * the back and close dialogs. login signs a user in through HomeTest and refreshes the user info.
 * open builds MemberActivity and waits until the "--" price placeholder is replaced. dialogWith
 * finds the newest shown dialog holding a given view. Orders are read from server.orders, and some
 * state is reached by reflection on the activity's mHandler and alertDialog fields.
 */
package com.tordatia.freeckear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordatia.freeckear.entity.FirstEvent;
import com.tordatia.freeckear.view.main.activity.MainActivity;
import com.tordatia.freeckear.view.sonview.my.ContactmeActivity;
import com.tordatia.freeckear.view.sonview.my.member.MemberActivity;
import com.tordatia.freeckear.view.sonview.my.member.PrivilegeActivity;
import com.weixin.tool.util.SharedUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    private final StubServer server = TestServer.get();
    private MemberActivity member;

    /**
     * Clearing registertime first makes the wait detect the value just fetched by getUserInfo
     * rather than one left from an earlier login.
     */
    private void login(String phone, int state, long dueMs) {
        HomeTest.login(server, phone, state, dueMs);
        SharedUtil.putString("registertime", null);
        MainActivity.getUserInfo("freeckear");
        TestServer.idleUntil(() -> SharedUtil.getString("registertime") != null);
    }

    private MemberActivity open() {
        // The activity is kept in the field so text and visibility read from it.
        member = Robolectric.buildActivity(MemberActivity.class).setup().get();
        TestServer.idleUntil(() -> !text(member, R.id.pricetext1).equals("--"));
        return member;
    }

    /**
     * Reads text from a dialog or from the member activity; any other object fails the cast.
     */
    private static String text(Object in, int id) {
        View v = in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((MemberActivity) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private int visibility(int id) {
        return member.findViewById(id).getVisibility();
    }

    private Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog back, so the latest match wins; null when none
        // holds the id.
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).findViewById(id) != null) return shown.get(i);
        return null;
    }

    /** Makes the looper clock (System.currentTimeMillis in app code) the wall clock, as the countdowns read it. */
    private long wallClock() {
        long now = new Date().getTime();
        SystemClock.setCurrentTimeMillis(now);
        return now;
    }

    private Object lastOrder(String key) {
        // The last entry is the newest order; an empty list would throw.
        return server.orders.get(server.orders.size() - 1).get(key);
    }

    @Test
    public void pricesOfThreePlansAndNewUserOfferUntilMidnight() {
        // No user is logged in here, so the page shows the default new-user offer.
        long now = wallClock();
        open();
        assertEquals("28", text(member, R.id.pricetext1));
        assertEquals("98", text(member, R.id.pricetext3));
        assertEquals("168", text(member, R.id.pricetext5));
        assertEquals("低至0.93元/天", text(member, R.id.pricedatetext1));
        assertEquals(View.VISIBLE, visibility(R.id.datetimely));
        assertEquals(View.VISIBLE, visibility(R.id.viptime));
        assertEquals(View.GONE, visibility(R.id.viptimes));
        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(now);
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // Whole hours left until the next midnight, padded to two digits: at 21:40 this gives
        // "02". The page and the promotion dialog must both show it.
        String hours = String.format("%02d", (midnight.getTimeInMillis() - now) / 3600000);
        assertEquals(hours, text(member, R.id.hourid));
        assertEquals(hours, text(dialogWith(R.id.datetimeid), R.id.hourid));
    }

    @Test
    public void discountCountdownForNewUserAndNoneForMember() {
        login("13600000001", 0, 0);
        wallClock();
        open();
        assertEquals(View.VISIBLE, visibility(R.id.datetimely));
        // A user just logged in with state 0 shows 23 in the hour field of both the page and the
        // dialog.
        assertEquals("23", text(member, R.id.hourid));
        assertEquals("23", text(dialogWith(R.id.datetimeid), R.id.hourid));

        login("13600000002", 2, 86400000L);
        // Forgets earlier dialogs so the null check below sees only what this opening showed.
        ShadowDialog.reset();
        open();
        assertEquals(View.GONE, visibility(R.id.datetimely));
        assertEquals(View.VISIBLE, visibility(R.id.viptimes));
        assertNull(dialogWith(R.id.datetimeid));
    }

    @Test
    public void alipayOrderGoesToPayTaskAndOnly9000ShowsSuccess() {
        login("13600000003", 0, 0);
        open();
        member.findViewById(R.id.purchase3).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // purchase3 opens the pay dialog with the 98 price on both pay buttons.
        assertEquals("¥98", text(pay, R.id.util_pay_zfbprice));
        assertEquals("¥98", text(pay, R.id.util_pay_wxprice));
        int orders = server.orders.size();
        pay.findViewById(R.id.util_pay_zfb).performClick();
        // Waits until a log line under tag "print" contains the failure text; by then exactly one
        // new order exists.
        TestServer.idleUntil(() -> ShadowLog.getLogsForTag("print").stream().anyMatch(l -> l.msg.contains("支付失败")));
        assertEquals(orders + 1, server.orders.size());
        assertEquals("alipay", lastOrder("channel"));
        assertEquals("365", lastOrder("day"));
        assertEquals("2", SharedUtil.getString("vtype"));
        assertNull(dialogWith(R.id.membernumberid));

        // Messages with what 1 are the ones the test uses to hand a pay result to the activity's
        // handler.
        Handler handler = ReflectionHelpers.getField(member, "mHandler");
        // Only resultStatus "9000" brings up the success dialog, whose number must fall between
        // 30000 and 39999.
        handler.obtainMessage(1, Collections.singletonMap("resultStatus", "9000")).sendToTarget();
        TestServer.idleUntil(() -> dialogWith(R.id.membernumberid) != null);
        Dialog success = dialogWith(R.id.membernumberid);
        int number = Integer.parseInt(text(success, R.id.membernumberid));
        assertTrue(number >= 30000 && number < 40000);
        // Confirm opens the contact page and finishes the member screen.
        success.findViewById(R.id.confirm).performClick();
        assertEquals(ContactmeActivity.class.getName(), shadowOf(member).getNextStartedActivity().getComponent().getClassName());
        assertTrue(member.isFinishing());
    }

    @Test
    public void wechatOrderNeedsWechatAndStickySuccessEventShowsSuccess() {
        login("13600000004", 0, 0);
        open();
        int orders = server.orders.size();
        member.findViewById(R.id.purchase1).performClick();
        // The order is placed before the missing-client toast, so it is counted even though
        // payment cannot start.
        ShadowDialog.getLatestDialog().findViewById(R.id.util_pay_wx).performClick();
        TestServer.idleUntil(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(orders + 1, server.orders.size());
        assertEquals("wxpay", lastOrder("channel"));
        assertEquals("28", lastOrder("total_amount"));
        assertNull(dialogWith(R.id.membernumberid));

        // A sticky post reaches the live activity at once: its alertDialog shows the success view
        // and the sticky event is removed.
        EventBus.getDefault().postSticky(new FirstEvent("success"));
        Dialog success = ReflectionHelpers.getField(member, "alertDialog");
        assertTrue(success.isShowing() && success.findViewById(R.id.membernumberid) != null);
        assertNull(EventBus.getDefault().getStickyEvent(FirstEvent.class));
        // Cancel finishes the screen without starting another activity.
        success.findViewById(R.id.cancel).performClick();
        assertNull(shadowOf(member).getNextStartedActivity());
        assertTrue(member.isFinishing());
    }

    @Test
    public void promotionAndBackDialogsAndPrivilegePage() {
        open();
        Dialog promotion = dialogWith(R.id.datetimeid);
        assertTrue(promotion.isShowing());
        ((ViewGroup) promotion.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0).performClick();
        assertFalse(promotion.isShowing());
        member.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog back = ShadowDialog.getLatestDialog();
        // Confirm on the back-key dialog only closes it and keeps the screen open; the cancel
        // button of the close dialog finishes the screen.
        back.findViewById(R.id.confirm).performClick();
        assertFalse(back.isShowing());
        assertFalse(member.isFinishing());
        member.findViewById(R.id.imgclose).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(member.isFinishing());

        member.findViewById(R.id.privilegeid).performClick();
        assertEquals(PrivilegeActivity.class.getName(), shadowOf(member).getNextStartedActivity().getComponent().getClassName());
        // The started intent is only recorded, so PrivilegeActivity is built separately to check
        // that its close button finishes it.
        PrivilegeActivity privilege = Robolectric.buildActivity(PrivilegeActivity.class).setup().get();
        privilege.findViewById(R.id.imgclose).performClick();
        assertTrue(privilege.isFinishing());
    }

    @Test
    public void planNeedsPricesThenNetwork() {
        // The first tap happens before visible() and before prices load, and it is refused with a
        // toast.
        ActivityController<MemberActivity> controller = Robolectric.buildActivity(MemberActivity.class).create().start().resume();
        member = controller.get();
        member.findViewById(R.id.purchase1).performClick();
        assertEquals("支付系统故障", ShadowToast.getTextOfLatestToast());
        controller.visible();
        TestServer.idleUntil(() -> !text(member, R.id.pricetext1).equals("--"));
        // Once prices are loaded, clearing the active network makes a tap show the network toast
        // instead of the pay dialog.
        shadowOf((ConnectivityManager) member.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        member.findViewById(R.id.purchase1).performClick();
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(dialogWith(R.id.util_pay_wx));
    }
}
