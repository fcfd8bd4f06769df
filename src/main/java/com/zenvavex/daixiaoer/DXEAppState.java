/*
 * Holds one shared, lazily created instance of the app-wide state: the login info, the home page
 * config and the activities that are currently open. Activities register themselves with
 * addActivity and removeActivity, and exitActivity finishes every one still registered. The
 * application context is kept in a static field, so it is set without needing the instance.
 */
package com.zenvavex.daixiaoer;

import android.app.Activity;
import android.content.Context;

import com.squareup.leakcanary.RefWatcher;
import com.zenvavex.daixiaoer.network.bean.IndexConfigBean;
import com.zenvavex.daixiaoer.network.bean.LoginBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局状态：应用上下文、登录信息、首页配置和打开的Activity
 */
public class DXEAppState {

    private static DXEAppState instance;
    private static Context applicationContext;

    /**
     * Kept in registration order. Every addActivity needs a matching removeActivity, or the
     * finished activity stays in this list.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Starts as an empty LoginBean, so getLoginBean returns non-null until setLoginBean is given
     * null.
     */
    private LoginBean loginBean = new LoginBean();
    private IndexConfigBean indexConfigBean;

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static DXEAppState getInstance() {
        if (instance == null) {
            instance = new DXEAppState();
        }
        return instance;
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    /**
     * 内存泄漏监控：release版(BuildConfig.DEBUG为false)不监控
     */
    public RefWatcher getRefWatcher() {
        return RefWatcher.DISABLED;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有Activity
     */
    public void exitActivity() {
        // Loops over a copy, so a removeActivity call made while the activities are finishing
        // cannot change the list being looped over.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public LoginBean getLoginBean() {
        return loginBean;
    }

    public void setLoginBean(LoginBean loginBean) {
        this.loginBean = loginBean;
    }

    public IndexConfigBean getIndexConfigBean() {
        return indexConfigBean;
    }

    public void setIndexConfigBean(IndexConfigBean indexConfigBean) {
        this.indexConfigBean = indexConfigBean;
    }
}
