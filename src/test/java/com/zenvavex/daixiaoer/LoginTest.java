/*
 * Covers login with an SMS code, and the session kept in ShareDataUtils and restored into
 * DXEAppState. It also covers the agreement page reached from login. Finally it covers how the app
 * treats a token the server no longer knows, a clock the server rejects, and a server that is
 * down. restartServer, setClockOffset and stop all act on the same static server loginToHome used,
 * so each test changes it only after logging in.
 */
package com.zenvavex.daixiaoer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import com.zenvavex.daixiaoer.base.BaseFragmentActivity;
import com.zenvavex.daixiaoer.base.JumpActivity;
import com.zenvavex.daixiaoer.home.HomeActivity;
import com.zenvavex.daixiaoer.home.LoginFragment;
import com.zenvavex.daixiaoer.network.bean.LoginBean;
import com.zenvavex.daixiaoer.run.AppDriver;
import com.zenvavex.daixiaoer.utils.ShareDataUtils;
import com.zenvavex.daixiaoer.utils.WebPathUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 3 and 4: login and session, the token dialog and the failure toasts.
 */
public class LoginTest extends AppTestBase {

    @Test
    public void loginRefusesAnEmptyPhoneThenStoresAndRestoresTheSession() {
        app.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        app.run(300);
        // With the phone field empty, login shows the enter-phone toast and no SMS code is created
        // for PHONE.
        app.tap(app.find("login_button"));
        assertEquals("请输入手机号", app.lastToast());
        assertNull(AppDriver.server().smsCode(PHONE));

        HomeActivity home = loginToHome();
        // A session saves the phone as user name, a positive uid and a 32-character token.
        assertEquals(PHONE, ShareDataUtils.getString(home, "key_user_name", ""));
        int uid = ShareDataUtils.getInt(home, "key_uid", -1);
        assertTrue(uid > 0);
        assertEquals(32, ShareDataUtils.getString(home, "key_token", "").length());

        // Clearing the in-memory LoginBean and then starting any page must restore the session
        // from storage with the same uid.
        DXEAppState.getInstance().setLoginBean(new LoginBean());
        app.start(new Intent(home, JumpActivity.class).putExtra("type", 5));
        assertTrue(DXEAppState.getInstance().getLoginBean().isLogin());
        assertEquals(uid, DXEAppState.getInstance().getLoginBean().getUid());
    }

    @Test
    public void anAgreementOpensItsPageAndBackOnLoginLeavesTheApp() {
        HomeActivity home = (HomeActivity) app.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        app.run(300);
        Activity login = app.front();
        app.tap(app.find("login_privacy"));
        WebView web = (WebView) login.findViewById(R.id.web_view);
        // The privacy link loads the agreement at WebPathUtil.getWebPath(1) into the login page's
        // own web view.
        assertEquals(WebPathUtil.getWebPath(1), shadowOf(web).getLastLoadedUrl());
        app.back();
        // The first back leaves login open; the second finishes login and the home behind it.
        assertFalse(login.isFinishing());
        app.back();
        assertTrue(login.isFinishing() && home.isFinishing());
    }

    @Test
    public void aTokenTheServerDoesNotKnowClearsTheSessionAndLeadsToLogin() throws Exception {
        HomeActivity home = loginToHome();
        // A restarted server knows no token, so the saved one is refused on the next request.
        AppDriver.restartServer();
        // The type 8 page makes a request at once; key_money 3000 is passed as the chosen amount.
        app.start(new Intent(home, JumpActivity.class).putExtra("type", 8).putExtra("key_money", 3000));
        assertTrue(app.waitFor(() -> app.dialog() instanceof AlertDialog, 3000));
        Dialog dialog = app.dialog();
        assertEquals("为了您的账户安全，请重新登录", text(dialog.findViewById(android.R.id.message)));
        // The refused token clears the stored uid to -1 and the in-memory login before the user
        // answers the dialog.
        assertEquals(-1, ShareDataUtils.getInt(home, "key_uid", 0));
        assertFalse(DXEAppState.getInstance().getLoginBean().isLogin());

        // The dialog's positive button leads to a JumpActivity showing LoginFragment.
        app.tap(((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE));
        assertTrue(app.front() instanceof JumpActivity);
        assertTrue(((BaseFragmentActivity) app.front()).getVisibleFragment() instanceof LoginFragment);
    }

    @Test
    public void failedRequestsShowTheirToastAndEndTheLoading() {
        HomeActivity home = loginToHome();
        // The server clock runs 10 × 60 × 1000 = 600000 ms ahead, which must produce the
        // wrong-time toast.
        AppDriver.server().setClockOffset(10 * 60 * 1000);
        app.start(new Intent(home, JumpActivity.class).putExtra("type", 8));
        assertTrue(app.waitFor(() -> "手机时间不正确，请校准时间后重试".equals(app.lastToast()), 3000));

        // A stopped server gives the network-failure toast, and the loading view must be hidden
        // again.
        AppDriver.server().stop();
        app.start(new Intent(home, JumpActivity.class).putExtra("type", 8));
        assertTrue(app.waitFor(() -> "网络连接失败，请检查网络".equals(app.lastToast()), 3000));
        assertEquals(View.GONE, app.front().findViewById(R.id.loding).getVisibility());
    }
}
