package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK, which no registry here serves (see README). */
public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdOpened() {}
    public void onAdLeftApplication() {}
    public void onAdClosed() {}
    public void onAdImpression() {}
    public void onAdClicked() {}
}
