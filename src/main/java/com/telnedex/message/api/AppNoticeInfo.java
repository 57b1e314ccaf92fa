/*
 * Carries one app notice keyed by type; the registration handler reads content and isShow from it
 * to decide whether to show the notice.
 */
package com.telnedex.message.api;

import java.io.Serializable;

/**
 * A notice the app shows for a type, and whether to show it.
 */
public class AppNoticeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String content;
    /**
     * Kept as a string rather than a Boolean, so each caller decides which text counts as shown.
     */
    private String isShow;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }
}
