package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 绑定的银行卡。NiuDataParser.initData按1224的键调用各字段的getter，所以每个字段都有getter
 */
public class BankCardBindInfo implements Serializable {
	private String bankCardBindID;
	private String bankcode;	// 银行代码
	private String bankName;	// 银行
	private String userName;	// 户名
	private String bankAccount;	// 卡号
	private String bankCity;	// 开户城市
	private String bankCityCode;	// 开户城市代码
	private String openingBank;	// 开户行

	/**
	 * No setters in this class; each getter name must keep matching its field for the lookup in
	 * NiuDataParser.initData.
	 */
	public String getBankCardBindID() {
		return bankCardBindID;
	}

	public String getBankcode() {
		return bankcode;
	}

	public String getBankName() {
		return bankName;
	}

	public String getUserName() {
		return userName;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public String getBankCity() {
		return bankCity;
	}

	public String getBankCityCode() {
		return bankCityCode;
	}

	public String getOpeningBank() {
		return openingBank;
	}
}
