/*
 * Wraps the list listQues of QusetionMessageInfo, the type named with that spelling, in answer to
 * a ReqListQuesMessage request.
 */
package com.telnedex.mobile.message.response;

import com.telnedex.message.api.QusetionMessageInfo;
import java.io.Serializable;
import java.util.List;

/**
 * ListQuesMessage's answer.
 */
public class ResListQuesMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<QusetionMessageInfo> listQues;

    public List<QusetionMessageInfo> getListQues() {
        return listQues;
    }

    public void setListQues(List<QusetionMessageInfo> listQues) {
        this.listQues = listQues;
    }
}
