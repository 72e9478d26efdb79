/*
 * Decides whether ads may be personalized before the main screen opens. onCreate asks the consent
 * SDK for the user's status. When the request location is in the EEA or unknown, that status
 * either picks an ad mode or opens the consent form; anywhere else, ads are personalized. The
 * chosen mode goes to initializeAdsAndStart, which initializes the Mobile Ads SDK and stores the
 * flag in shared preferences under the same name and key that LoadingActivity reads. It then opens
 * MainActivity.
 */
package com.evvito.rare_dragons_mod;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentActivity extends AppCompatActivity
{
    /**
     * Kept in a field so the listener's onConsentFormLoaded can show the form once its
     * asynchronous load finishes.
     */
    private ConsentForm consentForm;
    /**
     * Key of the boolean personalized-ads flag; LoadingActivity declares the same value and reads
     * it back.
     */
    private static final String personalizedAdsKey = "Lwiiktxznrd0o";
    //Persetujuan.
    public static final String prefsName = "bbq6wb8zlltb";

    //Periksa status persetujuan.
    private void requestConsentInfo()
    {
        // The update is asynchronous: the result arrives in one of the listener callbacks below,
        // not as a return value.
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {getString(R.string.publisherId)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener()
        {
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription)
            {
                // If the status cannot be fetched, the flow still continues, with non-personalized
                // ads.
                initializeAdsAndStart(false);
            }

            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus)
            {
                // Consent only has to be asked for in the EEA or when the region is unknown;
                // everywhere else goes straight to personalized ads.
                if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown())
                {
                    switch (consentStatus)
                    {
                        case NON_PERSONALIZED:
                            initializeAdsAndStart(false);
                            break;
                        case PERSONALIZED:
                            initializeAdsAndStart(true);
                            break;
                        case UNKNOWN:
                            // UNKNOWN means the user has not chosen yet, so the form's close
                            // callback continues the flow instead.
                            showConsentForm();
                            break;
                    }
                }
                else {initializeAdsAndStart(true);}
            }
        });
    }

    /**
     * The flag is written only after SDK initialization completes, and commit() writes it
     * synchronously, so it is stored before MainActivity starts. finish() removes this screen so
     * Back does not return to it.
     */
    private void initializeAdsAndStart(final boolean personalizedAds)
    {
        MobileAds.initialize(this, new OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus)
            {
                ConsentActivity.this.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .edit().putBoolean(personalizedAdsKey, personalizedAds).commit();
                Intent i = new Intent(ConsentActivity.this, MainActivity.class);
                startActivity(i);
                ConsentActivity.this.finish();
            }
        });
    }

    //Dibuat saat mulai.
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent);
        requestConsentInfo();
    }

    //Formulir persetujuan.
    private void showConsentForm()
    {
        URL privacyUrl = null;
        try {privacyUrl = new URL(getString(R.string.privacyPolicyUrl));}
        catch (MalformedURLException e) {}
        // The form offers only the personalized and non-personalized choices; no ad-free option is
        // added.
        consentForm = new ConsentForm.Builder(this, privacyUrl)
            .withPersonalizedAdsOption()
            .withListener(new ConsentFormListener()
            {
                @Override
                public void onConsentFormLoaded() {consentForm.show();}
                @Override
                public void onConsentFormOpened() {}
                @Override
                public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree)
                {
                    // Only these two statuses start the next screen; closing with any other status
                    // starts nothing.
                    if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {initializeAdsAndStart(true);}
                    if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {initializeAdsAndStart(false);}
                }
                @Override
                public void onConsentFormError(String errorDescription) {initializeAdsAndStart(false);}
            })
            .withNonPersonalizedAdsOption()
            .build();
        consentForm.load();
    }
}
