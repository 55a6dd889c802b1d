/*
 * Builds each screen inside one shared shell. onCreate sets the base layout and writes the
 * subclass's setTitle() text into the title bar. It then inflates the subclass's initLayout() into
 * the content frame and only after that calls initView() and initData(), so both can already find
 * the subclass's views. setleftDraw is optional and turns the left title-bar icon into a button
 * that closes the screen.
 */
package com.zaldevia.beijing.lalala.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevia.beijing.R;

/**
 * Base of every screen: the layout of initLayout() under a title bar showing setTitle(), then
 * initView() and initData().
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Assigned in onCreate and null before it, so setleftDraw works only from initView() onward.
     */
    ImageView iv_base_left;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        iv_base_left = findViewById(R.id.iv_base_left);
        ((TextView) findViewById(R.id.tv_base_title)).setText(setTitle());
        // With attachToRoot true the inflated layout goes straight into fl_base_content; it must
        // come before initView(), whose lookups need those views.
        LayoutInflater.from(this).inflate(initLayout(), (ViewGroup) findViewById(R.id.fl_base_content), true);
        initView();
        initData();
    }

    public abstract String setTitle();

    public abstract int initLayout();

    public abstract void initView();

    public abstract void initData();

    /**
     * 标题栏左侧显示该图片，点击关闭当前页面
     */
    public void setleftDraw(int resId) {
        iv_base_left.setImageResource(resId);
        iv_base_left.setVisibility(View.VISIBLE);
        iv_base_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
