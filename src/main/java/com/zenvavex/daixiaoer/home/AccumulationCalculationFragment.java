/*
 * The housing fund loan calculator page: the shared title-page layout with its title.
 */
package com.zenvavex.daixiaoer.home;

import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.base.TitleFragment;

/**
 * 公积金贷款计算
 */
public class AccumulationCalculationFragment extends TitleFragment {

    public AccumulationCalculationFragment() {
        super(R.layout.fragment_title_page, R.string.accumulation_calculation_title);
    }
}
