/*
 * Stand-in for the networkbench APM agent (not served): its BitmapFactory wrappers hand on to
 * BitmapFactory itself.
 */
package com.networkbench.agent.impl.instrumentation;

import java.io.InputStream;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

public class NBSBitmapFactoryInstrumentation {

    /**
     * Opens no trace around the decode, unlike the agent's wrapper, which times each call.
     */
    public static Bitmap decodeResource(Resources res, int id) {
        return BitmapFactory.decodeResource(res, id);
    }

    public static Bitmap decodeByteArray(byte[] data, int offset, int length) {
        return BitmapFactory.decodeByteArray(data, offset, length);
    }

    public static Bitmap decodeByteArray(byte[] data, int offset, int length, BitmapFactory.Options opts) {
        return BitmapFactory.decodeByteArray(data, offset, length, opts);
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeStream(InputStream in, Rect outPadding, BitmapFactory.Options opts) {
        return BitmapFactory.decodeStream(in, outPadding, opts);
    }
}
