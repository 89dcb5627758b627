/*
 * Bottom popup with three wheels for choosing a vehicle type, length and width from the niu_dict
 * table. The constructor works in order: it hides the soft keyboard, inflates the layout and fills
 * each wheel from the database, preselects the wheels from a prior VehicleNeedsInfo, wires the two
 * buttons, and shows itself at the bottom of winParent. The three list fields hold the rows behind
 * the wheels, so a wheel index maps straight to a row, both for preselection and in getObject.
 * Submit passes a new VehicleNeedsInfo to returnData, which does nothing unless overridden; both
 * buttons dismiss the popup.
 */
package com.pelvomex.xiaoniut.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import com.topinfo.app.commons.wheel.widget.WheelView;
import com.topinfo.app.commons.wheel.widget.adapters.ArrayWheelAdapter;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.model.CarAbstractInfo;
import com.pelvomex.xiaoniut.model.VehicleNeedsInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectTypePopWin extends PopupWindow implements View.OnClickListener{

	private View mMenuView;
	private Button btn_cancel;
	private Button btn_submit;
	
	private ViewFlipper viewfipper;
	
	private WheelView wheelView1;
	private WheelView wheelView2;
	private WheelView wheelView3;
	
	private Activity mContext;
	
	private String mCurData;
	
	/**
	 * Row i here backs item i of the matching wheel, and each map holds dict_id, dict_code and
	 * dict_name.
	 */
	private ArrayList<HashMap<String, Object>> _listData1 = null;
	private ArrayList<HashMap<String, Object>> _listData2 = null;
	private ArrayList<HashMap<String, Object>> _listData3 = null;
	
	/**
	 * These dict_module values are passed to getChoiceItemData to select the rows for each wheel.
	 */
	private static final String CAR_TYPE = "car_type";		// 车辆类型
	private static final String CAR_LENGTH = "car_length";	// 车辆长度
	private static final String CAR_WIDTH = "car_width";	// 车辆宽度

	/**
	 * Read only to preselect the wheels; getObject builds a separate new object.
	 */
	private VehicleNeedsInfo vehicleNeedsInfo = null;
	
	public SelectTypePopWin(Context context, View winParent,VehicleNeedsInfo hisVehicleNeedsInfo) {
		super(context);
		// The cast requires an Activity; any other Context throws ClassCastException here.
		mContext = (Activity)context;
		vehicleNeedsInfo = hisVehicleNeedsInfo;
		// The keyboard is hidden only when a decor view exists to supply a window token.
		View view = mContext.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
    	}
		createTypePopWin();
		// Must run after createTypePopWin, because it reads the lists and wheels that method
		// fills.
		setItemCheckedByHistoryChoice();
		
		btn_submit = (Button) mMenuView
				.findViewById(R.id.submit_btn);
		btn_cancel = (Button) mMenuView
				.findViewById(R.id.cancel_btn);
		btn_submit.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		
		// mMenuView is the flipper's only child, and the flipper becomes the popup content.
		viewfipper.addView(mMenuView);
		viewfipper.setFlipInterval(6000000);
		this.setContentView(viewfipper);
		// 设置弹出窗体的宽高
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// Color 0 is fully transparent in ARGB, so only the layout's own background shows.
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		this.update();
		// The popup shows itself during construction; the overridden showAtLocation below adds the
		// animation and starts flipping.
		this.showAtLocation(winParent, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
	}
	
	// 根据历史选择设置各滚轮的选中项
	private void setItemCheckedByHistoryChoice() {
		// Preselection applies only when a history object exists whose vehicle mode is 107100, the
		// same mode getObject writes.
		if(vehicleNeedsInfo!=null&&vehicleNeedsInfo.getVehicleMode().equalsIgnoreCase("107100")){
			CarAbstractInfo carAbstractInfo = vehicleNeedsInfo.getCarAbstractInfo();
			String typeID = carAbstractInfo.getTypeID();
			String lengthID = carAbstractInfo.getLengthID();
			String widthID = carAbstractInfo.getWidthID();
			
			if(_listData1!=null&&_listData1.size()>0){
				// An empty type ID returns from the whole method, so the length and width wheels
				// also stay at item 0. In the same way, an empty length ID leaves the width wheel
				// unset.
				if(TextUtils.isEmpty(typeID)){return;}
				for (int i = 0; i < _listData1.size(); i++) {
					// IDs are matched ignoring case, and with no match the wheel keeps item 0.
					// Example: typeID "a2" matches row 2 with dict_id "A2" and selects item 2.
					if(typeID.equalsIgnoreCase((String) _listData1.get(i).get("dict_id"))){
						wheelView1.setCurrentItem(i);
						break;
					}
				}
			}
			
			if(_listData2!=null&&_listData2.size()>0){
				if(TextUtils.isEmpty(lengthID)){return;}
				for (int i = 0; i < _listData2.size(); i++) {
					if(lengthID.equalsIgnoreCase((String) _listData2.get(i).get("dict_id"))){
						wheelView2.setCurrentItem(i);
						break;
					}
				}
			}
			
			if(_listData3!=null&&_listData3.size()>0){
				if(TextUtils.isEmpty(widthID)){return;}
				for (int i = 0; i < _listData3.size(); i++) {
					if(widthID.equalsIgnoreCase((String) _listData3.get(i).get("dict_id"))){
						wheelView3.setCurrentItem(i);
						break;
					}
				}
			}
		}
	}

	/**
	 * 创建车辆类型弹出窗
	 */
	public void createTypePopWin() {
		mMenuView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.wheel_type, null);
		viewfipper = new ViewFlipper(mContext);
		// 把父控件大小定义为子控件大小
		ViewGroup.LayoutParams layoutparam = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		viewfipper.setLayoutParams(layoutparam);
		
		wheelView1 = (WheelView) mMenuView
				.findViewById(R.id.wheelView1);
		wheelView2 = (WheelView) mMenuView
				.findViewById(R.id.wheelView2);
		wheelView3 = (WheelView) mMenuView
				.findViewById(R.id.wheelView3);
		
		initWheelView1Data();
		initWheelView2Data();
		initWheelView3Data();
	}
	
	/**初始化第一个控件**/
	public void initWheelView1Data(){
		// An empty list gives a zero-length array and an empty adapter, and getObject then skips
		// this wheel.
		_listData1 = getChoiceItemData(CAR_TYPE);
		String[] areas = new String[_listData1.size()];
		for (int i = 0; i < _listData1.size(); i++) {
			areas[i] = (String) _listData1.get(i).get("dict_name");
		}
		if (areas == null) {
			areas = new String[] { "" };
		}
		wheelView1.setViewAdapter(new ArrayWheelAdapter<String>(mContext,
				areas));
		// Starts at the first row; setItemCheckedByHistoryChoice may move it afterwards.
		wheelView1.setCurrentItem(0);
	}
	
	/**初始化第二个控件**/
	public void initWheelView2Data(){
		_listData2 = getChoiceItemData(CAR_LENGTH);
		String[] areas = new String[_listData2.size()];
		for (int i = 0; i < _listData2.size(); i++) {
			areas[i] = (String) _listData2.get(i).get("dict_name");

		}
		if (areas == null) {
			areas = new String[] { "" };
		}
		wheelView2.setViewAdapter(new ArrayWheelAdapter<String>(mContext,
				areas));
		wheelView2.setCurrentItem(0);
	}
	
	/**初始化第三个控件**/
	public void initWheelView3Data(){
		_listData3 = getChoiceItemData(CAR_WIDTH);
		String[] areas = new String[_listData3.size()];
		for (int i = 0; i < _listData3.size(); i++) {
			areas[i] = (String) _listData3.get(i).get("dict_name");

		}
		if (areas == null) {
			areas = new String[] { "" };
		}
		wheelView3.setViewAdapter(new ArrayWheelAdapter<String>(mContext,
				areas));
		wheelView3.setCurrentItem(0);
	}
	
	// 获取Module List
	private ArrayList<HashMap<String, Object>> getChoiceItemData(String _strDictModule)
	{
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		
		// Keeps only rows of the given module whose is_delete equals '0'. Both values are placed
		// in quotes in the SQL text.
		String sql = "SELECT dict_id, dict_code, dict_name FROM niu_dict WHERE dict_module = '" + _strDictModule + "' and is_delete= '" + 
					 0 + "' ";

		Cursor cursor = NiuApplication.getInstance().mDatabaseHelper.query(sql);
		// Columns are read by their position in the SELECT: 0 is dict_id, 1 is dict_code and 2 is
		// dict_name.
		while (cursor.moveToNext())
		{
			HashMap<String, Object> hashMap1 = new HashMap<String, Object>();
			hashMap1.put("dict_id", cursor.getString(0));
			hashMap1.put("dict_code", cursor.getString(1));
			hashMap1.put("dict_name", cursor.getString(2));
			
			list.add(hashMap1);
		}
		// The cursor is closed after all rows are read; an empty result gives an empty list, not
		// null.
		cursor.close();
		return list;
	}
	
	
	// 显示PopupWindow
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// The animation style is set before super.showAtLocation so that it applies to this
		// showing.
		this.setAnimationStyle(R.style.wheel_dialogAnimation);
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}
		
	/**
	 * Does nothing by default; a subclass overrides it to receive the VehicleNeedsInfo built on
	 * submit.
	 */
	public void returnData(Object data) {};
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit_btn) {
			
			returnData(getObject());
		}
		// Runs for both buttons, so cancel only closes the popup, while submit closes it after
		// returnData.
		dismiss();
	}


	public Object getObject() {	
		// Each current index is used directly as a list index, which depends on the wheels holding
		// exactly those rows.
		int pCurrent1 = wheelView1.getCurrentItem();
		int pCurrent2 = wheelView2.getCurrentItem();
		int pCurrent3 = wheelView3.getCurrentItem();
		VehicleNeedsInfo vehicleNeedsInfo = new VehicleNeedsInfo();
		CarAbstractInfo carAbstractInfo = new CarAbstractInfo();
        HashMap<String, Object> hashMap = null;  
		// A wheel with no rows leaves its name and ID unset on the CarAbstractInfo.
		if(_listData1!=null&&_listData1.size()>0){
			hashMap = (HashMap<String, Object>) _listData1.get(pCurrent1);
			carAbstractInfo.setType((String)hashMap.get("dict_name"));
			carAbstractInfo.setTypeID((String)hashMap.get("dict_id"));
		}
				
		if(_listData2!=null&&_listData2.size()>0){
			hashMap = (HashMap<String, Object>) _listData2.get(pCurrent2);
			carAbstractInfo.setLength((String)hashMap.get("dict_name"));
			carAbstractInfo.setLengthID((String)hashMap.get("dict_id"));
		}
		
		if(_listData3!=null&&_listData3.size()>0){
			hashMap = (HashMap<String, Object>) _listData3.get(pCurrent3);
			carAbstractInfo.setWidth((String)hashMap.get("dict_name"));
			carAbstractInfo.setWidthID((String)hashMap.get("dict_id"));
		}
		vehicleNeedsInfo.setCarAbstractInfo(carAbstractInfo);
		// The mode is set unconditionally to 107100, the value setItemCheckedByHistoryChoice
		// checks when this object is passed back as history.
		vehicleNeedsInfo.setVehicleMode("107100");
		
		return vehicleNeedsInfo;
	}
	
}
