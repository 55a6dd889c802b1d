/*
 * Runs the app against a second local news server whose data is a modified copy of the default
 * data, to see how pages handle unusual answers. The @Before builds that server once per class and
 * points beijing.api at it. JUnit runs AppTestBase's @Before first, so this setting wins. The
 * tests expect unmatched ids to add no page, three-item lists to end load-more at once, and an
 * empty history to show nothing while the athlete thumbnails still load.
 */
package com.zaldevia.beijing.myapp.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldevia.beijing.R;
import com.zaldevia.beijing.newsapi.NewsApiServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * The stand-in's data with a tab id and a column id that don't match, no history entries, and
 * one group of Olympic history and of Olympic sports.
 */
public class AltDataTest extends AppTestBase {
    /**
     * Static, so every test of the class shares one server built on first use.
     */
    static NewsApiServer altServer;

    @Before
    public void pointAtAltData() throws Exception {
        if (altServer == null) {
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
                    NewsApiServer.defaultData().toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            // Changes the id of the third tab; the test expects no zixun page for it.
            data.getAsJsonArray("tabs").get(2).getAsJsonObject().addProperty("id", "pictures");
            // Changes the sixth column's id to sponsors; the test expects five baike pages,
            // without the one BaikePagesTest opens at index 5.
            data.getAsJsonArray("columns").get(5).getAsJsonObject().addProperty("columnId", "sponsors");
            data.add("history", new JsonArray());
            for (String column : new String[]{"olymhistory", "olymsports"}) {
                JsonArray items = data.getAsJsonObject("items").getAsJsonArray(column);
                // Removing index 3 until three remain keeps the first three items, e.g. eleven
                // shrink to three, below one group of ten.
                while (items.size() > 3) {
                    items.remove(3);
                }
            }
            // Written to a temporary file because NewsApiServer.start takes a File; it is deleted
            // when the JVM exits.
            File file = File.createTempFile("news", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
            altServer = NewsApiServer.start(0, file);
        }
        System.setProperty("beijing.api", altServer.base());
    }

    @Test
    public void unmatchedTabOrColumnIdAddsNoPage() {
        startMain();
        assertEquals(Arrays.asList(JDXWFragment.class, GFFBFragment.class, VedioFragment.class,
                DCAHFragment.class, AboutFragment.class), pages(R.id.vp_zixun));
        openTab(1);
        assertEquals(Arrays.asList(HHFragment.class, DALSFragment.class, ZGDAFragment.class,
                XMJSFragment.class, XGLJFragment.class), pages(R.id.vp_baike));
    }

    @Test
    public void singleGroupListsEndLoadMoreAtOnce() {
        DALSFragment dals = (DALSFragment) openPage(1, 1);
        // Three items: checkList expects three rows, (3 + 9) / 10 = 1 group id, no load-more
        // round, the end footer at once, and a first url ending in /a/oh01.htm.
        checkList(() -> dals.dalsAdapter, dals.rcl_dals, dals.refresh_dals, dals.paramlist, 3, 0, "/a/oh01.htm");
        ((ViewPager) main.findViewById(R.id.vp_baike)).setCurrentItem(3);
        XMJSFragment xmjs = fragment(XMJSFragment.class);
        checkList(() -> xmjs.xmjsAdapter, xmjs.rcl_xmjs, xmjs.refresh_xmjs, xmjs.paramlist, 3, 0, "/a/os01.htm");
    }

    @Test
    public void noHistoryEntriesShowNothingButFillThumbnails() {
        ZGDAFragment f = (ZGDAFragment) openPage(1, 2);
        // With no history entries only the athlete images load, so a filled first thumbnail shows
        // the answer has arrived.
        waitUntil("athletes", () -> ((ImageView) f.getView().findViewById(R.id.iv_zgda_1)).getDrawable() != null);
        f.getView().findViewById(R.id.iv_zgda_right).performClick();
        f.iv_zgda_left.performClick();
        // Arrow taps on an empty history must leave the number blank and the index at 0.
        assertEquals("", ((TextView) f.getView().findViewById(R.id.tv_zgda_num)).getText().toString());
        assertEquals(0, f.currentindex);
    }
}
