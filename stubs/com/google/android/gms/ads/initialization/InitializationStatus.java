// Stand-in for the ads SDK's InitializationStatus: no ad service is reached from this build.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
