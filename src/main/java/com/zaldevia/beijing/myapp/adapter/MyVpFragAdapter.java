/*
 * Serves a fixed list of fragments to a ViewPager: getItem returns the entry at the position and
 * getCount the list size.
 */
package com.zaldevia.beijing.myapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of vp_zixun and vp_baike.
 */
public class MyVpFragAdapter extends FragmentPagerAdapter {
    /**
     * Held as passed, not copied, so the caller must not change it behind getCount.
     */
    private List<Fragment> fragmentlist;

    public MyVpFragAdapter(FragmentManager fm, List<Fragment> fragmentlist) {
        super(fm);
        this.fragmentlist = fragmentlist;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentlist.get(position);
    }

    @Override
    public int getCount() {
        return fragmentlist.size();
    }
}
