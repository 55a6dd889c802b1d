/*
 * Shows a paged list of video items in a pull-to-refresh RecyclerView. The first load fetches an
 * index of item ids, createParam splits those ids into comma-joined batches of up to ten held in
 * paramlist, and getContentInfo fetches one batch per page. An answer for page 0 builds a fresh
 * adapter and wires its load-more and click listeners, and each later page is appended to that
 * adapter. The page field is the shared cursor: load-more advances it, refresh resets it and a
 * failure steps it back. Network answers whose page no longer matches that field are dropped.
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
import com.zaldevia.beijing.lalala.utils.GsonUtil;
import com.zaldevia.beijing.myapp.activity.NewsDetailActivity;
import com.zaldevia.beijing.myapp.adapter.VedioAdapter;
import com.zaldevia.beijing.myapp.bean.PhotoBean;
import com.zaldevia.beijing.myapp.bean.VedioBean;
import com.zaldevia.beijing.myapp.utils.BeanUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DCAHFragment extends ViewPagerLazyFragment {

    /**
     * Cached in onCreateView and used as the context for requests, toasts, layout managers and
     * intents in later callbacks.
     */
    FragmentActivity activity;
    SwipeRefreshLayout refresh_vedio;
    RecyclerView rcl_vedio;
    VedioAdapter vedioAdapter;
    /**
     * Holds only the most recently parsed batch; the adapter keeps the accumulated list.
     */
    List<VedioBean> vedioBeans;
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
        View inflate = inflater.inflate(R.layout.vedio_fragment, container,false);
        activity = getActivity();
        initView(inflate);
        return inflate;
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The request callbacks use refresh_vedio and rcl_vedio, so initView must already have run
        // when loading starts here.
        initData();
    }

    private void initView(View inflate) {
        refresh_vedio = inflate.findViewById(R.id.refresh_vedio);
        rcl_vedio = inflate.findViewById(R.id.rcl_vedio);

        // Refresh reloads batch 0 from the ids already held and does not request the index again.
        // If the index has not arrived yet, paramlist is empty and the index is requested.
        refresh_vedio.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                System.out.println("刷新开始了。。。。。。。。");
                page = 0;
                if (paramlist.isEmpty()) {
                    getIndexInfo();
                } else {
                    getContentInfo(page);
                }
            }
        });
    }

    private void initData() {
        getIndexInfo();
    }

    private void getIndexInfo() {
        String url = "http://api.beijing2022.cn/news/cindex?column=paranews";
        HttpUtil.doGet(activity, url, new ReqCallback<Object>() {
            @Override
            public void onReqSuccess(Object result) throws JSONException {
                PhotoBean photoBean = GsonUtil.GsonToBean(result.toString(), PhotoBean.class);
                PhotoBean.DataBean data = photoBean.getData();
                List<PhotoBean.DataBean.IndexBean> index1 = data.getIndex();
                createParam(index1);
                // A new index replaces paramlist, so the cursor restarts at the first batch.
                page = 0;
                getContentInfo(page);
            }

            @Override
            public void onReqFail(String errormsg) {
                refresh_vedio.setRefreshing(false);
                Toast.makeText(activity, R.string.load_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getContentInfo(int page) {
        // A page past the last batch, or any page when the index was empty, sends no request and
        // only stops the refresh spinner.
        if (page<paramlist.size()){
            String url = "http://api.beijing2022.cn/news/citems?column=paranews&ids=";
            // The page parameter shadows the field; the callbacks below compare the two to detect
            // a superseded request.
            String newurl = url + paramlist.get(page);
            System.out.println("啦啦啦-newurl---" + newurl);

            HttpUtil.doGet(activity, newurl, new ReqCallback<Object>() {
                @Override
                public void onReqSuccess(Object result) throws JSONException {
                    BeanUtil<VedioBean> beanUtil = new BeanUtil<VedioBean>() {
                    };
                    // A refresh may reset page before this answer comes; the answer is then dropped.
                    if (page != DCAHFragment.this.page) {
                        return;
                    }
                    vedioBeans = beanUtil.zhuanHua(result.toString());
                    if (page == 0) {
                        // Every page 0 answer, each refresh included, replaces the adapter with
                        // one holding only this batch, so earlier pages are discarded.
                        vedioAdapter = new VedioAdapter(R.layout.item_vedio,vedioBeans);
                        rcl_vedio.setAdapter(vedioAdapter);
                        rcl_vedio.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                        vedioAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
                        // The listeners belong to the adapter, so they must be set again on each
                        // new one.
                        initrefresh();
                        vedioAdapter.setEnableLoadMore(true);
                        refresh_vedio.setRefreshing(false);
                        // With a single group there is no later page.
                        if (paramlist.size() == 1) {
                            vedioAdapter.loadMoreEnd();
                        }
                    } else {
                        vedioAdapter.addData(vedioBeans);
                        // Example with 3 batches: page 1 completes the load-more and allows
                        // another, while page 2 is the last index, so the footer reports the end.
                        if (page>=paramlist.size()-1){
                            vedioAdapter.loadMoreEnd();
                        }else {
                            vedioAdapter.loadMoreComplete();
                        }
                    }
                }


                @Override
                public void onReqFail(String errormsg) {
                    if (page != DCAHFragment.this.page) {
                        return;
                    }
                    refresh_vedio.setRefreshing(false);
                    Toast.makeText(activity, R.string.load_fail, Toast.LENGTH_SHORT).show();
                    // Steps back, so that the retry the footer offers asks for this group again.
                    DCAHFragment.this.page = page - 1;
                    // Still null when the very first batch 0 fails, because no adapter exists yet.
                    if (vedioAdapter != null) {
                        vedioAdapter.loadMoreFail();
                    }
                }
            });
        } else {
            refresh_vedio.setRefreshing(false);
        }

    }

    private void createParam(List<PhotoBean.DataBean.IndexBean> data) {
        paramlist.clear();
        // Example: 23 ids give indexcount 2 and indexyushu 3, so paramlist gets two entries of ten
        // ids and a third entry of three.
        int indexcount = data.size() / 10;
        int indexyushu = data.size() % 10;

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
    }

    private void initrefresh() {
        vedioAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances the shared cursor before the request, so a failure callback can step it
                // back.
                page += 1;
                getContentInfo(page);
            }
        });

        vedioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                // The item's url value is sent under the "newsid" extra.
                intent.putExtra("newsid", vedioAdapter.getData().get(position).getUrl());
                startActivity(intent);
            }
        });
    }
}
