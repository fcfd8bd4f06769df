/*
 * The find page: the shared title-page layout with its title.
 */
package com.zenvavex.daixiaoer.home;

import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.base.TitleFragment;

/**
 * 发现
 */
public class FindFragment extends TitleFragment {

    public FindFragment() {
        super(R.layout.fragment_title_page, R.string.find_title);
    }
}
