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

    public static void register(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            BaseApplication.instance.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            BaseApplication.instance.registerReceiver(receiver, filter);
        }
    }

    public static void unregister(BroadcastReceiver receiver) {
        BaseApplication.instance.unregisterReceiver(receiver);
    }

    public static void send(String action) {
        BaseApplication.instance.sendBroadcast(new Intent(action).setPackage(BaseApplication.instance.getPackageName()));
    }
}
