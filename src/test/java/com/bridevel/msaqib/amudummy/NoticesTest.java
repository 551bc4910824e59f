/*
 * Robolectric tests of the notices tab against the local site from SiteTest. A first start fetches
 * notices and caches them. A tap starts TabActivity, which sends a Custom Tab view intent for the
 * notice and finishes. Later starts read notices.txt, and the refresh button and pull-down both
 * fetch again. A failed fetch, or a notice without a link, shows Network Error and leaves the
 * cache as it was.
 */
package com.bridevel.msaqib.amudummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bridevel.msaqib.amudummy.Notices.FragmentNotices;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import site.SiteServer;

public class NoticesTest extends SiteTest {
    /**
     * A header line, then the title and link of one notice.
     */
    static final String CACHED = "Last Updated: 01/01/26 10:00:00\nCached notice\nhttps://amu.ac.in/noticefile/old.pdf\n";

    @Test
    public void firstStartFetchesAtMost31NoticesAndATapOpensTheNoticeInACustomTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerViewn);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // 31 rows are expected, the upper limit named in the test.
        assertEquals(31, list.getAdapter().getItemCount());
        List<String> cache = cache("notices.txt");
        assertTrue(cache.get(0).startsWith("Last Updated: "));
        assertEquals(Arrays.asList("Notice 1: examination schedule and admission update", "https://amu.ac.in/noticefile/1.pdf"), cache.subList(1, 3));
        // 63 lines: one header plus two per notice for 31 notices.
        assertEquals(63, cache.size());

        // Position 1 is the second notice, whose link the view intent below must carry.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), intent.getComponent().getClassName());
        // create() alone is enough, since the view intent and finishing are expected to happen
        // during onCreate.
        ActivityController<TabActivity> tab = Robolectric.buildActivity(TabActivity.class, intent).create();
        Intent view = shadowOf(tab.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://amu.ac.in/noticefile/2.pdf", view.getDataString());
        // The Custom Tabs session extra marks the intent as one built for a custom tab.
        assertTrue(view.hasExtra("android.support.customtabs.extra.SESSION"));
        assertTrue(tab.get().isFinishing());
    }

    @Test
    public void nextStartReadsTheCacheAndRefreshesFetchAgainAfterAnError() throws Exception {
        writeCache("notices.txt", CACHED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerViewn);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());

        SiteServer.stop();
        // The refresh button fetches again, just as a pull-down does.
        main.findViewById(R.id.fab_notices).performClick();
        waitFor(() -> "Network Error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList(CACHED.split("\n")), cache("notices.txt"));

        // Restarts the sample site so the next fetch succeeds.
        SiteServer.start(SiteServer.SAMPLE);
        backgroundWork(() -> { pull(main.findViewById(R.id.swipe_in_notices)); return null; });
        // Still one notice, because the fetched list has not yet reached the main thread.
        assertEquals(1, FragmentNotices.notices.size());
        waitFor(() -> list.getAdapter().getItemCount() == 31);
        assertEquals(63, cache("notices.txt").size());
        // Only the earlier Network Error toast; a successful fetch shows no toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aNoticeWithoutALinkIsANetworkErrorAndKeepsTheCache() throws Exception {
        // Removes the second notice's link from the page, leaving a notice with no address.
        serveSampleWith("shownoticeall.jsp", "<a href=\"noticefile/2.pdf\">", "");
        writeCache("notices.txt", CACHED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fab_notices).performClick();
        waitFor(() -> "Network Error".equals(ShadowToast.getTextOfLatestToast()));
        // The cache is unchanged after the parse fails.
        assertEquals(Arrays.asList(CACHED.split("\n")), cache("notices.txt"));
    }
}
