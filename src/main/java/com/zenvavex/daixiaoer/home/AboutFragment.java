/*
 * The about page: the shared title-page layout with the about title.
 */
package com.zenvavex.daixiaoer.home;

import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.base.TitleFragment;

/**
 * 关于我们
 */
public class AboutFragment extends TitleFragment {

    public AboutFragment() {
        super(R.layout.fragment_title_page, R.string.about_title);
    }
}
