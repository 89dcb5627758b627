/*
 * Serializable bean with three independent strings: a centre type ID, its value text and a
 * separate id, all set and read unchanged.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

public class CentreTypeInfo implements Serializable {
    private String centreTypeId;
    private String centreTypeValue;
    /**
     * Separate from centreTypeId; the class does not relate the two.
     */
    private String id;

    public String getCentreTypeId() {
        return centreTypeId;
    }

    public void setCentreTypeId(String centreTypeId) {
        this.centreTypeId = centreTypeId;
    }

    public String getCentreTypeValue() {
        return centreTypeValue;
    }

    public void setCentreTypeValue(String centreTypeValue) {
        this.centreTypeValue = centreTypeValue;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
