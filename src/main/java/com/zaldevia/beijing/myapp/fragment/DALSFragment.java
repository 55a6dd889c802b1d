/*
 * Shows a history column as a two-column paged grid. On first visibility, initData fetches the
 * column index and groups its item ids into comma-joined strings of up to ten, stored in
 * paramlist. getContentInfo then fetches one group per call, and page names the next group to
 * request. A response for page 0 creates the adapter and wires up load-more and item clicks; later
 * responses append their items and mark the footer complete or ended. Pull-to-refresh resets page
 * to 0 and refetches the index if no groups exist yet; otherwise it refetches only the first
 * group.
 */
package com.zaldevia.beijing.myapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import com.zaldevia.beijing.myapp.adapter.DALSAdapter;
import com.zaldevia.beijing.myapp.bean.DALSBean;
import com.zaldevia.beijing.myapp.bean.JDXWBannersBean;
import com.zaldevia.beijing.myapp.utils.BeanUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DALSFragment extends ViewPagerLazyFragment {

    FragmentActivity activity;
    SwipeRefreshLayout refresh_dals;
    RecyclerView rcl_dals;
    /**
     * Each entry holds the ids for one request, for example "a,b,…,j". The current entry is chosen
     * by page.
     */
    ArrayList<String> paramlist = new ArrayList<>();
    /**
     * The index of the next group to fetch. It advances only after a successful response has been
     * applied.
     */
    int page = 0;

    List<JDXWBannersBean.DataBean.FocusBean> focus;
    List<DALSBean> dalsBeans;
    DALSAdapter dalsAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dals_fragment, container, false);
        activity = getActivity();
        initView(inflate);
        return inflate;
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        initData();
    }

    private void initView(View inflate) {
        refresh_dals = inflate.findViewById(R.id.refresh_dals);
        rcl_dals = inflate.findViewById(R.id.rcl_dals);

        refresh_dals.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With page reset to 0, the next successful response rebuilds the adapter instead
                // of appending to it.
                page = 0;
                // An empty paramlist means the index never loaded or held no ids, so the whole
                // index is requested again.
                if (paramlist.isEmpty()) {
                    initData();
                } else {
                    getContentInfo();
                }
            }
        });
    }

    private void initData() {
        //奥林匹克历史
        String url = "http://api.beijing2022.cn/news/cindex?column=olymhistory";
        HttpUtil.doGet(activity, url, new ReqCallback<Object>() {
            @Override
            public void onReqSuccess(Object result) throws JSONException {
                System.out.println("啦啦啦---123123---" + result.toString());
                JDXWBannersBean jdxwBannersBean = GsonUtil.GsonToBean(result.toString(), JDXWBannersBean.class);
                JDXWBannersBean.DataBean data = jdxwBannersBean.getData();
                focus = data.getFocus();

                List<JDXWBannersBean.DataBean.IndexBean> index = data.getIndex();
                createParam(index);

                // page is reset so that the first group replaces whatever the grid showed before.
                page = 0;
                getContentInfo();
            }

            @Override
            public void onReqFail(String errormsg) {
                refresh_dals.setRefreshing(false);
                Toast.makeText(activity, R.string.load_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * An empty index gives an empty paramlist. getContentInfo then makes no request and only stops
     * the refresh spinner.
     */
    private void createParam(List<JDXWBannersBean.DataBean.IndexBean> index) {
        paramlist.clear();
        // Worked example with 23 ids: indexcount is 2 and indexyushu is 3. The groups are ids 0–9
        // and 10–19, and then ids 20–22, which are joined in the second loop and end with a
        // trailing comma, as in "x,y,z,".
        int indexcount = index.size() / 10;
        int indexyushu = index.size() % 10;
        for (int i = 0; i < indexcount; i++) {
            String param = index.get(i * 10).getId() + "," + index.get(i * 10 + 1).getId() + ","
                    + index.get(i * 10 + 2).getId() + "," + index.get(i * 10 + 3).getId() + ","
                    + index.get(i * 10 + 4).getId() + "," + index.get(i * 10 + 5).getId() + ","
                    + index.get(i * 10 + 6).getId() + "," + index.get(i * 10 + 7).getId() + ","
                    + index.get(i * 10 + 8).getId() + "," + index.get(i * 10 + 9).getId();
            paramlist.add(param);
        }
        if (indexyushu > 0) {
            String lastparam = "";
            for (int i = 0; i < indexyushu; i++) {
                lastparam = lastparam + index.get(indexcount * 10 + i).getId() + ",";
            }
            paramlist.add(lastparam);
        }
    }

    private void getContentInfo() {
        // Once page is past the last group, no request is sent and only the refresh indicator is
        // cleared.
        if (page < paramlist.size()) {
            // A refresh may reset page before this answer comes; the answer is then dropped.
            final int asked = page;
            String url = "http://api.beijing2022.cn/news/citems?column=olymhistory&ids=";
            String newurl = url + paramlist.get(page);
            System.out.println("啦啦啦-newurl---" + newurl);
            HttpUtil.doGet(activity, newurl, new ReqCallback<Object>() {
                @Override
                public void onReqSuccess(Object result) throws JSONException {
                    if (asked != page) {
                        return;
                    }
                    BeanUtil<DALSBean> beanUtil = new BeanUtil<DALSBean>() {
                    };
                    // The empty braces make an anonymous subclass, which records DALSBean as the
                    // type argument in its generic superclass signature.
                    dalsBeans = beanUtil.zhuanHua(result.toString());

                    // page 0 means a first load or a refresh. A new adapter replaces the old one,
                    // so items from earlier pages are dropped.
                    if (page == 0) {
                        dalsAdapter = new DALSAdapter(R.layout.item_dals, dalsBeans);
                        rcl_dals.setAdapter(dalsAdapter);
                        rcl_dals.setLayoutManager(new GridLayoutManager(activity, 2));
                        dalsAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
                        dalsAdapter.setEmptyView(R.layout.emptyview, rcl_dals);

                        initrefresh();
                        dalsAdapter.setEnableLoadMore(true);
                        refresh_dals.setRefreshing(false);
                        // With a single group there is no later page.
                        if (paramlist.size() == 1) {
                            dalsAdapter.loadMoreEnd();
                        }
                    } else {
                        dalsAdapter.addData(dalsBeans);
                        // Example with three groups: the response for page 2 is the last one, so
                        // loadMoreEnd stops further requests. For page 1, loadMoreComplete leaves
                        // the footer ready for the next request.
                        if (page >= paramlist.size() - 1) {
                            dalsAdapter.loadMoreEnd();
                        } else {
                            dalsAdapter.loadMoreComplete();
                        }
                    }
                    // page is incremented only after a success, so a group that failed is
                    // requested again by the next load-more or refresh.
                    page++;
                }

                @Override
                public void onReqFail(String errormsg) {
                    if (asked != page) {
                        return;
                    }
                    // This clears the spinner for both refresh failures and load-more failures.
                    refresh_dals.setRefreshing(false);
                    Toast.makeText(activity, R.string.load_fail, Toast.LENGTH_SHORT).show();
                    // The footer offers a retry, which asks for the same group again.
                    if (dalsAdapter != null) {
                        dalsAdapter.loadMoreFail();
                    }
                }
            });
        } else {
            refresh_dals.setRefreshing(false);
        }
    }

    private void initrefresh() {
        // Load-more calls getContentInfo, which reads the current page. By then, the response that
        // created this adapter has already advanced page to 1.
        dalsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getContentInfo();
            }
        });

        dalsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                // position indexes the adapter's data, which holds every page appended so far. The
                // item's url is passed under the key "newsid".
                intent.putExtra("newsid", dalsAdapter.getData().get(position).getUrl());
                startActivity(intent);
            }
        });
    }

}
