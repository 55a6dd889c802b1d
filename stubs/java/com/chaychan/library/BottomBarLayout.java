// Stand-in for the chaychan BottomBarLayout library (com.chaychan.library), which no registry here serves: only the members this app calls.
package com.chaychan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** A row of BottomBarItem children from XML; exactly one is selected, item 0 at start. */
public class BottomBarLayout extends LinearLayout {
    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }

    private final List<BottomBarItem> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private int current;

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof BottomBarItem) {
                final int pos = items.size();
                BottomBarItem item = (BottomBarItem) getChildAt(i);
                items.add(item);
                item.setSelected(pos == current);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(pos);
                    }
                });
            }
        }
    }

    private void select(int pos) {
        if (pos == current) {
            return;
        }
        int previous = current;
        current = pos;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == pos);
        }
        if (listener != null) {
            listener.onItemSelected(items.get(pos), previous, pos);
        }
    }
}
