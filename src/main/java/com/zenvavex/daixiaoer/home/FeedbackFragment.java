/*
 * The feedback page: the shared title-page layout with its title.
 */
package com.zenvavex.daixiaoer.home;

import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.base.TitleFragment;

/**
 * 意见反馈
 */
public class FeedbackFragment extends TitleFragment {

    public FeedbackFragment() {
        super(R.layout.fragment_title_page, R.string.feedback_title);
    }
}
