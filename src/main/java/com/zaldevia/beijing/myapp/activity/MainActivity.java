/*
 * Hosts four tab pages in one container and switches among them from a bottom bar. A page is
 * created and added the first time its tab is chosen, then kept in its field. Each switch hides
 * every existing page and shows the chosen one in a single transaction, so pages keep their state
 * instead of being rebuilt. initData first takes up pages the fragment manager already holds, then
 * shows tab 0. The bar's listener sends later selections through changeFragment.
 */
package com.zaldevia.beijing.myapp.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.zaldevia.beijing.R;
import com.zaldevia.beijing.lalala.base.BaseActivity;
import com.zaldevia.beijing.myapp.fragment.BaikeFragment;
import com.zaldevia.beijing.myapp.fragment.ReportFragment;
import com.zaldevia.beijing.myapp.fragment.SetFragment;
import com.zaldevia.beijing.myapp.fragment.ZixunFragment;
import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;

public class MainActivity extends BaseActivity {
    private FrameLayout mFlContent;
    public BottomBarLayout mBottomBarLayout;
    ZixunFragment zixunFragment;
    BaikeFragment baikeFragment;
    ReportFragment reportFragment;
    SetFragment setFragment;
    @Override
    public String setTitle() {
        return "北京2022年冬奥会";
    }

    @Override
    public int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        mFlContent = findViewById(R.id.fl_content);
        mBottomBarLayout = findViewById(R.id.bbl);
        initListener();
    }

    @Override
    public void initData() {
        // Tabs restored with a recreated activity are taken up again, so that none is added twice.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ZixunFragment){
                zixunFragment = (ZixunFragment) fragment;
            }
            if (fragment instanceof BaikeFragment){
                baikeFragment = (BaikeFragment) fragment;
            }
            if (fragment instanceof ReportFragment){
                reportFragment = (ReportFragment) fragment;
            }
            if (fragment instanceof SetFragment){
                setFragment = (SetFragment) fragment;
            }
        }
        // Opens on the first tab, position 0, whichever tab was showing before.
        changeFragment(0);

    }

    private void initListener() {
        // The bar's new index is used as it is: 0 to 3 pick one of the four pages.
        mBottomBarLayout.setOnItemSelectedListener(new BottomBarLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition) {
                changeFragment(currentPosition);
            }
        });
    }

    private void changeFragment(int currentPosition) {
        initFragment(currentPosition);
    }

    /**
     * Positions 0 to 3 map in order to the four pages. Any other value matches no branch, so the
     * transaction is never committed and nothing changes. Example: choosing position 2 the first
     * time creates the report page, adds it to fl_content, hides the others and shows it. Choosing
     * 2 again only hides and shows.
     */
    private void initFragment(int currentPosition) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentPosition == 0){
            if (zixunFragment == null){
                zixunFragment = new ZixunFragment();
                transaction.add(R.id.fl_content,zixunFragment);
            }
            // hideFragment also hides a page that was just added above, because its field is
            // already set. The show must come after it in the same transaction, or the chosen page
            // would stay hidden.
            hideFragment(transaction);
            transaction.show(zixunFragment);
            transaction.commit();
         }else if (currentPosition == 1){
            if (baikeFragment == null){
                baikeFragment = new BaikeFragment();
                transaction.add(R.id.fl_content,baikeFragment);
            }
            hideFragment(transaction);
            transaction.show(baikeFragment);
            transaction.commit();
        }else if (currentPosition == 2){
            if (reportFragment == null){
                reportFragment = new ReportFragment();
                transaction.add(R.id.fl_content,reportFragment);
            }
            hideFragment(transaction);
            transaction.show(reportFragment);
            transaction.commit();
        }else if (currentPosition == 3){
            if (setFragment == null){
                setFragment = new SetFragment();
                transaction.add(R.id.fl_content,setFragment);
            }
            hideFragment(transaction);
            transaction.show(setFragment);
            transaction.commit();
        }
    }
    /**
     * Adds a hide only for pages that exist. Null fields are skipped because pages not yet chosen
     * were never added.
     */
    private void hideFragment(FragmentTransaction transaction){
        if(zixunFragment != null){
            transaction.hide(zixunFragment);
        }
        if(baikeFragment != null){
            transaction.hide(baikeFragment);
        }
        if(reportFragment != null){
            transaction.hide(reportFragment);
        }
        if(setFragment != null){
            transaction.hide(setFragment);
        }
    }
}
