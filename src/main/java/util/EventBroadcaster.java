/*
 * Lets code without a screen's context register receivers and send broadcasts through the
 * application. Every send goes through send(Intent), which limits delivery to this app's package.
 * The broadcast helpers differ only in action name and the extras they attach.
 */
package util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.bravano.vvportal.BaseApplication;

/**
 * Sends the app's broadcasts inside the app and registers their receivers.
 */
public class EventBroadcaster {
    public static final String ACTION_READER_CLOSED = "com.bravano.vvportal.ACTION_READER_CLOSED";

    public static void register(BroadcastReceiver receiver, IntentFilter filter) {
        // The three-argument register with a flag exists from API 33. RECEIVER_NOT_EXPORTED keeps
        // other apps from sending to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            BaseApplication.instance.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            BaseApplication.instance.registerReceiver(receiver, filter);
        }
    }

    public static void unregister(BroadcastReceiver receiver) {
        // Android throws IllegalArgumentException for a receiver that is not registered.
        BaseApplication.instance.unregisterReceiver(receiver);
    }

    public static void send(String action) {
        send(new Intent(action));
    }

    public static void send(Intent intent) {
        Context context = BaseApplication.instance;
        // setPackage restricts delivery to receivers of this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void broadcastPageDataUpdated() {
        send(new Intent("page_data_updated"));
    }

    public static void broadcastUpdateItem(int type, int id) {
        Intent intent = new Intent("update_item");
        // Receivers read the ITEM_TYPE and ITEM_ID keys, so these names must match on both sides.
        intent.putExtra("ITEM_TYPE", type);
        intent.putExtra("ITEM_ID", id);
        send(intent);
    }

    public static void broadcastItemUpdated(int id) {
        Intent intent = new Intent("item_updated");
        intent.putExtra("ITEM_ID", id);
        send(intent);
    }

    public static void broadcastReaderClosed() {
        send(new Intent(ACTION_READER_CLOSED));
    }
}
