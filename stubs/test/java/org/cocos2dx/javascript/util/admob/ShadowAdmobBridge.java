/*
 * Under Robolectric, each AdmobBridge native method is replaced by one that only prints the call
 * and appends it to the static CALLS list, so nothing reaches the game's native code. CALLS is
 * shared by every test and is not cleared in this class.
 */
package org.cocos2dx.javascript.util.admob;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native code (see README), which is not part of this project. Under
 * Robolectric it receives AdmobBridge's native calls, prints each one and keeps it in CALLS as
 * "name[arguments]".
 */
@Implements(AdmobBridge.class)
public class ShadowAdmobBridge {

    public static final List<String> CALLS = new ArrayList<>();

    private static void receive(String name, Object... arguments) {
        String call = name + Arrays.toString(arguments);
        System.out.println("native " + call);
        CALLS.add(call);
    }

    @Implementation
    protected static void nativeInitCompleted() {
        receive("nativeInitCompleted");
    }

    @Implementation
    protected static void nativeBannerOnLoaded(String adUnit) {
        receive("nativeBannerOnLoaded", adUnit);
    }

    @Implementation
    protected static void nativeBannerOnLoadFailed(String adUnit, int errorCode) {
        receive("nativeBannerOnLoadFailed", adUnit, errorCode);
    }

    @Implementation
    protected static void nativeInterstitialOnLoaded(String adUnit) {
        receive("nativeInterstitialOnLoaded", adUnit);
    }

    @Implementation
    protected static void nativeInterstitialOnLoadFailed(String adUnit, int errorCode) {
        receive("nativeInterstitialOnLoadFailed", adUnit, errorCode);
    }

    @Implementation
    protected static void nativeInterstitialOnOpened(String adUnit) {
        receive("nativeInterstitialOnOpened", adUnit);
    }

    @Implementation
    protected static void nativeInterstitialOnClicked(String adUnit) {
        receive("nativeInterstitialOnClicked", adUnit);
    }

    @Implementation
    protected static void nativeInterstitialOnClosed(String adUnit) {
        receive("nativeInterstitialOnClosed", adUnit);
    }

    @Implementation
    protected static void nativeRewardedAdOnLoaded(String adUnit) {
        receive("nativeRewardedAdOnLoaded", adUnit);
    }

    @Implementation
    protected static void nativeRewardedAdOnLoadFailed(String adUnit, int errorCode) {
        receive("nativeRewardedAdOnLoadFailed", adUnit, errorCode);
    }

    @Implementation
    protected static void nativeRewardedAdOnOpened(String adUnit) {
        receive("nativeRewardedAdOnOpened", adUnit);
    }

    @Implementation
    protected static void nativeRewardedAdOnClosed(String adUnit, boolean rewarded) {
        receive("nativeRewardedAdOnClosed", adUnit, rewarded);
    }

    @Implementation
    protected static void nativeImpression(String network, String adUnit, String sourceId, String format) {
        receive("nativeImpression", network, adUnit, sourceId, format);
    }

    @Implementation
    protected static void nativeAdClick(String network, String adUnit, String sourceId, String format) {
        receive("nativeAdClick", network, adUnit, sourceId, format);
    }

    @Implementation
    protected static void nativePaidEvent(String network, String adUnit, String sourceId, String format,
            long valueMicros, String currencyCode, int precisionType, int reserved) {
        receive("nativePaidEvent", network, adUnit, sourceId, format, valueMicros, currencyCode, precisionType,
                reserved);
    }
}
