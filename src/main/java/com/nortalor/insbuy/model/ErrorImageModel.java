/*
 * Plain data holder pairing an image number with an image URL, both kept as strings and exposed
 * through getters and setters without any validation.
 */
package com.nortalor.insbuy.model;

public class ErrorImageModel {
    /**
     *  错误图片的序号
     */
    private String image_no;
    /**
     *  错误图片的url
     */
    private String image_url;

    public String getImage_no() {
        return image_no;
    }

    public void setImage_no(String image_no) {
        this.image_no = image_no;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
