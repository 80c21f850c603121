// Stand-in for the AppLovin MAX SDK.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class AppLovinSdk {
    private static final AppLovinSdk instance = new AppLovinSdk();
    private boolean initialized;

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Ignores the key and settings and only marks itself initialized on the next main-looper turn.
     */
    public void initialize(AppLovinSdkInitializationConfiguration configuration, Consumer<AppLovinSdkInitializationConfiguration> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            listener.accept(configuration);
        });
    }
}
