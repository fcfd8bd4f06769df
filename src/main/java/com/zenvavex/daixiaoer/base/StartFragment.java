/*
 * Shows a plain start screen for about two seconds while it asks the server for ad settings. If
 * the reply has code 200 and carries an open, non-dynamic Advertising, the static image is
 * downloaded into bitmap. When the countdown ends, jump checks bitmap: an image passes to the ad
 * splash fragment, and no image goes straight to HomeActivity. The ad therefore shows only if its
 * download finished before the countdown ran out. Each onResume restarts the countdown.
 */
package com.zenvavex.daixiaoer.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.transition.Transition;
import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.home.HomeActivity;
import com.zenvavex.daixiaoer.network.CallBack;
import com.zenvavex.daixiaoer.network.RetrofitService;
import com.zenvavex.daixiaoer.network.bean.Advertising;
import com.zenvavex.daixiaoer.utils.ImageLoad;

/**
 * desc:启动页显示约2秒,然后跳转到广告启动页或主页面
 */

public class StartFragment extends BaseFragment {
    private int time = 2;
    /**
     * Stays null until an image download completes; jump treats null as "no ad".
     */
    private Bitmap bitmap=null;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_start, container, false);
    }

    @Override
    public void initTop(View back, TextView title, TextView titleExt) {

    }

    @Override
    public void initPrompt(RelativeLayout prompt_back, ImageView prompt_img, TextView prompt_title, RelativeLayout prompt_refresh) {

    }

    @Override
    public void onClickback(View view) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs alongside the countdown; its result matters only if it arrives before jump reads
        // bitmap.
        RetrofitService.getInstance().advertisingPage(new CallBack() {
            @Override
            public <T> void onSucess(int code, String msg, T object) {
                if (code == 200) {
                    if (object instanceof Advertising) {
                        Advertising adver = (Advertising) object;
                        // Only an open ad whose dynamic flag is false loads an image; any other
                        // reply leaves bitmap null.
                        if (adver.getOpen() && !adver.getIs_dynamic()) {
                            //只加载静态广告图片
                            ImageLoad.ImageDownload(StartFragment.this, adver.getImg_url(), new ImageLoad.DownloadCallback() {
                                @Override
                                public void getBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    StartFragment.this.bitmap=bitmap;
                                }
                            });
                        }

                    }
                }
            }

            // A failed request leaves bitmap null, so the countdown leads straight to the home
            // page.
            @Override
            public void onFailure(int code, String error) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume restarts the count with a single tick chain.
        handler.removeMessages(0);
        time = 2;
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onViewRefresh() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //防止内存泄漏
        handler.removeMessages(0);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The count starts at 2, so the first tick lowers it to 1 and reschedules, and the
            // second tick reaches 0 and jumps about two seconds after the latest resume.
            time--;
            if (time == 0) {
                jump();
            } else {
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    private void jump() {
        if (bitmap == null) {
            //直接进入主页面
            listener.onFinish();
            listener.startActivity(HomeActivity.class, null);
        } else {
            //跳转到拥有广告的启动页面
            Bundle bundle = new Bundle();
            // The key "bitmap" must match the one SplashFragment reads from its arguments.
            bundle.putParcelable("bitmap", bitmap);
            listener.JumpFragment(Constant.FRAGMENT_SPLASH, bundle);
        }
    }
}
