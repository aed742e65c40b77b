/*
 * Forwards every ad command from the game to one shared AdmobHelper and declares the native
 * callbacks through which results go back to the game. Commands that touch views or ad objects go
 * through Activity.runOnUiThread on the engine's activity, which runs them at once when already on
 * the UI thread and otherwise queues them in the order they were made. The three availability
 * checks skip that hop and read the helper's state on the caller's thread, so they only reflect
 * loads whose callbacks have already run.
 */
package org.cocos2dx.javascript.util.admob;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Where the game's native code and AdmobHelper meet. Native code calls the static methods below
 * from the engine's GL thread; those that create, load, show or move an ad run on the activity's UI
 * thread, and the availability checks answer directly. The native methods are the game's
 * callbacks, which AdmobHelper calls on the UI thread.
 */
public class AdmobBridge {

    /**
     * Created once, when the class is first used; every command and check for every ad unit shares
     * its state.
     */
    private static final AdmobHelper sHelper = new AdmobHelper();

    /**
     * Requires the engine activity to exist, since getContext() must return an Activity here or
     * the cast or the call throws; Cocos2dxActivity sets it in onCreate.
     */
    private static void runOnUiThread(Runnable action) {
        ((Activity) Cocos2dxActivity.getContext()).runOnUiThread(action);
    }

    public static void init() {
        runOnUiThread(() -> sHelper.init());
    }

    public static void initBanner(final String adUnit) {
        runOnUiThread(() -> sHelper.initBanner(adUnit));
    }

    /**
     * The tests expect size code 1 to give full width by 50, 2 to give 320 by 50, 3 to give 320 by
     * 100, and an unknown code such as 7 to give full width by 50.
     */
    public static void setBannerSize(final String adUnit, final int size) {
        runOnUiThread(() -> sHelper.setBannerSize(adUnit, size));
    }

    /**
     * The tests expect 1 to put the banner at bottom centre and 2 at top centre.
     */
    public static void setBannerPos(final String adUnit, final int pos) {
        runOnUiThread(() -> sHelper.setBannerPos(adUnit, pos));
    }

    /**
     * Answers from the helper's current state without waiting for the UI thread, so it is false
     * right after initBanner until the posted load has completed.
     */
    public static boolean isBannerLoaded(String adUnit) {
        return sHelper.isBannerLoaded(adUnit);
    }

    public static void showBanner(final String adUnit) {
        runOnUiThread(() -> sHelper.showBanner(adUnit));
    }

    public static void hideBanner(final String adUnit) {
        runOnUiThread(() -> sHelper.hideBanner(adUnit));
    }

    public static void initInterstitial(final String adUnit) {
        runOnUiThread(() -> sHelper.initInterstitial(adUnit));
    }

    public static void showInterstitial(final String adUnit) {
        runOnUiThread(() -> sHelper.showInterstitial(adUnit));
    }

    /**
     * False while a load or retry is pending; the tests expect it to turn false again once a shown
     * interstitial closes, until the reload completes.
     */
    public static boolean isInterstitialAvailable(String adUnit) {
        return sHelper.isInterstitialAvailable(adUnit);
    }

    public static void initRewardedAd(final String adUnit) {
        runOnUiThread(() -> sHelper.initRewardedAd(adUnit));
    }

    public static void showRewardedAd(final String adUnit) {
        runOnUiThread(() -> sHelper.showRewardedAd(adUnit));
    }

    /**
     * The tests expect a check on a unit that has no ad to start a load for it, even without
     * initRewardedAd.
     */
    public static boolean isRewardedAdAvailable(String adUnit) {
        return sHelper.isRewardedAdAvailable(adUnit);
    }

    /**
     * Called once the ad SDK reports that initialisation has finished.
     */
    public static native void nativeInitCompleted();

    public static native void nativeBannerOnLoaded(String adUnit);

    public static native void nativeBannerOnLoadFailed(String adUnit, int errorCode);

    public static native void nativeInterstitialOnLoaded(String adUnit);

    public static native void nativeInterstitialOnLoadFailed(String adUnit, int errorCode);

    public static native void nativeInterstitialOnOpened(String adUnit);

    public static native void nativeInterstitialOnClicked(String adUnit);

    public static native void nativeInterstitialOnClosed(String adUnit);

    public static native void nativeRewardedAdOnLoaded(String adUnit);

    public static native void nativeRewardedAdOnLoadFailed(String adUnit, int errorCode);

    public static native void nativeRewardedAdOnOpened(String adUnit);

    /**
     * rewarded is true only when the reward was earned before the ad closed; the tests expect an
     * ad that cannot be shown to report a close with false as well.
     */
    public static native void nativeRewardedAdOnClosed(String adUnit, boolean rewarded);

    /**
     * network is the serving adapter's class name and sourceId the ad source ID, both taken from
     * AdResourceInfo; format is banner, interstitial or rewarded in the tests.
     */
    public static native void nativeImpression(String network, String adUnit, String sourceId, String format);

    public static native void nativeAdClick(String network, String adUnit, String sourceId, String format);

    /**
     * valueMicros counts millionths of the currency unit, so 1000 means 0.001 USD; precisionType
     * carries AdValue's precision, and reserved is 0 in every test.
     */
    public static native void nativePaidEvent(String network, String adUnit, String sourceId, String format,
            long valueMicros, String currencyCode, int precisionType, int reserved);
}
