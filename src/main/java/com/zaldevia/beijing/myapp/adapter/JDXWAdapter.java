/*
 * Binds each JDXWContentBean to a list row: title into the content text, source into the date
 * text, and the picture from its image address into the image view.
 */
package com.zaldevia.beijing.myapp.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.zaldevia.beijing.R;
import com.zaldevia.beijing.myapp.bean.JDXWContentBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class JDXWAdapter extends BaseQuickAdapter<JDXWContentBean,BaseViewHolder> {
    public JDXWAdapter(int layoutResId, @Nullable List<JDXWContentBean> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JDXWContentBean item) {
        helper.setText(R.id.tv_jdxw_content,item.getTitle());
        // The date view is filled with the source field, not with a date.
        helper.setText(R.id.tv_jdxw_date,item.getSource());
        // The image arrives asynchronously, and a new load on a reused row's view replaces the
        // previous request.
        Glide.with(mContext).load(item.getImgurl()).into((ImageView) helper.getView(R.id.iv_item_jdxw));
    }
}
