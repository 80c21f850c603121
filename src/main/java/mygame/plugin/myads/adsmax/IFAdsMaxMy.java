/*
 * The MAX wrappers report here; onLoadFail adds the error message from the SDK.
 */
package mygame.plugin.myads.adsmax;

/** The game's listener. adType 3 is a native full ad, 7 an app-open ad. */
public interface IFAdsMaxMy {
    void onLoaded(int adType, String areaId, String adf);

    void onLoadFail(int adType, String areaId, String adf, String err);

    void onClose(int adType, String areaId, String adf);
}
