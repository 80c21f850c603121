/*
 * Runs under Robolectric, serving both as the listener the ad wrappers report to and as a pass
 * through the plugin's public calls. Each callback appends a line such as "loaded 3 area1 farea1"
 * to events, which PluginTest reads through last() and the list itself. The static helpers drive
 * the paused main looper: idle() advances it so posted SDK callbacks run, shownAd() and tapClose()
 * find and close the newest overlay, and notifications() fires pending alarms and lists what the
 * notification manager holds.
 */
package mygame.plugin;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mygame.plugin.localpushnotify.PushNotifyAlarm;
import mygame.plugin.myads.adsfb.AdsFbMy;
import mygame.plugin.myads.adsfb.IFAdsFbMy;
import mygame.plugin.myads.adsmax.AdsMaxMy;
import mygame.plugin.myads.adsmax.IFAdsMaxMy;
import mygame.plugin.openad.AppOpenManager;

/** The game: its listener, which prints and keeps each report, its taps, and play(), which calls each job once. */
@RunWith(RobolectricTestRunner.class)
public class GameExample implements IFAdsFbMy, IFAdsMaxMy {
    public final List<String> events = new ArrayList<>();

    private void add(String event) {
        System.out.println("listener: " + event);
        events.add(event);
    }

    public void onLoaded(int adType, String areaId, String adf) {
        add("loaded " + adType + " " + areaId + " " + adf);
    }

    public void onLoadFail(int adType, String areaId, String adf, String err) {
        add("fail " + adType + " " + areaId + " " + adf + " " + err);
    }

    public void onClose(int adType, String areaId, String adf) {
        add("close " + adType + " " + areaId + " " + adf);
    }

    public String last() {
        return events.get(events.size() - 1);
    }

    public static void idle(long ms) {
        // Robolectric's paused main looper runs nothing on its own; idleFor runs the tasks due
        // within ms, so idle(0) runs only what is already due, such as callbacks the SDK classes
        // have posted.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The ad on top, or null; its last child is the Close button. */
    public static ViewGroup shownAd(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // On an empty content frame getChildAt(-1) gives null, which is how an absent ad shows up;
        // this holds because the test activity sets no layout of its own.
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    public static void tapClose(Activity activity) {
        // Runs any delayed show that is already due, so the overlay exists before it is looked up.
        idle(0);
        ViewGroup ad = shownAd(activity);
        // Relies on showFull and the MaxAppOpenAd panel both adding Close as their last child.
        ad.getChildAt(ad.getChildCount() - 1).performClick();
    }

    /** Fires each alarm set when fire is true, then lists the notifications shown as "title|text". */
    public static List<String> notifications(Context context, boolean fire) throws Exception {
        // getNextScheduledAlarm removes the alarm it returns from the shadow, so the loop ends
        // once every alarm has sent its PendingIntent; with fire false it sends nothing.
        for (ScheduledAlarm a; fire && (a = shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm()) != null; )
            a.operation.send();
        // Sent broadcasts are delivered on the main looper, so it is idled before notifications
        // are read.
        idle(0);
        List<String> shown = new ArrayList<>();
        for (Notification n : shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications())
            shown.add(n.extras.getString(Notification.EXTRA_TITLE) + "|" + n.extras.getString(Notification.EXTRA_TEXT));
        return shown;
    }

    @Test
    public void play() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers the activity in AppOpenManager.Instance before AdsMaxMy initializes, which
        // PluginTest shows Initialize needs.
        new AppOpenManager(game);
        AdsFbMy fb = new AdsFbMy(game, this);
        AdsMaxMy max = new AdsMaxMy(game, this);
        fb.Initialize();
        max.Initialize("sdk-key");
        // Lets both SDKs finish initializing, since their completion is posted to the main looper.
        idle(0);
        fb.loadNativeFull("fb-full", "menu");
        max.loadNativeFull("max-full", "level", 300);
        max.loadOpenAd("max-open", "start");
        // Runs the three posted load results, so every ad is ready before it is shown.
        idle(0);
        // After the area come the type the close will report, a delay in ms and the dev-mode flag,
        // as PluginTest uses them.
        System.out.println("fb show: " + fb.showNativeFull("fb-full", 3, 0, false));
        tapClose(game);
        System.out.println("max show: " + max.showNativeFull("max-full", 3, 0, false));
        tapClose(game);
        System.out.println("open ad show: " + max.showOpenAd("max-open"));
        tapClose(game);

        PushNotifyAlarm push = PushNotifyAlarm.getInstance(game);
        // Epoch seconds a minute ahead; PluginTest shows that the alarm is set for this value
        // times 1000.
        int at = (int) (System.currentTimeMillis() / 1000) + 60;
        int gift = push.SchedulingNoti("Daily gift", "Ready", at), energy = push.SchedulingNoti("Energy", "Full", at);
        // cancelAlarm takes ids as a comma-separated string, so the single id is turned into text.
        push.cancelAlarm("" + energy);
        // Cancelling energy first leaves only the gift alarm to fire.
        System.out.println("scheduled " + gift + ", " + energy + "; cancelled " + energy + "; fired " + notifications(game, true));
    }
}
