/*
 * Builds fixed sample model objects, such as addresses, companies, users, cargo, freight, orders,
 * dispatches, schedules and location tracks, entirely from literal values. Small lookups pick one
 * of a few preset entries with a switch or if chain on an integer id. Larger builders call those
 * lookups and one another to fill nested fields, so a change to a small builder reaches every
 * composite that includes it. List builders repeat one builder in a counted loop, sometimes
 * passing the loop index on as the id. There is no stored state, so the order of calls never
 * matters.
 */
package com.pelvomex.xiaoniut.utils;

import com.pelvomex.xiaoniut.model.AddressInfo;
import com.pelvomex.xiaoniut.model.AgingTypeModeInfo;
import com.pelvomex.xiaoniut.model.AmountInfo;
import com.pelvomex.xiaoniut.model.CarInfo;
import com.pelvomex.xiaoniut.model.CargoInfo;
import com.pelvomex.xiaoniut.model.CentreAbstractInfo;
import com.pelvomex.xiaoniut.model.CentreBizInfo;
import com.pelvomex.xiaoniut.model.CentreInfo;
import com.pelvomex.xiaoniut.model.CentreTypeInfo;
import com.pelvomex.xiaoniut.model.CityInfo;
import com.pelvomex.xiaoniut.model.CompanyAbstractInfo;
import com.pelvomex.xiaoniut.model.CompanyInfo;
import com.pelvomex.xiaoniut.model.DeliveryModeInfo;
import com.pelvomex.xiaoniut.model.DispatchAbstractInfo2;
import com.pelvomex.xiaoniut.model.DispatchCargoInfo;
import com.pelvomex.xiaoniut.model.DispatchInfo2;
import com.pelvomex.xiaoniut.model.DispatchRouteInfo;
import com.pelvomex.xiaoniut.model.DriverAbstractInfo;
import com.pelvomex.xiaoniut.model.DriverInfo;
import com.pelvomex.xiaoniut.model.FeesInfo;
import com.pelvomex.xiaoniut.model.FreightInfo;
import com.pelvomex.xiaoniut.model.GoodsAbstractInfo;
import com.pelvomex.xiaoniut.model.GoodsInfo;
import com.pelvomex.xiaoniut.model.InvoiceInfo;
import com.pelvomex.xiaoniut.model.LineAbstractInfo;
import com.pelvomex.xiaoniut.model.LineInfo;
import com.pelvomex.xiaoniut.model.LinkmanInfo;
import com.pelvomex.xiaoniut.model.LocationInfo;
import com.pelvomex.xiaoniut.model.LocationMode;
import com.pelvomex.xiaoniut.model.OrderAbstractInfo;
import com.pelvomex.xiaoniut.model.OrderInfo;
import com.pelvomex.xiaoniut.model.OrderStatusInfo;
import com.pelvomex.xiaoniut.model.PaymentModeInfo;
import com.pelvomex.xiaoniut.model.QuotationInfo;
import com.pelvomex.xiaoniut.model.RelationModeInfo;
import com.pelvomex.xiaoniut.model.ScheduleInfo;
import com.pelvomex.xiaoniut.model.ShipInfo;
import com.pelvomex.xiaoniut.model.TraceInfo;
import com.pelvomex.xiaoniut.model.TransportModeInfo;
import com.pelvomex.xiaoniut.model.UserAbstractInfo;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.model.VehicleAbstractInfo2;
import com.pelvomex.xiaoniut.model.VehicleInfo2;

import java.util.ArrayList;

/**
 * Holds only static methods and no fields. Every builder starts from a new instance and calls
 * other builders for nested values instead of reusing earlier results, so a caller may modify what
 * it gets back without affecting any other returned object.
 */
public class TestObjectData {
    /**
     * 获得地址信息
     */
    public static AddressInfo getAddressInfo(int id) {

        AddressInfo addressInfo = new AddressInfo();
        // Only ids 1 and 2 have cases and there is no default. Any other id, such as the 0 that
        // getCentreInfo(0) or getLinkmanInfo(0) passes in, returns an AddressInfo on which no
        // setter was called.
        switch (id) {
            case 1:
                addressInfo.setAddressID("1");
                addressInfo.setCityCode("331127");
                addressInfo.setCityName("浙江省,丽水市,景宁县");
                addressInfo.setCityShortName("浙江省,丽水市,景宁县");
                addressInfo.setAddress("畲族自治县鹤溪中路1号");
                break;
            case 2:
                addressInfo.setAddressID("1");
                addressInfo.setCityCode("110105");
                addressInfo.setCityName("北京市,北京市,朝阳区");
                addressInfo.setCityShortName("北京市,北京市,朝阳区");
                addressInfo.setAddress("白家庄路8号");
                break;
        }

        return addressInfo;
    }

    /**
     * Maps ids 0 to 3 to a type entry whose Id string repeats the number, so 2 gives Id "2". With
     * no default, any other id returns an unset object, and getCentreInfo then copies whatever its
     * value getter returns for such an object.
     */
    public static CentreTypeInfo getCentreTypeInfo(int id) {
        // 网点类型
        CentreTypeInfo centreTypeInfo = new CentreTypeInfo();
        switch (id) {
            case 0:
                centreTypeInfo.setId("0");
                centreTypeInfo.setCentreTypeId("105100");
                centreTypeInfo.setCentreTypeValue("配送站");
                break;
            case 1:
                centreTypeInfo.setId("1");
                centreTypeInfo.setCentreTypeId("105101");
                centreTypeInfo.setCentreTypeValue("码头");
                break;
            case 2:
                centreTypeInfo.setId("2");
                centreTypeInfo.setCentreTypeId("105102");
                centreTypeInfo.setCentreTypeValue("仓库");
                break;
            case 3:
                centreTypeInfo.setId("3");
                centreTypeInfo.setCentreTypeId("105103");
                centreTypeInfo.setCentreTypeValue("其他");
                break;
        }
        return centreTypeInfo;
    }

    /**
     * Builds the company that getUserInfo attaches. It matches getCompanyInfo(int) field for field
     * except that the ID is fixed at "1". The contact comes from getLinkmanInfo(1), while the
     * company's own address comes from getAddressInfo(2), so the contact and the company carry
     * different addresses.
     */
    public static CompanyInfo getCompanyInfo() {
        CompanyInfo myCompany = new CompanyInfo();
        myCompany.setCompanyID("1");
        // 二级目录：企业类型
        myCompany.setOrgType("209101");
        myCompany.setCompanyName("示例科技有限公司");

        myCompany.setLinkmanInfo(TestObjectData.getLinkmanInfo(1));
        myCompany.setCertification(true);
        int myTradeCount = 2;
        myCompany.setTradedCount(myTradeCount);
        myCompany.setEvaluationCount(3);

        myCompany.setAddressInfo(TestObjectData.getAddressInfo(2));

        return myCompany;
    }

    /**
     * Builds the same company as the no-argument version, with the ID taken from the argument as a
     * decimal string. getArrCompanyInfo uses this to get IDs "0" to "99" on companies that are
     * otherwise equal.
     */
    public static CompanyInfo getCompanyInfo(int id) {
        CompanyInfo myCompany = new CompanyInfo();
        myCompany.setCompanyID("" + id);
        myCompany.setOrgType("209101");
        myCompany.setCompanyName("示例科技有限公司");
        myCompany.setLinkmanInfo(TestObjectData.getLinkmanInfo(1));
        myCompany.setCertification(true);
        int myTradeCount = 2;
        myCompany.setTradedCount(myTradeCount);
        myCompany.setEvaluationCount(3);

        myCompany.setAddressInfo(TestObjectData.getAddressInfo(2));

        return myCompany;
    }

    /**
     * Covers ids 0 to 3. getArrCentreBizInfo asks for exactly these four in order, so its list
     * holds every entry this switch can produce. Other ids return an object with neither field
     * set.
     */
    public static CentreBizInfo getCentreBizInfo(int id) {
        CentreBizInfo centreBizInfo = new CentreBizInfo();
        switch (id) {

            case 0:
                centreBizInfo.setCentreBizID("106100");
                centreBizInfo.setCentreBiz("发货");
                break;
            case 1:
                centreBizInfo.setCentreBizID("106101");
                centreBizInfo.setCentreBiz("到达配送");
                break;
            case 2:
                centreBizInfo.setCentreBizID("106102");
                centreBizInfo.setCentreBiz("上门提货");
                break;
            case 3:
                centreBizInfo.setCentreBizID("106103");
                centreBizInfo.setCentreBiz("自提");
                break;
        }
        return centreBizInfo;
    }

    /**
     * The name, phones, fax and company name are the same for every id. Only the nested address
     * follows the id through getAddressInfo: ids 1 and 2 give two different addresses, and any
     * other id gives an address with nothing set.
     */
    public static LinkmanInfo getLinkmanInfo(int id) {
        // 联系人信息
        LinkmanInfo linkmanInfo = new LinkmanInfo();
        linkmanInfo.setName("陈二发");
        linkmanInfo.setMobile("13800000001");
        linkmanInfo.setTel("0571-12345678");
        linkmanInfo.setFax("0578-1234567");
        linkmanInfo.setCompanyName("示例科技有限公司");
        linkmanInfo.setAddressInfo(TestObjectData.getAddressInfo(id));
        return linkmanInfo;
    }

    /**
     * Builds the full user that serves as trustor, carrier and quotation user in the composites
     * below. Each call builds a new company through getCompanyInfo() and a new address from id 2,
     * so two users from separate calls share no nested object.
     */
    public static UserInfo getUserInfo() {

        // 用户
        UserInfo myUser = new UserInfo();
        String myUserID = "1";
        myUser.setUserID(myUserID);
        String myUserName = "李狗蛋";
        myUser.setUserName(myUserName);
        String myMobile = "13800000001";
        myUser.setMobile(myMobile);
        String myIdNumber = "330501199001010000";
        myUser.setIdNumber(myIdNumber);
        boolean myRealname = true;
        myUser.setRealname(myRealname);
        myUser.setCompanyInfo(TestObjectData.getCompanyInfo());
        myUser.setAddressInfo(TestObjectData.getAddressInfo(2));
        myUser.setPortraitPhotoUrl("http://e.hiphotos.baidu.com/image/pic/item/42166d224f4a20a41a4ed2c193529822720ed060.jpg");
        myUser.setIsActivated(true);
        myUser.setIsEnabled(true);
        // 角色
        String role = "物流部经理";
        myUser.setRoleDesc(role);
        myUser.setCreateTime("2014-01-02 14:32:34");

        return myUser;
    }

    /**
     * Only the business type follows the argument. Quantity, weight, volume and their unit IDs and
     * names are constants, so the seven entries of getArrAmountInfo differ only in that type.
     */
    public static AmountInfo getAmountInfo(int id) {
        // 库存货物数量信息
        AmountInfo amountInfo = new AmountInfo();
        amountInfo.setAmountBizType(id);
        amountInfo.setQuantity(6L);
        amountInfo.setQuantityUnitID("100300");
        amountInfo.setQuantityUnit("件");
        amountInfo.setWeight(25.0);
        amountInfo.setWeightUnitID("100200");
        amountInfo.setWeightUnit("吨");
        amountInfo.setVolume(21.03);
        amountInfo.setVolumeUnitID("100100");
        amountInfo.setVolumeUnit("m³");
        return amountInfo;
    }

    /**
     * Returns seven separately built entries whose business types run 1 to 7 in list order.
     */
    public static ArrayList<AmountInfo> getArrAmountInfo() {
        ArrayList<AmountInfo> arrAmountInfo = new ArrayList<>();

        arrAmountInfo.add(TestObjectData.getAmountInfo(1));
        arrAmountInfo.add(TestObjectData.getAmountInfo(2));
        arrAmountInfo.add(TestObjectData.getAmountInfo(3));
        arrAmountInfo.add(TestObjectData.getAmountInfo(4));
        arrAmountInfo.add(TestObjectData.getAmountInfo(5));
        arrAmountInfo.add(TestObjectData.getAmountInfo(6));
        arrAmountInfo.add(TestObjectData.getAmountInfo(7));
        return arrAmountInfo;
    }

    /**
     * Builds one cargo line with a fixed ID and valuation mode. Its amounts list is rebuilt on
     * every call, so two cargo objects never hold the same list.
     */
    public static CargoInfo getCargoInfo() {
        // 货物明细
        CargoInfo cargoInfo = new CargoInfo();
        String cargo_id = "1";
        cargoInfo.setCargoID(cargo_id);
        String cargo_name = "建筑用螺纹钢";
        cargoInfo.setCargoName(cargo_name);
        cargoInfo.setValuationMode("113100");// 计价方式
        cargoInfo.setValuationModeDesc("重货");
        cargoInfo.setArrAmountInfo(TestObjectData.getArrAmountInfo());
        return cargoInfo;
    }

    /**
     * Returns a single-element list. Every goods, quotation, order and dispatch builder below
     * takes its cargo from here, so a change to getCargoInfo shows up in all of them.
     */
    public static ArrayList<CargoInfo> getArrCargoInfo() {
        ArrayList<CargoInfo> arrCargoInfo = new ArrayList<>();
        arrCargoInfo.add(TestObjectData.getCargoInfo());
        return arrCargoInfo;
    }

    /**
     * The consignor uses linkman id 1 and the consignee id 2, so the two parties carry different
     * addresses. The valuation mode and its text repeat the values set on the cargo in
     * getCargoInfo, but each place sets them separately, so both must be edited to keep them
     * equal.
     */
    public static GoodsAbstractInfo getGoodsAbstractInfo() {
        GoodsAbstractInfo goodsAbstractInfo = new GoodsAbstractInfo();
        goodsAbstractInfo.setGoodsID("1");
        goodsAbstractInfo.setTrustorInfo(TestObjectData.getUserInfo());
        goodsAbstractInfo.setConsignorInfo(TestObjectData.getLinkmanInfo(1));
        goodsAbstractInfo.setConsigneeInfo(TestObjectData.getLinkmanInfo(2));

        goodsAbstractInfo.setArrCargoInfo(TestObjectData.getArrCargoInfo());
        int quotationCount = 1;
        goodsAbstractInfo.setQuotationCount(quotationCount);
        boolean isSplitPackage = true;
        goodsAbstractInfo.setSplitPackage(isSplitPackage);
        goodsAbstractInfo.setUpdateTime("2015-01-15 11:32:42");
        goodsAbstractInfo.setValuationMode("113100");
        goodsAbstractInfo.setValuationModeDesc("重货");
        return goodsAbstractInfo;
    }

    /**
     * Returns fifteen equal but separately built entries. Nothing in them varies with the loop
     * index, including the goods ID.
     */
    public static ArrayList<GoodsAbstractInfo> getArrGoodsAbstractInfo() {
        ArrayList<GoodsAbstractInfo> arrGoodsAbstractInfo = new ArrayList<>();

        for (int i = 0; i < 15; i++) {
            arrGoodsAbstractInfo.add(TestObjectData.getGoodsAbstractInfo());
        }
        return arrGoodsAbstractInfo;
    }

    //付款方式
    public static PaymentModeInfo getPaymentModeInfo(int id) {
        PaymentModeInfo paymentModeInfo = new PaymentModeInfo();
        // Ids 1 to 3 have cases. getArrPaymentInfo uses only 1 and 2, and getGoodsDtl and
        // getOrderDtl both use 1. Any other id returns an object with neither field set.
        switch (id) {

            case 1:
                paymentModeInfo.setPaymentMode("102100");
                paymentModeInfo.setPaymentModeDesc("委托方现付");
                break;
            case 2:
                paymentModeInfo.setPaymentMode("102101");
                paymentModeInfo.setPaymentModeDesc("委托方月结");
                break;
            case 3:
                paymentModeInfo.setPaymentMode("102102");
                paymentModeInfo.setPaymentModeDesc("收货方现付");
                break;
        }
        return paymentModeInfo;
    }

    public static ArrayList<PaymentModeInfo> getArrPaymentInfo() {
        ArrayList<PaymentModeInfo> arrPaymentInfo = new ArrayList<>();
        arrPaymentInfo.add(TestObjectData.getPaymentModeInfo(1));
        arrPaymentInfo.add(TestObjectData.getPaymentModeInfo(2));
        return arrPaymentInfo;
    }

    /**
     * Ids 1 to 4 select four modes in code order. Orders use 1 and quotations use 4.
     * getArrDeliveryModeInfo picks 1 and 3 for the list that goods and line details share. Other
     * ids leave both fields unset.
     */
    public static DeliveryModeInfo getDeliveryModeInfo(int id) {
        // 送货方式
        DeliveryModeInfo deliveryModeInfo = new DeliveryModeInfo();
        switch (id) {
            case 1:
                deliveryModeInfo.setDeliveryMode("101100");
                deliveryModeInfo.setDeliveryModeDesc("门到门");
                break;
            case 2:
                deliveryModeInfo.setDeliveryMode("101101");
                deliveryModeInfo.setDeliveryModeDesc("门到点");
                break;
            case 3:
                deliveryModeInfo.setDeliveryMode("101102");
                deliveryModeInfo.setDeliveryModeDesc("点到点");
                break;
            case 4:
                deliveryModeInfo.setDeliveryMode("101103");
                deliveryModeInfo.setDeliveryModeDesc("点到门");
                break;
        }
        return deliveryModeInfo;
    }

    public static ArrayList<DeliveryModeInfo> getArrDeliveryModeInfo() {
        ArrayList<DeliveryModeInfo> arrDeliveryModeInfo = new ArrayList<>();
        arrDeliveryModeInfo.add(TestObjectData.getDeliveryModeInfo(1));
        arrDeliveryModeInfo.add(TestObjectData.getDeliveryModeInfo(3));
        return arrDeliveryModeInfo;
    }

    /**
     * Ids 1 and 2 give the two fees that getArrFeesInfo lists. The second amount, 200.01234, keeps
     * five decimal places. Any other id leaves the amount and description unset.
     */
    public static FeesInfo getFeesInfo(int id) {
        FeesInfo feesInfo = new FeesInfo();

        switch (id) {
            case 1:
                feesInfo.setFeesAmount(100.0);
                feesInfo.setFeesDesc("装卸费");
                break;
            case 2:
                feesInfo.setFeesAmount(200.01234);
                feesInfo.setFeesDesc("包装费");
                break;
        }
        return feesInfo;
    }

    public static ArrayList<FeesInfo> getArrFeesInfo() {
        ArrayList<FeesInfo> arrFeesInfo = new ArrayList<>();

        arrFeesInfo.add(TestObjectData.getFeesInfo(1));
        arrFeesInfo.add(TestObjectData.getFeesInfo(2));
        return arrFeesInfo;
    }

    public static ArrayList<CentreBizInfo> getArrCentreBizInfo() {
        ArrayList<CentreBizInfo> arrCentreBizInfo = new ArrayList<>();
        arrCentreBizInfo.add(TestObjectData.getCentreBizInfo(0));
        arrCentreBizInfo.add(TestObjectData.getCentreBizInfo(1));
        arrCentreBizInfo.add(TestObjectData.getCentreBizInfo(2));
        arrCentreBizInfo.add(TestObjectData.getCentreBizInfo(3));

        return arrCentreBizInfo;
    }

    /**
     * Builds the freight used by quotations, goods and both freight fields of an order. Each of
     * those gets its own copy from a separate call.
     */
    public static FreightInfo getFreightInfo() {
        FreightInfo freightInfo = new FreightInfo();
        freightInfo.setFreightID("1");
        freightInfo.setPrice(85.02);
        freightInfo.setCount(35.508);
        // Reads price and count back through the getters, so it must stay after the two setters
        // above. Here 85.02 × 35.508 gives about 3018.89.
        freightInfo.setSubtotal(freightInfo.getPrice() * freightInfo.getCount());
        freightInfo.setArrFeesInfo(TestObjectData.getArrFeesInfo());
        // The total is set from its own literal and does not follow changes to price, count or
        // fees.
        freightInfo.setTotal(4213.543);
        return freightInfo;

    }

    //发票信息
    public static InvoiceInfo getInvoiceInfo() {
        // Builds a standalone invoice from constants only and calls no other builder. getGoodsDtl
        // and getOrderDtl each get an equal but separate copy.
        InvoiceInfo myInvoice = new InvoiceInfo();
        String myInvoiceID = "1";
        myInvoice.setInvoiceID(myInvoiceID);
        // 二级目录：发票类型
        String myInvoiceType = "103103";
        myInvoice.setInvoiceType(myInvoiceType);
        String myInvoiceTypeDesc = "增值税发票";
        myInvoice.setInvoiceTypeDesc(myInvoiceTypeDesc);
        String myCompanyName = "示例科技有限公司";
        myInvoice.setCompanyName(myCompanyName);
        String myInvoiceID1 = "123456789012345678";
        myInvoice.setTaxCode(myInvoiceID1);
        String myOpeningBank = "交通银行五角场支行";
        myInvoice.setOpeningBank(myOpeningBank);
        String myAddress = "上海市杨浦区五角场路100号";
        myInvoice.setAddress(myAddress);
        String myTel = "021-12345678";
        myInvoice.setTel(myTel);
        String myBankAccount = "123456987456123";
        myInvoice.setBankAccount(myBankAccount);
        return myInvoice;
    }

    /**
     * The id drives the centre ID, address, linkman and centre type together, but those lookups
     * cover different ranges: addresses only 1 and 2, types only 0 to 3. So getCentreInfo(1) gets
     * a filled address and the type for id 1, while getCentreInfo(0) gets a type but unset
     * addresses. Only the type's value text is stored, not its type ID.
     */
    public static CentreInfo getCentreInfo(int id) {
        CentreInfo centreInfo = new CentreInfo();

        centreInfo.setCentreName("未知网点");
        centreInfo.setCentreID(id + "");// 网点ID
        centreInfo.setAddressInfo(TestObjectData.getAddressInfo(id));// 网点地址
        centreInfo.setLinkmanInfo(TestObjectData.getLinkmanInfo(id));// 联系人
        centreInfo.setCentreType(TestObjectData.getCentreTypeInfo(id).getCentreTypeValue());// 网点类型

        centreInfo.setArrCentreBizInfo(TestObjectData.getArrCentreBizInfo());
        centreInfo.setBizTime("上午9点到晚上９点");
        centreInfo.setDesc("这是网点备注噢....");

        return centreInfo;
    }

    /**
     *
     * @param quotationType 报价状态
     */
    public static QuotationInfo getQuotationInfo(int quotationType) {
        // The argument is stored unchanged as the status and every other field is fixed. The two
        // entries of getArrQuotationInfo, built with 1 and 2, therefore differ only in status.
        QuotationInfo quotationInfo = new QuotationInfo();

        quotationInfo.setQuotationID("1");
        quotationInfo.setUserInfo(TestObjectData.getUserInfo());
        quotationInfo.setConsignorInfo(TestObjectData.getLinkmanInfo(1));

        // The delivery side is marked as a centre with ID "1". The destination side below is
        // marked as not a centre, and its ID is set to null, so code that reads the destination
        // centre ID gets null whenever that flag is false.
        quotationInfo.setIsDeliveryCentre(true);
        quotationInfo.setDeliveryCentreID("1");

        quotationInfo.setConsigneeInfo(TestObjectData.getLinkmanInfo(2));
        quotationInfo.setIsDestinationCentre(false);
        quotationInfo.setDestinationCentreID(null);

        quotationInfo.setCreateTime("2015-01-18 14:32:56");
        quotationInfo.setOrderID("1");
        quotationInfo.setArrCargoInfo(TestObjectData.getArrCargoInfo());
        quotationInfo.setFreightInfo(TestObjectData.getFreightInfo());
        quotationInfo.setDeliveryDate("2015-01-18 14:32:56");
        quotationInfo.setDestinationDate("2015-01-18 14:32:56");
        quotationInfo.setStatus(quotationType);
        quotationInfo.setDeliveryModeInfo(TestObjectData.getDeliveryModeInfo(4));

        return quotationInfo;
    }

    public static ArrayList<QuotationInfo> getArrQuotationInfo() {
        ArrayList<QuotationInfo> arrQuotationInfo = new ArrayList<>();
        arrQuotationInfo.add(TestObjectData.getQuotationInfo(1));
        arrQuotationInfo.add(TestObjectData.getQuotationInfo(2));
        return arrQuotationInfo;
    }

    /**
     * Assembles the fullest goods record from the other builders: user, both linkmen, cargo,
     * delivery modes 1 and 3, payment mode 1, freight, invoice and two quotations. getUserInfo is
     * also reached through each quotation, so one call builds three separate users, and freight is
     * built three times as well.
     */
    public static GoodsInfo getGoodsDtl() {

        GoodsInfo goodsInfo = new GoodsInfo();
        goodsInfo.setGoodsID("1");
        goodsInfo.setTrustorInfo(TestObjectData.getUserInfo());
        goodsInfo.setConsignorInfo(TestObjectData.getLinkmanInfo(1));
        goodsInfo.setConsigneeInfo(TestObjectData.getLinkmanInfo(2));
        goodsInfo.setArrCargoInfo(TestObjectData.getArrCargoInfo());
        goodsInfo.setArrDeliveryModeInfo(TestObjectData.getArrDeliveryModeInfo());
        goodsInfo.setPaymentModeInfo(TestObjectData.getPaymentModeInfo(1));
        goodsInfo.setPriceMode("117101");
        String myPriceModeDesc = "物流商定价";
        goodsInfo.setPriceModeDesc(myPriceModeDesc);

        goodsInfo.setValuationMode("113100");
        goodsInfo.setValuationModeDesc("重货");
        goodsInfo.setFreightInfo(TestObjectData.getFreightInfo());
        goodsInfo.setSplitPackage(true);
        goodsInfo.setInvoiceInfo(TestObjectData.getInvoiceInfo());
        goodsInfo.setArrQuotationInfo(TestObjectData.getArrQuotationInfo());
        goodsInfo.setDesc("这里是备注的内容……");

        return goodsInfo;
    }

    /**
     * Only the ID and name follow the id. The name is the fixed prefix plus the number, so id 5
     * gives a name ending in "5". Address and linkman always come from id 1, whereas getCentreInfo
     * passes its id through.
     */
    public static CentreAbstractInfo getCentreAbstractInfo(int id) {
        CentreAbstractInfo centreAbs = new CentreAbstractInfo();

        centreAbs.setCentreID(id + "");
        centreAbs.setCentreName("网点名称" + id);
        centreAbs.setAddressInfo(TestObjectData.getAddressInfo(1));
        centreAbs.setLinkmanInfo(TestObjectData.getLinkmanInfo(1));

        return centreAbs;
    }


    /**
     * Returns twenty centres built with ids 0 to 19. Their IDs run "0" to "19" and each name ends
     * in its own number.
     */
    public static ArrayList<CentreAbstractInfo> getArrCentreAbstractInfo() {
        ArrayList<CentreAbstractInfo> arrCentreStationAbstractData = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            arrCentreStationAbstractData.add(TestObjectData.getCentreAbstractInfo(i));
        }
        return arrCentreStationAbstractData;
    }

    /**
     * Sets only the ID, name and certification flag, from constants. It shares nothing with
     * getCompanyInfo.
     */
    public static CompanyAbstractInfo getCompanyAbstractInfo() {
        CompanyAbstractInfo companyAbstractInfo = new CompanyAbstractInfo();
        companyAbstractInfo.setCompanyID("1");
        companyAbstractInfo.setCompanyName("浙江大润发集团有限公司");
        companyAbstractInfo.setCertification(true);
        return companyAbstractInfo;
    }

    /**
     * Builds a user summary from constants plus getCompanyAbstractInfo. Its user ID is "1", as in
     * getUserInfo, but the other fields are set here separately and are not read from that
     * builder.
     */
    public static UserAbstractInfo getUserAbstractInfo() {
        // -----用户概要-----
        UserAbstractInfo myUserAbstrac = new UserAbstractInfo();
        String userID = "1";
        myUserAbstrac.setUserID(userID);
        String name = "陈二狗";
        myUserAbstrac.setUserName(name);
        boolean isRealName = true;
        myUserAbstrac.setRealName(isRealName);
        String portraitPhotoUrl = "http://h.hiphotos.baidu.com/image/pic/item/0e2442a7d933c8952eaa457dd21373f0830200e4.jpg";
        myUserAbstrac.setPortraitPhotoUrl(portraitPhotoUrl);
        String mobile = "13800000002";
        myUserAbstrac.setMobile(mobile);
        // --公司信息
        myUserAbstrac.setCompanyAbstractInfo(TestObjectData.getCompanyAbstractInfo());
        return myUserAbstrac;
    }

    /**
     * The id only sets the line ID. The city pair and the three prices are constants, and the city
     * codes and names repeat those of addresses 1 and 2 as literals instead of reading
     * getAddressInfo, so both places must be edited together.
     */
    public static LineAbstractInfo getLineAbstractInfo(int id) {
        LineAbstractInfo lineAbstractInfo = new LineAbstractInfo();

        lineAbstractInfo.setLineID(id + "");
        lineAbstractInfo.setDeliveryCityCode("331127");
        lineAbstractInfo.setDeliveryCity("浙江省,丽水市,景宁县");
        lineAbstractInfo.setDestinationCityCode("110105");
        lineAbstractInfo.setDestinationCity("北京市,北京市,朝阳区");
        lineAbstractInfo.setHeavyPrice(85.0);
        lineAbstractInfo.setLightPrice(28.85);
        lineAbstractInfo.setDeadweightPrice(102.76);
        lineAbstractInfo.setUserAbstractInfo(TestObjectData.getUserAbstractInfo());

        return lineAbstractInfo;
    }

    /**
     * Returns twenty lines with IDs "0" to "19" that are otherwise equal.
     */
    public static ArrayList<LineAbstractInfo> getArrLineAbtractInfo() {
        ArrayList<LineAbstractInfo> arrLineAbtractInfo = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            arrLineAbtractInfo.add(TestObjectData.getLineAbstractInfo(i));
        }
        return arrLineAbtractInfo;
    }

    /**
     * Only the car ID follows the id. Length, type, tonnage and plate are constants, and length
     * and type are each stored both as display text and as a separate ID string.
     */
    public static CarInfo getCarInfo(int id) {
        CarInfo carInfo = new CarInfo();
        carInfo.setCarID(id + "");// 车ID
        carInfo.setLength("12.5米");// 车长名称
        carInfo.setLengthID("110109");// 车长ID
        carInfo.setType("集装箱车");// 车类型名称
        carInfo.setTypeID("108100");// 车类型ID
        carInfo.setTonnage("35吨");// 载重量
        carInfo.setVehicleCode("沪HAM639");// 车牌号
        return carInfo;
    }

    /**
     * Only the ship ID follows the id. Type and zone are stored as both text and ID strings, and
     * all the other fields are constants.
     */
    public static ShipInfo getShipInfo(int id) {
        ShipInfo shipInfo = new ShipInfo();
        shipInfo.setVehicleCode("舟山12345");// 船身代码
        shipInfo.setTypeID("109101");// 船类型ID
        shipInfo.setType("集散两用船");// 船类型名称
        shipInfo.setShipID(id + "");
        shipInfo.setZoneID("115100");// 区域ID
        shipInfo.setZone("内河A");// 区域名称
        shipInfo.setTonnage("1000吨");// 吨位
        return shipInfo;
    }

    /**
     * Ends in a plain else instead of a switch without a default. Every id other than 1 or 2, such
     * as 0, 3 or -1, therefore returns the third city and never an empty object.
     */
    public static CityInfo getCityInfo(int id) {
        CityInfo cityInfo = new CityInfo();
        if (id == 1) {
            cityInfo.setCityCode("331127");
            cityInfo.setCityName("浙江省,丽水市,景宁县");
        } else if (id == 2) {
            cityInfo.setCityCode("110105");
            cityInfo.setCityName("北京市,北京市,朝阳区");
        } else {
            cityInfo.setCityCode("330500");
            cityInfo.setCityName("浙江省,湖州市,南浔区");
        }
        return cityInfo;
    }

    /**
     * Ids 1 and 2 fill code, type and name. There is no final else, so any other id returns a
     * LocationMode with nothing set.
     */
    public static LocationMode getLocationMode(int id) {
        LocationMode locationMode = new LocationMode();
        if (id == 1) {
            locationMode.setLocationCode("111100");// 定位类型代码
            locationMode.setLocationType("mobile_phone_location");
            locationMode.setLocationName("通过手机定位");// 类型名称
        } else if (id == 2) {
            locationMode.setLocationCode("111101");// 定位类型代码
            locationMode.setLocationType("gps_location");
            locationMode.setLocationName("通过GPS定位");// 类型名称
        }
        return locationMode;
    }

    /**
     * Fills both the car and the ship part from the same id while the vehicle mode is fixed, so
     * both parts are present whichever one a reader looks at. The route starts at city 1 and
     * passes cities 2 and 3. The location mode is stored only as the code of mode 1, not as the
     * LocationMode object.
     */
    public static VehicleInfo2 getVehicleInfo(int id) {

        VehicleInfo2 vehicleInfo = new VehicleInfo2();

        vehicleInfo.setVehicleID(id + "");// 车(船）表ID
        vehicleInfo.setVehicleMode("107100");// 车（船）类型
        vehicleInfo.setCarInfo(TestObjectData.getCarInfo(id));// 车辆信息
        vehicleInfo.setShipInfo(TestObjectData.getShipInfo(id));// 船只信息

        String frontPhotoUrl = "http://www.vehicle-photos.example/image/13.jpg";
        vehicleInfo.setFrontPhotoID(frontPhotoUrl);// 车（船）头照URL
        String sidePhotoUrl = "http://www.vehicle-photos.example/image/13.jpg";
        vehicleInfo.setSidePhotoID(sidePhotoUrl);// 车（船）侧照URL
        String drivingLicensePhotoUrl = "http://www.vehicle-photos.example/image/13.jpg";
        vehicleInfo.setDrivingLicensePhotoID(drivingLicensePhotoUrl);// 车（船）使用证URL
        vehicleInfo.setDeliveryCityInfo(TestObjectData.getCityInfo(1)); // 出发城市
        vehicleInfo.setDriverInfo(TestObjectData.getDriverInfo()); // 驾驶员类对象
        // 途经城市类别
        ArrayList<CityInfo> arrCityInfo = new ArrayList<>();
        arrCityInfo.add(TestObjectData.getCityInfo(2));
        arrCityInfo.add(TestObjectData.getCityInfo(3));
        vehicleInfo.setArrCityInfo(arrCityInfo);
        vehicleInfo.setLinkmanInfo(TestObjectData.getLinkmanInfo(1));
        vehicleInfo.setCertification(true);// 车（船）认证状态，true为已认证，false为未认证
        vehicleInfo.setLocationMode(TestObjectData.getLocationMode(1).getLocationCode());

        return vehicleInfo;
    }

    /**
     * Differs from getVehicleInfo in three ways: its city list puts the starting city 1 ahead of 2
     * and 3, the location city is stored on its own field, and the vehicle is marked free. It
     * carries a linkman and no driver.
     */
    public static VehicleAbstractInfo2 getVehicleAbstractInfo(int id) {
        VehicleAbstractInfo2 vehicleAbstractInfo = new VehicleAbstractInfo2();
        vehicleAbstractInfo.setVehicleID(id + "");// 车（船）表ID
        vehicleAbstractInfo.setCarInfo(TestObjectData.getCarInfo(id));
        vehicleAbstractInfo.setShipInfo(TestObjectData.getShipInfo(id));
        vehicleAbstractInfo.setLinkmanInfo(TestObjectData.getLinkmanInfo(1));
        vehicleAbstractInfo.setVehicleMode("107100");// 车（船）类型
        String frontPhotoUrl = "http://www.vehicle-photos.example/image/13.jpg";
        vehicleAbstractInfo.setFrontPhotoUrl(frontPhotoUrl);// 车（船）头照URL
        vehicleAbstractInfo.setCertification(true);// 车（船）认证状态，true为已认证，false为未认证
        vehicleAbstractInfo.setLocationCityInfo(TestObjectData.getCityInfo(1));// 定位城市
        ArrayList<CityInfo> arrCityInfo = new ArrayList<>();
        arrCityInfo.add(TestObjectData.getCityInfo(1));
        arrCityInfo.add(TestObjectData.getCityInfo(2));
        arrCityInfo.add(TestObjectData.getCityInfo(3));
         vehicleAbstractInfo.setArrCityInfo(arrCityInfo);
        vehicleAbstractInfo.setFree(true);

        return vehicleAbstractInfo;
    }

    /**
     * Returns twenty vehicles built with ids 0 to 19. In each, the car and ship carry the same ID
     * as the vehicle.
     */
    public static ArrayList<VehicleAbstractInfo2> getArrVehicleAbstractInfo() {
        ArrayList<VehicleAbstractInfo2> arrVehicleAbstractInfo = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            arrVehicleAbstractInfo.add(TestObjectData.getVehicleAbstractInfo(i));
        }
        return arrVehicleAbstractInfo;
    }

    /**
     * The parameter only names the record: 7 gives ID "7" and code "DDH123456787". The stored
     * order status is the same fixed code on every call, whatever is passed. Here the consignee is
     * linkman 1 and the consignor linkman 2.
     */
    public static OrderAbstractInfo getOrderAbstractInfo(int orderStatus) {
        OrderAbstractInfo orderAbstractInfo = new OrderAbstractInfo();

        orderAbstractInfo.setOrderID(orderStatus + "");
        orderAbstractInfo.setOrderCode("DDH12345678" + orderStatus);
        orderAbstractInfo.setArrCargoInfo(TestObjectData.getArrCargoInfo());
        orderAbstractInfo.setConsigneeInfo(TestObjectData.getLinkmanInfo(1));
        orderAbstractInfo.setConsignorInfo(TestObjectData.getLinkmanInfo(2));
        orderAbstractInfo.setUpdateTime("2015-01-08 12:42:38");

        orderAbstractInfo.setExecutePercent(0.725);

        orderAbstractInfo.setMoney(12804.57);

        orderAbstractInfo.setOrderStatus("112101");
        return orderAbstractInfo;
    }

    /**
     * Builds orders 0 to 19. Because the index is appended as text, codes grow one character
     * longer from 10 on: index 9 ends the code in "9", and index 10 ends it in "10".
     */
    public static ArrayList<OrderAbstractInfo> getArrOrderAbstractInfo() {
        ArrayList<OrderAbstractInfo> arrOrderAbstractInfo = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            arrOrderAbstractInfo.add(TestObjectData.getOrderAbstractInfo(i));
        }
        return arrOrderAbstractInfo;
    }

    /**
     * The relation types set here (1) and in getDriverInfo (2) are the two values that
     * getRelationModeInfo has cases for. The summary and the full driver are separate constant
     * sets that share no builder.
     */
    public static DriverAbstractInfo getDriverAbstractInfo() {
        // 驾驶员概要
        DriverAbstractInfo driverAbs = new DriverAbstractInfo();
        driverAbs.setIdNumber("330501199001010000");
        driverAbs.setMobile("13800000001");
        driverAbs.setName("李大林");
        driverAbs.setPortraitPhotoUrl("http://p6.qhimg.com/t011054fe43c18aa593.jpg");
        driverAbs.setRelationType(1);
        return driverAbs;
    }

    /**
     * Builds the full driver from constants only. getVehicleInfo attaches it, while the dispatch
     * builders use getDriverAbstractInfo instead.
     */
    public static DriverInfo getDriverInfo() {
        // 驾驶员
        DriverInfo driverInfo = new DriverInfo();
        driverInfo.setName("王麻子");
        driverInfo.setMobile("13888888888");
        driverInfo.setRelationType(2);
        driverInfo.setIdNumber("330501********0612");
        driverInfo.setPortraitPhotoUrl("http://p6.qhimg.com/t011054fe43c18aa593.jpg");
        driverInfo.setRealname(true);
        driverInfo.setDrivingYears("4");
        driverInfo.setExecCount(10);
        driverInfo.setRatingCount(10);
        driverInfo.setDesc("这是公司员工噢");
        driverInfo.setIdPhotoUrl("http://p6.qhimg.com/t011054fe43c18aa593.jpg");
        driverInfo.setLicensePhotoUrl("http://p6.qhimg.com/t011054fe43c18aa593.jpg");

        return driverInfo;
    }

    /**
     * As with orders, the argument only names the record: 3 gives ID "3" and code "DDD123456783",
     * while the dispatch status stays one fixed code. The vehicle is always
     * getVehicleAbstractInfo(1), so every entry carries car and ship ID "1".
     */
    public static DispatchAbstractInfo2 getDispatchAbstractInfo(int dispatchStatus) {
        DispatchAbstractInfo2 dispatchAbstractInfo = new DispatchAbstractInfo2();

        dispatchAbstractInfo.setDispatchID(dispatchStatus + "");
        dispatchAbstractInfo.setDispatchCode("DDD12345678" + dispatchStatus);
        dispatchAbstractInfo.setUpdateTime("2015-01-05 15:28:39");
        dispatchAbstractInfo.setConsignorInfo(TestObjectData.getLinkmanInfo(1));
        dispatchAbstractInfo.setConsigneeInfo(TestObjectData.getLinkmanInfo(2));
        dispatchAbstractInfo.setArrCargoInfo(TestObjectData.getArrCargoInfo());
        dispatchAbstractInfo.setDeliveryDate("2015-01-03 12:29:33");

        dispatchAbstractInfo.setDispatchStatus("114100");
        dispatchAbstractInfo.setDriverAbstractInfo(TestObjectData.getDriverAbstractInfo());
        dispatchAbstractInfo.setVehicleAbstractInfo(TestObjectData.getVehicleAbstractInfo(1));
        return dispatchAbstractInfo;
    }

    /**
     * Returns twenty dispatches built with 0 to 19. They differ only in ID and code.
     */
    public static ArrayList<DispatchAbstractInfo2> getArrDispatchAbtractInfo() {
        ArrayList<DispatchAbstractInfo2> arrDispatchAbstractInfo = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            arrDispatchAbstractInfo.add(TestObjectData.getDispatchAbstractInfo(i));
        }
        return arrDispatchAbstractInfo;
    }

    /**
     * Returns twenty identical driver summaries. The loop index is not passed on, so nothing tells
     * them apart.
     */
    public static ArrayList<DriverAbstractInfo> getArrDriverAbstractInfo() {
        ArrayList<DriverAbstractInfo> arrDriverAbstractInfo = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            arrDriverAbstractInfo.add(TestObjectData.getDriverAbstractInfo());
        }
        return arrDriverAbstractInfo;
    }


    /**
     * Contract and settlement freight come from two separate getFreightInfo calls, so they are
     * equal but independent objects. Trustor and carrier are likewise two separately built users.
     * The order status is built in place as an OrderStatusInfo instead of through a builder. The
     * dispatch count of 3 is a plain constant, not tied to any list.
     */
    public static OrderInfo getOrderDtl() {
        OrderInfo orderInfo = new OrderInfo();

        orderInfo.setOrderID("1");
        String orderCode = "DDH123456789010";// 订单编号
        orderInfo.setOrderCode(orderCode);

        // --货物明细--
        orderInfo.setArrCargoInfo(TestObjectData.getArrCargoInfo());
        // --承运人信息--
        orderInfo.setCarrierInfo(TestObjectData.getUserInfo());
        // --收货方--
        orderInfo.setConsigneeInfo(TestObjectData.getLinkmanInfo(1));
        // --委托方--
        orderInfo.setConsignorInfo(TestObjectData.getLinkmanInfo(2));
        // --合同运费--
        orderInfo.setContractFreightInfo(TestObjectData.getFreightInfo());
        String updateTime = "2015-02-01 11:22:44";
        orderInfo.setUpdateTime(updateTime);// 最近更新时间
        String signTime = "2015-02-01 11:22:55";// 签订日期
        orderInfo.setSignTime(signTime);
        // -- 送货方式 --
        orderInfo.setDeliveryMode(TestObjectData.getDeliveryModeInfo(1));
        // 备注
        orderInfo.setDesc("这里是备注信息……");
        // 订单执行进度
        double executePercent = 0.321;
        orderInfo.setExecutePercent(executePercent);

        // 发票信息
        InvoiceInfo invoice = TestObjectData.getInvoiceInfo();
        orderInfo.setInvoiceInfo(invoice);
        // 订单状态信息
        OrderStatusInfo orderStatusInfo = new OrderStatusInfo();
        String orderStatus = "112102";
        orderStatusInfo.setOrderStatus(orderStatus);
        String orderStatusDesc = "执行中";
        orderStatusInfo.setOrderStatusDesc(orderStatusDesc);
        orderInfo.setOrderStatusInfo(orderStatusInfo);
        // 付款方式
        PaymentModeInfo paymentModeInfo = TestObjectData.getPaymentModeInfo(1);
        orderInfo.setPaymentMode(paymentModeInfo);
        // --实际运费--
        orderInfo.setSettlementFreightInfo(TestObjectData.getFreightInfo());
        // --委托人信息--
        UserInfo myTrustorInfo = TestObjectData.getUserInfo();
        orderInfo.setTrustorInfo(myTrustorInfo);

        int dispatchCount = 3;

        orderInfo.setDispatchCount(dispatchCount);
        return orderInfo;
    }

    /**
     * The argument sets the order ID and the code suffix, so 12 gives "12" and "DDH12345678912".
     * The cargo, both linkmen and the execute percent are the same for every id.
     */
    public static DispatchCargoInfo getDispatchMaxCargoInfo(int orderID) {
        DispatchCargoInfo dispatchCargoInfo = new DispatchCargoInfo();

        dispatchCargoInfo.setOrderID(orderID + "");
        dispatchCargoInfo.setOrderCode("DDH123456789" + orderID);
        dispatchCargoInfo.setArrCargoInfo(TestObjectData.getArrCargoInfo());
        dispatchCargoInfo.setConsignorInfo(TestObjectData.getLinkmanInfo(1));
        dispatchCargoInfo.setConsigneeInfo(TestObjectData.getLinkmanInfo(2));
        dispatchCargoInfo.setExecutePercent(0.328);

        return dispatchCargoInfo;
    }

    /**
     * Returns twenty entries for orders 0 to 19, in index order.
     */
    public static ArrayList<DispatchCargoInfo> getArrDispatchMaxCargoInfo() {
        ArrayList<DispatchCargoInfo> arrMaxCargoInfos = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            arrMaxCargoInfos.add(TestObjectData.getDispatchMaxCargoInfo(i));
        }
        return arrMaxCargoInfos;
    }

    /**
     * Returns four fixed routes over three cities, in insertion order. The first two share a start
     * city, and the last two run between the same pair in opposite directions. Codes and names are
     * literals and are not looked up through getCityInfo.
     */
    public static ArrayList<DispatchRouteInfo> getArrDispatchRouteListQry() {
        ArrayList<DispatchRouteInfo> arrInfos = new ArrayList<>();
        DispatchRouteInfo routeInfo1 = new DispatchRouteInfo();
        routeInfo1.setDeliveryCityCode("370103");
        routeInfo1.setDeliveryCity("山东省,济南市,市中区");
        routeInfo1.setDestinationCityCode("330302");
        routeInfo1.setDestinationCity("浙江省,温州市,鹿城区");

        DispatchRouteInfo routeInfo2 = new DispatchRouteInfo();
        routeInfo2.setDeliveryCityCode("370103");
        routeInfo2.setDeliveryCity("山东省,济南市,市中区");
        routeInfo2.setDestinationCityCode("330424");
        routeInfo2.setDestinationCity("浙江省,嘉兴市,海盐县");

        DispatchRouteInfo routeInfo3 = new DispatchRouteInfo();
        routeInfo3.setDeliveryCityCode("330302");
        routeInfo3.setDeliveryCity("浙江省,温州市,鹿城区");
        routeInfo3.setDestinationCityCode("330424");
        routeInfo3.setDestinationCity("浙江省,嘉兴市,海盐县");

        DispatchRouteInfo routeInfo4 = new DispatchRouteInfo();
        routeInfo4.setDeliveryCityCode("330424");
        routeInfo4.setDeliveryCity("浙江省,嘉兴市,海盐县");
        routeInfo4.setDestinationCityCode("330302");
        routeInfo4.setDestinationCity("浙江省,温州市,鹿城区");

        arrInfos.add(routeInfo1);
        arrInfos.add(routeInfo2);
        arrInfos.add(routeInfo3);
        arrInfos.add(routeInfo4);
        return arrInfos;
    }

    /**
     * Assembles one detailed dispatch from the summary driver, vehicle 1, linkmen 1 and 2, the
     * cargo list and a full carrier user. All other fields are literals, and the dispatch and
     * order IDs are both fixed at "1".
     */
    public static DispatchInfo2 getDispatchInfo() {
        DispatchInfo2 dispatchInfo = new DispatchInfo2();

        dispatchInfo.setConsignorInfo(TestObjectData.getLinkmanInfo(1));
        dispatchInfo.setConsigneeInfo(TestObjectData.getLinkmanInfo(2));
        dispatchInfo.setArrCargoInfo(TestObjectData.getArrCargoInfo());
        dispatchInfo.setArvBackPhotoUrl("http://pic10.nipic.com/20101103/3600242_115652517000_2.jpg");
        dispatchInfo.setArvSidePhotoUrl("http://sc.nm177.com/Upload/2010/01/31/Product7653.jpg");
        dispatchInfo.setUpdateTime("2014-01-05 14:22:33");
        dispatchInfo.setDeliveryDate("2014-01-05 14:22:33");
        dispatchInfo.setDestinationDate("2014-01-05 14:22:33");
        dispatchInfo.setDispatchBatchID("12");
        dispatchInfo.setDispatchCode("DDD123456789");
        dispatchInfo.setDispatchID("1");
        dispatchInfo.setDispatchStatus("114100");
        dispatchInfo.setDptBackPhotoUrl("http://sc.nm177.com/Upload/2010/01/31/Product7653.jpg");
        dispatchInfo.setDptSidePhotoUrl("http://sc.nm177.com/Upload/2010/01/31/Product7653.jpg");
        dispatchInfo.setDriverAbstractInfo(TestObjectData.getDriverAbstractInfo());
        dispatchInfo.setOrderID("1");
        dispatchInfo.setOrderCode("ORD123456789");
        dispatchInfo.setPlanDeliveryDate("2014-01-05 14:22:33");
        dispatchInfo.setPlanDestinationDate("2014-01-05 14:22:33");
        dispatchInfo.setSignedDate("2014-01-05 14:22:33");
        dispatchInfo.setRecordGroupPhotoUrl("http://sc.nm177.com/Upload/2010/01/31/Product7653.jpg");
        dispatchInfo.setRecordPhotoUrl("http://pic10.nipic.com/20101103/3600242_115652517000_2.jpg");
        String signedDate = "2014-02-03 11:22:33";
        dispatchInfo.setSignedDate(signedDate);
        dispatchInfo.setVehicleAbstractInfo(TestObjectData.getVehicleAbstractInfo(1));
        dispatchInfo.setCarrierInfo(TestObjectData.getUserInfo());

        return dispatchInfo;
    }

    /**
     * The transport and aging lookups are each called twice, once for the code and once for the
     * text. This builds four short-lived objects, of which only the strings are kept. Both use id
     * 1, and the delivery modes come from the shared list of modes 1 and 3.
     */
    public static LineInfo getLineInfoDtl() {

        LineInfo infoDel = new LineInfo();
        infoDel.setLineID("1");
        infoDel.setDeliveryCityCode("1");
        infoDel.setDeliveryCity("上海杨浦区");
        infoDel.setDestinationCityCode("1");
        infoDel.setDestinationCity("北京东城区");
        infoDel.setTransportModeDesc(TestObjectData.getTransportTypeModeInfo(1).getTransportTypeDesc());
        infoDel.setTransportMode(TestObjectData.getTransportTypeModeInfo(1).getTransportType());
        infoDel.setAgingTypeDesc(TestObjectData.getAgintTypeModeInfo(1).getAgingTypeDesc());
        infoDel.setAgingType(TestObjectData.getAgintTypeModeInfo(1).getAgingType());
        infoDel.setArrDeliveryModeInfo(TestObjectData.getArrDeliveryModeInfo());

        infoDel.setPlanDateDesc("第2天 12:30小时");

        infoDel.setHeavyPrice(10400.00);
        infoDel.setLightPrice(10000.00);
        infoDel.setDeadweightPrice(10000.00);
        infoDel.setDesc("这里是备注的内容……");
 return infoDel;
    }

    /**
     * Ids 1 to 3 have cases, and getLineInfoDtl only ever passes 1. Any other id leaves both
     * strings unset.
     */
    public static TransportModeInfo getTransportTypeModeInfo(int id) {
        // 运输方式
        TransportModeInfo transportModeInfo = new TransportModeInfo();
        switch (id) {

            case 1:
                transportModeInfo.setTransportType("104100");
                transportModeInfo.setTransportTypeDesc("公路运输");
                break;
            case 2:
                transportModeInfo.setTransportType("104101");
                transportModeInfo.setTransportTypeDesc("水路运输");
                break;
            case 3:
                transportModeInfo.setTransportType("104102");
                transportModeInfo.setTransportTypeDesc("多式连运");
                break;
        }
        return transportModeInfo;
    }


    /**
     * For the two known cases the relation mode string is the argument's own number, so 1 gives
     * "1" and 2 gives "2". Any other value leaves both fields unset.
     */
    public static RelationModeInfo getRelationModeInfo(int relationtype) {
        // 司机关系类型

        RelationModeInfo relationModeInfo = new RelationModeInfo();

        switch (relationtype) {
            case 1:
                relationModeInfo.setRelationMode("1");
                relationModeInfo.setRelationModeDesc("外协司机");
                break;
            case 2:
                relationModeInfo.setRelationMode("2");
                relationModeInfo.setRelationModeDesc("公司司机");
                break;

        }

        return relationModeInfo;
    }

    /**
     * Ids 1 to 4 have cases, and only id 1 is read, by getLineInfoDtl. Other ids leave both
     * strings unset.
     */
    public static AgingTypeModeInfo getAgintTypeModeInfo(int id) {
        // 时效类型
        AgingTypeModeInfo agingTypeModeInfo = new AgingTypeModeInfo();
        switch (id) {


            case 1:
                agingTypeModeInfo.setAgingType("116100");
                agingTypeModeInfo.setAgingTypeDesc("普件");
                break;
            case 2:
                agingTypeModeInfo.setAgingType("116101");
                agingTypeModeInfo.setAgingTypeDesc("快件");
                break;
            case 3:
                agingTypeModeInfo.setAgingType("116102");
                agingTypeModeInfo.setAgingTypeDesc("慢件");
                break;
            case 4:
                agingTypeModeInfo.setAgingType("116103");
                agingTypeModeInfo.setAgingTypeDesc("加急");
                break;
        }
        return agingTypeModeInfo;
    }


    /**
     * The biz code is always the step number as text. It is set before the switch, so even a
     * number with no case gets it: getScheduleInfo(10) returns code "10" with no description.
     */
    public static ScheduleInfo getScheduleInfo(int i) {
        ScheduleInfo info = new ScheduleInfo();
        info.setBizCode(i + "");
        switch (i) {
            case 1:
                info.setDesc("委托人下订单");
                break;
            case 2:
                info.setDesc("承运人受理订单");
                break;
            case 3:
                info.setDesc("双方签署订单");
                break;
            case 4:
                info.setDesc("调度配载");
                break;
            case 5:
                info.setDesc("装货发车");
                break;
            case 6:
                info.setDesc("货物到达");
                break;
            case 7:
                info.setDesc("收货人签收");
                break;
            case 8:
                info.setDesc("承运人申请结算");
                break;
            case 9:
                info.setDesc("完成订单");
                break;

        }
        // The status splits at 6: steps 1 to 5 get "2" and steps 6 and up get "1". So step 5 is
        // "2" and step 6 is "1", and the same rule applies to numbers outside 1 to 9.
        if (i < 6) {
            info.setStatus("2");
        } else {
            info.setStatus("1");
        }
        info.setTime("2014-05-02 13:33:34");
        return info;
    }


    /**
     * The loop runs from 1 to 9, matching every case of getScheduleInfo. The list therefore holds
     * nine steps in order, the first five with status "2" and the last four with "1".
     */
    public static ArrayList<ScheduleInfo> getArrScheduleInfo() {
        ArrayList<ScheduleInfo> arrInfo = new ArrayList<>();
        for (int i = 1; i < 10; i++) {
            arrInfo.add(TestObjectData.getScheduleInfo(i));
        }
        return arrInfo;
    }

    /**
     * The location mode ID and text are literals that repeat mode 1 of getLocationMode instead of
     * calling it. The schedule list gives the trace its nine steps.
     */
    public static TraceInfo getTraceInfo() {
        TraceInfo traceInfo = new TraceInfo();
        traceInfo.setDispatchID("109");
        traceInfo.setLocationModeID("111100");
        traceInfo.setLocationMode("通过手机定位");
        traceInfo.setDeviceCode("13800000001");
        traceInfo.setArrScheduleInfo(TestObjectData.getArrScheduleInfo());
        return traceInfo;
    }

    /**
     * Produces 100 points in ten groups of ten identical coordinates, each group one step further
     * in both latitude and longitude. All points share one timestamp.
     */
    public static ArrayList<LocationInfo> getArrLocationInfo() {
        ArrayList<LocationInfo> arrLocationInfo = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            LocationInfo info = new LocationInfo();
            // 整数除法：每10个点坐标才递增1
            double temp = i / 10;
            // For i = 25, temp is 2.0, which gives 45.828 and 89.621. The last group, i = 90 to
            // 99, reaches about 52.828 and 96.621.
            double x = 43.828 + temp;
            double y = 87.621 + temp;
            info.setLocationTime("2015-01-13 12:13:14");
            // x goes to latitude and y to longitude, so the first point is latitude 43.828 and
            // longitude 87.621. The numbers are stored as their double string form, for example
            // "43.828".
            info.setLatitude(x + "");
            info.setLongitude(y + "");
            arrLocationInfo.add(info);
        }

        return arrLocationInfo;
    }

    // 获得公司信息列表
    public static ArrayList<CompanyInfo> getArrCompanyInfo() {

        // Builds 100 companies with IDs "0" to "99". Each has its own separately built linkman and
        // address objects.
        ArrayList<CompanyInfo> arrCompanyInfos = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            arrCompanyInfos.add(TestObjectData.getCompanyInfo(i));
        }
        return arrCompanyInfos;
    }

}
