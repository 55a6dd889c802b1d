/*
 * Binds each VedioBean to one list row: title into the content text, source into the date text,
 * and the cover picture from its image address into the image view.
 */
package com.zaldevia.beijing.myapp.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.zaldevia.beijing.R;
import com.zaldevia.beijing.myapp.bean.VedioBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VedioAdapter extends BaseQuickAdapter<VedioBean,BaseViewHolder> {
    public VedioAdapter(int layoutResId, @Nullable List<VedioBean> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VedioBean item) {
        helper.setText(R.id.tv_vedio_content,item.getTitle());
        // The view named for a date shows the item's source.
        helper.setText(R.id.tv_vedio_date,item.getSource());
        // Glide fills the image when it arrives, and a later load on the same view replaces this
        // one.
        Glide.with(mContext).load(item.getImgurl()).into((ImageView) helper.getView(R.id.iv_item_vedio));
    }
}
