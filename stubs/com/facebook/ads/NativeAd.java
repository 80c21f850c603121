// Stand-in for the Audience Network SDK.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeAd {
    private final String placementId;
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd(NativeAdListener listener) {
        this.listener = listener;
        // Fetches nothing: it reports a load on the main thread unless placementId is empty,
        // whereas the SDK requests an ad over the network.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId.isEmpty()) listener.onError(this, "No placement id");
            else listener.onAdLoaded(this);
        });
    }

    public String getAdHeadline() {
        return "Ad " + placementId;
    }

    public String getAdBodyText() {
        return "An offer for " + placementId;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public void registerViewForInteraction(View view, MediaView mediaView, List<View> clickViews) {
        mediaView.setBackgroundColor(0xFF3B5998);
        for (View v : clickViews) v.setOnClickListener(x -> listener.onAdClicked(this));
    }

    public void destroy() {
    }
}
