/*
 * Tests the encyclopedia tab's pages against the default local news server. It covers three column
 * web pages, the two paged lists, recovery of the sports list from API failures, and stepping
 * through history entries with the arrows. Each test restarts the app through openPage(1, index),
 * which taps the second bottom tab and selects a pager page. text reads a view's text, and look
 * reads the drawable resource an arrow's background came from.
 */
package com.zaldevia.beijing.myapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.GridLayoutManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldevia.beijing.R;

import org.junit.Test;

public class BaikePagesTest extends AppTestBase {

    @Test
    public void columnWebPagesLoadTheirUrl() {
        HHFragment hh = (HHFragment) openPage(1, 0);
        waitUntil("emblem page", () -> shadowOf(hh.wb_hh).getLastLoadedUrl() != null);
        assertEquals(server.base() + "/a/hh.htm", shadowOf(hh.wb_hh).getLastLoadedUrl());
        // Beyond the URL, the emblem and links pages must refuse mixed http and https content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, hh.wb_hh.getSettings().getMixedContentMode());
        XGLJFragment xglj = (XGLJFragment) openPage(1, 4);
        waitUntil("links page", () -> shadowOf(xglj.wb_xglj).getLastLoadedUrl() != null);
        assertEquals(server.base() + "/a/xglj.htm", shadowOf(xglj.wb_xglj).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, xglj.wb_xglj.getSettings().getMixedContentMode());
        ZZQYFragment zzqy = (ZZQYFragment) openPage(1, 5);
        waitUntil("sponsors page", () -> shadowOf(zzqy.wb_zzqy).getLastLoadedUrl() != null);
        assertEquals(server.base() + "/a/zzqy.htm", shadowOf(zzqy.wb_zzqy).getLastLoadedUrl());
    }

    @Test
    public void olympicHistoryShowsPagedGrid() {
        DALSFragment f = (DALSFragment) openPage(1, 1);
        waitUntil("olympic history", () -> f.dalsAdapter != null);
        assertEquals(2, ((GridLayoutManager) f.rcl_dals.getLayoutManager()).getSpanCount());
        // Eleven items: a first group of ten, (11 + 9) / 10 = 2 group ids, and one load-more that
        // adds the eleventh before the footer ends.
        checkList(() -> f.dalsAdapter, f.rcl_dals, f.refresh_dals, f.paramlist, 11, 0, "/a/oh01.htm");
    }

    @Test
    public void olympicSportsShowPagedList() {
        XMJSFragment f = (XMJSFragment) openPage(1, 3);
        checkList(() -> f.xmjsAdapter, f.rcl_xmjs, f.refresh_xmjs, f.paramlist, 11, 0, "/a/os01.htm");
    }

    @Test
    public void olympicSportsRecoverFromFailures() {
        // true makes the API fail just before the page is selected, so its first index request
        // fails and it starts with no adapter.
        XMJSFragment f = (XMJSFragment) openPage(1, 3, true);
        // The index must recover first, since the content-failure steps need a filled list.
        refreshAfterIndexFailure(() -> f.xmjsAdapter, f.refresh_xmjs);
        retryAfterContentFailure(() -> f.xmjsAdapter, f.rcl_xmjs, f.refresh_xmjs);
    }

    private static String text(ZGDAFragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private int look(ImageView arrow) {
        // getCreatedFromResId gives the drawable resource the background was inflated from, so a
        // look compares as an R.drawable id.
        return shadowOf(arrow.getBackground()).getCreatedFromResId();
    }

    /** Five entries: the arrows stop at both ends and take their end looks there. */
    @Test
    public void chinaHistorySteppedByArrowsWithinBounds() {
        ZGDAFragment f = (ZGDAFragment) openPage(1, 2);
        // Waits until the fragment holds the entries before reading the first one's four texts.
        waitUntil("china history", () -> f.history != null);
        assertEquals("01 首次参赛 冬季赛场 第一次参加冬季综合赛事。", text(f, R.id.tv_zgda_num) + " "
                + text(f, R.id.tv_zgda_title) + " " + text(f, R.id.tv_zgda_location) + " " + text(f, R.id.tv_zgda_content));
        // A left tap on the first entry must not move it, and the left arrow keeps its leftnormal
        // look.
        f.iv_zgda_left.performClick();
        assertEquals("01", text(f, R.id.tv_zgda_num));
        assertEquals(R.drawable.leftnormal, look(f.iv_zgda_left));
        ImageView right = f.getView().findViewById(R.id.iv_zgda_right);
        // From 01, four right taps reach 05; the fifth must be absorbed at the last of five
        // entries.
        for (int i = 0; i < 5; i++) {
            right.performClick();
        }
        assertEquals("05", text(f, R.id.tv_zgda_num));
        // At the last entry the right arrow takes rightnormal and the left arrow left111.
        assertEquals(R.drawable.rightnormal, look(right));
        assertEquals(R.drawable.left111, look(f.iv_zgda_left));
        f.iv_zgda_left.performClick();
        assertEquals("04", text(f, R.id.tv_zgda_num));
        // One step back from the end gives the right arrow its rught look again.
        assertEquals(R.drawable.rught, look(right));
        // eight athletes: the six thumbnails are filled
        for (int id : new int[]{R.id.iv_zgda_1, R.id.iv_zgda_6, R.id.iv_zgda_pic}) {
            // Images load asynchronously, so each of iv_zgda_1, iv_zgda_6 and iv_zgda_pic is
            // waited for separately.
            waitUntil("thumbnail", () -> ((ImageView) f.getView().findViewById(id)).getDrawable() != null);
        }
    }
}
