// Stand-in for AdMob's NativeAd: the base type of native ads and their images; holds nothing.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
