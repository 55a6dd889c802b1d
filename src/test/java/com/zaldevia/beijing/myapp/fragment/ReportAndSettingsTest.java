/*
 * Tests of the reports and settings tabs, the loading dialog and the two detail screens. Reports
 * are checked like the news lists, through checkList and the failure helpers. Settings rows must
 * open the about screen or show a loading dialog that closes after one second of main-looper time
 * and leaves a toast. The detail tests build each screen from a "newsid" intent and check that its
 * web view loads that address behind a progress dialog until the page finishes.
 */
package com.zaldevia.beijing.myapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaldevia.beijing.R;
import com.zaldevia.beijing.lalala.base.BaseActivity;
import com.zaldevia.beijing.myapp.activity.AboutActivity;
import com.zaldevia.beijing.myapp.activity.BaikeDeatilActivity;
import com.zaldevia.beijing.myapp.activity.NewsDetailActivity;
import com.zaldevia.beijing.myapp.customview.LoadingDialog;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReportAndSettingsTest extends AppTestBase {

    /** One group of events: load-more ends at once. */
    @Test
    public void reportsShowSingleGroupList() {
        openTab(2);
        ReportFragment f = fragment(ReportFragment.class);
        checkList(() -> f.reportAdapter, f.rcl_report, f.refresh_report, f.paramlist, 3, 0, "/a/ev01.htm");
    }

    @Test
    public void reportsRecoverFromFailures() {
        startMain();
        // Waiting for the first news page lets the start-up requests finish before the API goes
        // down, so the failure hits only the reports tab's own loads.
        waitUntil("first page", () -> fragment(JDXWFragment.class) != null && fragment(JDXWFragment.class).jdxwAdapter != null);
        apiDown(true);
        ((ViewGroup) main.findViewById(R.id.bbl)).getChildAt(2).performClick();
        waitUntil("reports tab", () -> fragment(ReportFragment.class) != null);
        ReportFragment f = fragment(ReportFragment.class);
        refreshAfterIndexFailure(() -> f.reportAdapter, f.refresh_report);
        // After recovery the API goes down again: a failed pull-to-refresh must still stop the
        // spinner.
        apiDown(true);
        pull(f.refresh_report);
        waitUntil("spinner stops", () -> !f.refresh_report.isRefreshing());
    }

    @Test
    public void aboutRowOpensAboutScreenThatBackCloses() {
        openTab(3);
        main.findViewById(R.id.rl_about).performClick();
        // The about screen is only recorded as a started intent, so the test builds it from that
        // intent itself.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        assertEquals("关于", ((TextView) about.findViewById(R.id.tv_base_title)).getText().toString());
        // The title bar's left icon closes the screen.
        about.findViewById(R.id.iv_base_left).performClick();
        assertTrue(about.isFinishing());
    }

    /**
     * Taps a settings row and checks the dialog's timing: still shown after 900 ms, gone after 100
     * ms more, so it closes between 900 and 1000 ms, followed by the given toast.
     */
    private void checkSettingsRow(int row, String loading, String toast) {
        openTab(3);
        main.findViewById(row).performClick();
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(loading, ((TextView) dialog.findViewById(R.id.tv_progress_loading)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(dialog.isShowing());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearCacheShowsLoadingThenToast() {
        checkSettingsRow(R.id.rl_clear, "清除缓存中...", "清除缓存成功");
    }

    @Test
    public void versionCheckShowsLoadingThenToast() {
        checkSettingsRow(R.id.rl_version, "检测版本中...", "当前已是最新版本");
    }

    @Test
    public void loadingDialogShowsTextAndStopsSpinner() {
        startMain();
        LoadingDialog dialog = new LoadingDialog(main, true);
        dialog.show();
        dialog.setLoadtext("加载中");
        assertEquals("加载中", ((TextView) dialog.findViewById(R.id.tv_progress_loading)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pb_loading).getVisibility());
        // Closing through dismissloading hides the spinner and replaces the loading text with the
        // given text.
        dialog.dismissloading("完成");
        assertEquals(View.GONE, dialog.findViewById(R.id.pb_loading).getVisibility());
        assertEquals("完成", ((TextView) dialog.findViewById(R.id.tv_progress_loading)).getText().toString());
    }

    /**
     * Builds a detail screen with a test-server address as "newsid" and checks what both detail
     * screens share. The web view loads exactly that address, and a progress dialog shows until
     * the finish callback, called by hand since nothing loads. The left icon then closes the
     * screen.
     */
    private void checkDetail(Class<? extends BaseActivity> type, int webViewId) {
        String address = server.base() + "/a/fn01.htm";
        Intent intent = new Intent().putExtra("newsid", address);
        BaseActivity detail = Robolectric.buildActivity(type, intent).setup().get();
        WebView web = detail.findViewById(webViewId);
        assertEquals(address, shadowOf(web).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(web).getWebViewClient().onPageFinished(web, address);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        detail.findViewById(R.id.iv_base_left).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void newsDetailLoadsAddressUntilFinished() {
        checkDetail(NewsDetailActivity.class, R.id.wb_news_detail);
    }

    @Test
    public void encyclopediaDetailLoadsAddressUntilFinished() {
        checkDetail(BaikeDeatilActivity.class, R.id.wb_baike_detail);
    }
}
