package com.telnedex.mobile.message.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * ListFeedback: one page (index, size) of the account's feedback threads.
 */
public class ReqListFeedback extends Parameter implements Serializable {

    private static final long serialVersionUID = 1L;
}
