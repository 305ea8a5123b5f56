package network;

import java.util.Map;

/**
 * Receives the answer of one backend call: its body and headers, or the error.
 */
public interface ResultCallback {
    /**
     * Runs on the executor thread. body is decoded as UTF-8 and each header keeps its first value.
     */
    void onSuccess(String body, Map<String, String> headers);

    void onError(Throwable e);
}
