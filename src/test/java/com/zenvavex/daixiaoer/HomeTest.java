/*
 * Checks the home tabs, the my and tools pages, and the location lookup of
 * BaseFragmentActivity.getLocation. The location tests skip login and start a JumpActivity of type
 * 6 as a plain page. Before each getLocation call, locations sets permission and provider state.
 * Each callback appends to results: the latitude on success, or "fail" plus the code. So a final
 * assert checks both the order and the number of outcomes. Idling the main looper 11 seconds is
 * long enough for a pending lookup to time out.
 */
package com.zenvavex.daixiaoer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import com.zenvavex.daixiaoer.base.ActivityListener;
import com.zenvavex.daixiaoer.base.BaseFragmentActivity;
import com.zenvavex.daixiaoer.base.JumpActivity;
import com.zenvavex.daixiaoer.home.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 2, 10 and 11: the home tabs, the my and tools pages, and the location service.
 */
public class HomeTest extends AppTestBase {

    /**
     * JUnit makes a new test instance per method, so each test starts with an empty list.
     */
    private final List<String> results = new ArrayList<>();

    @Test
    public void eachTabShowsItsPageAndBackTwiceLeaves() {
        HomeActivity home = loginToHome();
        app.back();
        ViewGroup tab = (ViewGroup) home.findViewById(R.id.tab);
        // names and pages are parallel: tapping names[n] must make pages[n] the visible fragment,
        // compared by simple class name; the index tab comes last so the back-twice check starts
        // there.
        String[] names = {"发现", "帮助", "我的", "首页"};
        String[] pages = {"FindFragment", "HelpFragment", "MyFragment", "IndexFragment"};
        for (int n = 0; n < names.length; n++) {
            app.tap(app.find(names[n]));
            assertEquals(pages[n], home.getVisibleFragment().getClass().getSimpleName());
            for (int i = 0; i < tab.getChildCount(); i++) {
                ViewGroup item = (ViewGroup) tab.getChildAt(i);
                // Only the tab whose label equals the tapped name may be selected; every other
                // label must be unselected.
                assertEquals(names[n].equals(text(item.getChildAt(0))), item.getChildAt(0).isSelected());
            }
        }
        app.back();
        // The first back on the index page only shows the press-again toast and keeps home alive;
        // the second one finishes it.
        assertEquals("再按一次退出程序", app.lastToast());
        assertFalse(home.isFinishing());
        app.back();
        assertTrue(home.isFinishing());
    }

    @Test
    public void myRowsOpenTheirPagesAndToolsOpenEachTool() {
        HomeActivity home = loginToHome();
        app.back();
        app.tap(app.find("我的"));
        app.tap(app.find("意见反馈"));
        assertEquals("意见反馈", text(app.front().findViewById(R.id.top_title)));
        app.tap(app.find("top_back"));
        assertSame(home, app.front());
        app.tap(app.find("工具箱"));
        String[] tools = {"个税计算", "房贷计算", "公积金利率", "商业贷款利率", "日历", "公积金贷款计算"};
        for (int i = 0; i < tools.length; i++) {
            app.tap(app.find(tools[i]));
            // Tools open JumpActivity pages typed 13 upward in the listed order, e.g. the second
            // tool at index 1 is type 13 + 1 = 14, and each page title repeats the tool's label.
            assertEquals(13 + i, app.front().getIntent().getIntExtra("type", 0));
            assertEquals(tools[i], text(app.front().findViewById(R.id.top_title)));
            app.back();
        }
    }

    @Test
    public void locationComesFromTheNetworkOrElseFromGpsAlone() {
        BaseFragmentActivity page = page();
        // Permission granted, network on, gps off: the network fix at latitude 30.5 must answer.
        ShadowLocationManager locations = locations(true, true, false);
        page.getLocation(false, callback());
        locations.simulateLocation(location(LocationManager.NETWORK_PROVIDER, 30.5));
        // The returned shadow is not kept; the one from the first call still delivers the gps fix
        // below.
        locations(true, false, true);
        page.getLocation(false, callback());
        locations.simulateLocation(location(LocationManager.GPS_PROVIDER, 31.25));
        // Idling past the timeout after both fixes must add no failure, so results holds just the
        // two latitudes as strings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(Arrays.asList("30.5", "31.25"), results);
    }

    @Test
    public void locationFailsWithNoSourceNoPermissionOrNoFixInTime() {
        BaseFragmentActivity page = page();
        locations(true, false, false);
        // With permission but no provider enabled, the page opens the system location settings and
        // reports code 1.
        page.getLocation(false, callback());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        locations(false, true, false);
        // Network is enabled but permission is denied, which reports code 2.
        page.getLocation(false, callback());
        ShadowLocationManager locations = locations(true, false, true);
        page.getLocation(false, callback());
        // Gps alone with no fix for 11 seconds also reports code 2; the fix that arrives after
        // that adds nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        locations.simulateLocation(location(LocationManager.GPS_PROVIDER, 31.25));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("fail 1", "fail 2", "fail 2"), results);
    }

    @Test
    public void aLookupEndsWithItsPage() {
        BaseFragmentActivity page = page();
        ShadowLocationManager locations = locations(true, false, true);
        page.getLocation(false, callback());
        app.back();
        // Running 200 ms lets the finish go through, so the page is destroyed before the timers
        // and the late fix run.
        app.run(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        locations.simulateLocation(location(LocationManager.GPS_PROVIDER, 31.25));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isDestroyed());
        // Once the page is gone, neither the timeout nor the fix reaches the callback.
        assertEquals(Arrays.asList(), results);
    }

    private BaseFragmentActivity page() {
        return (BaseFragmentActivity) app.start(new Intent(RuntimeEnvironment.getApplication(), JumpActivity.class).putExtra("type", 6));
    }

    /**
     * Grants or denies both fine and coarse permission together, then sets each provider on or
     * off; pass false for both providers to test the no-source case.
     */
    private static ShadowLocationManager locations(boolean permitted, boolean network, boolean gps) {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (permitted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permissions);
        }
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        return locations;
    }

    private static Location location(String provider, double latitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Each call makes a new listener writing into results; the longitude is dropped, so the tests
     * compare latitudes only.
     */
    private ActivityListener.LocationBack callback() {
        return new ActivityListener.LocationBack() {
            public void success(String lat, String lon) {
                results.add(lat);
            }

            public void fail(int code, String msg) {
                results.add("fail " + code);
            }
        };
    }
}
