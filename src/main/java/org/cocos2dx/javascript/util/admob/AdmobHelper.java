/*
 * Manages banner, interstitial and rewarded ads through the Google Mobile Ads SDK for a Cocos2d-x
 * game. Ads are kept per ad unit string, and load, open, close, click, impression and paid events
 * are forwarded to native code through AdmobBridge. init must run before the other methods, since
 * it captures the activity and creates the maps they read. A failed load stores null for its unit
 * and posts a new init on a Handler: after 30 seconds for banners and 60 for the other formats.
 * Show calls act only when the stored ad reports loaded or available.
 */
package org.cocos2dx.javascript.util.admob;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobHelper {

    private static final String TAG = "AdmobHelper";

    /**
     * Single-entry list handed to setTestDeviceIds in init; being static, it is shared by every
     * instance.
     */
    private static List<String> TestDeviceIds = Collections.singletonList("9189BC4C43C4D2BC9FD499CD851B8C5C");

    /**
     * Set only by init and null until then, which is what the init methods check before creating
     * ads.
     */
    private Activity mActivity = null;

    /**
     * Ad unit to banner view. A null value marks a unit whose last load failed, and the
     * already-init guard in initBanner treats it like a missing key.
     */
    private HashMap<String, AdView> mBannerAds = null;

    private HashMap<String, InterstitialAd> mInterstitialAds = null;

    /**
     * Set true on interstitial load and false on a failed load or a close; a unit with no entry
     * reads as unavailable.
     */
    private HashMap<String, Boolean> mIsInterstitialAdsAvailable = null;

    /**
     * One flag for all rewarded units: cleared when showRewardedAd starts a show, set by
     * onUserEarnedReward, and passed along with the close report.
     */
    private boolean mCurrentRewardedAdRewarded = false;

    private HashMap<String, RewardedAd> mRewardedAds = null;

    /**
     * Calling this again replaces the maps, so ads created earlier are no longer found by unit.
     */
    public void init() {
        mActivity = (Activity) Cocos2dxActivity.getContext();
        mBannerAds = new HashMap<>();
        mInterstitialAds = new HashMap<>();
        mIsInterstitialAdsAvailable = new HashMap<>();
        mRewardedAds = new HashMap<>();

        Log.w(TAG, "Init");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(TestDeviceIds).build();
        // Set before initialize, so the configuration applies from the first ad request on.
        MobileAds.setRequestConfiguration(configuration);

        MobileAds.initialize(mActivity, new OnInitializationCompleteListener() {
            // 在 Google Mobile Ads SDK 初始化完成时调用。
            @Override
            public void onInitializationComplete(final InitializationStatus initializationStatus) {
                // Native code is told first; the loop after it only logs one line per adapter
                // whose status is non-null.
                AdmobBridge.nativeInitCompleted();

                // 获取适配器状态图。
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    if (status != null) {
                        Log.d(TAG, String.format(
                                "Adapter name: %s, Description: %s, Latency: %d",
                                adapterClass, status.getDescription(), status.getLatency()));
                    }
                }
            }
        });
    }

    /**
     * Width for an anchored adaptive banner: screen pixels divided by density give dp, and the SDK
     * picks a height for that width in the current orientation.
     */
    private AdSize getAdSize() {
        Activity activity = (Activity) Cocos2dxActivity.getContext();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // 以设备像素为单位确定屏幕宽度。
        float widthPixels = displayMetrics.widthPixels;

        // 根据宽度将广告尺寸转换为与密度无关的像素。
        float density = displayMetrics.density;
        // The cast truncates, e.g. 1080 px at density 2.625 is 411.43, giving 411 dp; at density
        // 3.0 it gives exactly 360.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Creates one banner per unit inside a RelativeLayout wrapper laid over the activity content
     * at bottom center, and starts its load. showBanner, hideBanner and setBannerPos act on that
     * wrapper, reaching it through adView.getParent().
     */
    public void initBanner(final String adUnit) {
        if (mBannerAds.get(adUnit) != null) {
            Log.w(TAG, "banner already init");
            return;
        }
        if (mActivity == null) {
            Log.w(TAG, "please init admob helper first");
            return;
        }
        RelativeLayout layout = new RelativeLayout(mActivity);
        // The ad view inside the wrapper cannot take focus.
        layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // A loaded banner stays hidden until showBanner makes its wrapper visible. A refresh, which
        // loads again, leaves it as it is.
        layout.setVisibility(View.INVISIBLE);

        final AdView adView = new AdView(mActivity);
        adView.setBackgroundColor(Color.TRANSPARENT);
        adView.setAdUnitId(adUnit);
        adView.setAdSize(getAdSize());
        layout.addView(adView);
        // Stored before the load starts, so isBannerLoaded and showBanner find it while it is
        // still loading.
        mBannerAds.put(adUnit, adView);
        adView.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                // Network class name and source id are read from the view when the event fires,
                // not when the banner was created.
                AdResourceInfo info = AdResourceInfo.withBanner(adView);
                // The value goes through as micros with its currency code and precision type,
                // unconverted; the last argument is 0 here as for the other formats.
                AdmobBridge.nativePaidEvent(info.adNetworkClassName, adUnit, info.adSourceId, "banner", adValue.getValueMicros(), adValue.getCurrencyCode(), adValue.getPrecisionType(), 0);
            }
        });
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "Banner loaded");
                AdmobBridge.nativeBannerOnLoaded(adUnit);
            }

            @Override
            public void onAdFailedToLoad(int code) {
                Log.d(TAG, "Banner load failed, error code = " + code);
                // The entry is reset to null so the retry gets past the already-init guard at the
                // top of initBanner. The retry runs after 30,000 ms, with a new view and wrapper, so
                // the failed ones leave the screen.
                mBannerAds.put(adUnit, null);
                adView.destroy();
                ((ViewGroup) layout.getParent()).removeView(layout);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "Try reload ad failed");
                        initBanner(adUnit);
                    }
                }, 1000 * 30);
                AdmobBridge.nativeBannerOnLoadFailed(adUnit, code);
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "Banner onAdLeftApplication");
                AdmobBridge.nativeBannerOnLoaded(adUnit);
            }

            @Override
            public void onAdImpression() {
                AdResourceInfo info = AdResourceInfo.withBanner(adView);
                AdmobBridge.nativeImpression(info.adNetworkClassName, adUnit, info.adSourceId, "banner");
            }

            @Override
            public void onAdClicked() {
                AdResourceInfo info = AdResourceInfo.withBanner(adView);
                AdmobBridge.nativeAdClick(info.adNetworkClassName, adUnit, info.adSourceId, "banner");
            }
        });
        // The listener is set just above, so it is in place before this request can report back.
        adView.loadAd(new AdRequest.Builder().build());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER | Gravity.BOTTOM);
        // These bottom-center params match what setBannerPos applies for any pos other than 2.
        mActivity.addContentView(layout, params);
    }

    /**
     * Maps 1 to SMART_BANNER, 2 to BANNER and 3 to LARGE_BANNER; any other value also gives
     * SMART_BANNER, replacing the adaptive size chosen in initBanner.
     */
    public void setBannerSize(String adUnit, int size) {
        AdView adView = mBannerAds.get(adUnit);
        if (null != adView) {
            AdSize adSize = AdSize.SMART_BANNER;
            switch (size) {
                case 1: adSize = AdSize.SMART_BANNER;
                    break;
                case 2: adSize = AdSize.BANNER;
                    break;
                case 3: adSize = AdSize.LARGE_BANNER;
                    break;
                default:
                    break;
            }
            adView.setAdSize(adSize);
        } else {
            Log.w(TAG, "Banner not exist");
        }
    }

    /**
     * pos 2 places the wrapper at top center and any other value at bottom center; only the layout
     * params change, so visibility is kept.
     */
    public void setBannerPos(String adUnit, int pos) {
        AdView adView = mBannerAds.get(adUnit);
        if (null != adView) {
            RelativeLayout layout = (RelativeLayout) adView.getParent();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER | Gravity.BOTTOM);
            if (2 == pos) {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER | Gravity.TOP);
            }
            layout.setLayoutParams(params);
        } else {
            Log.w(TAG, "Banner not exist");
        }
    }

    /**
     * True when a view is stored and no request is in flight. After a failed load the map holds
     * null, so the unit reads false until the retry's view finishes loading.
     */
    public boolean isBannerLoaded(String adUnit) {
        AdView adView = mBannerAds.get(adUnit);
        if (null != adView) {
            return !adView.isLoading();
        }
        return false;
    }

    /**
     * Makes the wrapper visible only when the banner exists and is not loading; otherwise it only
     * logs.
     */
    public void showBanner(String adUnit) {
        AdView adView = mBannerAds.get(adUnit);
        if (null != adView && isBannerLoaded(adUnit)) {
            RelativeLayout layout = (RelativeLayout) adView.getParent();
            layout.setVisibility(View.VISIBLE);
        } else {
            Log.w(TAG, "Banner not exist or still not loaded");
        }
    }

    /**
     * Hides the wrapper without destroying the view, so showBanner can reveal the same banner
     * again.
     */
    public void hideBanner(String adUnit) {
        AdView adView = mBannerAds.get(adUnit);
        if (null != adView) {
            RelativeLayout layout = (RelativeLayout) adView.getParent();
            layout.setVisibility(View.INVISIBLE);
        } else {
            Log.w(TAG, "Banner not exist");
        }
    }

    /**
     * One InterstitialAd per unit is created and kept for reuse: after each close it loads again
     * on the same object, and only a failed load drops it and schedules a new init 60,000 ms
     * later.
     */
    public void initInterstitial(final String adUnit) {
        if (mInterstitialAds.get(adUnit) != null) {
            Log.w(TAG, "interstitial already init");
            return;
        }
        if (mActivity == null) {
            Log.w(TAG, "please init admob helper first");
            return;
        }
        final InterstitialAd interstitialAd = new InterstitialAd(mActivity);
        interstitialAd.setAdUnitId(adUnit);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAds.put(adUnit, interstitialAd);
        interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                AdResourceInfo info = AdResourceInfo.withInterstitial(interstitialAd);
                AdmobBridge.nativePaidEvent(info.adNetworkClassName, adUnit, info.adSourceId, "interstitial", adValue.getValueMicros(), adValue.getCurrencyCode(), adValue.getPrecisionType(), 0);
            }
        });
        interstitialAd.setAdListener(new AdListener() {

            //插页广告已加载
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "InterstitialAd loaded");
                // This flag, not the ad object, is what showInterstitial checks before calling
                // show.
                mIsInterstitialAdsAvailable.put(adUnit, true);
                AdmobBridge.nativeInterstitialOnLoaded(adUnit);
            }

            // 插页广告加载失败时
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "InterstitialAd load failed error code = " + errorCode);
                mIsInterstitialAdsAvailable.put(adUnit, false);
                // Clearing the entry lets the delayed initInterstitial get past its already-init
                // guard; availability is already false, so showInterstitial does nothing in the
                // meantime.
                mInterstitialAds.put(adUnit, null);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initInterstitial(adUnit);
                    }
                }, 1000 * 60);
                AdmobBridge.nativeInterstitialOnLoadFailed(adUnit, errorCode);
            }

            // 当插页广告打开时
            @Override
            public void onAdOpened() {
                Log.d(TAG, "InterstitialAd opened");
                AdmobBridge.nativeInterstitialOnOpened(adUnit);
            }

            // 当执行广告的操作导致用户离开应用程序时
            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "InterstitialAd left application");
                // Leaving the app is reported to native code as a click, separately from the
                // onAdClicked report below.
                AdmobBridge.nativeInterstitialOnClicked(adUnit);
            }

            // 当用户即将返回应用程序前置状态时调用。
            @Override
            public void onAdClosed() {
                Log.d(TAG, "InterstitialAd closed");
                // Marked unavailable before the same object reloads, so a second show cannot run
                // until onAdLoaded sets the flag true again.
                mIsInterstitialAdsAvailable.put(adUnit, false);
                AdmobBridge.nativeInterstitialOnClosed(adUnit);
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdImpression() {
                AdResourceInfo info = AdResourceInfo.withInterstitial(interstitialAd);
                AdmobBridge.nativeImpression(info.adNetworkClassName, adUnit, info.adSourceId, "interstitial");
            }

            @Override
            public void onAdClicked() {
                AdResourceInfo info = AdResourceInfo.withInterstitial(interstitialAd);
                AdmobBridge.nativeAdClick(info.adNetworkClassName, adUnit, info.adSourceId, "interstitial");
            }
        });
    }

    /**
     * Shows only when the flag is true and an ad object is stored; otherwise nothing happens and
     * nothing is logged.
     */
    public void showInterstitial(String adUnit) {
        if (isInterstitialAvailable(adUnit)) {
            InterstitialAd ad = mInterstitialAds.get(adUnit);
            if (null != ad) {
                ad.show();
            }
        }
    }

    /**
     * Unboxes the stored flag; a unit that has never loaded has no entry and reads false.
     */
    public boolean isInterstitialAvailable(String adUnit) {
        Boolean isAvailable = mIsInterstitialAdsAvailable.get(adUnit);
        if (null != isAvailable) {
            return isAvailable;
        }
        return false;
    }

    /**
     * Creates a RewardedAd for the unit, starts its load and stores it. It is also called after
     * each close, after a failed show, from the delayed retry, and from isRewardedAdAvailable when
     * no ad is stored.
     */
    public void initRewardedAd(final String adUnit) {
        if (mInterstitialAds.get(adUnit) != null) {
            Log.w(TAG, "rewarded ad already init");
            return;
        }
        if (mActivity == null) {
            Log.w(TAG, "please init admob helper first");
            return;
        }
        // Loading begins inside createAndLoadRewardedAd, before the paid-event listener is
        // attached and before the map entry is set.
        final RewardedAd rewardedAd = createAndLoadRewardedAd(adUnit, mActivity);
        rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                AdResourceInfo info = AdResourceInfo.withRewarded(rewardedAd);
                AdmobBridge.nativePaidEvent(info.adNetworkClassName, adUnit, info.adSourceId, "rewarded", adValue.getValueMicros(), adValue.getCurrencyCode(), adValue.getPrecisionType(), 0);
            }
        });
        mRewardedAds.put(adUnit, rewardedAd);
    }

    /**
     * Builds a RewardedAd, starts its load with callbacks that notify native code, and returns it.
     * On failure the unit's map entry is cleared and initRewardedAd is posted to run 60,000 ms
     * later.
     */
    public RewardedAd createAndLoadRewardedAd(final String adUnit, Context context) {
        RewardedAd rewardedAd = new RewardedAd(context, adUnit);
        RewardedAdLoadCallback adLoadCallback= new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // 广告已加载成功。
                Log.d(TAG, "onRewardedAdLoaded.");
                AdmobBridge.nativeRewardedAdOnLoaded(adUnit);
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // 广告请求失败。
                Log.d(TAG, "onRewardedAdFailedToLoad.");
                // With the entry null, a call to isRewardedAdAvailable starts its own
                // initRewardedAd right away, apart from this delayed one.
                mRewardedAds.put(adUnit, null);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initRewardedAd(adUnit);
                    }
                }, 1000 * 60);
                AdmobBridge.nativeRewardedAdOnLoadFailed(adUnit, errorCode);
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return rewardedAd;
    }

    /**
     * Shows only a loaded ad. The reward flag is reset first, so the close report covers this show
     * alone; both the close and the failed-show callbacks create a fresh ad for the unit and then
     * report the flag.
     */
    public void showRewardedAd(String adUnit) {
        if (isRewardedAdAvailable(adUnit)) {
            RewardedAd ad = mRewardedAds.get(adUnit);
            if (null != ad) {
                mCurrentRewardedAdRewarded = false;
                ad.show(mActivity, new RewardedAdCallback() {
                    @Override
                    public void onRewardedAdOpened() {
                        // 当广告已显示在屏幕上时触发。
                        Log.d(TAG, "onRewardedAdOpened.");
                        AdmobBridge.nativeRewardedAdOnOpened(adUnit);
                        // The impression for rewarded ads is reported when the ad opens.
                        AdResourceInfo info = AdResourceInfo.withRewarded(ad);
                        AdmobBridge.nativeImpression(info.adNetworkClassName, adUnit, info.adSourceId, "rewarded");
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        // 在激励型视频广告关闭后触发。
                        Log.d(TAG, "onRewardedAdClosed.");
                        // A new ad is created and stored for the unit before native code hears of
                        // the close, so each show here is followed by a fresh ad object.
                        initRewardedAd(adUnit);
                        AdmobBridge.nativeRewardedAdOnClosed(adUnit, mCurrentRewardedAdRewarded);
                    }

                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        // 用户应获得激励。
                        Log.d(TAG, "onUserEarnedReward.");
                        // Only sets the flag; native code learns of the reward through the close
                        // report.
                        mCurrentRewardedAdRewarded = true;
                    }

                    // Reported and reloaded as an unrewarded close.
                    @Override
                    public void onRewardedAdFailedToShow(int errorCode) {
                        // 激励型视频广告无法显示。
                        Log.d(TAG, "onRewardedAdFailedToShow.");
                        initRewardedAd(adUnit);
                        AdmobBridge.nativeRewardedAdOnClosed(adUnit, mCurrentRewardedAdRewarded);
                    }
                });
            }
        }
    }

    /**
     * Returns whether the stored ad has loaded. With no stored ad it calls initRewardedAd as a
     * side effect and returns false, so the first call for a new unit returns false and starts
     * that unit loading.
     */
    public boolean isRewardedAdAvailable(String adUnit) {
        RewardedAd ad = mRewardedAds.get(adUnit);
        if (null != ad) {
            return ad.isLoaded();
        }
        initRewardedAd(adUnit);
        return false;
    }
}
