// Stand-in for the ads SDK's OnInitializationCompleteListener: no ad service is reached from this
// build.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
