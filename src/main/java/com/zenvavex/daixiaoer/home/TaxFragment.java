/*
 * Shows the tax calculation page by passing the shared title-page layout and the tax title string
 * to TitleFragment.
 */
package com.zenvavex.daixiaoer.home;

import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.base.TitleFragment;

/**
 * 个税计算
 */
public class TaxFragment extends TitleFragment {

    public TaxFragment() {
        super(R.layout.fragment_title_page, R.string.tax_title);
    }
}
