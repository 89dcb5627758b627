package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 船舶需求(基础信息)，CarAbstractInfo的船舶对应。只随货源在Gson和Intent中传递，没有代码读取字段
 */
public class ShipAbstractInfo implements Serializable {
	private String typeID;	// 船舶类型id
	private String type;	// 船舶类型
	private String tonnage;	// 吨位
}
