package com.google.android.gms.ads;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

/** Stand-in for the Google Mobile Ads SDK, which no registry here serves (see README). */
public final class MobileAds {
    private static RequestConfiguration sRequestConfiguration = null;

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        // Never read here, so test device IDs change nothing; the SDK serves those devices test
        // ads.
        sRequestConfiguration = configuration;
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        final long start = SystemClock.uptimeMillis();
        AdState.MAIN.post(() -> listener.onInitializationComplete(new InitializationStatus(
                Collections.singletonMap(MobileAds.class.getName(), new AdapterStatus(
                        "Google Mobile Ads SDK stand-in", (int) (SystemClock.uptimeMillis() - start))))));
    }
}
