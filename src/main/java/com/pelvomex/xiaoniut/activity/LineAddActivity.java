/*
 * Creates a new route record or edits an existing one, on a form of NiuItem rows. Values live in a
 * NiuDataParser keyed map: it is seeded from an intent's LineInfo or from defaults, and initView
 * reads it to fill the rows. Picker screens for cities, transport mode, aging type and delivery
 * modes are started from onClick, and their answers come back in onActivityResult, which writes
 * codes into row tags and, for the dictionary pickers, into the parser. Saving runs doCommit: it
 * validates, locks the form, copies row values into the parser with prepareSubmitData and sends
 * the parser's data through NiuAsyncHttp. setResultJsonData handles the reply by closing the
 * screen on a non-negative code, or by unlocking the form and alerting otherwise.
 */
package com.pelvomex.xiaoniut.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.AgingTypeModeInfo;
import com.pelvomex.xiaoniut.model.DeliveryModeInfo;
import com.pelvomex.xiaoniut.model.LineInfo;
import com.pelvomex.xiaoniut.model.TransportModeInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.NiuItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 功能：编辑单条线路
 * 
 */
public class LineAddActivity extends NiuBaseActivity implements View.OnClickListener 
{
	/**
	 * Request codes tell onActivityResult which picker has answered; REQUEST_CODE_ETA is not
	 * passed to any picker here.
	 */
	private final int REQUEST_CODE_DEPART = 1;
	private final int REQUEST_CODE_ARRIVE = 2;
	private final int REQUEST_CODE_TRANSPORTMODE = 3;
	private final int REQUEST_CODE_TIMETYPEMODE = 4;
	private final int REQUEST_CODE_DELIVERYMODE = 5;
	private final int REQUEST_CODE_ETA = 6;
	/**
	 * Holds every field of the line by string key; initView reads it and doCommit sends its
	 * getData() result, so keys must match between those steps.
	 */
	private NiuDataParser _niuDataParser = null;
	private LineInfo info = null;
	/**
	 * True only when an existing LineInfo was passed in; it decides whether views are pre-filled,
	 * whether lineID is kept, and which result and animation are used on success.
	 */
	private boolean _bIsUpdate = false;
	public ProgressDialog progressDialog;
	
	/**
	 * Each row's tag carries the code sent to the server, while its content or edit text carries
	 * what the user sees or typed.
	 */
	private NiuItem niDepart;
	private NiuItem niArrive;
	private NiuItem niTransportMode;
	private NiuItem niTimeType;
	private NiuItem niDeliveryMode;
	private NiuItem niETA;
	private NiuItem niHeavyCargoUnitPrice;
	private NiuItem niLightCargoUnitPrice;
	private NiuItem niHeavyLightCargo;
	private NiuItem niPriceDescription;
	
	private Button btnGo;
	
	/**
	 * Current delivery-mode selection; replaced with a new list in onActivityResult and copied
	 * into an array by prepareSubmitData.
	 */
	ArrayList<DeliveryModeInfo> arrDeliveryModeInfo = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_line_add);
		
		// The same 301 is passed to NiuAsyncHttp in doCommit.
		_niuDataParser = new NiuDataParser(301);
		
		//取得页面跳转传过来的值，如果有值，则为修改，否则为新增
		info = (LineInfo) getIntent().getSerializableExtra("LineInfo");
		
		// A passed LineInfo means edit mode; its absence means a new line.
		if (info!=null)
		{
			_bIsUpdate = true;
			
			// Loads the passed line so initView can read its fields by the same keys used below.
			_niuDataParser.initData(info);
		}
		else
		{
			//设置缺省值 (运输方式、时限类型、提货方式）
			TransportModeInfo transportTypeModeInfo = new TransportModeInfo();
			// Default transport and aging values come from these freshly built model objects.
			AgingTypeModeInfo agingTypeModeInfo = new AgingTypeModeInfo();
			// Starts as an empty list because initView loops over this key's size and would fail
			// on null.
			arrDeliveryModeInfo = new ArrayList<DeliveryModeInfo>();
			
			// Each key initView reads is set explicitly, mostly to null, so the reads below find
			// an entry.
			_niuDataParser.setData("lineID",   null);
			_niuDataParser.setData("deliveryCityCode",   null);
			_niuDataParser.setData("deliveryCity",   null);
			_niuDataParser.setData("destinationCityCode",   null);
			_niuDataParser.setData("destinationCity",   null);
			_niuDataParser.setData("transportMode", transportTypeModeInfo.getTransportType());
			_niuDataParser.setData("transportModeDesc", transportTypeModeInfo.getTransportTypeDesc());
			
			_niuDataParser.setData("agingType", agingTypeModeInfo.getAgingType());
			_niuDataParser.setData("agingTypeDesc", agingTypeModeInfo.getAgingTypeDesc());
			
			_niuDataParser.setData("arrDeliveryModeInfo",   arrDeliveryModeInfo);
			
			_niuDataParser.setData("planDateDesc",   null);
			_niuDataParser.setData("heavyPrice",   null);
			_niuDataParser.setData("lightPrice",   null);
			_niuDataParser.setData("deadweightPrice",   null);
			_niuDataParser.setData("desc",   null);
		}
		
		
		// Must run after the parser is seeded, since it reads the parser to fill the rows.
		initView();
	}

	//页面跳转时的初始化控制
	public void initView()
	{
		//页面标题
		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		// The header shows the activity's own title.
		activity_title.setText(getTitle());
		
		//取消
		View btn_cancel_activity = findViewById(R.id.btn_cancel_activity);
		// Cancel closes without setting a result and uses the slide-down exit animation.
		btn_cancel_activity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LineAddActivity.this.finish();
				LineAddActivity.this.overridePendingTransition(R.anim.slide_none,R.anim.slide_down_out);
     		 }});
		
		//保存
		View  btn_save_activity = findViewById(R.id.btn_save_activity);
		// Save goes through onClick, the same path as btnGo.
		btn_save_activity.setOnClickListener(this);
		
		
		niDepart = (NiuItem) findViewById(R.id.niDepart);
		niArrive = (NiuItem) findViewById(R.id.niArrive);
		niTransportMode = (NiuItem) findViewById(R.id.niTransportMode);
		niTimeType = (NiuItem) findViewById(R.id.niTimeType);
		niDeliveryMode= (NiuItem) findViewById(R.id.niDeliveryMode);
		niETA = (NiuItem) findViewById(R.id.niETA);
		niHeavyCargoUnitPrice = (NiuItem) findViewById(R.id.niHeavyCargoUnitPrice);
		niLightCargoUnitPrice = (NiuItem) findViewById(R.id.niLightCargoUnitPrice);
		niHeavyLightCargo = (NiuItem) findViewById(R.id.niHeavyLightCargo);
		niPriceDescription = (NiuItem) findViewById(R.id.niPriceDescription);
		
		btnGo = (Button) findViewById(R.id.btnGo);
		
		
		String deliveryCity    = (String) _niuDataParser.getDataByKey("deliveryCity");
		String deliveryCityCode    = (String) _niuDataParser.getDataByKey("deliveryCityCode");
		String destinationCity        = (String) _niuDataParser.getDataByKey("destinationCity");
		String destinationCityCode    = (String) _niuDataParser.getDataByKey("destinationCityCode");
		
		String transportMode = (String) _niuDataParser.getDataByKey("transportMode");
		String transportModeDesc = (String) _niuDataParser.getDataByKey("transportModeDesc");
		
		String agingType = (String) _niuDataParser.getDataByKey("agingType");
		String agingTypeDesc = (String) _niuDataParser.getDataByKey("agingTypeDesc");
		AgingTypeModeInfo agingTypeModeInfo = (AgingTypeModeInfo) _niuDataParser.getDataByKey("agingTypeModeInfo");
		
		// Reassigns the field from the parser; in edit mode this key must hold a non-null
		// ArrayList or the loop below fails.
		arrDeliveryModeInfo     = (ArrayList<DeliveryModeInfo>) _niuDataParser.getDataByKey("arrDeliveryModeInfo");
		StringBuffer _arrDeliveryModeInfo = new StringBuffer();
		StringBuffer _arrDeliverModeType = new StringBuffer();
		// Builds the display text joined by " | " and the tag joined by ","; for descriptions A, B
		// with modes 1, 2 this gives "A | B" and "1,2".
		for(int i =0; i< arrDeliveryModeInfo.size();i++)
		{
			_arrDeliveryModeInfo.append(arrDeliveryModeInfo.get(i).getDeliveryModeDesc());
			_arrDeliverModeType.append(arrDeliveryModeInfo.get(i).getDeliveryMode());
			
			// Adds a separator after every item but the last.
			if (i != arrDeliveryModeInfo.size()-1 )
			{
				_arrDeliveryModeInfo.append(" | ");
				_arrDeliverModeType.append(",");
			}
		}
		
		String planDateDesc    = (String) _niuDataParser.getDataByKey("planDateDesc");
		// Prices may be stored as non-String values, so String.valueOf is used, and null stays
		// null instead of becoming "null".
		String heavyPrice  = _niuDataParser.getDataByKey("heavyPrice") == null ? null : String.valueOf(_niuDataParser.getDataByKey("heavyPrice"));
		String lightPrice        = _niuDataParser.getDataByKey("lightPrice") == null ? null : String.valueOf(_niuDataParser.getDataByKey("lightPrice"));
		String deadweightPrice    = _niuDataParser.getDataByKey("deadweightPrice") == null ? null : String.valueOf(_niuDataParser.getDataByKey("deadweightPrice"));
		String desc    = (String) _niuDataParser.getDataByKey("desc");
		
		// Only edit mode fills the rows; for a new line they keep their layout state.
		if (_bIsUpdate)
		{
			// Empty strings are passed as null.
			niDepart.setContent(TextUtils.isEmpty(deliveryCity)?null:deliveryCity);
			niDepart.setTag(deliveryCityCode);
			
			niArrive.setContent(TextUtils.isEmpty(destinationCity)?null:destinationCity);
			niArrive.setTag(destinationCityCode);
			
			niTransportMode.setContent(TextUtils.isEmpty(transportModeDesc)?null:transportModeDesc);
			niTransportMode.setTag(transportMode);
			
			niTimeType.setContent(TextUtils.isEmpty(agingTypeDesc)?null:agingTypeDesc);
			niTimeType.setTag(agingType);
			
			niDeliveryMode.setContent(TextUtils.isEmpty(_arrDeliveryModeInfo.toString())?null:_arrDeliveryModeInfo.toString());
			// The tag holds the comma-joined delivery codes built above.
			niDeliveryMode.setTag(_arrDeliverModeType.toString());
			
			niETA.setEditContent(TextUtils.isEmpty(planDateDesc)?null:planDateDesc);
			niHeavyCargoUnitPrice.setEditContent(TextUtils.isEmpty(heavyPrice)?null:heavyPrice);
			niLightCargoUnitPrice.setEditContent(TextUtils.isEmpty(lightPrice)?null:lightPrice);
			niHeavyLightCargo.setEditContent(TextUtils.isEmpty(deadweightPrice)?null:deadweightPrice);
			niPriceDescription.setEditContent(TextUtils.isEmpty(desc)?null:desc);
		}
		
		
		
		// ETA and price rows get no listener; they are edited in place through their edit content.
		niDepart.setOnClickListener(this);
		niArrive.setOnClickListener(this);
		niTransportMode.setOnClickListener(this);
		niTimeType.setOnClickListener(this);
		niDeliveryMode.setOnClickListener(this);
		btnGo.setOnClickListener(this);
		
	}

	//设置结果
	public void setResultJsonData(JsonObject resultData) 
	{
		// Reads the reply's "body" object; a non-negative "code" inside it counts as success.
		JsonObject jsonBody = null; 
		
		if(resultData != null)
		{
			jsonBody = (JsonObject) resultData.get("body");
		}
		
		// A null reply or a missing body falls to the failure branch.
		if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) 
		{
			if ( _bIsUpdate)
			{
				//返回到上页，并传递参数
				Intent intent = new Intent();
				// Edit mode returns result code 1 with an empty intent, while create mode below
				// returns RESULT_OK with the original intent.
				setResult(1, intent);
				
				//删除页面，并传递参数
				this.finish();
				
				this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
			else
			{
				//返回上页
				this.setResult(RESULT_OK, getIntent());
				this.finish();
				
				this.overridePendingTransition(R.anim.slide_none,R.anim.slide_down_out);
			}
		} 
		else 
		{
			//按钮解锁
			findViewById(R.id.btn_save_activity).setEnabled(true);
			findViewById(R.id.btnGo).setEnabled(true);
			
			//LinearLayout解锁
			findViewById(R.id.container).setVisibility(View.VISIBLE);
			// Puts the list back because prepareSubmitData replaced this key with an array, and
			// onClick casts the key to an ArrayList.
			_niuDataParser.setData("arrDeliveryModeInfo", arrDeliveryModeInfo);
			
			// The alert receives the body, which can be null here.
			ViewUtils.alertMessage( this, jsonBody);
		}
	}

	//json格式化
	public void prepareSubmitData() 
	{
		//出发地城市
		String depart = niDepart.getContentText();
		//目的地城市
		String arrive = niArrive.getContentText();
		//出发地城市代码
		String deliveryCityCode = niDepart.getTag().toString();
		//目的地城市代码
		String destinationCityCode = niArrive.getTag().toString();
		//运输方式
		String _niTransportMode = niTransportMode.getTag().toString();
		//时效类别
		String agingType = niTimeType.getTag().toString();
		//到达时间
		String planDateDesc = niETA.getEditContent().toString();
		//重货价格
		String _heavyPrice = niHeavyCargoUnitPrice.getEditContent().toString();
		//轻货价格
		String _lightPrice = niLightCargoUnitPrice.getEditContent().toString();
		//抛货价格
		String _deadweightPrice = niHeavyLightCargo.getEditContent().toString();
		//价格描述
		String _desc = niPriceDescription.getEditContent().toString();
		
		//提货方式
		DeliveryModeInfo[] inso = null;
		// Builds a fresh array copy of the selection; inso stays null when nothing is selected.
		if (arrDeliveryModeInfo != null)
		{
			if (arrDeliveryModeInfo.size() > 0)
			{
				inso = new DeliveryModeInfo[arrDeliveryModeInfo.size()];
				
				for (int i=0; i < arrDeliveryModeInfo.size(); i++)
				{
					DeliveryModeInfo info = new DeliveryModeInfo();
					info.setDeliveryMode(arrDeliveryModeInfo.get(i).getDeliveryMode());
					info.setDeliveryModeDesc(arrDeliveryModeInfo.get(i).getDeliveryModeDesc());
					
					inso[i] = info;
				}
			}
		}
		
		// A new line sends a null lineID; an edit keeps the one loaded from LineInfo.
		if ( !_bIsUpdate)
		{
			_niuDataParser.setData("lineID",  null);
		}
		else
		{
			_niuDataParser.setData("lineID",  _niuDataParser.getDataByKey("lineID"));
		}

		// Codes and fields left empty are stored as null, not as empty strings.
		_niuDataParser.setData("deliveryCityCode",   TextUtils.isEmpty(deliveryCityCode)?null:deliveryCityCode);
		_niuDataParser.setData("deliveryCity",   depart);
		_niuDataParser.setData("destinationCityCode",   TextUtils.isEmpty(destinationCityCode)?null:destinationCityCode);
		_niuDataParser.setData("destinationCity",   arrive);
		
		_niuDataParser.setData("transportMode",   TextUtils.isEmpty(_niTransportMode)?null:_niTransportMode);
		
		_niuDataParser.setData("agingType",  TextUtils.isEmpty(agingType)?null:agingType);
		
		// From here the key holds an array rather than the list, until setResultJsonData restores
		// it on failure.
		_niuDataParser.setData("arrDeliveryModeInfo",   inso);
		
		_niuDataParser.setData("planDateDesc",   TextUtils.isEmpty(planDateDesc)?null:planDateDesc);
		_niuDataParser.setData("heavyPrice",   TextUtils.isEmpty(_heavyPrice)?null:_heavyPrice);
		_niuDataParser.setData("lightPrice",   TextUtils.isEmpty(_lightPrice)?null:_lightPrice);
		_niuDataParser.setData("deadweightPrice",   TextUtils.isEmpty(_deadweightPrice)?null:_deadweightPrice);
		_niuDataParser.setData("desc",   TextUtils.isEmpty(_desc)?null:_desc);
	}

	//LoadingDialog显示
	public void showLoadingDialog() 
	{
		// The dialog handle is kept in progressDialog.
		progressDialog = ProgressDialog.show(LineAddActivity.this, "示例应用", "请稍候...");
	}

	@Override
	public void onClick(View v) 
	{
        switch (v.getId()) 
        {
	        // Both the header save button and btnGo submit the form.
	        case R.id.btn_save_activity:
	        case R.id.btnGo:
	        	doCommit();
	        	
	        	break;
	        // Opens the city picker with REQUEST_CODE_DEPART; its answer fills niDepart in
	        // onActivityResult.
	        case R.id.niDepart:
	        	((NiuApplication)LineAddActivity.this.getApplication()).getCity(LineAddActivity.this, 3, REQUEST_CODE_DEPART);
	        	
	            break;
	        // Same picker as niDepart, but the answer fills niArrive.
	        case R.id.niArrive:
	        	((NiuApplication)LineAddActivity.this.getApplication()).getCity(LineAddActivity.this, 3, REQUEST_CODE_ARRIVE);
	        	
	            break;
	        // Passes true and the current code as text; "" + value turns a null code into "null".
	        case R.id.niTransportMode:
	        	((NiuApplication)LineAddActivity.this.getApplication()).getDictSelectedItem(LineAddActivity.this, 
	        			true,
	        			 "transport_mode", 
	        			"" + _niuDataParser.getDataByKey("transportMode"), 
	        			REQUEST_CODE_TRANSPORTMODE);
	        	
	            break;
	            
	        // Same call shape as transport mode, using the "aging_type" dictionary and the current
	        // agingType code.
	        case R.id.niTimeType:
	        	((NiuApplication)LineAddActivity.this.getApplication()).getDictSelectedItem(LineAddActivity.this, 
	        			true,
	        			 "aging_type", 
	        			"" + _niuDataParser.getDataByKey("agingType"), 
	        			REQUEST_CODE_TIMETYPEMODE);
	        	
	            break;
	            
	        // Unlike the two pickers above, this passes false and a list of every currently
	        // selected code; the local list shadows the field and is read from the parser.
	        case R.id.niDeliveryMode:
	        	
	        	ArrayList<DeliveryModeInfo>  arrDeliveryModeInfo = (ArrayList<DeliveryModeInfo>) _niuDataParser.getDataByKey("arrDeliveryModeInfo");
	        	ArrayList<String> arrDeliveryMode = new ArrayList<String>();
	        	// Relies on the key holding an ArrayList; after a failed submit it is restored to
	        	// one.
	        	for (int i=0; i < arrDeliveryModeInfo.size(); i++)
	        	{
	        		String deliveryMode = arrDeliveryModeInfo.get(i).getDeliveryMode().toString();
	        		arrDeliveryMode.add(deliveryMode);
	        	}
	        	
	        	((NiuApplication)LineAddActivity.this.getApplication()).getDictSelectedItem(LineAddActivity.this, 
	        			false,
	        			 "delivery_mode",
	        			arrDeliveryMode,
	        			REQUEST_CODE_DELIVERYMODE);
	        	
	            break;
	        default:
	            break;
        }
		
	}
	
	//提交
	private void doCommit()
	{
		// Nothing is locked or sent unless ViewUtils.doVerify passes.
		if (ViewUtils.doVerify(this)) 
		{
			//按钮上锁
			findViewById(R.id.btn_save_activity).setEnabled(false);
			findViewById(R.id.btnGo).setEnabled(false);
			
			// Must run before doCommunicate, since it copies the row values into the parser that
			// is sent.
			prepareSubmitData();
			
			//LinearLayout上锁
			findViewById(R.id.container).setVisibility(View.GONE);
			
			//设置http参数
			NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(301, this);
			niuAsyncHttp.doCommunicate(_niuDataParser.getData());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, as when a picker closes without data, is ignored; resultCode is not
		// checked.
		if (data != null) 
		{
			switch (requestCode) 
			{
				//起始地
				case REQUEST_CODE_DEPART:
					// The city code goes into the tag that prepareSubmitData reads; the display
					// uses the short name of the "CITES_NAME" extra. City picks are not written to
					// the parser here.
					niDepart.setTag(data.getStringExtra("CITY_CODE").toString());
					niDepart.setContent(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
					break;
					
				//目的地
				case REQUEST_CODE_ARRIVE:
					niArrive.setTag(data.getStringExtra("CITY_CODE").toString());
					niArrive.setContent(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
					break;
				//运输方式
				case REQUEST_CODE_TRANSPORTMODE:
					
					// Single-choice answers arrive as one map with "dict_id" and "dict_name".
					HashMap<String, Object> niTransportModeInfo = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
					
					TransportModeInfo transportModeInfo = new TransportModeInfo();
					transportModeInfo.setTransportType((String) niTransportModeInfo.get("dict_id"));
					transportModeInfo.setTransportTypeDesc((String) niTransportModeInfo.get("dict_name"));
					
					// Both parser and row are updated, so the next picker call passes the current
					// code.
					_niuDataParser.setData("transportMode", transportModeInfo.getTransportType());
					_niuDataParser.setData("transportModeDesc", transportModeInfo.getTransportTypeDesc());
					
					niTransportMode.setTag(transportModeInfo.getTransportType());
					niTransportMode.setContent(transportModeInfo.getTransportTypeDesc());
					
					break;
					
				//时限类型
				case REQUEST_CODE_TIMETYPEMODE:
					
					HashMap<String, Object> niAgingTypeModeInfo = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");
					
					AgingTypeModeInfo agingTypeModeInfo = new AgingTypeModeInfo();
					agingTypeModeInfo.setAgingType((String) niAgingTypeModeInfo.get("dict_id"));
					agingTypeModeInfo.setAgingTypeDesc((String) niAgingTypeModeInfo.get("dict_name"));
					
					_niuDataParser.setData("agingType", agingTypeModeInfo.getAgingType());
					_niuDataParser.setData("agingTypeDesc", agingTypeModeInfo.getAgingTypeDesc());
					
					niTimeType.setTag(agingTypeModeInfo.getAgingType());
					niTimeType.setContent(agingTypeModeInfo.getAgingTypeDesc());
					
					break;
				
					
				//提货方式
				case REQUEST_CODE_DELIVERYMODE:
					
					// Replaces the field with a new list built from the multi-choice answer.
					arrDeliveryModeInfo = new ArrayList<DeliveryModeInfo>();
					// Multi-choice answers arrive as a list of maps with the same keys.
					ArrayList<HashMap<String, Object>> arrHmDeliveryModeInfo = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("DICT_CHECKED_ITEM");
					String strDeliveryModeDisplay = "";
					String strDeliveryModeTag = "";
					
					for (int i=0; i < arrHmDeliveryModeInfo.size(); i++)
					{
						DeliveryModeInfo deliveryModeInfo = new DeliveryModeInfo();
						deliveryModeInfo.setDeliveryMode((String) arrHmDeliveryModeInfo.get(i).get("dict_id"));
						deliveryModeInfo.setDeliveryModeDesc((String) arrHmDeliveryModeInfo.get(i).get("dict_name"));
						
						arrDeliveryModeInfo.add(deliveryModeInfo);
						
						// The separator is added only once some text exists, so if the first
						// description is empty, the second item gets no separator.
						if (strDeliveryModeDisplay.length() > 0)
						{
							strDeliveryModeDisplay += " | ";
							strDeliveryModeTag += ",";
						}
						
						strDeliveryModeDisplay += deliveryModeInfo.getDeliveryModeDesc();
						strDeliveryModeTag += deliveryModeInfo.getDeliveryMode();
					}
					
					// Parser and field now share this new list, which doCommit later copies.
					_niuDataParser.setData("arrDeliveryModeInfo", arrDeliveryModeInfo);
					niDeliveryMode.setTag(strDeliveryModeTag);
					niDeliveryMode.setContent(strDeliveryModeDisplay);
					break;
					
				default:
					break;
			}
		}
	}

}
