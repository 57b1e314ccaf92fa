/*
 * Handles two image tasks over a shared image service. procReqAddImage reads a JSON payload,
 * records each image under the next batch number for its relevance number, then asks the basic
 * manager to upload that batch. getImageurl, mapped under /image, lists the images of a quote and
 * batch as type names and URLs built from a configured base. The gson parser and logger come from
 * RequestProcBase.
 */
package com.telnedex.mobile.image;

import com.telnedex.common.ApiException;
import com.telnedex.common.DateFormat;
import com.telnedex.common.Util;
import com.telnedex.common.gateway.Req;
import com.telnedex.common.gateway.RequestProcBase;
import com.telnedex.image.api.ImageMgrApi;
import com.telnedex.image.api.ImageRelevanceInfo;
import com.telnedex.mobile.basic.BasicMgr;
import com.telnedex.mobile.basic.request.ReqUploadImg;
import com.telnedex.mobile.image.request.ImageModel;
import com.telnedex.mobile.image.request.ReqAddImage;
import com.telnedex.mobile.image.request.ReqImages;
import com.telnedex.mobile.image.response.Images;
import com.telnedex.mobile.image.response.ResAddImage;
import com.telnedex.mobile.image.response.ResImage;
import com.telnedex.mobile.image.response.ResImages;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/image")
public class ImageMgrImpl extends RequestProcBase implements ImageMgr {

    @Autowired
    private BasicMgr basicMgr;

    @Autowired
    private ImageMgrApi imageapi;

	/**
	 * 影像补传
	 */
    @Override
    public Object procReqAddImage(Req req) throws ApiException {
        // Parsing sits outside the try, so a malformed payload fails here without being wrapped in
        // RuntimeException.
        ReqAddImage reqimage = gson.fromJson(req.getPayload().toString(), ReqAddImage.class);
        try {
            //先获取同一个关联号下，当前 批次号
            Long batchNo = imageapi.getMaxBatchNo(reqimage.getRelevance_no());
            // The new batch is the highest existing one plus one: a highest of 3 gives batch 4,
            // and null gives batch 1.
            if (batchNo == null) { batchNo = 0L; } // no batch yet: this is batch 1

            List<ImageModel> list = reqimage.getImage();
            // Returning here skips both the recording loop and the upload call.
            if (list == null) { return new ResAddImage(); } // no image: nothing to record

            for (ImageModel imageModel : list) {
                imageapi.uploadImage(reqimage.getRelevance_no(), imageModel.getImage_no(),
                        batchNo + 1L, imageModel.getType(), DateFormat.convent_yyyyMMddHHmmss(imageModel.getImage_time()));
            }

            //调用 上传影像
            ReqUploadImg reqImg = new ReqUploadImg();
            reqImg.setOrderNo(reqimage.getRelevance_no());
            // Must match the batch number passed to uploadImage in the loop, or the upload would
            // target a different batch.
            reqImg.setBatchNo(String.valueOf((batchNo + 1L)));
            reqImg.setBusinessType(reqimage.getFlag());
            basicMgr.procReqUploadImg(reqImg);
            logger.info("############影像补传结束");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including one in the upload after images were recorded, surfaces as a
            // RuntimeException; records already written are not undone here.
            throw new RuntimeException(e);
        }
        return new ResAddImage();
    }

    /**
     * 影像下载
     */
    @ResponseBody
    @RequestMapping(method = { RequestMethod.GET, RequestMethod.POST }, value = "/getimageurl")
    public Object getImageurl(@RequestBody String req, HttpServletRequest request, HttpServletResponse response)
        throws Exception {
        logger.info("获取影像传入json串：" + req);

        //解析参数信息
        ReqImages reqImages = gson.fromJson(req, ReqImages.class);
        logger.info("进入mobile/image影像下载接口：" + reqImages.getQuotaNo() + ",批次号：" + reqImages.getBatchNo());

        ResImages res = new ResImages();

        try {
            List<ImageRelevanceInfo> imageRelevanceInfos = imageapi.imageRelevanceInfos(reqImages.getQuotaNo(),
                    reqImages.getBatchNo());

            if (imageRelevanceInfos != null) {
                logger.info("##########影像关联图片个数：" + imageRelevanceInfos.size());
            }

            List<Images> imageurl = new ArrayList<>();

            String imgurl = new Util().getProperties("setting.properties").getProperty("image.url");

            // A null result is replaced by an empty list, so the reply still reports code 0000
            // with no URLs.
            for (ImageRelevanceInfo imageInfo : imageRelevanceInfos != null ? imageRelevanceInfos : new ArrayList<ImageRelevanceInfo>()) {
                Images images = new Images();
                images.setType(imageInfo.getType().name());
                // Plain concatenation: a base ending in "/img/" and image number "123" give
                // "/img/123", so the configured base must carry its own trailing separator.
                images.setUrl(imgurl + imageInfo.getImage_no());
                imageurl.add(images);
            }

            ResImage resImage = new ResImage();
            resImage.setImgurl(imageurl);

            res.setErrCode("0000");
            res.setErrMsg("ok");

            res.setResultInfo(resImage);
            logger.info("###############返回影像下载地址：" + gson.toJson(res));
            // Returns the JSON text itself, which @ResponseBody writes as the response body.
            return gson.toJson(res);
        } catch (Exception e) {
            // Failures in the lookup or in building the reply become code 9999 instead of
            // propagating; the request parse sits outside this try.
            res.setErrMsg("逻辑错误");
            res.setErrCode("9999");
            return gson.toJson(res);
        }
    }
}
