// Stand-in for the AppLovin MAX SDK.
package com.applovin.mediation;

/**
 * Lacks the SDK's display and click callbacks, and gets a String error where the SDK passes a
 * MaxError.
 */
public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, String errorMessage);

    void onAdHidden(MaxAd ad);
}
