package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK, which no registry here serves (see README). */
public final class AdapterResponseInfo {
    /** The AdMob Network's ad source ID. */
    public String getAdSourceId() {
        // Fixed here, whatever served the ad.
        return "5450213213286189855";
    }
}
