/*
 * A horizontal ruler with ticks every mSpacing pixels, one step apart in value. A drag changes the
 * value by whole steps measured from where the finger went down. onDraw draws only the ticks that
 * fall between the left edge and the right edge around the centre line.
 */
package com.zenvavex.daixiaoer.customview.scaleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 水平刻度尺：中间的红线指向当前值，手指向左拖动值变大，向右拖动值变小
 */
public class HorizontalScaleScrollView extends BaseScaleView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 相邻两个刻度的距离(px) */
    private final float mSpacing;
    /**
     * Set on ACTION_DOWN. Every move is measured from here, so rounding errors do not add up over
     * a long drag.
     */
    private float mDownX;
    private int mDownScale;

    public HorizontalScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10dp converted to pixels, which is 20px at density 2.
        mSpacing = 10 * context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the gesture away partway through a drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                mDownX = event.getX();
                mDownScale = mCurScale;
                if (mScrollListener != null) {
                    mScrollListener.onStartScroll();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Example with mSpacing 20px, step 100 and mDownScale 5000: a finger moving from
                // x=300 to x=240 gives (300-240)/20 = 3 steps, so the value becomes 5300.
                int scale = clamp(mDownScale + Math.round((mDownX - event.getX()) / mSpacing) * mStep);
                // The listener is called only when the aligned value actually changes, not on
                // every move event.
                if (scale != mCurScale) {
                    mCurScale = scale;
                    invalidate();
                    if (mScrollListener != null) {
                        mScrollListener.onScaleScroll(mCurScale);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScrollListener != null) {
                    mScrollListener.onEndScroll();
                }
                break;
        }
        // Returns true for every event, including the first ACTION_DOWN, so this view keeps
        // receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getWidth() / 2f;
        int height = getHeight();
        paint.setColor(Color.GRAY);
        // Starts one tick past the left edge. With width 400, the centre is at 200, and at 20px
        // spacing that is 200/20+1 = 11 steps below the current value.
        int first = mCurScale - (int) (center / mSpacing + 1) * mStep;
        for (int value = Math.max(mMin, first); value <= mMax; value += mStep) {
            // The tick's distance from the centre in steps, times the spacing. The current value
            // lands on the centre.
            float x = center + (value - mCurScale) / (float) mStep * mSpacing;
            if (x > getWidth()) {
                break;
            }
            // Every tenth step value is drawn as a long tick at half height. With step 100 that
            // means multiples of 1000. Other ticks are a quarter of the height.
            boolean big = value % (mStep * 10) == 0;
            canvas.drawLine(x, 0, x, big ? height / 2f : height / 4f, paint);
        }
        paint.setColor(Color.RED);
        // The red marker is drawn last, so it lies over the ticks at the centre.
        canvas.drawLine(center, 0, center, height * 0.6f, paint);
    }
}
