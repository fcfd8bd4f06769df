/*
 * The mortgage calculator page: the shared title-page layout with its title.
 */
package com.zenvavex.daixiaoer.home;

import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.base.TitleFragment;

/**
 * 房贷计算
 */
public class MortgageFragment extends TitleFragment {

    public MortgageFragment() {
        super(R.layout.fragment_title_page, R.string.mortgage_title);
    }
}
