/*
 * Home screen that swaps fragments in the home_fragment container according to a row of tabs.
 * onCreate sets the layout, finds the tab row and opens FRAGMENT_INDEX as the first page. Each tab
 * child carries a numeric string tag equal to its fragment type; onTabClick parses that tag, and
 * selectedTab commits the fragment and then highlights the matching tab. Back must be pressed
 * twice within 2500 ms to leave, and UpdateUtils is released in onDestroy.
 */
package com.zenvavex.daixiaoer.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.base.Constant;
import com.zenvavex.daixiaoer.utils.UpdateUtils;

/**
 * 主页
 */
public class HomeActivity extends BaseHomeFragmentActivity {

    private LinearLayout tab;
    /**
     * True only during the 2500 ms after a first back press.
     */
    private boolean back;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initView();
        initDate();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void initView() {
        super.initView();
        tab = findViewById(R.id.tab);
    }

    @Override
    protected void initDate() {
        super.initDate();
        selectedTab(Constant.FRAGMENT_INDEX);
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 ms shows the toast, a second at 1000 ms finishes the activity; a
        // second press at 3000 ms would only show the toast again.
        if (back) {
            super.finish();
        } else {
            back = true;
            Toast.makeText(HomeActivity.this, R.string.app_out, Toast.LENGTH_SHORT).show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    back = false;
                }
            }, 2500);
        }
    }


    public void JumpFragment(int type, boolean addToBackStack) {
        commitTransaction(R.id.home_fragment, type, addToBackStack, null);
    }

    public void JumpFragment(int type) {
        JumpFragment(type, null);
    }

    public void selectedTab(int type) {
        // The fragment is committed first and the tab highlight follows for the same type.
        commitTransaction(R.id.home_fragment, type);
        setTabBg(type);
    }


    /**
     * Each child of the tab row must be a LinearLayout whose tag is a numeric string; a
     * non-numeric tag throws NumberFormatException. Only the first child of the tab whose tag
     * equals position is selected, and every other tab is cleared.
     */
    public void setTabBg(int position) {
        LinearLayout linearLayout;
        int tag;
        for (int i = 0; i < tab.getChildCount(); i++) {
            linearLayout = (LinearLayout) tab.getChildAt(i);
            tag = Integer.valueOf((String) linearLayout.getTag());
            if (tag == position) {
                linearLayout.getChildAt(0).setSelected(true);
            } else {
                linearLayout.getChildAt(0).setSelected(false);
            }
        }
    }

    public void onTabClick(View view) {
        // The clicked view's tag must be the same numeric string as its fragment type.
        int tag = Integer.valueOf((String) view.getTag());
        selectedTab(tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // UpdateUtils is a singleton also used by IndexFragment, so it is released together with
        // the home screen.
        UpdateUtils.getInstance().Destroy();
    }

}
