/*
 * Stand-in for the AdMob native ads SDK, which no registry here serves: an ad service is not
 * rebuilt. It hands out test ads that say so, with no network. Only the members the app calls.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
