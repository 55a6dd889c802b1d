package com.zaldevia.beijing.myapp.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.zaldevia.beijing.R;
import com.zaldevia.beijing.myapp.bean.PhotoContentBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * List adapter for PhotoContentBean rows that show a title, a source and three images.
 */
public class PhotoAdapter extends BaseQuickAdapter<PhotoContentBean,BaseViewHolder> {
    public PhotoAdapter(int layoutResId, @Nullable List<PhotoContentBean> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoContentBean item) {
        helper.setText(R.id.tv_photo_title,item.getTitle());
        helper.setText(R.id.tv_photo_sourse,item.getSource());
        List<String> images_3 = item.getImages_3();
        // Images are loaded only when the item has at least three addresses, and only the first
        // three are used. With fewer, the three image views are cleared, so that a reused row
        // keeps no images of an earlier item.
        if (images_3.size()>=3) {
            Glide.with(mContext).load(images_3.get(0)).into((ImageView) helper.getView(R.id.iv_photo1));
            Glide.with(mContext).load(images_3.get(1)).into((ImageView) helper.getView(R.id.iv_photo2));
            Glide.with(mContext).load(images_3.get(2)).into((ImageView) helper.getView(R.id.iv_photo3));
        } else {
            Glide.clear((ImageView) helper.getView(R.id.iv_photo1));
            Glide.clear((ImageView) helper.getView(R.id.iv_photo2));
            Glide.clear((ImageView) helper.getView(R.id.iv_photo3));
        }
    }
}
