/*
 * Copies the serving adapter's class name and the loaded adapter's ad source ID out of an ad's
 * ResponseInfo. Each static factory takes the ResponseInfo from one ad format's object and passes
 * it to the private constructor, so banner, interstitial and rewarded ads all yield the same two
 * fields.
 */
package org.cocos2dx.javascript.util.admob;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * The ad network and ad source that served an ad, as AdmobHelper reports them to native code.
 * Both are empty strings while the ad has no response.
 */
public class AdResourceInfo {

    public String adNetworkClassName = "";

    public String adSourceId = "";

    /**
     * Private, so instances come only from the three factories below.
     */
    private AdResourceInfo(ResponseInfo responseInfo) {
        if (responseInfo != null) {
            // In the tests this value becomes the network argument of nativeImpression,
            // nativeAdClick and nativePaidEvent, and the source ID below becomes their sourceId.
            adNetworkClassName = responseInfo.getMediationAdapterClassName();
            adSourceId = responseInfo.getLoadedAdapterResponseInfo().getAdSourceId();
        }
    }

    public static AdResourceInfo withBanner(AdView adView) {
        return new AdResourceInfo(adView.getResponseInfo());
    }

    public static AdResourceInfo withInterstitial(InterstitialAd interstitialAd) {
        return new AdResourceInfo(interstitialAd.getResponseInfo());
    }

    public static AdResourceInfo withRewarded(RewardedAd rewardedAd) {
        return new AdResourceInfo(rewardedAd.getResponseInfo());
    }
}
