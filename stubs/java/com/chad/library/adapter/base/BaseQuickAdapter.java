// Stand-in for the quick RecyclerView adapter library (com.chad.library.adapter.base), which no registry here serves: only the members this app calls.
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Rows: [header] items [load-more footer], or only the empty view while data is empty. */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int SCALEIN = 2;
    private static final int ITEM = 0, HEADER = 1, FOOTER = 2, EMPTY = 3;
    private static final int IDLE = 0, LOADING = 1, END = 2, FAIL = 3;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected Context mContext;
    private final int layoutResId;
    private final List<T> data;
    private View header, emptyView;
    private RequestLoadMoreListener loadListener;
    private OnItemClickListener clickListener;
    private boolean loadMoreEnabled;
    private int loadState = IDLE, animType, lastAnimated = -1;
    private RecyclerView recyclerView;
    private GridLayoutManager spannedGrid;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public void addData(List<T> more) {
        if (more == null) {
            return;
        }
        int old = data.size();
        data.addAll(more);
        if (old == 0) {
            notifyDataSetChanged(); // the empty view or the footer may come or go
        } else {
            notifyItemRangeInserted(headerCount() + old, more.size());
        }
    }

    public void addHeaderView(View view) {
        // Each call replaces the single header here, unlike the library, whose addHeaderView
        // stacks every added view in one header layout.
        header = view;
        notifyDataSetChanged();
    }

    public void setEmptyView(int layoutResId, ViewGroup parent) {
        emptyView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        notifyDataSetChanged();
    }

    public void openLoadAnimation(int type) {
        animType = type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        int before = footerCount();
        // Setting the listener alone shows no footer in this stub, since setEnableLoadMore(true)
        // is still needed; in the library this call also turns load-more on.
        loadListener = listener;
        if (before != footerCount()) {
            notifyDataSetChanged();
        }
    }

    public void setEnableLoadMore(boolean enable) {
        int before = footerCount();
        loadMoreEnabled = enable;
        if (before != footerCount()) {
            notifyDataSetChanged();
        }
    }

    public void loadMoreComplete() {
        setLoadState(IDLE);
    }

    public void loadMoreEnd() {
        setLoadState(END);
    }

    public void loadMoreFail() {
        setLoadState(FAIL);
    }

    private void setLoadState(int state) {
        loadState = state;
        if (footerCount() == 1) {
            notifyItemChanged(headerCount() + data.size()); // rebinding may ask for more again
        }
    }

    private boolean isEmptyMode() {
        return emptyView != null && data.isEmpty();
    }

    private int headerCount() {
        return header != null && !isEmptyMode() ? 1 : 0;
    }

    private int footerCount() {
        return loadMoreEnabled && loadListener != null && !data.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        checkGrid(); // runs before each layout pass, so a grid set after setAdapter is caught
        return isEmptyMode() ? 1 : headerCount() + data.size() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyMode()) {
            return EMPTY;
        }
        int h = headerCount();
        return position < h ? HEADER : position - h < data.size() ? ITEM : FOOTER;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        recyclerView = rv;
        checkGrid();
    }

    private void checkGrid() {
        RecyclerView.LayoutManager lm = recyclerView == null ? null : recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager && lm != spannedGrid) {
            final GridLayoutManager grid = spannedGrid = (GridLayoutManager) lm;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == ITEM ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT, match = ViewGroup.LayoutParams.MATCH_PARENT;
        if (viewType == ITEM) {
            final K holder = (K) new BaseViewHolder(
                    LayoutInflater.from(mContext).inflate(layoutResId, parent, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (clickListener != null && pos != RecyclerView.NO_POSITION) {
                        clickListener.onItemClick(BaseQuickAdapter.this, v, pos - headerCount());
                    }
                }
            });
            return holder;
        }
        if (viewType == FOOTER) {
            TextView tv = new TextView(mContext);
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(0xFF666666);
            tv.setLayoutParams(new RecyclerView.LayoutParams(match, wrap));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadState == FAIL) {
                        setLoadState(IDLE); // rebinding asks for more again
                    }
                }
            });
            return (K) new BaseViewHolder(tv);
        }
        // Header and empty view get a fresh box per holder and are moved into it at bind time.
        FrameLayout box = new FrameLayout(mContext);
        box.setLayoutParams(new RecyclerView.LayoutParams(match, viewType == EMPTY ? match : wrap));
        return (K) new BaseViewHolder(box);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == HEADER || type == EMPTY) {
            View view = type == HEADER ? header : emptyView;
            ViewGroup box = (ViewGroup) holder.itemView;
            if (view.getParent() != box) {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                box.removeAllViews();
                box.addView(view);
            }
        } else if (type == FOOTER) {
            if (loadState == IDLE && loadListener != null) {
                loadState = LOADING;
                new Handler(Looper.getMainLooper()).post(new Runnable() { // after this layout pass
                    @Override
                    public void run() {
                        loadListener.onLoadMoreRequested();
                    }
                });
            }
            ((TextView) holder.itemView).setText(loadState == END ? "没有更多了" : loadState == FAIL ? "加载失败，点击重试" : "加载中...");
        } else {
            convert(holder, data.get(position - headerCount()));
            if (animType == SCALEIN && position > lastAnimated) {
                lastAnimated = position;
                // ObjectAnimators, not view.animate(): the item animator cancels the latter.
                ObjectAnimator.ofFloat(holder.itemView, View.SCALE_X, 0.5f, 1f).setDuration(300).start();
                ObjectAnimator.ofFloat(holder.itemView, View.SCALE_Y, 0.5f, 1f).setDuration(300).start();
            }
        }
    }
}
