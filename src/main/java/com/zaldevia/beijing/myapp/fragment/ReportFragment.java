/*
 * Shows an events list in pages, reading the ids through the same index bean the news list uses.
 * initData asks for the index, createParam packs the ids into comma-separated groups of up to ten
 * in paramlist, and getContentInfo fetches the group at page, advancing page after each success.
 * Group 0 builds a fresh adapter with an empty view and listeners, while later groups, asked for
 * by the adapter's load-more hook, are appended. Loading starts in onCreateView. A pull-to-refresh
 * resets page to 0 so the next answer rebuilds the list, and answers to requests made before the
 * reset are dropped.
 */
package com.zaldevia.beijing.myapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zaldevia.beijing.R;
import com.zaldevia.beijing.lalala.http.HttpUtil;
import com.zaldevia.beijing.lalala.http.ReqCallback;
import com.zaldevia.beijing.lalala.utils.GsonUtil;
import com.zaldevia.beijing.myapp.activity.MainActivity;
import com.zaldevia.beijing.myapp.activity.NewsDetailActivity;
import com.zaldevia.beijing.myapp.adapter.ReportAdapter;
import com.zaldevia.beijing.myapp.bean.JDXWBannersBean;
import com.zaldevia.beijing.myapp.bean.ReportBean;
import com.zaldevia.beijing.myapp.utils.BeanUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ReportFragment extends Fragment {
    SwipeRefreshLayout refresh_report;
    RecyclerView rcl_report;
    /**
     * Cast from getActivity, so the fragment must be hosted by MainActivity or onCreateView throws
     * ClassCastException.
     */
    MainActivity activity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.report_fragment, container, false);
        activity = (MainActivity) getActivity();
        initView(inflate);
        // The index is requested every time the view is created, straight after the views are
        // wired, so the views exist before any answer arrives.
        initData();
        return inflate;
    }

    private void initView(View inflate) {
        refresh_report = inflate.findViewById(R.id.refresh_report);
        rcl_report = inflate.findViewById(R.id.rcl_report);
        refresh_report.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Group 0 makes the next answer rebuild the adapter; with no groups yet the index
                // is asked for again.
                page = 0;
                if (paramlist.isEmpty()) {
                    initData();
                } else {
                    getContentInfo();
                }
            }
        });
    }

    private void initData() {
        String url = "http://api.beijing2022.cn/news/cindex?column=events";
        HttpUtil.doGet(activity, url, new ReqCallback<Object>() {
            @Override
            public void onReqSuccess(Object result) throws JSONException {
                System.out.println("啦啦啦---123123---" + result.toString());
                // Only the id list of this answer is used; no banner is built here.
                JDXWBannersBean jdxwBannersBean = GsonUtil.GsonToBean(result.toString(), JDXWBannersBean.class);
                JDXWBannersBean.DataBean data = jdxwBannersBean.getData();
                List<JDXWBannersBean.DataBean.IndexBean> index = data.getIndex();
                createParam(index);
                // Reset so the first group after a new index always builds a fresh adapter.
                page = 0;
                getContentInfo();
            }

            @Override
            public void onReqFail(String errormsg) {
                // Ends a pull-to-refresh that had to ask for the index again; any list shown
                // stays.
                refresh_report.setRefreshing(false);
                Toast.makeText(activity, R.string.load_fail, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * One entry per group request; page indexes into it.
     */
    ArrayList<String> paramlist = new ArrayList<>();

    // Splits the ids into comma-separated groups of ten, one per page request
    private void createParam(List<JDXWBannersBean.DataBean.IndexBean> index) {
        // Cleared so a later index answer replaces the groups instead of adding to them.
        paramlist.clear();
        // Example: 7 ids give indexcount 0 and indexyushu 7, so the only group holds all seven
        // ids, each followed by a comma.
        int indexcount = index.size() / 10;
        int indexyushu = index.size() % 10;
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
                lastparam = lastparam + index.get(indexcount * 10 + i).getId() + ",";
            }
            paramlist.add(lastparam);
        }
    }

    /**
     * Null until group 0 has loaded; onReqFail checks it before marking the footer failed.
     */
    ReportAdapter reportAdapter;
    /**
     * Next group to ask for; a failure leaves it unchanged, so the footer's retry asks for the
     * same group.
     */
    int page = 0;

    private void getContentInfo() {
        // Requests past the last group send nothing and stop a refresh.
        if (page < paramlist.size()) {
            // A refresh may reset page before this answer comes; the answer is then dropped.
            final int asked = page;
            String url = "http://api.beijing2022.cn/news/citems?column=events&ids=";
            String newurl = url + paramlist.get(page);
            System.out.println("啦啦啦-newurl---" + newurl);
            HttpUtil.doGet(activity, newurl, new ReqCallback<Object>() {
                @Override
                public void onReqSuccess(Object result) throws JSONException {
                    if (asked != page) {
                        return;
                    }
                    // Made as an empty anonymous subclass so ReportBean stays recorded as its
                    // superclass's type argument.
                    BeanUtil<ReportBean> beanUtil = new BeanUtil<ReportBean>() {
                    };
                    List<ReportBean> reportBeans = beanUtil.zhuanHua(result.toString());
                    // page still equals asked here, so this is the first group after a load or
                    // refresh.
                    if (page == 0) {
                        // A new adapter drops the old rows; initrefresh attaches the listeners to
                        // it.
                        reportAdapter = new ReportAdapter(R.layout.item_report, reportBeans);
                        rcl_report.setAdapter(reportAdapter);
                        rcl_report.setLayoutManager(new LinearLayoutManager(activity, OrientationHelper.VERTICAL, false));
                        reportAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
                        reportAdapter.setEmptyView(R.layout.emptyview, rcl_report);
                        initrefresh();
                        reportAdapter.setEnableLoadMore(true);
                        refresh_report.setRefreshing(false);
                        // With a single group there is nothing more to load.
                        if (paramlist.size() == 1) {
                            reportAdapter.loadMoreEnd();
                        }
                    } else {
                        reportAdapter.addData(reportBeans);
                        // Example: with 4 groups, page 3 is the last, so the footer shows the end;
                        // at page 2 it is told more may follow.
                        if (page >= paramlist.size() - 1) {
                            reportAdapter.loadMoreEnd();
                        } else {
                            reportAdapter.loadMoreComplete();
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
                    refresh_report.setRefreshing(false);
                    Toast.makeText(activity, R.string.load_fail, Toast.LENGTH_SHORT).show();
                    // The footer offers a retry, which asks for the same group again.
                    if (reportAdapter != null) {
                        reportAdapter.loadMoreFail();
                    }
                }
            });
        } else {
            refresh_report.setRefreshing(false);
        }
    }

    private void initrefresh() {
        reportAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the group at page; the success handler advances page only after showing
                // it.
                getContentInfo();
            }
        });


        reportAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                // position indexes the adapter's data; the item's url value is sent under the
                // newsid key.
                intent.putExtra("newsid",reportAdapter.getData().get(position).getUrl());
                startActivity(intent);
            }
        });
    }
}
