package mygame.plugin.localpushnotify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Shows the notification of each alarm that PushNotifyAlarm sets. */
public class NotiRcv extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotifyAlarm.getInstance(context).pushNoti(intent);
    }
}
