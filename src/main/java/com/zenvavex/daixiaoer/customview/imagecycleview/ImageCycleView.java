/*
 * A ViewPager of banner images that moves to the next page every three seconds. setImageResources
 * installs the banners and a listener. The listener loads images by URL and receives clicks.
 * startImageCycle and pushImageCycle start and stop a self-reposting Runnable on a Handler. The
 * cycling flag ensures only one chain of that Runnable is ever queued.
 */
package com.zenvavex.daixiaoer.customview.imagecycleview;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenvavex.daixiaoer.network.bean.BannerBean;

import java.util.ArrayList;

/**
 * 自动轮播的广告图
 */
public class ImageCycleView extends FrameLayout {

    /**
     * In milliseconds.
     */
    private static final int CYCLE_DELAY = 3000;

    private final ViewPager viewPager;
    /**
     * Created with the constructing thread's looper, which is the UI thread for a view, so
     * cycleTask can touch the ViewPager.
     */
    private final Handler handler = new Handler();
    private ArrayList<BannerBean> banners = new ArrayList<>();
    private ImageCycleViewListener listener;
    /**
     * Stops startImageCycle from posting a second chain, which would double the page-turn rate.
     */
    private boolean cycling;

    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            // The page index wraps to the start. With 3 banners the pages go 0, 1, 2, 0. With 0 or
            // 1 banner the task only reposts itself, so cycling begins once more banners are set.
            if (banners.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % banners.size());
            }
            handler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The banners list must not be null, because getCount reads its size. The listener is used for
     * any banner whose drawable id is 0, and for every click.
     */
    public void setImageResources(ArrayList<BannerBean> banners, ImageCycleViewListener listener) {
        this.banners = banners;
        this.listener = listener;
        // A new adapter is set, so the pager rebuilds its pages from the new list.
        viewPager.setAdapter(new CyclePagerAdapter());
    }

    /**
     * 开始轮播
     */
    public void startImageCycle() {
        if (!cycling) {
            cycling = true;
            handler.postDelayed(cycleTask, CYCLE_DELAY);
        }
    }

    /**
     * 暂停轮播
     */
    public void pushImageCycle() {
        // Removing the callback cancels the pending run, and clearing the flag lets
        // startImageCycle post again.
        cycling = false;
        handler.removeCallbacks(cycleTask);
    }

    public interface ImageCycleViewListener {
        void onImageClick(BannerBean info, int position, View imageView);

        void displayImage(String imageURL, ImageView imageView);
    }

    private class CyclePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final BannerBean banner = banners.get(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // A nonzero drawable id means a local resource. Otherwise the listener loads img_url
            // into the view.
            if (banner.getDrawableId() != 0) {
                imageView.setImageResource(banner.getDrawableId());
            } else {
                listener.displayImage(banner.getImg_url(), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position and bean are captured when the page is created, so a click
                    // reports that page's banner.
                    listener.onImageClick(banner, position, v);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added and returned as the key object.
            container.removeView((View) object);
        }
    }
}
