/*
 * Wraps the Audience Network SDK for one Activity. It handles initialization, test-device
 * registration and a global debug-log switch. It keeps one FbNativeFullAd per area id in
 * nativeFullAds, created on the first load and reused afterwards. Loading and showing run on the
 * UI thread, optionally after a delay. Grid settings (rows, columns, excluded area) set through
 * setCfAreaExcluseFlicAsFull are read when showNativeFull runs. The instance passes itself to each
 * ad, so ads see the current settings.
 */
package mygame.plugin.myads.adsfb;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import fbads.FbNativeFullAd;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mygame.plugin.openad.AppOpenManager;

public class AdsFbMy {
    public static final String logTag = "mysdk";
    /**
     * Static, so turning logging on in any instance affects every caller of log.
     */
    public static boolean logEnabled = false;

    public Activity activity = null;

    public IFAdsFbMy listener;

    public int ntFullRows = 4, ntFullColumns = 4;
    public String ntFullAreaExcluse = "";
    public int ntclRows = 4, ntclColumns = 4;
    public String ntclAreaExcluse = "";
    /**
     * Static and shared by all instances. Only setCfAreaExcluseFlicAsCl changes it.
     */
    public static int ntclLevelFlick = 2;

    public HashMap<String, FbNativeFullAd> nativeFullAds = new HashMap<>();

    public AdsFbMy(Activity activity, IFAdsFbMy listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static void log(String s) {
        if (logEnabled) Log.d(logTag, logTag + " ads fb " + s);
    }

    public void Initialize() {
        log("Initialize");
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
        // Initialization is skipped when the SDK already reports itself initialized, so repeated
        // calls are harmless. The callback only logs the result message.
        if (!AudienceNetworkAds.isInitialized(activity)) {
            AudienceNetworkAds
                    .buildInitSettings(activity)
                    .withInitListener(new AudienceNetworkAds.InitListener() {
                        @Override
                        public void onInitialized(AudienceNetworkAds.InitResult result) {
                            log(result.getMessage());
                        }
                    })
                    .initialize();
        }
    }

    public void loadNativeFull(String areaId, String adf) {
        log("full nt " + areaId + " loadNativeIcFull=" + adf);
        FbNativeFullAd nativeFullAd = null;
        if (nativeFullAds.containsKey(areaId)) nativeFullAd = nativeFullAds.get(areaId);
        else {
            // Orientation comes from AppOpenManager when it exists, otherwise 0. It is fixed when
            // the ad object is created and not updated on later loads.
            int orient = AppOpenManager.Instance!=null ? AppOpenManager.Instance.getAppOrient() : 0;
            nativeFullAd = new FbNativeFullAd(activity, areaId, this, orient, false, listener);
            nativeFullAds.put(areaId, nativeFullAd);
        }
        // canLoad gates reloading, so an ad already loading or loaded is not requested again. The
        // final copy exists because the lambda needs an effectively final variable.
        if (nativeFullAd.canLoad()) {
            FbNativeFullAd finalNativeFullAd = nativeFullAd;
            activity.runOnUiThread(() -> finalNativeFullAd.load(adf));
        }
    }

    public void setCfAreaExcluseFlicAsFull(int ntFullRows, int ntFullColumns, String ntFullAreaExcluse) {
        log("full nt setCfAreaExcluseFlicAsFull rows=" + ntFullRows + ", columns=" + ntFullColumns + ", area=" + ntFullAreaExcluse);
        this.ntFullRows = ntFullRows;
        this.ntFullColumns = ntFullColumns;
        this.ntFullAreaExcluse = ntFullAreaExcluse;
    }
    public void setCfAreaExcluseFlicAsCl(int rows, int columns, String area, int levelFlick) {
        log("cl nt setCfAreaExcluseFlicAscl rows=" + rows + ", columns=" + columns + ", area=" + area);
        this.ntclRows = rows;
        this.ntclColumns = columns;
        this.ntclAreaExcluse = area;
        AdsFbMy.ntclLevelFlick = levelFlick;
    }

    public void setLog(boolean enable) {
        AdsFbMy.logEnabled = enable;
    }

    public void setTestDevices(String diStr) {
        if (diStr!=null) {
            // Empty entries are dropped, so "a,,b" registers two devices. The input "," splits
            // into no entries, which clears the list. Because that input is longer than one
            // character, it still turns logging on.
            String[] parts = diStr.split(",");
            List<String> devices = new ArrayList<>();
            for (int i=0; i<parts.length; i++) {
                if (!parts[i].isEmpty()) devices.add(parts[i]);
            }
            if (devices.size()>0) {
                AdSettings.addTestDevices(devices);
            }
            else {
                AdSettings.clearTestDevices();
            }
            if (diStr.length()>1) setLog(true);
        }
    }

    public boolean showNativeFull(String areaId, int type, int delayMMS, boolean devMode) {
        log("full nt " + areaId + " showNativeIcFull");
        if (nativeFullAds.containsKey(areaId) && nativeFullAds.get(areaId).isLoaded()) {
            // A delay of up to 10 ms shows at once on the UI thread. Example: 10 shows
            // immediately, while 11 is posted with the async flag set.
            boolean async = delayMMS>10;
            if (!async) {
                activity.runOnUiThread(() -> nativeFullAds.get(areaId).show(type, false, ntFullRows, ntFullColumns, ntFullAreaExcluse, devMode));
            }else {
                Handler handler = new Handler(activity.getMainLooper());
                handler.postDelayed(() -> {
                    // The map is read again when the delayed task runs, not when it was posted.
                    nativeFullAds.get(areaId).show(type, true, ntFullRows, ntFullColumns, ntFullAreaExcluse, devMode);
                }, delayMMS);
            }
            // True means the show was scheduled, not that the ad was actually displayed.
            return true;
        }
        return false;
    }
}
