/*
 * Shows a screen of six numbered slots, and tapping a slot's image or button builds an Intent for
 * SplashAdActivity carrying that slot's number. If a preloaded interstitial is ready it is shown
 * first; otherwise the activity starts at once. An interstitial is requested in onResume whenever
 * none is held, with the loading layout covering the content until the load callback returns, and
 * either outcome then requests the banner. The personalizedAds flag is read from shared
 * preferences at creation and rewritten by the consent form in the options menu; it decides
 * whether each ad request adds the non-personalized extra. The interstitialAd field is set on load
 * and cleared once the ad is shown or fails to show, so the next resume loads another.
 */
package com.evvito.rare_dragons_mod;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends AppCompatActivity {
    /**
     * Key of the stored consent choice, which the consent listener below writes.
     */
    private static final String personalizedAdsKey = "Lwiiktxznrd0o";
    /**
     * Preferences file of the stored consent choice.
     */
    public static final String prefsName = "bbq6wb8zlltb";
    /**
     * Held in a field so the listener's onConsentFormLoaded can call show on the same instance
     * that showConsentForm built; it is replaced each time the menu item is chosen.
     */
    private ConsentForm consentForm;
    private AdView bannerAdView;
    /**
     * Cached copy of the stored choice that loadInterstitialAd and loadBannerAd read at request
     * time, so a change made through the consent form affects only requests made afterwards.
     */
    private boolean personalizedAds;
    /**
     * Set by the last tapped slot before showInterstitialOrNavigate runs, and read by
     * openDetailActivity either at once or later from the interstitial's dismiss or show-failure
     * callback. It stays null until a slot is tapped.
     */
    private Intent detailIntent;
    /**
     * Non-null only between a successful load and the moment the ad is shown or fails to show;
     * showInterstitialOrNavigate and onResume both branch on whether it is null.
     */
    private InterstitialAd interstitialAd;
    /**
     * The two layouts are toggled as a pair: loading visible and content gone while an
     * interstitial request is pending, and the reverse when either load callback fires.
     */
    private LinearLayout contentLayout;
    private LinearLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        setTheme(R.style.MainTheme);

        bannerAdView = findViewById(R.id.bannerAdView);
        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        // With no saved choice this is false, so requests carry the "npa" extra. The consent form
        // in the menu updates it.
        personalizedAds = prefs.getBoolean(personalizedAdsKey, false);
        contentLayout = findViewById(R.id.contentLayout);
        loadingLayout = findViewById(R.id.loadingLayout);

        // The six slots repeat one pattern: the title is the authorLabel string followed by " # "
        // and the slot number, and the slot's image and button build identical Intents, so both
        // views lead to the same destination. For example, slot 3 shows authorLabel + " # 3" and
        // puts "3" under the extra key.
        ImageButton buttonImage01 = findViewById(R.id.modImage1);
        TextView buttonText01 = findViewById(R.id.modTitle1);
        buttonText01.setText(getString(R.string.authorLabel) + " # 1");
        buttonImage01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh Intent is built on every tap and replaces the stored one, so the
                // destination always matches the most recently tapped slot.
                detailIntent = new Intent(MainActivity.this, SplashAdActivity.class);
                // The slot number is passed as a String rather than an int, under the same extra
                // key for every slot.
                detailIntent.putExtra("Fxcxbklip7fv", "1");
                showInterstitialOrNavigate();
            }
        });
        Button button01 = findViewById(R.id.modButton1);
        button01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailIntent = new Intent(MainActivity.this, SplashAdActivity.class);
                detailIntent.putExtra("Fxcxbklip7fv", "1");
                showInterstitialOrNavigate();
            }
        });

        ImageButton buttonImage02 = findViewById(R.id.modImage2);
        TextView buttonText02 = findViewById(R.id.modTitle2);
        buttonText02.setText(getString(R.string.authorLabel) + " # 2");
        buttonImage02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailIntent = new Intent(MainActivity.this, SplashAdActivity.class);
                detailIntent.putExtra("Fxcxbklip7fv", "2");
                showInterstitialOrNavigate();
            }
        });
        Button button02 = findViewById(R.id.modButton2);
        button02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailIntent = new Intent(MainActivity.this, SplashAdActivity.class);
                detailIntent.putExtra("Fxcxbklip7fv", "2");
                showInterstitialOrNavigate();
            }
        });

        ImageButton buttonImage03 = findViewById(R.id.modImage3);
        TextView buttonText03 = findViewById(R.id.modTitle3);
        buttonText03.setText(getString(R.string.authorLabel) + " # 3");
        buttonImage03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailIntent = new Intent(MainActivity.this, SplashAdActivity.class);
                detailIntent.putExtra("Fxcxbklip7fv", "3");
                showInterstitialOrNavigate();
            }
        });
        Button button03 = findViewById(R.id.modButton3);
        button03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailIntent = new Intent(MainActivity.this, SplashAdActivity.class);
                detailIntent.putExtra("Fxcxbklip7fv", "3");
                showInterstitialOrNavigate();
            }
        });

        ImageButton buttonImage04 = findViewById(R.id.modImage4);
        TextView buttonText04 = findViewById(R.id.modTitle4);
        buttonText04.setText(getString(R.string.authorLabel) + " # 4");
        buttonImage04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailIntent = new Intent(MainActivity.this, SplashAdActivity.class);
                detailIntent.putExtra("Fxcxbklip7fv", "4");
                showInterstitialOrNavigate();
            }
        });
        Button button04 = findViewById(R.id.modButton4);
        button04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailIntent = new Intent(MainActivity.this, SplashAdActivity.class);
                detailIntent.putExtra("Fxcxbklip7fv", "4");
                showInterstitialOrNavigate();
            }
        });

        ImageButton buttonImage05 = findViewById(R.id.modImage5);
        TextView buttonText05 = findViewById(R.id.modTitle5);
        buttonText05.setText(getString(R.string.authorLabel) + " # 5");
        buttonImage05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailIntent = new Intent(MainActivity.this, SplashAdActivity.class);
                detailIntent.putExtra("Fxcxbklip7fv", "5");
                showInterstitialOrNavigate();
            }
        });
        Button button05 = findViewById(R.id.modButton5);
        button05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailIntent = new Intent(MainActivity.this, SplashAdActivity.class);
                detailIntent.putExtra("Fxcxbklip7fv", "5");
                showInterstitialOrNavigate();
            }
        });

        ImageButton buttonImage06 = findViewById(R.id.modImage6);
        TextView buttonText06 = findViewById(R.id.modTitle6);
        buttonText06.setText(getString(R.string.authorLabel) + " # 6");
        buttonImage06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailIntent = new Intent(MainActivity.this, SplashAdActivity.class);
                detailIntent.putExtra("Fxcxbklip7fv", "6");
                showInterstitialOrNavigate();
            }
        });
        Button button06 = findViewById(R.id.modButton6);
        button06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailIntent = new Intent(MainActivity.this, SplashAdActivity.class);
                detailIntent.putExtra("Fxcxbklip7fv", "6");
                showInterstitialOrNavigate();
            }
        });
    }

    /**
     * The banner is hidden before leaving and stays hidden until a later loadBannerAd succeeds,
     * which happens after the next interstitial load on resume.
     */
    private void showInterstitialOrNavigate(){
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            // Navigation is deferred to the full-screen callbacks attached in onAdLoaded, which
            // call openDetailActivity when the ad is dismissed or fails to show.
            interstitialAd.show(MainActivity.this);
        } else {
            // With no ad loaded, whether still pending or failed, navigation is immediate.
            openDetailActivity();
        }
    }

    private void openDetailActivity(){
        startActivity(detailIntent);
    }

    /*
    Whenever no interstitial is ready, the loading layout is shown while a new one is requested.
     */
    @Override
    public void onResume() {
        // This also runs when returning from the detail activity; because
        // onAdShowedFullScreenContent cleared the field, a new interstitial is requested at that
        // point.
        super.onResume();
        if (interstitialAd == null) {
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            loadInterstitialAd();
        }
    }

    /**
     * Both load outcomes reveal the content and request a banner, so the loading layout never
     * outlasts the callback. For example, with no network, onAdFailedToLoad still shows the
     * content and then tries a banner.
     */
    private void loadInterstitialAd(){
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            // The "npa" value "1" in the AdMob adapter extras asks for non-personalized ads; this
            // is the path taken when no consent choice has been stored.
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        InterstitialAd.load(this,getString(R.string.interstitialAdUnitId), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        interstitialAd = null;
                        loadBannerAd();
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        interstitialAd = ad;
                        // The callback is attached right after the field is set, before
                        // showInterstitialOrNavigate can show the ad, so every show reaches these
                        // handlers.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Navigation waits until the user closes the ad, and uses
                                // whichever detailIntent the triggering tap stored.
                                openDetailActivity();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // An interstitial is shown once, so the field is cleared as soon
                                // as it appears; the next onResume sees null and loads a
                                // replacement.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // If the ad cannot be shown, the user is still taken to the chosen
                                // slot, and the next onResume requests a fresh interstitial.
                                interstitialAd = null;
                                openDetailActivity();
                            }
                        });
                        loadBannerAd();
                    }
                });
    }


    /**
     * Builds the same personalized or non-personalized request as loadInterstitialAd, then sets
     * the banner's visibility from the load result, so a failed banner takes no space.
     */
    private void loadBannerAd(){
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = builder.build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = builder.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                bannerAdView.setVisibility(View.GONE);
            }
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.mainMenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // In each branch, an exception from starting the viewer or building the form is caught and
        // leaves the screen unchanged.
        if (itemId == R.id.menuPrivacyPolicy) {
            Uri uri = Uri.parse(getString(R.string.privacyPolicyUrl));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (itemId == R.id.menuConsentForm) {
            try {
                showConsentForm();
            } catch (Exception e) {
            }
        } else if (itemId == R.id.menuOpenLink) {
            Uri uri = Uri.parse(getString(R.string.openLinkUrl));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (Exception e) {
            }
        }
        // Returns true for every item, including ids not matched above, which marks the selection
        // as handled.
        return true;
    }

    /**
     * Builds a new form each time it is called and offers both personalized and non-personalized
     * choices. The form is loaded asynchronously and shown only from onConsentFormLoaded; closing
     * it with either choice updates both the stored preference and the in-memory flag.
     */
    private void showConsentForm() {
        URL privacyUrl;
        try {
            privacyUrl = new URL(getString(R.string.privacyPolicyUrl));
        } catch (MalformedURLException e) {
            // A malformed privacy URL becomes null, and the builder is still called with it.
            privacyUrl = null;
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
            .withPersonalizedAdsOption()
            .withNonPersonalizedAdsOption()
            .withListener(new ConsentFormListener() {
                @Override
                public void onConsentFormLoaded() {
                    consentForm.show();
                }
                @Override
                public void onConsentFormOpened() {
                }
                @Override
                public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                    // Any status other than the two checked here leaves both the stored value and
                    // the cached flag unchanged.
                    if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
                        // commit writes synchronously. The flag applies to this activity's next
                        // ad requests too.
                        prefs.edit().putBoolean(personalizedAdsKey, false).commit();
                        personalizedAds = false;
                    }
                    if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
                        prefs.edit().putBoolean(personalizedAdsKey, true).commit();
                        personalizedAds = true;
                    }
                }
                @Override
                public void onConsentFormError(String errorDescription) {
                }

            })
            .build();
        // Loading completes asynchronously. If onConsentFormError fires instead of
        // onConsentFormLoaded, its empty body means the form never appears.
        consentForm.load();
    }
}
