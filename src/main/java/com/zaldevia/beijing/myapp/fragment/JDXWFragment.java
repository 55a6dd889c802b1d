/*
 * Shows a news list with a banner header, loaded in two steps. An index request gives banner
 * items, kept in focus, and a list of ids, which createParam packs into comma-separated groups of
 * up to ten in paramlist. getContentInfo then fetches the group at page and advances page after
 * each success. Group 0 builds a fresh adapter, banner header and listeners, while later groups,
 * asked for by the adapter's load-more hook, are appended. A pull-to-refresh resets page to 0 so
 * the next answer rebuilds the list, and answers to requests made before the reset are ignored.
 */
package com.zaldevia.beijing.myapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class JDXWFragment extends ViewPagerLazyFragment {
    LinearLayout ll_jdxw_parent;
    RecyclerView rcl_jdxw;
    FragmentActivity activity;

    /**
     * Replaced on every group-0 answer and null until the first group has loaded, which is why
     * onReqFail checks it before marking the footer failed.
     */
    JDXWAdapter jdxwAdapter;
    SwipeRefreshLayout refresh_jdxw;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        View inflate = inflater.inflate(R.layout.jdxw_fragment, container, false);
        // Kept for the HTTP calls, toasts and intents made later from callbacks.
        activity = getActivity();
        initView(inflate);
        return inflate;
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Loading starts from this base-class hook rather than from onCreateView, which only
        // inflates and wires the views.
        initData();
    }

    private void initView(View inflate) {
        ll_jdxw_parent = inflate.findViewById(R.id.ll_jdxw_parent);
        rcl_jdxw = inflate.findViewById(R.id.rcl_jdxw);
        // The spinner is cleared on every path that ends a load: a group-0 success, either failure
        // handler, or a request past the last group.
        refresh_jdxw = inflate.findViewById(R.id.refresh_jdxw);
        refresh_jdxw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                System.out.println("刷新开始了。。。。。。。。");
                // Resetting to group 0 makes the next response rebuild the adapter instead of
                // appending. With no ids yet (the index failed or has not come), the index is
                // asked for again.
                page = 0;
                if (paramlist.isEmpty()) {
                    getBannerInfo();
                } else {
                    getContentInfo();
                }
            }
        });
    }

    private void initData() {
        getBannerInfo();
    }

    /**
     * Banner items from the last index answer; startlunbo reads them when group 0 arrives, so this
     * must be set before getContentInfo runs with page 0.
     */
    List<JDXWBannersBean.DataBean.FocusBean> focus;

    private void getBannerInfo() {
        String url= "http://api.beijing2022.cn/news/cindex?column=focusnews";
        HttpUtil.doGet(activity, url , new ReqCallback<Object>() {


            @Override
            public void onReqSuccess(Object result) throws JSONException {
                System.out.println("啦啦啦---123123---"+result.toString());
                JDXWBannersBean jdxwBannersBean = GsonUtil.GsonToBean(result.toString(), JDXWBannersBean.class);
                JDXWBannersBean.DataBean data = jdxwBannersBean.getData();
                // focus and the ids come from the same answer, and paramlist is rebuilt from the
                // ids before the first group is requested.
                focus = data.getFocus();
                List<JDXWBannersBean.DataBean.IndexBean> index = data.getIndex();

                createParam(index);

                // Reset here too, so the first group after a new index always builds a fresh
                // adapter.
                page = 0;
                getContentInfo();
            }

            @Override
            public void onReqFail(String errormsg) {
                // Ends a pull-to-refresh that had to ask for the index again; any list already
                // shown stays as it was.
                refresh_jdxw.setRefreshing(false);
                Toast.makeText(activity, R.string.load_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * One entry per group request; page indexes into it, so its size is the number of pages.
     */
    ArrayList<String> paramlist = new ArrayList<>();

    // Splits the ids into comma-separated groups of ten, one per page request
    private void createParam(List<JDXWBannersBean.DataBean.IndexBean> index) {
        // Cleared first so a later index answer replaces the groups instead of adding to them.
        paramlist.clear();
        // Example: 23 ids give indexcount 2 and indexyushu 3, so paramlist gets two groups of ten
        // ids and a third of three; an empty id list gives no groups at all.
        int indexcount = index.size()/10;
        int indexyushu = index.size()%10;
        for (int i = 0; i < indexcount; i++) {
            String param = index.get(0 + i * 10).getId() + ","
                    + index.get(1 + i * 10).getId() + ","
                    + index.get(2 + i * 10).getId() + ","
                    + index.get(3 + i * 10).getId() + ","
                    + index.get(4 + i * 10).getId() + ","
                    + index.get(5 + i * 10).getId() + ","
                    + index.get(6 + i * 10).getId() + ","
                    + index.get(7 + i * 10).getId() + ","
                    + index.get(8 + i * 10).getId() + ","
                    + index.get(9 + i * 10).getId();
            paramlist.add(param);
        }
        if (indexyushu > 0) {
            String lastparam = "";
            for (int i = 0; i < indexyushu; i++) {
                // Every id in this partial group, the last one included, is followed by a comma,
                // unlike the full groups.
                lastparam = lastparam + index.get(indexcount * 10 + i).getId() + ",";
            }
            paramlist.add(lastparam);
        }
    }

    /**
     * Holds only the most recently parsed group.
     */
    List<JDXWContentBean> jdxwContentBeans;
    /**
     * Index of the next group to ask for; it advances only after a success, so a retry after a
     * failure asks for the same group.
     */
    int page = 0;

    private void getContentInfo() {
        // Requests past the last group send nothing and stop a refresh.
        if(page<paramlist.size()){
            // A refresh may reset page before this answer comes; the answer is then dropped.
            final int asked = page;
            String url= "http://api.beijing2022.cn/news/citems?column=focusnews&ids=";
            // The group string is appended as is, as the value of the ids parameter.
            String newurl = url + paramlist.get(page);
            System.out.println("啦啦啦-newurl---"+newurl);

            HttpUtil.doGet(activity, newurl , new ReqCallback<Object>() {
                @Override
                public void onReqSuccess(Object result) throws JSONException {
                    if (asked != page) {
                        return;
                    }
                    // Made as an empty anonymous subclass so that JDXWContentBean stays recorded
                    // as the type argument of its superclass.
                    BeanUtil<JDXWContentBean> beanUtil = new BeanUtil<JDXWContentBean>(){};
                    jdxwContentBeans = beanUtil.zhuanHua(result.toString());
                    // page still equals asked here, so this branch handles the first group after a
                    // load or refresh.
                    if(page == 0){
                        jdxwAdapter = new JDXWAdapter(R.layout.item_jdxw, jdxwContentBeans);
                        // A new adapter drops the old rows and header; startlunbo then adds a new
                        // banner and initrefresh attaches the listeners to this adapter.
                        rcl_jdxw.setAdapter(jdxwAdapter);
                        rcl_jdxw.setLayoutManager(new LinearLayoutManager(activity,OrientationHelper.VERTICAL,false));
                        jdxwAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
                        jdxwAdapter.setEmptyView(R.layout.emptyview,rcl_jdxw);
                        // Must run after jdxwAdapter is assigned, because the banner is added as
                        // that adapter's header.
                        startlunbo();
                        initrefresh();
                        jdxwAdapter.setEnableLoadMore(true);
                        refresh_jdxw.setRefreshing(false);
                        // With a single group there is no later page.
                        if (paramlist.size() == 1) {
                            jdxwAdapter.loadMoreEnd();
                        }
                    }else{
                        jdxwAdapter.addData(jdxwContentBeans);
                        // Example: with 3 groups, page 2 is the last, so the footer shows the end;
                        // at page 1 it is told more may follow.
                        if(page >= paramlist.size()-1){
                            jdxwAdapter.loadMoreEnd();
                        }else{
                            jdxwAdapter.loadMoreComplete();
                        }
                    }
                    // Moves past the group just shown, so the next load-more asks for the
                    // following one.
                    page++;
                }

                @Override
                public void onReqFail(String errormsg) {
                    if (asked != page) {
                        return;
                    }
                    refresh_jdxw.setRefreshing(false);
                    Toast.makeText(activity, R.string.load_fail, Toast.LENGTH_SHORT).show();
                    // The footer offers a retry, which asks for the same group again.
                    if (jdxwAdapter != null) {
                        jdxwAdapter.loadMoreFail();
                    }
                }
            });
        }else{
            refresh_jdxw.setRefreshing(false);
        }
    }

    private void startlunbo() {
        // A new header is inflated for each group-0 answer, so each rebuilt adapter gets exactly
        // one banner.
        View headview = View.inflate(activity, R.layout.head_jdxw, null);
        Banner jdxw_banners = headview.findViewById(R.id.jdxw_banners);
        jdxw_banners.setImageLoader(new GlideImageLoader());
        List<String> images = new ArrayList<>();
        // One image per focus item, in the same order, so a banner position is also the index into
        // focus used by the click handler.
        for (int i = 0; i < focus.size(); i++) {
            String imgUrl = focus.get(i).getImgUrl();
            images.add(imgUrl);
        }
        jdxw_banners.setImages(images);
        jdxw_banners.setBannerAnimation(Transformer.Default);
        jdxw_banners.start();
        initBannerClick(jdxw_banners, focus);

        jdxwAdapter.addHeaderView(headview);
    }

    private void initBannerClick(Banner jdxw_banners, final List<JDXWBannersBean.DataBean.FocusBean> focus) {
        jdxw_banners.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                // position indexes the list passed in, not the field, which a later index answer
                // may replace.
                intent.putExtra("newsid",focus.get(position).getNewsId());
                startActivity(intent);
            }
        });
    }

    private void initrefresh() {
        jdxwAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the group at page; the success handler advances page only after showing
                // it.
                getContentInfo();
            }
        });


        jdxwAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                // position indexes the adapter's data; the item's url value is what is sent under
                // the newsid key.
                intent.putExtra("newsid",jdxwAdapter.getData().get(position).getUrl());
                startActivity(intent);
            }
        });
    }
}
