// Stand-in for the 7moor customer-service IM SDK (com.moor.imkf), which is not served.
package com.moor.imkf.model.entity;

import java.io.Serializable;

/** A service desk (技能组) of the customer-service centre. */
public class Peer implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public Peer() {
    }

    public Peer(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** As a list shows it: the name, else the id. */
    @Override
    public String toString() {
        return name == null ? id : name;
    }
}
