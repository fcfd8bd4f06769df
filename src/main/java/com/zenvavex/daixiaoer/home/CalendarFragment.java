/*
 * The calendar page: the shared title-page layout with its title.
 */
package com.zenvavex.daixiaoer.home;

import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.base.TitleFragment;

/**
 * 日历
 */
public class CalendarFragment extends TitleFragment {

    public CalendarFragment() {
        super(R.layout.fragment_title_page, R.string.calendar_title);
    }
}
