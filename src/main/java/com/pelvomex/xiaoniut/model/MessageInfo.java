/*
 * Models one message as its category type, its status, its business code, its content, a
 * parameters string, its id and its creation time, along with the constants those numeric fields
 * are compared against. Unlike the other models here it does not implement Serializable. A new
 * instance starts with status 0, which equals MESSAGE_STATUS_NEW; type 0, which matches no
 * MESSAGE_TYPE constant; and code 0, which matches no business code.
 */
package com.pelvomex.xiaoniut.model;

public class MessageInfo {
	
	/**
	 * Status values run 0 to 2 and are stored in the status field.
	 */
	public static final int MESSAGE_STATUS_NEW=0;
	public static final int MESSAGE_STATUS_READ=1;
	public static final int MESSAGE_STATUS_PROCESSED=2;
	
	
	/**
	 * Type values run 1 to 5 and are stored in the type field; they share numbers with the status
	 * values, so always compare each field against its own group.
	 */
	public static final int MESSAGE_TYPE_INFO=1;
	public static final int MESSAGE_TYPE_ERROR=2;
	public static final int MESSAGE_TYPE_QUERY=3;
	public static final int MESSAGE_TYPE_WARN=4;
	public static final int MESSAGE_TYPE_COMMAND=5;
	
	/**
	 * Business codes are stored in the code field. -1 marks a system message, and the rest are
	 * four-digit values.
	 */
	public static final int MSG_BIZ_CODE_SYSTEM = -1;
	public static final int MSG_BIZ_CODE_1004 = 1004;	//收到实名认证成功的消息
    public static final int MSG_BIZ_CODE_1005 = 1005;	//实名认证发起成功的消息
    public static final int MSG_BIZ_CODE_1007 = 1007;	//收到发布报价的消息
    public static final int MSG_BIZ_CODE_1008 = 1008;	//发起新的报价的消息
    public static final int MSG_BIZ_CODE_1009 = 1009;	//收到报价被选中的消息
    public static final int MSG_BIZ_CODE_1010 = 1010;	//收到确认销售订单的消息
    public static final int MSG_BIZ_CODE_1011 = 1011;	//收到新的派车单消息
    public static final int MSG_BIZ_CODE_1012 = 1012;	//发起接单消息
    public static final int MSG_BIZ_CODE_1013 = 1013;	//收到接单消息
    public static final int MSG_BIZ_CODE_1014 = 1014;	//收到订单被取消的消息
    public static final int MSG_BIZ_CODE_1015 = 1015;	//收到订单被承运商签收的消息
    public static final int MSG_BIZ_CODE_1016 = 1016;	//发起录入实际费用和油条力的消息
    public static final int MSG_BIZ_CODE_1017 = 1017;	//收到录入实际费用和油条力的消息
    public static final int MSG_BIZ_CODE_1018 = 1018;	//发起申请确认用印文件的消息
    public static final int MSG_BIZ_CODE_1019 = 1019;	//收到申请确认用印文件的消息
    public static final int MSG_BIZ_CODE_1020 = 1020;	//收到发短信验证码的消息
    public static final int MSG_BIZ_CODE_1021 = 1021;	//收到服务器封号的消息
    public static final int MSG_BIZ_CODE_1022 = 1022;	//收到服务器删除账号的消息
    public static final int MSG_BIZ_CODE_1023 = 1023;	//收到服务器顶号的消息
    public static final int MSG_BIZ_CODE_1024 = 1024;	//收到询价确认消息
    public static final int MSG_BIZ_CODE_1025 = 1025;	//发起确认线路价格消息
    public static final int MSG_BIZ_CODE_1026 = 1026;	//发起由委托人确认用印文件的消息
	public static final int MSG_BIZ_CODE_1027 = 1027;	//发起由承运商确认用印文件的消息
	public static final int MSG_BIZ_CODE_1028 = 1028;	//绑定银行卡后通知的消息
    public static final int MSG_BIZ_CODE_1030 = 1030;	//委托用户打款后通知的消息
	public static final int MSG_BIZ_CODE_1034 = 1034;	//承运商确认用印文件，发给委托方的消息
	public static final int MSG_BIZ_CODE_1035 = 1035;	//委托方押款成功，扣款后通知承运方的消息
	public static final int MSG_BIZ_CODE_1036 = 1036;	//承运方拒绝运输单时发给委托方的消息
	public static final int MSG_BIZ_CODE_1037 = 1037;	//承运方申请运价时发给委托方该消息
	public static final int MSG_BIZ_CODE_1038 = 1038;	//审核通过公司加入或创建后发给申请人
	public static final int MSG_BIZ_CODE_1039 = 1039;	//承运方或委托方提交线路运价后通知配通用户
	public static final int MSG_BIZ_CODE_1040 = 1040;	//提交付款后发送其他三个付款相关人审核审核
	public static final int MSG_BIZ_CODE_1041 = 1041;	//付款任务驳回后发送驳回信息给申请人
	public static final int MSG_BIZ_CODE_1042 = 1042;	//签发任务未达成后给三个付款相关人发送消息
	/**
	 * This code is declared after 1042 but its value is 1032, so the list is not in numeric order.
	 * The code values also have gaps, so never derive them by counting up from 1004.
	 */
	public static final int MSG_BIZ_CODE_JOIN_COMPANY = 1032;	//申请加入公司消息

	private int type;
	private  String content;
	private  long messageID;
	/**
	 * Extra data that travels with the message, stored as one raw string; nothing here parses it.
	 */
	private  String params;
	private  int status;
	/**
	 * Kept as text exactly as supplied; no date parsing is done here.
	 */
	private  String createTime;
	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setContent(String content)
	{
		this.content=content;
	}

	public void setMessageID(long messageID)
	{
		this.messageID=messageID;
	}
	
	public void setType(int type)
	{
		this.type=type;
	}
	
	public int getType()
	{
		return this.type;
	}

	public void setParams(String params)
	{
		this.params=params;
	}

	public void setStatus(int status)
	{
		this.status=status;
	}
	

	public void setCreateTime(String createTime)
	{
		this.createTime=createTime;
	}

	public  long getMessageID(){
		return messageID;
	}

	public int getMessageType(){
		// Returns the same field as getType, so the two getters always agree.
		return type;
	}

	public int getStatus()
	{
		return status;
	}

	public  String getContent(){
		return content;
	}

	public  String getParams(){
		return params;
	}

	public String  getCreateTime()
	{
		return createTime;
	}
}
