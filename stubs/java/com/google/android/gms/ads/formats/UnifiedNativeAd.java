/*
 * Stand-in for the AdMob native ads SDK, which no registry here serves: an ad service is not
 * rebuilt. It hands out test ads that say so, with no network. Only the members the app calls.
 */
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {

    private final String headline, body, callToAction;

    public UnifiedNativeAd(String headline, String body, String callToAction) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    // Test ads have no icon
    public NativeAd.Image getIcon() {
        return null;
    }

    // A test ad holds no resources, so there is nothing to release
    public void destroy() {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
