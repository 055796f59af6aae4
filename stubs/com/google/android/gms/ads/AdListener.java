// Stand-in for the Google Mobile Ads SDK, which no registry serves: only the members the app calls.
package com.google.android.gms.ads;

/** Told what happens to an InterstitialAd; the app overrides onAdClosed. */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
