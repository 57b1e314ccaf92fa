/*
 * Puts an error code and message around one ResImage, which holds the list of addresses.
 */
package com.telnedex.mobile.image.response;

import java.io.Serializable;

/**
 * The answer to the insurer: errCode "0000" with the addresses, "9999" on failure.
 */
public class ResImages implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Callers read this to tell success from failure before they use resultInfo.
     */
    private String errCode;
    private String errMsg;
    /**
     * Nothing in this class ties a null resultInfo to a failure code; the three fields are set
     * independently.
     */
    private ResImage resultInfo;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public ResImage getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(ResImage resultInfo) {
        this.resultInfo = resultInfo;
    }
}
