// Replacement for xUtils 2 (com.lidroid.xutils), which is not served: the body of a request,
// text fields and streamed files (multipart/form-data when there is a file).
package com.lidroid.xutils.http;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    /** One body part: a text value, or a stream with its length, file name and MIME type. */
    static class Part {
        final String name;
        final String value;
        final InputStream stream;
        final long length;
        final String fileName;
        final String mimeType;

        Part(String name, String value, InputStream stream, long length, String fileName, String mimeType) {
            this.name = name;
            this.value = value;
            this.stream = stream;
            this.length = length;
            this.fileName = fileName;
            this.mimeType = mimeType;
        }
    }

    final List<Part> parts = new ArrayList<Part>();

    public void addBodyParameter(String name, String value) {
        parts.add(new Part(name, value, null, 0, null, null));
    }

    public void addBodyParameter(String name, InputStream stream, long length, String fileName, String mimeType) {
        parts.add(new Part(name, null, stream, length, fileName, mimeType));
    }

    boolean hasStreams() {
        for (Part p : parts) {
            if (p.stream != null) {
                return true;
            }
        }
        return false;
    }
}
