/*
 * Wraps a list of FeedbackInfo; the accessors getlInfos and setlInfos keep the lower-case l of the
 * field name lInfos.
 */
package com.telnedex.mobile.message.response;

import com.telnedex.message.api.FeedbackInfo;
import java.io.Serializable;
import java.util.List;

/**
 * ListFeedback's answer.
 */
public class ResListFeedback implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<FeedbackInfo> lInfos;

    public List<FeedbackInfo> getlInfos() {
        return lInfos;
    }

    public void setlInfos(List<FeedbackInfo> lInfos) {
        this.lInfos = lInfos;
    }
}
