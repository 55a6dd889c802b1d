/*
 * Binds each XMJSBean to one list row: the picture from its image address goes into the row's
 * image view, and its title goes into the text view.
 */
package com.zaldevia.beijing.myapp.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.zaldevia.beijing.R;
import com.zaldevia.beijing.myapp.bean.XMJSBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class XMJSAdapter extends BaseQuickAdapter<XMJSBean,BaseViewHolder> {
    public XMJSAdapter(int layoutResId, @Nullable List<XMJSBean> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, XMJSBean item) {

        // The image loads in the background, and a new request on a reused row's view replaces the
        // older one.
        Glide.with(mContext).load(item.getImgurl()).into((ImageView) helper.getView(R.id.iv_item_xmjs));
        helper.setText(R.id.tv_item_xmjs,item.getTitle());
    }
}
