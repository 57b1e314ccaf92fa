/*
 * Checks that /image AddImage records images against one quote number in batches numbered by call,
 * and that the insurer's /image/getimageurl returns each batch's types and full addresses. Images
 * are first stored on the gateway's image server through ImageUploadApiImpl, which answers an
 * image number. addImages then links those numbers to the quote, and imageUrls reads them back by
 * quote and batch number.
 */
package com.telnedex.mobile.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telnedex.common.Util;
import com.telnedex.image.api.ImageType;
import com.telnedex.image.api.ImageUploadApiImpl;
import com.telnedex.mobile.image.request.ImageModel;
import com.telnedex.mobile.image.request.ReqAddImage;
import com.telnedex.test.GatewayClient;

/** /image: uploaded images are recorded in numbered batches and the insurer reads their addresses. */
public class ImageMgrTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own quote number and sees
     * only its own records.
     */
    private final String quote = "Q" + Long.toString(System.nanoTime(), 36);

    @Test
    public void imagesRecordedPerBatch() throws Exception {
        String licence = upload("licence-bytes");
        String id = upload("id-card-bytes");
        // The first AddImage call becomes batch 1, holding two images in the order given, and the
        // second call becomes batch 2.
        addImages(image(licence, ImageType.driverCard), image(id, ImageType.insured));
        addImages(image(upload("policy-bytes"), ImageType.policied));

        JsonArray first = imageUrls("1");
        assertEquals(2, first.size());
        // Each returned URL is the image.url setting from setting.properties followed by the image
        // number.
        String base = new Util().getProperties("setting.properties").getProperty("image.url");
        assertEquals("driverCard", first.get(0).getAsJsonObject().get("type").getAsString());
        assertEquals(base + licence, first.get(0).getAsJsonObject().get("url").getAsString());
        assertEquals("insured", first.get(1).getAsJsonObject().get("type").getAsString());
        JsonArray second = imageUrls("2");
        assertEquals(1, second.size());
        assertEquals("policied", second.get(0).getAsJsonObject().get("type").getAsString());

        // The download endpoint must return the exact bytes that were uploaded for that image
        // number.
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            assertEquals("licence-bytes", EntityUtils.toString(client.execute(
                    new HttpGet(GatewayClient.BASE + "/imageserver/download?image_no=" + licence)).getEntity()));
        }
    }

    @Test
    public void noImageRecordsNothing() throws Exception {
        ReqAddImage req = new ReqAddImage();
        req.setCmd("AddImage");
        req.setRelevance_no(quote);
        req.setFlag("CAR");
        assertTrue(GatewayClient.send("/image", req, "img-user").get("result").getAsBoolean());
        // An AddImage with no image list still succeeds but records nothing, so an empty batch
        // number finds no rows for this quote.
        assertEquals(0, imageUrls("").size());
    }

    /** Uploads through ImageUploadApiImpl to the image server; answers the image number. */
    private String upload(String content) throws Exception {
        // saveImage posts the stream to the upload URL, tagged with the quote and InfoImage, and
        // returns the server's JSON body.
        String body = new ImageUploadApiImpl().saveImage(new ByteArrayInputStream(content.getBytes("UTF-8")), quote,
                "InfoImage", GatewayClient.BASE + "/imageserver/upload");
        return JsonParser.parseString(body).getAsJsonObject().get("image_no").getAsString();
    }

    private void addImages(ImageModel... images) throws Exception {
        ReqAddImage req = new ReqAddImage();
        req.setCmd("AddImage");
        req.setRelevance_no(quote);
        req.setFlag("CAR");
        req.setImage(new ArrayList<ImageModel>(Arrays.asList(images)));
        assertTrue(GatewayClient.send("/image", req, "img-user").get("result").getAsBoolean());
    }

    private static ImageModel image(String imageNo, ImageType type) {
        ImageModel image = new ImageModel();
        image.setImage_no(imageNo);
        image.setType(type);
        // A fixed capture time is used, and no test checks it.
        image.setImage_time("2024-06-01 10:00:00");
        return image;
    }

    private JsonArray imageUrls(String batchNo) throws Exception {
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            HttpPost post = new HttpPost(GatewayClient.BASE + "/image/getimageurl");
            // The body is built by string concatenation, which works because the quote is base-36
            // text and needs no escaping.
            post.setEntity(new StringEntity("{\"quotaNo\":\"" + quote + "\",\"batchNo\":\"" + batchNo + "\"}", "UTF-8"));
            post.setHeader("Content-Type", "application/json");
            JsonObject res = JsonParser.parseString(EntityUtils.toString(client.execute(post).getEntity(), "UTF-8"))
                    .getAsJsonObject();
            // errCode 0000 marks success, and only then is resultInfo.imgurl read.
            assertEquals("0000", res.get("errCode").getAsString());
            return res.getAsJsonObject("resultInfo").getAsJsonArray("imgurl");
        }
    }
}
