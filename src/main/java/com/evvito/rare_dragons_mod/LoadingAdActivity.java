/*
 * Shows an art image from the app's assets and, when the start button is pressed, runs a two-phase
 * progress animation on a worker thread. After the animation, the continue button shows a
 * preloaded interstitial ad, if one is held, and then opens LoadingActivity with the same image
 * id. Every ad request is personalized or non-personalized according to a boolean kept in shared
 * preferences, which the consent form in the options menu rewrites. proceedToNext and the
 * overridden finish share hasNextIntent: continue sets it, so dismissing the ad starts the next
 * screen, while finish clears it, so dismissing the ad ends this one.
 */
package com.evvito.rare_dragons_mod;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class LoadingAdActivity extends AppCompatActivity {
    /**
     * Public, so other classes can open the same preferences file by this name.
     */
    public static final String prefsFileName = "bbq6wb8zlltb";
    /**
     * Key of the stored consent flag; when the key is absent it reads as false, so ads stay
     * non-personalized.
     */
    private static final String adPreferenceKey = "Lwiiktxznrd0o";

    private Button startButton;
    private Button continueButton;
    private boolean personalizedAds;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    private Intent nextIntent;
    /**
     * Chooses in proceedToNext between starting nextIntent and finishing. Only the continue click
     * sets it true, and finish clears it.
     */
    private boolean hasNextIntent;
    private ConsentForm consentForm;
    private ProgressBar progressBar;
    private TextView progressText;

    /**
     * Built with no looper argument while the activity is constructed on the main thread, so the
     * runnables the worker posts here run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Shared by the worker loops, the posted UI runnables and the continue click, which resets it
     * to zero.
     */
    private int progress = 0;

    /**
     * The asset path is a fixed prefix, then this "2", then imageId, then ".jpg"; an id of "5"
     * gives a name ending in "25.jpg".
     */
    String imageNumber = "2";
    String imageId;

    @Override
    public void onResume() {
        super.onResume();
        // A shown or failed ad clears the field, so returning to this screen loads a fresh
        // interstitial. Each load also ends in a banner load.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {
        AdRequest request;

        // Without consent to personalized ads, request non-personalized ones
        if (!personalizedAds) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            request = new AdRequest.Builder().build();
        }

        // Loading is asynchronous; either callback runs later and fills or clears the field that
        // showInterstitialOrNext and finish test.
        InterstitialAd.load(this, getString(R.string.interstitialAdUnitId), request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // With no ad held, showInterstitialOrNext and finish go straight on, and the next
                // onResume tries again.
                interstitialAd = null;
                loadBannerAd();
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                // Installed before the ad can be shown, so dismissal and show failure both
                // continue through proceedToNext.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // If finish started this ad, hasNextIntent is false and proceedToNext
                        // calls finish again; the field is already null by then, so super.finish
                        // runs.
                        proceedToNext();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared as soon as the ad is on screen, so finish or a later click does
                        // not show it a second time.
                        interstitialAd = null;

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Cleared so that finish() does not show the failed ad again.
                        interstitialAd = null;
                        proceedToNext();
                    }
                });
                loadBannerAd();
            }
        });
    }

    /**
     * Builds the same kind of request as the interstitial, adding the "npa" extra when consent is
     * absent. It is called from both interstitial callbacks.
     */
    private void loadBannerAd() {
        AdRequest request;

        if (!personalizedAds) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            request = new AdRequest.Builder().build();
        }

        bannerAd.loadAd(request);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The banner takes no layout space when nothing loads.
                bannerAd.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainMenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menuPrivacyPolicy: {
                Uri uri = Uri.parse(getString(R.string.privacyPolicyUrl));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                }
            }
            break;

            case R.id.menuConsentForm:
                try {
                    loadConsentForm();
                } catch (Exception e) {
                }
                break;

            case R.id.menuOpenLink: {
                Uri uri = Uri.parse(getString(R.string.openLinkUrl));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                }
            }
            break;
        }

        return true;
    }
    private void showInterstitialOrNext() {
        // The banner is hidden before the full-screen ad or the next screen, whichever comes.
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            proceedToNext();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadingLayout);

        bannerAd = findViewById(R.id.bannerAdView);
        SharedPreferences settings = getSharedPreferences(prefsFileName, MODE_PRIVATE);
        // Ads are personalized only if the consent form stored true. The consent form in the menu
        // updates the value.
        personalizedAds = settings.getBoolean(adPreferenceKey, false);

        ImageView artImage = findViewById(R.id.artImage);
        // The id is passed on unchanged to LoadingActivity under the same extra key. If the extra
        // is absent, imageId is null, and string concatenation puts the text null into the asset
        // path.
        imageId = getIntent().getStringExtra("Fxcxbklip7fv");
        artImage.setAdjustViewBounds(true);
        artImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // loadAssetBitmap returns null when the asset cannot be opened, which leaves the view
        // without an image.
        artImage.setImageBitmap(loadAssetBitmap(this, "Pe0rkh4s/qatmnn07zgcajj" + imageNumber + imageId + ".jpg"));

        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.progressText);

        startButton = findViewById(R.id.startButton);
        continueButton = findViewById(R.id.continueButton);
        // Continue stays hidden until the second phase ends.
        continueButton.setVisibility(View.INVISIBLE);

        // Runs two simulated loading phases, then reveals the continue button
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                // Initial pause of 971 ms before the first step.
                SystemClock.sleep(971);
                while (progress < 100) {
                    Random rand = new Random();
                    progress += 1;
                    // nextInt(340) gives 0 to 339, so each step sleeps between 8 and 347 ms, about
                    // 17.8 seconds on average for the 100 steps.
                    SystemClock.sleep(rand.nextInt(340) + 8);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            progressText.setText(String.valueOf(progress) + getString(R.string.loadingPercentSuffix));
                        }
                    });
                }
                // Reset here, on the worker, so that the second loop always sees it.
                progress = 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressText.setText(getString(R.string.firstPhaseDoneText));
                    }
                });

                // Leaves the first-phase text on screen for 1233 ms before the second run.
                SystemClock.sleep(1233);

                while (progress < 100) {
                    Random rand = new Random();
                    progress += 1;
                    // Each step here sleeps between 5 and 211 ms, about 10.8 seconds on average
                    // over 100 steps.
                    SystemClock.sleep(rand.nextInt(207) + 5);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            progressText.setText(String.valueOf(progress) + getString(R.string.loadingPercentSuffixTwo));
                        }
                    });
                }
                // Ends the run by revealing continue. Start stays disabled until continue
                // re-enables it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        continueButton.setVisibility(View.VISIBLE);
                        progress = 0;
                        progressText.setText(getString(R.string.finalLoadedText));
                    }
                });
            }
        };

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // Disabling start means a new worker thread can only be started after continue has
                // been pressed.
                startButton.setEnabled(false);
                new Thread(progressRunnable).start();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the screen back to its initial state, so the animation can run again when
                // the user returns here.
                startButton.setEnabled(true);
                progress = 0;
                progressBar.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.INVISIBLE);
                progressText.setText("");
                nextIntent = new Intent(LoadingAdActivity.this, LoadingActivity.class);
                // Set before showInterstitialOrNext, so that dismissing the ad leads to
                // LoadingActivity rather than finishing.
                hasNextIntent = true;
                nextIntent.putExtra("Fxcxbklip7fv", imageId);
                showInterstitialOrNext();
            }
        });
    }

    /**
     * An IOException is printed and null is returned. decodeStream also yields null for data it
     * cannot decode as an image.
     */
    public static Bitmap loadAssetBitmap(Context context, String fileName) {
        AssetManager am = context.getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream is = am.open(fileName);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void proceedToNext() {
        if (hasNextIntent) {
            // Starting the next activity does not finish this one, so it stays on the back stack.
            startActivity(nextIntent);
        } else {
            finish();
        }
    }

    /**
     * Each finish first shows a held interstitial. Its dismissal or show failure comes back here
     * through proceedToNext, and by then the field is null.
     */
    @Override
    public void finish() {
        bannerAd.setVisibility(View.GONE);
        hasNextIntent = false;
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    private void loadConsentForm() {
        URL privacyUrl = null;
        try {
            // If the resource is not a valid URL, privacyUrl stays null and is passed to the
            // builder as is.
            privacyUrl = new URL(getString(R.string.privacyPolicyUrl));
        } catch (MalformedURLException e) {
        }

        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form shows itself only once loading completes, which is triggered by
                        // consentForm.load below.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Only these two statuses change the stored flag; any other status leaves
                        // it as it was. The new value applies to ad requests made afterward.
                        if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                            // commit writes synchronously, so the next onCreate reads the updated
                            // choice.
                            getSharedPreferences(prefsFileName, MODE_PRIVATE).edit().putBoolean(adPreferenceKey, false).commit();
                            personalizedAds = false;
                        }
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            getSharedPreferences(prefsFileName, MODE_PRIVATE).edit().putBoolean(adPreferenceKey, true).commit();
                            personalizedAds = true;
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .withNonPersonalizedAdsOption()
                .build();

        consentForm.load();
    }
}
