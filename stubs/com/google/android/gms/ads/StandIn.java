// Part of the stand-ins for the ads and consent SDKs, not of either SDK: their results come later
// on the main thread, and only with an active network. No ad or consent service is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;

public final class StandIn {
    private StandIn() {}

    public static void later(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }

    public static boolean online(Context context) {
        ConnectivityManager connectivity =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Logs what an ad request asks for ("npa" = "1": non-personalized ads). */
    public static void logRequest(String adKind, AdRequest adRequest) {
        Bundle extras = adRequest.getNetworkExtrasBundle(AdMobAdapter.class);
        Log.i("Ads", adKind + " request, npa=" + (extras == null ? null : extras.getString("npa")));
    }
}
