package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

/** Stand-in for the Google Mobile Ads SDK, which no registry here serves (see README). */
public final class AdSize {
    public static final int FULL_WIDTH = -1;
    /**
     * Fixed at 50 dp high here; the SDK's smart banner takes its height from the screen's height.
     */
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, 50);
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /** The given width in dp, and 15% of the screen's height held between 50 and 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int height = Math.round(metrics.heightPixels / metrics.density * 0.15f);
        return new AdSize(width, Math.max(50, Math.min(90, height)));
    }

    public int getWidthInPixels(Context context) {
        return mWidth == FULL_WIDTH ? ViewGroup.LayoutParams.MATCH_PARENT : toPixels(context, mWidth);
    }

    public int getHeightInPixels(Context context) {
        return toPixels(context, mHeight);
    }

    private static int toPixels(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
