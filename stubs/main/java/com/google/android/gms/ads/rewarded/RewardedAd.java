package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdState;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

/** Stand-in for the Google Mobile Ads SDK, which no registry here serves (see README). */
public final class RewardedAd {
    /** How long the ad plays before it earns its reward. */
    public static final long LENGTH_MS = 5000;

    private final AdState mState = new AdState(30000);

    public RewardedAd(Context context, String adUnitId) {
        mState.adUnitId = adUnitId;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mState.paidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return mState.responseInfo;
    }

    public boolean isLoaded() {
        return mState.loaded;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        mState.load(() -> callback.onRewardedAdLoaded(), errorCode -> callback.onRewardedAdFailedToLoad(errorCode));
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        if (activity.isFinishing()) {
            // Error code 3: the app is not in the foreground.
            callback.onRewardedAdFailedToShow(3);
            return;
        }
        final Dialog dialog = mState.show(activity, null, d -> callback.onRewardedAdClosed());
        if (dialog != null) {
            callback.onRewardedAdOpened();
            mState.paid();
            // The reward comes from a timer that needs the dialog still showing after LENGTH_MS;
            // the SDK grants it once its own playback completes.
            AdState.MAIN.postDelayed(() -> {
                if (dialog.isShowing()) {
                    callback.onUserEarnedReward(new RewardItem());
                }
            }, LENGTH_MS);
        }
    }
}
