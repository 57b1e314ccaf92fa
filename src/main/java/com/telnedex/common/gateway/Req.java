/*
 * A mutable envelope bean: each getter returns exactly what its setter stored, with no parsing,
 * defaults or validation. payload is declared Object rather than String, so the setter accepts any
 * value even though callers put JSON text there.
 */
package com.telnedex.common.gateway;

/**
 * The envelope every gateway call posts as its req parameter: payload is the request's JSON text.
 */
public class Req {

    private String account;
    private Object payload;
    private String digest;
    private String ts;
    /**
     * A boxed Long like Res.t1, so it reads null when the client sends no time and can be passed
     * across without unboxing a null.
     */
    private Long t1;
    private String ostype;
    private String osmodel;
    private String osversion;
    private String appversion;
    private String udid;
    /**
     * The underscored accessor names getBundle_id and setBundle_id give the bean property the name
     * bundle_id, so any property-based JSON mapping uses that key.
     */
    private String bundle_id;
    private String appid;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public Long getT1() {
        return t1;
    }

    public void setT1(Long t1) {
        this.t1 = t1;
    }

    public String getOstype() {
        return ostype;
    }

    public void setOstype(String ostype) {
        this.ostype = ostype;
    }

    public String getOsmodel() {
        return osmodel;
    }

    public void setOsmodel(String osmodel) {
        this.osmodel = osmodel;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
