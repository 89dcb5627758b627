/*
 * Serializable record of one rating: the score, the comment text, the time, the rated target with
 * its type, a record id and a summary of the user who gave it. The score is held as a string, and
 * the five class constants are the codes for star levels one to five.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

public class RatingInfo implements Serializable {

	/**牛牛打分**/
	/**5**/
	public static final String star_5 = "217100";
	/**4**/
	public static final String star_4 = "217101";
	/**3**/
	public static final String star_3 = "217102";
	/**2**/
	public static final String star_2 = "217104";
	/**1**/
	public static final String star_1 = "217105";

	/**打分id**/
	private String ratingID;
	/**分数**/
	private String score;
	/**评论内容**/
	private String comment;
	/**打分时间**/
	private String ratingTime;
	/**评论实体ID**/
	private String ratingTargetID;
	/**评论实体类型**/
	private Integer ratingType;
	/**打分数据记录id**/
	private String recordID;
	/**打分人信息**/
	private UserAbstractInfo ratingUserAbstractInfo;

	public String getRatingID() {
		return ratingID;
	}
	public void setRatingID(String ratingID) {
		this.ratingID = ratingID;
	}
	/**
	 * Returns whatever string was set. Nothing here maps it to the star_ constants or checks that
	 * it is one of them.
	 */
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getRatingTargetID() {
		return ratingTargetID;
	}
	public void setRatingTargetID(String ratingTargetID) {
		this.ratingTargetID = ratingTargetID;
	}
	/**
	 * ratingType is an Integer wrapper, so it is null while unset.
	 */
	public Integer getRatingType() {
		return ratingType;
	}
	public void setRatingType(Integer ratingType) {
		this.ratingType = ratingType;
	}
	public String getRecordID() {
		return recordID;
	}
	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}
	public UserAbstractInfo getRatingUserAbstractInfo() {
		return ratingUserAbstractInfo;
	}
	public void setRatingUserAbstractInfo(UserAbstractInfo ratingUserAbstractInfo) {
		this.ratingUserAbstractInfo = ratingUserAbstractInfo;
	}
	public String getRatingTime() {
		return ratingTime;
	}
	public void setRatingTime(String ratingTime) {
		this.ratingTime = ratingTime;
	}
}
