/*
 * Opens each of seven sub-screens in Robolectric through create, start, resume and visible, and
 * checks that its window holds the content frame. A failing screen is named in the assertion
 * message.
 */
package com.tordatia.freeckear;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.tordatia.freeckear.view.sonview.my.PraiseActivity;
import com.tordatia.freeckear.view.sonview.my.SharecourtesyActivity;
import com.tordatia.freeckear.view.sonview.my.member.MemberActivity;
import com.tordatia.freeckear.view.sonview.my.member.PrivilegeActivity;
import com.tordatia.freeckear.view.sonview.resources.MyreleaseActivity;
import com.tordatia.freeckear.view.sonview.resources.ReportActivity;
import com.tordatia.freeckear.view.sonview.resources.ResourcesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void everyFirstCommitActivityOpens() {
        // Starting the StubServer first sets the server and storage system properties, so screens
        // that fetch while opening reach it.
        TestServer.get();
        Class<?>[] screens = {MemberActivity.class, PrivilegeActivity.class, PraiseActivity.class, SharecourtesyActivity.class,
                ReportActivity.class, ResourcesActivity.class, MyreleaseActivity.class};
        for (Class<?> screen : screens) {
            // The array is typed Class<?>, so this cast is unchecked; every entry is an Activity
            // subclass, so it holds at run time.
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen).setup().get();
            assertNotNull(screen.getSimpleName(), activity.getWindow().getDecorView().findViewById(android.R.id.content));
        }
    }
}
