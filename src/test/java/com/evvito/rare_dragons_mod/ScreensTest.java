package com.evvito.rare_dragons_mod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/** The options menu and the ad requests of the home screen and the four entry screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(MainActivity.class,
        SplashAdActivity.class, LoadingAdActivity.class, LoadingActivity.class, AdSplashActivity.class);

    private static Activity open(Class<? extends Activity> screen) {
        Intent intent = new Intent().putExtra("Fxcxbklip7fv", "1");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void select(Activity activity, Menu menu, int item) {
        // Calls the handler directly, then idles so any start or dialog it posted has happened.
        activity.onOptionsItemSelected(menu.findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Menu optionsMenu(Activity activity) {
        // The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill.
        Menu menu = new PopupMenu(activity, new View(activity)).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    private static void chooseOnConsentForm(Activity activity, int button) {
        select(activity, optionsMenu(activity), R.id.menuConsentForm);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuOpensThePrivacyPolicyAndTheLink() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = open(screen);
            Menu menu = optionsMenu(activity);
            assertEquals(3, menu.size());

            select(activity, menu, R.id.menuPrivacyPolicy);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, next.getAction());
            assertEquals(activity.getString(R.string.privacyPolicyUrl), next.getDataString());
            select(activity, menu, R.id.menuOpenLink);
            assertEquals(activity.getString(R.string.openLinkUrl),
                shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    /** Opens the screen and checks the "npa" value of its interstitial and banner requests. */
    private static Activity openWithRequests(Class<? extends Activity> screen, String npa) {
        ShadowLog.clear();
        Activity activity = open(screen);
        assertEquals(screen.getSimpleName(), "interstitial request, npa=" + npa, ShadowLog.getLogsForTag("Ads").get(0).msg);
        assertEquals("banner request, npa=" + npa, ShadowLog.getLogsForTag("Ads").get(1).msg);
        return activity;
    }

    @Test
    public void consentChoiceFromTheMenuAppliesToTheNextScreensAdRequests() {
        for (Class<? extends Activity> screen : SCREENS) {
            // Until a choice is stored, ads are non-personalized.
            RuntimeEnvironment.getApplication().getSharedPreferences(ConsentActivity.prefsName, 0).edit().clear().commit();
            Activity activity = openWithRequests(screen, "1");
            chooseOnConsentForm(activity, DialogInterface.BUTTON_POSITIVE);
            // Personalized consent leaves the requests without npa, which the log shows as null.
            openWithRequests(screen, "null");
            chooseOnConsentForm(activity, DialogInterface.BUTTON_NEGATIVE);
            // The negative choice brings npa=1 back, the same as having no choice stored.
            openWithRequests(screen, "1");
        }
    }
}
