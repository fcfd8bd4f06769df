/*
 * Drives the help list in two hosts and checks both row behaviours. As a tab inside HomeActivity,
 * a tapped row opens a separate JumpActivity for its detail. As a standalone JumpActivity of type
 * 5, a row swaps in HelpDetailsFragment on that activity's back stack. Both tests pick rows by
 * position through row, so they depend on the order of the help entries the server returns.
 */
package com.zenvavex.daixiaoer;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.zenvavex.daixiaoer.base.BaseFragmentActivity;
import com.zenvavex.daixiaoer.base.JumpActivity;
import com.zenvavex.daixiaoer.home.HelpDetailsFragment;
import com.zenvavex.daixiaoer.home.HelpFragment;
import com.zenvavex.daixiaoer.home.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Job 8: the help list and its details.
 */
public class HelpTest extends AppTestBase {

    @Test
    public void theHelpTabListsTitlesAndARowOpensItsDetail() {
        HomeActivity home = loginToHome();
        // onTabClick is called directly with the tab child tagged "5" rather than through a tap;
        // the test then waits for help_recyclerview, the help page's list.
        home.onTabClick(home.findViewById(R.id.tab).findViewWithTag("5"));
        // The null check covers the moments before the help fragment's view exists; the wait ends
        // only once exactly three rows are laid out.
        assertTrue(app.waitFor(() -> home.findViewById(R.id.help_recyclerview) != null
                && ((ViewGroup) home.findViewById(R.id.help_recyclerview)).getChildCount() == 3, 3000));
        // Inside home the top back button is hidden; the second test expects it visible when the
        // same list stands alone.
        assertEquals(View.GONE, home.findViewById(R.id.top_back).getVisibility());

        // From home a row does not replace the fragment but starts a new activity, so the detail
        // is read from app.front().
        app.tap(row(home, 1));
        Activity details = app.front();
        assertTrue(details instanceof JumpActivity);
        app.run(500);
        assertEquals("借款多久到账？", text(details.findViewById(R.id.top_title)));
        assertEquals("审核通过后一般当天到账，具体以各产品为准。", text(details.findViewById(R.id.help_details_text)));
        // Back closes the detail activity and returns to the same home instance, not a new one.
        app.back();
        assertSame(home, app.front());
    }

    @Test
    public void inAJumpActivityARowSwitchesToItsDetailOnTheBackStack() throws Exception {
        BaseFragmentActivity help = (BaseFragmentActivity) app.start(
                new Intent(RuntimeEnvironment.getApplication(), JumpActivity.class).putExtra("type", 5));
        app.run(500);
        assertEquals(View.VISIBLE, help.findViewById(R.id.top_back).getVisibility());
        app.tap(row(help, 0));
        app.run(500);
        assertSame(help, app.front());
        assertTrue(help.getVisibleFragment() instanceof HelpDetailsFragment);
        // The detail slides in, as the transaction over an earlier page sets it.
        Method nextAnim = Fragment.class.getDeclaredMethod("getNextAnim");
        // getNextAnim is not public on the support Fragment, so reflection reads the enter
        // animation the transaction set.
        nextAnim.setAccessible(true);
        assertEquals(R.anim.translation_right_enter_x, nextAnim.invoke(help.getVisibleFragment()));
        assertEquals("在首页选择标签和借款金额，点击立即借款，从列表中选择产品按提示申请。", text(help.findViewById(R.id.help_details_text)));
        app.back();
        // Back pops only the detail from the back stack, leaving the activity open with
        // HelpFragment in front again.
        assertTrue(help.getVisibleFragment() instanceof HelpFragment);
    }

    /**
     * Reads a child the RecyclerView has laid out, not an adapter item, so position is that of the
     * row on screen.
     */
    private static View row(Activity activity, int position) {
        return ((ViewGroup) activity.findViewById(R.id.help_recyclerview)).getChildAt(position);
    }
}
