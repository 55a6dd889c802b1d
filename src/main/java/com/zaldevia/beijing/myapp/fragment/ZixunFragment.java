/*
 * Builds a tabbed news screen: it fetches the tab list, maps the first six tab ids to fixed page
 * fragments in a ViewPager, and builds a MagicIndicator title strip from the same list. The
 * request is sent as soon as the view is created, not lazily. Pager and strip are bound together
 * so that swipes and title taps stay in step. Both are set up only after a successful response
 * with a non-null list.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaldevia.beijing.R;
import com.zaldevia.beijing.lalala.http.HttpUtil;
import com.zaldevia.beijing.lalala.http.ReqCallback;
import com.zaldevia.beijing.lalala.utils.GsonUtil;
import com.zaldevia.beijing.myapp.activity.MainActivity;
import com.zaldevia.beijing.myapp.adapter.MyVpFragAdapter;
import com.zaldevia.beijing.myapp.bean.TitleBean;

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

public class ZixunFragment extends Fragment {

    MagicIndicator indicator_zixun;
    ViewPager vp_zixun;
    MainActivity activity;
    MyVpFragAdapter myVpFragAdapter;
    List<Fragment> fragmentlist = new ArrayList<>();
    LinearLayout ll_zixun_parent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.zixun_fragment, container, false);
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        activity = (MainActivity) getActivity();
        initView(inflate);
        initData();
        return inflate;
    }


    private void initView(View inflate) {
        indicator_zixun = inflate.findViewById(R.id.indicator_zixun);
        vp_zixun = inflate.findViewById(R.id.vp_zixun);
    }

    private void initData() {
        getTitleInfo();
    }

    private void getTitleInfo() {
        String url = "https://api.beijing2022.cn/news/index-tab?lng=zh";
        HttpUtil.doGet(activity, url, new ReqCallback<Object>() {
            @Override
            public void onReqSuccess(Object result) throws JSONException {
                TitleBean titleBean = GsonUtil.GsonToBean(result.toString(), TitleBean.class);
                TitleBean.DataBean data = titleBean.getData();
                final List<TitleBean.DataBean.ListBean> titlelist = data.getList();
                // When the list is null, neither the pager adapter nor the indicator is installed.
                if(titlelist != null){
                    addVPlist(titlelist);
                    initIndicator(titlelist);
                }

            }

            @Override
            public void onReqFail(String e) {
                Toast.makeText(activity, R.string.load_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void addVPlist(List<TitleBean.DataBean.ListBean> titlelist) {
        fragmentlist.clear();
        // Pages are created only when there are at least six tabs, and each position must carry
        // its expected id. Titles and pages line up only when all six ids match: if tab 1 is not
        // "official", only five pages are made and the "photos" title at index 2 opens the page
        // after it. Tabs past the sixth get titles but no page.
        if(titlelist.size() >= 6){
            if(titlelist.get(0).getId().equals("focusnews")){
                fragmentlist.add(new JDXWFragment());
            }
            if(titlelist.get(1).getId().equals("official")){
                fragmentlist.add(new GFFBFragment());
            }
            if(titlelist.get(2).getId().equals("photos")){
                fragmentlist.add(new PhotoFragment());
            }
            if(titlelist.get(3).getId().equals("gdsp")){
                fragmentlist.add(new VedioFragment());
            }
            if(titlelist.get(4).getId().equals("paranews")){
                fragmentlist.add(new DCAHFragment());
            }
            if(titlelist.get(5).getId().equals("group")){
                fragmentlist.add(new AboutFragment());
            }
        }


        // The pages are attached through this fragment's child FragmentManager.
        myVpFragAdapter = new MyVpFragAdapter(getChildFragmentManager(), fragmentlist);
        vp_zixun.setAdapter(myVpFragAdapter);
        // Keeps one page on each side of the current one alive.
        vp_zixun.setOffscreenPageLimit(1);
    }

    private void initIndicator(final List<TitleBean.DataBean.ListBean> titlelist) {
        indicator_zixun.setBackgroundColor(Color.WHITE);

        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Returns 0 when the list is null, so an empty strip is shown.
                return titlelist == null ? 0 : titlelist.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#333333"));//未选中的字体颜色
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#3385ff"));//选中后的字体颜色
                // Titles are built by list index; the click handler below uses the same index as
                // the pager position.
                colorTransitionPagerTitleView.setText(titlelist.get(index).getName());
                colorTransitionPagerTitleView.setTextSize(16);
                // Padding is in pixels, 50 on the left and right.
                colorTransitionPagerTitleView.setPadding(50, 0, 50, 0);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vp_zixun.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In wrap-content mode the underline is as wide as the title text, not the whole
                // tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#3385ff"));//底部实线的颜色
                return indicator;
            }


        });
        indicator_zixun.setNavigator(commonNavigator);
        // Passes pager scroll and selection events to the indicator so the highlighted title
        // follows swipes.
        ViewPagerHelper.bind(indicator_zixun, vp_zixun);
    }


}
