// Stand-in for the ads SDK's LoadAdError: no ad service is reached from this build.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
