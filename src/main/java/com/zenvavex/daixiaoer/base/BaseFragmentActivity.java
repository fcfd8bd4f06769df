/*
 * Base activity that fulfils ActivityListener for its fragments. It swaps fragments into a
 * container by integer type, shows a touch-blocking loading overlay, and rebuilds or clears the
 * stored login session. It turns request failure codes into toasts or a re-login dialog, and
 * obtains a one-shot location with a 10-second timeout. onCreate restores the session and
 * registers with RetrofitService and DXEAppState; subclasses must then call initView before
 * anything touches fragmentManager, locationManager, the overlay or tokenDialog, since only
 * initView sets them. targetFragment links the next committed fragment to a result receiver until
 * onBack clears it.
 */
package com.zenvavex.daixiaoer.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.AnimRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zenvavex.daixiaoer.DXEAppState;
import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.home.AboutFragment;
import com.zenvavex.daixiaoer.home.AccumlationRateFragment;
import com.zenvavex.daixiaoer.home.AccumulationCalculationFragment;
import com.zenvavex.daixiaoer.home.BusinessRateFragment;
import com.zenvavex.daixiaoer.home.CalendarFragment;
import com.zenvavex.daixiaoer.home.FeedbackFragment;
import com.zenvavex.daixiaoer.home.FindFragment;
import com.zenvavex.daixiaoer.home.HelpDetailsFragment;
import com.zenvavex.daixiaoer.home.HelpFragment;
import com.zenvavex.daixiaoer.home.IndexFragment;
import com.zenvavex.daixiaoer.home.LoginFragment;
import com.zenvavex.daixiaoer.home.MortgageFragment;
import com.zenvavex.daixiaoer.home.MyFragment;
import com.zenvavex.daixiaoer.home.ProductListFragment;
import com.zenvavex.daixiaoer.home.TaxFragment;
import com.zenvavex.daixiaoer.home.ToolsFragment;
import com.zenvavex.daixiaoer.network.RetrofitService;
import com.zenvavex.daixiaoer.network.bean.LoginBean;
import com.zenvavex.daixiaoer.utils.NetworkUtils;
import com.zenvavex.daixiaoer.utils.ShareDataUtils;
import com.zenvavex.daixiaoer.utils.UpdateUtils;

import java.util.List;

/**
 * Activity基类
 */
public class BaseFragmentActivity extends FragmentActivity implements ActivityListener {
    /**
     * Null until initView runs, so onBack and commitTransaction depend on initView having been
     * called.
     */
    protected FragmentManager fragmentManager;//fragment管理器
    /**
     * Set through setTargetFragment and applied with request code 0 to the next fragment built by
     * commitTransaction; onBack resets it to null.
     */
    private BaseFragment targetFragment;
    /**
     * Optional overlay with ID loding; when the layout lacks it, onLoding and endLoding do
     * nothing.
     */
    private FrameLayout loding;
    private LocationManager locationManager;
    /**
     * Keeps the listener last registered, on either provider, so the timeout handler can
     * unregister it.
     */
    private MyLocationListener myLocationListener;
    /**
     * The timeout messages share this what value, which lets onLocationChanged cancel them with
     * removeMessages.
     */
    private final int LOCATION_MESSAGE_WHAT = 0;
    /**
     * Built once in initView and reused, so the isShowing check in noTokenDialog can keep repeated
     * token failures to a single dialog.
     */
    private AlertDialog tokenDialog;//Token失败的Dialog

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The session is restored before any subclass builds its views; the boolean returned by
        // initUserInfo is not used here.
        super.onCreate(savedInstanceState);
        //是否初始化用户信息
        initUserInfo();
        //业务网络请求错误返回监听
        RetrofitService.getInstance().setListener(this);
        // Paired with removeActivity in onDestroy.
        DXEAppState.getInstance().addActivity(this);
    }

    /**
     * 初始化界面
     */
    protected void initView() {

        // The application context is used for the system service so the manager is not tied to
        // this activity instance.
        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        fragmentManager = getSupportFragmentManager();
        loding = findViewById(R.id.loding);
        if (loding != null) {
            loding.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returning true consumes every touch, so while the overlay is visible, taps
                    // never reach the views beneath it.
                    return true;
                }
            });
        }

        //登陆验证失败的Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The positive button leads to login; noTokenDialog shows this dialog after the stored
        // session has been wiped.
        builder.setTitle(R.string.reminder)
                .setMessage(R.string.for_safety)
                .setPositiveButton(R.string.determine, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toLogin();
                    }
                });
        tokenDialog = builder.create();
    }

    protected void initDate() {
    }

    /**
     * 跳转Activity
     */
    @Override
    public <T extends Activity> void startActivity(Class<T> cls, Bundle data) {
        // Any exception, such as ActivityNotFoundException for an activity class that is not
        // registered, is printed and swallowed, so the caller gets no signal. Extras are copied
        // only when the bundle is non-null, and the vertical slide-in transition follows the
        // launch.
        try {
            Intent intent = new Intent(this, cls);

            if (data != null) {
                intent.putExtras(data);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.create_in_translate_y, R.anim.create_out_translate_y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到登陆界面
     */
    @Override
    public void toLogin() {
        // Login opens in a new JumpActivity, with the login type in its extras, rather than in this
        // activity's container.
        Bundle bundle = new Bundle();
        bundle.putInt("type", Constant.FRAGMENT_LOGIN);
        startActivity(JumpActivity.class, bundle);
    }

    @Override
    public void finish() {
        // The slide-out animation must be set right after super.finish to replace the default exit
        // transition; it mirrors the one set in startActivity.
        super.finish();
        overridePendingTransition(R.anim.finish_in_translate_y, R.anim.finish_out_translate_y);
    }


    /**
     * 权限判定
     */
    @Override
    public void noTokenDialog(int state) {
        // State -1 is a token failure. A stored uid of -1 means there is no session, so login
        // opens directly; otherwise the session is wiped and the dialog is shown. Example: two
        // requests fail together with stored uid 42. The first call clears the uid to -1 and shows
        // the dialog, and the second call then finds -1 and goes straight to toLogin.
        switch (state) {
            case -1:
                int userId = ShareDataUtils.getInt(BaseFragmentActivity.this, Constant.KEY_LOGIN_UID, -1);
                if (userId == -1) {
                    //跳转登陆
                    toLogin();
                } else {
                    //清除用户状态
                    clearUserState();
                    //权限验证失败
                    if (!tokenDialog.isShowing()) {
                        tokenDialog.show();
                    }
                }
                break;
            // Code 301 is passed unchanged to UpdateUtils.updateApp; every other state is ignored.
            case 301:
                //更新版本
                UpdateUtils.getInstance().updateApp(state);
                break;
            default:
                break;
        }
    }

    @Override
    public void netErrorToast(int failCode, String msg) {
        // 600 shows network_out, 604 and 605 show network_err, 606 shows phone_time_err, and any
        // other code shows no toast. The overlay is hidden in every case.
        switch (failCode) {
            case 600:
                Toast.makeText(this, R.string.network_out, Toast.LENGTH_SHORT).show();
                break;
            case 604:
            case 605:
                Toast.makeText(this, R.string.network_err, Toast.LENGTH_SHORT).show();
                break;
            case 606:
                Toast.makeText(this, R.string.phone_time_err, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        endLoding();
    }

    /**
     * 初始化用户信息
     */
    @Override
    public boolean initUserInfo() {
        // All three stored values are required. Example: name present, uid 7 and an empty token
        // returns false and leaves the current LoginBean in DXEAppState untouched. The stored name
        // fills both username and phone.
        boolean init = true;
        String phone = ShareDataUtils.getString(getApplicationContext(), Constant.KEY_USERNAME, "");
        int userId = ShareDataUtils.getInt(BaseFragmentActivity.this, Constant.KEY_LOGIN_UID, -1);
        String token = ShareDataUtils.getString(BaseFragmentActivity.this, Constant.KEY_LOGIN_TOKEN, "");
        if (!TextUtils.isEmpty(phone) && userId != -1 && !TextUtils.isEmpty(token)) {
            LoginBean loginBean = new LoginBean();
            loginBean.setLogin(true);
            loginBean.setUsername(phone);
            loginBean.setPhone(phone);
            loginBean.setUid(userId);
            loginBean.setToken(token);
            DXEAppState.getInstance().setLoginBean(loginBean);
        } else {
            init = false;
        }
        return init;
    }

    /**
     * 清除用户信息
     */
    @Override
    public void clearUserState() {
        // Writes the same -1 and empty-string values that initUserInfo treats as logged out, so a
        // later restore finds no session.
        DXEAppState.getInstance().setLoginBean(new LoginBean());
        ShareDataUtils.setInt(BaseFragmentActivity.this, Constant.KEY_LOGIN_UID, -1);
        ShareDataUtils.setString(BaseFragmentActivity.this, Constant.KEY_LOGIN_TOKEN, "");
        ShareDataUtils.setString(BaseFragmentActivity.this, Constant.KEY_USERNAME, "");
        ShareDataUtils.clearUseList(getApplicationContext());
    }

    /**
     * 返回上一级界面
     */
    @Override
    public void onBack() {
        // Clearing the target first stops a later commit from linking to a stale fragment. With no
        // back-stack entries, the activity is left through onBackPressed; otherwise exactly one
        // entry is popped.
        targetFragment = null;
        endLoding();
        if (fragmentManager.getBackStackEntryCount() == 0) {
            onBackPressed();
        } else {
            fragmentManager.popBackStack();
        }
    }

    /**
     * 各个Fragment页面跳转
     */
    @Override
    public void JumpFragment(int type, Bundle bundle) {

    }

    /**
     * 界面刷新
     */

    @Override
    public void onViewRefresh() {

    }

    /**
     * 开启加载
     */
    @Override
    public void onLoding() {
        if (loding != null) {
            loding.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 结束加载
     */
    @Override
    public void endLoding() {
        if (loding != null) {
            loding.setVisibility(View.GONE);
        }
    }

    /**
     * 友盟页面统计
     */
    @Override
    protected void onPause() {
        super.onPause();
        // MobclickAgent needs onPause and onResume paired per activity for its page statistics.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity in front shows the request errors and the token dialog.
        RetrofitService.getInstance().setListener(this);
        MobclickAgent.onResume(this);
    }

    /**
     * 返回键点击事件
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key-up and always consumed. If LoginFragment is visible, onExit runs
        // first and onBack still follows; other keys get the default handling.
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment ft = getVisibleFragment();
            if (ft instanceof LoginFragment) {
                onExit();
            }
            onBack();
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    /**
     * 内存泄漏监控
     */
    @Override
    protected void onDestroy() {
        // Ends a pending location lookup, hides the overlay, hands this activity to the app
        // state's ref watcher, and drops it from DXEAppState's activity list.
        super.onDestroy();
        handler.removeMessages(LOCATION_MESSAGE_WHAT);
        if (myLocationListener != null) {
            locationManager.removeUpdates(myLocationListener);
        }
        endLoding();
        DXEAppState.getInstance().getRefWatcher().watch(this);
        DXEAppState.getInstance().removeActivity(this);

    }

    /**
     * 获取Fragment
     */
    private BaseFragment getFragment(int type) {
        // Callers must pass a type from 0 to 18; any other value returns null, and
        // commitTransaction uses the result without a null check.
        BaseFragment fragment = null;
        switch (type) {
            case Constant.FRAGMENT_INDEX://首页
                fragment = new IndexFragment();
                break;
            case Constant.FRAGMENT_MY://我的
                fragment = new MyFragment();
                break;
            case Constant.FRAGMENT_LOGIN://登陆
                fragment = new LoginFragment();
                break;
            case Constant.FRAGMENT_WEBVIEW://内置web
                fragment = new WebViewFragment();
                break;
            case Constant.FRAGMENT_FEEDBACK://反馈
                fragment = new FeedbackFragment();
                break;
            case Constant.FRAGMENT_HELP://帮助中心
                fragment = new HelpFragment();
                break;
            case Constant.FRAGMENT_ABOUT://关于我们
                fragment = new AboutFragment();
                break;
            case Constant.FRAGMENT_HELP_DETAILS://帮助详情
                fragment = new HelpDetailsFragment();
                break;
            case Constant.FRAGMENT_PRODECT://产品列表里
                fragment = new ProductListFragment();
                break;
            case Constant.FRAGMENT_FIND://发现
                fragment = new FindFragment();
                break;
            case Constant.FRAGMENT_START://启动页
                fragment = new StartFragment();
                break;
            case Constant.FRAGMENT_SPLASH://欢迎页
                fragment = new SplashFragment();
                break;
            case Constant.FRAGMENT_TOOLS://工具箱
                fragment = new ToolsFragment();
                break;
            case Constant.FRAGMENT_TAX://个人所得税页
                fragment = new TaxFragment();
                break;
            case Constant.FRAGMENT_MORTGAGE://房贷计算页
                fragment = new MortgageFragment();
                break;
            case Constant.FRAGMENT_ACCUMLATION_RATE://公积金利率计算页
                fragment = new AccumlationRateFragment();
                break;
            case Constant.FRAGMENT_BUSINESS_RATE://商业房贷利率计算页
                fragment = new BusinessRateFragment();
                break;
            case Constant.FRAGMENT_CALENDAR://日历页
                fragment = new CalendarFragment();
                break;
            case Constant.FRAGMENT_ACCUMULATION_CALCULATION://公积金贷款计算
                fragment = new AccumulationCalculationFragment();
                break;
        }
        return fragment;
    }

    /**
     * 自定义切换动画
     */
    @Nullable
    @AnimRes
    private int[] getCustomAnimations(int type) {
        // Type 1 returns four IDs in the order setCustomAnimations takes them: enter, exit, pop
        // enter and pop exit. Every other type returns null.
        int[] animResIDs;
        switch (type) {
            case 1:
                animResIDs = new int[]{
                        R.anim.translation_right_enter_x,
                        R.anim.translation_left_exit_x,
                        R.anim.translation_left_enter_x,
                        R.anim.translation_right_exit_x,
                };
                break;
            default:
                animResIDs = null;
                break;
        }
        return animResIDs;
    }


    @Override
    public void setTargetFragment(BaseFragment baseFragment) {
        // The stored fragment is later able to receive results through BaseFragment.sendResult
        // from the fragment that commitTransaction links to it.
        targetFragment = baseFragment;
    }

    /**
     * 跳转裸Fragment事件路由
     */
    protected void commitTransaction(@IdRes int container, int type, boolean addToBackStack, Bundle bundle) {
        // Arguments and the target link must be set before the transaction commits. The target is
        // linked with request code 0, which is what sendResult later reports.
        BaseFragment fragment = getFragment(type);
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        if (targetFragment != null) {
            fragment.setTargetFragment(this.targetFragment, 0);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.getFragments() != null && fragmentManager.getFragments().size() != 0) {
            //设置动画
            int[] animType = getCustomAnimations(1);
            if (animType != null) {
                transaction.setCustomAnimations(animType[0], animType[1], animType[2], animType[3]);
            }
        }
        transaction.replace(container, fragment);
        // True pushes the replace onto the back stack so onBack pops back to the previous
        // fragment. With false, no history is kept and onBack leaves the activity.
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // Allowing state loss lets a commit made after onSaveInstanceState go through without
        // IllegalStateException, at the cost that the change can be lost if the activity state is
        // restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 跳转裸Fragment，不带参数
     */
    protected void commitTransaction(@IdRes int containerViewId, int type) {
        // Both shorter overloads end with addToBackStack false, so they never add a back-stack
        // entry.
        this.commitTransaction(containerViewId, type, null);
    }


    /**
     * 跳转裸Fragment，带参数
     */
    protected void commitTransaction(@IdRes int containerViewId, int type, Bundle bundle) {
        this.commitTransaction(containerViewId, type, false, bundle);
    }

    /**
     * 获取当前正在显示的Fragment
     */
    public Fragment getVisibleFragment() {
        // Returns the first non-null visible fragment in the manager's list order, or null when
        // none is visible; the list may hold null entries, hence the check.
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }


    /**
     * 获取位置
     */
    @Override
    public void getLocation(boolean isBack, LocationBack listener) {
        //判断是否网络定位
        boolean isNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // When the network provider is enabled, this path needs connectivity and both location
        // permissions. A missing permission reports fail code 2. isBack true suppresses every
        // toast and the timeout; with no connectivity, it returns without calling the listener.
        if (isNetwork) {
            //没有可用的网络
            if (!NetworkUtils.isNetworkAvailable(this)) {
                if (!isBack) {
                    Toast.makeText(getApplicationContext(), R.string.network_err, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            //没有app、GPS权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (!isBack) {
                    Toast.makeText(getApplicationContext(), R.string.no_app_gps_permisson_tip, Toast.LENGTH_SHORT).show();
                }
                listener.fail(2, getResources().getString(R.string.no_app_gps_permisson_tip));
                return;
            }
            //请求定位
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, myLocationListener = new MyLocationListener(listener));
            //添加到Handler 10秒后做超时处理
            if (!isBack) {
                // The timeout message carries the listener in obj and arg1 0, and fires after
                // 10000 ms unless onLocationChanged removes it first.
                Message message = Message.obtain();
                message.obj = listener;
                message.what = LOCATION_MESSAGE_WHAT;
                message.arg1 = isBack ? 1 : 0;//为0时超时提示开启定位权限
                handler.sendMessageDelayed(message, 10000);
            }
        } else {
            //判断是否GPS定位开启
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                //GPS权限判断
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    if (!isBack) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_gps_permisson_tip, Toast.LENGTH_SHORT).show();
                    }
                    listener.fail(2, getResources().getString(R.string.no_app_gps_permisson_tip));
                    return;
                }
                //没有网络，但有开启GPS，直接用GPS定位
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, myLocationListener = new MyLocationListener(listener));
                //添加到Handler 10秒后做超时处理
                if (!isBack) {
                    Message message = Message.obtain();
                    message.obj = listener;
                    message.what = LOCATION_MESSAGE_WHAT;
                    message.arg1 = isBack ? 1 : 0;//为0时超时提示开启定位权限
                    handler.sendMessageDelayed(message, 10000);
                }

            } else {
                //既没有开启网络，又没开启GPS
                if (!isBack) {
                    // When neither provider can be used, a foreground call reports fail code 1,
                    // shows a long toast and opens the system location settings.
                    // FLAG_ACTIVITY_NEW_TASK is required because the settings screen is started
                    // from the application context.
                    listener.fail(1, "没有网络访问GPS权限");
                    Toast.makeText(getApplicationContext(), R.string.no_gps_permisson_tip, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                }
                return;
            }
        }

    }

    /**
     * 定位超时处理
     */
    private Handler handler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that constructs the activity,
        // so timeouts are delivered there.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOCATION_MESSAGE_WHAT:
                    ActivityListener.LocationBack listener = (ActivityListener.LocationBack) msg.obj;
                    //移除监听
                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // removeUpdates is guarded by the same permission check the platform
                        // requires. Without permission, a toast is shown only when arg1 is 0, and
                        // the timeout is then reported as fail code 2 in either case.
                        locationManager.removeUpdates(myLocationListener);
                    } else {
                        //提示开启app定位权限
                        if (msg.arg1 == 0) {
                            Toast.makeText(getApplicationContext(), R.string.no_app_gps_permisson_tip, Toast.LENGTH_LONG).show();
                        }
                    }

                    //定位超时回调
                    listener.fail(2, "定位时间超时");
                    break;
            }
        }
    };


    /**
     * Wraps one LocationBack for one fix. The first update delivers the result and then
     * unregisters the listener.
     */
    private class MyLocationListener implements LocationListener {
        private LocationBack locationBack;

        public MyLocationListener(LocationBack locationBack) {
            this.locationBack = locationBack;
        }

        @Override
        public void onLocationChanged(Location location) {
            // Cancelling the timeout before calling success keeps the caller from also receiving
            // fail. removeMessages clears every pending message with this what value, including
            // timeouts posted by other lookups.
            handler.removeMessages(LOCATION_MESSAGE_WHAT);
            locationBack.success(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
            //移除定位监听
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // The listener is unregistered only while a location permission is still granted,
                // as removeUpdates requires.
                locationManager.removeUpdates(this);
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    }


    /**
     * 关闭app
     */
    @Override
    public void onExit() {
        // Delegates to DXEAppState.exitActivity, which works on the activities registered in
        // onCreate.
        DXEAppState.getInstance().exitActivity();
    }

    /**
     * 关闭当前Activity
     */
    @Override
    public void onFinish() {
        // Goes through the finish override, so the slide-out animation applies.
        finish();
    }

    /**
     * 其他点击事件
     */
    public void addClick(View view) {
        // The view's tag must be a String holding an integer; otherwise the cast or
        // Integer.valueOf throws. Example: tag "5" opens JumpActivity with type 5 in its extras.
        int type = Integer.valueOf((String) view.getTag());
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        startActivity(JumpActivity.class, bundle);
    }
}
