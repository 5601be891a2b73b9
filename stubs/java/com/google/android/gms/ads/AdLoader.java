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

    // AdMob's code for a request that failed on the network
    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;
    private final AdListener adListener;
    private int waiting;

    private AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener, AdListener adListener) {
        this.listener = listener;
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return waiting > 0;
    }

    // Hands count test ads to the listener one by one on the main thread; with the system property
    // ads.offline set to true, each request fails instead, as it would with no network
    public void loadAds(AdRequest request, int count) {
        boolean offline = Boolean.getBoolean("ads.offline");
        waiting = count;
        Handler main = new Handler(Looper.getMainLooper());
        for (int i = 1; i <= count; i++) {
            int number = i;
            main.postDelayed(() -> {
                waiting--;
                if (offline) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                    return;
                }
                listener.onUnifiedNativeAdLoaded(
                        new UnifiedNativeAd("Test ad " + number, "This is a test ad", "Test"));
            }, AD_DELAY_MILLIS * i);
        }
    }

    public static class Builder {

        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;
        private AdListener adListener;

        /**
         * The context and ad unit id are ignored here, while AdMob's builder uses the unit id to
         * request ads.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener, adListener);
        }
    }
}
