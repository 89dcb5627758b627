/*
 * Serializable record of one complaint or evaluation: its ID, the ID of the target it concerns, a
 * type code for complaint versus evaluation, a related record ID, the text, a summary of the user
 * who filed it, and the time as a string. It is a plain holder with no defaults or checks; every
 * getter returns exactly what was set, including null.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

public class ComplainInfo implements Serializable {

    private String complainID;  // 投诉&评价id
    private String complainTargetID;//	目标id
    private Integer complainType;	//	投诉|评价
    private String recordID;	//	记录id
    private String comment;	//	内容
    private UserAbstractInfo complainuserAbstractInfo;	//	投诉人信息
    /**
     * Kept as a string, so no date parsing or time zone handling happens here.
     */
    private String complainTime; //投诉时间

    public String getComplainID() {
        return complainID;
    }

    public void setComplainID(String complainID) {
        this.complainID = complainID;
    }

    public String getComplainTargetID() {
        return complainTargetID;
    }

    public void setComplainTargetID(String complainTargetID) {
        this.complainTargetID = complainTargetID;
    }

    /**
     * The type code is stored as given; this class does not define which values mark a complaint
     * and which an evaluation.
     */
    public Integer getComplainType() {
        return complainType;
    }

    public void setComplainType(Integer complainType) {
        this.complainType = complainType;
    }

    public String getRecordID() {
        return recordID;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public UserAbstractInfo getComplainuserAbstractInfo() {
        return complainuserAbstractInfo;
    }

    public void setComplainuserAbstractInfo(UserAbstractInfo complainuserAbstractInfo) {
        this.complainuserAbstractInfo = complainuserAbstractInfo;
    }

    public String getComplainTime() {
        return complainTime;
    }

    public void setComplainTime(String complainTime) {
        this.complainTime = complainTime;
    }
}
