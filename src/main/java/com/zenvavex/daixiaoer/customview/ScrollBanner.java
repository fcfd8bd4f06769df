/*
 * A ViewFlipper whose children take turns being shown, started and stopped through startScroll and
 * stopScroll.
 */
package com.zenvavex.daixiaoer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * 滚动公告：子View轮流显示
 */
public class ScrollBanner extends ViewFlipper {

    public ScrollBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startScroll() {
        startFlipping();
    }

    public void stopScroll() {
        stopFlipping();
    }
}
