package com.pelvomex.xiaoniut.databridge;

import com.pelvomex.xiaoniut.model.GoodsInfo;
import com.pelvomex.xiaoniut.model.NiuFileInfo;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 系统缺省构建的数据结构
 */
public class NiuDataParser implements Serializable {
    /**
     * Service code chosen at construction; it selects both the key set that buildData seeds and
     * the branch initDataByDefaultData takes. Codes not listed there, such as 1224's neighbours,
     * leave the map empty.
     */
    private int _nService = -1;

    /**
     * Request parameters for one service call; each buildData branch seeds every key the call
     * expects, mostly with null or a default page setting.
     */
    private HashMap<String, Object> _hmData = null;
    /**
     * Created empty in the constructor and only handed out by getArrData; nothing in this class
     * fills it.
     */
    private ArrayList<HashMap<String, Object>> _arrHmData = null;

    /**
     * Files sent along with the request, kept apart from the key map so clearAndRebuild and
     * setData leave them in place.
     */
    private ArrayList<NiuFileInfo> _arrAttachmentFile = new ArrayList<NiuFileInfo>();

    /**
     * Seeds the key map at once, so getData already holds the default keys for nService when the
     * constructor returns.
     */
    public NiuDataParser(int nService) {
        _nService = nService;
        _hmData = new HashMap<String, Object>();
        _arrHmData = new ArrayList<HashMap<String, Object>>();

        // Must follow the map allocation above; buildData writes straight into _hmData.
        buildData();
    }

    /**
     * 添加附件文件
     *
     * @param niuFileInfo
     */
    public void addAttachmentFile(NiuFileInfo niuFileInfo) {
        // No null or duplicate check; the same NiuFileInfo added twice is sent twice.
        _arrAttachmentFile.add(niuFileInfo);
    }

    /**
     * 获取附件文件列表
     *
     * @return
     */
    public ArrayList getAttachmentFiles() {
        // Returns the live list, so callers' changes affect what this object sends.
        return _arrAttachmentFile;
    }

    /**
     * 获取当前结构的数据结构
     *
     * @return
     */
    public HashMap getData() {
        // Returns the live map; writes through it act like setData.
        return _hmData;
    }

    public ArrayList getArrData() {
        return _arrHmData;
    }

    /**
     * 构建HashMap数据结构
     */
    public void buildData() {
        // Each branch only puts keys and never removes them, so calling this on a filled map
        // resets the seeded keys and keeps any extra ones. clearAndRebuild clears first to get a
        // pure default set.
        switch (_nService) {
            case 114: {// 按用户ID查询用户列表
                buildDataByUserListQry();
                break;
            }
            case 115: {// 按注册手机查询用户列表
                buildDataByUserListQryByMobile();
                break;
            }
            case 116: {// 按关系人查询
                buildDataByRelationUserListQry();
                break;
            }
            case 201: {// 新建货源
                buildDataByGoodsCreUdp();
                break;
            }
            case 203: {// 查询企业货源列表
                buildDataByGoodsListQry();
                break;
            }
            case 204: {// 按ID查询货源
                buildDataByGoodsDtlQry();
                break;
            }
            case 205: {// 更新货源报价
                buildDataByGoodsQuotationCreUpd();
                break;
            }
            case 301: {// 新建线路
                buildDataByLineCreUpd();
                break;
            }
            case 303: {// 查询列表
                buildDataByLineListQry();
                break;
            }
            case 304: {// 查询线路详情
                buildDataByLineDtlQry();
                break;
            }
            case 401: {// 创建或者更新车辆
                buildDataByVehicleCreUpd();
                break;
            }
            case 403: {// 查询我的车辆列表
                buildDataByVehicleListQry();
                break;
            }
            case 404: {// 按ID查询车辆
                buildDataByVehicleDtlQry();
                break;
            }
            case 406: {// 更新车辆状态
                buildDataByVehicleStatusUpd();
                break;
            }
            case 501: {// 新建订单
                buildDataByOrderCreUpd();
                break;
            }
            case 503: {// 查询订单列表
                buildDataByOrderListQry();
                break;
            }
            case 504: {// 查询订单详情
                buildDataByOrderDtlQry();
                break;
            }
            case 506: {// 更新订单状态
                buildDataByOrderStatusUpd();
                break;
            }
            case 602: {// 查询分配调度货源
                buildDataByDispatchCargoListQry();
                break;
            }
            case 605: {// 按条件查询调度列表
                buildDataByDispatchListQry();
                break;
            }
            case 607: {// 报备出发
                buildDataByDispatchDeparture();
                break;
            }
            case 608: {// 报备到达
                buildDataByDispatchArrive();
                break;
            }
            case 609: {// 确认签收
                buildDataByDispatchSigned();
                break;
            }
            case 701: {// 创建及更新配载中心
                buildDataByCentreCreUpd();
                break;
            }
            case 703: {// 查询配置中心列表
                buildDataByCentreListQry();
                break;
            }
            case 704: {// 按ID查询配置中心
                buildDataByCentreDtlQry();
                break;
            }
            case 800: {// 创建及更新司机
                buildDataByDirverCreUpd();
                break;
            }
            case 802: {// 查询司机列表
                buildDataByDriverListQry();
                break;
            }
            case 803: {// 查询司机详情
                buildDataByDirverDtlQry();
                break;
            }
            case 906: {// 查询评论列表
                buildDataByRatingQry();
                break;
            }
            case 910: {// 文件上传及更新
                buildDataByFileUpload();
                break;
            }
            case 1002: {// 客户端版本更新
                buildDataBySoftUpload();
                break;
            }
            case 1100: {// 按交易权限查询企业列表
                // 1100 and 2070 share a key set and differ only in the isMember flag seeded into
                // it.
                buildDataByCompanyListQry(false);
                break;
            }
            case 1202: {// 查询同行列表
                buildDataByColleauesListQry();
                break;
            }
            case 1204: {// 查询广告列表
                buildDataByAdvListQry();
                break;
            }
            case 1218: {// 查询投诉列表
                buildDataByComplainQry();
                break;
            }
            case 1224: {// 绑定银行卡
                buildDataByBankCardBindCreUpd();
                break;
            }
            case 2020: {// 查询车辆列表
                // 2020 reuses the 403 key set unchanged.
                buildDataByVehicleListQry();
                break;
            }
            case 2070: {// 查询会员企业列表
                buildDataByCompanyListQry(true);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 搜索关键字的时候初始化数据
     *
     * @param objOldData
     */
    public void initData(Object objOldData) {
        // Only fields declared on the object's own class are read; inherited fields are skipped.
        Field[] field = objOldData.getClass().getDeclaredFields();
        // 获取所有的属性名
        for (int i = 0; i < field.length; i++) {
            String fieldName = field[i].getName();
            try {
                // Only keys already seeded by buildData are overwritten, so a field with no
                // matching key never adds a new entry.
                if (_hmData.containsKey(fieldName)) {
                    // Getter name is "get" plus the field name with its first letter upper-cased,
                    // e.g. field goodsID -> getGoodsID. replaceFirst takes the first letter as a
                    // regex, so a field starting with a regex metacharacter is matched
                    // differently.
                    Method m = objOldData.getClass().getMethod(
                            "get"
                                    + fieldName.replaceFirst(
                                    fieldName.substring(0, 1), fieldName
                                    .substring(0, 1).toUpperCase()));
                    _hmData.put(fieldName, m.invoke(objOldData));
                }
            } catch (Exception e) {
                // The first field whose getter is missing or throws ends the loop, so later fields
                // keep their old values.
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * 清空原有数据重建数据结构
     */
    public void clearAndRebuild() {
        // Drops keys set by callers as well, leaving only the service defaults.
        _hmData.clear();
        buildData();
    }

    /**
     * 设置结构元组
     *
     * @param strKey
     * @param objValue
     */
    public void setData(String strKey, Object objValue) {
        _hmData.put(strKey, objValue);
    }

    /**
     * 设置结构元组
     *
     * @param hmData
     */
    public void setData(HashMap hmData) {
        // Clears the old map before swapping it out, unless the same map is passed back; a caller
        // still holding the map from getData sees it emptied. The passed map is kept by reference,
        // not copied.
        if (hmData != _hmData) {
            _hmData.clear();
        }
        this._hmData = hmData;
    }

    /**
     * 获取结构元组
     *
     * @param strKey
     * @return
     */
    public Object getDataByKey(String strKey) {
        return _hmData.get(strKey);
    }

    /**
     * 根据默认数据初始化HashMap
     *
     * @param objData 对应的业务数据类型
     */
    public void initDataByDefaultData(Object objData) {
        // Only service 205 takes defaults from a business object; any other code leaves the map
        // unchanged.
        switch (_nService) {
            case 205: {// 更新货源费用
                // objData must be a GoodsInfo here or the cast throws ClassCastException.
                _hmData.put("goodsID", ((GoodsInfo) objData).getGoodsID());
                _hmData.put("arrCargoInfo",
                        ((GoodsInfo) objData).getArrCargoInfo());
                _hmData.put("countCargoInfo",
                        ((GoodsInfo) objData).getCountCargoInfo());

                // getPriceMode must not be null or this throws NullPointerException; freightInfo
                // is copied only for price mode "117100" and otherwise keeps whatever value the
                // map already had.
                if (((GoodsInfo) objData).getPriceMode().equals("117100")) {// 约定
                    _hmData.put("freightInfo",
                            ((GoodsInfo) objData).getFreightInfo());
                }

                _hmData.put("deliveryDate",
                        ((GoodsInfo) objData).getDeliveryDate());
                break;
            }
            default:
                break;
        }
    }

    /*
     * =============================for 订单Order===========================
     */

    // 查询订单列表 BI10503
    private void buildDataByOrderListQry() {
        _hmData.put("orderType", null); // 订单类型 owTypeIncoming表示收货订单;
        // owTypeOutgoing表示发货订单（110101:收货订单，110102:发货订单）
        _hmData.put("orderStatus", null); // 订单状态，[110200:待处理, 110201:待确认,
        // 110202:待签收, 110203:代回单, 110204:待提货, 110205:待装货, 110206:待调度]
        _hmData.put("deliveryCityCode", null); // 起点城市代码,限定范围为货源起点
        _hmData.put("deliveryCity", null); // 起点城市名称,同上
        _hmData.put("destinationCityCode", null); // 终点城市代码,限定范围为货源起点
        _hmData.put("destinationCity", null); // 终点名称,限定范围为货源起点
        _hmData.put("trustorCompanyID", null); // 委托企业ID
        _hmData.put("carrierCompanyID", null); // 承运企业ID
        _hmData.put("beforeTime", null); // 限定时间范围_入参,同入参　afterTime设置为开始日期，beforeTime设置
        // 为结束日期，并且限定最长结束与开始时间之间最长时间范围，如90天。
        _hmData.put("afterTime", null); // 限定时间范围_入参
        // Paging starts at index 0 with 20 rows, the same default used by most list queries below.
        _hmData.put("pageIndex", 0); // 页索引
        _hmData.put("pageSize", 20); // 页大小
    }

    // 查询调度列表 BI10605
    private void buildDataByDispatchListQry() {
        _hmData.put("dispatchBatchID", null); // 调度批次Id
        _hmData.put("orderID", null); // 订单号
        _hmData.put("deliveryCityCode", null); // 起点城市代码
        _hmData.put("destinationCityCode", null); // 终点城市代码
        _hmData.put("vehicleID", null); // 车辆Id
        _hmData.put("driverID", null); // 司机Id
        _hmData.put("dispatchStatus", null); // 调度状态，[120000:未配载, 120001:已配载]
        // Defaults to false, so dispatches entrusted to this user are left out unless the caller
        // sets it.
        _hmData.put("isMyDispatch", false); // 是否查询委托给我的
        _hmData.put("beforeTime", null); // 限定时间范围_入参，同入参afterTime设置为开始日期，beforeTime设置为结束日期，并且限定最长结束与开始时间之间最长时间范围，如90天。
        _hmData.put("afterTime", null); // 限定时间范围_入参
        _hmData.put("pageIndex", 0); // 页索引
        _hmData.put("pageSize", 20); // 页大小
    }

    // 查询分配调度货源入参 BI10602
    private void buildDataByDispatchCargoListQry() {
        // Seeded with an empty string rather than null, unlike almost every other key in this
        // class.
        _hmData.put("deliveryCityCode", "");// 起点城市代码,多个用","分隔
        _hmData.put("arrDestinationCityCode", null);// 终点市代码列表
    }

    // 新建或更新订单
    private void buildDataByOrderCreUpd() {
        _hmData.put("orderID", null); // 订单号 更新时候必须
        // 委托企业、托运企业、收货企业
        _hmData.put("carrierInfo", null);// CarrierInfo CarrierInfo
        // 委托企业信息, 同下规则
        _hmData.put("consignorInfo", null);// ConsignorInfo ConsignorInfo
        // 托运企业信息, 同下规则
        _hmData.put("consigneeInfo", null);// ConsigneeInfo ConsigneeInfo
        // 收货企业信息, 同下规则

        // 货品信息
        _hmData.put("arrCargoInfo", null);// <CargoInfo> CargoInfo 货品列表
        // 托运，配送
        _hmData.put("deliveryMode", null);// String 方式代码, 107600:托运,
        // 107601:配送
        // 支付方式，收付
        _hmData.put("paymentMode", null);// String 方式代码, 00:收方付款, 01:付方付款

        _hmData.put("freightInfo", null);// FreightInfo 运费信息, 注意,
        // 如果用新的订单查询接口, 此处可不填
        // 发票
        _hmData.put("invoiceInfo", null);// InvoiceInfo 发票信息, 注意,
        // 如果用新的订单查询接口, 此处可不填
        _hmData.put("desc", null);// String 注释, 取html过于繁杂, 干脆用string,
        // 注意,
        // 如果用新的订单查询接口, 此处可不填
        _hmData.put("loadingNeeds", null);// String 装货需求, 注意, 如果用新的订单查询接口,
        // 此处可不填
        _hmData.put("countCargoInfo", null);// CountCargoInfo countCargoInfo
    }

    // 创建或更新货源报价_入参 BI10205
    private void buildDataByGoodsQuotationCreUpd() {
        // 货源ID
        _hmData.put("goodsID", null);// String 更新时必填
        _hmData.put("quotationID", null);
        // 方式（托运，配送）分别表示发起方角度，委托方货源报价分别为另方托运，我方配送。
        // 具体有：委托方货源报价，分别为委托方配送，我方拉货；我方货源报价，分别为委托方拉货，我方配送。
        _hmData.put("deliveryModeInfo", null);// DeliveryModeInfo
        // 必选，消息体定义见附录
        _hmData.put("consignorInfo", null);// ConsignorInfo 发货人信息 选填
        _hmData.put("isDeliveryCentre", false);// Boolean 发货人是否配载中心
        _hmData.put("deliveryCentreID", null);// String 发货人配载中心GUID
        _hmData.put("consigneeInfo", null);// ConsigneeInfo 收货人信息 选填
        _hmData.put("isDestinationCentre", false);// Boolean 收货人是否配载中心
        _hmData.put("destinationCentreID", null);// String 收货人配载中心GUID

        // 货品列表，记录货品名称（必填），重量（选填），体积（选填）
        _hmData.put("arrCargoInfo", null);// <CargoInfo> CargoInfo 由于托运配送方式可以有不同时, 因此将需要在此解析时予以解析
        _hmData.put("freightInfo", null);// FreightInfo Freight
        _hmData.put("deliveryDate", null);// String 发货时间
        _hmData.put("destinationDate", null);// String 到货时间
        _hmData.put("desc", null);// String Remarks 前端需要处理掉HTML
        _hmData.put("isSubstitute", false);// Boolean 是否代发
        // •在消息体中携带代发信息
        // 委托方信息
        _hmData.put("carrierInfo", null);// CarrierInfo CarrierInfo
        // 委托企业信息
        _hmData.put("countCargoInfo", null);// CountCargoInfo countCargoInfo
        // 总计信息
    }

    // 新建货源订单_入参
    private void buildDataByGoodsOrderCre() {
        // 当从车辆抢货源时，需要必须携带^t若自主建立等待报价可以不传
        _hmData.put("goodsID", null);// 货源ID
        _hmData.put("quotationID", null);// 报价单Id
        _hmData.put("consignorInfo", null);// 托运企业信息
        _hmData.put("consigneeInfo", null);// 收货企业信息
        _hmData.put("isSubstitute", false);
        _hmData.put("desc", null);
    }

    // 查询货源列表_入参 BI10203
    private void buildDataByGoodsListQry() {
        _hmData.put("deliveryCityCode", null);// 起点城市代码（可选）
        _hmData.put("deliveryCity", null);// 起点城市名称（可选）
        _hmData.put("destinationCityCode", null);// 终点城市代码（可选）
        _hmData.put("destinationCity", null);// 终点城市名称（可选）
        _hmData.put("goodsStatus", null);// 货源状态（可选）

        // Defaults to false, which the existing comment reads as goods not created by me.
        _hmData.put("isMyGoods", false);// 创建人,false为非我创建,true为我创建
        _hmData.put("beforeTime", null);// String 开始时间结束时间（可选）
        _hmData.put("afterTime", null);// String 开始时间起始时间（可选）
        _hmData.put("pageIndex", 0);// Integer 起始页（可选）
        _hmData.put("pageSize", 20);// Integer 分页大小 (可选)
    }

    // 查询线路列表_入参 BI10303
    private void buildDataByLineListQry() {
        _hmData.put("deliveryCityCode", null);// String 起点城市代码（可选）
        _hmData.put("deliveryCity", null);// String 起点城市名称（可选）
        _hmData.put("destinationCityCode", null);// String 终点城市代码（可选）
        _hmData.put("destinationCity", null); // String 终点城市名称（可选）
        _hmData.put("transportMode", null);// String 方式代码（可选）
        _hmData.put("agingType", null);// String 时效代码（可选）
        _hmData.put("deliveryMode", null);// String 配送方式（托运，配送）
        _hmData.put("companyID", null);// String 企业ID
        _hmData.put("companyName", null);// String 企业名称
        _hmData.put("beforeTime", null);// String 开始时间结束时间（可选）
        _hmData.put("afterTime", null);// String 开始时间起始时间（可选）
        _hmData.put("pageIndex", 0);// Integer 起始页（可选）
        _hmData.put("pageSize", 20);// Integer 分页大小 (可选)
    }

    // 新建或更新线路信息_入参 BI10301
    private void buildDataByLineCreUpd() {
        _hmData.put("lineID", null);// String 创建不填, 更新必填
        _hmData.put("deliveryCityCode", null);// String 起点城市代码
        _hmData.put("deliveryCity", null);// String 起点城市名称
        _hmData.put("destinationCityCode", null);// String 终点城市代码
        _hmData.put("destinationCity", null);// String 终点城市名称
        _hmData.put("transportMode", null);// String 运输方式代码
        _hmData.put("transportModeDesc", null);// String 运输方式说明（文本）
        _hmData.put("agingType", null);// String 时效类型代码
        _hmData.put("agingTypeDesc", null);// String 时效类型说明
        _hmData.put("arrDeliveryModeInfo", null);// List(String) 配送方式代码列表，可能<br>存在一
        // 种或者多种，如：同时接收发货方自提和送货
        _hmData.put("planDateDesc", null);// String 发车日期计划描述
        _hmData.put("heavyPrice", null);// String 重货运费
        _hmData.put("lightPrice", null);// String 轻货运费
        _hmData.put("deadweightPrice", null);// String 吨车运费
        _hmData.put("desc", null);// String 备注，注意有html
    }

    // 查询线路详情_入参 BI10304
    private void buildDataByLineDtlQry() {
        _hmData.put("lineID", null); // 线路Id
    }

    // 查询我的车辆列表_入参 BI10403
    private void buildDataByVehicleListQry() {
        _hmData.put("vehicleMode", null); // 车辆类型,
        // 如果需要选择多种可以用多个key重复组合；如果是全部,该字段为空，集合作为入参参数请参考开发说明中的公共方法bizCodes2Value
        _hmData.put("locationCityInfo", null);// 当前城市信息 /// 出发地城市（可选）
        _hmData.put("arrCityInfo", null);// ArrayList(CityInfo 可到达城市信息列表：当出发地城市为空的时候<br>同类业务(货源搜货源，车辆搜车辆)<br>
        // 不能写到达地
        _hmData.put("carType", null);// 车型，如果需要选择多种可以用多个key重复组合（可选）
        _hmData.put("carLength", null);// 车长，如果需要选择多种可以用多个key重复组合（可选）
        _hmData.put("shipType", null);// 船型，船只运输，只能选择一种（可选）
        _hmData.put("shipZone", null);// 航区，如果需要选择多种可以用多个key重复组合（可选）
        _hmData.put("tonnage", null);// 吨位（可选）
        _hmData.put("isMyVehicle", false);// 是否显示我的车辆,
        // true显示我的车辆(包括我添加的车辆和他人共享给我的车辆),fasle显示他人共享给我的车辆
        _hmData.put("beforeTime", null);// String 开始时间结束时间（可选）
        _hmData.put("afterTime", null);// String 开始时间起始时间（可选）
        _hmData.put("pageIndex", 0);// Integer 起始页（可选）
        _hmData.put("pageSize", 20);// Integer 分页大小 (可选)
    }

    // 新建或更新车辆_入参 BI10401
    private void buildDataByVehicleCreUpd() {
        _hmData.put("vehicleID", null); // 车辆ID 更新时必填
        _hmData.put("vehicleMode", null); // 车辆类型代码,101739:挂车, 101740:牵引车,
        // 101743:轻型货车, 101744:中型货车,
        // 101742:重型货车, 101741:轻货车, 101746:根据类型区分;
        _hmData.put("carInfo", null);// CarInfo CarInfo, 挂车, 牵引车, 轻型货车, 中型货车,
        // 重型货车, 轻货车等，详见车辆信息, 字段说明
        _hmData.put("shipInfo", null);// ShipInfo ShipInfo, 船只信息字段说明
        // 车辆联系人信息
        _hmData.put("linkmanInfo", null);// LinkmanInfo LinkmanInfo, 车辆联系人信息，如果是自己，是否需要填写<br>？
        _hmData.put("driverInfo", null);// DriverInfo DriverInfo, 司机信息,/车辆联系人信息
        _hmData.put("locationMode", null);// String 定位代码,101801:GPS定位, 101802:手机定位,
        // 101803:人工定位 101800:不定位
        _hmData.put("deviceCode", null);// String 设备号, 定位代码为GPS和手机需填写
        _hmData.put("drivingLicensePhotoID", null);// String 行驶证照片(可选)
        _hmData.put("frontPhotoID", null);// String 车头照片ID(可选)

        _hmData.put("drivingLicensePhotoUrl", null); // String 行驶证照片----Url(可选)
        _hmData.put("frontPhotoUrl", null);// String 车头照片ID-----Url(可选)
        _hmData.put("isCertification", null);
        _hmData.put("arrCityInfo", null);// ArrayList(CityInfo 可到达城市信息列表
    }

    // 更新车辆状态_入参 BI10406
    private void buildDataByVehicleStatusUpd() {
        _hmData.put("vehicleID", null);// String 车辆ID
        _hmData.put("isFree", false);// Boolean 是否空闲中
    }

    // 查询车辆详情_入参 BI10404
    private void buildDataByVehicleDtlQry() {
        _hmData.put("vehicleID", null);// 车辆ID必填
        _hmData.put("vehicleMode", null); // 车辆类型代码
    }

    // 新建或更新货源接口
    private void buildDataByGoodsCreUdp() {
        _hmData.put("goodsID", null);// 货源ID, 同更新报价
        _hmData.put("consignorInfo", null);// ConsignorInfo 托运信息, 同更新报价
        _hmData.put("consigneeInfo", null);// ConsigneeInfo 收货人信息
        // 发货时间
        _hmData.put("deliveryDate", null);// String 发货时间, 发货时间改为范围: "( 前城市 发到
        // 后城市 "
        _hmData.put("valuationMode", null);// String 计价方式代码, 117200:重货, 117201:轻货,
        // 117202:吨车
        _hmData.put("valuationModeDesc", null);// String 计价方式, 综合计价的方式，直接可以直接显示出来
        _hmData.put("arrCargoInfo", null);// <CargoInfo> CargoInfo 货品信息, 注意每个子项目中
        // 需要消息创建人、创建时间等特征
        // 配送方式
        _hmData.put("arrDeliveryModeInfo", null);// List
        // (DeliveryModeInfo)
        // DeliveryModeInfo 方式代码, 107600:托运, 107601:配送,
        // <br>可选多项
        // 支付方式
        _hmData.put("paymentModeInfo", null);// List(PaymentModeInfo)
        // paymentModeInfo
        // 价格方式(文本说明)
        _hmData.put("priceMode", null);// String 价格方式, 综合方式, 约定|回执运费等,<br>
        // 隐性规则为:①2b模式下不含隐性约定(即货源下的费用描述只与前后台有关,前台展示, 只判断是否为回执运费, 其余不
        // 参与计算),<br>
        // ②2c模式下含有2b模式, 同时含有隐性, 同时<br> ③2c下运费信息必须在本信息内;
        _hmData.put("freightInfo", null);// <FreightInfo> FreightInfo 运费信息<br>
        _hmData.put("splitPackage", null);// List(FreightInfo)
        // FreightInfo 运费的拆包<br>(同附加费用一致),以多组FreightInfo
        // 的形式存在;<br>注意, 只有消息中有运费时, 才允许携带
        _hmData.put("publicGoods", false);// Boolean 是否为公开货源
        _hmData.put("appointToCompanies", null);// String 指定投标的公司ID, 多个公司ID用","分隔
        _hmData.put("createOrder", false);// Boolean 立即生成订单,<br>
        // The only creation key seeded with a non-null code; callers that do not override it send
        // "107100".
        _hmData.put("vehicleMode", "107100");// String 车类型, 需求的车辆类型
        _hmData.put("needCarLengths", null);// String 需求的车辆长度
        _hmData.put("needCarTypes", null);// String 需求的车辆型号
        _hmData.put("invoiceInfo", null);// <InvoiceInfo> InvoiceInfo invoiceinfo,
        // 发票信息, 发票信息服务端仅需要存储该信息, 并不需要判断(即禁止该信息如果存在, 中间服务端添加其他信息, 影响前台显示)
        _hmData.put("desc", null);// String Description 取html过于繁杂, 干脆用string<br>
        _hmData.put("isSubstitute", false);// Boolean 是否代办,true是,false不是
        // 委托企业信息
        _hmData.put("trustorInfo", null);// TrustorInfo 托运信息, 仅代办时用
        _hmData.put("isSplit", false);// Boolean 是否可拆单
        _hmData.put("vehicleQuotation", false);// Boolean 是否车源报价, 只有车辆其托运才有车源报价, 前台不填<br>
        _hmData.put("splitWeight", null);// String 拆分后重量
        _hmData.put("arrVehicleNeedsInfo", null);// VehicleNeedsInfo List
        // (VehicleNeedsInfo)
        _hmData.put("countCargoInfo", null);// CountCargoInfo countCargoInfo
        _hmData.put("loadingNeeds", null);// String 装货需求
        _hmData.put("isTotal", false);// Boolean 是否合计, 只有货源的合计计价方式<br>
    }

    // 查询配置中心列表 BI10703
    private void buildDataByCentreListQry() {
        _hmData.put("beforeTime", null);// String 开始时间结束时间（可选）
        _hmData.put("afterTime", null);// String 开始时间起始时间（可选）
        _hmData.put("pageIndex", 0);// Integer 起始页（可选）
        // Unlike the other list queries, page size defaults to -1 instead of 20.
        _hmData.put("pageSize", -1);// Integer 分页大小（可选）
    }

    // 查询货源详情_入参 BI10204
    private void buildDataByGoodsDtlQry() {
        _hmData.put("goodsID", null);// 货源ID，必填
    }

    // 查询订单详情_入参 BI10504
    private void buildDataByOrderDtlQry() {
        _hmData.put("orderID", null);// 订单号（无需创建调度返回）
    }

    // 更新订单状态_入参 BI10506
    private void buildDataByOrderStatusUpd() {
        _hmData.put("orderID", null);// 订单号（无需创建调度返回）
        _hmData.put("orderStatus", null); // 订单状态[110223:运输中,
        // 110299:结束,110220:已回单]
    }

    // 报备出发
    public void buildDataByDispatchDeparture() {
        _hmData.put("dispatchID", null);// 调度ID
        _hmData.put("arrCargoInfo", null);// CarryCargoInfo List则装货<br>①部分运输卸货那边需要提供卸货单需填list②全部运输卸货那边不需要提供卸货单可不填
        _hmData.put("sidePhotoFileID", null);
        _hmData.put("backPhotoFileID", null);
    }

    // 报备到达
    public void buildDataByDispatchArrive() {
        _hmData.put("dispatchID", null);// 报备到达--dispatchID
    }

    // 确认签收
    public void buildDataByDispatchSigned() {
        _hmData.put("dispatchID", null);// 调度ID
        _hmData.put("arrCargoInfo", null);// CarryCargoInfo 卸货
        _hmData.put("signedPassword", null);// String 签收码
        _hmData.put("recordPhotoFileID", null);// String 记录照片
        _hmData.put("recordGroupPhotoFileID", null);// String 记录合影
    }

    // 查询司机列表_入参 BI10802
    private void buildDataByDriverListQry() {
        _hmData.put("companyName", null);
        _hmData.put("name", null); // 模糊查询名
        _hmData.put("mobile", null); // 手机
        _hmData.put("isRealname", null);// Integer 是否实名认证<br>0:未认证,1:已认证
        _hmData.put("beforeTime", null);// String 开始时间结束时间（可选）
        _hmData.put("afterTime", null);// String 开始时间起始时间（可选）
        _hmData.put("pageIndex", 0);// Integer 起始页（可选）
        _hmData.put("pageSize", 20);// Integer 分页大小 (可选)
    }

    // 新建及更新司机_入参 BI10800
    public void buildDataByDirverCreUpd() {
        _hmData.put("driverID", null); // 司机ID(更新时要填)
        _hmData.put("name", null); // 姓名
        _hmData.put("mobile", null); // 手机
        _hmData.put("relationType", null); // 关系类型<br>包括270101:司机<br>600102:老板娘
        _hmData.put("idNumber", null); // 身份证
        _hmData.put("isRealname", null); // 是否实名0表示未实名，1表示实名
        _hmData.put("drivingYears", null); // 驾龄
        _hmData.put("execCount", null); // 执行次数
        _hmData.put("ratingCount", null); // 评论次数
        _hmData.put("desc", null); // 注释
        _hmData.put("portraitPhotoFileID", null); // 头像文件ID
        _hmData.put("idPhotoFileID", null); // 身份证文件ID
        _hmData.put("licensePhotoFileID", null); // 驾驶证文件ID
        _hmData.put("portraitPhotoUrl", null); // 头像--URL
        _hmData.put("idPhotoUrl", null); // 身份证--URL
        _hmData.put("licensePhotoUrl", null); // 驾驶证--URL

    }

    // 查询司机详情_入参 BI10803
    public void buildDataByDirverDtlQry() {
        _hmData.put("driverID", null);// 司机ID
    }

    // 新增及更新配置中心_入参 BI10701
    public void buildDataByCentreCreUpd() {
        _hmData.put("centreName", null);// String 配载中心名称
        _hmData.put("centreID", null);// String 配载中心ID
        _hmData.put("isPublic", null);
        _hmData.put("centreTypeID", null);// String 配载中心类型ID
        _hmData.put("centreType", null);// String 配载中心类型
        _hmData.put("arrCentreBizInfo", null);// <CentreBizInfo> CentreBizInfo
        // 配载中心业务明细
        _hmData.put("bizTime", null);// String 业务时间
        _hmData.put("desc", null);// String 注释
        _hmData.put("addressInfo", null);// AddressInfo 详细地址
        _hmData.put("linkmanInfo", null);// LinkmanInfo 联系人信息

    }

    // 查询配置中心明细_入参 BI10704
    public void buildDataByCentreDtlQry() {
        _hmData.put("centreID", null);// String 配载中心ID（必填）
        _hmData.put("centreName", null);// String 配载中心名称
    }

    // 文件上传
    public void buildDataByFileUpload() {
        // Seeds a single empty-string key; initData can never fill it, since no field has an empty
        // name.
        _hmData.put("", null);
    }

    // 客户端版本更新
    public void buildDataBySoftUpload() {
        _hmData.put("deviceType", null); // 设备为java, 安卓为androidHome,
        // 苹果为iOSHome，微信为WeChat
        _hmData.put("branchType", null);// true为测试版本, collect为现场采集版本,
        // false为正式版本
    }

    // 查询企业列表_入参 BI11100
    public void buildDataByCompanyListQry(boolean isMember) {
        // Set from the constructor's service code: true for 2070, false for 1100.
        _hmData.put("isMember", isMember);
        _hmData.put("companyName", null);// String 企业名称(可选)
        _hmData.put("beforeTime", null);// String 开始时间结束时间（可选）
        _hmData.put("afterTime", null);// String 开始时间起始时间（可选）
        _hmData.put("pageIndex", 0);// Integer 起始页（可选）
        _hmData.put("pageSize", 20);// Integer 分页大小 (可选)
    }

    // 查询同行列表_入参 BI11202
    public void buildDataByColleauesListQry() {
        _hmData.put("queryStr", null);// 搜索字符串<br>
        // Str支持手机及公司名称搜索
        _hmData.put("beforeTime", null);// String 开始时间结束时间（可选）
        _hmData.put("afterTime", null);// String 开始时间起始时间（可选）
        _hmData.put("pageIndex", 0);// Integer 起始页（可选）
        _hmData.put("pageSize", 20);// Integer 分页大小 (可选)
    }

    // 查询广告列表_入参 BI11204
    public void buildDataByAdvListQry() {
        _hmData.put("branchType", null);// 客户端控制 true为测试版本, collect为现场采集版本,
        // false为正式版本
        _hmData.put("advType", null); // 广告类型[125000：Banner,125001：Loading]

        _hmData.put("longitude", null); // 当前所在位置--经度
        _hmData.put("latitude", null);// 当前所在位置--纬度

    }

    // 查询评论列表_入参
    public void buildDataByRatingQry() {
        _hmData.put("ratingTargetID", null);// 评论对象ID
        _hmData.put("ratingType", null);// 评论类型[120900:交易方评论,120901:操作方评论,120902:企业搜评价,120903:配载中心评价]
        _hmData.put("recordID", null);// 配载Id/专用线id
        _hmData.put("beforeTime", null);// String 开始时间结束时间（可选）
        _hmData.put("afterTime", null);// String 开始时间起始时间（可选）
        _hmData.put("pageIndex", 0);// Integer 起始页（可选）
        _hmData.put("pageSize", 20);// Integer 分页大小 (可选)
    }

    // 查询投诉列表_入参 BI11218
    public void buildDataByComplainQry() {
        _hmData.put("complainTargetID", null);// 投诉对象ID
        _hmData.put("complainType", null);// 投诉对象类型[120700:交易方投诉,120701:操作方投诉,120702:企业投诉,120703:配载中心投诉]
        _hmData.put("recordID", null);// 配载Id/专用线id
        _hmData.put("beforeTime", null);// String 开始时间结束时间（可选）
        _hmData.put("afterTime", null);// String 开始时间起始时间（可选）
        _hmData.put("pageIndex", 0);// Integer 起始页（可选）
        _hmData.put("pageSize", 20);// Integer 分页大小 (可选)
    }

    // 按用户ID查询用户列表_入参 BI10114
    public void buildDataByUserListQry() {
        _hmData.put("userIDs", null);// userIDs 用户ID列表
        _hmData.put("beforeTime", null);// String 开始时间结束时间（可选）
        _hmData.put("afterTime", null);// String 开始时间起始时间（可选）
        _hmData.put("pageIndex", 0);// Integer 起始页（可选）
        _hmData.put("pageSize", 20);// Integer 分页大小 (可选)
    }

    // 按手机号查询用户列表_入参 BI10115
    public void buildDataByUserListQryByMobile() {
        _hmData.put("mobiles", null);// mobiles 手机号码列表
        _hmData.put("beforeTime", null);// String 开始时间结束时间（可选）
        _hmData.put("afterTime", null);// String 开始时间起始时间（可选）
        _hmData.put("pageIndex", 0);// Integer 起始页（可选）
        _hmData.put("pageSize", 20);// Integer 分页大小 (可选)
    }

    // 按关系人查询_入参 BI10116
    public void buildDataByRelationUserListQry() {
        _hmData.put("queryType", null);// 查询类型
        _hmData.put("beforeTime", null);// String 开始时间结束时间（可选）
        _hmData.put("afterTime", null);// String 开始时间起始时间（可选）
        _hmData.put("pageIndex", 0);// Integer 起始页（可选）
        _hmData.put("pageSize", 20);// Integer 分页大小 (可选)
    }

    // 绑定银行卡_创建或者更新_入参 BI11224
    public void buildDataByBankCardBindCreUpd() {
        // Null means create; to update, put the ID returned by the previous bind.
        _hmData.put("bankCardBindID", null);// String 绑定ID,创建绑定为""或null / 先解绑 , 再创建为""或null
                                            // 更新绑定为上次绑定返回的ID
        _hmData.put("bankcode", null);// String 银行简码
        _hmData.put("userName", null);// String 用户名
        _hmData.put("bankAccount", null);// String 银行卡号
        _hmData.put("bankCityCode", null);// String 申请城市地区码
        _hmData.put("openingBank", null);// 开户行
        _hmData.put("captcha", null);// 验证码
    }
}
