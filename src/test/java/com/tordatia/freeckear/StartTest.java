/*
 * Builds MainActivity with no stored login and checks that both tab fragments exist with views. It
 * also checks the home defaults: an instruction text mentioning 模拟转账, the not-logged-in member
 * label and a count field starting at "1".
 */
package com.tordatia.freeckear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.tordatia.freeckear.view.main.activity.MainActivity;
import com.tordatia.freeckear.view.main.fragment.ReptileFragment;
import com.tordatia.freeckear.view.main.fragment.ResourcesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        // Starts the StubServer before each test, so its URL properties are set before the
        // activity makes requests.
        TestServer.get();
    }

    @Test
    public void mainActivityShowsBothTabsAndHomeViews() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both fragments are found by their tags "reptile" and "resources", and each must have a
        // view, the hidden tab included.
        ReptileFragment home = (ReptileFragment) activity.getSupportFragmentManager().findFragmentByTag("reptile");
        ResourcesFragment square = (ResourcesFragment) activity.getSupportFragmentManager().findFragmentByTag("resources");
        assertNotNull(home.getView());
        assertNotNull(square.getView());
        assertTrue(((TextView) activity.findViewById(R.id.instructionstext)).getText().toString().contains("模拟转账"));
        assertEquals("您当前暂未登录", ((TextView) activity.findViewById(R.id.memberdatenumber)).getText().toString());
        assertEquals("1", ((EditText) activity.findViewById(R.id.fabulousnumber)).getText().toString());
    }
}
