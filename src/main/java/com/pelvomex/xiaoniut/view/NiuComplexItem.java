/*
 * Builds one list row whose layout and content depend on an integer service code fixed when the
 * row is created. The constructor inflates the layout that matches the code, and getView(Object)
 * casts its argument to the model type tied to that same code and fills the inflated views.
 * Because of this, the object passed to getView must match the code, or the cast throws
 * ClassCastException. Images load asynchronously through the shared ImageLoader with placeholder
 * drawables. Several branches also read app-wide state from NiuApplication (branch version,
 * current user, notice counts) and attach click listeners that start other activities from the
 * stored context.
 */
package com.pelvomex.xiaoniut.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.activity.AddContactVerifyActivity;
import com.pelvomex.xiaoniut.activity.GoodsDetailActivity;
import com.pelvomex.xiaoniut.activity.GoodsQuoteDetailActivity;
import com.pelvomex.xiaoniut.activity.GoodsQuoteListActivity;
import com.pelvomex.xiaoniut.activity.OrderDetailActivity;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.application.NiuHXSDKHelper;
import com.pelvomex.xiaoniut.easemob.applib.controller.HXSDKHelper;
import com.pelvomex.xiaoniut.model.CargoInfo;
import com.pelvomex.xiaoniut.model.CentreAbstractInfo;
import com.pelvomex.xiaoniut.model.CityInfo;
import com.pelvomex.xiaoniut.model.CompanyAbstractInfo;
import com.pelvomex.xiaoniut.model.CompanyInfo;
import com.pelvomex.xiaoniut.model.ComplainInfo;
import com.pelvomex.xiaoniut.model.DispatchAbstractInfo2;
import com.pelvomex.xiaoniut.model.DispatchCargoInfo;
import com.pelvomex.xiaoniut.model.DriverAbstractInfo;
import com.pelvomex.xiaoniut.model.GoodsAbstractInfo;
import com.pelvomex.xiaoniut.model.GoodsInfo;
import com.pelvomex.xiaoniut.model.InvoiceInfo;
import com.pelvomex.xiaoniut.model.LineAbstractInfo;
import com.pelvomex.xiaoniut.model.OrderAbstractInfo;
import com.pelvomex.xiaoniut.model.QuotationInfo;
import com.pelvomex.xiaoniut.model.RatingInfo;
import com.pelvomex.xiaoniut.model.UserAbstractInfo;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.model.VehicleAbstractInfo2;
import com.pelvomex.xiaoniut.model.VehicleNeedsInfo;
import com.pelvomex.xiaoniut.utils.DateUtils;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.ViewUtils;

import java.util.ArrayList;

/**
 * The row is a LinearLayout that holds the inflated layout as its children, so getView can reach
 * every widget with findViewById on itself.
 */
public class NiuComplexItem extends LinearLayout {
	/**
	 * This service code selects both the layout inflated in the constructor and the branch taken
	 * in getView. The -1 default is always replaced by the constructor argument.
	 */
	private int _nService = -1;
	/**
	 * The context passed at construction. Click listeners use it to start activities and cast it
	 * to Activity, and the quotation branch checks its concrete class to decide where goods data
	 * comes from.
	 */
	private Context _context = null;
	private String mobile = null;
	/**
	 * Universal Image Loader's process-wide singleton. It has to be initialised with a
	 * configuration before displayImage is called, or the library throws.
	 */
	protected ImageLoader _imageLoader = ImageLoader.getInstance();

	/**
	 * Inflates with this row as the root and attaches the result, so the layout's views become
	 * direct descendants that getView can find. A code with no case inflates nothing and leaves
	 * the row empty.
	 */
	public NiuComplexItem(int nService, Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_nService = nService;
		_context = context;

		// Codes that share a case share a layout, and getView groups them the same way: 1100/2070,
		// 403/2020, 211/2000. 2050, 2060, 2030 and 2040 inflate separate selector layouts, but
		// their data is filled by the same getView branch as 403, 503, 703 and 802.
		switch (_nService) {
		case 1100:
		case 2070:
			inflater.inflate(R.layout.com_complex_item_company_selector, this);
			break;
		case 802:
			inflater.inflate(R.layout.com_complex_item_driver, this);
			break;
		case 2040:
			inflater.inflate(R.layout.com_complex_item_driver_selector, this);
			break;
		case 1202:
			inflater.inflate(R.layout.com_biz_uc, this);
			break;
		case 403:
		case 2020:
			inflater.inflate(R.layout.com_complex_item_vehicle, this);
			break;
		case 2050:
			inflater.inflate(R.layout.com_complex_item_vehicle_selector, this);
			break;
		case 503:
			inflater.inflate(R.layout.com_complex_item_order, this);
			break;
		case 2060:
			inflater.inflate(R.layout.com_complex_item_order_selector, this);
			break;
		case 203:
			inflater.inflate(R.layout.com_complex_item_goods, this);
			break;
		case 211:
		case 2000:
			inflater.inflate(R.layout.com_complex_item_good_quotes, this);
			break;
		case 303:
			inflater.inflate(R.layout.com_complex_item_line, this);
			break;
		case 1001:
			inflater.inflate(R.layout.com_complex_item_message, this);
			break;
		case 605:
			inflater.inflate(R.layout.com_complex_item_dispatch, this);
			break;
		case 602:
			inflater.inflate(R.layout.com_complex_item_dispatch_cargo, this);
			break;
		case 2030:
			inflater.inflate(R.layout.com_complex_item_centre_selector, this);
			break;
		case 703:
			inflater.inflate(R.layout.com_complex_item_centre, this);
			break;
		case 906:
			inflater.inflate(R.layout.com_complex_item_evaluate, this);
			break;
		case 1218:
			inflater.inflate(R.layout.com_complex_item_complain, this);
			break;
		case 116:
			inflater.inflate(R.layout.com_add_friend_item, this);
			break;
		}
	}

	/**
	 * Fills the already inflated views from objData. It returns nothing and changes this row in
	 * place. Each branch casts objData to one model type, so the caller must pass the type
	 * matching the constructor's code. A code with no branch makes the call do nothing.
	 */
	public void getView(Object objData) {
		// For 1202 the argument is a UserInfo. The portrait uses a 10-pixel rounded-corner
		// displayer and RGB_565 decoding, which stores 2 bytes per pixel instead of ARGB_8888's 4.
		// The image is cached in memory and on disk, and header_none is shown while loading, for
		// an empty URL and on failure.
		if (_nService == 1202) {
			UserInfo userAbstractInfo = (UserInfo) objData;
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.header_none)
					.showImageForEmptyUri(R.drawable.header_none)
					.showImageOnFail(R.drawable.header_none).cacheInMemory(true)
					.cacheOnDisk(true)
					.displayer(new RoundedBitmapDisplayer(10))
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			// displayImage returns at once and sets the bitmap later, so the placeholder stays
			// visible until the download or cache read finishes.
			_imageLoader.displayImage(userAbstractInfo.getPortraitPhotoUrl(),
					(ImageView) findViewById(R.id.Photo), options);
			findViewById(R.id.del_layout).setVisibility(VISIBLE);
			findViewById(R.id.del_layout).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
				}
			});
			((TextView) findViewById(R.id.Name)).setText(userAbstractInfo
					.getUserName());
			((TextView) findViewById(R.id.UserDesc))
					.setText("注册时间："+userAbstractInfo.getCreateTime());
		
			// Shows or hides the real-name badge from the user's flag. The helper takes the view
			// and the flag, so the row holds no state of its own about verification.
			ViewUtils.displayRealname(findViewById(R.id.realnameimg),
					userAbstractInfo.getIsRealname());
		}else if(_nService == 203){
			// For 203 the argument is a GoodsAbstractInfo. Its trustor, consignor and consignee
			// must all be non-null, because each is dereferenced directly below.
			GoodsAbstractInfo goodsAbstractInfo = (GoodsAbstractInfo) objData;
			goodsAbstractInfo.getTrustorInfo();
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.header_none)
					.showImageForEmptyUri(R.drawable.header_none)
					.showImageOnFail(R.drawable.header_none).cacheInMemory(true)
					.cacheOnDisk(true)
					.displayer(new RoundedBitmapDisplayer(10))
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			// The portrait shown is the trustor's, not the consignor's or consignee's.
			_imageLoader.displayImage(goodsAbstractInfo.getTrustorInfo().getPortraitPhotoUrl(),
					(ImageView) findViewById(R.id.portraitPhoto), options);
			// 自营标签
			if (goodsAbstractInfo.getGoodsType().toString().equalsIgnoreCase(GoodsInfo.self_goods)) {
				// The goods type string decides the two badges: self type shows only the self
				// badge, seat type only the seat badge, match type neither. A type matching none
				// of the three leaves both badges as they already were.
				findViewById(R.id.self_good_img).setVisibility(View.VISIBLE);
				findViewById(R.id.seat_good_img).setVisibility(View.GONE);
			} else if (goodsAbstractInfo.getGoodsType().toString().equalsIgnoreCase(GoodsInfo.seat_goods)) {
				findViewById(R.id.self_good_img).setVisibility(View.GONE);
				findViewById(R.id.seat_good_img).setVisibility(View.VISIBLE);
			}else if (goodsAbstractInfo.getGoodsType().toString().equalsIgnoreCase(GoodsInfo.match_goods)) {
				findViewById(R.id.self_good_img).setVisibility(View.GONE);
				findViewById(R.id.seat_good_img).setVisibility(View.GONE);
			}
			
			// 提示支线或干线
			if (NiuApplication.getInstance().getBranchVersion() != 4) {
				// The notice object keeps a pending-quotation count per goods ID. When the branch
				// version is 4 the lookup is skipped, and msg_tv keeps whatever visibility it
				// already had.
				int newNotice = NiuApplication.getInstance().getmNotice().getQuotationNotice(goodsAbstractInfo.getGoodsID());
				if (newNotice > 0) {
					findViewById(R.id.msg_tv).setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE rather than GONE keeps the badge's space, so the rest of the row
					// does not shift between rows with and without notices.
					findViewById(R.id.msg_tv).setVisibility(View.INVISIBLE);
				}
			}
			
			((TextView) findViewById(R.id.deliveryCity))
					.setText(DisplayUtils.getCityShortName(goodsAbstractInfo.getConsignorInfo()
							.getAddressInfo().getCityShortName()));
			((TextView) findViewById(R.id.destinationCity))
					.setText(DisplayUtils.getCityShortName(goodsAbstractInfo.getConsigneeInfo()
							.getAddressInfo().getCityShortName()));
			
			// The summed count record takes priority over the per-cargo list. When both are
			// missing or the list is empty, the amount views are not touched. The 1 passed here
			// differs from the 2 used for orders and the 6 used for dispatches; ViewUtils
			// interprets it.
			ArrayList<CargoInfo> arrCargoInfo = goodsAbstractInfo.getArrCargoInfo();
			CargoInfo countCargoInfo = goodsAbstractInfo.getCountCargoInfo();
			if (countCargoInfo != null) {
				ViewUtils.displayCountCargoAmount(NiuComplexItem.this, goodsAbstractInfo.getCountCargoInfo(),1,true);
			} else if (arrCargoInfo != null && arrCargoInfo.size() > 0) {
				ViewUtils.displayCargoAmount(NiuComplexItem.this, arrCargoInfo, 1, true);
			}
			
			((TextView) findViewById(R.id.deliverydate_desc)).setText(getResources()
					.getString(R.string.desc_shipping_time)
					+ "："
					+ (goodsAbstractInfo.getDeliveryDate() != null ? DateUtils
							.getStringByDateMMDD(goodsAbstractInfo.getDeliveryDate()) : ""));
			
			// Only the first vehicle requirement is described. With no requirements the text
			// becomes two spaces and nothing else.
			String sCarStyle = null;
			ArrayList<VehicleNeedsInfo> arrVehicleNeedsInfo = goodsAbstractInfo
					.getArrVehicleNeedsInfo();
			if(arrVehicleNeedsInfo != null && arrVehicleNeedsInfo.size() > 0){
				sCarStyle = DisplayUtils.getVehicleNeedsDesc(arrVehicleNeedsInfo.get(0));
			}
			// The background is reset first because one status path below repaints it g5. Without
			// the reset, a row bound once to such goods would keep the gray background.
			findViewById(R.id.list_item_layout).setBackgroundColor(getResources().getColor(R.color.item_background));
			((TextView) findViewById(R.id.deliverydate_text)).setText("  "
					+ (TextUtils.isEmpty(sCarStyle) ? "" : sCarStyle));
			// With branch version 1, every viewer sees the quotation count or goods status. In
			// other versions only the trustor (user IDs compared ignoring case) sees that; other
			// users see the outcome of their own quote instead.
			if (NiuApplication.getInstance().getBranchVersion() == 1) {
				ViewUtils.displayGoodsQuoteOrStatus(findViewById(R.id.status),
						goodsAbstractInfo.getQuotationCount(),
						goodsAbstractInfo.getGoodsStatus());
			} else {
				if (goodsAbstractInfo.getTrustorInfo().getUserID()
						.equalsIgnoreCase(NiuApplication.getInstance().getCurrentUserID())) {
					ViewUtils.displayGoodsQuoteOrStatus(findViewById(R.id.status),
							goodsAbstractInfo.getQuotationCount(),
							goodsAbstractInfo.getGoodsStatus());
				} else {
					int nCurUserQuoted = goodsAbstractInfo.curUserQuoted(); // 0未报价，1未中标，2中标
					// In goods status 213100, a quote result of 2 shows a red 已中标 badge, 1 shows a
					// purple 已报价 badge, and 0 hides the badge. In any other status, 1 shows yellow
					// 未中标, 2 shows red 已中标, and every remaining value shows gray 已成交 on a g5 row
					// background.
					if (goodsAbstractInfo.getGoodsStatus().equalsIgnoreCase("213100")) {
						if (nCurUserQuoted > 0) {
							if (nCurUserQuoted == 2) {
								((TextView) findViewById(R.id.status)).setVisibility(View.VISIBLE);
								((TextView) findViewById(R.id.status)).setBackgroundColor(getResources().getColor(R.color.flag_red)); 
								((TextView) findViewById(R.id.status)).setText("已中标");
							} else {
								((TextView) findViewById(R.id.status)).setVisibility(View.VISIBLE);
								((TextView) findViewById(R.id.status)).setBackgroundColor(getResources().getColor(R.color.flag_purple)); 
								((TextView) findViewById(R.id.status)).setText("已报价");
							}
						} else {
							((TextView) findViewById(R.id.status)).setVisibility(View.GONE);
						}
					} else {
						if(nCurUserQuoted == 1){
							((TextView) findViewById(R.id.status)).setVisibility(View.VISIBLE);
							((TextView) findViewById(R.id.status)).setBackgroundColor(getResources().getColor(R.color.flag_yellow)); 
							((TextView) findViewById(R.id.status)).setText("未中标");
						} else if(nCurUserQuoted == 2){
							((TextView) findViewById(R.id.status)).setVisibility(View.VISIBLE);
							((TextView) findViewById(R.id.status)).setBackgroundColor(getResources().getColor(R.color.flag_red)); 
							((TextView) findViewById(R.id.status)).setText("已中标");
						} else{
							findViewById(R.id.list_item_layout).setBackgroundColor(getResources().getColor(R.color.g5));
							((TextView) findViewById(R.id.status)).setVisibility(View.VISIBLE);
							((TextView) findViewById(R.id.status)).setBackgroundColor(getResources().getColor(R.color.flag_gray)); 
							((TextView) findViewById(R.id.status)).setText("已成交");
						}
					}
				}
			}
			
		}else if (_nService == 303) {
			// For 303 the argument is a LineAbstractInfo. The heavy and light prices are handled
			// the same way: a value exactly 0.0 shows 面议 in g2 and hides the unit. Any other
			// value, for example 12.5, is formatted by getDecimalFormatStrDisplay in the money
			// colour, with the unit shown.
			LineAbstractInfo lineAbstractInfo = (LineAbstractInfo) objData;
			
			if(lineAbstractInfo.getHeavyPrice().doubleValue() == 0.0){
				((TextView) findViewById(R.id.heavyPrice)).setTextColor(getResources().getColor(R.color.g2));
				((TextView) findViewById(R.id.heavyPrice)).setText("面议");
				((TextView) findViewById(R.id.heavy_unit_tv)).setVisibility(GONE);
			}else{
				((TextView) findViewById(R.id.heavyPrice)).setTextColor(getResources().getColor(R.color.money));
				((TextView) findViewById(R.id.heavyPrice)).setText(DisplayUtils.getDecimalFormatStrDisplay(lineAbstractInfo.getHeavyPrice()));
				((TextView) findViewById(R.id.heavy_unit_tv)).setVisibility(VISIBLE);
			}
			if(lineAbstractInfo.getLightPrice().doubleValue() == 0.0){
				((TextView) findViewById(R.id.lightPrice)).setTextColor(getResources().getColor(R.color.g2));
				((TextView) findViewById(R.id.lightPrice)).setText("面议");
				((TextView) findViewById(R.id.light_unit_tv)).setVisibility(GONE);
			}else{
				((TextView) findViewById(R.id.lightPrice)).setTextColor(getResources().getColor(R.color.money));
				((TextView) findViewById(R.id.lightPrice)).setText(DisplayUtils.getDecimalFormatStrDisplay(lineAbstractInfo.getLightPrice()));
				((TextView) findViewById(R.id.light_unit_tv)).setVisibility(VISIBLE);
			}
			
			((TextView) findViewById(R.id.deliveryCity))
					.setText(DisplayUtils.getCityShortName(lineAbstractInfo.getDeliveryCity()));
			((TextView) findViewById(R.id.destinationCity)).setText(DisplayUtils
					.getCityShortName(lineAbstractInfo.getDestinationCity()));
			
			// The VIP and certification badges come from the company of the user who published the
			// line, and both are set explicitly on every call.
			if (lineAbstractInfo.getUserAbstractInfo().getCompanyAbstractInfo().getIsVip()) {
				findViewById(R.id.vipImg).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.vipImg).setVisibility(View.GONE);
			}
			if (lineAbstractInfo.getUserAbstractInfo().getCompanyAbstractInfo()
					.getIsCertification()) {
				findViewById(R.id.CertificationImg).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.CertificationImg).setVisibility(View.GONE);
			}
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.header_none)
					.showImageForEmptyUri(R.drawable.header_none)
					.showImageOnFail(R.drawable.header_none).cacheInMemory(true)
					.cacheOnDisk(true)
					.displayer(new RoundedBitmapDisplayer(10))
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			_imageLoader.displayImage(lineAbstractInfo.getUserAbstractInfo()
					.getPortraitPhotoUrl(), (ImageView) findViewById(R.id.portraitPhoto),
					options);
		} else if (_nService == 403
				|| _nService == 2020
				|| _nService == 2050) {

			// For 403, 2020 and 2050 the argument is a VehicleAbstractInfo2. The free/busy label
			// is set first from isFree.
			VehicleAbstractInfo2 vehicleAbstractInfo2 = (VehicleAbstractInfo2) objData;
			ViewUtils.displayVehicleStatus(findViewById(R.id.status_tv),
					vehicleAbstractInfo2.isFree());
			// Mode 107100 fills the fields from the car record. Any other mode uses the ship
			// record, and the ship's zone goes into the length view. An empty tonnage shows
			// nothing; otherwise the trimmed number gets the 吨 suffix.
			if (vehicleAbstractInfo2.getVehicleMode().equalsIgnoreCase(
					"107100")) {
				((TextView) findViewById(R.id.vehicleCode))
						.setText(vehicleAbstractInfo2.getCarInfo().getVehicleCode());
				((TextView) findViewById(R.id.type)).setText((vehicleAbstractInfo2.getCarInfo()
						.getType()));
				((TextView) findViewById(R.id.length)).setText((vehicleAbstractInfo2.getCarInfo()
						.getLength()));
				((TextView) findViewById(R.id.tonnage))
						.setText(TextUtils.isEmpty(vehicleAbstractInfo2.getCarInfo().getTonnage()) ? "" : DisplayUtils.subZeroAndDot(vehicleAbstractInfo2
								.getCarInfo().getTonnage()) + "吨");
			} else {
				((TextView) findViewById(R.id.vehicleCode))
						.setText(vehicleAbstractInfo2.getShipInfo().getVehicleCode());
				((TextView) findViewById(R.id.type)).setText((vehicleAbstractInfo2.getShipInfo()
						.getType()));
				((TextView) findViewById(R.id.length)).setText((vehicleAbstractInfo2.getShipInfo()
						.getZone()));
				((TextView) findViewById(R.id.tonnage))
						.setText(TextUtils.isEmpty(vehicleAbstractInfo2.getShipInfo().getTonnage()) ? "" : DisplayUtils.subZeroAndDot(vehicleAbstractInfo2
								.getShipInfo().getTonnage()) + "吨");
			}
			
			// The location city must be written before the destination loop below, because that
			// loop reads this TextView's text. A missing city record or an empty level-1 name
			// hides the view.
			if(vehicleAbstractInfo2.getLocationCityInfo() !=  null){
				String sLocationCity = vehicleAbstractInfo2.getLocationCityInfo().getCityNameByLevel(1);
				if(TextUtils.isEmpty(sLocationCity)){
					((TextView) findViewById(R.id.locationCity)).setVisibility(View.GONE);
				}else{
					((TextView) findViewById(R.id.locationCity)).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.locationCity)).setText(DisplayUtils
						.getCityShortName(sLocationCity));
				}
			}else{
				((TextView) findViewById(R.id.locationCity)).setVisibility(View.GONE);
			}
			
			// Destination names are joined with single spaces. A name containing a comma is
			// replaced by its level-1 name, and any name equal to the shown location city
			// (ignoring case and trimmed) is skipped. Example: cities A and B with location C give
			// "A B"; with location A they give "B".
			ArrayList<CityInfo> arrCityInfo = vehicleAbstractInfo2.getArrCityInfo();
			String sDesCity = "";
			if (arrCityInfo!= null) {
				for (int i = 0; i < arrCityInfo.size(); i++) {
					// The separator is added only when text already exists, so the first name
					// written never gets a leading space.
					if (sDesCity.length() > 0) {
						sDesCity += " ";
					}
					String cityName=null;
					cityName = arrCityInfo.get(i).getCityName();
					if(cityName.indexOf(",") != -1){
						cityName=arrCityInfo.get(i).getCityNameByLevel(1);
					}
					
					if(!TextUtils.isEmpty(cityName)){
						String sLocationCity = ((TextView) findViewById(R.id.locationCity)).getText().toString().trim();
						if(TextUtils.isEmpty(sLocationCity) || !sLocationCity.equalsIgnoreCase(cityName.trim())){
							sDesCity += cityName;
						}
					}
				}
			}
			// No usable destination, including a null list, shows 任意方向.
			if (TextUtils.isEmpty(sDesCity)) {
				sDesCity = "任意方向";
			}
			((TextView) findViewById(R.id.cityArray)).setText(sDesCity);
			// The placeholder and failure image match the vehicle mode: the car icon for 107100,
			// the ship icon otherwise.
			int recourseId;
			if (vehicleAbstractInfo2.getVehicleMode().equalsIgnoreCase(
					"107100")) {
				recourseId = R.drawable.icon_car;
			} else {
				recourseId = R.drawable.icon_ship;
			}
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(recourseId)
					.showImageForEmptyUri(recourseId)
					.showImageOnFail(recourseId)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.displayer(new RoundedBitmapDisplayer(10))
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			_imageLoader.displayImage(vehicleAbstractInfo2.getFrontPhotoUrl(),
					(ImageView) findViewById(R.id.portraitPhoto), options);
			if (vehicleAbstractInfo2.getIsCertification()) {
				findViewById(R.id.CertificationImg).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.CertificationImg).setVisibility(View.GONE);
			}
		} else if (_nService == 703
				|| _nService == 2030) {
			// For 703 and 2030 the argument is a CentreAbstractInfo. Its address and linkman
			// records must be non-null, because they are dereferenced without checks.
			CentreAbstractInfo centreAbstractInfo = (CentreAbstractInfo) objData;
			((TextView) findViewById(R.id.centreName)).setText(centreAbstractInfo.getCentreName());
			((TextView) findViewById(R.id.centreAddress)).setText(centreAbstractInfo
					.getAddressInfo().getFullAddress());
			((TextView) findViewById(R.id.userName)).setText(centreAbstractInfo.getLinkmanInfo()
					.getName());
			((TextView) findViewById(R.id.mobile)).setText(centreAbstractInfo.getLinkmanInfo()
					.getMobile());

		} else if (_nService == 503
				|| _nService == 2060) {
			// For 503 and 2060 the argument is an OrderAbstractInfo, shown with the same
			// count-first cargo rule as goods but with display type 2.
			OrderAbstractInfo orderAbstractInfo = (OrderAbstractInfo) objData;
			((TextView) findViewById(R.id.orderCode)).setText(orderAbstractInfo.getOrderCode());
			ViewUtils.displayOrderStatus(findViewById(R.id.status),
					orderAbstractInfo.getOrderStatus());
			((TextView) findViewById(R.id.deliveryCity))
					.setText(DisplayUtils.getCityShortName(orderAbstractInfo.getConsignorInfo()
							.getAddressInfo().getCityShortName()));
			((TextView) findViewById(R.id.destinationCity))
					.setText(DisplayUtils.getCityShortName(orderAbstractInfo.getConsigneeInfo()
							.getAddressInfo().getCityShortName()));

			ArrayList<CargoInfo> arrCargoInfo = orderAbstractInfo.getArrCargoInfo();
			CargoInfo countCargoInfo = orderAbstractInfo.getCountCargoInfo();
			if (countCargoInfo != null) {
				ViewUtils.displayCountCargoAmount(NiuComplexItem.this, orderAbstractInfo.getCountCargoInfo(),2,true);
			} else if (arrCargoInfo != null && arrCargoInfo.size() > 0) {
				ViewUtils.displayCargoAmount(NiuComplexItem.this, arrCargoInfo, 2, true);
			}
			((TextView) findViewById(R.id.money)).setText(DisplayUtils
					.getDecimalFormatStrDisplay(orderAbstractInfo.getMoney())); // 总运费
			// The execution percentage goes through ViewUtils, which formats it into the percent
			// view.
			ViewUtils.displayPercent(findViewById(R.id.com_biz_percent),
					orderAbstractInfo.getExecutePercent());

			// Unlike the goods and line branches, these options set no memory or disk caching and
			// no RGB_565 config, so the library's defaults apply.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.header_none)
					.showImageForEmptyUri(R.drawable.header_none)
					.showImageOnFail(R.drawable.header_none)
					.displayer(new RoundedBitmapDisplayer(10)).build();
			String imgUrl = null;
			// Compares the logged-in user's company ID with the trustor's company ID, ignoring
			// case. The trustor's company sees the carrier's portrait, and any other company sees
			// the trustor's portrait.
			boolean isTrustor = NiuApplication.getInstance().getUserInfo().getCompanyInfo()
					.getCompanyID()
					.equalsIgnoreCase(orderAbstractInfo.getTrustorInfo().getCompanyInfo()
							.getCompanyID());
			if (isTrustor) {
				imgUrl = orderAbstractInfo.getCarrierInfo().getPortraitPhotoUrl();
			} else {
				imgUrl = orderAbstractInfo.getTrustorInfo().getPortraitPhotoUrl();
			}
			
			// As for goods, branch version 4 skips the per-order notice lookup. Otherwise a
			// positive count shows msg_tv and zero hides it while keeping its space.
			if (NiuApplication.getInstance().getBranchVersion() != 4) {
				int newNotice = NiuApplication.getInstance().getmNotice().getOrderNotice(orderAbstractInfo.getOrderID());
				ViewUtils.getBadgeV(_context, findViewById(R.id.portraitPhoto), null);
				if (newNotice > 0) {
					findViewById(R.id.msg_tv).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.msg_tv).setVisibility(View.INVISIBLE);
				}
			}
			
			// The portrait is requested last, after the badge helper has run on the same
			// ImageView.
			_imageLoader.displayImage(imgUrl, (ImageView) findViewById(R.id.portraitPhoto), options);
		} else if (_nService == 1100
				|| _nService == 2070) {
			// For 1100 and 2070 the argument is a CompanyInfo, and this is the only branch that
			// allows a null object: the views are left untouched in that case. Null or empty
			// fields are shown as "".
			CompanyInfo companyInfo = (CompanyInfo) objData;
			if(companyInfo!=null){
				((TextView) findViewById(R.id.companyName))
				.setText(TextUtils.isEmpty(companyInfo.getAnyCompanyName()) ? ""
						: companyInfo.getAnyCompanyName());
				((TextView) findViewById(R.id.companyAddress))
				.setText(TextUtils.isEmpty(companyInfo.getFullAddress()) ? ""
						: companyInfo.getFullAddress());
				((TextView) findViewById(R.id.userName))
				.setText(TextUtils.isEmpty(companyInfo.getLinkmanName()) ? ""
						: companyInfo.getLinkmanName());
				((TextView) findViewById(R.id.mobile))
				.setText(TextUtils.isEmpty(companyInfo.getLinkmanMobile()) ? ""
						: companyInfo.getLinkmanMobile());
			}	
		} else if (_nService == 802
				|| _nService == 2040) {
			// For 802 and 2040 the argument is a DriverAbstractInfo. An ID number that getIDNumber
			// turns into an empty string shows the unregistered text instead. A relation type of 1
			// shows the waixie label, and every other value shows the yuangong label.
			DriverAbstractInfo driverAbstractInfo = (DriverAbstractInfo) objData;
			((TextView) findViewById(R.id.name)).setText(driverAbstractInfo.getName());
			((TextView) findViewById(R.id.mobile)).setText(driverAbstractInfo.getMobile());
			String sIdString = DisplayUtils.getIDNumber(driverAbstractInfo.getIdNumber());
			((TextView) findViewById(R.id.idNumber))
					.setText(TextUtils.isEmpty(sIdString) ? getResources().getString(
							R.string.desc_unregistered_idnumber) : sIdString);
			((TextView) findViewById(R.id.other)).setText(driverAbstractInfo.getRelationType() == 1 ? getResources()
					.getString(R.string.desc_waixie) : getResources().getString(
					R.string.desc_yuangong));
			// A driver with no portrait URL gets header_none set directly, without going through
			// the loader. A non-empty URL is loaded with the library's default options.
			if (!TextUtils.isEmpty(driverAbstractInfo.getPortraitPhotoUrl())) {
				_imageLoader.displayImage(driverAbstractInfo.getPortraitPhotoUrl(),
						(ImageView) findViewById(R.id.portraitPhoto));
			} else {
				((ImageView) findViewById(R.id.portraitPhoto)).setImageDrawable(getResources()
						.getDrawable(R.drawable.header_none));
			}
			if (driverAbstractInfo.getIsRealname()) {
				findViewById(R.id.realnameimg).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.realnameimg).setVisibility(View.GONE);
			}
		} else if (_nService == 2000
				|| _nService == 211) {
			// For 2000 and 211 the argument is a QuotationInfo. It is final because the click
			// listeners created below capture it and read it when clicked.
			final QuotationInfo quotationInfo = (QuotationInfo) objData;
			String carriedNum = null;
			ArrayList<CargoInfo> arrCargoInfo = quotationInfo.getArrCargoInfo();
			CargoInfo countCargoInfo = quotationInfo.getCountCargoInfo();
			// The carried amount comes from the count record when present, otherwise from the
			// cargo list. With neither, carriedNum stays null and the view shows "".
			if (countCargoInfo == null) {
				if(arrCargoInfo!= null){
					carriedNum =  DisplayUtils.getAmountDesc(quotationInfo.getArrCargoInfo(),4,2,false);
				}
			} else {
				carriedNum =  DisplayUtils.getCountDesc(quotationInfo.getCountCargoInfo(),4,2,false);
			}
			((TextView) findViewById(R.id.good_quote_company_name)).setText(quotationInfo
					.getUserInfo().getCompanyInfo().getAnyCompanyName());
			((TextView) findViewById(R.id.good_quote_turnover_count)).setText(quotationInfo
					.getUserInfo().getCompanyInfo().getTradedCount() == null ? "0" : quotationInfo
					.getUserInfo().getCompanyInfo().getTradedCount()+"");
			((TextView) findViewById(R.id.good_quote_complain_count)).setText(quotationInfo
					.getUserInfo().getCompanyInfo().getComplainCount() == null ? "0" : quotationInfo
					.getUserInfo().getCompanyInfo().getComplainCount()+"");
			((TextView) findViewById(R.id.good_quote_carriedNum))
					.setText(TextUtils.isEmpty(carriedNum) ? "" : carriedNum);
			
			
			String zongjia = null;
			// A null total shows "－" in g1. Any other total is formatted with a ￥ prefix, for
			// example 1200 becomes "￥" plus the formatter's output.
			if (quotationInfo.getFreightInfo().getTotal() == null) {
				zongjia = "－";
				((TextView) findViewById(R.id.good_quote_totalPrice)).setTextColor(getResources().getColor(R.color.g1));
			} else {
				zongjia = "￥" + DisplayUtils.getDecimalFormatStrDisplay(quotationInfo.getFreightInfo().getTotal());
			}
			 
			((TextView) findViewById(R.id.good_quote_totalPrice)).setText(zongjia);
			// An empty description hides its view, so the row collapses instead of showing a blank
			// line.
			if(TextUtils.isEmpty(quotationInfo.getDesc())){
				((TextView) findViewById(R.id.good_quote_desc)).setVisibility(View.GONE);
			}else{
				((TextView) findViewById(R.id.good_quote_desc)).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.good_quote_desc)).setText(quotationInfo.getDesc());
			}
			
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.header_none)
					.showImageForEmptyUri(R.drawable.header_none)
					.showImageOnFail(R.drawable.header_none)
					.displayer(new RoundedBitmapDisplayer(10))
					.build();
			_imageLoader.displayImage(quotationInfo.getUserInfo().getPortraitPhotoUrl(),
					(ImageView) findViewById(R.id.portraitPhoto), options);
			
			if (quotationInfo.getUserInfo().getCompanyInfo().getIsVip()) {
				findViewById(R.id.vipImg).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.vipImg).setVisibility(View.GONE);
			}
			if (quotationInfo.getUserInfo().getCompanyInfo().getIsCertification()) {
				findViewById(R.id.CertificationImg).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.CertificationImg).setVisibility(View.GONE);
			}

			// The goods data does not come from the row's argument but from a static getter on the
			// hosting activity. The host must therefore be GoodsQuoteListActivity or
			// GoodsDetailActivity; any other context fails the cast. sStatus is filled only under
			// the list activity.
			GoodsInfo goodsInfo = null;
			String sStatus = null;
			if (_context instanceof GoodsQuoteListActivity) {
				goodsInfo = GoodsQuoteListActivity.getGoodsInfo();
				sStatus = GoodsQuoteListActivity.getGoodsStatus();
			} else {
				GoodsDetailActivity activity = (GoodsDetailActivity) _context;
				goodsInfo = GoodsDetailActivity.getGoodsInfo();
			}
			// 是否含税
			String sTax = null;
			InvoiceInfo invoiceInfo = goodsInfo
					.getInvoiceInfo();
			// Only invoice type 103103 appends the tax note in full-width brackets after the total
			// label. 103100, other types and a missing invoice leave the label plain.
			if (invoiceInfo != null) {
				switch (invoiceInfo.getInvoiceType()) {
				case "103103": // 含税
					sTax = "（" + getResources().getString(R.string.desc_price_includes_tax)
							+ "）";
					break;
				case "103100":
					break;
				}
			}
			((TextView) findViewById(R.id.good_quote_totalPrice_desc)).setText( getResources()
					.getString(R.string.desc_zongjia)
					+ (TextUtils.isEmpty(sTax) ? "" : sTax));
			// When the current user published the goods, the owner menu (style one) is shown: a
			// call button and an action that depends on the quote. Other users get style two, a
			// single status or view-order entry.
			if (goodsInfo.getTrustorInfo().getUserID()
					.equalsIgnoreCase(NiuApplication.getInstance().getCurrentUserID())) {
				findViewById(R.id.item_menu_style_one).setVisibility(View.VISIBLE);
				findViewById(R.id.item_menu_style_two).setVisibility(View.GONE);
				((TextView) findViewById(R.id.menu_layout_1_text))
						.setTextColor(getResources().getColor(R.color.g3));
				((TextView) findViewById(R.id.menu_layout_1_text)).setText(quotationInfo
						.getUserInfo().getUserName());
				// ACTION_CALL dials immediately instead of opening the dialer, so the app needs
				// the CALL_PHONE permission for this click to start.
				findViewById(R.id.menu_layout_1).setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
								+ quotationInfo.getUserInfo().getMobile()));
						_context.startActivity(it);
					}
				});
				findViewById(R.id.menu_layout_1_icon).setBackgroundResource(R.drawable.phone_blue);
				switch (quotationInfo.getStatus()) { // 1未中标,2已中标
				case 1:
					// For a quote that was not chosen, the red 委托 button appears only while the
					// list's goods status is 213100, and is hidden otherwise. The click listener
					// below is attached either way.
					if (sStatus.equalsIgnoreCase("213100")) {
						((TextView) findViewById(R.id.menu_layout_2_text)).setText("委托");
						((TextView) findViewById(R.id.menu_layout_2_text))
								.setTextColor(getResources().getColor(R.color.flag_white));
						findViewById(R.id.menu_layout_2).setBackgroundColor(
								getResources().getColor(R.color.flag_red_2));
						findViewById(R.id.menu_layout_2_icon).setVisibility(View.VISIBLE);
						findViewById(R.id.menu_layout_2_icon).setBackgroundResource(
								R.drawable.btn_order_default_w);
					} else {
						findViewById(R.id.menu_layout_2).setVisibility(View.GONE);
					}
					// Opens the quote detail for result with request code 4, passing the quote,
					// the list activity's static goods data and the QUOTE_DELEGATE trigger. It
					// then plays the slide animation and finishes the hosting activity.
					findViewById(R.id.menu_layout_2).setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(_context,
									GoodsQuoteDetailActivity.class);
							intent.putExtra("quotationInfo", quotationInfo);

							GoodsQuoteListActivity activity = (GoodsQuoteListActivity) _context;
							intent.putExtra("goodsInfo", GoodsQuoteListActivity.getGoodsInfo());
							intent.putExtra("EVENT_TRIGGER", "QUOTE_DELEGATE");
							((Activity) _context).startActivityForResult(intent, 4);
							((Activity) _context).overridePendingTransition(
									R.anim.slide_right_in, R.anim.slide_left_out);
							((Activity) _context).finish();
						}
					});
					break;
				// A chosen quote makes the second button visible again and turns it into 查看订单,
				// which opens the order detail with the quote's order ID.
				case 2:
					findViewById(R.id.menu_layout_2).setVisibility(View.VISIBLE);
					findViewById(R.id.menu_layout_2).setBackgroundColor(
							getResources().getColor(R.color.complex_item_btn_bg));

					((TextView) findViewById(R.id.menu_layout_2_text)).setText("查看订单");
					((TextView) findViewById(R.id.menu_layout_2_text))
							.setTextColor(getResources().getColor(R.color.g3));
					findViewById(R.id.menu_layout_2_icon).setBackgroundResource(
							R.drawable.btn_order_default);
					findViewById(R.id.menu_layout_2).setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(_context, OrderDetailActivity.class);
							intent.putExtra("orderID", quotationInfo.getOrderID());
							((Activity) _context).startActivity(intent);
							((Activity) _context).overridePendingTransition(
									R.anim.slide_right_in, R.anim.slide_left_out);
						}
					});
					break;
				}
			} else {
				// Non-owners see a single entry. For a quote not chosen, the text is 等待货主委托 while
				// goods status is 213100, otherwise 已成交，未中标, and the entry is made unclickable.
				// For a chosen quote, the entry opens the quote detail in order mode. Any other
				// quote status leaves the entry unchanged.
				findViewById(R.id.item_menu_style_one).setVisibility(View.GONE);
				findViewById(R.id.item_menu_style_two).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.menu_layout_3_text))
						.setTextColor(getResources().getColor(R.color.g3));
				switch (quotationInfo.getStatus()) { // 1未中标,2已中标
				case 1:
					if (goodsInfo.getGoodsStatus().equalsIgnoreCase(
							"213100")) {
						((TextView) findViewById(R.id.menu_layout_3_text)).setText("等待货主委托");
					} else {
						((TextView) findViewById(R.id.menu_layout_3_text)).setText("已成交，未中标");
					}
					findViewById(R.id.menu_layout_3).setClickable(false);
					break;
				case 2:
					((TextView) findViewById(R.id.menu_layout_3_text)).setText("查看订单");
					findViewById(R.id.menu_layout_3).setClickable(true);
					findViewById(R.id.menu_layout_3_icon).setBackgroundResource(
							R.drawable.btn_order_default);
					// Sends the quote, the detail activity's static goods data, the order ID and
					// the QUOTE_ORDER_DETAIL trigger, so the detail screen opens in order mode.
					// The cast requires a GoodsDetailActivity host.
					findViewById(R.id.menu_layout_3).setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(_context,
									GoodsQuoteDetailActivity.class);
							intent.putExtra("quotationInfo", quotationInfo);
							GoodsDetailActivity activity = (GoodsDetailActivity) _context;
							intent.putExtra("goodsInfo", GoodsDetailActivity.getGoodsInfo());
							intent.putExtra("orderID", quotationInfo.getOrderID());
							intent.putExtra("EVENT_TRIGGER", "QUOTE_ORDER_DETAIL");
							((Activity) _context).startActivity(intent);
							((Activity) _context).overridePendingTransition(
									R.anim.slide_right_in, R.anim.slide_left_out);
						}
					});
					break;
				}
			}
		} else if (_nService == 605) {
			// For 605 the argument is a DispatchAbstractInfo2. The date and time views are both
			// filled from the update time, split into month-day and hour-minute.
			DispatchAbstractInfo2 dispatchAbstractInfo = (DispatchAbstractInfo2) objData;
			((TextView) findViewById(R.id.dispatchCode)).setText(dispatchAbstractInfo
					.getDispatchCode());
			ViewUtils.displayDispatchStatus(findViewById(R.id.status),
					dispatchAbstractInfo.getDispatchStatus());

			((TextView) findViewById(R.id.createTime_date))
					.setText(DateUtils.getMonthAndDay(dispatchAbstractInfo.getUpdateTime()));
			((TextView) findViewById(R.id.createTime_time))
					.setText(DateUtils.getHourAndMinute(dispatchAbstractInfo.getUpdateTime()));
			
			// 提示支线或干线
			if (NiuApplication.getInstance().getBranchVersion() != 4) {
				// Uses the same notice rule as goods and orders, keyed by dispatch ID and skipped
				// when the branch version is 4.
				int newNotice = NiuApplication.getInstance().getmNotice()
						.getDispatchNotice(dispatchAbstractInfo.getDispatchID());
				if (newNotice > 0) {
					findViewById(R.id.msg_tv).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.msg_tv).setVisibility(View.INVISIBLE);
				}
			}
			
			
			((TextView) findViewById(R.id.deliveryCity))
					.setText(DisplayUtils.getCityShortName(dispatchAbstractInfo.getConsignorInfo()
							.getAddressInfo().getCityShortName()));
			((TextView) findViewById(R.id.destinationCity))
					.setText(DisplayUtils.getCityShortName(dispatchAbstractInfo.getConsigneeInfo()
							.getAddressInfo().getCityShortName()));

			// Chooses car or ship fields by the same 107100 test as the vehicle branch. Here
			// tonnage is concatenated with 吨 without an emptiness check.
			if (dispatchAbstractInfo.getVehicleAbstractInfo().getVehicleMode()
					.equalsIgnoreCase("107100")) {
				((TextView) findViewById(R.id.vehicleCode)).setText(dispatchAbstractInfo
						.getVehicleAbstractInfo().getCarInfo().getVehicleCode());
				((TextView) findViewById(R.id.type)).setText((dispatchAbstractInfo
						.getVehicleAbstractInfo().getCarInfo().getType()));
				((TextView) findViewById(R.id.length)).setText((dispatchAbstractInfo
						.getVehicleAbstractInfo().getCarInfo().getLength()));
				((TextView) findViewById(R.id.tonnage))
						.setText(dispatchAbstractInfo.getVehicleAbstractInfo().getCarInfo()
								.getTonnage() + "吨");
			} else {
				((TextView) findViewById(R.id.vehicleCode)).setText(dispatchAbstractInfo
						.getVehicleAbstractInfo().getShipInfo().getVehicleCode());
				((TextView) findViewById(R.id.type)).setText((dispatchAbstractInfo
						.getVehicleAbstractInfo().getShipInfo().getType()));
				((TextView) findViewById(R.id.length)).setText((dispatchAbstractInfo
						.getVehicleAbstractInfo().getShipInfo().getZone()));
				((TextView) findViewById(R.id.tonnage))
						.setText(dispatchAbstractInfo.getVehicleAbstractInfo().getShipInfo()
								.getTonnage() + "吨");
			}
			
			// Uses the count-first cargo rule again, with display type 6.
			ArrayList<CargoInfo> arrCargoInfo = dispatchAbstractInfo.getArrCargoInfo();
			CargoInfo countCargoInfo = dispatchAbstractInfo.getCountCargoInfo();
			if (countCargoInfo != null) {
				ViewUtils.displayCountCargoAmount(NiuComplexItem.this, dispatchAbstractInfo.getCountCargoInfo(),6, true);
			} else if (arrCargoInfo != null && arrCargoInfo.size() > 0) {
				ViewUtils.displayCargoAmount(NiuComplexItem.this, arrCargoInfo, 6, true);
			}
		} else if (_nService == 602) {
			// For 602 the argument is a DispatchCargoInfo, and its count record must be non-null
			// because it is used without a check.
			DispatchCargoInfo dispatchCargoInfo = (DispatchCargoInfo) objData;
			dispatchCargoInfo.getArrCargoInfo();
			CargoInfo countCargoInfo = dispatchCargoInfo.getCountCargoInfo();
			// 没有类型6的数量时，从类型5复制
			if(!countCargoInfo.haveAmountBizType(6)){
				// This copy changes the caller's object itself, so any later use of the same
				// DispatchCargoInfo sees the copied amounts as well.
				countCargoInfo.copyAmount(5,6);
			}
			
			((TextView) findViewById(R.id.orderCode)).setText(dispatchCargoInfo.getOrderCode());
			ViewUtils.displayPercent(findViewById(R.id.com_biz_percent),
					dispatchCargoInfo.getExecutePercent());
			((TextView) findViewById(R.id.DeliveryAddress)).setText(dispatchCargoInfo
					.getConsignorInfo().getAddressInfo().getFullAddress());
			((TextView) findViewById(R.id.DestinationAddress)).setText(dispatchCargoInfo
					.getConsigneeInfo().getAddressInfo().getFullAddress());
			//装卸货货物
			String sCargoName = DisplayUtils.getCountDesc(countCargoInfo,-1,1,true);    //货物品名
			// Each loading or unloading value is paired with the unit of the same business type (5
			// or 6), so a quantity and its unit always come from the same amount set.
			String sMaxWeightOrVolume = DisplayUtils.getCountDesc(countCargoInfo,5, 3,true);  //装货数量
			String sMaxQuantity = DisplayUtils.getCountDesc(countCargoInfo,5, 4,true);   //装货件数
			String sWeightOrVolume = DisplayUtils.getCountDesc(countCargoInfo,6, 3,true);   //卸货数量
			String sQuantity = DisplayUtils.getCountDesc(countCargoInfo,6,4,true);   //卸货件数
						
			((TextView) findViewById(R.id.CargoName)).setText(ViewUtils.DispalyCarName(sCargoName));
			((TextView) findViewById(R.id.MaxWeightOrVolume)).setText(sMaxWeightOrVolume+ countCargoInfo.getAmoutDescUnit(5));
			((TextView) findViewById(R.id.MaxQuantity)).setText(sMaxQuantity + countCargoInfo.getDisplayQuantityUnit(5));
			((TextView) findViewById(R.id.WeightOrVolume)).setText(sWeightOrVolume + countCargoInfo.getAmoutDescUnit(6));
			((TextView) findViewById(R.id.Quantity)).setText(sQuantity + countCargoInfo.getDisplayQuantityUnit(6));

		} else if (_nService == 906) { // 评价
			// For 906 the argument is a RatingInfo, and the rating user must be non-null. A
			// missing company shows "", a null score is passed on as "", and an empty rating time
			// or comment shows "".
			RatingInfo ratingInfo = (RatingInfo) objData;
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.header_none)
					.showImageForEmptyUri(R.drawable.header_none)
					.showImageOnFail(R.drawable.header_none)
					.displayer(new RoundedBitmapDisplayer(10))
					.build();
			_imageLoader.displayImage(ratingInfo.getRatingUserAbstractInfo().getPortraitPhotoUrl(),
					(ImageView) findViewById(R.id.portraitPhoto), options);

			CompanyAbstractInfo companyAbstractInfo = ratingInfo.getRatingUserAbstractInfo()
					.getCompanyAbstractInfo();
			((TextView) findViewById(R.id.companyName))
					.setText(companyAbstractInfo != null ? companyAbstractInfo.getCompanyName()
							: "");

			ViewUtils.displayStarImg(findViewById(R.id.scale_icon),
					ratingInfo.getScore() != null ? ratingInfo.getScore() : "");

			((TextView) findViewById(R.id.date)).setText(TextUtils.isEmpty(ratingInfo
					.getRatingTime()) ? "" : DateUtils.getStringByDateYYMMDDHHMM(ratingInfo
					.getRatingTime()));
			((TextView) findViewById(R.id.content)).setText(TextUtils.isEmpty(ratingInfo
					.getComment()) ? "" : ratingInfo.getComment());
		} else if (_nService == 1218) {
			// For 1218 the argument is a ComplainInfo. The name is always the fixed anonymous
			// label. The complaint time is shown as received, not reformatted like the rating
			// date.
			ComplainInfo complainInfo = (ComplainInfo) objData;
			((TextView) findViewById(R.id.name)).setText("匿名客户");
			((TextView) findViewById(R.id.date)).setText(TextUtils.isEmpty(complainInfo
					.getComplainTime()) ? "" : complainInfo.getComplainTime());
			((TextView) findViewById(R.id.content)).setText(TextUtils.isEmpty(complainInfo
					.getComment()) ? "" : complainInfo.getComment());
		} else if (_nService == 116) {

			// For 116 the argument is a UserAbstractInfo. It is final because the add button's
			// listener reads its user ID when clicked.
			final UserAbstractInfo userAbstractInfo = (UserAbstractInfo) objData;
			TextView itemTv = (TextView) findViewById(R.id.itemTv);
			TextView itemDescTv = (TextView) findViewById(R.id.itemDescTv);
			ImageView avatar = (ImageView) findViewById(R.id.avatar);
			ImageView view = (ImageView) findViewById(R.id.operationIcon);
			Button agreeBtn = (Button) findViewById(R.id.agreeBtn);
			agreeBtn.setVisibility(View.VISIBLE);
			TextView addedTv = (TextView) findViewById(R.id.added_tv);
			// Only the empty-URL and failure images are set here, so nothing is shown in the
			// avatar while it loads.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.header_none)
			.showImageOnFail(R.drawable.header_none).build();
			_imageLoader.displayImage(userAbstractInfo.getPortraitPhotoUrl(), avatar, options);
			itemTv.setText(userAbstractInfo.getUserName());
			itemDescTv.setText("手机号:" + userAbstractInfo.getMobile());
			String strAdd = getResources().getString(R.string.desc_added);
			// The chat contact list is keyed by lowercase user ID, so the ID is lowercased before
			// the lookup. Without that, mixed-case IDs would never match an existing contact.
			boolean isOne = ((NiuHXSDKHelper) HXSDKHelper.getInstance()).getContactList().containsKey(userAbstractInfo.getUserID().toLowerCase());

			if (!isOne) {
				agreeBtn.setEnabled(true);
				agreeBtn.setText(getResources().getString(R.string.button_add_1));
			} else {
				agreeBtn.setText(strAdd);
				agreeBtn.setTextSize(14);
				agreeBtn.setTextColor(getResources().getColor(R.color.g3_1));
				agreeBtn.setBackgroundDrawable(null);
				agreeBtn.setEnabled(false);
			}
			// The listener is attached in both states. The add screen receives a new UserInfo that
			// carries only the user ID.
			agreeBtn.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(_context, AddContactVerifyActivity.class);
					UserInfo userInfo = new UserInfo();
					userInfo.setUserID(userAbstractInfo.getUserID());
					intent.putExtra("UserInfo", userInfo);
					_context.startActivity(intent);
				}
			});
		}
	}

}
