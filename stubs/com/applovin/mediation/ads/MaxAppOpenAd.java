// Stand-in for the AppLovin MAX SDK.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

/** Loads for a non-empty ad unit id; shows a panel whose Close hides it. */
public class MaxAppOpenAd implements MaxAd {
    private final String adUnitId;
    private final Activity activity;
    private MaxAdListener listener;
    private boolean ready;

    public MaxAppOpenAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * The id alone decides, on the next main-looper turn: any non-empty id loads with no request
     * made, unlike the SDK.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = !adUnitId.isEmpty();
            if (ready) listener.onAdLoaded(this);
            else listener.onAdLoadFailed(adUnitId, "No ad unit id");
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        MaxNativeAdView ad = new MaxNativeAdView("App open ad " + adUnitId, activity);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            ((ViewGroup) ad.getParent()).removeView(ad);
            listener.onAdHidden(this);
        });
        ad.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        activity.addContentView(ad, new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * Only drops the listener here.
     */
    public void destroy() {
        listener = null;
    }
}
