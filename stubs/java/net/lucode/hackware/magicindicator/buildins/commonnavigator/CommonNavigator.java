// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry here serves: only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/** A horizontally scrollable row of titles with the indicator laid over it. */
public class CommonNavigator extends HorizontalScrollView {
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private IPagerIndicator indicator;
    private int selected = -1;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }

    /** The titles always take their own widths and scroll, so there is nothing to switch. */
    public void setSkimOver(boolean skimOver) {
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        removeAllViews();
        titles.clear();
        selected = -1;
        FrameLayout content = new FrameLayout(getContext());
        LinearLayout row = new LinearLayout(getContext());
        int n = adapter.getCount();
        for (int i = 0; i < n; i++) {
            IPagerTitleView t = adapter.getTitleView(getContext(), i);
            titles.add(t);
            row.addView((View) t, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        content.addView(row, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) {
            content.addView((View) indicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        addView(content, new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        onPageSelected(0);
    }

    public void onPageSelected(int index) {
        if (index < 0 || index >= titles.size() || index == selected) {
            return;
        }
        if (selected >= 0) {
            titles.get(selected).onDeselected(selected, titles.size());
        }
        selected = index;
        // Titles here only switch on selection and deselection, whereas the library also sends
        // enter and leave calls with a fraction while a swipe is under way.
        titles.get(index).onSelected(index, titles.size());
        final View title = (View) titles.get(index);
        if (indicator != null) {
            // In this stub the indicator simply jumps to the chosen title, whereas the library's
            // indicator follows the pager's scroll offset while a page slides.
            indicator.onTitleSelected(title);
        }
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(title.getLeft() + title.getWidth() / 2 - getWidth() / 2, 0);
            }
        });
    }
}
