/*
 * Request body that extends the gateway Parameter type: an appname, an array of accounts and the
 * message fields type, tile, message and bagage.
 */
package com.telnedex.mobile.message.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * SendMessage: a message of a type, title (tile) and text to accounts through a push app.
 */
public class ReqSendMessage extends Parameter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appname;
    /**
     * A plain array; the getter returns the same array object that was set, so a change made by
     * either side is seen by both.
     */
    private String[] accounts;
    private String type;
    private String tile;
    private String message;
    /**
     * A primitive int, so it reads 0 rather than null when never set.
     */
    private int bagage;

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String[] getAccounts() {
        return accounts;
    }

    public void setAccounts(String[] accounts) {
        this.accounts = accounts;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTile() {
        return tile;
    }

    public void setTile(String tile) {
        this.tile = tile;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getBagage() {
        return bagage;
    }

    public void setBagage(int bagage) {
        this.bagage = bagage;
    }
}
