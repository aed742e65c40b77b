package com.google.android.gms.ads.initialization;

import java.util.Map;

/** Stand-in for the Google Mobile Ads SDK, which no registry here serves (see README). */
public final class InitializationStatus {
    private final Map<String, AdapterStatus> mAdapterStatusMap;

    /**
     * The SDK's InitializationStatus is an interface instead.
     */
    public InitializationStatus(Map<String, AdapterStatus> adapterStatusMap) {
        mAdapterStatusMap = adapterStatusMap;
    }

    public Map<String, AdapterStatus> getAdapterStatusMap() {
        return mAdapterStatusMap;
    }
}
