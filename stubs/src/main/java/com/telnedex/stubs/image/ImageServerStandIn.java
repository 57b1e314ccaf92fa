/*
 * Stand-in for the image server (a separate host in production), in memory: POST /imageserver/upload takes
 * a multipart "file" (with buz_no, type, filename as form fields or query parameters) and answers
 * {"image_no","image_url"}; GET /imageserver/download?image_no= gives the file back. It starts with the
 * seeded images of stubs/image (the seeded offers' pictures). The setting image.url points at the
 * download address.
 */
package com.telnedex.stubs.image;

import com.google.gson.JsonObject;
import com.telnedex.common.OpenID;
import com.telnedex.common.Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
@RequestMapping("/imageserver")
public class ImageServerStandIn {

    /** One stored file: its bytes, content type, name, business number and type. */
    static class StoredImage {
        byte[] data;
        String contentType;
        String filename;
        String buzNo;
        String type;
    }

    private final Map<String, StoredImage> files = new LinkedHashMap<String, StoredImage>();

    /** Starts with the seeded images of stubs/image (image_no: the file's name without .png). */
    public ImageServerStandIn() throws Exception {
        for (Resource seed : new PathMatchingResourcePatternResolver().getResources("classpath*:stubs/image/*.png")) {
            StoredImage image = new StoredImage();
            image.data = read(seed.getInputStream());
            image.contentType = "image/png";
            image.filename = seed.getFilename();
            files.put(image.filename.substring(0, image.filename.length() - ".png".length()), image);
        }
    }

    @RequestMapping(value = "/upload", method = RequestMethod.POST)
    public void upload(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Part file = null;
        String contentType = request.getContentType();
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
            file = request.getPart("file");
        }
        if (file == null || file.getSize() == 0) {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "no file");
            return;
        }
        StoredImage image = new StoredImage();
        image.data = read(file.getInputStream());
        image.contentType = file.getContentType() == null ? "application/octet-stream" : file.getContentType();
        image.filename = field(request, "filename", file.getSubmittedFileName());
        image.buzNo = field(request, "buz_no", null);
        image.type = field(request, "type", null);
        String imageNo = OpenID.generateOpenId();
        synchronized (files) {
            files.put(imageNo, image);
        }
        JsonObject body = new JsonObject();
        body.addProperty("image_no", imageNo);
        body.addProperty("image_url", new Util().getProperties("setting.properties").getProperty("image.url") + imageNo);
        response.setContentType("application/json;charset=UTF-8");
        response.getWriter().write(body.toString());
    }

    @RequestMapping(value = "/download", method = RequestMethod.GET)
    public void download(HttpServletRequest request, HttpServletResponse response) throws Exception {
        StoredImage image;
        synchronized (files) {
            image = files.get(request.getParameter("image_no"));
        }
        if (image == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        response.setContentType(image.contentType);
        response.setContentLength(image.data.length);
        response.getOutputStream().write(image.data);
    }

    /** A form field or query parameter, else the fallback. */
    private static String field(HttpServletRequest request, String name, String fallback) throws Exception {
        String value = request.getParameter(name);
        if (Util.isEmpty(value)) {
            Part part = request.getPart(name);
            if (part != null) {
                value = new String(read(part.getInputStream()), "UTF-8");
            }
        }
        return Util.isEmpty(value) ? fallback : value;
    }

    private static byte[] read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
