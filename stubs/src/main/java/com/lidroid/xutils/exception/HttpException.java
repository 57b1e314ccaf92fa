// Replacement for xUtils 2 (com.lidroid.xutils), which is not served: a failed HTTP exchange.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    private int exceptionCode;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    /** The HTTP status that failed, 0 when the exchange itself failed. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
