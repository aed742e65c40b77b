package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK, which no registry here serves (see README). */
public final class AdValue {
    private final long mValueMicros;
    private final String mCurrencyCode;
    /**
     * No AdValue.PrecisionType constants here, unlike the SDK.
     */
    private final int mPrecisionType;

    public AdValue(long valueMicros, String currencyCode, int precisionType) {
        mValueMicros = valueMicros;
        mCurrencyCode = currencyCode;
        mPrecisionType = precisionType;
    }

    public long getValueMicros() {
        return mValueMicros;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    public int getPrecisionType() {
        return mPrecisionType;
    }
}
