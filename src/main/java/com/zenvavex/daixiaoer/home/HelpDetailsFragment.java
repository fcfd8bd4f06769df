/*
 * Shows one help article. The title comes from the "details_title" argument, and the body is
 * fetched by the "details_id" argument. A loading indicator is shown during the request and hidden
 * in both the success callback and the failure callback.
 */
package com.zenvavex.daixiaoer.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.base.TitleFragment;
import com.zenvavex.daixiaoer.network.CallBack;
import com.zenvavex.daixiaoer.network.RetrofitService;
import com.zenvavex.daixiaoer.network.bean.HelpContentBean;

/**
 * 帮助详情：标题来自details_title，内容按details_id向服务器获取
 */
public class HelpDetailsFragment extends TitleFragment {

    public HelpDetailsFragment() {
        super(R.layout.fragment_help_details, 0);
    }

    @Override
    public void initTop(View back, TextView title, TextView titleExt) {
        super.initTop(back, title, titleExt);
        // Requires arguments, because a null Bundle here would throw.
        title.setText(getArguments().getString("details_title"));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read in onActivityCreated, after onCreateView has built the layout, so getView is not
        // null.
        final TextView text = (TextView) getView().findViewById(R.id.help_details_text);
        listener.onLoding();
        RetrofitService.getInstance().getHelpDetails(getArguments().getInt("details_id"), new CallBack() {
            @Override
            public <T> void onSucess(int code, String msg, T object) {
                // Any code other than 200, or a result that is not a HelpContentBean, shows the
                // server's message instead of content.
                if (code == 200 && object instanceof HelpContentBean) {
                    text.setText(((HelpContentBean) object).getContent());
                } else {
                    toast(msg, Toast.LENGTH_SHORT);
                }
                listener.endLoding();
            }

            @Override
            public void onFailure(int code, String error) {
                listener.endLoding();
            }
        });
    }
}
