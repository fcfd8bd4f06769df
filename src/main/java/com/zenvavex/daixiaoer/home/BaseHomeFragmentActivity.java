/*
 * Base for the home activities. onCreate hands this activity to UpdateUtils, and JumpFragment
 * opens each requested page in a new JumpActivity instead of swapping fragments here.
 */
package com.zenvavex.daixiaoer.home;

import android.os.Bundle;

import com.zenvavex.daixiaoer.base.BaseFragmentActivity;
import com.zenvavex.daixiaoer.base.JumpActivity;
import com.zenvavex.daixiaoer.utils.UpdateUtils;

/**
 * 主页Activity的基类：更新检查用它弹出对话框，其他页面在新的JumpActivity里打开
 */
public class BaseHomeFragmentActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate, so UpdateUtils has this activity when updateApp is
        // called from a tab.
        UpdateUtils.getInstance().setActivity(this);
    }

    @Override
    public void JumpFragment(int type, Bundle bundle) {
        // A null bundle is replaced by a new one. A bundle the caller passes is changed in place
        // and gains the "type" key that JumpActivity reads.
        Bundle data = bundle == null ? new Bundle() : bundle;
        data.putInt("type", type);
        startActivity(JumpActivity.class, data);
    }
}
