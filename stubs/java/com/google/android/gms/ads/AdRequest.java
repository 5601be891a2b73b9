/*
 * Stand-in for the AdMob native ads SDK, which no registry here serves: an ad service is not
 * rebuilt. It hands out test ads that say so, with no network. Only the members the app calls.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
