// Replacement for xUtils 2 (com.lidroid.xutils), which is not served. sendSync makes the request
// with the platform's HttpURLConnection: form fields URL-encoded, or multipart/form-data when the
// params hold a file stream.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {

    private int timeout = 15000;

    public HttpUtils() {
    }

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
        return com.lidroid.xutils.http.HttpSender.send(method, url, params, timeout);
    }
}
