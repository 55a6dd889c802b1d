/*
 * Shows a photo news list in pages. An index request gives ids, createParam packs them into
 * comma-separated groups of up to ten in paramlist, and getContentInfo(page) fetches one group.
 * Group 0 builds a fresh adapter and its listeners, while later groups, asked for by the adapter's
 * load-more hook, are appended. Here the load-more hook advances the page field before the request
 * and a failure steps it back, while each request carries its own page number so answers arriving
 * after a pull-to-refresh reset are dropped. There is no banner header and no empty view.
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
import android.widget.Toast;

import com.zaldevia.beijing.R;
import com.zaldevia.beijing.lalala.http.HttpUtil;
import com.zaldevia.beijing.lalala.http.ReqCallback;
import com.zaldevia.beijing.lalala.utils.GsonUtil;
import com.zaldevia.beijing.myapp.activity.NewsDetailActivity;
import com.zaldevia.beijing.myapp.adapter.PhotoAdapter;
import com.zaldevia.beijing.myapp.bean.PhotoBean;
import com.zaldevia.beijing.myapp.bean.PhotoContentBean;
import com.zaldevia.beijing.myapp.utils.BeanUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PhotoFragment extends ViewPagerLazyFragment {
    SwipeRefreshLayout refresh_photo;
    RecyclerView rcl_photo;
    FragmentActivity activity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.photo_fragment, container, false);
        // Kept for the requests, toasts and intents made later from callbacks.
        activity = getActivity();
        initView(inflate);
        return inflate;
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Loading starts from this base-class hook, not from onCreateView.
        initData();
    }

    private void initView(View inflate) {
        refresh_photo = inflate.findViewById(R.id.refresh_photo);
        rcl_photo = inflate.findViewById(R.id.rcl_photo);
        refresh_photo.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                System.out.println("刷新开始了。。。。。。。。");
                // Group 0 makes the next answer rebuild the adapter; with no groups yet the index
                // has to be asked for again.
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
        String url= "http://api.beijing2022.cn/news/cindex?column=photos";
        HttpUtil.doGet(activity, url , new ReqCallback<Object>() {
            @Override
            public void onReqSuccess(Object result) throws JSONException {
                PhotoBean photoBean = GsonUtil.GsonToBean(result.toString(), PhotoBean.class);
                PhotoBean.DataBean data = photoBean.getData();
                List<PhotoBean.DataBean.IndexBean> index = data.getIndex();
                createParam(index);
                // Reset so the first group after a new index always builds a fresh adapter.
                page = 0;
                getContentInfo(page);
            }

            @Override
            public void onReqFail(String errormsg) {
                // Ends a pull-to-refresh that had to ask for the index again; any list shown
                // stays.
                refresh_photo.setRefreshing(false);
                Toast.makeText(activity, R.string.load_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * One entry per group request; its size is the number of pages.
     */
    ArrayList<String> paramlist = new ArrayList<>();

    // Splits the ids into comma-separated groups of ten, one per page request
    private void createParam(List<PhotoBean.DataBean.IndexBean> index) {
        // Cleared so a later index answer replaces the groups instead of adding to them.
        paramlist.clear();
        // Example: 10 ids give one group of ten and no remainder; 14 ids give a group of ten and a
        // second of four.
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
                // Every id in this partial group is followed by a comma, the last one included.
                lastparam = lastparam + index.get(indexcount * 10 + i).getId() + ",";
            }
            paramlist.add(lastparam);
        }
    }


    /**
     * Holds only the most recently parsed group.
     */
    List<PhotoContentBean> photoContentBeans;
    /**
     * The group last asked for; getContentInfo's parameter shadows it, so the callbacks reach this
     * field as PhotoFragment.this.page.
     */
    int page = 0;
    PhotoAdapter photoAdapter;
    /**
     * The parameter is the group to fetch and is captured by the callback; a success leaves the
     * field as it is.
     */
    private void getContentInfo(final int page) {
        // A load-more past the last group sends nothing and only stops the spinner, and the field
        // stays advanced.
        if(page<paramlist.size()){
            String url= "http://api.beijing2022.cn/news/citems?column=photos&ids=";
            String newurl = url + paramlist.get(page);
            System.out.println("啦啦啦-newurl---"+newurl);
            HttpUtil.doGet(activity, newurl , new ReqCallback<Object>() {
                @Override
                public void onReqSuccess(Object result) throws JSONException {
                    // Made as an empty anonymous subclass so PhotoContentBean stays recorded as
                    // its superclass's type argument.
                    BeanUtil<PhotoContentBean> beanUtil = new BeanUtil<PhotoContentBean>(){};
                    // A refresh may reset page before this answer comes; the answer is then dropped.
                    if (page != PhotoFragment.this.page) {
                        return;
                    }
                    photoContentBeans = beanUtil.zhuanHua(result.toString());
                    // Group 0: a new adapter replaces the old rows and initrefresh attaches the
                    // listeners to it.
                    if(page == 0){
                        photoAdapter = new PhotoAdapter(R.layout.item_photo, photoContentBeans);
                        rcl_photo.setAdapter(photoAdapter);
                        rcl_photo.setLayoutManager(new LinearLayoutManager(activity,OrientationHelper.VERTICAL,false));
                        photoAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
                        initrefresh();
                        photoAdapter.setEnableLoadMore(true);
                        refresh_photo.setRefreshing(false);
                        // With a single group there is no later page.
                        if (paramlist.size() == 1) {
                            photoAdapter.loadMoreEnd();
                        }
                    }else{
                        photoAdapter.addData(photoContentBeans);
                        // Example: with 2 groups, page 1 is the last, so the footer shows the end;
                        // with 3 groups page 1 is told more may follow.
                        if(page >= paramlist.size()-1){
                            photoAdapter.loadMoreEnd();
                        }else{
                            photoAdapter.loadMoreComplete();
                        }
                    }
                }

                @Override
                public void onReqFail(String errormsg) {
                    if (page != PhotoFragment.this.page) {
                        return;
                    }
                    // Stops a pull-to-refresh spinner if this was the refreshed group 0.
                    refresh_photo.setRefreshing(false);
                    Toast.makeText(activity, R.string.load_fail, Toast.LENGTH_SHORT).show();
                    // Steps back, so that the retry the footer offers asks for this group again.
                    PhotoFragment.this.page = page - 1;
                    // Null only if no group 0 has loaded yet, in which case there is no footer to
                    // mark.
                    if (photoAdapter != null) {
                        photoAdapter.loadMoreFail();
                    }
                }
            });
        } else {
            refresh_photo.setRefreshing(false);
        }
    }

    private void initrefresh() {
        photoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Unlike the other fragments, the field advances before the request. A failed
                // request steps it back, so the footer's retry asks for the same group again.
                page++;
                getContentInfo(page);
            }
        });


        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                // position indexes the adapter's data; the item's url value is sent under the
                // newsid key.
                intent.putExtra("newsid",photoAdapter.getData().get(position).getUrl());
                startActivity(intent);
            }
        });

    }


}
