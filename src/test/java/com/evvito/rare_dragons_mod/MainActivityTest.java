/*
 * Checks the home screen: once its interstitial load has ended, loaded or failed, it hides the
 * loading view and shows six entries. Each entry's picture and button open the first entry screen
 * with that entry's number. A failed show still opens the entry, and a new interstitial is
 * requested when the screen returns. Offline the banner is hidden but the entries still work.
 */
package com.evvito.rare_dragons_mod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Entry n's picture, title and button ids sit at index n - 1 of these three arrays, matching
     * the number the clicks must carry.
     */
    private static final int[] IMAGES = {R.id.modImage1, R.id.modImage2, R.id.modImage3,
        R.id.modImage4, R.id.modImage5, R.id.modImage6};
    private static final int[] TITLES = {R.id.modTitle1, R.id.modTitle2, R.id.modTitle3,
        R.id.modTitle4, R.id.modTitle5, R.id.modTitle6};
    private static final int[] BUTTONS = {R.id.modButton1, R.id.modButton2, R.id.modButton3,
        R.id.modButton4, R.id.modButton5, R.id.modButton6};

    private static void assertOpensEntry(MainActivity activity, int view, int entry) {
        activity.findViewById(view).performClick();
        // Idles so a start that waits on the interstitial's posted callbacks has happened before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(entry), next.getStringExtra("Fxcxbklip7fv"));
    }

    @Test
    public void entriesShowAfterTheInterstitialLoadAndOpenTheirEntry() {
        // setup() runs the main looper, so the interstitial load has ended.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.loadingLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contentLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bannerAdView).getVisibility());
        for (int n = 1; n <= 6; n++) {
            assertEquals(activity.getString(R.string.authorLabel) + " # " + n,
                ((TextView) activity.findViewById(TITLES[n - 1])).getText().toString());
            // The first click goes through the loaded interstitial, the others straight on.
            assertOpensEntry(activity, IMAGES[n - 1], n);
            assertOpensEntry(activity, BUTTONS[n - 1], n);
        }
    }

    @Test
    public void anInterstitialThatFailsToShowStillOpensTheEntryAndIsReplaced() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.modImage2).performClick();
        // The ad is shown only once the screen has left the foreground, so it fails to show.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", shadowOf(controller.get()).getNextStartedActivity().getStringExtra("Fxcxbklip7fv"));
        // Clearing the log leaves the resumed screen's new interstitial request as the first Ads
        // entry; it is npa=1 because no consent choice is stored in this test.
        ShadowLog.clear();
        controller.resume();
        assertEquals("interstitial request, npa=1", ShadowLog.getLogsForTag("Ads").get(0).msg);
    }

    @Test
    public void failedLoadsHideTheBannerAndShowTheEntries() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes both the banner load and the interstitial load fail.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals(View.GONE, activity.findViewById(R.id.bannerAdView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contentLayout).getVisibility());
        // With no interstitial loaded, the click opens the entry directly.
        assertOpensEntry(activity, R.id.modButton3, 3);
    }
}
