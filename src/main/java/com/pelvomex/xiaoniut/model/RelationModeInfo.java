/*
 * Pairs a relation-mode code with its readable description. Both are plain strings with matching
 * getters and setters, and the class is not Serializable.
 */
package com.pelvomex.xiaoniut.model;

public class RelationModeInfo {
	/**关联方式**/
	private String relationMode;
	/**关联方式描述**/
	private String relationModeDesc;

	public String getRelationMode() {
		return relationMode;
	}
	public void setRelationMode(String relationMode) {
		this.relationMode = relationMode;
	}
	public String getRelationModeDesc() {
		return relationModeDesc;
	}
	public void setRelationModeDesc(String relationModeDesc) {
		this.relationModeDesc = relationModeDesc;
	}
}
