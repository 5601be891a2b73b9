/*
 * Stand-in for the AdMob native ads SDK, which no registry here serves: an ad service is not
 * rebuilt. It hands out test ads that say so, with no network. Only the members the app calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
