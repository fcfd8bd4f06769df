/*
 * Declares what a host activity provides to its fragments: navigation, back, finish and exit, a
 * loading overlay, session restore and clearing, request-error toasts and an asynchronous location
 * lookup. BaseFragment casts its host to this type, so any activity holding BaseFragment
 * subclasses must implement it.
 */
package com.zenvavex.daixiaoer.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity接口
 */
public interface ActivityListener {
    /**
     * Fragment页面跳转
     */
    void JumpFragment(int type, Bundle bundle);

    /**
     * 点击返回
     */
    void onBack();

    /**
     * 界面刷新
     */
    void onViewRefresh();

    /**初始化用户信息*/
    boolean initUserInfo();

    /**
     * 开始加载
     */
    void onLoding();

    /**
     * 结束加载
     */
    void endLoding();

    /**
     * 是否有执行该操作的token
     *
     * @param state
     */
    void noTokenDialog(int state);

    /**
     * 跳转到登陆
     */
    void toLogin();

    /**
     * 跳转Activity
     */
    <T extends Activity> void startActivity(Class<T> cls, Bundle bundle);

    /**
     * 定义目标回调
     */
    void setTargetFragment(BaseFragment baseFragment);

    /**
     * 退出
     */
    void onExit();


    /**
     * 关闭
     */
    void onFinish();

    /**
     * 获取位置
     *
     * @param isBack
     */
    void getLocation(boolean isBack, LocationBack listener);


    /**
     * 网络请求失败
     */
    void netErrorToast(int failCode, String msg);

    /**
     * 位置回调
     */
    interface LocationBack {
        void success(String lat, String lon);

        /**
         * BaseFragmentActivity reports code 1 when no location source is enabled, and code 2 for a
         * missing permission or the 10-second timeout.
         */
        void fail(int code, String msg);
    }

    /**
     * 清除用户状态
     */
    void clearUserState();
}
