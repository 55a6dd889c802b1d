/*
 * Static about screen that gives the shared base screen its title, its layout resource and a white
 * left-arrow icon, and loads no data.
 */
package com.zaldevia.beijing.myapp.activity;

import com.zaldevia.beijing.R;
import com.zaldevia.beijing.lalala.base.BaseActivity;

public class AboutActivity extends BaseActivity {
    @Override
    public String setTitle() {
        return "关于";
    }

    @Override
    public int initLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        setleftDraw(R.mipmap.icon_arrow_left_white);
    }

    @Override
    public void initData() {

    }
}
