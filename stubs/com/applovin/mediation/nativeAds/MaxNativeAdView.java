// Stand-in for the AppLovin MAX SDK.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    /**
     * Draws a green panel with the given text instead of the ad's assets.
     */
    public MaxNativeAdView(String text, Context context) {
        super(context);
        setBackgroundColor(0xFF2E7D32);
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        addView(view, new LayoutParams(-2, -2, Gravity.CENTER));
    }
}
