/*
 * Robolectric tests of the faculty list, a member's study materials and their caches, run against
 * the local site from SiteTest. Faculty reads its department from static fields and lists members
 * in a RecyclerView. Tapping a member starts StudyMaterials for that member. Each screen writes a
 * text cache named after its department or member. The tests check that fetched pages are cached
 * and that a cache is read back without a fetch. They also check that pull-down and the fab fetch
 * again, and the toasts shown for empty pages and for a site that is down.
 */
package com.bridevel.msaqib.amudummy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import site.SiteServer;

public class FacultyTest extends SiteTest {

    static Faculty openFaculty(String department) {
        // Faculty reads these statics rather than intent extras, so they are set before the
        // activity is built.
        Faculty.department_name = department;
        // Puts the lower-cased department name into the faculty-list path; Physics gives
        // physics.jsp.
        Faculty.link = "http://amu.ac.in/dfacultylist/" + department.toLowerCase() + ".jsp";
        return Robolectric.buildActivity(Faculty.class).setup().get();
    }

    static String row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row not yet laid out, so callers wait
        // on the child count first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static int photoWidth(ImageView photo) {
        // Gives 0 until a bitmap has arrived, so waitFor can poll for the loaded photo by its
        // width.
        return photo.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() : 0;
    }

    @Test
    public void departmentListsMembersAndMemberOpensStudyMaterials() throws Exception {
        writeCache("ndepartments.txt", DepartmentsTest.PHYSICS_ONLY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView departments = main.findViewById(R.id.mylistView);
        departments.performItemClick(departments, 0, 0);
        // Builds Faculty from the intent MainActivity started, so the department comes from the
        // list tap rather than from openFaculty.
        Faculty faculty = Robolectric.buildActivity(Faculty.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView members = faculty.findViewById(R.id.recyclerView);
        // The adapter and its two rows appear only after the background fetch hands its result to
        // the main thread.
        waitFor(() -> members.getAdapter() != null && members.getChildCount() == 2);
        assertEquals("Physics", faculty.getSupportActionBar().getTitle());
        assertEquals("Dr. Rahul Verma", row(members, 1, R.id.faculty_name));
        assertEquals("Associate Professor", row(members, 1, R.id.designation));
        ImageView photo = members.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.photo);
        // The photo loads on its own thread; 120 is the width expected of the loaded sample image.
        waitFor(() -> photoWidth(photo) == 120);
        // The cache: the date, then name, designation, photo, profile and CV addresses a member.
        assertEquals(Arrays.asList("Dr. Ayesha Khan", "Professor", "http://amu.ac.in/empphoto/101.jpg",
                "http://amu.ac.in/showstudym/p1.jsp", "http://amu.ac.in/empcv/101.pdf"), cache("Physics.txt").subList(1, 6));

        members.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(faculty).getNextStartedActivity();
        StudyMaterials materials = Robolectric.buildActivity(StudyMaterials.class, intent).setup().get();
        RecyclerView list = materials.findViewById(R.id.recyclerViewm);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("Dr. Ayesha Khan", ((CollapsingToolbarLayout) materials.findViewById(R.id.collapsing_toolbar)).getTitle());
        assertEquals("Optics assignment", row(list, 1, R.id.materialcontent));
        // The large photo is the same member photo, expected at the same 120-pixel width.
        waitFor(() -> photoWidth(materials.findViewById(R.id.photolarge)) == 120);

        // The first material row opens its file link through a view intent.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        intent = shadowOf(materials).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://amu.ac.in/amufiles/p1/mechanics.pdf", intent.getDataString());
        // fab2 opens the member's CV link, the fifth field of that member's cache entry.
        materials.findViewById(R.id.fab2).performClick();
        assertEquals("http://amu.ac.in/empcv/101.pdf", shadowOf(materials).getNextStartedActivity().getDataString());
    }

    @Test
    public void membersAreReadBackFromTheCacheAndPullingDownFetchesAgain() throws Exception {
        // After the date come five lines per member: name, designation, photo, profile and CV
        // addresses.
        writeCache("Physics.txt", "Last Updated: 01/01/26 10:00:00\nDr. Cached\nLecturer\nhttp://amu.ac.in/empphoto/9.jpg\nhttp://amu.ac.in/showstudym/p9.jsp\nhttp://amu.ac.in/empcv/9.pdf\n");
        Faculty faculty = openFaculty("Physics");
        RecyclerView members = faculty.findViewById(R.id.recyclerView);
        waitFor(() -> members.getChildCount() == 1);
        assertEquals("Lecturer", row(members, 0, R.id.designation));
        // cvLink comes from the fifth field of the cached entry.
        assertEquals("http://amu.ac.in/empcv/9.pdf", Faculty.members.get(0).cvLink);

        // The shown list changes only on the main thread, where the adapter hears of it.
        backgroundWork(() -> { pull(faculty.findViewById(R.id.swipe_in_faculty)); return null; });
        // Still the cached member, because the fetched list is handed over only when the looper
        // runs.
        assertEquals("Dr. Cached", Faculty.members.get(0).name);
        waitFor(() -> members.getChildCount() == 2);
        // 11 lines: one date line plus five per member for two members.
        assertEquals(11, cache("Physics.txt").size());
    }

    @Test
    public void departmentWithoutMembersSaysNoMemberAndSiteDownSaysNetworkError() throws Exception {
        // Botany has no members on the sample site, so its fetch ends with a No Member toast.
        Faculty faculty = openFaculty("Botany");
        waitFor(() -> "No Member".equals(ShadowToast.getTextOfLatestToast()));
        // An empty department caches only the date line.
        assertEquals(1, cache("Botany.txt").size());

        SiteServer.stop();
        pull(faculty.findViewById(R.id.swipe_in_faculty));
        waitFor(() -> "Network Error".equals(ShadowToast.getTextOfLatestToast()));
        // A department with no cache fetches when it opens, and fails the same way while the site
        // is down.
        openFaculty("Arabic");
        // Three toasts: No Member, one Network Error for the pull and one for Arabic.
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void studyMaterialsAreFetchedOnceThenReadFromTheCacheAndFabFetchesAgain() throws Exception {
        // StudyMaterials picks its member from Faculty.members by teacherPosition, so the list is
        // filled directly without opening Faculty.
        Faculty.members.clear();
        Faculty.members.add(new FacultyMember("Dr. Rahul Verma", "Associate Professor", "http://amu.ac.in/empphoto/102.jpg",
                "http://amu.ac.in/showstudym/p2.jsp", "http://amu.ac.in/empcv/102.pdf"));
        StudyMaterials.teacherPosition = 0;
        Robolectric.buildActivity(StudyMaterials.class).setup();
        // This member's page lists no materials, so the fetch shows No Content and caches only the
        // date line.
        waitFor(() -> "No Content".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, cache("Dr. Rahul Verma.txt").size());

        // Replacing the entry at the same position switches the member without touching
        // teacherPosition.
        Faculty.members.set(0, new FacultyMember("Dr. Ayesha Khan", "Professor", "http://amu.ac.in/empphoto/101.jpg",
                "http://amu.ac.in/showstudym/p1.jsp", "http://amu.ac.in/empcv/101.pdf"));
        // After the date come two lines per material: title, then file link.
        writeCache("Dr. Ayesha Khan.txt", "Last Updated: 01/01/26 10:00:00\nOld notes\nhttp://amu.ac.in/amufiles/old.pdf\n");
        StudyMaterials materials = Robolectric.buildActivity(StudyMaterials.class).setup().get();
        RecyclerView list = materials.findViewById(R.id.recyclerViewm);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Old notes", row(list, 0, R.id.materialcontent));

        // The fab fetches again even though a cache exists.
        backgroundWork(() -> materials.findViewById(R.id.fab).performClick());
        // The cached entry stays in the static list until the fetched one is handed over on the
        // main thread.
        assertEquals("Old notes", StudyMaterials.studymaterials.get(0).title);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("Classical Mechanics notes", "http://amu.ac.in/amufiles/p1/mechanics.pdf"),
                cache("Dr. Ayesha Khan.txt").subList(1, 3));
    }
}
