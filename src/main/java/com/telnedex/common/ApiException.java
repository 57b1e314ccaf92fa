package com.telnedex.common;

/**
 * A failure a service or controller reports to the caller: a code (e.g. "1001") and the text
 * RequestProcBase puts into Res.error.
 */
public class ApiException extends Exception {

    private static final long serialVersionUID = 1L;

    private String code;
    private String description;

    public ApiException(String code) {
        super(code);
        this.code = code;
        this.description = code;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getMessage() {
        return description;
    }
}
