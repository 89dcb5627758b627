/*
 * Serializable pair of a centre business label and its ID, set and read unchanged; nothing ties
 * the ID to the label.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 中心业务信息
 */
public class CentreBizInfo implements Serializable{

	private String centreBiz;
	private String centreBizID;
	
	public CentreBizInfo() {
		
	}

	public void setCentreBiz(String centreBiz) {
		this.centreBiz = centreBiz;
	}
	
	public void setCentreBizID(String centreBizID) {
		this.centreBizID = centreBizID;
	}
	
	public String getCentreBiz() {
		return centreBiz;
	}
	
	public String getCentreBizID() {
		return centreBizID;
	}

}
