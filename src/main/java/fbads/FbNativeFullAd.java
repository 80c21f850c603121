/*
 * Loads an Audience Network native ad for one area and, once loaded, shows it full screen under a
 * grid of transparent cells that decide where a tap opens the ad. load() creates the NativeAd and
 * reports success or failure to the listener as ad type 3. show() builds the media and text views,
 * hands them with the grid to GameUtil.showFull, and registers the clickable cells. canLoad()
 * holds only while no NativeAd exists, so a new load waits until a failure or a close has cleared
 * it. The close callback destroys the ad and resets both fields, so the area can load again.
 */
package fbads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import mygame.plugin.myads.adsfb.AdsFbMy;
import mygame.plugin.myads.adsfb.IFAdsFbMy;
import mygame.plugin.util.GameUtil;

/** One Audience Network native ad of an area, shown full screen over the activity. */
public class FbNativeFullAd {
    private final Activity activity;
    private final String areaId;
    private final int orient;
    private final IFAdsFbMy listener;
    private NativeAd nativeAd;
    /**
     * Set only by the load callback and cleared on close; nativeAd is non-null while loaded is
     * still false during a load.
     */
    private boolean loaded;
    /**
     * Kept from load() so the close report carries the same value as the load report.
     */
    private String adf;

    /**
     * orient is compared with 2 in show() to place media and text side by side; any other value
     * stacks them.
     */
    public FbNativeFullAd(Activity activity, String areaId, AdsFbMy ads, int orient, boolean unused, IFAdsFbMy listener) {
        this.activity = activity;
        this.areaId = areaId;
        this.orient = orient;
        this.listener = listener;
    }

    public boolean canLoad() {
        return nativeAd == null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void load(String adf) {
        this.adf = adf;
        nativeAd = new NativeAd(activity, areaId);
        nativeAd.loadAd(new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                loaded = true;
                listener.onLoaded(3, areaId, adf);
            }

            @Override
            public void onError(NativeAd ad, String errorMessage) {
                // Clearing the ad on error makes canLoad() true again, so the area can be retried.
                nativeAd = null;
                listener.onLoadFail(3, areaId, adf, errorMessage);
            }

            @Override
            public void onAdClicked(NativeAd ad) {
                AdsFbMy.log("full nt " + areaId + " clicked");
            }
        });
    }

    /** Cells (rows x columns, numbered row by row from 0) not named in areaExcluse open the ad; devMode tints the others. */
    public void show(int type, boolean delayed, int rows, int columns, String areaExcluse, boolean devMode) {
        AdsFbMy.log("full nt " + areaId + " show delayed=" + delayed);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(orient == 2 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        MediaView media = new MediaView(activity);
        content.addView(media, new LinearLayout.LayoutParams(-1, -1, 1));
        TextView text = new TextView(activity);
        // show() reads nativeAd at once, so it must follow a successful load.
        text.setText(nativeAd.getAdHeadline() + "\n\n" + nativeAd.getAdBodyText() + "\n\n[ " + nativeAd.getAdCallToAction() + " ]");
        text.setTextColor(Color.WHITE);
        content.addView(text, new LinearLayout.LayoutParams(-1, -1, 1));

        GridLayout grid = new GridLayout(activity);
        List<View> clickables = new ArrayList<>();
        // Padding with commas makes each id match whole: "1, 5" becomes ",1,5,", so cells 1 and 5
        // match but cell 15 does not, since ",15," is absent.
        String excluded = "," + areaExcluse.replace(" ", "") + ",";
        for (int i = 0; i < rows * columns; i++) {
            View cell = new View(activity);
            if (!excluded.contains("," + i + ",")) clickables.add(cell);
            else if (devMode) cell.setBackgroundColor(0x66FF0000);
            // With 2 rows and 3 columns, cell 4 sits at row 4 / 3 = 1, column 4 % 3 = 1; weight 1
            // with zero size makes every cell share the grid equally.
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(i / columns, 1f), GridLayout.spec(i % columns, 1f));
            lp.width = lp.height = 0;
            grid.addView(cell, lp);
        }
        // The close callback reports the type the caller passed to show(), not 3.
        GameUtil.showFull(activity, () -> {
            nativeAd.destroy();
            nativeAd = null;
            loaded = false;
            listener.onClose(type, areaId, adf);
        }, content, grid);
        // Only the cells not excluded are passed as clickable views, so the excluded ones stay
        // without click handling.
        nativeAd.registerViewForInteraction(content, media, clickables);
    }
}
