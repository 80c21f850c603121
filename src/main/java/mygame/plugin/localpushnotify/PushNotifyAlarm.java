/*
 * Schedules local notifications for a future unix time in seconds and posts them when they fire.
 * Scheduling normally goes through AlarmManager with a broadcast to NotiRcv carrying the title and
 * message serialized by MyGameNotifyOb. A WorkManager path with a delay computed from the current
 * time also exists. Both paths draw ids from one shared static counter, and the returned id is
 * later passed to cancelAlarm as a comma-separated list. pushNoti turns the broadcast's payload
 * back into an app notification through GameUtil.
 */
package mygame.plugin.localpushnotify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import mygame.plugin.util.GameUtil;
import mygame.plugin.util.PreUtil;

public class PushNotifyAlarm {
    private Context mContext;
    private AlarmManager mAlarm;
    private static PushNotifyAlarm mInstance;
    /**
     * Highest id handed out so far. It is static, so ids stay unique across both scheduling paths
     * and all instances.
     */
    private static int maxIdNoti = 0;
    /**
     * Constant switch that makes SchedulingNoti pick the AlarmManager path.
     */
    private static final boolean UseAlarm = true;

    private PushNotifyAlarm(Context c) {
        mContext = c;
        mAlarm = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
    }

    private int SchedulingNotiByWorker(String notiTitle, String notiMsg, int datetimeTriggerSec) {
        long timeNow = System.currentTimeMillis()/1000;
        Data dataInput = new Data.Builder()
                .putString("lc_niti_title", notiTitle)
                .putString("lc_niti_msg", notiMsg)
                .build();
        long delay = datetimeTriggerSec-timeNow;
        // A trigger time at or before now yields -1, and no work is enqueued.
        if (delay<=0) return -1;
        // Notification ids are unix seconds, kept strictly increasing
        int idNoti = (int)timeNow;
        idNoti = idNoti>maxIdNoti ? idNoti : maxIdNoti+1;
        maxIdNoti = idNoti;
        OneTimeWorkRequest oneTimeWorkRequest =
                new OneTimeWorkRequest.Builder(PushNotifyWorker.class)
                        .setInitialDelay(delay, TimeUnit.SECONDS)
                        .setInputData(dataInput)
                        .addTag(""+idNoti)
                        .build();

        WorkManager.getInstance(mContext).enqueue(oneTimeWorkRequest);
        return idNoti;
    }

    /**
     * Lazy singleton: the Context from the first call is kept and used by every later call, and
     * contexts passed afterwards are ignored.
     */
    public static PushNotifyAlarm getInstance(Context c) {
        if (mInstance == null) {
            mInstance = new PushNotifyAlarm(c);
        }
        return mInstance;
    }
    public int SchedulingNoti(String notiTitle, String notiMsg, int datetimeTriggerSec) {
        if (UseAlarm) return SchedulingNotiByAlarmMN(notiTitle, notiMsg, datetimeTriggerSec);
        else return SchedulingNotiByWorker(notiTitle, notiMsg, datetimeTriggerSec);
    }
    public int SchedulingNotiByAlarmMN(String notiTitle, String notiMsg, int datetimeTriggerSec) {
        long timeNow = System.currentTimeMillis() / 1000;
        // Example: two calls in the same second at time 5000 get ids 5000 and then 5001. A later
        // call at 5001 gets 5002 because maxIdNoti has already reached 5001.
        int idNoti = (int) timeNow;
        idNoti = idNoti > maxIdNoti ? idNoti : maxIdNoti + 1;
        maxIdNoti = idNoti;
        MyGameNotifyOb notiOb = new MyGameNotifyOb(idNoti, notiTitle, notiMsg, 0, 0);
        Intent intentNoti = new Intent(mContext, NotiRcv.class);
        intentNoti.putExtra("key_idnoti", String.valueOf(idNoti));
        intentNoti.putExtra("key_datanoti", notiOb.toString());
        // The id doubles as the request code, so each scheduled alarm gets its own PendingIntent
        // instead of replacing an earlier one.
        PendingIntent pendingIntentReceiver = PendingIntent.getBroadcast(mContext, idNoti,
                intentNoti, PendingIntent.FLAG_IMMUTABLE);
        // The seconds value is multiplied by a long, so a trigger time near 1,700,000,000 s
        // becomes milliseconds without int overflow. RTC_WAKEUP is wall-clock time and can wake
        // the device.
        mAlarm.set(AlarmManager.RTC_WAKEUP, datetimeTriggerSec * 1000L, pendingIntentReceiver);
        return idNoti;
    }
    public void cancelAlarm(String idNotiStrs) {
        if (idNotiStrs!=null && idNotiStrs.length()>0) {
            // Entries that do not parse as ints, such as a blank between two commas, are skipped
            // by the catch without stopping the loop.
            String[] idNotis = idNotiStrs.split(",");
            if (idNotis!=null && idNotis.length>0) {
                for (int i = 0; i < idNotis.length; i++) {
                    try {
                        int idNoti = Integer.parseInt(idNotis[i]);

                        // Must match the intent used when scheduling so the alarm is found
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, idNoti,
                                new Intent(mContext, NotiRcv.class), PendingIntent.FLAG_IMMUTABLE);

                        if (pendingIntent != null)
                            mAlarm.cancel(pendingIntent);
                    }catch (NumberFormatException ignored) {
                    }
                }
            }
        }
    }
    public void pushNoti(Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // Any failure, including an intent with no extras or a payload MyGameNotifyOb cannot
            // parse, is swallowed and nothing is posted.
            String dataNoti = bundle.getString("key_datanoti");
            MyGameNotifyOb notiOb = new MyGameNotifyOb(dataNoti);
            GameUtil.notifyApp(mContext, notiOb.getTitleNoti(), notiOb.getMsgNoti(), "");
        }catch (Exception ignored) {
        }
    }
    public void pushNoti(String title, String content) {
        try {
            GameUtil.notifyApp(mContext, title, content, "");
        }catch (Exception ignored) {
        }
    }
    public void reinitWhenRestart() {
        String key = "mem_data_noti_g";
        String dataNoti = PreUtil.getString(mContext, key, "");
    }
}
