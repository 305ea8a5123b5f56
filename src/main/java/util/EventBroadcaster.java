package util;

import android.content.Context;
import android.content.Intent;

import com.bravano.vvportal.BaseApplication;

/**
 * Sends the app's broadcasts, limited to the app's own package.
 */
public class EventBroadcaster {
    public static final String ACTION_READER_CLOSED = "com.bravano.vvportal.ACTION_READER_CLOSED";

    public static void send(Intent intent) {
        Context context = BaseApplication.instance;
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void broadcastPageDataUpdated() {
        send(new Intent("page_data_updated"));
    }

    public static void broadcastUpdateItem(int type, int id) {
        Intent intent = new Intent("update_item");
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
