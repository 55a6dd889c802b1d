/*
 * Tests of the main screen's shell: the title and four-item bottom bar shown at start, which tab
 * fragment is visible after each bottom-bar tap, and that a second tap on a tab reuses the
 * fragment made the first time. Further tests check that a recreated activity holds each restored
 * tab fragment once, and the page classes and column titles of the news and encyclopedia pagers.
 * Each test reaches the screen through the base class's startMain or openTab, then reads views
 * from main by id and fragments by class.
 */
package com.zaldevia.beijing.myapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chaychan.library.BottomBarLayout;
import com.zaldevia.beijing.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MainTabsTest extends AppTestBase {

    /**
     * Reads the TextViews that texts() gathers under the indicator, in the order it returns them;
     * texts fills the list it is given and returns it, so each call gets a fresh list.
     */
    private List<String> titles(int indicatorId) {
        List<String> titles = new ArrayList<>();
        for (TextView t : texts(main.findViewById(indicatorId), new ArrayList<>())) {
            titles.add(t.getText().toString());
        }
        return titles;
    }

    @Test
    public void startShowsTitleBottomBarAndNewsTab() {
        startMain();
        assertEquals("北京2022年冬奥会", ((TextView) main.findViewById(R.id.tv_base_title)).getText().toString());
        BottomBarLayout bar = main.findViewById(R.id.bbl);
        // Four children, one per tab class checked in the next test.
        assertEquals(4, bar.getChildCount());
        assertTrue(bar.getChildAt(0).isSelected());
        ZixunFragment zixun = fragment(ZixunFragment.class);
        assertTrue(zixun.isVisible());
        // The fragment's view must sit directly in the fl_content container.
        assertEquals(R.id.fl_content, ((ViewGroup) zixun.getView().getParent()).getId());
    }

    @Test
    public void bottomBarShowsOneTabAndKeepsEach() {
        startMain();
        ViewGroup bar = main.findViewById(R.id.bbl);
        List<Class<? extends Fragment>> tabs = Arrays.asList(ZixunFragment.class, BaikeFragment.class,
                ReportFragment.class, SetFragment.class);
        Fragment[] first = new Fragment[4];
        for (int round = 0; round < 2; round++) {
            // Visits every tab and ends on tab 0, so the tab shown at start is also checked after
            // coming back to it.
            for (int i : new int[]{1, 2, 3, 0}) {
                bar.getChildAt(i).performClick();
                waitUntil("tab " + i, () -> true);
                for (int j = 0; j < 4; j++) {
                    Fragment f = fragment(tabs.get(j));
                    // Only the tapped tab is visible: for i = 2 only ReportFragment passes, and a
                    // tab never opened (null) counts as not shown.
                    assertEquals("tab " + j + " shown when " + i, i == j, f != null && f.isVisible());
                }
                // Round 0 records each tab's fragment; round 1 requires the same instance, so a
                // tab switch must not create a new fragment.
                if (round == 0) {
                    first[i] = fragment(tabs.get(i));
                } else {
                    assertSame(first[i], fragment(tabs.get(i)));
                }
            }
        }
    }

    /** A recreated activity takes up its restored tabs, and their pagers show their pages again. */
    @Test
    public void recreatedActivityKeepsEachTabOnceWithItsPages() {
        // Opening the encyclopedia tab and its pages first makes both tab fragments and that
        // pager's pages exist before recreation.
        openTab(1);
        pages(R.id.vp_baike);
        controller.recreate();
        main = controller.get();
        int tabs = 0;
        // A restored fragment plus a new one added again by the recreated activity would push this
        // count above 2.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tabs += f instanceof ZixunFragment || f instanceof BaikeFragment ? 1 : 0;
        }
        assertEquals(2, tabs);
        // After recreation the news tab is visible again and the encyclopedia tab hidden.
        assertTrue(fragment(ZixunFragment.class).isVisible());
        assertFalse(fragment(BaikeFragment.class).isVisible());
        for (int pager : new int[]{R.id.vp_zixun, R.id.vp_baike}) {
            // A pager with no children means its restored fragments did not put their pages back.
            waitUntil("pages shown", () -> ((ViewPager) main.findViewById(pager)).getChildCount() > 0);
        }
    }

    @Test
    public void newsTabsShowTitlesPagesAndFollowThePager() {
        startMain();
        assertEquals(Arrays.asList(JDXWFragment.class, GFFBFragment.class, PhotoFragment.class,
                VedioFragment.class, DCAHFragment.class, AboutFragment.class), pages(R.id.vp_zixun));
        assertEquals(Arrays.asList("要闻", "官方发布", "图片", "视频", "冬残奥会", "集团"), titles(R.id.indicator_zixun));
        ViewPager vp = main.findViewById(R.id.vp_zixun);
        List<TextView> titles = texts(main.findViewById(R.id.indicator_zixun), new ArrayList<>());
        // A title tap moves the pager at once, with no wait, to the tapped index.
        titles.get(2).performClick();
        assertEquals(2, vp.getCurrentItem());
        // Moving the pager recolors the indicator, the new title to #3385ff and the old one back
        // to #333333; the change is waited for, not read at once.
        vp.setCurrentItem(4);
        waitUntil("selection", () -> titles.get(4).getCurrentTextColor() == Color.parseColor("#3385ff"));
        assertEquals(Color.parseColor("#333333"), titles.get(2).getCurrentTextColor());
    }

    @Test
    public void encyclopediaTabsShowColumnTitlesAndPages() {
        openTab(1);
        assertEquals(Arrays.asList(HHFragment.class, DALSFragment.class, ZGDAFragment.class,
                XMJSFragment.class, XGLJFragment.class, ZZQYFragment.class), pages(R.id.vp_baike));
        assertEquals(Arrays.asList("会徽", "奥林匹克历史", "中国档案", "项目介绍", "相关链接", "赞助企业"),
                titles(R.id.indicator_baike));
        assertFalse(fragment(ZixunFragment.class).isVisible());
    }
}
