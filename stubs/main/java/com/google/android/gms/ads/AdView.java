package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Stand-in for the Google Mobile Ads SDK, which no registry here serves (see README). */
public class AdView extends FrameLayout {
    private final AdState mState = new AdState(1000);
    private AdListener mAdListener = new AdListener() {};

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            mAdListener.onAdClicked();
            mAdListener.onAdLeftApplication();
        });
    }

    public void setAdUnitId(String adUnitId) {
        mState.adUnitId = adUnitId;
    }

    /**
     * Only sizes the view through its layout params and may be called again; the SDK's AdView
     * throws IllegalStateException when its ad size is set twice.
     */
    public void setAdSize(AdSize adSize) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(0, 0);
        }
        params.width = adSize.getWidthInPixels(getContext());
        params.height = adSize.getHeightInPixels(getContext());
        setLayoutParams(params);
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

    /** A destroyed view reports nothing more. */
    public void destroy() {
        mAdListener = new AdListener() {};
        mState.paidListener = null;
    }

    public boolean isLoading() {
        return mState.loading;
    }

    public void loadAd(AdRequest request) {
        mState.load(() -> {
            mAdListener.onAdLoaded();
            mAdListener.onAdImpression();
            mState.paid();
        }, errorCode -> mAdListener.onAdFailedToLoad(errorCode));
    }
}
