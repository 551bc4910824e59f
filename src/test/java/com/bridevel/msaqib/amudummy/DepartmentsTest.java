/*
 * Robolectric tests of the departments tab, run against the local site that SiteTest starts. A
 * first start shows the What's New dialog and fetches only after OK. Later starts read the
 * ndepartments.txt cache, and a pull-down fetches again. A failed fetch leaves both the list and
 * the cache as they were. Tapping a department sets Faculty's static department_name and link
 * before Faculty starts. waitFor drives the main looper until the background results land.
 */
package com.bridevel.msaqib.amudummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import site.SiteServer;

public class DepartmentsTest extends SiteTest {
    /** A departments cache that holds Physics alone. */
    static final String PHYSICS_ONLY = "Last Updated: 01/01/26 10:00:00\nPhysics\nhttp://amu.ac.in/dfacultylist/physics.jsp\n0\n";

    /**
     * Returns an empty list while the ListView has no adapter yet; the first-start test relies on
     * this before OK is pressed.
     */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            names.add((String) list.getAdapter().getItem(i));
        return names;
    }

    static String snackbar(MainActivity activity) throws InterruptedException {
        View coordinator = activity.findViewById(R.id.coordinatorLayout);
        // The snackbar's text view appears only once the looper has run, so this waits for it
        // before reading.
        waitFor(() -> coordinator.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return ((TextView) coordinator.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void firstStartFetchesSortedDepartmentsAndOpensFaculty() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.mylistView);
        // The last AlertDialog shown is taken to be the What's New dialog.
        AlertDialog whatsNew = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog)
                whatsNew = (AlertDialog) dialog;
        assertTrue(whatsNew.isShowing());
        // Nothing is fetched before the dialog is confirmed.
        assertTrue(names(list).isEmpty());

        whatsNew.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter() != null);
        // Expected in alphabetical order.
        assertEquals(Arrays.asList("Arabic", "Botany", "Computer Science", "Physics"), names(list));
        String shown = snackbar(activity);
        assertTrue(shown.startsWith("Last Updated: "));
        List<String> cache = cache("ndepartments.txt");
        // The snackbar shows the cache's first line, so both must carry the same timestamp.
        assertEquals(shown, cache.get(0));
        assertEquals(Arrays.asList("Computer Science", "http://amu.ac.in/dfacultylist/computer.jsp", "2"), cache.subList(7, 10));

        // Position 2 in sorted order is Computer Science, and its name and link must reach
        // Faculty's statics.
        list.performItemClick(list, 2, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Faculty.class.getName(), intent.getComponent().getClassName());
        assertEquals("Computer Science", Faculty.department_name);
        assertEquals("http://amu.ac.in/dfacultylist/computer.jsp", Faculty.link);
    }

    @Test
    public void nextStartReadsTheCacheAndPullingDownFetchesAgain() throws Exception {
        writeCache("ndepartments.txt", PHYSICS_ONLY);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.mylistView);
        // With a cache present, the single cached department shows at once, with no dialog and no
        // fetch.
        assertEquals(Arrays.asList("Physics"), names(list));
        list.performItemClick(list, 0, 0);
        assertEquals("http://amu.ac.in/dfacultylist/physics.jsp", Faculty.link);

        pull(activity.findViewById(R.id.swipe_in_main));
        waitFor(() -> list.getAdapter().getCount() == 4);
        // 13 lines: one header plus three per department for four departments.
        assertEquals(13, cache("ndepartments.txt").size());
        // The refresh spinner must be off once the fetch ends.
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_in_main)).isRefreshing());

        // The pager detaches and attaches a page again; its view is made anew from the cache.
        Fragment departments = activity.getSupportFragmentManager().getFragments().get(0);
        activity.getSupportFragmentManager().beginTransaction().detach(departments).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(departments).commitNow();
        // The list view is looked up again because detaching and attaching replaces the fragment's
        // view.
        assertEquals(Arrays.asList("Arabic", "Botany", "Computer Science", "Physics"), names(activity.findViewById(R.id.mylistView)));
    }

    @Test
    public void siteDownShowsNetworkErrorAndKeepsListAndCache() throws Exception {
        writeCache("ndepartments.txt", PHYSICS_ONLY);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.mylistView);
        // Stopping the site now keeps the cached list on screen and makes the next fetch fail.
        SiteServer.stop();

        pull(activity.findViewById(R.id.swipe_in_main));
        waitFor(() -> "Network Error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("Physics"), names(list));
        // The cache is compared line by line with what was written, so a failed fetch must leave
        // the file untouched.
        assertEquals(Arrays.asList(PHYSICS_ONLY.split("\n")), cache("ndepartments.txt"));

        // A department cell without a link: the page can't be read, and nothing of it is kept.
        serveSampleWith("department.jsp", "<a href=\"departmentpage/botany.jsp\">Botany</a>", "Botany");
        pull(activity.findViewById(R.id.swipe_in_main));
        // Waits for a second toast rather than for the text, since the first failure already left
        // Network Error as the latest toast.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(PHYSICS_ONLY.split("\n")), cache("ndepartments.txt"));
        // The tap still yields the cached Physics link, so the shown list's links survive the
        // failed parse.
        list.performItemClick(list, 0, 0);
        assertEquals("http://amu.ac.in/dfacultylist/physics.jsp", Faculty.link);
    }

    @Test
    public void menuOpensAboutAppAndAboutDeveloper() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // clickMenuItem goes through onOptionsItemSelected, so each menu id must map to its
        // activity there.
        shadowOf(activity).clickMenuItem(R.id.about_app);
        assertEquals(AboutApp.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.about_developer);
        assertEquals(Developer.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
