/*
 * Shows an image from the app assets and runs a two-stage progress display on a background thread,
 * then moves on to AdSplashActivity with interstitial and banner ads around it. Ad requests ask
 * for non-personalized ads unless the consent flag read in onCreate, or changed through the menu's
 * consent form, says otherwise. onResume loads an interstitial when none is held; the banner loads
 * once that load succeeds or fails. The continue button sets launchNext and nextIntent, then shows
 * a held interstitial, whose dismiss or failure callback calls proceedAfterAd, or calls
 * proceedAfterAd directly. The overridden finish() also shows a held interstitial but clears
 * launchNext first, so proceedAfterAd then closes the activity instead of launching.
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

public class LoadingActivity extends AppCompatActivity
{
    private ProgressBar progressBar;
    private TextView statusText;
    private Button startButton;
    private Button continueButton;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Written by the worker thread and read by posted UI runnables; each runnable reads the value
     * current when it runs, not when it was posted.
     */
    private int progress = 0;
    private Intent nextIntent;
    /**
     * Chooses proceedAfterAd's branch: true opens nextIntent, false closes this activity.
     */
    private boolean launchNext;
    String imageName;
    /**
     * Fixed group part of the asset path, placed between the folder prefix and imageName.
     */
    String imageGroup = "3";
    
    //Iklan. Gunakan ID iklan interstitial pengembang pada strings.xml dengan kunci interstitialAdUnitId.
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    
    private static final String personalizedAdsKey = "Lwiiktxznrd0o";
    /**
     * Read from preferences in onCreate and changed by the menu consent form; it applies to every
     * ad request built after that.
     */
    private boolean personalizedAds;
    //Persetujuan.
    public static final String prefsName = "bbq6wb8zlltb";
    private ConsentForm consentForm;

    @Override
    public void onResume()
    {
        super.onResume();
        // A shown ad is cleared in onAdShowedFullScreenContent, so returning here after an ad
        // fetches a fresh one.
        if (interstitialAd == null) {loadInterstitial();}
    }

    private void loadInterstitial()
    {
        //Jalankan saat iklan interstitial belum dimuat.
        AdRequest adRequest;
        if (!personalizedAds)
        {
            Bundle bundle = new Bundle();
            // The "npa"="1" network extra asks AdMob for non-personalized ads.
            bundle.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                .build();
        }
        else
        {
            adRequest = new AdRequest.Builder().build();
        }
        InterstitialAd.load(LoadingActivity.this, getString(R.string.interstitialAdUnitId), adRequest,
            new InterstitialAdLoadCallback()
            {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd)
                {
                    // Stored in the field so showAdThenContinue and finish() can show it later.
                    LoadingActivity.this.interstitialAd = interstitialAd;
                    LoadingActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
                    {
                        @Override
                        public void onAdDismissedFullScreenContent()
                        {
                            // Closing the ad continues with whatever proceedAfterAd chooses.
                            proceedAfterAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError)
                        {
                            // Cleared so that finish() does not show the failed ad again.
                            LoadingActivity.this.interstitialAd = null;
                            proceedAfterAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent()
                        {
                            // An interstitial can be shown once, so it is cleared here; finish()
                            // then ends the activity instead of showing it again, and onResume
                            // loads a new one.
                            LoadingActivity.this.interstitialAd = null;
                        }
                    });
                    // The banner waits until the interstitial load has settled; the failure path
                    // below loads it as well.
                    LoadingActivity.this.loadBannerAd();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError)
                {
                    LoadingActivity.this.interstitialAd = null;
                    loadBannerAd();
                }
            });
    }
    
    private void loadBannerAd()
    {
        AdRequest adRequest;
        if (!personalizedAds)
        {
            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                .build();
        }
        else
        {
            adRequest = new AdRequest.Builder().build();
        }
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                // The banner stays hidden until an ad has actually loaded, and is hidden again on
                // failure.
                bannerAd.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                bannerAd.setVisibility(View.GONE);
            }
        });
    }

    //Menu.
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.mainMenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menuPrivacyPolicy:
                Uri privacyPolicyUrl = Uri.parse(getString(R.string.privacyPolicyUrl));
                // Failures such as no app to handle the link are swallowed, so the menu never
                // crashes the screen.
                try {startActivity(new Intent(Intent.ACTION_VIEW, privacyPolicyUrl));}
                catch (Exception exception) {}
                break;
            case R.id.menuConsentForm:
                try {showConsentForm();} 
                catch (Exception exception) {}
                break;
            case R.id.menuOpenLink:
                Uri openLinkUrl = Uri.parse(getString(R.string.openLinkUrl));
                try {startActivity(new Intent(Intent.ACTION_VIEW, openLinkUrl));}
                catch (Exception exception) {}
                break;
        }
        // Every item reports as handled, including IDs not matched above.
        return true;
    }
    
    private void showAdThenContinue()
    {
        // The banner is hidden before the full-screen ad or the next screen takes over.
        bannerAd.setVisibility(View.GONE);
        //Jalankan jika iklan interstitial sudah dimuat, lalu tampilkan. Jika belum, proses berjalan terus.
        if (interstitialAd != null) {interstitialAd.show(LoadingActivity.this);}
        else {proceedAfterAd();}
    }
    
    //Dibuat saat mulai.
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        bannerAd = findViewById(R.id.bannerAdView);
        SharedPreferences prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Defaults to non-personalized when nothing is stored. The consent form in the menu
        // updates it.
        personalizedAds = prefs.getBoolean(personalizedAdsKey, false);

        ImageView imageView = findViewById(R.id.artImage);
        imageName = getIntent().getStringExtra("Fxcxbklip7fv");

        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The path is the fixed folder prefix followed by imageGroup and imageName; for imageName
        // "7" the file name ends in "37.jpg".
        imageView.setImageBitmap(loadAssetBitmap(this, "Pe0rkh4s/qatmnn07zgcajj"+imageGroup+imageName+".jpg"));

        progressBar = findViewById(R.id.progressBar);
        statusText = findViewById(R.id.progressText);
        startButton = findViewById(R.id.startButton);
        continueButton = findViewById(R.id.continueButton);
        // Continue stays hidden until the worker finishes the second stage.
        continueButton.setVisibility(View.INVISIBLE);

        // Runs on a new worker thread started by the start button, so the sleeps never block the
        // UI; every visible change goes through handler.
        Runnable progressRunnable = new Runnable() 
        {
            @Override public void run() 
            {
                Random rng = new Random();
                //Status 1.
                SystemClock.sleep(971);
                while (progress < 100) 
                {
                    // One percent per step with a 8 to 363 ms pause (nextInt(356) gives 0 to 355),
                    // so stage one takes about 18 seconds on average.
                    progress += 1;
                    SystemClock.sleep(8 + rng.nextInt(356));
                    handler.post(new Runnable()
                    {
                        @Override public void run()
                        {
                            progressBar.setProgress(progress);
                            // Shows the number followed by the stage suffix, for example 42 and
                            // then the suffix text.
                            statusText.setText(""+progress+getString(R.string.firstStageSuffix));
                        }
                    });
                }
                // Reset here, on the worker, so that the second loop always sees it.
                progress = 0;
                handler.post(new Runnable()
                {
                    @Override public void run()
                    {
                        statusText.setText(getString(R.string.firstStageDoneText));
                    }
                });
                //Status 2.
                SystemClock.sleep(1233);
                while (progress < 100) 
                {
                    progress += 1;
                    // Shorter pauses of 5 to 232 ms make stage two take about 12 seconds on
                    // average.
                    SystemClock.sleep(5 + rng.nextInt(228));
                    handler.post(new Runnable()
                    {
                        @Override public void run()
                        {
                            progressBar.setProgress(progress);
                            statusText.setText(""+progress+getString(R.string.secondStageSuffix));
                        }
                    });
                }
                handler.post(new Runnable()
                {
                    @Override public void run()
                    {
                        continueButton.setVisibility(View.VISIBLE);
                        // Reset again on the UI thread, after the last posted update has run.
                        progress = 0;
                        statusText.setText(getString(R.string.secondStageDoneText));
                    }
                });
            }
        };
        
        startButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // Disabled so only one worker runs at a time; the continue button enables it
                // again.
                startButton.setEnabled(false);
                new Thread (progressRunnable).start();
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startButton.setEnabled(true);
                progress = 0;
                progressBar.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.INVISIBLE);
                statusText.setText("");
                
                // The same extra key carries imageName on to the next screen.
                nextIntent = new Intent(LoadingActivity.this, AdSplashActivity.class);
                launchNext = true;
                nextIntent.putExtra("Fxcxbklip7fv", imageName);
                // launchNext is already true, so once any ad is done proceedAfterAd opens
                // AdSplashActivity.
                showAdThenContinue();
            }
        });
    }
    
    //Fungsi.
    public static Bitmap loadAssetBitmap (Context context, String filename) 
	{
		// Returns null when the asset cannot be opened (the IOException is only printed) or cannot
		// be decoded as an image.
		AssetManager assetManager = context.getResources().getAssets();
		InputStream inputStream;
		Bitmap bitmap = null;
		try 
		{
			inputStream = assetManager.open(filename);
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} 
		catch (IOException exception) {exception.printStackTrace();}
		return bitmap;
	}
	
	//Kelanjutan iklan.
	private void proceedAfterAd()
	{
	    // The next activity opens without finishing this one, so Back returns here; otherwise the
	    // overridden finish() runs.
	    if (launchNext) {startActivity(nextIntent);}
        else {finish();}
	}

    @Override
    public void finish()
    {
        bannerAd.setVisibility(View.GONE);
        // Cleared so that proceedAfterAd, called after the ad closes, finishes this activity
        // instead of launching the next one.
        launchNext = false;
        // With no ad held, the activity closes at once; otherwise it closes only after the ad is
        // dismissed or fails to show.
        if (interstitialAd != null) {interstitialAd.show(LoadingActivity.this);}
        else {super.finish();}
    }
    
    //Formulir persetujuan.
    private void showConsentForm()
    {
        URL privacyUrl = null;
        try {privacyUrl = new URL(getString(R.string.privacyPolicyUrl));}
        catch (MalformedURLException e) {}
        // Opened from the menu; it offers the same two choices as the start-up form, but only
        // records the result.
        consentForm = new ConsentForm.Builder(this, privacyUrl)
            .withPersonalizedAdsOption()
            .withListener(new ConsentFormListener()
            {
                @Override
                public void onConsentFormLoaded()
                {
                    consentForm.show();
                }
                @Override
                public void onConsentFormOpened() {}
                @Override
                public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree)
                {
                    if (consentStatus.equals(ConsentStatus.PERSONALIZED))
                    {
                        // Saved with commit() and mirrored in the field, so later ad requests and
                        // later launches both use the new choice.
                        LoadingActivity.this.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                            .edit().putBoolean(personalizedAdsKey, true).commit();
                        personalizedAds = true;
                    }
                    if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED))
                    {
                        LoadingActivity.this.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                            .edit().putBoolean(personalizedAdsKey, false).commit();
                        personalizedAds = false;
                    }
                }
                @Override
                public void onConsentFormError(String errorDescription) {}
            })
            .withNonPersonalizedAdsOption()
            .build();
        // Loading is asynchronous; the form appears from onConsentFormLoaded.
        consentForm.load();
    }
}
