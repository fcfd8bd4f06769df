/*
 * Follows the update check that home runs after login. It covers an optional download that reaches
 * the install button and then leaves neither file nor record, and a failed download that restores
 * the update button. It also covers a forced dialog that back can't close and that stays single
 * when home returns to the front, and a check from a home tab that finds nothing newer and clears
 * an old download.
 */
package com.zenvavex.daixiaoer;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.othershe.dutil.data.DownloadData;
import com.othershe.dutil.db.Db;
import com.zenvavex.daixiaoer.base.Constant;
import com.zenvavex.daixiaoer.base.JumpActivity;
import com.zenvavex.daixiaoer.home.HomeActivity;
import com.zenvavex.daixiaoer.utils.SDCardUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Job 9: the update check, its download and "no update".
 */
public class UpdateTest extends AppTestBase {

    @Test
    public void theOptionalDialogDownloadsToTheEndThenDropsAFileSignedOtherwise() {
        HomeActivity home = loginToHome();
        Dialog dialog = app.dialog();
        assertEquals("发现新版本，是否立即更新？", text(dialog.findViewById(R.id.update_title)));
        app.tap(dialog.findViewById(R.id.update_btn));
        View progress = dialog.findViewById(R.id.progress_bar);
        assertTrue(app.waitFor(() -> progress.getVisibility() == View.VISIBLE, 2000));
        Button button = (Button) dialog.findViewById(R.id.update_btn);
        // The button text turning to "安装" marks the end of the download; the file is checked only
        // after that.
        assertTrue(app.waitFor(() -> "安装".contentEquals(button.getText()), 5000));
        File apk = new File(SDCardUtils.getSDCardPrivateCacheDir(home) + "/app/171.apk");
        // Both the apk and every download record are gone afterwards, even though the button
        // offered to install it.
        assertTrue(app.waitFor(() -> !apk.exists() && Db.getInstance(home).getAllData().isEmpty(), 2000));
    }

    @Test
    public void aFailedDownloadStopsAndOffersTheButtonAgain() throws Exception {
        serveData("daixiaoer-171.apk", "missing-171.apk");
        loginToHome();
        Dialog dialog = app.dialog();
        app.tap(dialog.findViewById(R.id.update_btn));
        View button = dialog.findViewById(R.id.update_btn);
        assertTrue(app.waitFor(() -> button.getVisibility() == View.VISIBLE, 3000));
        // After the failure the progress bar is hidden and the button shows its first text again.
        assertEquals(View.GONE, dialog.findViewById(R.id.progress_bar).getVisibility());
        assertEquals("立即更新", text(button));
    }

    @Test
    public void anOldVersionGetsOneForcedDialogThatBackDoesNotClose() throws Exception {
        // With min_version 999 the app's version counts as too old.
        serveData("\"min_version\": 100", "\"min_version\": 999");
        HomeActivity home = loginToHome();
        Dialog dialog = app.dialog();
        assertEquals("发现新版本，请更新后继续使用", text(dialog.findViewById(R.id.update_title)));
        assertEquals(View.GONE, dialog.findViewById(R.id.update_ignore).getVisibility());
        // getShownDialogs lists every dialog shown so far, open or closed, so 1 means no second
        // dialog appeared.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        app.back();
        assertTrue(dialog.isShowing());

        // Another page in front and back again: the home checks once more, and the dialog stays
        // the only one.
        app.start(new Intent(home, JumpActivity.class).putExtra("type", Constant.FRAGMENT_ABOUT));
        app.back();
        app.run(1000);
        assertSame(home, app.front());
        assertTrue(dialog.isShowing());
        // Only open dialogs are counted here, and together with the check above, the one open
        // dialog is the first one.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }

    @Test
    public void noNewerVersionSaysSoAndClearsOldDownloads() throws Exception {
        // Lowering the served update version to 170 makes the check find nothing newer.
        serveData("\"version\": 171", "\"version\": 170");
        HomeActivity home = loginToHome();
        File old = new File(SDCardUtils.getSDCardPrivateCacheDir(home) + "/app/old.apk");
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile());
        // A record with the same folder and name as the file, at 1 of 2 bytes, stands for an
        // unfinished old download.
        Db.getInstance(home).saveData(new DownloadData("http://127.0.0.1/old.apk", old.getParent(), "old.apk", 1, 2));

        home.onTabClick(home.findViewById(R.id.tab).findViewWithTag("1"));
        app.run(300);
        app.tap(app.find("检查更新"));
        assertTrue(app.waitFor(() -> "已经是最新的版本，无需更新.".equals(app.lastToast()), 2000));
        // Both the old file and its record must go; the toast appearing is not enough.
        assertTrue(app.waitFor(() -> !old.exists() && Db.getInstance(home).getAllData().isEmpty(), 2000));
    }
}
