/*
 * The housing fund rate page: the shared title-page layout with its title.
 */
package com.zenvavex.daixiaoer.home;

import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.base.TitleFragment;

/**
 * 公积金利率
 */
public class AccumlationRateFragment extends TitleFragment {

    public AccumlationRateFragment() {
        super(R.layout.fragment_title_page, R.string.accumlation_rate_title);
    }
}
