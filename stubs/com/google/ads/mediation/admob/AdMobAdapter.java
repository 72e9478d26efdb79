// Stand-in for the ads SDK's AdMob adapter, which names the network of an ad request's extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
