/*
 * Declares the one entry point that handles a request to add images.
 */
package com.telnedex.mobile.image;

import com.telnedex.common.ApiException;
import com.telnedex.common.gateway.Req;

public interface ImageMgr {
    public Object procReqAddImage(Req req) throws ApiException;
}
