/*
 * Plays through one game session under Robolectric and prints each game step, followed by the
 * native calls that ShadowAdmobBridge prints for it. ShadowLog sends Android log output to the
 * console as well. Each step runs its action and then idles the main looper, so the callbacks that
 * the action causes are printed under that step.
 */
package org.cocos2dx.javascript.util.admob;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the host's part, as a game would: `mvn -B -q test -Dtest=AdmobExample`. The ad unit IDs
 * come from -Dbanner, -Dinterstitial and -Drewarded, each Google's sample unit by default.
 */
@RunWith(RobolectricTestRunner.class)
public class AdmobExample {

    /** Prints what the game does, does it, then lets the main looper deliver the callbacks. */
    private static void step(String what, Runnable action) {
        System.out.println("game: " + what);
        action.run();
        // idle() runs only the tasks that are already due and never advances the clock, so delayed
        // tasks such as the rewarded timer or load retries do not run here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void closeAd() {
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void run() {
        String banner = System.getProperty("banner", "ca-app-pub-3940256099942544/6300978111");
        String interstitial = System.getProperty("interstitial", "ca-app-pub-3940256099942544/1033173712");
        String rewarded = System.getProperty("rewarded", "ca-app-pub-3940256099942544/5224354917");
        ShadowLog.stream = System.out;
        // setup() creates the activity, whose onCreate makes it the context that AdmobBridge posts
        // to.
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();

        step("init", () -> AdmobBridge.init());
        step("load banner " + banner, () -> AdmobBridge.initBanner(banner));
        step("show banner at the top", () -> {
            AdmobBridge.showBanner(banner);
            // Position 2 puts the banner at the top centre, as the tests check.
            AdmobBridge.setBannerPos(banner, 2);
        });
        step("load interstitial " + interstitial, () -> AdmobBridge.initInterstitial(interstitial));
        step("show interstitial", () -> AdmobBridge.showInterstitial(interstitial));
        step("player closes the interstitial", () -> closeAd());
        step("load rewarded ad " + rewarded, () -> AdmobBridge.initRewardedAd(rewarded));
        step("show rewarded ad", () -> AdmobBridge.showRewardedAd(rewarded));
        // One minute is well past LENGTH_MS, so the reward timer fires while the dialog is open
        // and the close in the next step is rewarded.
        step("player watches the rewarded ad to its end", () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)));
        step("player closes the rewarded ad", () -> closeAd());
    }
}
