/*
 * Posts app notifications and draws full-screen overlays for the ad wrappers. notifyApp builds a
 * notification on a "game" channel where the platform has channels. showFull stacks views on a
 * black frame that absorbs taps, adds it over the activity's content and puts a Close button on
 * top.
 */
package mygame.plugin.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

public class GameUtil {
    /** Each notification gets its own id, so an earlier one stays. */
    private static int lastNotifyId = (int) (System.currentTimeMillis() / 1000);

    /** Posts a notification that opens the app when tapped, then clears. */
    public static void notifyApp(Context c, String title, String msg, String unused) {
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean channels = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        // Channels exist from Android 8 (API 26); creating the same channel again on every call
        // leaves the existing one in place.
        if (channels) nm.createNotificationChannel(new NotificationChannel("game", "Game", NotificationManager.IMPORTANCE_DEFAULT));
        Notification.Builder builder = channels ? new Notification.Builder(c, "game") : new Notification.Builder(c);
        // A launcher intent limited to this package opens the app's main activity; NEW_TASK is
        // needed because the context may not be an activity.
        Intent open = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(c.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int id = ++lastNotifyId;
        builder.setSmallIcon(c.getApplicationInfo().icon).setContentTitle(title).setContentText(msg).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(c, id, open, PendingIntent.FLAG_IMMUTABLE));
        nm.notify(id, builder.build());
    }

    /** Shows the layers full screen under a Close button that removes them and runs onClose. */
    public static void showFull(Activity activity, Runnable onClose, View... layers) {
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        root.setClickable(true); // keeps taps from the game below
        // Layers are added in order, so later ones draw on top: FbNativeFullAd's grid lies over
        // its content, and the Close button, added last, lies over all.
        for (View layer : layers) root.addView(layer);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            ((ViewGroup) root.getParent()).removeView(root);
            onClose.run();
        });
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        // addContentView places the frame after the existing content, so it covers the game; the
        // tests find it as the content view's last child.
        activity.addContentView(root, new ViewGroup.LayoutParams(-1, -1));
    }
}
