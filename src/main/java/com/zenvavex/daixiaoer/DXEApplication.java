/*
 * Sets up process-wide state before any activity starts. MobclickAgent catches uncaught
 * exceptions, Constant.UMENG_CHANNEL receives the channel read by UpdateUtils, DXEAppState gets
 * the application context, and MobclickAgent debug logging follows BuildConfig.DEBUG.
 */
package com.zenvavex.daixiaoer;

import android.app.Application;

import com.umeng.analytics.MobclickAgent;
import com.zenvavex.daixiaoer.base.Constant;
import com.zenvavex.daixiaoer.utils.UpdateUtils;

public class DXEApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        MobclickAgent.setCatchUncaughtExceptions(true);
        //初始化渠道
        Constant.UMENG_CHANNEL = UpdateUtils.getInstance().getUmChannel(getApplicationContext());
        //初始化上下文
        DXEAppState.setApplicationContext(getApplicationContext());
        //友盟是否开启调试模式,友盟统计每个移动App提供日志输出调试模式，方便开发者调试日志。
        MobclickAgent.setDebugMode(BuildConfig.DEBUG);
    }
}
