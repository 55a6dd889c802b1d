/*
 * Shows a paged video list in two steps: a first request fetches an index of item ids, createParam
 * cuts it into comma-joined groups of ten, and each page is a second request for one group. The
 * field page names the group being shown or asked for. Load-more advances it, pull-to-refresh
 * resets it to zero, and a failed request steps it back. Only the first page's answer builds the
 * adapter and attaches its load-more and item-click listeners.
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

public class VedioFragment extends ViewPagerLazyFragment{
    FragmentActivity activity;
    RecyclerView rcl_vedio;
    VedioAdapter vedioAdapter;
    /**
     * Holds only the items of the latest accepted answer and is replaced each time one arrives.
     */
    List<VedioBean> vedioBeans;
    /**
     * One entry per page, each holding up to ten comma-joined item ids; createParam fills it from
     * the index answer.
     */
    ArrayList<String> paramlist = new ArrayList<>();
    /**
     * Index into paramlist of the last group asked for; zero is the first page.
     */
    int page = 0;
    SwipeRefreshLayout refresh_vedio;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.vedio_fragment, container, false);
        activity = getActivity();
        initView(inflate);
        return inflate;
    }
    /**
     * Loads data here rather than in onCreateView. It needs the views that initView found, so it
     * relies on this hook coming after onCreateView.
     */
    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        initData();
    }
    private void initView(View inflate) {
        refresh_vedio = inflate.findViewById(R.id.refresh_vedio);
        rcl_vedio = inflate.findViewById(R.id.rcl_vedio);
        refresh_vedio.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                System.out.println("刷新开始了。。。。。。。。");
                page = 0;
                // An empty list means the index never arrived, so the refresh asks for it again;
                // otherwise the existing groups are reused and only the first page is fetched
                // anew.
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
        String url = "http://api.beijing2022.cn/news/cindex?column=gdsp";
        HttpUtil.doGet(activity, url, new ReqCallback<Object>() {
            @Override
            public void onReqSuccess(Object result) throws JSONException {
                PhotoBean photoBean = GsonUtil.GsonToBean(result.toString(), PhotoBean.class);
                PhotoBean.DataBean data = photoBean.getData();
                List<PhotoBean.DataBean.IndexBean> index = data.getIndex();
                createParam(index);
                // Reset after createParam so that the first content request asks for group 0 of
                // the new list.
                page = 0;
                getContentInfo(page);

            }
            @Override
            public void onReqFail(String errormsg) {
                // Stops a spinner that a pull-to-refresh may have started; the list stays as it
                // was.
                refresh_vedio.setRefreshing(false);
                Toast.makeText(activity, R.string.load_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getContentInfo(final int page) {
        // A page past the last group sends nothing and only stops the refresh spinner.
        if(page < paramlist.size()){
            String url = "http://api.beijing2022.cn/news/citems?column=gdsp&ids=";
            final String newurl = url + paramlist.get(page);
            System.out.println("啦啦啦-newurl---"+newurl);
            HttpUtil.doGet(activity, newurl, new ReqCallback<Object>() {
                @Override
                public void onReqSuccess(Object result) throws JSONException {
                    BeanUtil<VedioBean> beanUtil = new BeanUtil<VedioBean>(){};
                    // A refresh may reset page before this answer comes; the answer is then dropped.
                    if (page != VedioFragment.this.page) {
                        return;
                    }
                    vedioBeans = beanUtil.zhuanHua(result.toString());
                    // The first page, which is also the answer to a refresh, replaces the adapter
                    // outright, so earlier pages are discarded and the listeners are attached
                    // anew.
                    if(page == 0){
                        vedioAdapter = new VedioAdapter(R.layout.item_vedio,vedioBeans);
                        rcl_vedio.setAdapter(vedioAdapter);
                        rcl_vedio.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
                        vedioAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
                        initrefresh();
                        vedioAdapter.setEnableLoadMore(true);
                        refresh_vedio.setRefreshing(false);
                        // With a single group there is no later page.
                        if (paramlist.size() == 1) {
                            vedioAdapter.loadMoreEnd();
                        }
                    }else{
                        vedioAdapter.addData(vedioBeans);
                        // Example with three groups: page 1 gives 1 >= 2, false, so
                        // loadMoreComplete is called; page 2 reaches size-1 and ends load-more.
                        if(page >= paramlist.size()-1) {
                            vedioAdapter.loadMoreEnd();
                        } else {
                            vedioAdapter.loadMoreComplete();
                        }
                    }

                }
                @Override
                public void onReqFail(String errormsg) {
                    if (page != VedioFragment.this.page) {
                        return;
                    }
                    refresh_vedio.setRefreshing(false);
                    Toast.makeText(activity, R.string.load_fail, Toast.LENGTH_SHORT).show();
                    // Steps back, so that the retry the footer offers asks for this group again.
                    VedioFragment.this.page = page - 1;
                    // Still null if no first page has ever loaded, because the adapter is only
                    // built on that success.
                    if (vedioAdapter != null) {
                        vedioAdapter.loadMoreFail();
                    }
                }
            });
        } else {
            refresh_vedio.setRefreshing(false);
        }
    }

    /**
     * Example: 23 ids give indexcount 2 and indexyushu 3, so there are three groups: ids 0–9, ids
     * 10–19, and ids 20–22 with a trailing comma. An empty index leaves paramlist empty.
     */
    private void createParam(List<PhotoBean.DataBean.IndexBean> index) {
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
                // Unlike in the full groups, each id here is followed by a comma, the last one
                // included.
                lastparam = lastparam + index.get(10*indexcount + i).getId() + ",";
            }
            paramlist.add(lastparam);
        }
    }
    private void initrefresh() {
        vedioAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances the field before asking, so the request's callbacks compare against
                // this new value.
                page = page + 1;
                getContentInfo(page);
            }
        });
        vedioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                // The position indexes the adapter's whole data, which spans every page appended
                // so far.
                intent.putExtra("newsid",vedioAdapter.getData().get(position).getUrl());
                startActivity(intent);
            }
        });
    }

}
