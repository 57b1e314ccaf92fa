/*
 * A mutable reply bean with one getter and setter per field and no logic of its own. result starts
 * false, so a reply reads as failed until setResult(true) is called. t2 and t3 are primitive longs
 * that read 0 when never set, whereas t1 is a boxed Long that stays null.
 */
package com.telnedex.common.gateway;

/**
 * The gateway's answer: result and error, the command, the times (t1 client, t2 received, t3 done) and the payload.
 */
public class Res {

    private Boolean result = false;
    private String error;
    private String cmd;
    private String ts;
    private Long t1;
    private long t2;
    private long t3;
    /**
     * Typed Object so each command can place its own result type here, such as SyncTime.
     */
    private Object payload;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public Long getT1() {
        return t1;
    }

    public void setT1(Long t1) {
        this.t1 = t1;
    }

    public long getT2() {
        return t2;
    }

    public void setT2(long t2) {
        this.t2 = t2;
    }

    public long getT3() {
        return t3;
    }

    public void setT3(long t3) {
        this.t3 = t3;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
