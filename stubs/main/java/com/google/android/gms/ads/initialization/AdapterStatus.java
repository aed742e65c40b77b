package com.google.android.gms.ads.initialization;

/** Stand-in for the Google Mobile Ads SDK, which no registry here serves (see README). */
public final class AdapterStatus {
    private final String mDescription;
    private final int mLatency;

    /**
     * The SDK's AdapterStatus is an interface instead.
     */
    public AdapterStatus(String description, int latency) {
        mDescription = description;
        mLatency = latency;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getLatency() {
        return mLatency;
    }
}
