/*
 * Carries one city between services as a plain serializable bean; ActivityMgrApi.findByPartnerCode
 * takes it, with a ProvinceInfo, to narrow offers by region.
 */
package com.telnedex.account.api;

import java.io.Serializable;

/**
 * A city by its area code, with its province's code.
 */
public class CityInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String name;
    /**
     * Links the city to its ProvinceInfo by code; nothing here checks that the two codes agree.
     */
    private String provinceCode;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
}
