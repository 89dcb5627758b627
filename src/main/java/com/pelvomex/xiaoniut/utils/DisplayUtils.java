/*
 * Turns model objects and raw strings into display text for the UI: joined delivery modes,
 * shortened city names, number strings cut to a fixed number of decimals, vehicle and driver
 * labels, masked ID and mobile numbers, and cargo name and amount summaries. The cargo helpers all
 * go through getDecimalFormatStr and the CARGOINFO_* selectors, so getCargoDesc, getAmountDesc,
 * getCountDesc and BuilderGoodsAccountData format numbers the same way. Every method is static and
 * keeps no state between calls.
 */
package com.pelvomex.xiaoniut.utils;

import android.text.TextUtils;

import com.pelvomex.xiaoniut.model.CarAbstractInfo;
import com.pelvomex.xiaoniut.model.CargoInfo;
import com.pelvomex.xiaoniut.model.DeliveryModeInfo;
import com.pelvomex.xiaoniut.model.DriverAbstractInfo;
import com.pelvomex.xiaoniut.model.GoodsAccount;
import com.pelvomex.xiaoniut.model.VehicleAbstractInfo2;
import com.pelvomex.xiaoniut.model.VehicleNeedsInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class DisplayUtils {
	
	/**
	 * Joins each mode's description with " | " and puts no separator before the first one; an
	 * empty list gives "".
	 */
	public static String getDeliveryModesDesc(ArrayList<DeliveryModeInfo> arrDeliveryModeInfo){
		String strDeliveryModesDesc ="";
		for(int i=0;i<arrDeliveryModeInfo.size();i++){
			if(strDeliveryModesDesc.length()>0){
				strDeliveryModesDesc+=" | ";
			}
			strDeliveryModesDesc+=arrDeliveryModeInfo.get(i).getDeliveryModeDesc();
		}
		return strDeliveryModesDesc;
	}
	
	/**
	 * Takes a comma-separated region string and keeps two useful parts. For example "A,市辖区" gives
	 * "A", "A,B" gives "AB", and "A,B,C市" gives "AC". Inputs with more than three parts fall
	 * through the switch and return "".
	 */
	public static String getCityShortName(String strCity){
		String strCityDesc = "";
		String cities[]=strCity.split(",");
		switch(cities.length){
		case 1:
			strCityDesc=strCity;
			break;
		case 2:
			if(cities[1].equalsIgnoreCase("市辖区")||cities[1].equalsIgnoreCase("县")){
				strCityDesc=cities[0];
			}else{
				strCityDesc=cities[0]+cities[1];
			}
			break;
		case 3:
			if(cities[2].endsWith("市")||cities[1].equalsIgnoreCase("市辖区")||cities[1].equalsIgnoreCase("县")){
				strCityDesc=cities[0]+cities[2];
			}else if(cities[2].equalsIgnoreCase("市辖区")){
				strCityDesc=cities[0]+cities[1];
			}else {
				strCityDesc=cities[1]+cities[2];
			}
			break;
		}
		return strCityDesc;
	}
	
	
	/**
	 * Formats with grouping and exactly two decimals, so 1234.5 becomes "1,234.50". A String
	 * argument must parse as a double or Double.valueOf throws.
	 */
	public static String getDecimalFormatStrDisplay(Object object){
		DecimalFormat df = null; 
		String s="";
		if(object==null){
			return "";
		}else {
			df = new DecimalFormat("#,###.00");
			if(object instanceof String){
				double d=Double.valueOf((String) object).doubleValue();
				s = df.format(d);
			}else if(object instanceof Double){
				// A Double zero gets an explicit "0.00", because the "#,###.00" pattern has no
				// required integer digit and would print ".00".
				if(Double.valueOf((Double)object)==0){	
					s="0.00";
				}else{
					s = df.format(object);
				}
			}else{
				s = df.format(object);
			}
		}
		return s;

	}
	
	
	/**
	 * Cuts, without rounding, to at most scale decimals. Example: 3.14159 with scale 2 gives
	 * "3.14", because the substring ends at the dot index 1 plus 3. A value with fewer decimals,
	 * such as "0.0", is returned as it is.
	 */
	public static String getDecimalFormatStr(Object object,int scale){
		String s="";
		if(object==null){
			return s;
		}else if(object instanceof String){
			s=""+Double.valueOf((String)object).doubleValue();
		}else{
			s="" + object;
		}
		// Scientific notation such as "1.0E7" is written out in full before cutting.
		if(s.contains("E")){
			s=new BigDecimal(s).toPlainString();
			// toPlainString of "1.0E7" gives "10000000" with no dot, so ".0" is added back to keep
			// the usual form of a double string.
			if(!s.contains(".")){
				s+=".0";
			}
		}
		if(s.toString().contains(".")&&(s.length()-1-s.toString().indexOf("."))>scale){
			
			s=s.toString().subSequence(0, s.toString().indexOf(".")+(scale+1)).toString();
		}
		return s;
	}
	
	/**
	 * Gives "name（mobile）" with full-width parentheses, or null when there is no driver.
	 */
	public static String getDriverDesc(DriverAbstractInfo driverAbstractInfo){
		String strDriverDesc=null;
		if(driverAbstractInfo!=null){
			strDriverDesc=driverAbstractInfo.getName()+"（"+driverAbstractInfo.getMobile()+"）";
		}
		return strDriverDesc;
	}
	
	/**
	 * Mode "107100" reads the car info and shows its length. Every other mode reads the ship info
	 * and shows its zone. Both forms end with the tonnage and "吨".
	 */
	public static String getVehicleDesc(VehicleAbstractInfo2 vehicleAbstractInfo){
		String strVehicleDesc;
		if(vehicleAbstractInfo==null){
			strVehicleDesc=null;
		}
		else{
			if(vehicleAbstractInfo.getVehicleMode().equalsIgnoreCase("107100")){
				strVehicleDesc=vehicleAbstractInfo.getCarInfo().getVehicleCode()+" | "+
						vehicleAbstractInfo.getCarInfo().getType()+" | "+
						vehicleAbstractInfo.getCarInfo().getLength()+" | "+
						vehicleAbstractInfo.getCarInfo().getTonnage()+"吨";
			}
			else{
				strVehicleDesc=vehicleAbstractInfo.getShipInfo().getVehicleCode()+" | "+
						vehicleAbstractInfo.getShipInfo().getType()+" | "+
						vehicleAbstractInfo.getShipInfo().getZone()+" | "+
						vehicleAbstractInfo.getShipInfo().getTonnage()+"吨";
			}
		}
		return strVehicleDesc;
	}
	
	/**
	 * Picks the vehicle code from the car or the ship info with the same "107100" test as
	 * getVehicleDesc, and returns null for a null argument.
	 */
	public static String getVehicleCode(VehicleAbstractInfo2 vehicleAbstractInfo){
		return vehicleAbstractInfo==null?null:vehicleAbstractInfo.getVehicleMode().equalsIgnoreCase("107100")?vehicleAbstractInfo.getCarInfo().getVehicleCode():vehicleAbstractInfo.getShipInfo().getVehicleCode();
	}
	
	/**
	 * Same as getVehicleDesc but without the vehicle code. Unlike that method it has no null
	 * check, so the argument must not be null.
	 */
	public static String getVehicleSampleDesc(VehicleAbstractInfo2 vehicleAbstractInfo){
		String strVehicleDesc;
		if(vehicleAbstractInfo.getVehicleMode().equalsIgnoreCase("107100")){
			strVehicleDesc=vehicleAbstractInfo.getCarInfo().getType()+" | "+
					vehicleAbstractInfo.getCarInfo().getLength()+" | "+
					vehicleAbstractInfo.getCarInfo().getTonnage()+"吨";
		}
		else{
			strVehicleDesc=vehicleAbstractInfo.getShipInfo().getType()+" | "+
					vehicleAbstractInfo.getShipInfo().getZone()+" | "+
					vehicleAbstractInfo.getShipInfo().getTonnage()+"吨";
		}
		return strVehicleDesc;
	}
	
	public static String getCargoDesc(ArrayList<CargoInfo> arrCargoInfo,int nAmountBizType){
		String strCargoDesc="";
		// Passes -1 as the business type because the name branch of getAmountDesc never reads it.
		String CargoName=getAmountDesc(arrCargoInfo,-1,CARGOINFO_NAME,false);
		String CargoAmount=getAmountDesc(arrCargoInfo,nAmountBizType,CARGOINFO_AMOUNT_INCLUDE_UNIT,false);
		strCargoDesc=CargoName+"（"+CargoAmount+"）";
		return strCargoDesc;
	}
	
	/**
	 * Maps codes 1 to 8 to their amount-type labels. Any other code returns null.
	 */
	public static String getAmountTypeDesc(int nAmountBizType){
		String strAmountTypeDesc = null;
		switch(nAmountBizType){
		case 1:
			strAmountTypeDesc="货源总量";
			break;
		case 2:
			strAmountTypeDesc="已委托量";
			break;
		case 3:
			strAmountTypeDesc="待委托量";
			break;
		case 4:
			strAmountTypeDesc="拟承运量";
			break;
		case 5:
			strAmountTypeDesc="可配载量";
			break;
		case 6:
			strAmountTypeDesc="配载量";
			break;
		case 7:
			strAmountTypeDesc="实际运载量";
			break;
		case 8:
			strAmountTypeDesc="签收量";
			break;
		}
		return strAmountTypeDesc;
	}
	
	/**
	 * Lists exactly the codes that getAmountTypeDesc can name.
	 */
	public static int[] getArrAmountType(){
		int[]arrAmountType={1,2,3,4,5,6,7,8};
		return arrAmountType;
	}
	
    /**
     * Removes trailing zeros and then a dangling dot, so "12.500" becomes "12.5" and "12.000"
     * becomes "12". It only acts when the dot is not the first character, so ".50" is left
     * unchanged. Null becomes "".
     */
    public static String subZeroAndDot(String strData) {

        if (TextUtils.isEmpty(strData)) {
            strData = "";
        } else {
            if (strData.indexOf(".") > 0) {
                strData = strData.replaceAll("0+?$", "");
                strData = strData.replaceAll("[.]$", "");
            }
        }
        return strData;

    }
	
    /**
     * Selectors for the getValueType argument of getAmountDesc and getCountDesc; each one picks a
     * branch of their switch.
     */
    public static final int CARGOINFO_NAME 					= 1;
    public static final int CARGOINFO_AMOUNT_INCLUDE_UNIT 	= 2;
    public static final int CARGOINFO_AMOUNT 				= 3;
    public static final int CARGOINFO_QUANTITY 				= 4;
    public static final int CARGOINFO_UNIT 					= 5;
    
    
	/**
	 * Name mode joins the cargo names with "、" and adds the model in parentheses when one is set.
	 * Every other mode sums the amount and the quantity over all items. The unit strings come from
	 * the last item in the list. List views cut numbers to 2 decimals and other views to 6.
	 */
	public static String getAmountDesc(ArrayList<CargoInfo> arrCargoInfo,int nAmountBizType,int getValueType,boolean isList){
		String strAmountDesc=null;
		CargoInfo cargoInfo =null;
		StringBuffer sbufCargoName=new StringBuffer();
		String strNumericValue;
		double strSumAmount=0;
		long strSumQuantity=0;
		for(int i=0;i<arrCargoInfo.size();i++){
			cargoInfo=arrCargoInfo.get(i);
			if(getValueType==CARGOINFO_NAME){
				if(TextUtils.isEmpty(cargoInfo.getModel())){
					sbufCargoName.append(cargoInfo.getCargoName());	
				}else{
					sbufCargoName.append(cargoInfo.getCargoName()+"（"+cargoInfo.getModel()+"）");	
				}
				if(i!=arrCargoInfo.size()-1){
					sbufCargoName.append("、");
				}
			}else{
				strSumAmount=strSumAmount+cargoInfo.getCargoDoubleInfoWorV(nAmountBizType);
				strSumQuantity=strSumQuantity+cargoInfo.getDisplayLongQuantity(nAmountBizType);
			}
		}
		// cargoInfo is still null only when the list was empty, and that case gives "".
		if(cargoInfo==null){
			strAmountDesc="";
		}else{
			switch(getValueType){
			case CARGOINFO_NAME:
				strAmountDesc=sbufCargoName.toString();
				break;
			case CARGOINFO_AMOUNT_INCLUDE_UNIT:
				// When the summed amount is zero, only the amount and its unit are shown and the
				// quantity part is left out.
				if(strSumAmount==0){
					strNumericValue=getDecimalFormatStr(strSumAmount,isList?2:6);
					strAmountDesc=strNumericValue+cargoInfo.getAmoutDescUnit(nAmountBizType);
				}else{
					strNumericValue=getDecimalFormatStr(strSumAmount,isList?2:6);
					strAmountDesc=strNumericValue+cargoInfo.getAmoutDescUnit(nAmountBizType)+"  "+
							strSumQuantity+cargoInfo.getDisplayQuantityUnit(nAmountBizType)+"";
				}
				break;
			case CARGOINFO_AMOUNT:
				if(strSumAmount==0){
					strAmountDesc=getDecimalFormatStr(strSumAmount,isList?2:6);
				}else{
					strAmountDesc=getDecimalFormatStr(strSumAmount,isList?2:6);
				}
				break;
			case CARGOINFO_QUANTITY:
				strAmountDesc=""+strSumQuantity;
				break;
			case CARGOINFO_UNIT:
				strAmountDesc=cargoInfo.getAmountWorVUnit(nAmountBizType);
				break;
			}
		}
		return strAmountDesc;
	}
	
	/**
	 * Builds one row per cargo item and then a final "合计" total row. When isTotal is set, each row
	 * shows "－" and nothing is summed.
	 */
	public static ArrayList<GoodsAccount> BuilderGoodsAccountData(ArrayList<CargoInfo> arrCargoInfo,int nAmountBizType,CargoInfo countCargoInfo,boolean isTotal){
		String strAmountDesc="";
		CargoInfo cargoInfo =null;
		GoodsAccount goodsAccount=null;
		String strSumAmoutStr;
		String strSumQuantityStr;
		double strSumAmout=0;
		long strSumQuantity=0;
		ArrayList<GoodsAccount> arrGoodsAccount=new ArrayList<GoodsAccount>();
		for(int i=0;i<arrCargoInfo.size();i++){
			cargoInfo=arrCargoInfo.get(i);
			String accountNameStr;
			goodsAccount=new GoodsAccount();
			if(TextUtils.isEmpty(cargoInfo.getModel())){
				accountNameStr=cargoInfo.getCargoName();
			}else{
				accountNameStr=cargoInfo.getCargoName()+"（"+cargoInfo.getModel()+"）";
			}
			goodsAccount.setGoodsAccountName(accountNameStr);
			if(!isTotal){
				goodsAccount.setGoodsAccountAmountDesc(cargoInfo.getAmountDesc(nAmountBizType));
				strSumAmout+=cargoInfo.getCargoDoubleInfoWorV(nAmountBizType);
				strSumQuantity+=cargoInfo.getDisplayLongQuantity(nAmountBizType);
			}else{
				goodsAccount.setGoodsAccountAmountDesc("－");
			}
			arrGoodsAccount.add(goodsAccount);
		}
		// Without a countCargoInfo, the total comes from the per-row sums, with units taken from
		// the last cargo item. Otherwise countCargoInfo supplies the total directly.
		if(countCargoInfo==null){
			if(strSumAmout==0){
				strSumAmoutStr=getDecimalFormatStr(strSumAmout,6);
				strAmountDesc=strSumAmoutStr+cargoInfo.getAmoutDescUnit(nAmountBizType);
			}else{
				strSumAmoutStr=getDecimalFormatStr(strSumAmout,6);
				strSumQuantityStr=strSumQuantity+"";
				strAmountDesc=strSumAmoutStr+cargoInfo.getAmoutDescUnit(nAmountBizType)+
						"（"+strSumQuantityStr+cargoInfo.getDisplayQuantityUnit(nAmountBizType)+"）";
			}
		}else{
			if(countCargoInfo.getCargoDoubleInfoWorV(nAmountBizType)==0){
				strSumAmoutStr=getDecimalFormatStr(countCargoInfo.getCargoDoubleInfoWorV(nAmountBizType),6);
				strAmountDesc=strSumAmoutStr+countCargoInfo.getAmoutDescUnit(nAmountBizType);
			}else{
				strSumAmoutStr=getDecimalFormatStr(countCargoInfo.getCargoDoubleInfoWorV(nAmountBizType),6);
				strSumQuantityStr=countCargoInfo.getDisplayLongQuantity(nAmountBizType)+"";
				strAmountDesc=strSumAmoutStr+countCargoInfo.getAmoutDescUnit(nAmountBizType)+"  "+
						strSumQuantityStr+countCargoInfo.getDisplayQuantityUnit(nAmountBizType);
			}
		}
		goodsAccount=new GoodsAccount();
		goodsAccount.setGoodsAccountName("合计");
		goodsAccount.setGoodsAccountAmountDesc(strAmountDesc);
		arrGoodsAccount.add(goodsAccount);
		return arrGoodsAccount;
	
	}
	
	
	
	/**
	 * Masks an 18-character ID: it keeps the first 10 characters, puts "****" where characters 10
	 * to 12 were, and keeps the last 5. The result is 19 characters long. Any other length or null
	 * gives "".
	 */
	public static String getIDNumber(String strIDNumber){
		String ss="";
		if(strIDNumber!=null){
			if(strIDNumber.length()==18){
				ss= strIDNumber.substring(0,10)+"****"+strIDNumber.substring(13);
			}else{
				ss="";
			}
		}else{
			ss="";
		}
		
		return ss;
	}
	
	/**
	 * Masks an 11-digit mobile as the first 3 digits, "****" and the last 4 digits. Other lengths
	 * or null give "".
	 */
	public static String getMobile(String mobile){
		String mm="";
		if(mobile!=null){
			if(mobile.length()==11){
				mm= mobile.substring(0,3)+"****"+mobile.substring(7);
			}else{
				mm="";
			}
		}else{
			mm="";
		}
		
		return mm;
	}
	
	/**
	 * Shortens a "、"-separated name list to its first two names when it has more than two. Empty
	 * input gives null.
	 */
	public static String getDisplayCargoInfoShortName(String cargoInfoNames){
		String cargoNames;
		if(TextUtils.isEmpty(cargoInfoNames)){
			cargoNames=null;		
		}else{
			String[] strings =cargoInfoNames.split("、");
			if(strings.length>2){
				cargoNames=strings[0]+"、"+strings[1];
			}else{
				cargoNames=cargoInfoNames;
			}
		}
		return cargoNames;
	}
	
	
	/**
	 * Only builds text for mode "107100", joining the non-empty type, length and width with a
	 * full-width "｜". Other modes and a null argument give null. If the type is empty, the text
	 * starts with the separator.
	 */
	public static String getVehicleNeedsDesc(VehicleNeedsInfo vehicleNeedsInfo){
		String vehicleDesc=null;
		if(vehicleNeedsInfo!=null){
			if(vehicleNeedsInfo.getVehicleMode().equalsIgnoreCase("107100")){
				CarAbstractInfo carInfo = vehicleNeedsInfo.getCarAbstractInfo();
				StringBuffer sb= new StringBuffer();
				if(!TextUtils.isEmpty(carInfo.getType())){
					sb.append(carInfo.getType());
				}
				if(!TextUtils.isEmpty(carInfo.getLength())){
					sb.append("｜");
					sb.append(carInfo.getLength());
				}
				if(!TextUtils.isEmpty(carInfo.getWidth())){
					sb.append("｜");
					sb.append(carInfo.getWidth());
				}
				vehicleDesc=sb.toString();
			}
		}
		return vehicleDesc;
	}
	
    /**
     * Works like getAmountDesc but for one cargo item, so no summing is done. It returns null when
     * the item or its valuation mode is missing.
     */
    public static String getCountDesc(CargoInfo cargoInfo, int amountBizType,
                                      int getValueType, boolean isList) {
        String countDesc = null;
        double strSumAmount;
        if (cargoInfo == null ||
                TextUtils.isEmpty(cargoInfo.getValuationMode())) {
            return countDesc;
        }
        strSumAmount = 0;
        strSumAmount = strSumAmount + cargoInfo.getCargoDoubleInfoWorV(amountBizType);
        switch (getValueType) {
        case CARGOINFO_NAME:
            countDesc = cargoInfo.getCargoName().toString();
            break;
        case CARGOINFO_AMOUNT_INCLUDE_UNIT:
            if (strSumAmount == 0) {
                countDesc = DisplayUtils.getDecimalFormatStr(cargoInfo.getCargoDoubleInfoWorV(amountBizType),
                        isList ? 2 : 6) + cargoInfo.getAmoutDescUnit(amountBizType);
            } else {
                countDesc = DisplayUtils.getDecimalFormatStr(cargoInfo.getCargoDoubleInfoWorV(amountBizType),
                        isList ? 2 : 6) + cargoInfo.getAmoutDescUnit(amountBizType) + "  " +
                        cargoInfo.getDisplayLongQuantity(amountBizType) + cargoInfo.getDisplayQuantityUnit(amountBizType) + "";
            }
            break;
        case CARGOINFO_AMOUNT:
            if (strSumAmount == 0) {
                countDesc = DisplayUtils.getDecimalFormatStr(strSumAmount, isList ? 2 : 6);
            } else {
                countDesc = DisplayUtils.getDecimalFormatStr(strSumAmount, isList ? 2 : 6);
            }
            break;
        case CARGOINFO_QUANTITY:
            countDesc = "" + cargoInfo.getDisplayLongQuantity(amountBizType);
            break;
        case CARGOINFO_UNIT:
            countDesc = cargoInfo.getAmountWorVUnit(amountBizType);
            break;
        }
        return countDesc;
    }
	
}
