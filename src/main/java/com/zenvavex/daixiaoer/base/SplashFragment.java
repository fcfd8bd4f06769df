/*
 * Shows the ad image handed over in the fragment arguments and counts down three seconds before
 * opening HomeActivity. The countdown is a Handler that handles message 0 once a second and
 * re-posts it until the count reaches zero. Tapping the skip text removes the pending tick and
 * jumps at once. onDestroyView also removes pending ticks so none fires after the view is gone.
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

import com.zenvavex.daixiaoer.DXEAppState;
import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.home.HomeActivity;

/**
 * 带广告图片的启动页,倒计时3秒结束或点击跳过后进入主页面
 */

public class SplashFragment extends BaseFragment {

    private ImageView img;
    private TextView go;
    /**
     * Seconds left; each tick lowers it by one, so 3 becomes 2, then 1, then 0, and jump runs
     * about three seconds after the first post.
     */
    private int time = 3;

    private Bitmap bitmap;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Expects a Parcelable stored under "bitmap", the key StartFragment uses when it opens
        // this page.
        bitmap = getArguments().getParcelable("bitmap");
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        go = view.findViewById(R.id.splash_go);
        img = view.findViewById(R.id.splash_img);
        img.setImageBitmap(bitmap);
        return view;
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
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the pending tick before jumping stops the countdown from calling jump a
                // second time.
                handler.removeMessages(0);
                jump();
            }
        });
        // Starts the chain: the first tick arrives after one second, and each tick schedules the
        // next until the count ends.
        handler.sendEmptyMessageDelayed(0, 1000);
        DXEAppState.setApplicationContext(getActivity().getApplicationContext());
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
            time--;
            if (time == 0) {
                jump();
            } else {
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * Ends the hosting screen through listener.onFinish, then opens HomeActivity with no extras.
     */
    private void jump() {
        listener.onFinish();
        listener.startActivity(HomeActivity.class, null);
    }
}
