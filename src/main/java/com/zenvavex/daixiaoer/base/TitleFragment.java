/*
 * Base for the simple pages. The subclass passes a layout and a title string id to the
 * constructor. onCreateView inflates the layout, and initTop fills the shared top bar. The prompt,
 * refresh and click hooks are empty defaults that subclasses override as needed.
 */
package com.zenvavex.daixiaoer.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvavex.daixiaoer.customview.BtnItemLayout;
import com.zenvavex.daixiaoer.home.HomeActivity;

/**
 * 带顶部标题栏的页面：标题来自titleId(0时不设)，作为主页的标签页时隐藏返回
 */
public abstract class TitleFragment extends BaseFragment {

    /**
     * Inflated in onCreateView, so it must be a valid layout resource.
     */
    private final int layoutId;
    /**
     * Zero means no title is set here, which lets a subclass such as WebViewFragment or
     * HelpDetailsFragment fill the title itself.
     */
    private final int titleId;

    protected TitleFragment(int layoutId, int titleId) {
        this.layoutId = layoutId;
        this.titleId = titleId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void initTop(View back, TextView title, TextView titleExt) {
        // The back button is hidden when the host is HomeActivity and shown in any other activity,
        // such as JumpActivity.
        back.setVisibility(getActivity() instanceof HomeActivity ? View.GONE : View.VISIBLE);
        if (titleId != 0) {
            title.setText(titleId);
        }
    }

    @Override
    public void initPrompt(RelativeLayout prompt_layout, ImageView prompt_img, TextView prompt_title, RelativeLayout prompt_close) {
    }

    @Override
    public void onViewRefresh() {
    }

    @Override
    public void onClickback(View view) {
    }

    /**
     * 设置条目的文字
     */
    protected void setItemText(View view, int itemId, int textId) {
        ((BtnItemLayout) view.findViewById(itemId)).setText(textId);
    }
}
