// Stand-in for the consent SDK's ConsentInformation: no consent service is reached from this
// build. The status is the one last chosen on the consent form, kept on the device.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.StandIn;

public class ConsentInformation {
    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        StandIn.later(() -> {
            if (StandIn.online(context)) {
                listener.onConsentInfoUpdated(ConsentStatus.valueOf(
                    store().getString("status", ConsentStatus.UNKNOWN.name())));
            } else {
                listener.onFailedToUpdateConsentInfo("No network");
            }
        });
    }

    /** No server tells the location, so it is unknown. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    void setConsentStatus(ConsentStatus consentStatus) {
        store().edit().putString("status", consentStatus.name()).commit();
    }

    private SharedPreferences store() {
        return context.getSharedPreferences("consentStandIn", Context.MODE_PRIVATE);
    }
}
