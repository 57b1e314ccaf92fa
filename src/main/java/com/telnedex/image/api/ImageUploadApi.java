package com.telnedex.image.api;

import java.io.File;
import java.io.InputStream;

/**
 * Uploads an image to the image server at imageUrl, for a business number and an image type; answers
 * the server's body (its image number) or null.
 */
public interface ImageUploadApi {

    public String saveImage(File file, String buz_no, String type, String imageUrl) throws Exception;

    public String saveImage(InputStream in, String buz_no, String type, String imageUrl) throws Exception;
}
