// Stand-in for AdMob's AdListener: receives the outcome of an ad load; by default ignores it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
