/*
 * Checks the cold start and needs no login, so it sets up its own AppDriver and tears down Glide
 * after each test. In order, the start page JumpActivity shows StartFragment, moves to
 * SplashFragment with a loaded ad image, then finishes once HomeActivity is first in the activity
 * list. It also checks that pausing and resuming the start page neither resets nor stretches its
 * two-second wait.
 */
package com.zenvavex.daixiaoer;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenvavex.daixiaoer.base.BaseFragmentActivity;
import com.zenvavex.daixiaoer.base.JumpActivity;
import com.zenvavex.daixiaoer.base.SplashFragment;
import com.zenvavex.daixiaoer.base.StartFragment;
import com.zenvavex.daixiaoer.home.HomeActivity;
import com.zenvavex.daixiaoer.run.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1: the start page, the ad splash, then home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
        Glide.tearDown();
    }

    @Test
    public void startPageShowsTheAdSplashThenHome() {
        BaseFragmentActivity start = (BaseFragmentActivity) app.launch();
        assertTrue(start.getVisibleFragment() instanceof StartFragment);
        // The start page must give way to the splash within four seconds.
        assertTrue(app.waitFor(() -> start.getVisibleFragment() instanceof SplashFragment, 4000));
        ImageView ad = (ImageView) app.find("splash_img");
        // The ad must have loaded: its drawable is a BitmapDrawable holding a bitmap.
        assertNotNull(((BitmapDrawable) ad.getDrawable()).getBitmap());
        assertTrue(app.waitFor(() -> start.isFinishing() && app.activities().get(0) instanceof HomeActivity, 4000));
    }

    @Test
    public void resumingTheStartPageKeepsItsTwoSecondCount() {
        // Built directly rather than through AppDriver, so its delays run only when the main
        // looper is idled here.
        ActivityController<JumpActivity> start = Robolectric.buildActivity(JumpActivity.class).setup();
        for (int i = 0; i < 3; i++) {
            start.pause().resume();
        }
        // Only 1500 ms after the pause and resume cycles, nothing may have started yet; peek
        // leaves the intent for the later check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(start.get().getVisibleFragment() instanceof StartFragment);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // 600 ms more, 2100 ms in all, passes two seconds, and the next activity has been started.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Destroying the controller ends the page this test built by hand.
        start.pause().stop().destroy();
    }
}
