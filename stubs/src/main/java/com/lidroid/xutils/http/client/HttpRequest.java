// Replacement for xUtils 2 (com.lidroid.xutils), which is not served.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD
    }
}
