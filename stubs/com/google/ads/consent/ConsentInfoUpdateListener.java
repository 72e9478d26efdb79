// Stand-in for the consent SDK's ConsentInfoUpdateListener: no consent service is reached from
// this build.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
