/*
 * Shows a paged news list in a pull-to-refresh RecyclerView, topped by an image banner. One index
 * request returns both the banner items, kept in focus, and the item ids, which createParam splits
 * into comma-joined batches of up to ten in paramlist. getContentInfo then fetches one batch per
 * page. An answer for page 0 builds a fresh adapter, attaches the banner header and wires the
 * listeners, and each later page is appended. The page field is the shared cursor: load-more
 * advances it, refresh resets it and a failure steps it back. Answers whose page no longer matches
 * that field are dropped.
 */
package com.zaldevia.beijing.myapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zaldevia.beijing.R;
import com.zaldevia.beijing.lalala.http.HttpUtil;
import com.zaldevia.beijing.lalala.http.ReqCallback;
import com.zaldevia.beijing.lalala.utils.GlideImageLoader;
import com.zaldevia.beijing.lalala.utils.GsonUtil;
import com.zaldevia.beijing.myapp.activity.NewsDetailActivity;
import com.zaldevia.beijing.myapp.adapter.JDXWAdapter;
import com.zaldevia.beijing.myapp.bean.JDXWBannersBean;
import com.zaldevia.beijing.myapp.bean.JDXWContentBean;
import com.zaldevia.beijing.myapp.utils.BeanUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GFFBFragment extends ViewPagerLazyFragment {

    /**
     * Cached in onCreateView and used as the context for requests, toasts, the banner header and
     * intents in later callbacks.
     */
    FragmentActivity activity;
    RecyclerView rcl_gffb;
    SwipeRefreshLayout refresh_gffb;
    /**
     * Holds only the most recently parsed batch; the adapter keeps the accumulated list.
     */
    List<JDXWContentBean> gffbContentBeans;
    /**
     * Banner items from the last index answer; startlunbo builds the header from them, and a
     * refresh that skips the index request reuses them.
     */
    List<JDXWBannersBean.DataBean.FocusBean> focus;
    JDXWAdapter gffbAdapter;
    /**
     * One entry per batch of ids, in index order; an entry's position is the page number passed to
     * getContentInfo.
     */
    ArrayList<String> paramlist = new ArrayList<>();
    /**
     * Index of the last batch requested; it is -1 after batch 0 fails, so the next load-more asks
     * for batch 0 again.
     */
    int page = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.gffb_fragment, container, false);
        activity = getActivity();

        initView(inflate);
        return inflate;
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The request callbacks use refresh_gffb and rcl_gffb, so initView must already have run
        // when loading starts here.
        initData();
    }

    private void initView(View inflate) {
        rcl_gffb = inflate.findViewById(R.id.rcl_gffb);
        refresh_gffb = inflate.findViewById(R.id.refresh_gffb);

        // Refresh reloads batch 0 from the ids already held and does not request the index or
        // banner again. Until the index arrives, paramlist is empty and both are asked for again.
        refresh_gffb.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                System.out.println("刷新开始了。。。。。。。。");
                page = 0;
                if (paramlist.isEmpty()) {
                    getBannerInfo();
                } else {
                    getContentInfo(page);
                }
            }
        });
    }

    private void initData() {
        getBannerInfo();
    }

    private void getBannerInfo() {
        String url = "http://api.beijing2022.cn/news/cindex?column=official";
        HttpUtil.doGet(activity, url, new ReqCallback<Object>() {
            @Override
            public void onReqSuccess(Object result) throws JSONException {
                System.out.println("啦啦啦---123123---" + result.toString());
                JDXWBannersBean jdxwBannersBean = GsonUtil.GsonToBean(result.toString(), JDXWBannersBean.class);
                JDXWBannersBean.DataBean data = jdxwBannersBean.getData();
                // Must be set before getContentInfo is called below, because its page 0 answer
                // builds the banner from this list.
                focus = data.getFocus();
                List<JDXWBannersBean.DataBean.IndexBean> index1 = data.getIndex();
                createParam(index1);
                // A new index replaces paramlist, so the cursor restarts at the first batch.
                page = 0;
                getContentInfo(page);
            }

            @Override
            public void onReqFail(String errormsg) {
                refresh_gffb.setRefreshing(false);
                Toast.makeText(activity, R.string.load_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void createParam(List<JDXWBannersBean.DataBean.IndexBean> data) {
        paramlist.clear();
        // Example: 23 ids give indexcount 2 and indexyushu 3, so paramlist gets two entries of ten
        // ids and a third entry of three.
        int indexcount = data.size() / 10;
        int indexyushu = data.size() % 10;
        System.out.println("indexcount---"+indexcount+"----indexyushu----"+indexyushu);
        for (int i = 0; i < indexcount; i++) {
            // Ids within a full batch are comma-separated, with no trailing comma.
            String param = data.get((i * 10) + 0).getId() + "," + data.get((i * 10) + 1).getId() + "," + data.get((i * 10) + 2).getId() + ","
                    + data.get((i * 10) + 3).getId() + "," + data.get((i * 10) + 4).getId() + "," + data.get((i * 10) + 5).getId() + ","
                    + data.get((i * 10) + 6).getId() + "," + data.get((i * 10) + 7).getId() + "," + data.get((i * 10) + 8).getId() + ","
                    + data.get((i * 10) + 9).getId();
            paramlist.add(param);
        }
        if (indexyushu>0){
            String lastparam = "";
            for (int i = 0; i < indexyushu; i++) {
                // Unlike in full batches, each id in the last partial batch is followed by a
                // comma, so this entry ends with one.
                lastparam+=(data.get((indexcount * 10) + i).getId()+",");
            }
            paramlist.add(lastparam);
        }
        for (int i = 0; i < paramlist.size(); i++) {
            System.out.println("indexcount--------" + paramlist.get(i));
        }
    }

    private void getContentInfo(int page) {
        // A page past the last batch, or any page when the index was empty, sends no request and
        // only stops the refresh spinner.
        if (page < paramlist.size()) {
            String url = "http://api.beijing2022.cn/news/citems?column=official&ids=";
            // The page parameter shadows the field; the callbacks below compare the two to detect
            // a superseded request.
            String newurl = url + paramlist.get(page);
            System.out.println("啦啦啦-newurl---" + newurl);

            HttpUtil.doGet(activity, newurl, new ReqCallback<Object>() {
                @Override
                public void onReqSuccess(Object result) throws JSONException {
                    BeanUtil<JDXWContentBean> beanUtil = new BeanUtil<JDXWContentBean>() {
                    };
                    // A refresh may reset page before this answer comes; the answer is then dropped.
                    if (page != GFFBFragment.this.page) {
                        return;
                    }
                    gffbContentBeans = beanUtil.zhuanHua(result.toString());
                    if (page == 0) {
                        // Every page 0 answer, each refresh included, replaces the adapter with
                        // one holding only this batch, so earlier pages are discarded.
                        gffbAdapter = new JDXWAdapter(R.layout.item_jdxw, gffbContentBeans);
                        rcl_gffb.setAdapter(gffbAdapter);
                        rcl_gffb.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                        gffbAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
                        // The empty layout is shown when the adapter holds no items.
                        gffbAdapter.setEmptyView(R.layout.emptyview, rcl_gffb);
                        // The header is added to this new adapter; since each refresh builds a new
                        // adapter, each adapter carries one banner.
                        startlunbo();
                        // The listeners belong to the adapter, so they must be set again on each
                        // new one.
                        initrefresh();
                        gffbAdapter.setEnableLoadMore(true);
                        refresh_gffb.setRefreshing(false);
                        // With a single group there is no later page.
                        if (paramlist.size() == 1) {
                            gffbAdapter.loadMoreEnd();
                        }
                    } else {
                        System.out.println("indexcount----page----"+page);
                        gffbAdapter.addData(gffbContentBeans);
                        // Example with 3 batches: page 1 completes the load-more and allows
                        // another, while page 2 is the last index, so the footer reports the end.
                        if (page>=paramlist.size()-1){
                            gffbAdapter.loadMoreEnd();
                        }else {
                            gffbAdapter.loadMoreComplete();
                        }
                    }
                }


                @Override
                public void onReqFail(String errormsg) {
                    if (page != GFFBFragment.this.page) {
                        return;
                    }
                    refresh_gffb.setRefreshing(false);
                    Toast.makeText(activity, R.string.load_fail, Toast.LENGTH_SHORT).show();
                    // Steps back, so that the retry the footer offers asks for this group again.
                    GFFBFragment.this.page = page - 1;
                    // Still null when the very first batch 0 fails, because no adapter exists yet.
                    if (gffbAdapter != null) {
                        gffbAdapter.loadMoreFail();
                    }
                }
            });
        } else {
            refresh_gffb.setRefreshing(false);
        }
    }

    private void startlunbo() {
        // Inflated without a parent; the adapter places it above the list as a header view.
        View headview = View.inflate(activity, R.layout.head_jdxw, null);
        Banner jdxw_banners = headview.findViewById(R.id.jdxw_banners);
        jdxw_banners.setImageLoader(new GlideImageLoader());
        List<String> images = new ArrayList<>();
        // Image urls are added in focus order, so a banner position is also an index into focus.
        for (int i = 0; i < focus.size(); i++) {
        String src = focus.get(i).getImgUrl();
            images.add(src);
        }
        jdxw_banners.setImages(images);
        jdxw_banners.setBannerAnimation(Transformer.Default);
        jdxw_banners.start();
        initBannerClick(jdxw_banners, focus);
        gffbAdapter.addHeaderView(headview);
    }

    /**
     * The listener keeps the list passed in here, so it still matches the displayed images after
     * the focus field is replaced.
     */
    private void initBannerClick(Banner jdxw_banners, List<JDXWBannersBean.DataBean.FocusBean> focus) {
        jdxw_banners.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                // Banner clicks send the focus item's newsId, while list clicks send the item's
                // url under the same key.
                intent.putExtra("newsid", focus.get(position).getNewsId());
                startActivity(intent);
            }
        });
    }
    private void initrefresh() {
        gffbAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances the shared cursor before the request, so a failure callback can step it
                // back.
                page += 1;
                getContentInfo(page);
            }
        });

        gffbAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                intent.putExtra("newsid", gffbAdapter.getData().get(position).getUrl());
                startActivity(intent);
            }
        });
    }
}
