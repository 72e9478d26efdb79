package com.evvito.rare_dragons_mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private ConsentActivity start() {
        // setup() creates and resumes the screen, and the idle then runs the status request's
        // posted answer, which either shows the form or goes on.
        ConsentActivity activity = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void choose(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertStartedMain(ConsentActivity activity, boolean personalizedAds) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The default is the opposite of the expected value, so a flag that was never written
        // fails the check.
        assertEquals(personalizedAds, context.getSharedPreferences("bbq6wb8zlltb", Context.MODE_PRIVATE)
            .getBoolean("Lwiiktxznrd0o", !personalizedAds));
    }

    @Test
    public void firstStartAsksAndStoresTheChoice() {
        ConsentActivity activity = start();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        choose(DialogInterface.BUTTON_NEGATIVE);
        assertStartedMain(activity, false);
    }

    @Test
    public void knownStatusSkipsTheForm() {
        start();
        choose(DialogInterface.BUTTON_POSITIVE);
        // The status stored by the first choice is read back on this second start, so no form
        // appears.
        assertStartedMain(start(), true);

        // A choice made later on the home screen's consent form is known too.
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        shadowOf(home).clickMenuItem(R.id.menuConsentForm);
        shadowOf(Looper.getMainLooper()).idle();
        choose(DialogInterface.BUTTON_NEGATIVE);
        assertStartedMain(start(), false);
        // Only the first start's form and the home screen's form were shown; the two later starts
        // showed none.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void failedStatusRequestGoesOnNonPersonalized() {
        ConnectivityManager connectivity =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        ConsentActivity activity = start();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertStartedMain(activity, false);
    }
}
