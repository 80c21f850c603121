/*
 * Wraps one AppLovin MAX app-open ad for an area and serves as its listener, reporting load,
 * failure and close to the game as ad type 7. load() creates the ad, after which isLoaded()
 * follows the SDK's ready state. A failure or hiding destroys and clears the ad, so canLoad() is
 * true again.
 */
package maxads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxAppOpenAd;

import mygame.plugin.myads.adsmax.IFAdsMaxMy;

/** One AppLovin MAX app-open ad of an area. */
public class MaxOpenAd implements MaxAdListener {
    private final Activity activity;
    private final String areaId;
    private final IFAdsMaxMy listener;
    private MaxAppOpenAd openAd;
    private String adf;

    public MaxOpenAd(Activity activity, String areaId, IFAdsMaxMy listener) {
        this.activity = activity;
        this.areaId = areaId;
        this.listener = listener;
    }

    public boolean canLoad() {
        return openAd == null;
    }

    public void load(String adf) {
        this.adf = adf;
        openAd = new MaxAppOpenAd(areaId, activity);
        openAd.setListener(this);
        openAd.loadAd();
    }

    public boolean isLoaded() {
        return openAd != null && openAd.isReady();
    }

    /**
     * Precondition: load() has created openAd.
     */
    public void show() {
        openAd.showAd();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        listener.onLoaded(7, areaId, adf);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, String errorMessage) {
        drop();
        listener.onLoadFail(7, areaId, adf, errorMessage);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        drop();
        listener.onClose(7, areaId, adf);
    }

    private void drop() {
        openAd.destroy();
        openAd = null;
    }
}
