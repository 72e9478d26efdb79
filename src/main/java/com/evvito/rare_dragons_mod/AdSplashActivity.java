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

public class AdSplashActivity extends AppCompatActivity {

    private InterstitialAd interstitialAd; // Interstitial Ad
    private AdView bannerAd; // Banner
    private TextView progressText, readyText; // Progress Text
    private Button readyButton; // Ready button
    private ConsentForm consentForm; // Holds an object for the GDPR consent form
    private boolean personalizedAds; // Represents the state of consent
    public static final String PREFS_NAME = "bbq6wb8zlltb"; // Variables for shared preferences
    private static final String CONSENT_PREF_KEY = "Lwiiktxznrd0o"; // Variables for shared preferences
    private Intent nextIntent; // Holds the intent for the next activity
    private boolean shouldGoNext; // Flag to check if next activity should be started
    private ProgressBar progressBar; // Progress bar
    private Handler handler = new Handler(); // Posts UI updates to the main thread
    private int progress = 0; // Progress counter for prog bar
    String imageSuffix; // Image suffix passed in with the intent
    String imageNumber = "1"; // Image number

    @Override
    public void onResume() {

        // The reference is null after an ad is shown or fails to load, so returning to this screen
        // requests a fresh interstitial.
        super.onResume();

        // Load an interstitial ad if none is loaded
        if(interstitialAd == null) {
            loadInterstitial();
        }
    }

    // Loads an interstitial ad
    private void loadInterstitial() {

        AdRequest adRequest = null;

        // Request different ad types depending on consent
        if (!personalizedAds) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        InterstitialAd.load(this, getString(R.string.interstitialAdUnitId), adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {

                        // Interstitial ad has been loaded
                        interstitialAd = ad;

                        // Go on once the ad is closed or fails to show
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            // On the back path shouldGoNext is false, so goNext() calls finish()
                            // again, and that now closes the activity because the ad reference was
                            // cleared on show.
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Ad is closed
                                goNext();
                            }

                            // Clearing the reference is what lets finish() reach super.finish()
                            // after the ad is dismissed. Otherwise finish() would show the same ad
                            // again.
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Prevent ad from being used twice
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Ad has not been shown
                                // Cleared so that finish() does not show the failed ad again.
                                interstitialAd = null;
                                goNext();
                            }
                        });

                        // Load the banner ad
                        loadBanner();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Ad failed to load
                        interstitialAd = null;

                        // Load the banner ad
                        loadBanner();
                    }
                }
        );
    }

    private void loadBanner() {

        // Build the banner ad request
        AdRequest adRequest = null;

        // Request different ad types depending on consent
        if (!personalizedAds) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        bannerAd.loadAd(adRequest);

        // Add an ad listener
        bannerAd.setAdListener(new AdListener()
        {
            public void onAdFailedToLoad(LoadAdError error)
            {
                // Hide the banner ad
                bannerAd.setVisibility(View.GONE);
            }

            public void onAdLoaded()
            {
                // Show the banner ad
                bannerAd.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the main menu
        getMenuInflater().inflate(R.menu.mainMenu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.menuPrivacyPolicy) {

            Uri uri = Uri.parse(getString(R.string.privacyPolicyUrl));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // Any failure to open the page, such as no app handling the link, is swallowed and the
            // menu item does nothing.
            try {
                startActivity(intent);
            } catch(Exception ex) {}

        }
        else if(id == R.id.menuConsentForm) {

            try {
                showConsentForm();
            } catch(Exception ex) {}

        }
        else if(id == R.id.menuOpenLink) {
            Uri uri = Uri.parse(getString(R.string.openLinkUrl));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            try {
                startActivity(intent);
            } catch(Exception ex) {}
        }

        // Every item is reported as handled, including ones not matched above.
        return true;
    }

    // Show the interstitial ad
    private void showInterstitial() {

        // Hide the banner ad
        bannerAd.setVisibility(View.GONE);

        // With no loaded ad, this moves on at once.
        if (interstitialAd != null) {
            // An ad has been loaded so show it
            interstitialAd.show(AdSplashActivity.this);
        } else {
            // No ad is loaded so go to next activity
            goNext();
        }
    }

    // Runs when the activity is created
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_splash);

        // Get ads
        bannerAd = findViewById(R.id.bannerAdView);

        // Check if the user has given their consent or not
        SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // With no stored choice, this reads false: non-personalized ads.
        personalizedAds = sp.getBoolean(CONSENT_PREF_KEY, false);

        ImageView artImage = findViewById(R.id.artImage);

        // Get the image suffix
        imageSuffix = getIntent().getStringExtra("Fxcxbklip7fv");

        // Configure the image view
        artImage.setAdjustViewBounds(true); // Keep the image's aspect ratio
        artImage.setScaleType(ImageView.ScaleType.FIT_CENTER); // Set the scaling
        // The path is the asset prefix, then imageNumber, then the suffix, then ".jpg". For
        // example, imageNumber "1" and suffix "b" give prefix + "1b.jpg".
        artImage.setImageBitmap(AdSplashActivity.loadAssetBitmap(this, "Pe0rkh4s/qatmnn07zgcajj" + imageNumber + imageSuffix + ".jpg")); // Add the splash image

        // Set up the progress bar
        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.progressText);
        readyText = findViewById(R.id.readyText);
        readyButton = findViewById(R.id.readyButton);
        // The button stays hidden until the counter reaches 100.
        readyButton.setVisibility(View.INVISIBLE);

        // Start working on the progress
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {

                // Add a delay at the start of the count
                SystemClock.sleep(971);

                // Count up to 100
                while (progress < 100) {

                    // Pick a random number for the delay
                    Random rand = new Random();
                    int randomNum = rand.nextInt(325);

                    // Add 1 to the progress
                    progress += 1;

                    // Wait before the next step
                    SystemClock.sleep(randomNum + 8);

                    // Send the current progress to the progress bar
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            progressText.setText(String.valueOf(progress) + getString(R.string.adSplashPercentSuffix));
                        }
                    });
                }

                // Show the ready button
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        readyText.setVisibility(View.VISIBLE);
                        readyButton.setVisibility(View.VISIBLE);
                        // The worker loop has already ended here, so resetting the counter does
                        // not restart the count.
                        progress = 0;
                        progressText.setText(getString(R.string.adSplashDoneText));
                    }
                });
            }
        };

        // Run the progress loading thread
        progressBar.setVisibility(View.VISIBLE);
        new Thread(progressRunnable).start();

        // Listen for if button click
        readyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Go to the main activity once the ad is done
                nextIntent = new Intent(AdSplashActivity.this, MainActivity.class);
                // This makes the ad callbacks open MainActivity instead of closing. finish()
                // clears it again.
                shouldGoNext = true;
                showInterstitial();
            }
        });
    }

    // Brings an image in from the assets folder
    public static Bitmap loadAssetBitmap(Context ctx, String filePath) {

        // Returns null when the asset cannot be opened or decoded, and the caller passes that null
        // straight to the image view.
        AssetManager assetManager = ctx.getResources().getAssets();

        InputStream inputStream;
        Bitmap bitmap = null;

        try {
            inputStream = assetManager.open(filePath);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    // Go to next activity if shouldGoNext is true
    private void goNext() {

        // The forward path starts MainActivity without finishing this activity, so it stays on the
        // back stack.
        if(shouldGoNext) {
            startActivity(nextIntent);
        } else {
            finish();
        }
    }

    // Closes the current activity
    @Override
    public void finish() {

        // Hide the banner ad
        bannerAd.setVisibility(View.GONE);

        // Do not automatically go to next activity
        shouldGoNext = false;

        // Show the ad first if one is loaded
        if(interstitialAd != null) {
            interstitialAd.show(AdSplashActivity.this);
        } else {
            super.finish();
        }
    }

    private void showConsentForm() {

        // Create a new choice form
        URL privacyUrl = null;
        try {
            // On a malformed URL, privacyUrl stays null and is passed to the builder as is.
            privacyUrl = new URL(getString(R.string.privacyPolicyUrl));

        } catch (MalformedURLException e)
        {
            // privacy policy URL is malformed
        }

        // The form is only shown from onConsentFormLoaded, after load() below completes.
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener()
                {

                    public void onConsentFormLoaded()
                    {
                        // Show the consent form after it has loaded
                        consentForm.show();
                    }

                    public void onConsentFormOpened()
                    {
                        // Consent form is now displayed
                    }

                    // The choice applies to this activity's next ad requests too. A status other
                    // than these two leaves the stored value as it was.
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree)
                    {
                        // Store the users choice
                        if(consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                            SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                            // commit() writes synchronously, so the value is on disk before the
                            // form callback returns.
                            sp.edit().putBoolean(CONSENT_PREF_KEY, false).commit();
                            personalizedAds = false;
                        }

                        if(consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                            sp.edit().putBoolean(CONSENT_PREF_KEY, true).commit();
                            personalizedAds = true;
                        }
                    }

                    public void onConsentFormError(String errorDescription)
                    {
                        // Consent form error
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        // Load the form; it is shown once loaded
        consentForm.load();
    }
}
