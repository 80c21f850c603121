// Stand-in for the Audience Network SDK.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    private static boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static AudienceNetworkAds buildInitSettings(Context context) {
        return new AudienceNetworkAds();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        String getMessage();
    }

    private InitListener listener;

    public AudienceNetworkAds withInitListener(InitListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Always succeeds on the next main-looper turn with the message "initialized"; this InitResult
     * lacks the SDK's isSuccess().
     */
    public void initialize() {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            listener.onInitialized(() -> "initialized");
        });
    }
}
