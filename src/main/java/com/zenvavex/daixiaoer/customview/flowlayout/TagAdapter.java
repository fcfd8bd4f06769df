/*
 * Supplies the tags that TagFlowLayout shows: a count, the item at each position and a view built
 * for each item.
 */
package com.zenvavex.daixiaoer.customview.flowlayout;

import android.view.View;

import java.util.List;

/**
 * 标签数据，每一项由getView生成显示的View
 */
public abstract class TagAdapter<T> {

    private final List<T> data;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        // A null list counts as empty, so TagFlowLayout never calls getItem on it.
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * The returned view must already carry layout params, because TagFlowLayout reads their width
     * and height.
     */
    public abstract View getView(FlowLayout parent, int position, T t);
}
