/*
 * Carries one count, num; as a boxed Integer it may be null as well as zero.
 */
package com.telnedex.mobile.message.response;

import java.io.Serializable;

/**
 * GetUnreadMessage's answer.
 */
public class ResGetUnreadMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer num;

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }
}
