package com.telnedex.common.gateway;

/**
 * Payload of the built-in SyncTime command: the server's time in epoch seconds.
 */
public class SyncTime {

    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
