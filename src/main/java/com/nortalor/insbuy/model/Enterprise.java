/*
 * Serializable data holder for an enterprise code and name, both strings, with accessors and a
 * readable toString.
 */
package com.nortalor.insbuy.model;

import java.io.Serializable;

public class Enterprise implements Serializable {
    /**
     * Both fields are public, so callers can change them directly without the setters.
     */
    public String EnterprisCode;
    public String EnterprisName;

    public String getEnterprisCode() {
        return EnterprisCode;
    }

    public void setEnterprisCode(String enterprisCode) {
        EnterprisCode = enterprisCode;
    }

    public String getEnterprisName() {
        return EnterprisName;
    }

    public void setEnterprisName(String enterprisName) {
        EnterprisName = enterprisName;
    }

    /**
     * Wraps each value in single quotes; a null field prints as null, for example
     * Enterprise{EnterprisCode='null', EnterprisName='x'}.
     */
    @Override
    public String toString() {
        return "Enterprise{" +
                "EnterprisCode='" + EnterprisCode + '\'' +
                ", EnterprisName='" + EnterprisName + '\'' +
                '}';
    }
}
