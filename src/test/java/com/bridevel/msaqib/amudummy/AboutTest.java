/*
 * Robolectric tests of the two About screens. AboutApp's icon needs two taps: the first only shows
 * a hint toast, and the second starts a view intent for the university site. Developer's buttons
 * start view intents for profile pages. A long click, or a click when no app can open the page,
 * shows the address as a toast instead.
 */
package com.bridevel.msaqib.amudummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutAppHintsOnFirstTapThenOpensTheSite() {
        // count is static and outlives a single test in the same process, so it is reset here to
        // make the next click the first tap.
        AboutApp.count = 0;
        AboutApp activity = Robolectric.buildActivity(AboutApp.class).setup().get();
        activity.findViewById(R.id.main_icon).performClick();
        assertEquals("Tap one more time to go to official website of Aligarh Muslim University", ShadowToast.getTextOfLatestToast());
        // The first tap must start nothing; only the hint toast is expected.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.main_icon).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://amu.ac.in", intent.getDataString());
    }

    @Test
    public void developerButtonsOpenPagesOrShowTheirAddress() {
        Developer activity = Robolectric.buildActivity(Developer.class).setup().get();
        activity.findViewById(R.id.send_mail).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://network.example/in/devprofile", intent.getDataString());
        activity.findViewById(R.id.open_fb).performClick();
        assertEquals("http://www.social.example/devpage", shadowOf(activity).getNextStartedActivity().getDataString());

        // A long click shows the full address rather than opening it.
        activity.findViewById(R.id.send_mail).performLongClick();
        assertEquals("https://network.example/in/devprofile", ShadowToast.getTextOfLatestToast());

        // No installed app can open the page: the click shows the address instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.open_fb).performClick();
        assertEquals("social.example/devpage", ShadowToast.getTextOfLatestToast());
        // A start that failed records no started activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
