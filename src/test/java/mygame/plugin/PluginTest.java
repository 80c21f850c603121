/*
 * Checks the plugin against the SDK classes under Robolectric, with GameExample as listener and
 * its helpers driving the main looper and reading overlays, alarms and notifications. JUnit builds
 * a fresh activity, wrappers and listener for each test from the field initializers. The SDK
 * initialization flags, AdSettings' test devices, AppOpenManager.Instance and the PushNotifyAlarm
 * singleton are static and carry over between tests. Methods therefore run in name order, which
 * puts max1 and max2 ahead of the other max tests that initialize MAX.
 */
package mygame.plugin;

import static mygame.plugin.GameExample.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.lang.reflect.Field;
import java.util.List;

import mygame.plugin.localpushnotify.PushNotifyAlarm;
import mygame.plugin.myads.adsfb.AdsFbMy;
import mygame.plugin.myads.adsmax.AdsMaxMy;
import mygame.plugin.openad.AppOpenManager;

/** The cutout and the MAX SDK are set once per process: tests that need them unset run first. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PluginTest {
    /**
     * Built anew for each test, since JUnit creates a new instance for every test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final GameExample listener = new GameExample();
    private final AdsFbMy fb = new AdsFbMy(activity, listener);
    private final AdsMaxMy max = new AdsMaxMy(activity, listener);
    /**
     * held() reads this singleton's mContext field to find the context its alarms and
     * notifications go through.
     */
    private final PushNotifyAlarm push = PushNotifyAlarm.getInstance(RuntimeEnvironment.getApplication());
    /**
     * A minute ahead in epoch seconds; the alarm test expects this times 1000L as the trigger
     * time, and the long multiply keeps the product from overflowing an int.
     */
    private final int at = (int) (System.currentTimeMillis() / 1000) + 60;

    private void initializeMax() {
        // AppOpenManager must exist before Initialize; max2 shows that without it loads fail with
        // "Not init".
        new AppOpenManager(activity);
        max.Initialize("key");
        // Runs the SDK's posted initialization callback.
        idle(0);
    }

    @Test
    public void fbInitializeStartsTheSdkAndSetTestDevicesHandsOnEachId() {
        fb.Initialize();
        idle(0);
        // isInitialized reads a static flag, so it stays true in later tests.
        assertTrue(AudienceNetworkAds.isInitialized(activity));
        fb.setLog(false);
        fb.setTestDevices("a,b");
        // After setLog(false), setting the test devices "a,b" is expected to add both ids and
        // leave logEnabled true.
        assertTrue(AdSettings.testDevices.containsAll(List.of("a", "b")) && AdsFbMy.logEnabled);
    }

    @Test
    public void fbLoadNativeFullLoadsEachAreaOnceAndShowMakesAllButTheExcludedCellsOpenTheAd() {
        // area1 loads twice, but the expected events hold one line per distinct area, so the
        // second load of a loaded area reports nothing.
        for (String area : new String[] {"area1", "area2", "", "area1"}) fb.loadNativeFull(area, "f" + area);
        idle(0);
        // The empty area shows as a double space in "fail 3  f No placement id".
        assertEquals(List.of("loaded 3 area1 farea1", "loaded 3 area2 farea2", "fail 3  f No placement id"), listener.events);
        // An area that failed to load is not shown.
        assertFalse(fb.showNativeFull("", 5, 0, false));
        // 2 rows by 3 columns with cells 1 and 5 excluded; FbNativeFullAd strips the space in "1,
        // 5".
        fb.setCfAreaExcluseFlicAsFull(2, 3, "1, 5");
        // Type 5, a 500 ms delay and dev mode: the overlay must be absent at 499 ms and present at
        // 500.
        assertTrue(fb.showNativeFull("area1", 5, 500, true));
        idle(499);
        assertNull(shownAd(activity));
        idle(1);
        // Child 0 is FbNativeFullAd's content and child 1 its cell grid, in the order passed to
        // showFull.
        ViewGroup grid = (ViewGroup) shownAd(activity).getChildAt(1);
        assertEquals(6, grid.getChildCount());
        // Cells 0 and 4 get click listeners from registration, excluded cells 1 and 5 get none,
        // and dev mode gives cell 5 its tint as background.
        assertTrue(grid.getChildAt(0).hasOnClickListeners() && grid.getChildAt(4).hasOnClickListeners());
        assertFalse(grid.getChildAt(1).hasOnClickListeners() || grid.getChildAt(5).hasOnClickListeners());
        assertNotNull(grid.getChildAt(5).getBackground());
        tapClose(activity);
        // The close carries the type 5 passed to show, not the 3 of the load.
        assertEquals("close 5 area1 farea1", listener.last());
        assertNull(shownAd(activity));
        // A closed area can load again and reports the new adf.
        fb.loadNativeFull("area1", "again");
        idle(0);
        assertEquals("loaded 3 area1 again", listener.last());
    }

    @Test
    public void max1ConstructorAppliesTheCutoutAfterTwoSeconds() {
        idle(1999);
        // 0 is the default cutout mode; 1 is short edges.
        assertEquals(0, activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        idle(1);
        assertEquals(1, activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    public void max2InitializeNeedsAppOpenManager() {
        // Clears any AppOpenManager left in the static field by an earlier test.
        AppOpenManager.Instance = null;
        max.Initialize("key");
        idle(0);
        max.loadNativeFull("n1", "f1", 300);
        max.loadOpenAd("o1", "g1");
        // Both loads fail at once with "Not init", with no looper turn in between.
        assertEquals(List.of("fail 3 n1 f1 Not init", "fail 7 o1 g1 Not init"), listener.events);
        // Initializing again once AppOpenManager exists brings the SDK up.
        initializeMax();
        assertTrue(AppLovinSdk.getInstance(activity).isInitialized());
    }

    @Test
    public void maxShowNativeFullShowsTheLoadedAdWithinItsMaxSize() {
        initializeMax();
        for (String area : new String[] {"n1", "n2", ""}) max.loadNativeFull(area, "f" + area, 300);
        idle(0);
        assertEquals(List.of("loaded 3 n1 fn1", "loaded 3 n2 fn2", "fail 3  f No ad unit id"), listener.events);
        assertFalse(max.showNativeFull("", 4, 0, false));
        assertTrue(max.showNativeFull("n1", 4, 0, true));
        idle(0);
        FrameLayout area = (FrameLayout) shownAd(activity).getChildAt(0);
        // Robolectric's default density is mdpi, so 300 dp is 300 px; dev mode sets the tinted
        // foreground.
        assertTrue(area.getLayoutParams().height == 300 && area.getForeground() != null);
        tapClose(activity);
        assertEquals("close 4 n1 fn1", listener.last());
        max.loadNativeFull("n1", "again", 300);
        idle(0);
        assertEquals("loaded 3 n1 again", listener.last());
        // A 50 ms delay: nothing at 49 ms, the overlay at 50.
        assertTrue(max.showNativeFull("n1", 4, 50, false));
        idle(49);
        assertNull(shownAd(activity));
        idle(1);
        assertNotNull(shownAd(activity));
    }

    @Test
    public void maxShowOpenAdShowsOnlyALoadedAdAndReportsItsClose() {
        initializeMax();
        for (String area : new String[] {"o1", "o2", ""}) max.loadOpenAd(area, "g" + area);
        idle(0);
        assertEquals(List.of("loaded 7 o1 go1", "loaded 7 o2 go2", "fail 7  g No ad unit id"), listener.events);
        // Both an id never loaded and one that failed to load give false.
        assertFalse(max.showOpenAd("unknown") || max.showOpenAd(""));
        // The open ad shows at once without idling, and tapClose presses the Close button on the
        // panel it adds.
        assertTrue(max.showOpenAd("o1"));
        tapClose(activity);
        assertEquals("close 7 o1 go1", listener.last());
        max.loadOpenAd("o1", "again");
        idle(0);
        assertEquals("loaded 7 o1 again", listener.last());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void maxSetTestDevicesAndDpToPx() {
        max.setLog(false);
        max.setTestDevices("a");
        assertFalse(AdsMaxMy.logEnabled);
        max.setTestDevices("ab");
        assertTrue(AdsMaxMy.logEnabled);
        // hdpi is 1.5x, so 3 dp is 4.5 px; the expected 5 means dpToPx rounds rather than
        // truncates.
        assertEquals(5, max.dpToPx(activity, 3));
    }

    /** The Context the singleton kept, from the first test. */
    private Context held() throws Exception {
        // The singleton outlives the first test's application, so alarms and notifications are
        // read through the context it kept rather than this test's.
        Field f = PushNotifyAlarm.class.getDeclaredField("mContext");
        f.setAccessible(true);
        return (Context) f.get(push);
    }

    @Test
    public void pushScheduledNotificationsArriveWhenTheirAlarmsFire() throws Exception {
        // The comma, quotes and braces in the title must come back unchanged in the posted
        // notification.
        int first = push.SchedulingNoti("Gift, \"free\" {today}", "Come back", at);
        // Ids grow with each scheduling.
        assertTrue(push.SchedulingNoti("Second", "Body", at) > first);
        ScheduledAlarm alarm = shadowOf(held().getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        // The first alarm is RTC_WAKEUP at the requested seconds turned into milliseconds.
        assertTrue(alarm.type == AlarmManager.RTC_WAKEUP && alarm.triggerAtTime == at * 1000L);
        // Peeking leaves the alarms set, and nothing is posted before they fire.
        assertFalse(notifications(held(), false).contains("Second|Body"));
        assertTrue(notifications(held(), true).containsAll(List.of("Gift, \"free\" {today}|Come back", "Second|Body")));
    }

    @Test
    public void pushCancelAlarmCancelsTheListedIdsAndSkipsTheRest() throws Exception {
        int a = push.SchedulingNoti("A", "", at), b = push.SchedulingNoti("B", "", at);
        push.SchedulingNoti("Kept", "", at);
        // A null, an empty list and a non-numeric item are expected to be skipped without error,
        // while the listed ids are cancelled.
        push.cancelAlarm(null);
        push.cancelAlarm("");
        push.cancelAlarm(a + ",x," + b);
        List<String> shown = notifications(held(), true);
        // Only the alarm that was not cancelled posts, with its empty text shown as "Kept|".
        assertTrue(shown.contains("Kept|") && !shown.contains("A|") && !shown.contains("B|"));
    }

    @Test
    public void pushNotiPostsAtOnce() throws Exception {
        // Posts without any alarm, so nothing needs firing.
        push.pushNoti("Now", "At once");
        assertTrue(notifications(held(), false).contains("Now|At once"));
    }
}
