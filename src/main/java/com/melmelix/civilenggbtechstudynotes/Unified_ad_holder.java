package com.melmelix.civilenggbtechstudynotes;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * A list row that shows a native ad, over the tips_ad or pdf_ad layout.
 */
public class Unified_ad_holder extends RecyclerView.ViewHolder {

    private final UnifiedNativeAdView adView;

    public Unified_ad_holder(View view) {
        super(view);
        // The row's root view must itself be a UnifiedNativeAdView, or this cast throws
        // ClassCastException.
        adView = (UnifiedNativeAdView) view;
        // Register the views that show the ad's assets
        adView.setHeadlineView(view.findViewById(R.id.ad_headline));
        adView.setBodyView(view.findViewById(R.id.ad_body));
        adView.setCallToActionView(view.findViewById(R.id.ad_call_to_action));
        adView.setIconView(view.findViewById(R.id.ad_icon));
    }

    public UnifiedNativeAdView getAdView() {
        return adView;
    }
}
