// Stand-in for the AppLovin MAX SDK.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkInitializationConfiguration {
    /**
     * Keeps no key, context or mediation provider, unlike the SDK's builder.
     */
    public static AppLovinSdkInitializationConfiguration builder(String sdkKey, Context context) {
        return new AppLovinSdkInitializationConfiguration();
    }

    public AppLovinSdkInitializationConfiguration setMediationProvider(String mediationProvider) {
        return this;
    }

    public AppLovinSdkInitializationConfiguration build() {
        return this;
    }
}
