package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK, which no registry here serves (see README). */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
