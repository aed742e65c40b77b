package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.function.IntConsumer;

/**
 * Stand-in for the Google Mobile Ads SDK (see README): what each ad object of the stand-in keeps,
 * and the ad server that it asks, decided here. Every answer comes later on the main looper.
 */
public final class AdState {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public String adUnitId;
    public boolean loading;
    public boolean loaded;
    public ResponseInfo responseInfo;
    public OnPaidEventListener paidListener;

    /** What the stand-in estimates that one impression of this format earns. */
    private final long mValueMicros;

    public AdState(long valueMicros) {
        mValueMicros = valueMicros;
    }

    /** An ad unit ID of the form ca-app-pub-DIGITS/DIGITS loads; any other is an invalid request. */
    public void load(final Runnable onLoaded, final IntConsumer onFailed) {
        loading = true;
        loaded = false;
        MAIN.post(() -> {
            loading = false;
            // Decided without any network request, unlike the SDK; String.valueOf turns a null ID
            // into "null", which fails as invalid.
            if (String.valueOf(adUnitId).matches("ca-app-pub-\\d+/\\d+")) {
                loaded = true;
                responseInfo = new ResponseInfo();
                onLoaded.run();
            } else {
                onFailed.accept(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public void paid() {
        if (paidListener != null) {
            // Precision type 1: estimated.
            paidListener.onPaidEvent(new AdValue(mValueMicros, "USD", 1));
        }
    }

    /** Shows a loaded full-screen ad, which can be shown once. Returns null when none is loaded. */
    public Dialog show(Context context, View.OnClickListener onClick, DialogInterface.OnDismissListener onClose) {
        if (!loaded) {
            return null;
        }
        loaded = false;
        View ad = new View(context);
        ad.setBackgroundColor(Color.DKGRAY);
        ad.setOnClickListener(onClick);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(onClose);
        dialog.show();
        return dialog;
    }
}
