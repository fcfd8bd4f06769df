/*
 * Gives every screen fragment a shared setup once its host activity exists. It casts the host to
 * ActivityListener, finds an optional top bar and an optional dismissible prompt by view ID, and
 * passes them to the subclass hooks initTop and initPrompt. Clicks on those views are handled here
 * first and are then always forwarded to onClickback. The keyboard is hidden in onStart with the
 * window token captured in onActivityCreated, onViewRefresh runs on every resume, and sendResult
 * hands data back to a linked target fragment.
 */
package com.zenvavex.daixiaoer.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvavex.daixiaoer.DXEAppState;
import com.zenvavex.daixiaoer.R;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private InputMethodManager imm;
    private IBinder iBinder;
    /**
     * Holds the host activity cast in onActivityCreated, and stays null before then. A host that
     * does not implement ActivityListener throws ClassCastException at that cast.
     */
    protected ActivityListener listener;
    private LinearLayout top_back;
    private TextView title_ext;
    private TextView top_title;
    private RelativeLayout prompt_layout;
    private RelativeLayout prompt_close;
    private TextView prompt_title;
    private ImageView prompt_img;

    /**
     * 初始化数据
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // After the views are wired, this asks the host to refresh through the listener; the
        // fragment's own onViewRefresh runs separately, from onResume.
        super.onActivityCreated(savedInstanceState);
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        listener = (ActivityListener) getActivity();
        //默认隐藏输入法窗口
        View view = getView();
        // Captured here because onStart uses it to hide the keyboard, and onStart always follows
        // onActivityCreated.
        iBinder = view.getWindowToken();
        //设置顶部标题
        top_back = view.findViewById(R.id.top_back);
        top_title = view.findViewById(R.id.top_title);
        title_ext = view.findViewById(R.id.ext_title);
        // All three views must exist; layouts without a top bar skip both the click wiring and
        // initTop.
        if (top_back != null && top_title != null && title_ext != null) {
            top_back.setOnClickListener(this);
            initTop(top_back, top_title, title_ext);
        }
        //设置标题提示
        prompt_layout = view.findViewById(R.id.prompt_layout);
        prompt_img = view.findViewById(R.id.prompt_img);
        prompt_title = view.findViewById(R.id.prompt_title);
        prompt_close = view.findViewById(R.id.prompt_close);
        // Likewise, all four prompt views must exist before prompt_close gets a click handler and
        // initPrompt is called.
        if (prompt_layout != null && prompt_img != null && prompt_title != null && prompt_close != null) {
            prompt_close.setOnClickListener(this);
            initPrompt(prompt_layout, prompt_img, prompt_title, prompt_close);
        }
        //界面刷新
        listener.onViewRefresh();
    }


    /**
     * 初始化顶部标题
     */
    public abstract void initTop(View top_back, TextView top_title, TextView title_ext);

    /**
     * 初始化顶部提示
     */
    public abstract void initPrompt(RelativeLayout prompt_layout, ImageView prompt_img, TextView prompt_title, RelativeLayout prompt_cl);


    /**
     * 界面刷新
     */
    public abstract void onViewRefresh();

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Shared IDs are handled first, and onClickback still receives every click, including back
        // and prompt close.
        switch (v.getId()) {
            case R.id.top_back:
                //返回上一层
                listener.onBack();
                break;
            case R.id.prompt_close:
                //关闭提示
                prompt_layout.setVisibility(View.GONE);
                break;
        }
        onClickback(v);
    }

    /**
     * 点击事件
     * <p>
     * View view
     */
    public abstract void onClickback(View view);

    /**
     * 默认隐藏输入法UI
     */
    @Override
    public void onStart() {
        super.onStart();
        imm.hideSoftInputFromWindow(iBinder, 0);
    }

    /**
     * 重新Resume时候刷新界面
     */
    @Override
    public void onResume() {
        super.onResume();

        // Also runs on the first resume, so the refresh covers the first display and not only
        // returns to this fragment.
        onViewRefresh();
    }

    /**
     * 内存泄漏
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DXEAppState.getInstance().getRefWatcher().watch(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 消息框
     */

    protected void toast(String msg, int time) {
        Context context = getContext();
        // getContext is null once the fragment is detached, so late callbacks skip the toast
        // instead of failing.
        if (isAdded() && context != null) {
            Toast.makeText(getContext(), msg, time).show();
        }
    }

    protected void toast(int id, int time) {
        Context context = getContext();
        if (isAdded() && context != null) {
            Toast.makeText(getContext(), id, time).show();
        }
    }

    /**
     * 关闭输入法软键盘事件
     */
    protected void hideSoftInputFromWindow(View... et) {
        // imm is only set in onActivityCreated, so calls made before then do nothing.
        if (imm != null) {
            for (View view : et) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * 传递参数
     *
     * @param data
     */
    protected void sendResult(Intent data, int resultCode) {
        // The target receives the request code it was linked with, which is 0 when
        // BaseFragmentActivity.commitTransaction links it. The fragment then leaves through onBack
        // whether or not a target exists.
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, data);
        }
        listener.onBack();
    }

}
