/*
 * A flow layout of tags that can each be turned on and off by a tap. setAdapter wraps each tag
 * view in a TagView and records which positions are selected. getSelectedList reports those
 * positions in ascending order.
 */
package com.zenvavex.daixiaoer.customview.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Set;
import java.util.TreeSet;

/**
 * 可多选的标签布局：点击标签选中，再点击取消
 */
public class TagFlowLayout extends FlowLayout {

    /**
     * A TreeSet keeps the positions ascending and without duplicates.
     */
    private final Set<Integer> selected = new TreeSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        // Clears the old views and the old selection, so positions always refer to the current
        // adapter.
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            final TagView tagView = new TagView(getContext());
            // The tag's own params move to the wrapper. The tag gets FrameLayout params of the
            // same width and height, so its size inside the wrapper is unchanged.
            LayoutParams params = tag.getLayoutParams();
            tagView.setLayoutParams(params);
            tag.setLayoutParams(new TagView.LayoutParams(params.width, params.height));
            // The tag itself is not clickable, so taps fall through to the wrapper's listener.
            tag.setClickable(false);
            tagView.addView(tag);
            addView(tagView);
            // Captured per tag, so each listener adds or removes its own position.
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagView.isChecked()) {
                        tagView.setChecked(false);
                        selected.remove(position);
                    } else {
                        setChildChecked(position, tagView);
                    }
                }
            });
        }
    }

    /**
     * Marks the tag as selected and records its position. The set ignores a position that is
     * already there.
     */
    public void setChildChecked(int position, TagView view) {
        view.setChecked(true);
        selected.add(position);
    }

    /**
     * 选中标签的位置，从小到大
     */
    public Set<Integer> getSelectedList() {
        // Returns a copy, so callers cannot change the selection held here.
        return new TreeSet<>(selected);
    }
}
