package com.evvito.rare_dragons_mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class EntryScreensTest {
    private static Activity open(Class<? extends Activity> screen, String entry) {
        return open(screen, new Intent().putExtra("Fxcxbklip7fv", entry));
    }

    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the screen's worker thread has brought the screen there. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // The 20-second limit turns a screen that never reaches the wanted state into a failed
        // assertion instead of a hung test.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < deadline);
            // Idling delivers whatever the worker thread has posted so far, and the short sleep
            // gives that thread time to post more before the next check.
            idle();
            Thread.sleep(1);
        }
    }

    private static String text(Activity activity, int view) {
        return ((TextView) activity.findViewById(view)).getText().toString();
    }

    /** Runs the screen's two stages and goes on, returning what it opens. */
    private static Intent runStages(Activity activity, int doneText, Class<?> nextScreen) throws InterruptedException {
        View continueButton = activity.findViewById(R.id.continueButton);
        // The continue button stays hidden until both stages finish, so checking it first shows
        // the stages had not run yet.
        assertEquals(View.INVISIBLE, continueButton.getVisibility());
        activity.findViewById(R.id.startButton).performClick();
        runUntil(() -> continueButton.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(doneText), text(activity, R.id.progressText));
        continueButton.performClick();
        return opened(activity, nextScreen);
    }

    private static Intent opened(Activity activity, Class<?> screen) {
        // Idles first so a start posted from a click handler or an ad callback has happened before
        // the started intent is read.
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Entry 4's art is a solid green picture. */
    private static void assertEntryFourArt(Activity activity) {
        Bitmap art = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.artImage)).getDrawable()).getBitmap();
        // Samples the centre pixel only: a mostly green colour with low red and blue passes.
        int pixel = art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
        assertTrue(Color.green(pixel) > 0x80 && Color.red(pixel) < 0x60 && Color.blue(pixel) < 0x60);
    }

    @Test
    public void anEntryLeadsThroughFourScreensAndBackHome() throws InterruptedException {
        Activity first = open(SplashAdActivity.class, "4");
        assertEntryFourArt(first);
        Intent intent = runStages(first, R.string.splashAdSecondStageDoneText, LoadingAdActivity.class);
        // The entry number reaches the next screen unchanged, and that same intent is used to open
        // it.
        assertEquals("4", intent.getStringExtra("Fxcxbklip7fv"));
        Activity second = open(LoadingAdActivity.class, intent);
        assertEntryFourArt(second);
        intent = runStages(second, R.string.finalLoadedText, LoadingActivity.class);
        Activity third = open(LoadingActivity.class, intent);
        assertEntryFourArt(third);
        intent = runStages(third, R.string.secondStageDoneText, AdSplashActivity.class);
        Activity fourth = open(AdSplashActivity.class, intent);
        assertEntryFourArt(fourth);

        // The last screen has no start button: its ready button appears by itself once its own
        // progress is done.
        View ready = fourth.findViewById(R.id.readyButton);
        runUntil(() -> ready.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, fourth.findViewById(R.id.readyText).getVisibility());
        assertEquals(fourth.getString(R.string.adSplashDoneText), text(fourth, R.id.progressText));
        ready.performClick();
        opened(fourth, MainActivity.class);
    }

    private static Activity rate(float rating) {
        // Entry 1 in a fresh test shows the rating prompt as the screen opens, and the title,
        // found by the AppCompat dialog id, confirms it is that prompt.
        Activity activity = open(SplashAdActivity.class, "1");
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.ratingTitle),
            ((TextView) prompt.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ((RatingBar) prompt.findViewById(R.id.ratingBar)).setRating(rating);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return activity;
    }

    @Test
    public void ratingPromptIsAskedOnceAndALowRatingShowsTheToast() {
        // Three stars count as low: a toast only, and no page is started.
        Activity activity = rate(3);
        assertEquals(activity.getString(R.string.lowRatingText), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Opening another entry shows no new dialog, so the prompt was remembered as asked for the
        // app, not per entry.
        open(SplashAdActivity.class, "2");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aHighRatingOpensTheStorePageOrElseItsWebPage() {
        Activity activity = rate(4);
        String id = "details?id=" + activity.getPackageName();
        // Four stars open the store app's link for this package.
        assertEquals("market://" + id, shadowOf(activity).getNextStartedActivity().getDataString());

        // Without an app for market: links, the web page opens.
        activity.getSharedPreferences(SplashAdActivity.RATING_PREFS, Context.MODE_PRIVATE).edit().clear().commit();
        // With activity checking on, Robolectric's startActivity throws for an intent nothing
        // resolves, as the market link now does; the fake browser registered for the web intent
        // makes only the web link resolvable. Clearing the rating preferences first lets the
        // prompt be asked again.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + id));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        activity = rate(5);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void leavingAnEntryScreenShowsTheLoadedInterstitialFirst() {
        List<Class<? extends Activity>> screens = List.of(SplashAdActivity.class,
            LoadingAdActivity.class, LoadingActivity.class, AdSplashActivity.class);
        for (Class<? extends Activity> screen : screens) {
            Activity activity = open(screen, "1");
            activity.finish();
            assertFalse(activity.isFinishing());
            idle();
            assertTrue(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // An interstitial that fails to show, here because the screen is no longer in front,
        // is not tried again: the screen closes.
        for (Class<? extends Activity> screen : screens) {
            ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(screen, new Intent().putExtra("Fxcxbklip7fv", "1")).setup().pause();
            controller.get().finish();
            // Runs at most ten tasks, so a screen that kept retrying the show fails the check
            // below instead of looping without end.
            for (int task = 0; task < 10 && !controller.get().isFinishing(); task++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertTrue(screen.getSimpleName(), controller.get().isFinishing());
        }
        // With no interstitial loaded, the screen closes at once.
        ConnectivityManager connectivity =
            (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline the interstitial load fails, so finish() takes effect at once, before any idle.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity offline = open(LoadingActivity.class, "1");
        offline.finish();
        assertTrue(offline.isFinishing());
    }
}
