/*
 * Wraps the AppLovin MAX SDK for one Activity. It initializes the SDK through AppOpenManager's
 * Unity activity and caches one MaxNativeFullAd and one MaxOpenAd per area id, created on first
 * load. Loads and shows run on the UI thread. When the SDK is not initialized, a load reports
 * failure through the listener with a numeric code instead of loading. Two seconds after
 * construction, on Android P and later, the window is switched to draw into the display cutout,
 * once per process.
 */
package mygame.plugin.myads.adsmax;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import maxads.MaxNativeFullAd;
import maxads.MaxOpenAd;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

import java.util.HashMap;

import mygame.plugin.openad.AppOpenManager;
import mygame.plugin.openad.MyAppLifecycle;

public class AdsMaxMy {
    public static final String logTag = "mysdk";
    public static boolean logEnabled = false;

    public Activity activity = null;

    public IFAdsMaxMy listener;

    public HashMap<String, MaxOpenAd> openAds = new HashMap<>();
    public HashMap<String, MaxNativeFullAd> nativeFullAds = new HashMap<>();

    public AdsMaxMy(Activity activity, IFAdsMaxMy listener) {
        this.activity = activity;
        this.listener = listener;

        // new Handler() uses the constructing thread's Looper, so the constructor must run on a
        // thread that has one, normally the main thread.
        new Handler().postDelayed(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) applyDisplayCutout(this.activity);
        }, 2000);
    }

    public static void log(String s) {
        if (logEnabled) Log.d(logTag, logTag + " ads max " + s);
    }

    public MyAppLifecycle appLifecycle = null;
    public String tag = "";

    public void Initialize(String mediaId) {
        // Logs unconditionally, unlike log().
        Log.d(logTag, logTag + " Maxmy Initialize="+mediaId);
        if (!AppLovinSdk.getInstance(activity).isInitialized()) {
            // Without AppOpenManager.Instance or its unityActivity, nothing happens and no failure
            // is reported, so later loads fail with "Not init".
            if (AppOpenManager.Instance!=null) {
                Activity unityActivity = AppOpenManager.Instance.unityActivity;
                if (unityActivity!=null) {
                    AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(
                            mediaId, unityActivity).setMediationProvider("max").build();
                    AppLovinSdk.getInstance(activity).initialize(initConfig, appLovinSdkConfiguration -> {
                        // AppLovin SDK is initialized
                        Log.d(logTag, logTag +" Maxmy Initialize ok");
                    });
                }
            }
        }
    }

    public void loadNativeFull(String areaId, String adf, int maxAdSize) {
        log("fullnt " + areaId + " loadNativeFull=" + adf);
        // Before the SDK is ready, the listener gets code 3 for native full ads. loadOpenAd uses
        // code 7 for the same condition.
        if (AppLovinSdk.getInstance(activity).isInitialized()) {
            MaxNativeFullAd nativeFullAd = null;
            if (nativeFullAds.containsKey(areaId)) nativeFullAd = nativeFullAds.get(areaId);
            else {
                int orient = AppOpenManager.Instance!=null ? AppOpenManager.Instance.getAppOrient() : 0;
                nativeFullAd = new MaxNativeFullAd(activity, areaId, this, orient, listener);
                nativeFullAds.put(areaId, nativeFullAd);
            }
            // Loading is skipped when canLoad is false, which avoids duplicate requests for the
            // same area. maxAdSize is passed through to the ad unchanged.
            if (nativeFullAd.canLoad()) {
                MaxNativeFullAd finalNativeFullAd = nativeFullAd;
                activity.runOnUiThread(() -> finalNativeFullAd.load(adf, maxAdSize));
            }
        }
        else listener.onLoadFail(3, areaId, adf, "Not init");
    }

    public void loadOpenAd(String areaId, String adf) {
        log("full openad " + areaId + " loadOpenAd=" + adf);
        if (AppLovinSdk.getInstance(activity).isInitialized()) {
            MaxOpenAd open = null;
            if (openAds.containsKey(areaId)) open = openAds.get(areaId);
            else {
                open = new MaxOpenAd(activity, areaId, listener);
                openAds.put(areaId, open);
            }
            if (open.canLoad()) {
                MaxOpenAd finalOpen = open;
                activity.runOnUiThread(() -> finalOpen.load(adf));
            }
        }
        else listener.onLoadFail(7, areaId, adf, "Not init");
    }

    public void setLog(boolean enable) {
        AdsMaxMy.logEnabled = enable;
    }

    public void setTestDevices(String diStr) {
        if (diStr!=null) {
            // Unlike the Audience Network wrapper, no test devices are registered here. Any string
            // longer than one character only turns logging on.
            if (diStr.length() > 1) setLog(true);
        }
    }

    /**
     * Static, so only the first instance to run applyDisplayCutout changes a window. Later
     * instances, even with other activities, skip it.
     */
    public static boolean cutoutApplied = false;
    @TargetApi(Build.VERSION_CODES.P)
    public final void applyDisplayCutout(Activity activity) {
        if (!cutoutApplied) {
            cutoutApplied = true;
            // The attributes object is changed in place and then handed back through
            // setAttributes, which is what makes the window apply the new cutout mode.
            activity.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(activity.getWindow().getAttributes());

            View rootView = activity.getWindow().getDecorView().getRootView();
            WindowInsets windowInsets = rootView.getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout cutout = windowInsets.getDisplayCutout();
                if (cutout != null) {
                    int bottom = cutout.getSafeInsetBottom();
                    int top = cutout.getSafeInsetTop();
                }
            }
        }
    }

    public int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel. Example: 10 dp at density 2.75 gives 27.5, which rounds to
        // 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public boolean showNativeFull(String areaId, int type, int delayMMS, boolean devMode) {
        log("fullnt " + areaId + " showNativeFull");
        if (nativeFullAds.containsKey(areaId) && nativeFullAds.get(areaId).isLoaded()) {
            // Same timing rule as the native full path of the Audience Network wrapper: more than
            // 10 ms is posted on the main looper with the async flag. The area is looked up again
            // when the task runs.
            boolean async = delayMMS>10;
            if (!async) {
                activity.runOnUiThread(() -> nativeFullAds.get(areaId).show(type, false, devMode));
            }else {
                Handler handler = new Handler(activity.getMainLooper());
                handler.postDelayed(() -> {
                    nativeFullAds.get(areaId).show(type, true, devMode);
                }, delayMMS);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false both when no ad exists for the area and when it has not finished loading, with
     * a different log line for each case. True only means show was posted to the UI thread.
     */
    public boolean showOpenAd(String areaId) {
        if (openAds.containsKey(areaId)) {
            if (openAds.get(areaId).isLoaded()) {
                log("full openad " + areaId + " showOpenAd show");
                activity.runOnUiThread(() -> openAds.get(areaId).show());
                return true;
            }
            else {
                log("full openad " + areaId + " showOpenAd not load");
                return false;
            }
        }
        else {
            log("full openad " + areaId + " showOpenAd not pl");
            return false;
        }
    }

}
