/*
 * Hosts one fragment in R.id.jump_fragment. The fragment type comes from the "type" extra, and the
 * whole extras bundle is passed to it. Later JumpFragment calls replace that fragment inside this
 * same activity.
 */
package com.zenvavex.daixiaoer.base;

import android.os.Bundle;

import com.zenvavex.daixiaoer.R;

/**
 * 承载单个Fragment的Activity，extras里的type决定显示哪个页面；没有type时是启动页
 */
public class JumpActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jump);
        initView();
        initDate();
    }

    @Override
    protected void initDate() {
        super.initDate();
        // When no "type" extra is present, the start page is shown.
        int type = getIntent().getIntExtra("type", Constant.FRAGMENT_START);
        // The whole extras bundle is passed on, so keys such as "redirect_url" reach the fragment
        // along with "type".
        commitTransaction(R.id.jump_fragment, type, getIntent().getExtras());
    }

    /**
     * 在本Activity里切换Fragment，返回时回到上一个
     */
    @Override
    public void JumpFragment(int type, Bundle bundle) {
        commitTransaction(R.id.jump_fragment, type, true, bundle);
    }
}
