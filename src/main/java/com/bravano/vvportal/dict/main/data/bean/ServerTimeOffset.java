package com.bravano.vvportal.dict.main.data.bean;

/**
 * A server time and the local time it was taken at; _id 0 means not yet saved.
 */
public class ServerTimeOffset {
    private int _id;
    private final long serverTime;
    private final long localTime;

    public ServerTimeOffset(long serverTime, long localTime) {
        this.serverTime = serverTime;
        this.localTime = localTime;
    }

    public int get_id() {
        return _id;
    }

    /**
     * Set once the row is stored. Until then _id is 0, because the constructor never sets it.
     */
    public void set_id(int _id) {
        this._id = _id;
    }

    public long getServerTime() {
        return serverTime;
    }

    public long getLocalTime() {
        return localTime;
    }
}
