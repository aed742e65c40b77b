package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the Google Mobile Ads SDK, which no registry here serves (see README). */
public final class InterstitialAd {
    private final Context mContext;
    private final AdState mState = new AdState(20000);
    private AdListener mAdListener = new AdListener() {};

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mState.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mState.paidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return mState.responseInfo;
    }

    public void loadAd(AdRequest request) {
        mState.load(() -> mAdListener.onAdLoaded(), errorCode -> mAdListener.onAdFailedToLoad(errorCode));
    }

    public void show() {
        // Shows the ad in a Dialog on the given context; the SDK instead starts its own
        // full-screen activity.
        if (mState.show(mContext, v -> {
            mAdListener.onAdClicked();
            mAdListener.onAdLeftApplication();
        }, dialog -> mAdListener.onAdClosed()) != null) {
            mAdListener.onAdOpened();
            mAdListener.onAdImpression();
            mState.paid();
        }
    }
}
