// Replacement for xUtils 2 (com.lidroid.xutils), which is not served: the answer of sendSync.
package com.lidroid.xutils.http;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class ResponseStream {

    private final int statusCode;
    private final byte[] body;
    private final String charset;

    ResponseStream(int statusCode, byte[] body, String charset) {
        this.statusCode = statusCode;
        this.body = body;
        this.charset = charset;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String readString() throws IOException {
        try {
            return new String(body, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(body, "UTF-8");
        }
    }
}
