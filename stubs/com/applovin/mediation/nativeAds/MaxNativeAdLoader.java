// Stand-in for the AppLovin MAX SDK.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Any non-empty id loads on the next main-looper turn with no request made, and destroy()
     * below does nothing.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.isEmpty()) listener.onNativeAdLoadFailed(adUnitId, "No ad unit id");
            else listener.onNativeAdLoaded(new MaxNativeAdView("Native ad " + adUnitId, context), new MaxAd() { });
        });
    }

    public void destroy() {
    }
}
