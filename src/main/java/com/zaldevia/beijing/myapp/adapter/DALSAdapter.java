/*
 * Binds each DALSBean to one list row: the picture from its image address goes into the image
 * view, and its title goes into the text view.
 */
package com.zaldevia.beijing.myapp.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.zaldevia.beijing.R;
import com.zaldevia.beijing.myapp.bean.DALSBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DALSAdapter extends BaseQuickAdapter<DALSBean,BaseViewHolder> {
    public DALSAdapter(int layoutResId, @Nullable List<DALSBean> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DALSBean item) {
        // Glide loads the image in the background and sets it when ready. A new request on the
        // same view replaces the earlier one.
        Glide.with(mContext).load(item.getImgurl()).into((ImageView) helper.getView(R.id.iv_item_dals));
        helper.setText(R.id.tv_item_dals,item.getTitle());
    }
}
