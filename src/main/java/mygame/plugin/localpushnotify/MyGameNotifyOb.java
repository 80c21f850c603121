/*
 * Holds one scheduled notification as a five-item JSON array in the order id, title, message,
 * type, repeat, so toString() and the String constructor round-trip it. The getters read title and
 * message by index, and optString gives a default instead of throwing when an item is missing.
 */
package mygame.plugin.localpushnotify;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Arrays;

/** One scheduled notification; toString() writes it as JSON and the String constructor reads it back. */
public class MyGameNotifyOb {
    private final JSONArray data;

    public MyGameNotifyOb(int idNoti, String titleNoti, String msgNoti, int typeNoti, int repeatNoti) {
        data = new JSONArray(Arrays.asList(idNoti, titleNoti, msgNoti, typeNoti, repeatNoti));
    }

    public MyGameNotifyOb(String json) throws JSONException {
        data = new JSONArray(json);
    }

    public String getTitleNoti() {
        return data.optString(1);
    }

    public String getMsgNoti() {
        return data.optString(2);
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
