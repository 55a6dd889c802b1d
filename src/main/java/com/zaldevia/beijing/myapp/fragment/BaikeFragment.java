/*
 * Builds a tabbed encyclopedia screen. When the view is created, it requests the column list. From
 * the first six entries it builds the child fragments of a ViewPager, and from the whole list it
 * builds the tab titles of a MagicIndicator bound to that pager. Each of the six slots gets its
 * fragment only when its column id equals the expected value. Three slots expect an empty id and
 * pass the entry's url as the "url" argument; the other three create list screens with no
 * arguments. Tab clicks move the pager, and ViewPagerHelper keeps the indicator in step with
 * swipes.
 */
package com.zaldevia.beijing.myapp.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zaldevia.beijing.R;
import com.zaldevia.beijing.lalala.http.HttpUtil;
import com.zaldevia.beijing.lalala.http.ReqCallback;
import com.zaldevia.beijing.lalala.utils.GsonUtil;
import com.zaldevia.beijing.myapp.activity.MainActivity;
import com.zaldevia.beijing.myapp.adapter.MyVpFragAdapter;
import com.zaldevia.beijing.myapp.bean.BaikeTitleBean;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.json.JSONException;

public class BaikeFragment extends Fragment {

    /**
     * The cast means this fragment can only be hosted by MainActivity; any other host throws
     * ClassCastException in onCreateView.
     */
    MainActivity activity;
    MagicIndicator indicator_baike;
    ViewPager vp_baike;


    MyVpFragAdapter myVpFragAdapter;
    /**
     * This list is reused across responses. addVPlist clears it before each rebuild so that pages
     * do not pile up.
     */
    List<Fragment> fragmentlist = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.baike_fragment, container, false);
        activity = (MainActivity) getActivity();
        initView(inflate);
        // The request starts before the view is returned. Its callback writes to vp_baike and
        // indicator_baike, which initView has already set.
        initData();
        return inflate;
    }

    private void initView(View inflate) {
        indicator_baike = inflate.findViewById(R.id.indicator_baike);
        vp_baike = inflate.findViewById(R.id.vp_baike);
    }

    private void initData() {
        getTitleInfo();
    }

    private void getTitleInfo() {
        String url = "http://api.beijing2022.cn/news/intro-columns?lng=zh";

        HttpUtil.doGet(activity, url, new ReqCallback<Object>() {
            @Override
            public void onReqSuccess(Object result) throws JSONException {
                BaikeTitleBean baikeTitleBean = GsonUtil.GsonToBean(result.toString(), BaikeTitleBean.class);
                BaikeTitleBean.DataBean data = baikeTitleBean.getData();
                List<BaikeTitleBean.DataBean.ColumsBean> colums = data.getColums();
                // If the column list is null, neither the pager nor the tabs are set up, and the
                // screen stays blank.
                if (colums != null) {
                    addVPlist(colums);
                    initIndicator(colums);
                }
            }

            @Override
            public void onReqFail(String errormsg) {
                // A failure leaves the pager and the tabs empty, and nothing here retries the
                // request.
                Toast.makeText(activity, R.string.load_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void addVPlist(List<BaikeTitleBean.DataBean.ColumsBean> titlelist) {
        fragmentlist.clear();
        // With fewer than six columns the fragment list stays empty, and the pager gets an adapter
        // with no pages. With more than six, only indexes 0 to 5 are examined.
        if (titlelist.size() >= 6) {
            // equals is called on the id, so each examined column must carry a non-null id. In
            // this slot an empty id selects the url-driven HHFragment.
            if (titlelist.get(0).getColumnId().equals("")) {
                HHFragment hhFragment = new HHFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", titlelist.get(0).getUrl());
                hhFragment.setArguments(bundle);
                fragmentlist.add(hhFragment);
            }
            // Each expected id is compared only at its own position. A matching column at any
            // other index adds no page.
            if (titlelist.get(1).getColumnId().equals("olymhistory")) {
                fragmentlist.add(new DALSFragment());
            }
            if (titlelist.get(2).getColumnId().equals("zgda")) {
                fragmentlist.add(new ZGDAFragment());
            }
            if (titlelist.get(3).getColumnId().equals("olymsports")) {
                fragmentlist.add(new XMJSFragment());
            }
            if (titlelist.get(4).getColumnId().equals("")) {
                XGLJFragment xgljFragment = new XGLJFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", titlelist.get(4).getUrl());
                xgljFragment.setArguments(bundle);
                fragmentlist.add(xgljFragment);
            }
            if (titlelist.get(5).getColumnId().equals("")) {
                ZZQYFragment zzqyFragment = new ZZQYFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", titlelist.get(5).getUrl());
                zzqyFragment.setArguments(bundle);
                fragmentlist.add(zzqyFragment);
            }
        }

        // The child fragment manager makes the pages nested fragments owned by this fragment.
        myVpFragAdapter = new MyVpFragAdapter(getChildFragmentManager(), fragmentlist);
        vp_baike.setAdapter(myVpFragAdapter);
        // Keeps one page on each side of the current page alive.
        vp_baike.setOffscreenPageLimit(1);
    }

    private void initIndicator(final List<BaikeTitleBean.DataBean.ColumsBean> titlelist) {
        indicator_baike.setBackgroundColor(Color.WHITE);

        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the full column list, not the six fragment slots. Tab i
                // selects pager page i, so titles and pages line up only when every slot's id
                // matches.
                return titlelist == null ? 0 : titlelist.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#333333"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#3385ff"));
                colorTransitionPagerTitleView.setText(titlelist.get(index).getTitle());
                colorTransitionPagerTitleView.setTextSize(16);
                // The padding is 50 raw pixels on each side, not dp, so the tab width changes with
                // screen density.
                colorTransitionPagerTitleView.setPadding(50, 0, 50, 0);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vp_baike.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT makes the underline as wide as the title text rather than the
                // whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#3385ff"));
                return indicator;
            }
        });

        indicator_baike.setNavigator(commonNavigator);
        // bind adds a page-change listener that forwards pager scrolls and selections to the
        // indicator. It runs after setNavigator so that the navigator exists to receive them.
        ViewPagerHelper.bind(indicator_baike, vp_baike);
    }

}
