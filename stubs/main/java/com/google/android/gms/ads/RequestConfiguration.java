package com.google.android.gms.ads;

import java.util.Collections;
import java.util.List;

/** Stand-in for the Google Mobile Ads SDK, which no registry here serves (see README). */
public final class RequestConfiguration {
    private final List<String> mTestDeviceIds;

    private RequestConfiguration(List<String> testDeviceIds) {
        mTestDeviceIds = testDeviceIds;
    }

    public static final class Builder {
        private List<String> mTestDeviceIds = Collections.emptyList();

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            mTestDeviceIds = testDeviceIds;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(mTestDeviceIds);
        }
    }
}
