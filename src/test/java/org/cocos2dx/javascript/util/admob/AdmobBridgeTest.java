/*
 * Runs AdmobHelper through AdmobBridge under Robolectric and checks the native calls that
 * ShadowAdmobBridge recorded. Each test starts a fresh Cocos2dxActivity, sends commands, then
 * moves the main looper's clock with idleFor so that posted loads, callbacks and delayed retries
 * run. received() drains the shared CALLS list, so each assertion sees only the calls made since
 * the last drain. Well-formed ad unit IDs load, and "oops" fails with error code 1, which drives
 * the failure tests.
 */
package org.cocos2dx.javascript.util.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Drives AdmobHelper as the game does, through AdmobBridge, and reads what native code received. */
@RunWith(RobolectricTestRunner.class)
public class AdmobBridgeTest {

    private static final String UNIT = "ca-app-pub-3940256099942544/6300978111";
    /**
     * The network, ad unit and ad source ID that open every impression, click and paid call, each
     * followed by ", " the way Arrays.toString joins arguments, so the format and any paid values
     * can be appended.
     */
    private static final String FROM = "com.google.ads.mediation.admob.AdMobAdapter, " + UNIT + ", 5450213213286189855, ";

    private Activity mActivity;
    private List<String> mInit;

    @Before
    public void setUp() {
        // CALLS is static and outlives each test, so it is emptied before the new activity is
        // built.
        ShadowAdmobBridge.CALLS.clear();
        // setup() runs onCreate, which makes this activity the context that AdmobBridge posts its
        // commands to.
        mActivity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        AdmobBridge.init();
        // Runs the tasks already due, here the posted init completion, without moving the clock.
        idleFor(0);
        mInit = received();
    }

    /**
     * Moves the clock forward by the given number of seconds and runs every task that falls due on
     * the way, delayed retries included.
     */
    private static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static List<String> received() {
        List<String> calls = new ArrayList<>(ShadowAdmobBridge.CALLS);
        ShadowAdmobBridge.CALLS.clear();
        return calls;
    }

    private ViewGroup content() {
        return mActivity.findViewById(android.R.id.content);
    }

    /**
     * Clicks the view that fills the latest full-screen dialog, which reaches the ad's click
     * listener the way a player's tap would.
     */
    private static void tapAd() {
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
    }

    /**
     * Checks that the failure is reported at once, that nothing follows until one second before
     * the retry delay, and that the same failure repeats exactly at the delay; for 30 it idles 0,
     * then 29, then 1 more second.
     */
    private static void assertFailsAndRetriesAfter(long seconds, String failure) {
        idleFor(0);
        assertEquals(List.of(failure), received());
        idleFor(seconds - 1);
        assertEquals(List.of(), received());
        idleFor(1);
        assertEquals(List.of(failure), received());
    }

    @Test
    public void initTellsNativeCode() {
        assertEquals(List.of("nativeInitCompleted[]"), mInit);
    }

    @Test
    public void bannerLoadsHiddenThenShowsHidesMovesAndReportsClicks() {
        AdmobBridge.initBanner(UNIT);
        // The load is posted to the main looper, so nothing has loaded yet.
        assertFalse(AdmobBridge.isBannerLoaded(UNIT));
        idleFor(0);
        // Loaded, impression and paid event come from a single load; 1000 micros is the banner's
        // value, in USD with precision type 1.
        assertEquals(List.of("nativeBannerOnLoaded[" + UNIT + "]", "nativeImpression[" + FROM + "banner]",
                "nativePaidEvent[" + FROM + "banner, 1000, USD, 1, 0]"), received());
        // The AdView sits inside a wrapper that is the content view's first child; show, hide and
        // position act on that wrapper.
        AdView adView = (AdView) ((ViewGroup) content().getChildAt(0)).getChildAt(0);
        View wrapper = (View) adView.getParent();
        assertEquals(View.INVISIBLE, wrapper.getVisibility());
        AdmobBridge.showBanner(UNIT);
        // A second load after showBanner must leave the wrapper visible; its callbacks are
        // discarded by the received() call that follows.
        adView.loadAd(new AdRequest.Builder().build());
        idleFor(0);
        received();
        assertEquals(View.VISIBLE, wrapper.getVisibility());
        // The test runs on the main thread, so runOnUiThread runs hideBanner at once and no idle
        // is needed before the check.
        AdmobBridge.hideBanner(UNIT);
        assertEquals(View.INVISIBLE, wrapper.getVisibility());
        AdmobBridge.setBannerPos(UNIT, 2);
        assertEquals(Gravity.CENTER | Gravity.TOP, ((FrameLayout.LayoutParams) wrapper.getLayoutParams()).gravity);
        AdmobBridge.setBannerPos(UNIT, 1);
        assertEquals(Gravity.CENTER | Gravity.BOTTOM, ((FrameLayout.LayoutParams) wrapper.getLayoutParams()).gravity);
        adView.performClick();
        // No idle runs before this check, so both calls come straight from the click.
        assertEquals(List.of("nativeAdClick[" + FROM + "banner]", "nativeBannerOnLoaded[" + UNIT + "]"), received());
    }

    @Test
    public void bannerSizeCodesAndSecondInit() {
        AdmobBridge.initBanner(UNIT);
        // A second initBanner for the same unit must not add a second view.
        AdmobBridge.initBanner(UNIT);
        assertEquals(1, content().getChildCount());
        View adView = ((ViewGroup) content().getChildAt(0)).getChildAt(0);
        // Each row is {size code, expected width, expected height} in pixels; the 320 and 50
        // values equal the dp sizes, so the test relies on a density of 1, and 7, an unknown code,
        // gives the same size as 1.
        int[][] sizes = {{2, 320, 50}, {3, 320, 100}, {1, ViewGroup.LayoutParams.MATCH_PARENT, 50}, {2, 320, 50},
                {7, ViewGroup.LayoutParams.MATCH_PARENT, 50}};
        for (int[] size : sizes) {
            AdmobBridge.setBannerSize(UNIT, size[0]);
            assertEquals(size[1], adView.getLayoutParams().width);
            assertEquals(size[2], adView.getLayoutParams().height);
        }
    }

    @Test
    public void bannerLoadFailureRetriesAfter30s() {
        AdmobBridge.initBanner("oops");
        assertFailsAndRetriesAfter(30, "nativeBannerOnLoadFailed[oops, 1]");
        // A banner that failed to load leaves no view in the content layout.
        assertEquals(0, content().getChildCount());
    }

    @Test
    public void interstitialLoadsShowsReportsClicksClosesAndReloads() {
        AdmobBridge.initInterstitial(UNIT);
        assertFalse(AdmobBridge.isInterstitialAvailable(UNIT));
        idleFor(0);
        assertTrue(AdmobBridge.isInterstitialAvailable(UNIT));
        AdmobBridge.showInterstitial(UNIT);
        tapAd();
        // Dismissing the dialog fires onAdClosed through the dialog's dismiss listener.
        ShadowDialog.getLatestDialog().dismiss();
        // Runs one task at a time and stops as soon as the close arrives, so the reload that the
        // close starts has not finished yet and availability can still be seen as false.
        while (!ShadowAdmobBridge.CALLS.contains("nativeInterstitialOnClosed[" + UNIT + "]")) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse(AdmobBridge.isInterstitialAvailable(UNIT));
        idleFor(0);
        assertTrue(AdmobBridge.isInterstitialAvailable(UNIT));
        // Opened comes before impression and paid event, and the click before OnClicked; 20000
        // micros is the interstitial's value.
        assertEquals(List.of("nativeInterstitialOnLoaded[" + UNIT + "]", "nativeInterstitialOnOpened[" + UNIT + "]",
                "nativeImpression[" + FROM + "interstitial]", "nativePaidEvent[" + FROM + "interstitial, 20000, USD, 1, 0]",
                "nativeAdClick[" + FROM + "interstitial]", "nativeInterstitialOnClicked[" + UNIT + "]",
                "nativeInterstitialOnClosed[" + UNIT + "]", "nativeInterstitialOnLoaded[" + UNIT + "]"), received());
    }

    @Test
    public void interstitialLoadFailureStaysUnavailableAndRetriesAfter60s() {
        AdmobBridge.initInterstitial("oops");
        assertFailsAndRetriesAfter(60, "nativeInterstitialOnLoadFailed[oops, 1]");
        // While the retry is pending, the unit stays unavailable.
        assertFalse(AdmobBridge.isInterstitialAvailable("oops"));
    }

    @Test
    public void rewardedWatchedToItsEndIsRewardedAndReloadsAndAnEarlyCloseIsNot() {
        AdmobBridge.initRewardedAd(UNIT);
        assertFalse(AdmobBridge.isRewardedAdAvailable(UNIT));
        idleFor(0);
        AdmobBridge.showRewardedAd(UNIT);
        // LENGTH_MS / 1000 is 5 seconds, so the reward timer fires while the dialog is still open
        // and the close that follows reports true.
        idleFor(RewardedAd.LENGTH_MS / 1000);
        ShadowDialog.getLatestDialog().dismiss();
        idleFor(0);
        String loaded = "nativeRewardedAdOnLoaded[" + UNIT + "]";
        assertEquals(List.of(loaded, "nativeRewardedAdOnOpened[" + UNIT + "]", "nativeImpression[" + FROM + "rewarded]",
                "nativePaidEvent[" + FROM + "rewarded, 30000, USD, 1, 0]", "nativeRewardedAdOnClosed[" + UNIT + ", true]",
                loaded), received());
        assertTrue(AdmobBridge.isRewardedAdAvailable(UNIT));
        AdmobBridge.showRewardedAd(UNIT);
        // Dismissed before the timer fires, so when it fires the dialog is no longer showing and
        // no reward is earned.
        ShadowDialog.getLatestDialog().dismiss();
        idleFor(RewardedAd.LENGTH_MS / 1000);
        assertTrue(received().contains("nativeRewardedAdOnClosed[" + UNIT + ", false]"));
    }

    @Test
    public void rewardedAdThatCannotShowReportsAnUnrewardedCloseAndReloads() {
        AdmobBridge.initRewardedAd(UNIT);
        idleFor(0);
        received();
        // finish() makes isFinishing() true, so the next show fails with code 3, which the helper
        // is expected to report as an unrewarded close followed by a reload.
        mActivity.finish();
        AdmobBridge.showRewardedAd(UNIT);
        idleFor(0);
        assertEquals(List.of("nativeRewardedAdOnClosed[" + UNIT + ", false]", "nativeRewardedAdOnLoaded[" + UNIT + "]"), received());
    }

    @Test
    public void rewardedLoadFailureRetriesAfter60s() {
        AdmobBridge.initRewardedAd("oops");
        assertFailsAndRetriesAfter(60, "nativeRewardedAdOnLoadFailed[oops, 1]");
        assertFalse(AdmobBridge.isRewardedAdAvailable("oops"));
        // The availability check above started another load for "oops", whose failure arrives on
        // this idle.
        idleFor(0);
        assertEquals(List.of("nativeRewardedAdOnLoadFailed[oops, 1]"), received());
    }

    @Test
    public void rewardedAvailabilityCheckOnAUnitWithNoAdStartsALoad() {
        // No initRewardedAd is called; the check alone must start the load.
        assertFalse(AdmobBridge.isRewardedAdAvailable(UNIT));
        idleFor(0);
        assertEquals(List.of("nativeRewardedAdOnLoaded[" + UNIT + "]"), received());
    }
}
