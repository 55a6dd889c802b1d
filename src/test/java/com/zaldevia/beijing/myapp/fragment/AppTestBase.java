package com.zaldevia.beijing.myapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sun.net.httpserver.HttpServer;
import com.zaldevia.beijing.R;
import com.zaldevia.beijing.myapp.activity.MainActivity;
import com.zaldevia.beijing.myapp.activity.NewsDetailActivity;
import com.zaldevia.beijing.newsapi.NewsApiServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as its launcher does, against the news API stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static NewsApiServer server;
    private static HttpServer gate;
    private static volatile String failPrefix;
    protected MainActivity main;
    protected ActivityController<MainActivity> controller;

    @Before
    public void pointAtStandIn() throws Exception {
        // Glide's singleton outlives a test; loads cut off by the end of an earlier test would
        // otherwise stay pending in its engine and hold back the same loads here.
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        if (server == null) {
            server = NewsApiServer.start(0, NewsApiServer.defaultData());
            gate = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            gate.createContext("/", ex -> {
                ex.getResponseHeaders().set("Location", server.base() + ex.getRequestURI());
                boolean fail = failPrefix != null && ex.getRequestURI().getPath().startsWith(failPrefix);
                ex.sendResponseHeaders(fail ? 404 : 307, -1);
                ex.close();
            });
            gate.start();
        }
        System.setProperty("beijing.api", server.base());
    }

    protected MainActivity startMain() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zaldevia.beijing");
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        main = controller.get();
        return main;
    }

    /**
     * From now on requests whose path starts with prefix fail; the rest reach the stand-in through
     * a redirect. A null prefix points the app straight at the stand-in again.
     */
    protected static void failing(String prefix) {
        failPrefix = prefix;
        System.setProperty("beijing.api", prefix == null ? server.base()
                : "http://127.0.0.1:" + gate.getAddress().getPort());
    }

    protected static void apiDown(boolean down) {
        failing(down ? "/" : null);
    }

    /** Lets posted work, HTTP answers, image loads and layout reach the app until done holds. */
    protected static void waitUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        do {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } while (!done.getAsBoolean());
    }

    protected <F extends Fragment> F fragment(Class<F> type) {
        return fragment(main.getSupportFragmentManager(), type);
    }

    private static <F extends Fragment> F fragment(FragmentManager fm, Class<F> type) {
        for (Fragment f : fm.getFragments()) {
            F found = type.isInstance(f) ? type.cast(f) : fragment(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Starts the app and taps a bottom-bar tab. */
    protected void openTab(int tab) {
        startMain();
        ((ViewGroup) main.findViewById(R.id.bbl)).getChildAt(tab).performClick();
        waitUntil("tab " + tab, () -> true);
    }

    /** Bottom-bar tab 0 or 1, then the page at index of its pager. */
    protected Fragment openPage(int tab, int index) {
        return openPage(tab, index, false);
    }

    /** As above; with down, the page's own requests find the API down. */
    protected Fragment openPage(int tab, int index, boolean down) {
        openTab(tab);
        ViewPager vp = main.findViewById(tab == 0 ? R.id.vp_zixun : R.id.vp_baike);
        waitUntil("pages", () -> vp.getAdapter() != null && vp.getAdapter().getCount() > index);
        if (down) {
            if (tab == 0) {
                waitUntil("first page", () -> fragment(JDXWFragment.class).jdxwAdapter != null);
            }
            apiDown(true);
        }
        vp.setCurrentItem(index);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(index);
    }

    /** The page classes of a tab's pager, once its titles have come. */
    protected List<Class<?>> pages(int pagerId) {
        ViewPager vp = main.findViewById(pagerId);
        waitUntil("pages", () -> vp.getAdapter() != null);
        List<Class<?>> pages = new ArrayList<>();
        for (int i = 0; i < vp.getAdapter().getCount(); i++) {
            pages.add(((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getClass());
        }
        return pages;
    }

    protected static List<TextView> texts(View view, List<TextView> into) {
        if (view instanceof TextView) {
            into.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    protected static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        waitUntil("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected String tapRow(RecyclerView rv, int position) {
        row(rv, position).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("newsid");
    }

    /**
     * A paged list: the first group of ten, load-more up to the last group (then it ends), a
     * refresh back to group 0, and a tap on the first item.
     */
    protected void checkList(Supplier<BaseQuickAdapter<?, ?>> adapter, RecyclerView rv, SwipeRefreshLayout refresh,
                             List<String> groups, int total, int header, String firstUrl) {
        waitUntil("first group", () -> adapter.get() != null);
        assertEquals(Math.min(10, total), adapter.get().getData().size());
        assertEquals((total + 9) / 10, groups.size());
        while (adapter.get().getData().size() < total) {
            int before = adapter.get().getData().size();
            row(rv, adapter.get().getItemCount() - 1);
            waitUntil("next group", () -> adapter.get().getData().size() > before);
        }
        assertEquals(total, adapter.get().getData().size());
        assertEquals("没有更多了", ((TextView) row(rv, adapter.get().getItemCount() - 1)).getText().toString());
        BaseQuickAdapter<?, ?> old = adapter.get();
        pull(refresh);
        waitUntil("refresh", () -> adapter.get() != old && !refresh.isRefreshing());
        assertEquals(Math.min(10, total), adapter.get().getData().size());
        assertEquals(System.getProperty("beijing.api") + firstUrl, tapRow(rv, header));
    }

    protected static void pull(SwipeRefreshLayout refresh) {
        refresh.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
    }

    /** The index failed: that is shown, and a refresh asks for it again, stopping its spinner either way. */
    protected void refreshAfterIndexFailure(Supplier<BaseQuickAdapter<?, ?>> adapter, SwipeRefreshLayout refresh) {
        waitUntil("failure shown", () -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        pull(refresh);
        waitUntil("spinner stops", () -> !refresh.isRefreshing());
        assertNull(adapter.get());
        apiDown(false);
        pull(refresh);
        waitUntil("list", () -> adapter.get() != null && !refresh.isRefreshing());
    }

    /**
     * With the API down, load-more fails and says so on the footer; back up, the footer's retry
     * appends the second group. A failed refresh stops its spinner.
     */
    protected void retryAfterContentFailure(Supplier<BaseQuickAdapter<?, ?>> adapter, RecyclerView rv,
                                            SwipeRefreshLayout refresh) {
        waitUntil("first group", () -> adapter.get() != null);
        apiDown(true);
        int footer = adapter.get().getItemCount() - 1;
        waitUntil("load-more fails", () -> "加载失败，点击重试".equals(((TextView) row(rv, footer)).getText().toString()));
        apiDown(false);
        row(rv, footer).performClick();
        waitUntil("second group", () -> adapter.get().getData().size() > 10);
        apiDown(true);
        pull(refresh);
        waitUntil("spinner stops", () -> !refresh.isRefreshing());
    }
}
