/*
 * Loads an AppLovin MAX native ad for one area through a MaxNativeAdLoader and shows the loaded
 * view full screen in a centred frame sized from maxAdSize. load() reports success or failure as
 * ad type 3. A failure or a close calls drop(), which destroys the loader and clears both the
 * loader and the view, so canLoad() and isLoaded() both reset and the area can load again.
 */
package maxads;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import mygame.plugin.myads.adsmax.AdsMaxMy;
import mygame.plugin.myads.adsmax.IFAdsMaxMy;
import mygame.plugin.util.GameUtil;

/** One AppLovin MAX native ad of an area, shown full screen over the activity. */
public class MaxNativeFullAd {
    private final Activity activity;
    private final String areaId;
    private final AdsMaxMy ads;
    private final int orient;
    private final IFAdsMaxMy listener;
    private MaxNativeAdLoader loader;
    private MaxNativeAdView adView;
    private String adf;
    /**
     * In dp; show() turns it into pixels through ads.dpToPx.
     */
    private int maxAdSize;

    public MaxNativeFullAd(Activity activity, String areaId, AdsMaxMy ads, int orient, IFAdsMaxMy listener) {
        this.activity = activity;
        this.areaId = areaId;
        this.ads = ads;
        this.orient = orient;
        this.listener = listener;
    }

    public boolean canLoad() {
        return loader == null;
    }

    public boolean isLoaded() {
        return adView != null;
    }

    public void load(String adf, int maxAdSize) {
        this.adf = adf;
        this.maxAdSize = maxAdSize;
        loader = new MaxNativeAdLoader(areaId, activity);
        loader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView view, MaxAd ad) {
                adView = view;
                listener.onLoaded(3, areaId, adf);
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, String errorMessage) {
                drop();
                listener.onLoadFail(3, areaId, adf, errorMessage);
            }
        });
        loader.loadAd();
    }

    /** The ad fills an area maxAdSize high, 16:9 in landscape; devMode tints that area. */
    public void show(int type, boolean delayed, boolean devMode) {
        AdsMaxMy.log("fullnt " + areaId + " show delayed=" + delayed);
        int height = ads.dpToPx(activity, maxAdSize);
        FrameLayout area = new FrameLayout(activity);
        if (devMode) area.setForeground(new ColorDrawable(0x4400FF00));
        // The view is added anew on each show; drop() forgets it on close, so one loaded view is
        // shown at most once.
        area.addView(adView);
        // In landscape (orient 2) the width is 16/9 of the height: 300 px high gives 4800 / 9 =
        // 533 px wide by integer division; otherwise the width fills the parent.
        area.setLayoutParams(new FrameLayout.LayoutParams(orient == 2 ? height * 16 / 9 : -1, height, Gravity.CENTER));
        GameUtil.showFull(activity, () -> {
            drop();
            listener.onClose(type, areaId, adf);
        }, area);
    }

    private void drop() {
        // destroy() runs before the fields are cleared, so drop() must only run while a loader
        // exists.
        loader.destroy();
        loader = null;
        adView = null;
    }
}
