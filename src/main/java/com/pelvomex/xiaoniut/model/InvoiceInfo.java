package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

/**
 * 发票信息。invoiceType是发票类型字典代码(invoice_type，如103100不开发票)
 */
public class InvoiceInfo implements Serializable {
	private String invoiceID;
	private String invoiceType;	// 发票类型代码
	private String invoiceTypeDesc;	// 发票类型
	private String companyName;	// 抬头
	private String taxCode;	// 税号
	private String address;	// 地址
	private String tel;	// 电话
	private String openingBank;	// 开户行
	private String bankAccount;	// 银行账号

	public void setInvoiceID(String invoiceID) {
		this.invoiceID = invoiceID;
	}

	public String getInvoiceType() {
		return invoiceType;
	}

	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	public String getInvoiceTypeDesc() {
		return invoiceTypeDesc;
	}

	public void setInvoiceTypeDesc(String invoiceTypeDesc) {
		this.invoiceTypeDesc = invoiceTypeDesc;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getTaxCode() {
		return taxCode;
	}

	public void setTaxCode(String taxCode) {
		this.taxCode = taxCode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getOpeningBank() {
		return openingBank;
	}

	public void setOpeningBank(String openingBank) {
		this.openingBank = openingBank;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}
}
