/*
 * A WorkManager job that reads a title and a message from its input data under the keys
 * lc_niti_title and lc_niti_msg and passes them to PushNotifyAlarm to post at once; it always
 * reports success.
 */
package mygame.plugin.localpushnotify;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class PushNotifyWorker extends Worker {
    public PushNotifyWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        PushNotifyAlarm.getInstance(getApplicationContext())
                .pushNoti(getInputData().getString("lc_niti_title"), getInputData().getString("lc_niti_msg"));
        return Result.success();
    }
}
