/*
 * Shows one entry at a time from a fetched history list, with left and right arrows to step
 * through it, plus up to six athlete thumbnails. onCreateView only binds views and listeners; the
 * network request waits until onFirstUserVisible. The success callback fills history and athlete,
 * resets currentindex and draws both areas. After that, onClick changes currentindex and the arrow
 * backgrounds, and setContent redraws whichever entry currentindex points at.
 */
package com.zaldevia.beijing.myapp.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldevia.beijing.R;
import com.zaldevia.beijing.lalala.http.HttpUtil;
import com.zaldevia.beijing.lalala.http.ReqCallback;
import com.zaldevia.beijing.lalala.utils.GsonUtil;
import com.zaldevia.beijing.myapp.bean.ZGDABean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ZGDAFragment extends ViewPagerLazyFragment implements View.OnClickListener {

    ImageView iv_zgda_left;
    private TextView tv_zgda_num;
    private ImageView iv_zgda_right;
    private TextView tv_zgda_title;
    private ImageView iv_zgda_pic;
    private TextView tv_zgda_location;
    private TextView tv_zgda_content;
    private ImageView iv_zgda_1;
    private ImageView iv_zgda_2;
    private ImageView iv_zgda_3;
    private ImageView iv_zgda_4;
    private ImageView iv_zgda_5;
    private ImageView iv_zgda_6;
    FragmentActivity activity;
    /**
     * Index into history of the entry on screen; onClick keeps it between 0 and history.size()-1.
     */
    int currentindex = 0;
    /**
     * Stays null until the first successful response, which is why setContent and the right-arrow
     * branch check it.
     */
    List<ZGDABean.DataBean.HistoryBean> history;
    private List<ZGDABean.DataBean.AthleteBean> athlete;
    /**
     * Rebuilt on every setBottomPic so that slot i always takes athlete i.
     */
    List<ImageView> imaList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.zgda_fragment, container, false);
        activity = getActivity();
        initView(inflate);
        return inflate;

    }

    /**
     * The request is sent on first visibility, after onCreateView has bound the views that the
     * callback writes into.
     */
    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        initData();
    }

    private void initView(View inflate) {
        iv_zgda_left = inflate.findViewById(R.id.iv_zgda_left);
        tv_zgda_num = inflate.findViewById(R.id.tv_zgda_num);
        iv_zgda_right = inflate.findViewById(R.id.iv_zgda_right);
        tv_zgda_title = inflate.findViewById(R.id.tv_zgda_title);
        iv_zgda_pic = inflate.findViewById(R.id.iv_zgda_pic);
        tv_zgda_location = inflate.findViewById(R.id.tv_zgda_location);
        tv_zgda_content = inflate.findViewById(R.id.tv_zgda_content);
        iv_zgda_1 = inflate.findViewById(R.id.iv_zgda_1);
        iv_zgda_2 = inflate.findViewById(R.id.iv_zgda_2);
        iv_zgda_3 = inflate.findViewById(R.id.iv_zgda_3);
        iv_zgda_4 = inflate.findViewById(R.id.iv_zgda_4);
        iv_zgda_5 = inflate.findViewById(R.id.iv_zgda_5);
        iv_zgda_6 = inflate.findViewById(R.id.iv_zgda_6);
        // onClick has cases only for the two arrow ids, so taps on the six thumbnails fall through
        // the switch and change nothing.
        iv_zgda_left.setOnClickListener(this);
        iv_zgda_right.setOnClickListener(this);
        iv_zgda_1.setOnClickListener(this);
        iv_zgda_2.setOnClickListener(this);
        iv_zgda_3.setOnClickListener(this);
        iv_zgda_4.setOnClickListener(this);
        iv_zgda_5.setOnClickListener(this);
        iv_zgda_6.setOnClickListener(this);
    }

    private void initData() {
        String url = "https://api.beijing2022.cn/news/china-history?lng=zh";
        HttpUtil.doGet(activity, url, new ReqCallback<Object>() {
            @Override
            public void onReqSuccess(Object result) throws JSONException {
                // The raw result is turned into a string and parsed by Gson into the bean tree
                // that holds both lists.
                ZGDABean zgdaBean = GsonUtil.GsonToBean(result.toString(), ZGDABean.class);
                ZGDABean.DataBean data = zgdaBean.getData();
                history = data.getHistory();
                athlete = data.getAthlete();
                // A new load always starts at the first entry, so an index left over from an
                // earlier list cannot point past the end of this one.
                if(history.size() > 0){
                    currentindex = 0;
                    setContent();
                }
                // Thumbnails are drawn even when history is empty.
                setBottomPic();
            }

            @Override
            public void onReqFail(String e) {
                Toast.makeText(activity, R.string.load_fail, Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void setContent() {
        // Nothing to show before the data has arrived or when it is empty
        if (history == null || history.isEmpty()) {
            return;
        }
        // currentindex is in range here because of the guard above and the bounds kept by onClick.
        ZGDABean.DataBean.HistoryBean historyBean = history.get(currentindex);
        tv_zgda_num.setText(historyBean.getNum());
        tv_zgda_title.setText(historyBean.getTitle());
        tv_zgda_location.setText(historyBean.getLocation());
        tv_zgda_content.setText(historyBean.getDesc());
        Glide.with(activity).load(historyBean.getImgurl()).into(iv_zgda_pic);
    }

    private void setBottomPic() {
        imaList.clear();
        imaList.add(iv_zgda_1);
        imaList.add(iv_zgda_2);
        imaList.add(iv_zgda_3);
        imaList.add(iv_zgda_4);
        imaList.add(iv_zgda_5);
        imaList.add(iv_zgda_6);

        // Both branches load min(athlete.size(), 6) images: with 4 athletes slots 0 to 3 are
        // filled and slots 4 and 5 are left as they were; with 9 only the first six are shown.
        if(athlete.size() <= imaList.size()){
            for (int i = 0; i < athlete.size(); i++) {
                Glide.with(activity).load(athlete.get(i).getImgurl()).into(imaList.get(i));
            }
        }else{
            for (int i = 0; i < imaList.size(); i++) {
                Glide.with(activity).load(athlete.get(i).getImgurl()).into(imaList.get(i));
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_zgda_left:
                // After stepping back there is always an entry to the right, so the right arrow
                // gets its active image. From index 1 a click moves to 0 and the left arrow turns
                // to leftnormal; at 0 the index stays put and the same entry is drawn again.
                iv_zgda_right.setBackgroundResource(R.drawable.rught);
                if(currentindex > 0){
                    iv_zgda_left.setBackgroundResource(R.drawable.left111);
                    currentindex--;
                }
                if(currentindex == 0){
                    iv_zgda_left.setBackgroundResource(R.drawable.leftnormal);
                }
                setContent();
                break;
            case R.id.iv_zgda_right:
                iv_zgda_left.setBackgroundResource(R.drawable.left111);
                // With 3 entries and index 1, a click moves to 2, which equals size-1, so the
                // right arrow turns to rightnormal. With an empty list size-1 is -1, so neither
                // test passes and the index stays 0.
                if(history != null && currentindex < history.size()-1){
                    iv_zgda_right.setBackgroundResource(R.drawable.rught);
                    currentindex++;
                }
                if(history != null && currentindex == history.size()-1){
                    iv_zgda_right.setBackgroundResource(R.drawable.rightnormal);
                }
                setContent();
                break;

        }
    }
}
