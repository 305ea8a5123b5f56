package util;

import android.content.Intent;

import com.bravano.vvportal.BaseApplication;

/**
 * Sends the app's broadcasts.
 */
public class EventBroadcaster {
    public static final String ACTION_READER_CLOSED = "com.bravano.vvportal.ACTION_READER_CLOSED";

    public static void broadcastReaderClosed() {
        BaseApplication.instance.sendBroadcast(new Intent(ACTION_READER_CLOSED));
    }
}
