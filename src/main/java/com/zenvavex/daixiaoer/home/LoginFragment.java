/*
 * Logs in with a phone number and an SMS code. The send and login buttons both validate the phone
 * number first. On success, the uid, token and phone number are saved with ShareDataUtils, the
 * host is asked to load user info, and the page closes. The register and privacy links open
 * WebPathUtil pages in WebViewFragment.
 */
package com.zenvavex.daixiaoer.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.base.Constant;
import com.zenvavex.daixiaoer.base.TitleFragment;
import com.zenvavex.daixiaoer.customview.PhoneEdit;
import com.zenvavex.daixiaoer.network.CallBack;
import com.zenvavex.daixiaoer.network.RetrofitService;
import com.zenvavex.daixiaoer.network.bean.LoginBean;
import com.zenvavex.daixiaoer.utils.ShareDataUtils;
import com.zenvavex.daixiaoer.utils.WebPathUtil;

/**
 * 登录：手机号和短信验证码。登录成功后保存登录信息并关闭页面
 */
public class LoginFragment extends TitleFragment {

    private PhoneEdit phoneEdit;
    private PhoneEdit codeEdit;

    public LoginFragment() {
        super(R.layout.fragment_login, R.string.login_title);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        phoneEdit = view.findViewById(R.id.login_phone);
        codeEdit = view.findViewById(R.id.login_code);
        // This fragment is the click listener for all four views, and onClickback routes each one
        // by its id.
        view.findViewById(R.id.login_send_code).setOnClickListener(this);
        view.findViewById(R.id.login_button).setOnClickListener(this);
        view.findViewById(R.id.login_register).setOnClickListener(this);
        view.findViewById(R.id.login_privacy).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClickback(View view) {
        switch (view.getId()) {
            case R.id.login_send_code:
                sendCode();
                break;
            case R.id.login_button:
                login();
                break;
            case R.id.login_register:
                openWeb(WebPathUtil.getWebPath(0));
                break;
            case R.id.login_privacy:
                openWeb(WebPathUtil.getWebPath(1));
                break;
        }
    }

    /**
     * 检查手机号，不合格时提示并返回null
     */
    private String checkPhone() {
        // Spaces at either end are trimmed before the number is checked.
        String phone = phoneEdit.getText().trim();
        if (TextUtils.isEmpty(phone)) {
            toast(R.string.phone_empty, Toast.LENGTH_SHORT);
            return null;
        }
        // Accepts exactly 11 digits starting with 1. "13800000000" passes, while a 10-digit number
        // or one with a "+86" prefix fails.
        if (!phone.matches("1\\d{10}")) {
            toast(R.string.phone_err, Toast.LENGTH_SHORT);
            return null;
        }
        return phone;
    }

    private void sendCode() {
        String phone = checkPhone();
        if (phone == null) {
            return;
        }
        // Only a code of 200 counts as sent. Any other code shows the server message, and a
        // transport failure shows nothing.
        RetrofitService.getInstance().sendCode(phone, new CallBack() {
            @Override
            public <T> void onSucess(int code, String msg, T object) {
                if (code == 200) {
                    toast(R.string.login_code_sent, Toast.LENGTH_SHORT);
                } else {
                    toast(msg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int code, String error) {
            }
        });
    }

    /**
     * Checks in order: phone number, then a non-empty code, then the request. The first check that
     * fails shows its toast and stops.
     */
    private void login() {
        final String phone = checkPhone();
        if (phone == null) {
            return;
        }
        String smsCode = codeEdit.getText().trim();
        if (TextUtils.isEmpty(smsCode)) {
            toast(R.string.code_empty, Toast.LENGTH_SHORT);
            return;
        }
        listener.onLoding();
        RetrofitService.getInstance().login(phone, smsCode, new CallBack() {
            @Override
            public <T> void onSucess(int code, String msg, T object) {
                // The loading indicator is hidden before the result is checked, so it goes away on
                // success and on a server error alike.
                listener.endLoding();
                if (code == 200 && object instanceof LoginBean) {
                    LoginBean bean = (LoginBean) object;
                    // The uid, token and phone number are saved under the Constant keys, where
                    // later reads can find them.
                    ShareDataUtils.setInt(getContext(), Constant.KEY_LOGIN_UID, bean.getUid());
                    ShareDataUtils.setString(getContext(), Constant.KEY_LOGIN_TOKEN, bean.getToken());
                    ShareDataUtils.setString(getContext(), Constant.KEY_USERNAME, phone);
                    // initUserInfo runs before onFinish, so the host refreshes user info before
                    // this page closes.
                    listener.initUserInfo();
                    listener.onFinish();
                } else {
                    toast(msg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int code, String error) {
            }
        });
    }

    private void openWeb(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("redirect_url", url);
        // WebViewFragment reads the address from "redirect_url".
        listener.JumpFragment(Constant.FRAGMENT_WEBVIEW, bundle);
    }
}
