package detail;

import java.util.Map;

/**
 * The answer to a DetailRequest call: the request's id and params, whether it succeeded, and the
 * body.
 */
public class GetMessageEvent {
    /**
     * requestId and params let a subscriber match this answer to the request it made.
     */
    public final int requestId;
    public final boolean success;
    public final String data;
    public final Map<String, String> params;
    public final boolean flag;
    public final boolean extraData;

    public GetMessageEvent(int requestId, boolean success, String data, Map<String, String> params, boolean flag, boolean extraData) {
        this.requestId = requestId;
        this.success = success;
        this.data = data;
        this.params = params;
        this.flag = flag;
        this.extraData = extraData;
    }
}
