// Stand-in for the consent SDK's ConsentStatus: no consent service is reached from this build.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
