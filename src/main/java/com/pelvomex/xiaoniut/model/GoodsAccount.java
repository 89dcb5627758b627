/*
 * Pairs an account name with its balance, both kept as display text with the unit already inside
 * the balance string, so no arithmetic is done on the amount here; only serializable getters and
 * setters.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

public class GoodsAccount implements Serializable {
    private String goodsAccountName;            // 货物账户名
    private String goodsAccountAmountDesc;        // 货物账户余额   例如“10吨”, “500元”

    public String getGoodsAccountName() {
        return goodsAccountName;
    }

    public void setGoodsAccountName(String goodsAccountName) {
        this.goodsAccountName = goodsAccountName;
    }

    public String getGoodsAccountAmountDesc() {
        return goodsAccountAmountDesc;
    }

    public void setGoodsAccountAmountDesc(String goodsAccountAmountDesc) {
        this.goodsAccountAmountDesc = goodsAccountAmountDesc;
    }
}
