// Stand-in for the Audience Network SDK.
package com.facebook.ads;

public interface NativeAdListener {
    void onAdLoaded(NativeAd ad);

    void onError(NativeAd ad, String errorMessage);

    void onAdClicked(NativeAd ad);
}
