/*
 * The business loan rate page: the shared title-page layout with its title.
 */
package com.zenvavex.daixiaoer.home;

import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.base.TitleFragment;

/**
 * 商业贷款利率
 */
public class BusinessRateFragment extends TitleFragment {

    public BusinessRateFragment() {
        super(R.layout.fragment_title_page, R.string.business_rate_title);
    }
}
