/*
 * A FrameLayout wrapper that implements Checkable. Its checked state is mirrored into its first
 * child's selected state, so a selector drawable on the tag shows the change.
 */
package com.zenvavex.daixiaoer.customview.flowlayout;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * 包住一个标签的View，选中时标签显示为选中状态
 */
public class TagView extends FrameLayout implements Checkable {

    private boolean checked;

    public TagView(Context context) {
        super(context);
    }

    public View getTagView() {
        // The first child, which is the tag view that TagFlowLayout adds. It is null before that
        // child is added.
        return getChildAt(0);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // setSelected switches the tag's selected-state drawables and colors.
        getTagView().setSelected(checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
