// Stand-in for the AppLovin MAX SDK.
package com.applovin.mediation;

/**
 * Has no methods, unlike the SDK's MaxAd.
 */
public interface MaxAd {
}
