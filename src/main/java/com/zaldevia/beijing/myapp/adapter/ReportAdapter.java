/*
 * Binds each ReportBean to one list row through BaseQuickAdapter. convert writes the title and the
 * source into the two text views and has Glide load the image URL into the row's ImageView.
 */
package com.zaldevia.beijing.myapp.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.zaldevia.beijing.R;
import com.zaldevia.beijing.myapp.bean.ReportBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * List adapter for ReportBean rows. The row layout must contain tv_report_content, tv_report_date
 * and iv_item_report.
 */
public class ReportAdapter extends BaseQuickAdapter<ReportBean,BaseViewHolder> {
    public ReportAdapter(int layoutResId, @Nullable List<ReportBean> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportBean item) {
        helper.setText(R.id.tv_report_content,item.getTitle());
        // The source, not a date, goes into tv_report_date.
        helper.setText(R.id.tv_report_date,item.getSource());
        // mContext is BaseQuickAdapter's context; Glide loads asynchronously, so the image appears
        // after convert returns.
        Glide.with(mContext).load(item.getImgurl()).into((ImageView) helper.getView(R.id.iv_item_report));
    }
}
