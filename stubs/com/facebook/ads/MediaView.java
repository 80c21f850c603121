// Stand-in for the Audience Network SDK.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * A plain empty View, whereas the SDK's MediaView shows the ad's image or video.
 */
public class MediaView extends View {
    public MediaView(Context context) {
        super(context);
    }
}
