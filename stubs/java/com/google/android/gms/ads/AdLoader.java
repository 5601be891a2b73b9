/*
 * Stand-in for the AdMob native ads SDK, which no registry here serves: an ad service is not
 * rebuilt. It hands out test ads that say so, with no network. Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    // How long each test ad takes to arrive, as a network request would
    private static final long AD_DELAY_MILLIS = 100;

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;
    private int waiting;

    private AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return waiting > 0;
    }

    // Hands count test ads to the listener one by one on the main thread
    public void loadAds(AdRequest request, int count) {
        waiting = count;
        Handler main = new Handler(Looper.getMainLooper());
        for (int i = 1; i <= count; i++) {
            int number = i;
            main.postDelayed(() -> {
                waiting--;
                listener.onUnifiedNativeAdLoaded(
                        new UnifiedNativeAd("Test ad " + number, "This is a test ad", "Test"));
            }, AD_DELAY_MILLIS * i);
        }
    }

    public static class Builder {

        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        // Test ads never fail, so the listener is never called
        public Builder withAdListener(AdListener adListener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
