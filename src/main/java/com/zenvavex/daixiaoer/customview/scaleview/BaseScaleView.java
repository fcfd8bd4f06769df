/*
 * Base for scale rulers. It holds a current value bounded by a minimum and a maximum and aligned
 * to a step. Subclasses draw the ruler and turn touches into values through clamp, then notify an
 * OnScrollListener.
 */
package com.zenvavex.daixiaoer.customview.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 刻度尺：当前值在最小值和最大值之间，按刻度步长变化
 */
public abstract class BaseScaleView extends View {

    /**
     * Default range is 500 to 50000 in steps of 100, starting at 5000.
     */
    protected int mMin = 500;
    protected int mMax = 50000;
    protected int mStep = 100;
    protected int mCurScale = 5000;
    protected OnScrollListener mScrollListener;

    public BaseScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    /**
     * 移动到指定刻度，不回调监听
     */
    public void setCurScale(int scale) {
        mCurScale = clamp(scale);
        invalidate();
    }

    /**
     * 限定在最小值和最大值之间，并对齐到刻度
     */
    protected int clamp(int scale) {
        // The value is bounded first and rounded to a step after that. clamp(30) gives 500, and
        // clamp(5049) gives round(50.49)*100 = 5000.
        int value = Math.max(mMin, Math.min(mMax, scale));
        // Math.round rounds halves up, so clamp(5050) gives round(50.5)*100 = 5100.
        return Math.round((float) value / mStep) * mStep;
    }

    public interface OnScrollListener {
        void onScaleScroll(int scale);

        void onStartScroll();

        void onEndScroll();
    }
}
