/*
 * Wraps one list of MessageInfo named inMessageInfos; the setter stores the given list itself, not
 * a copy, so later changes show through.
 */
package com.telnedex.mobile.message.response;

import com.telnedex.message.api.MessageInfo;
import java.io.Serializable;
import java.util.List;

/**
 * ListMessage's answer.
 */
public class ResListMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<MessageInfo> inMessageInfos;

    public List<MessageInfo> getInMessageInfos() {
        return inMessageInfos;
    }

    public void setInMessageInfos(List<MessageInfo> inMessageInfos) {
        this.inMessageInfos = inMessageInfos;
    }
}
