/*
 * Shows a paged list of items in two steps: an index request yields item ids, createParam groups
 * them ten to a comma-joined string, and each page requests one group. Here page points at the
 * next group to show. It is read, not advanced, before a request and is incremented only after a
 * successful answer, so a failed page is asked for again on retry. The adapter, its empty view and
 * its listeners are set up on the first page's answer.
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
import com.zaldevia.beijing.myapp.adapter.XMJSAdapter;
import com.zaldevia.beijing.myapp.bean.JDXWBannersBean;
import com.zaldevia.beijing.myapp.bean.XMJSBean;
import com.zaldevia.beijing.myapp.utils.BeanUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class XMJSFragment extends ViewPagerLazyFragment{
    FragmentActivity activity;
    RecyclerView rcl_xmjs;
    XMJSAdapter xmjsAdapter;
    /**
     * One entry per page of up to ten ids, rebuilt by createParam each time the index arrives.
     */
    ArrayList<String> paramlist = new ArrayList<>();
    /**
     * Index of the next group to request; it is incremented on each accepted answer and reset to
     * zero by a refresh or a new index.
     */
    int page = 0;
    SwipeRefreshLayout refresh_xmjs;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.xmjs_fragment, container, false);
        activity = getActivity();
        initView(inflate);
        return inflate;
    }
    /**
     * Loading waits for this hook, since it needs the views that initView found in onCreateView.
     */
    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        initData();
    }
    private void initView(View inflate) {
        refresh_xmjs = inflate.findViewById(R.id.refresh_xmjs);
        rcl_xmjs = inflate.findViewById(R.id.rcl_xmjs);
        refresh_xmjs.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                // An empty list means no index has arrived yet, so the whole chain restarts from
                // initData; otherwise only the first page is fetched again, with the existing
                // groups.
                if (paramlist.isEmpty()) {
                    initData();
                } else {
                    getContentInfo();
                }
            }
        });
    }

    private void initData() {
        String url = "http://api.beijing2022.cn/news/cindex?column=olymsports";
        HttpUtil.doGet(activity, url, new ReqCallback<Object>() {
            @Override
            public void onReqSuccess(Object result) throws JSONException {
                System.out.println("啦啦啦---123123---"+result.toString());
                JDXWBannersBean jdxwBannersBean = GsonUtil.GsonToBean(result.toString(), JDXWBannersBean.class);
                JDXWBannersBean.DataBean data = jdxwBannersBean.getData();
                List<JDXWBannersBean.DataBean.IndexBean> index = data.getIndex();
                createParam(index);
                // The index answer may come after a refresh, so the page is reset to zero for the
                // newly built groups.
                page = 0;
                getContentInfo();

            }
            @Override
            public void onReqFail(String errormsg) {
                refresh_xmjs.setRefreshing(false);
                Toast.makeText(activity, R.string.load_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Example: 15 ids give indexcount 1 and indexyushu 5, so there are two groups: ids 0–9 joined
     * by commas, then ids 10–14, each followed by a comma. Fewer than ten ids yield only the
     * remainder group, and no ids yield an empty list.
     */
    private void createParam(List<JDXWBannersBean.DataBean.IndexBean> index) {
        paramlist.clear();
        int indexcount = index.size()/10;
        int indexyushu = index.size()%10;
        for(int i = 0 ; i < indexcount ; i ++){
            String param =index.get(i*10).getId()+","+index.get(i*10+1).getId()+","+index.get(i*10+2).getId()+","
                    +index.get(i*10+3).getId()+","+index.get(i*10+4).getId()+","+index.get(i*10+5).getId()+","
                    +index.get(i*10+6).getId()+","+index.get(i*10+7).getId()+","+index.get(i*10+8).getId()+","
                    +index.get(i*10+9).getId();
            paramlist.add(param);
        }
        if(indexyushu > 0){
            String lastparam = "";
            for(int i = 0 ; i <indexyushu ; i ++){
                lastparam = lastparam + index.get(10*indexcount + i).getId() + ",";
            }
            paramlist.add(lastparam);
        }
    }
    private void getContentInfo() {
        // Once every group has been shown, page equals paramlist.size() and nothing is sent; only
        // the refresh spinner stops.
        if(page < paramlist.size()){
            // A refresh may reset page before this answer comes; the answer is then dropped.
            final int asked = page;
            String url = "http://api.beijing2022.cn/news/citems?column=olymsports&ids=";
            final String newurl = url + paramlist.get(page);
            System.out.println("啦啦啦-newurl---"+newurl);
            HttpUtil.doGet(activity, newurl, new ReqCallback<Object>() {
                @Override
                public void onReqSuccess(Object result) throws JSONException {
                    if (asked != page) {
                        return;
                    }
                    BeanUtil<XMJSBean> beanUtil = new BeanUtil<XMJSBean>(){};
                    List<XMJSBean> xmjsBeans = beanUtil.zhuanHua(result.toString());
                    // page still holds the group just answered, because the increment comes at the
                    // end. Zero means a first load or a refresh, which rebuilds the adapter and
                    // drops the earlier pages.
                    if(page == 0){
                        xmjsAdapter = new XMJSAdapter(R.layout.item_xmjs,xmjsBeans);
                        rcl_xmjs.setAdapter(xmjsAdapter);
                        rcl_xmjs.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
                        xmjsAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
                        // Shown in place of the list when the first page's answer holds no items.
                        xmjsAdapter.setEmptyView(R.layout.emptyview,rcl_xmjs);
                        initrefresh();
                        xmjsAdapter.setEnableLoadMore(true);
                        refresh_xmjs.setRefreshing(false);
                        // With a single group there is no later page.
                        if (paramlist.size() == 1) {
                            xmjsAdapter.loadMoreEnd();
                        }
                    }else{
                        xmjsAdapter.addData(xmjsBeans);
                        // Example with three groups: the answer for page 1 calls loadMoreComplete,
                        // and the answer for page 2 reaches size-1 and ends load-more.
                        if(page >= paramlist.size()-1) {
                            xmjsAdapter.loadMoreEnd();
                        } else {
                            xmjsAdapter.loadMoreComplete();
                        }
                    }
                    // Moves to the next group only once the answer is in, so the next load-more
                    // asks for that group.
                    page++;
                }
                @Override
                public void onReqFail(String errormsg) {
                    if (asked != page) {
                        return;
                    }
                    refresh_xmjs.setRefreshing(false);
                    Toast.makeText(activity, R.string.load_fail, Toast.LENGTH_SHORT).show();
                    // The footer offers a retry, which asks for the same group again.
                    if (xmjsAdapter != null) {
                        xmjsAdapter.loadMoreFail();
                    }
                }
            });
        } else {
            refresh_xmjs.setRefreshing(false);
        }
    }

    private void initrefresh() {
        xmjsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses the current page without changing it, since the success handler has already
                // advanced it.
                getContentInfo();
            }
        });
        xmjsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                // The position indexes the adapter's full data across all appended pages; the
                // item's url is sent under the key newsid.
                intent.putExtra("newsid",xmjsAdapter.getData().get(position).getUrl());
                startActivity(intent);
            }
        });
    }

}
