/*
 * Builds the tools page by letting TitleFragment inflate the tools layout under its title, then
 * labelling six entries with the titles of the calculators they lead to.
 */
package com.zenvavex.daixiaoer.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.base.TitleFragment;

/**
 * 工具箱：各条目按tag打开对应的计算页面
 */
public class ToolsFragment extends TitleFragment {

    public ToolsFragment() {
        super(R.layout.fragment_tools, R.string.tools_title);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view must come from the parent first, since each setItemText call pairs an item id
        // inside this inflated layout with a title string resource.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setItemText(view, R.id.tools_tax, R.string.tax_title);
        setItemText(view, R.id.tools_mortgage, R.string.mortgage_title);
        setItemText(view, R.id.tools_accumlation_rate, R.string.accumlation_rate_title);
        setItemText(view, R.id.tools_business_rate, R.string.business_rate_title);
        setItemText(view, R.id.tools_calendar, R.string.calendar_title);
        setItemText(view, R.id.tools_accumulation_calculation, R.string.accumulation_calculation_title);
        return view;
    }
}
