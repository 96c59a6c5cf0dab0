/*
 * Exercises the app's list adapters, countdown widgets and card transformer inside one Robolectric
 * activity. Each list test parses a JSON array with Gson, gives it to an adapter, and lays the
 * adapter out in a fixed 1080x1920 RecyclerView through row and show before checking one bound
 * row's text, icons, colours and click callbacks. Rows that load an image from the stub server
 * wait with TestServer.idleUntil until a drawable appears. The countdown test drives the main
 * looper by hand and reads the hour, minute and second fields, and the pager test fake-drags to
 * sample page scales. Callbacks append to the shared clicks list, which JUnit gives a fresh
 * instance for every test.
 */
package com.tordatia.freeckear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordatia.freeckear.adapter.MessageAdapter;
import com.tordatia.freeckear.adapter.MyInvitationAdapter;
import com.tordatia.freeckear.adapter.ProfitAdapter;
import com.tordatia.freeckear.adapter.QRphoneadapter;
import com.tordatia.freeckear.adapter.WithdrawalAdapter;
import com.tordatia.freeckear.entity.Messageentity;
import com.tordatia.freeckear.entity.MyInvitationentity;
import com.tordatia.freeckear.entity.Profitentity;
import com.tordatia.freeckear.entity.WithdrawRecordentity;
import com.tordatia.freeckear.weight.CardTransformer;
import com.tordatia.freeckear.weight.CountdownView;
import com.tordatia.freeckear.weight.CountdowngoldenView;
import com.tordatia.freeckear.weight.DateCountdownView;
import com.tordatia.freeckear.weight.DateCountdownsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListViewsTest {
    /**
     * Every view under test becomes this activity's content view, so each show replaces whatever
     * was shown before and detaches it from the window.
     */
    private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Callback results are kept in arrival order, so the assertions check both what was reported
     * and the sequence.
     */
    private final List<Object> clicks = new ArrayList<>();

    /**
     * Gson's reader accepts the unquoted keys and single-quoted strings the tests use, and
     * TypeToken.getParameterized gives the generic List type.
     */
    private static <T> List<T> rows(Class<T> c, String json) {
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, c).getType());
    }

    /**
     * Measures and lays out by hand at exactly 1080x1920, so children are created and sized at
     * once instead of after a later layout pass.
     */
    private <V extends View> V show(V view) {
        a.setContentView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /**
     * A new RecyclerView is built on each call, so two calls on one adapter bind different
     * holders; the returned row's parent is this RecyclerView. The 1920-pixel height is enough for
     * every position these tests read to be bound.
     */
    private View row(RecyclerView.Adapter<?> adapter, int i) {
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(adapter);
        return show(rv).findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * A drawable of 0 means the bclogo image must have no background; otherwise its background
     * must share the resource's constant state, which matches the same underlying drawable rather
     * than the same object. The profitnumber text colour is checked against the parsed hex string.
     */
    private void assertIcon(View row, int drawable, String colour) {
        ImageView logo = row.findViewById(R.id.bclogo);
        if (drawable == 0) assertNull(logo.getBackground());
        else assertSame(a.getDrawable(drawable).getConstantState(), logo.getBackground().getConstantState());
        assertEquals(Color.parseColor(colour), ((TextView) row.findViewById(R.id.profitnumber)).getCurrentTextColor());
    }

    @Test
    public void messageRowsShowMessageAndReportClicks() {
        MessageAdapter adapter = new MessageAdapter(a);
        // Row 0 carries only a time, so reading row 1 shows that binding follows the position; the
        // logo url points at the stub server so the image load can finish.
        adapter.setDatas(rows(Messageentity.InfoBean.class, "[{time:'t0'},{time:'2024-05-01',title:'会员到账',"
                + "details:'已赠送7天',logoUrl:'" + TestServer.get().url() + "banner/1.png'}]"));
        adapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            public void onClick(View view, int position) { clicks.add("click" + position); }
            public void onLongClick(View view, int position) { clicks.add("long" + position); }
        });
        View row = row(adapter, 1);
        assertEquals("2024-05-01 会员到账 已赠送7天", text(row, R.id.time) + " " + text(row, R.id.title) + " " + text(row, R.id.details));
        // Waits for the asynchronous image load to put a drawable in the head image.
        TestServer.idleUntil(() -> ((ImageView) row.findViewById(R.id.imagemyheard)).getDrawable() != null);
        row.performClick();
        // performLongClick returns true only when a long-click listener consumed the event.
        assertTrue(row.performLongClick());
        assertEquals(Arrays.asList("click1", "long1"), clicks);
    }

    @Test
    public void invitationRowsShowNicknameOrStarsAndReportPhone() {
        MyInvitationAdapter adapter = new MyInvitationAdapter(a);
        // Row 1 has an empty nickname and row 2 has none, and both must show the "***" placeholder
        // in place of the name.
        adapter.setDatas(rows(MyInvitationentity.InfoBean.ResultBean.class, "[{nickname:'小明',phone:'13800000000',"
                + "regTime:'2024-01-01'},{nickname:'',phone:'13900000001',regTime:'2024-02-02'},{phone:'13700000002'}]"));
        adapter.setOnItemClickListener(new MyInvitationAdapter.OnItemClickListener() {
            public void onClick(View view, int position) { clicks.add(position); }
            public void onClicknumberphone(View view, String phone, String regTime) { clicks.add(phone + " " + regTime); }
            public void onLongClick(View view, int position) { }
        });
        assertEquals("小明", text(row(adapter, 0), R.id.name));
        View row = row(adapter, 1);
        assertEquals("*** 2024-02-02", text(row, R.id.name) + " " + text(row, R.id.state));
        assertEquals("***", text(row(adapter, 2), R.id.name));
        // The phone tap is made first, so it must report phone plus regTime before the row tap
        // reports position 1.
        row.findViewById(R.id.phonenumber).performClick();
        row.performClick();
        assertEquals(Arrays.asList("13900000001 2024-02-02", 1), clicks);

        // New rows for the same holders: a tap before they are bound reports nothing, and a user
        // without a head image shows none rather than the earlier user's.
        String head = TestServer.get().url() + "banner/1.png";
        // Both new rows carry a head image, so both holders end up holding a loaded drawable
        // before the data is replaced.
        adapter.setDatas(rows(MyInvitationentity.InfoBean.ResultBean.class, "[{headTmg:'" + head + "'},{headTmg:'" + head + "'}]"));
        // The RecyclerView is taken from the row's parent so the same holders can be used again
        // after setDatas.
        RecyclerView rv = (RecyclerView) row(adapter, 0).getParent();
        TestServer.idleUntil(() -> ((ImageView) rv.getChildAt(1).findViewById(R.id.imagemyheard)).getDrawable() != null);
        // The data is replaced without a layout pass, so the holders still show the old binding
        // when the phone is tapped.
        adapter.setDatas(rows(MyInvitationentity.InfoBean.ResultBean.class, "[{phone:'1'},{phone:'2'}]"));
        rv.getChildAt(0).findViewById(R.id.phonenumber).performClick();
        // The list still has only the two entries from the first taps.
        assertEquals(2, clicks.size());
        // A fresh layout pass rebinds both holders to the new rows, which have no headTmg.
        show(rv);
        for (int i = 0; i < 2; i++) assertNull(((ImageView) rv.getChildAt(i).findViewById(R.id.imagemyheard)).getDrawable());
    }

    @Test
    public void profitRowsTakeIconAndColourFromType() {
        ProfitAdapter adapter = new ProfitAdapter(a);
        adapter.setDatas(rows(Profitentity.InfoBean.ResultBean.class, "[{money:'5',content:'邀请奖励',creTime:'2024-03-03',"
                + "type:'1'},{type:'2'},{type:'3'},{money:'8',content:'c',creTime:'d'}]"));
        View first = row(adapter, 0);
        // The money is prefixed with "+", and creTime appears after a fixed label in the
        // withdrawalodd field.
        assertEquals("+5 邀请奖励 用户充值时间：2024-03-03", text(first, R.id.profitnumber) + " "
                + text(first, R.id.withdrawaltime) + " " + text(first, R.id.withdrawalodd));
        assertIcon(first, R.drawable.icon_receivedaccount, "#333333");
        assertIcon(row(adapter, 1), R.drawable.icon_tobeissued, "#999999");
        assertIcon(row(adapter, 2), R.drawable.icon_distributionfailed, "#EB3E3E");
        View untyped = row(adapter, 3);
        assertEquals("+8", text(untyped, R.id.profitnumber));
        assertIcon(untyped, 0, "#333333");
    }

    @Test
    public void withdrawalRowsTakeIconFromStatus() {
        WithdrawalAdapter adapter = new WithdrawalAdapter(a);
        // Status "1" and "2" select different icons, every row keeps the #333333 colour, and the
        // row without a status gets no icon.
        adapter.setDatas(rows(WithdrawRecordentity.InfoBean.ResultBean.class, "[{amount:'10',addtime:'2024-04-04',"
                + "odd:'W1',status:'1'},{status:'2'},{amount:'3'}]"));
        View first = row(adapter, 0);
        assertEquals("+10 提现发起时间：2024-04-04 提现流水号：W1", text(first, R.id.profitnumber) + " "
                + text(first, R.id.withdrawaltime) + " " + text(first, R.id.withdrawalodd));
        assertIcon(first, R.drawable.icon_pendingapproval, "#333333");
        assertIcon(row(adapter, 1), R.drawable.icon_withdrawns, "#333333");
        View noStatus = row(adapter, 2);
        assertEquals("+3", text(noStatus, R.id.profitnumber));
        assertIcon(noStatus, 0, "#333333");
    }

    @Test
    public void qrTileClickReportsItsString() {
        QRphoneadapter adapter = new QRphoneadapter(a);
        String url = TestServer.get().url() + "banner/2.png";
        adapter.setDatas(Arrays.asList(TestServer.get().url() + "banner/1.png", url));
        // The listener gets the position and the string bound at that position.
        adapter.setOnItemClickListener((view, position, str) -> clicks.add(position + " " + str));
        View tile = row(adapter, 1);
        TestServer.idleUntil(() -> ((ImageView) tile.findViewById(R.id.qrphoneid)).getDrawable() != null);
        tile.performClick();
        assertEquals(Arrays.asList("1 " + url), clicks);
    }

    @Test
    public void countdownsShowDaysAndWrappedHoursAndIgnorePastTimes() {
        // in is 25 h 2 min 3.5 s. The date view must show day 01 and hour 01, so hours wrap at 24;
        // the plain and golden views must also show 01:02:03. The extra 500 ms keeps the seconds
        // at 03 despite the time that passes before reading. The days view is set 100 days out and
        // must show 100, so days are not cut to two digits.
        long day = 24 * 3600 * 1000L, in = 25 * 3600 * 1000L + 2 * 60 * 1000L + 3500;
        DateCountdownView date = new DateCountdownView(a);
        DateCountdownsView dates = new DateCountdownsView(a);
        CountdownView plain = new CountdownView(a);
        CountdowngoldenView golden = new CountdowngoldenView(a);
        for (View v : new View[]{date, dates, plain, golden}) {
            show(v);
            // Pre-filling "--" makes any field a countdown never wrote show up in the assertions.
            for (int id : new int[]{R.id.hourid, R.id.minuteid, R.id.secondid}) ((TextView) v.findViewById(id)).setText("--");
        }
        long now = System.currentTimeMillis();
        date.setlongtime(now - 1000);
        plain.setlongtime(now - 1000);
        // Targets one second in the past must leave the three set views untouched; the days view
        // is given no past time.
        golden.setlongtime(now - 1000);
        // Runs the tasks queued on the main looper so each countdown's first tick happens before
        // reading.
        shadowOf(Looper.getMainLooper()).idle();
        for (View v : new View[]{date, plain, golden}) assertEquals("--:--:--", hms(v));

        date.setlongtime(System.currentTimeMillis() + in);
        dates.setlongtime(System.currentTimeMillis() + 100 * day + 3500);
        plain.setlongtime(System.currentTimeMillis() + in);
        golden.setlongtime(System.currentTimeMillis() + in);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:01:02:03", text(date, R.id.dateid) + ":" + hms(date));
        assertEquals("100:00:00:03", text(dates, R.id.dateid) + ":" + hms(dates));
        assertEquals("01:02:03", hms(plain));
        assertEquals("01:02:03", hms(golden));

        // Off the window a countdown stands still; back on it, it counts on toward the same end.
        CountdownView today = new CountdownView(a);
        today.setlongtimes();
        // For each view: show and tick, record the time, detach it by swapping the content view,
        // advance two seconds and expect no change, then reattach, advance two seconds and expect
        // a new value.
        for (View v : new View[]{date, dates, plain, golden, today}) {
            show(v);
            shadowOf(Looper.getMainLooper()).idle();
            String before = hms(v);
            a.setContentView(new View(a));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(before, hms(v));
            show(v);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertNotEquals(before, hms(v));
        }
    }

    private static String hms(View v) {
        return text(v, R.id.hourid) + ":" + text(v, R.id.minuteid) + ":" + text(v, R.id.secondid);
    }

    @Test
    public void cardTransformerScalesCentrePageInViewPager() {
        ViewPager pager = new ViewPager(a);
        // Three plain TextView pages; with current item 0 the pager creates pages 0 and 1 as its
        // first two children.
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View view, Object o) { return view == o; }
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new TextView(a);
                container.addView(page);
                return page;
            }
        });
        pager.setPageTransformer(false, new CardTransformer());
        show(pager);
        View first = pager.getChildAt(0), second = pager.getChildAt(1);
        // Page 0 at the centre is scaled to 1.2 and page 1 one page away stays at 1.
        assertEquals(1.2f, first.getScaleX(), 1e-3);
        assertEquals(1.2f, first.getScaleY(), 1e-3);
        assertEquals(1f, second.getScaleX(), 1e-3);
        pager.beginFakeDrag();
        // A -540 pixel drag is half the 1080 width, so page 0 moves half a page left and page 1
        // half a page toward the centre. Both are then scaled to 1.1, with translations of +2.2
        // and -2.2.
        pager.fakeDragBy(-540);
        assertEquals(1.1f, first.getScaleY(), 1e-3);
        assertEquals(2.2f, first.getTranslationX(), 1e-3);
        assertEquals(1.1f, second.getScaleX(), 1e-3);
        assertEquals(-2.2f, second.getTranslationX(), 1e-3);
    }
}
