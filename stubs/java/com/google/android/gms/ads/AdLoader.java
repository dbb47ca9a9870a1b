// Stand-in for the Google Mobile Ads SDK, which no registry serves: a network that fills every
// request with a plain test ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

/** Delivers each requested native ad in turn; loading until the last one is delivered. */
public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private int pending;

    private AdLoader(NativeAd.OnNativeAdLoadedListener nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    public boolean isLoading() {
        return pending > 0;
    }

    public void loadAds(AdRequest request, int count) {
        pending += count;
        for (int i = 1; i <= count; i++) {
            final NativeAd ad = new NativeAd("Test ad " + i, "A test ad from the ad stand-in", "Test");
            TestAdNetwork.answer(() -> {
                pending--;
                nativeAdListener.onNativeAdLoaded(ad);
            });
        }
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeAdListener);
        }
    }
}
