// Stand-in for the Audience Network SDK.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public class AdSettings {
    public enum IntegrationErrorMode { INTEGRATION_ERROR_CRASH_DEBUG_MODE }

    public static final List<String> testDevices = new ArrayList<>();

    /**
     * Ignored here; the SDK applies the chosen mode.
     */
    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
    }

    public static void addTestDevices(List<String> devices) {
        testDevices.addAll(devices);
    }

    public static void clearTestDevices() {
        testDevices.clear();
    }
}
