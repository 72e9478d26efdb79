/*
 * Shows an image from the app's assets and runs a two-stage simulated progress sequence on a
 * worker thread. When the sequence ends, it shows a preloaded interstitial before starting
 * LoadingAdActivity, which gets the same image extra. Every ad request uses a personalization flag
 * that onCreate reads from SharedPreferences and that the consent form in the options menu
 * rewrites. The interstitial is loaded in onResume whenever none is held, and the banner is loaded
 * only after that load succeeds or fails. The launchNext flag decides whether dismissing the ad
 * opens the next screen or closes this one, and finish() reuses that path.
 */
package com.evvito.rare_dragons_mod;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

public class SplashAdActivity extends AppCompatActivity {
    /**
     * imageName holds the intent extra and is forwarded to the next screen unchanged; imageSet
     * stays "1" and sits between the asset path prefix and imageName.
     */
    String imageName, imageSet = "1";
    private ProgressBar progressBar;
    /**
     * Created while the activity is constructed on the main thread, so runnables the worker posts
     * here run on the UI thread and may touch views.
     */
    private Handler handler = new Handler();
    private TextView progressText;
    private Intent nextIntent;
    /**
     * Set to true only by the continue button; finish() sets it back to false so that a dismissed
     * ad closes the activity instead of opening the next screen.
     */
    private boolean launchNext;
    /**
     * Holds a loaded ad until it is shown; the callbacks clear it on show or on show failure, so
     * the next onResume loads a fresh one.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    private Button startButton, continueButton;
    private ConsentForm consentForm;
    private boolean personalizedAds;
    /**
     * Seconds since the epoch, compared against the ratingStartTime resource.
     */
    long currentTimeSeconds;
    public static final String RATING_PREFS = "Odm2z6j";
    private static final String RATING_SHOWN_KEY = "Tvohgh4z";
    public static final String CONSENT_PREFS = "bbq6wb8zlltb";
    private static final String PERSONALIZED_ADS_KEY = "Lwiiktxznrd0o";

    /**
     * Shared by the worker thread and the runnables it posts, which read the field when they run,
     * not when they are posted, so the displayed number may already be ahead.
     */
    private int progress = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Because showing the ad nulls the field, returning from the next activity triggers a new
        // load here.
        if (interstitialAd == null) {
            loadInterstitial();
        }
    }

    private void loadInterstitial() {
        AdRequest adRequest;

        if (!personalizedAds) {
            // Request non-personalized ads
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            // The extras bundle is attached for the AdMobAdapter class only, so it changes
            // requests made through that adapter.
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        InterstitialAd.load(this,
            getString(R.string.interstitialAdUnitId),
            adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    interstitialAd = null;
                    // The banner loads even on failure, so a missing interstitial never leaves the
                    // banner unloaded.
                    loadBanner();
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            proceedAfterAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Cleared as soon as the ad appears so that neither finish() nor a
                            // later click shows the same ad twice.
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError error) {
                            // Cleared so that finish() does not show the failed ad again.
                            interstitialAd = null;
                            proceedAfterAd();
                        }
                    });
                    loadBanner();
                }
            });
    }

    private void loadBanner() {
        AdRequest adRequest;

        if (!personalizedAds) {
            // Request non-personalized ads
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        // Visibility follows each result: GONE on failure, VISIBLE on success.
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            public void onAdFailedToLoad(LoadAdError adError) {
                bannerAd.setVisibility(View.GONE);
            }

            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.mainMenu, menu);

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        Uri uriUrl;

        // Every branch, including unknown item ids, returns true, and exceptions from the consent
        // form or from a missing browser are swallowed without feedback.
        switch (item.getItemId()) {
            case R.id.menuConsentForm:
                try {
                    showConsentForm();
                } catch (Exception e) {
                }
                break;
            case R.id.menuPrivacyPolicy:
                uriUrl = Uri.parse(getString(R.string.privacyPolicyUrl));

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uriUrl));
                } catch (Exception e) {
                }
                break;
            case R.id.menuOpenLink:
                uriUrl = Uri.parse(getString(R.string.openLinkUrl));

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uriUrl));
                } catch (Exception e) {
                }
                break;
        }

        return true;
    }

    private void showInterstitialThenNext() {
        // The banner stays hidden until a later loadBanner call, started from the next
        // interstitial load, reports onAdLoaded.
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            proceedAfterAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);

        bannerAd = findViewById(R.id.bannerAdView);
        SharedPreferences preferences = getSharedPreferences(SplashAdActivity.CONSENT_PREFS, Context.MODE_PRIVATE);
        // Non-personalized ads are the default until the consent form stores a choice. The consent
        // form in the menu updates the field.
        personalizedAds = preferences.getBoolean(PERSONALIZED_ADS_KEY, false);

        ImageView art = findViewById(R.id.artImage);

        // A missing extra leaves imageName null, and string concatenation then puts the text
        // "null" into the asset path; if the asset can't be opened, loadAssetBitmap returns null
        // and the view shows no image.
        imageName = getIntent().getStringExtra("Fxcxbklip7fv");
        art.setAdjustViewBounds(true);
        art.setScaleType(ImageView.ScaleType.FIT_CENTER);
        art.setImageBitmap(loadAssetBitmap(this, "Pe0rkh4s/qatmnn07zgcajj" + imageSet + imageName + ".jpg"));
        currentTimeSeconds = System.currentTimeMillis() / 1000;
        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.progressText);
        startButton = findViewById(R.id.startButton);
        continueButton = findViewById(R.id.continueButton);
        continueButton.setVisibility(View.INVISIBLE);

        // The resource must parse as a decimal long, or parseLong throws and onCreate fails.
        if (currentTimeSeconds > Long.parseLong(getString(R.string.ratingStartTime))) {
            // Display a rating dialog once
            showRatingDialog();
        }

        // Stage one waits 971 ms, then takes 100 steps of 8 to 352 ms each (nextInt(345) gives 0
        // to 344), so about 1.8 to 36.2 s. Stage two waits 1233 ms, then takes 100 steps of 5 to
        // 202 ms, so about 1.7 to 21.4 s.
        Runnable progressRunnable = new Runnable() {
            public void run() {
                SystemClock.sleep(971);
                while (progress < 100) {
                    Random random = new Random();
                    // Incrementing before posting means the first displayed value is 1 and the
                    // loop exits right after posting 100.
                    progress += 1;
                    SystemClock.sleep(random.nextInt(345) + 8);
                    handler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progress);
                            progressText.setText(String.valueOf(progress) +
                                getString(R.string.splashAdFirstStageSuffix));
                        }
                    });
                }

                // Reset here, on the worker, so that the second loop always sees it.
                progress = 0;
                handler.post(new Runnable() {
                    public void run() {
                        progressText.setText(getString(R.string.splashAdFirstStageDoneText));
                    }
                });

                SystemClock.sleep(1233);
                while (progress < 100) {
                    Random rand = new Random();
                    progress += 1;
                    SystemClock.sleep(rand.nextInt(198) + 5);
                    handler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progress);
                            progressText.setText(String.valueOf(progress) +
                                getString(R.string.splashAdSecondStageSuffix));
                        }
                    });
                }

                // The continue button appears only after both loops end, so a click there can't
                // overlap a running worker.
                handler.post(new Runnable() {
                    public void run() {
                        continueButton.setVisibility(View.VISIBLE);
                        // Reset on the UI thread after the final label is set, ready for the next
                        // start click.
                        progress = 0;
                        progressText.setText(getString(R.string.splashAdSecondStageDoneText));
                    }
                });
            }
        };

        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // Disabled so that a second click can't start another worker on the same shared
                // progress counter; only the continue button re-enables it.
                startButton.setEnabled(false);
                Thread thread = new Thread(progressRunnable);
                thread.start();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startButton.setEnabled(true);
                progress = 0;
                progressBar.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.INVISIBLE);
                progressText.setText("");
                // A new intent is built on each click, so the extra always reflects the current
                // imageName.
                nextIntent = new Intent(SplashAdActivity.this, LoadingAdActivity.class);
                launchNext = true;

                nextIntent.putExtra("Fxcxbklip7fv", imageName);
                showInterstitialThenNext();
            }
        });
    }

    private void showRatingDialog() {
        SharedPreferences preferences = getSharedPreferences(RATING_PREFS, MODE_PRIVATE);
        // The flag is committed right after the dialog is built, even if building threw, so the
        // dialog is attempted at most once per stored preferences.
        boolean alreadyRated = preferences.getBoolean(RATING_SHOWN_KEY, false);

        if (!alreadyRated) {
            try {
                LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
                AlertDialog.Builder builder = new AlertDialog.Builder(SplashAdActivity.this);
                View ratingView = layoutInflater.inflate(R.layout.dialog_rating, null);
                RatingBar ratingBar = ratingView.findViewById(R.id.ratingBar);
                builder.setCancelable(false);

                builder.setPositiveButton(getString(R.string.rateButtonText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A rating of 3.0 or less only shows a toast; 3.5 or more opens the store
                        // listing.
                        if (ratingBar.getRating() <= 3) {
                            Toast.makeText(SplashAdActivity.this, getString(R.string.lowRatingText), Toast.LENGTH_LONG).show();
                        } else {
                            try {
                                // The market scheme is tried first; if no app handles it, the web
                                // listing for the same package name is opened instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                            }
                        }
                    }
                });

                builder.setView(ratingView);
                builder.setTitle(getString(R.string.ratingTitle));
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // commit() writes synchronously before the method returns.
            getSharedPreferences(SplashAdActivity.RATING_PREFS, Context.MODE_PRIVATE).edit().putBoolean(RATING_SHOWN_KEY, true).commit();
        }
    }

    /**
     * Returns null when the asset can't be opened, and BitmapFactory also yields null for data it
     * can't decode, so callers must accept a null bitmap.
     */
    public static Bitmap loadAssetBitmap(Context context, String filename) {
        AssetManager assetManager = context.getResources().getAssets();

        Bitmap bitmap = null;
        try {
            InputStream inputstream = assetManager.open(filename);
            bitmap = BitmapFactory.decodeStream(inputstream);
            inputstream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Called from the ad's dismiss or show-failure callbacks, or directly when no ad is held.
     */
    private void proceedAfterAd() {
        if (launchNext) {
            startActivity(nextIntent);
        } else {
            finish();
        }
    }

    /**
     * When an ad is held, it is shown instead of closing; its dismiss callback then calls
     * proceedAfterAd, which sees launchNext false and calls finish() again, and since showing
     * cleared interstitialAd, super.finish() now runs.
     */
    public void finish() {
        bannerAd.setVisibility(View.GONE);
        launchNext = false;
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    private void showConsentForm() {
        URL privacyUrl = null;

        try {
            // A malformed resource is ignored, leaving privacyUrl null when it is passed to the
            // builder.
            privacyUrl = new URL(getString(R.string.privacyPolicyUrl));
        } catch (MalformedURLException e) {
        }

        consentForm = new ConsentForm.Builder(SplashAdActivity.this, privacyUrl)
            .withPersonalizedAdsOption()
            .withNonPersonalizedAdsOption()
            .withListener(new ConsentFormListener() {
                @Override
                public void onConsentFormLoaded() {
                    // Loading is asynchronous; the form appears only when this callback fires
                    // after load() below.
                    consentForm.show();
                }

                @Override
                public void onConsentFormOpened() {
                }

                @Override
                public void onConsentFormClosed(
                    ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                    // Any status other than these two leaves both the stored preference and the
                    // field unchanged. New values affect only later requests, not an ad already
                    // loaded.
                    if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                        getSharedPreferences(CONSENT_PREFS, Context.MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY, false).commit();
                        personalizedAds = false;
                    }
                    if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                        getSharedPreferences(CONSENT_PREFS, Context.MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY, true).commit();
                        personalizedAds = true;
                    }
                }

                @Override
                public void onConsentFormError(String errorDescription) {
                }
            })
            .build();
        // Starts the asynchronous load that ends in onConsentFormLoaded; load errors reach the
        // empty error callback and show nothing.
        consentForm.load();
    }
}
