// Stand-in for the AppLovin MAX SDK.
package com.applovin.mediation.nativeAds;

import com.applovin.mediation.MaxAd;

/**
 * Errors arrive as a String here; the SDK passes a MaxError.
 */
public interface MaxNativeAdListener {
    void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad);

    void onNativeAdLoadFailed(String adUnitId, String errorMessage);
}
