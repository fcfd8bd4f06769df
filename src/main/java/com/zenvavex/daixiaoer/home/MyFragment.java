/*
 * The "my" tab. It labels four items in the layout and wires only the update item to a click,
 * which runs UpdateUtils.updateApp.
 */
package com.zenvavex.daixiaoer.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.base.TitleFragment;
import com.zenvavex.daixiaoer.utils.UpdateUtils;

/**
 * 我的：意见反馈、关于我们、工具箱(addClick按tag打开)和检查更新
 */
public class MyFragment extends TitleFragment {

    public MyFragment() {
        super(R.layout.fragment_my, R.string.my_title);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Each id must be a BtnItemLayout, because setItemText casts to it.
        setItemText(view, R.id.my_feedback, R.string.feedback_title);
        setItemText(view, R.id.my_about, R.string.about_title);
        setItemText(view, R.id.my_tools, R.string.tools_title);
        setItemText(view, R.id.my_update, R.string.check_update);
        view.findViewById(R.id.my_update).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClickback(View view) {
        if (view.getId() == R.id.my_update) {
            // UpdateUtils needs an activity, as BaseHomeFragmentActivity.onCreate sets one.
            UpdateUtils.getInstance().updateApp();
        }
    }
}
