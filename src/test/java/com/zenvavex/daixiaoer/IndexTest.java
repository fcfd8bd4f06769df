/*
 * Checks the index page after login: the banner, tags and ad from the served config, the extras
 * the loan button sends, the once-a-day ad, a banner's web page, and a later answer that lacks the
 * index config. serveData rewrites the data of the running server, so the session from loginToHome
 * survives the change.
 */
package com.zenvavex.daixiaoer;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenvavex.daixiaoer.base.JumpActivity;
import com.zenvavex.daixiaoer.home.HomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 5 and 7: the index page and the web page.
 */
public class IndexTest extends AppTestBase {

    @Test
    public void indexShowsTheConfigAndTheLoanButtonSendsTheChoice() {
        HomeActivity home = loginToHome();
        ViewGroup cycle = (ViewGroup) home.findViewById(R.id.cycle_view);
        // The banner's first child is its ViewPager, which must hold two pages.
        assertEquals(2, ((ViewPager) cycle.getChildAt(0)).getAdapter().getCount());
        assertEquals(5, tags(home).getChildCount());
        app.tap(home.findViewById(R.id.ad_close_button));
        assertEquals(View.GONE, home.findViewById(R.id.ad_view_layout).getVisibility());

        app.tap(tags(home).getChildAt(0));
        app.tap(tags(home).getChildAt(2));
        app.tap(tags(home).getChildAt(0));
        // The taps toggle: 0 on, 2 on, 0 off, 1 on. That leaves the tags at positions 1 and 2
        // selected, which are sent as ids "2,3" with their names in the same order.
        app.tap(tags(home).getChildAt(1));
        // Dragging the scale 100 pixels to the left must land the amount on 6000, which the button
        // then sends as key_money.
        app.drag(home.findViewById(R.id.horizontalScale), -100);
        assertEquals("6000", text(home.findViewById(R.id.loan_value)));

        app.tap(home.findViewById(R.id.loan_button));
        Bundle extras = app.front().getIntent().getExtras();
        assertEquals(8, extras.getInt("type"));
        assertEquals("2,3", extras.getString("key_tag"));
        assertEquals("免抵押,低利率", extras.getString("key_tag_name"));
        assertEquals(6000, extras.getInt("key_money"));
    }

    @Test
    public void theAdShowsOnceADayAndABannerOpensItsPage() {
        HomeActivity home = loginToHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ad_view_layout).getVisibility());
        // Reselecting the index tab reloads its tags, but the ad stays hidden because it was
        // already shown that day.
        home.selectedTab(0);
        assertTrue(app.waitFor(() -> tags(home).getChildCount() > 0, 3000));
        assertEquals(View.GONE, home.findViewById(R.id.ad_view_layout).getVisibility());

        app.tap(home.findViewById(R.id.cycle_view));
        assertTrue(app.front() instanceof JumpActivity);
        WebView web = (WebView) app.front().findViewById(R.id.web_view);
        assertEquals("https://www.loan-app.example/activity/1.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void anAnswerWithoutAConfigKeepsThePageAsItWas() throws Exception {
        // The first call copies the unchanged data and restarts the server with it before anyone
        // logs in.
        serveData();
        HomeActivity home = loginToHome();
        // Raises min_version so an update dialog appears, and moves the index object under another
        // key so answers carry a null index config.
        serveData("\"min_version\": 100", "\"min_version\": 999", "\"index\": {", "\"index\": null, \"old\": {");
        // Dismisses the first update prompt so the taps below reach the page.
        app.tap(app.find("以后再说"));
        app.tap(home.findViewById(R.id.ad_close_button));
        app.tap(home.findViewById(R.id.cycle_view));
        app.back();
        assertTrue(app.waitFor(() -> app.dialog() != null, 3000));
        assertEquals("发现新版本，请更新后继续使用", text(app.dialog().findViewById(R.id.update_title)));
        // The update dialog returns after going back to home, yet the five tags loaded earlier
        // stay.
        assertEquals(5, tags(home).getChildCount());
    }
}
