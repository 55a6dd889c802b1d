/*
 * Calls onFirstUserVisible once, at the first moment both the view exists and the pager has marked
 * the page visible. Either event may come first, so onViewCreated and setUserVisibleHint both run
 * the same check.
 */
package com.zaldevia.beijing.myapp.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * ViewPager 中的懒加载页面：第一次对用户可见且视图已创建时调用一次 onFirstUserVisible()。
 */
public class ViewPagerLazyFragment extends Fragment {
    private boolean isViewCreated = false;
    /**
     * Cleared before the call, so the hook cannot run twice on one instance even if it triggers
     * another check.
     */
    private boolean isFirstVisible = true;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        checkFirstVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkFirstVisible();
    }

    private void checkFirstVisible() {
        if (isViewCreated && isFirstVisible && getUserVisibleHint()) {
            isFirstVisible = false;
            onFirstUserVisible();
        }
    }

    /**
     * Does nothing by default; subclasses override it.
     */
    public void onFirstUserVisible() {

    }
}
