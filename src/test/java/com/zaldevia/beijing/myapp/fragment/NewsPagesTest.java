/*
 * Tests of the six pages of the news tab against the test server. They cover the focus and
 * official news lists with their banner header, the photo, video and Paralympic lists, their
 * paging and recovery from failed requests, banner taps that open the news detail screen, and the
 * group page's web view with its progress dialog. Each test opens a page through openPage and
 * waits until the fragment's adapter field is set before checking rows through row() and the
 * paging rules through checkList.
 */
package com.zaldevia.beijing.myapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.zaldevia.beijing.R;
import com.zaldevia.beijing.myapp.activity.NewsDetailActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NewsPagesTest extends AppTestBase {

    /**
     * Taps the child at the given index of the banner's inner ViewPager, asserts that
     * NewsDetailActivity was started and returns its "newsid" extra, the address of the tapped
     * item.
     */
    private String tapBanner(Banner banner, int page) {
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        pager.getChildAt(page).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("newsid");
    }

    @Test
    public void focusNewsShowsBannerAndPagedList() {
        JDXWFragment f = (JDXWFragment) openPage(0, 0);
        waitUntil("focus news", () -> f.jdxwAdapter != null);
        // paramlist holds the item ids in comma-joined groups of ten: 23 ids give two full groups
        // and a last group of three, which ends with a comma.
        assertEquals(Arrays.asList("fn01,fn02,fn03,fn04,fn05,fn06,fn07,fn08,fn09,fn10",
                "fn11,fn12,fn13,fn14,fn15,fn16,fn17,fn18,fn19,fn20", "fn21,fn22,fn23,"), f.paramlist);
        // Row 0 is the banner header, so list items start at row 1.
        Banner banner = row(f.rcl_jdxw, 0).findViewById(R.id.jdxw_banners);
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals("越野滑雪测试赛举行", ((TextView) row(f.rcl_jdxw, 1).findViewById(R.id.tv_jdxw_content)).getText());
        // The 1 here and for official news matches the banner row ahead of the items, where pages
        // without a banner pass 0; 23 is the item count and the path is that of the first item.
        checkList(() -> f.jdxwAdapter, f.rcl_jdxw, f.refresh_jdxw, f.paramlist, 23, 1, "/a/fn01.htm");
    }

    @Test
    public void focusNewsRecoversFromFailures() {
        // The focus page is the one shown at start, so its index failure must be set before
        // startMain rather than through openPage.
        failing("/news/cindex");
        startMain();
        waitUntil("focus news page", () -> fragment(JDXWFragment.class) != null);
        JDXWFragment f = fragment(JDXWFragment.class);
        // Recovery runs in order: first a refresh after the failed index, then a retry of a failed
        // content group.
        refreshAfterIndexFailure(() -> f.jdxwAdapter, f.refresh_jdxw);
        retryAfterContentFailure(() -> f.jdxwAdapter, f.rcl_jdxw, f.refresh_jdxw);
    }

    @Test
    public void bannerTapOpensTheFocusItem() {
        JDXWFragment jdxw = (JDXWFragment) openPage(0, 0);
        waitUntil("focus news", () -> jdxw.jdxwAdapter != null);
        // Banner page 1 gives the second focus item, fn02, and the official banner's page 0 gives
        // of01.
        assertEquals(server.base() + "/a/fn02.htm", tapBanner(row(jdxw.rcl_jdxw, 0).findViewById(R.id.jdxw_banners), 1));
        ((ViewPager) main.findViewById(R.id.vp_zixun)).setCurrentItem(1);
        GFFBFragment gffb = fragment(GFFBFragment.class);
        waitUntil("official news", () -> gffb.gffbAdapter != null);
        assertEquals(server.base() + "/a/of01.htm", tapBanner(row(gffb.rcl_gffb, 0).findViewById(R.id.jdxw_banners), 0));
    }

    @Test
    public void officialNewsShowsBannerAndPagedList() {
        GFFBFragment f = (GFFBFragment) openPage(0, 1);
        waitUntil("official news", () -> f.gffbAdapter != null);
        assertNotNull(row(f.rcl_gffb, 0).findViewById(R.id.jdxw_banners));
        checkList(() -> f.gffbAdapter, f.rcl_gffb, f.refresh_gffb, f.paramlist, 12, 1, "/a/of01.htm");
    }

    @Test
    public void officialNewsIndexFailureRecoversOnRefresh() {
        // The third argument opens the page in the failing state that refreshAfterIndexFailure
        // then recovers from.
        GFFBFragment f = (GFFBFragment) openPage(0, 1, true);
        refreshAfterIndexFailure(() -> f.gffbAdapter, f.refresh_gffb);
    }

    @Test
    public void photosShowTitleSourceAndThreeImages() {
        PhotoFragment f = (PhotoFragment) openPage(0, 2);
        waitUntil("photos", () -> f.photoAdapter != null);
        android.view.View first = row(f.rcl_photo, 0);
        // Title and source must match the adapter's first data item.
        assertEquals(f.photoAdapter.getData().get(0).getTitle(), ((TextView) first.findViewById(R.id.tv_photo_title)).getText());
        assertEquals(f.photoAdapter.getData().get(0).getSource(), ((TextView) first.findViewById(R.id.tv_photo_sourse)).getText());
        for (int id : new int[]{R.id.iv_photo1, R.id.iv_photo2, R.id.iv_photo3}) {
            // Images arrive later, so each poll looks up row 0 again instead of keeping one view.
            waitUntil("image", () -> ((ImageView) row(f.rcl_photo, 0).findViewById(id)).getDrawable() != null);
        }
        // 11 photos and no header row.
        checkList(() -> f.photoAdapter, f.rcl_photo, f.refresh_photo, f.paramlist, 11, 0, "/a/ph01.htm");
    }

    @Test
    public void photosRecoverFromFailures() {
        PhotoFragment f = (PhotoFragment) openPage(0, 2, true);
        refreshAfterIndexFailure(() -> f.photoAdapter, f.refresh_photo);
        retryAfterContentFailure(() -> f.photoAdapter, f.rcl_photo, f.refresh_photo);
    }

    @Test
    public void videosShowPagedList() {
        VedioFragment f = (VedioFragment) openPage(0, 3);
        checkList(() -> f.vedioAdapter, f.rcl_vedio, f.refresh_vedio, f.paramlist, 11, 0, "/a/sp01.htm");
    }

    /** The failed group is asked for again, not skipped. */
    @Test
    public void videosRetryAFailedGroup() {
        VedioFragment f = (VedioFragment) openPage(0, 3);
        retryAfterContentFailure(() -> f.vedioAdapter, f.rcl_vedio, f.refresh_vedio);
    }

    @Test
    public void paralympicNewsShowPagedList() {
        DCAHFragment f = (DCAHFragment) openPage(0, 4);
        // The Paralympic page uses the same field names as the video page.
        checkList(() -> f.vedioAdapter, f.rcl_vedio, f.refresh_vedio, f.paramlist, 11, 0, "/a/pn01.htm");
    }

    @Test
    public void paralympicNewsIndexFailureRecoversOnRefresh() {
        DCAHFragment f = (DCAHFragment) openPage(0, 4, true);
        refreshAfterIndexFailure(() -> f.vedioAdapter, f.refresh_vedio);
    }

    @Test
    public void groupPageLoadsWithProgressUntilFinished() {
        AboutFragment f = (AboutFragment) openPage(0, 5);
        waitUntil("group page", () -> f.globalProgressDialog != null);
        // This page loads a fixed outside address, not the test server.
        assertEquals("http://sports.qq.com/third/wo2022/duty-cn.htm", shadowOf(f.wb_about).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No page really loads here, so the finish callback is called by hand; the progress dialog
        // must close on it.
        shadowOf(f.wb_about).getWebViewClient().onPageFinished(f.wb_about, shadowOf(f.wb_about).getLastLoadedUrl());
        assertFalse(f.globalProgressDialog.isShowing());
    }
}
