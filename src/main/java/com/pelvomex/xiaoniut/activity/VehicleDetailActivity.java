/*
 * Shows one vehicle's details as returned by a server request, and lets the user act on it: edit
 * it, switch whether it takes orders, collect it, start an order with it, or view its photos full
 * screen. onCreate sends service 404 with the vehicle ID from the intent. setResultJsonData
 * handles responses by service number: a 404 response fills _vehicleInfo, then pullDataToView and
 * eventTrigger run; a 405 response confirms a collect. Click handlers and onActivityResult reuse
 * _vehicleInfo, so they assume a 404 response has already arrived. isUpdate records changes so
 * that the back button reports RESULT_OK to the caller.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.CityInfo;
import com.pelvomex.xiaoniut.model.GoodsInfo;
import com.pelvomex.xiaoniut.model.LinkmanInfo;
import com.pelvomex.xiaoniut.model.QuotationInfo;
import com.pelvomex.xiaoniut.model.VehicleInfo2;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.NiuImageItem;
import com.pelvomex.xiaoniut.view.NiuItem;

import java.util.ArrayList;

public class VehicleDetailActivity extends NiuBaseActivity implements OnClickListener{

	/**
	 * Stays null until the first 404 response is parsed; almost every handler below dereferences
	 * it.
	 */
	private VehicleInfo2 _vehicleInfo = null;
	/**
	 * Starts as the intent's optional mode and is overwritten with the server's value in
	 * pullDataToView, which picks the ship or car branch from it.
	 */
	private String _vehicleMode = null;
    private NiuItem niDispatchCount;
    private NiuItem niVehicleType;
    private NiuItem niVehicleLength;
    private NiuItem niVehicleZone;
    private NiuItem niVehicleTonnage;
    private NiuItem niVehicleLocationCity;
    private NiuItem niVehicleCites;
    private NiuItem niVehicleLinkman;
    private ImageView vehicleStatusBtn;
    private NiuDataParser _niuDataParser;
    protected ImageLoader _imageLoader = ImageLoader.getInstance();
    private NiuImageItem drivingLicensePhotoImg;
    private NiuImageItem frontPhotoImg;
    /**
     * Photo URLs in display order; each photo view's tag holds its index here, which the
     * full-screen viewer uses as its start page.
     */
    public ArrayList<String> IMAGES = new ArrayList<String>();
    private Button btnGo;
    private Button btnCollect;
    private Button btnModify;
    /**
     * Set after a status toggle or a return from a child screen, so leaving by the back button
     * passes RESULT_OK on.
     */
    private boolean isUpdate;
    private GoodsInfo _goodsInfo = null;
    private QuotationInfo  _quotationInfo = null;
    private View btn_modify_activity;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_detail);
        initView();
        // initView must run first, because the response path touches the views it looks up.
        _niuDataParser = new NiuDataParser(404);
        _niuDataParser.setData("vehicleID", getIntent().getStringExtra("vehicleID"));
        _vehicleMode = getIntent().getStringExtra("vehicleMode"); 
        // vehicleMode is only sent when the intent supplied a non-empty value; otherwise the
        // request carries the ID alone.
        if(!TextUtils.isEmpty(_vehicleMode)){
        	_niuDataParser.setData("vehicleMode", _vehicleMode); 
        }
        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(404,this);
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        _niuDataParser = new NiuDataParser(404);
        _niuDataParser.setData("vehicleID", getIntent().getStringExtra("vehicleID"));
        _vehicleMode = getIntent().getStringExtra("vehicleMode"); 
        if(!TextUtils.isEmpty(_vehicleMode)){
        	_niuDataParser.setData("vehicleMode", _vehicleMode); 
        }
        // Hides the content until the fresh 404 response arrives; pullDataToView makes it visible
        // again.
        findViewById(R.id.container).setVisibility(View.GONE); 
    	isUpdate = true;
    	// Sets RESULT_OK now as well, so even a system back press reports that this vehicle may
    	// have changed.
    	setResult(RESULT_OK,new Intent());
        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(404,this);
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
        
    	// Reads the code from the _vehicleInfo already loaded; that field is set because the
    	// screens that return here open only from controls that pullDataToView wires up.
    	NiuDataParser niuDataParser = new NiuDataParser(904);
        niuDataParser.setData("vehicleCode", _vehicleInfo.getVehicleCode());
        NiuAsyncHttp niuAsyncHttp1 = new NiuAsyncHttp(904,this);
        niuAsyncHttp1.doCommunicate(niuDataParser.getData());
    }
    private void initView(){
        final TextView activity_title = (TextView) findViewById(R.id.activity_title);
        activity_title.setText(getTitle());
        final View btn_back_activity = findViewById(R.id.btn_back_activity);
        btn_back_activity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a change the result is left as set, so the caller does not reload
				// needlessly.
				if(isUpdate){
					setResult(RESULT_OK,new Intent());
				}
				finish();
		        //设置退出动画
		        overridePendingTransition(
		        						  R.anim.slide_left_in,
		        						  R.anim.slide_right_out);
			}
    	});

        btn_modify_activity = findViewById(R.id.btn_edit_activity);
        // The edit controls stay hidden until pullDataToView confirms the current user owns the
        // vehicle.
        btn_modify_activity.setVisibility(View.GONE);
        btn_modify_activity.setOnClickListener(this);

        this.niDispatchCount=(NiuItem)findViewById(R.id.niDispatchCount);
        this.niVehicleType=(NiuItem)findViewById(R.id.niVehicleType);
        this.niVehicleLength=(NiuItem)findViewById(R.id.niVehicleLength);
        this.niVehicleZone=(NiuItem)findViewById(R.id.niVehicleZone);
        this.niVehicleTonnage=(NiuItem)findViewById(R.id.niVehicleTonnage);
        this.niVehicleLocationCity=(NiuItem)findViewById(R.id.locationCity);
        this.niVehicleCites=(NiuItem)findViewById(R.id.cityArray);
        this.niVehicleLinkman=(NiuItem)findViewById(R.id.niVehicleLinkman);

        vehicleStatusBtn = (ImageView)findViewById(R.id.vehicleStatusBtn); 

        this.drivingLicensePhotoImg= (NiuImageItem)findViewById(R.id.drivingLicensePhotoImg); 
        this.frontPhotoImg= (NiuImageItem)findViewById(R.id.frontPhotoImg); 
        btnGo=(Button)findViewById(R.id.btnGo);
        btnCollect=(Button)findViewById(R.id.btnCollect);
        btnModify=(Button)findViewById(R.id.btnModify);
        btnModify.setVisibility(View.GONE);
        btnModify.setOnClickListener(this);
        btnGo.setOnClickListener(this);
    }
    
    /**
     * Treats a body "code" of zero or more as success and a JSON null content as null. Any
     * failure, including a missing body, is shown through ViewUtils.alertMessage whatever the
     * service was.
     */
    public void setResultJsonData(final JsonObject resultData, final int nService) {	
        JsonObject jsonContent = null;
        JsonObject jsonBody = resultData != null ? (JsonObject) resultData.get("body") :null;
        if(jsonBody!=null && jsonBody.get("code").getAsInt() >= 0){
        	jsonContent=jsonBody.get("content") instanceof JsonNull ? null : (JsonObject)jsonBody.get("content");
        	switch (nService) {
   			case 404:
   		        // The 404 branch expects a non-null content holding a "vehicleInfo" object, which
   		        // Utils maps onto VehicleInfo2.
   		        JsonObject jsonVehicleInfo = (JsonObject)jsonContent.get("vehicleInfo");	        
   		        _vehicleInfo = (VehicleInfo2)Utils.getObjectFromJson(jsonVehicleInfo, VehicleInfo2.class);
   		        // pullDataToView runs before eventTrigger, so the order screen opened there
   		        // receives a filled _vehicleInfo.
   		        this.pullDataToView();
   		        this.eventTrigger();
   		        break;
        	case 405:
           		// Reached after the collect request sent from onClick succeeds; hiding the button
           		// stops a second collect.
           		ViewUtils.alertMessage(this, _vehicleInfo.getVehicleCode()+"已经成功收藏到我的车船。");
        		btnCollect.setVisibility(View.GONE);
        		break;
   			default:
   				break;
       		}
        }
		else {
			ViewUtils.alertMessage(this, jsonBody);
		}
	}
    
    /**
     * Opens the order screen, with the same extras btnGo uses, when the intent's EVENT_TRIGGER
     * equals "ADD_ORDER" ignoring case. It runs on every 404 response, so it fires again after
     * each onActivityResult reload.
     */
    private void eventTrigger() {
    	String strEvent = getIntent().getStringExtra("EVENT_TRIGGER");
    	if (!TextUtils.isEmpty(strEvent) && strEvent.equalsIgnoreCase("ADD_ORDER")) {
            Intent intent = new Intent(this, OrderAddActivity.class);
        	intent.putExtra("vehicleInfo", _vehicleInfo);
            intent.putExtra("Type", "orderCreUpd");
            intent.putExtra("Entrance","Vehicle");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    	}
    }
    private void pullDataToView(){
    	// Replaced with a new list so the photo indices assigned below restart at 0 on each
    	// reload.
    	IMAGES.clear();
    	IMAGES =new ArrayList<String>();
		if(_vehicleInfo!=null){
			findViewById(R.id.container).setVisibility(View.VISIBLE);
	        // A certified vehicle shows the badge image; otherwise the text label is shown with
	        // the g4 background.
	        if(_vehicleInfo.getIsCertification()){
	    		findViewById(R.id.CertificationImg).setVisibility(View.VISIBLE);
	    		findViewById(R.id.Certification).setVisibility(View.GONE);
	        }
	        else {
	    		findViewById(R.id.CertificationImg).setVisibility(View.GONE);
	    		findViewById(R.id.Certification).setVisibility(View.VISIBLE);
        		((TextView)findViewById(R.id.Certification)).setText("尚未认证");
        		((TextView) findViewById(R.id.Certification)).setBackgroundColor(this.getResources().getColor(R.color.g4)); 
				
			}
	        // Compares the signed-in user's ID with the owner ID, ignoring case. Only the owner
	        // sees the edit controls, and an uncertified owner's detail row opens the
	        // authorisation screen.
	        if(NiuApplication.getInstance().getUserInfo().getUserID().equalsIgnoreCase(_vehicleInfo.getOwnerID())){
	        	btn_modify_activity.setVisibility(View.VISIBLE);
	            btnModify.setVisibility(View.VISIBLE);
	            if(_vehicleInfo.getIsCertification()){
	            	findViewById(R.id.vehicle_detail_layout).setEnabled(false);
	            }
	            else {
	            	findViewById(R.id.vehicle_detail_layout).setOnClickListener(this);
	            	findViewById(R.id.vehicle_biz_auth_detail).setVisibility(View.VISIBLE);
				}
	        }
	        else {
	        	btn_modify_activity.setVisibility(View.GONE);
	            btnModify.setVisibility(View.GONE);
			}
	        vehicleStatusInit(_vehicleInfo.getIsFree());
	        // The status toggle is shown only when the vehicle's company matches the signed-in
	        // company; otherwise it is INVISIBLE, so it still takes up its space.
	        if(NiuApplication.getInstance().getCompanyInfo().getCompanyID().equalsIgnoreCase(_vehicleInfo.getUserAbstractInfo().getCompanyAbstractInfo().getCompanyID()))
	        {
	        	vehicleStatusBtn.setVisibility(View.VISIBLE);
		        vehicleStatusBtn.setOnClickListener(this);
	        }else{
	        	vehicleStatusBtn.setVisibility(View.INVISIBLE);
	        }
	        
			String locationCity=null;
			// The location row stays blank when there is no city info or its name is empty.
			if(_vehicleInfo.getLocationCityInfo()!=null && !TextUtils.isEmpty(_vehicleInfo.getLocationCityInfo().getCityName())){
				locationCity = _vehicleInfo.getLocationCityInfo().getCityName();
				locationCity = DisplayUtils.getCityShortName(locationCity);	
			}

			_vehicleMode=_vehicleInfo.getVehicleMode();
			ArrayList<CityInfo> arrCityInfo = _vehicleInfo.getArrCityInfo();
			String strCites="";
			String strCityName=null;
			if (arrCityInfo != null) {
				// Joins the city names with single spaces; a name containing a comma is replaced
				// by its level-1 name. For example, "A" and "B" give "A B". The space is added
				// before the next name is checked, so an empty name can leave a trailing space.
				for (int i = 0; i < arrCityInfo.size(); i++) {
					if (strCites.length() > 0)
						strCites +=  " ";
					strCityName = arrCityInfo.get(i).getCityName();
					if(strCityName.indexOf(",")!=-1)strCityName=arrCityInfo.get(i).getCityNameByLevel(1);
					if(!TextUtils.isEmpty(strCityName))strCites += strCityName;
				}
			} 
			// With no usable city names, the row shows the "any direction" text instead of a
			// blank.
			if (TextUtils.isEmpty(strCites)) strCites = "任意方向";
	  		this.niVehicleCites.setExtContent(ViewUtils.DispalyCarName(strCites));

			this.niDispatchCount.setExtContent("已安全承运"+_vehicleInfo.getDispatchCount()+"单");
			// The car icon appears while loading, on failure and for an empty URI, and this
			// applies to ships too. Images are cached in memory and on disk and decoded as
			// RGB_565.
			DisplayImageOptions options = new DisplayImageOptions.Builder()   
	       				.showImageOnLoading(R.drawable.icon_car)   
	       				.showImageOnFail(R.drawable.icon_car)   
	       				.showImageForEmptyUri(R.drawable.icon_car)   
	       				.cacheInMemory(true)   
	       				.cacheOnDisk(true)   
	       				.bitmapConfig(Bitmap.Config.RGB_565)   
	       				.build(); 
			// Mode "107101" reads ShipInfo and shows the zone row, "107100" reads CarInfo and
			// shows the length row, and any other mode fills neither. Missing sub-info turns into
			// empty strings, and tonnage gets the tonne suffix only when present.
			if(_vehicleMode.equals("107101")){
				this.niVehicleZone.setVisibility(View.VISIBLE);
				String shipCode=	_vehicleInfo.getShipInfo()!=null?_vehicleInfo.getShipInfo().getVehicleCode():null;
				String shipType=	_vehicleInfo.getShipInfo()!=null?_vehicleInfo.getShipInfo().getType():null;
				String shipZone=	_vehicleInfo.getShipInfo()!=null?_vehicleInfo.getShipInfo().getZone():null;
				String shipTonnage=	_vehicleInfo.getShipInfo()!=null?_vehicleInfo.getShipInfo().getTonnage():null;

				if(TextUtils.isEmpty(_vehicleInfo.getFrontPhotoUrl())){
					((ImageView) findViewById(R.id.vehicleIcon)).setImageResource(R.drawable.icon_ship);
				}
				else {
					_imageLoader.displayImage(_vehicleInfo.getFrontPhotoUrl(), ((ImageView) findViewById(R.id.vehicleIcon)), options);  				
				}
    	        ((TextView)findViewById(R.id.vehicleCode)).setText(TextUtils.isEmpty(shipCode) ?"": shipCode);
    	        this.niVehicleType.setExtContent(TextUtils.isEmpty(shipType) ?"": shipType);
    	        this.niVehicleZone.setExtContent(TextUtils.isEmpty(shipZone) ?"": shipZone);
    	        this.niVehicleTonnage.setExtContent(TextUtils.isEmpty(shipTonnage) ?"": shipTonnage+"吨");		
			}
			else if(_vehicleMode.equals("107100")){
				this.niVehicleLength.setVisibility(View.VISIBLE);
				String carCode=	_vehicleInfo.getCarInfo()!=null?_vehicleInfo.getCarInfo().getVehicleCode():null;
				String carType=	_vehicleInfo.getCarInfo()!=null?_vehicleInfo.getCarInfo().getType():null;
				String carLength=	_vehicleInfo.getCarInfo()!=null?_vehicleInfo.getCarInfo().getLength():null;
				String carTonnage=	_vehicleInfo.getCarInfo()!=null?_vehicleInfo.getCarInfo().getTonnage():null;
				if(TextUtils.isEmpty(_vehicleInfo.getFrontPhotoUrl())){
					((ImageView) findViewById(R.id.vehicleIcon)).setImageResource(R.drawable.icon_car);
				}
				else {
					_imageLoader.displayImage(_vehicleInfo.getFrontPhotoUrl(), ((ImageView) findViewById(R.id.vehicleIcon)), options);  				
				}
    	        ((TextView)findViewById(R.id.vehicleCode)).setText(TextUtils.isEmpty(carCode) ?"": carCode);
    	        this.niVehicleType.setExtContent(TextUtils.isEmpty(carType) ?"": carType);
    	        this.niVehicleLength.setExtContent(TextUtils.isEmpty(carLength) ?"": carLength);
    	        this.niVehicleTonnage.setExtContent(TextUtils.isEmpty(carTonnage) ?"": carTonnage+"吨");		
			}
			this.niVehicleLocationCity.setExtContent(TextUtils.isEmpty(locationCity) ?"": locationCity);
			// Replaces the text set through DispalyCarName above with the plain joined string;
			// because of the default, strCites is never empty at this point.
			this.niVehicleCites.setExtContent(TextUtils.isEmpty(strCites.toString()) ?"": strCites.toString());

			LinkmanInfo linkmanInfo = _vehicleInfo.getLinkmanInfo();
			// The phone icon is added only when a mobile number exists; tapping it dials at once
			// with ACTION_CALL through a "tel:" URI.
			if(linkmanInfo!=null){
				final String linkmanName = _vehicleInfo.getLinkmanInfo().getName();
				final String mobile = _vehicleInfo.getLinkmanInfo().getMobile();
				this.niVehicleLinkman.setExtContent(TextUtils.isEmpty(linkmanName) ?"": linkmanName);
				if(!TextUtils.isEmpty(mobile)) {
					this.niVehicleLinkman.setOperationIcon(R.drawable.phone_blue);
					((ImageView) this.niVehicleLinkman._operationIcon).setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							Intent callPhone=new Intent(Intent.ACTION_CALL,Uri.parse(new StringBuilder("tel:")
							.append(mobile).toString()));
							VehicleDetailActivity.this.startActivity(callPhone);
						}
					});
				}
			}

			String drivingLincensePhotoUrl =_vehicleInfo.getDrivingLicensePhotoUrl();
			String frontPhotoUrl=_vehicleInfo.getFrontPhotoUrl();
	        // Both photo rows are hidden only when both URLs are empty; otherwise both are shown,
	        // even if one of them has no image.
	        if(TextUtils.isEmpty(drivingLincensePhotoUrl )&&TextUtils.isEmpty(frontPhotoUrl)){
	    		findViewById(R.id.drivingLicensePhotoImg).setVisibility(View.GONE);          		
	    		findViewById(R.id.frontPhotoImg).setVisibility(View.GONE);          		
	        }
	        else {
	    		findViewById(R.id.drivingLicensePhotoImg).setVisibility(View.VISIBLE);          		
	    		findViewById(R.id.frontPhotoImg).setVisibility(View.VISIBLE); 
				if(!TextUtils.isEmpty(drivingLincensePhotoUrl )){
					// The tag is set before the add, so it equals the new entry's index. The
					// licence photo gets 0 when present, and the front photo gets 1, or 0 when the
					// licence is missing.
					this.drivingLicensePhotoImg.setTag(IMAGES.size());
			        IMAGES.add(drivingLincensePhotoUrl);
					this.drivingLicensePhotoImg.setVisibility(View.VISIBLE);
					_imageLoader.displayImage(drivingLincensePhotoUrl, this.drivingLicensePhotoImg.getImageView());
					this.drivingLicensePhotoImg.setOnClickListener(this);
				}
				if(!TextUtils.isEmpty(frontPhotoUrl )){
					this.frontPhotoImg.setTag(IMAGES.size());
			        IMAGES.add(frontPhotoUrl);
					this.frontPhotoImg.setVisibility(View.VISIBLE);
					_imageLoader.displayImage(frontPhotoUrl, this.frontPhotoImg.getImageView());
					this.frontPhotoImg.setOnClickListener(this);
				}
	        }
		
			// Branch version 1 hides collect and lets the user order any vehicle but their own.
			// Other versions hide the order button and offer collect on any vehicle but their own.
			if(NiuApplication.getInstance().getBranchVersion()==1){
				btnCollect.setVisibility(View.GONE);
				if(_vehicleInfo.isMyVehicle())btnGo.setVisibility(View.GONE);
			}else{
				btnGo.setVisibility(View.GONE);
				if(_vehicleInfo.isMyVehicle())findViewById(R.id.btnCollect).setVisibility(View.GONE);
				btnCollect.setOnClickListener(this);
			}
	           // Opened from dispatch, the order button is always hidden, whatever the branch
	           // rules above decided.
	           if(this.getIntent().getBooleanExtra("FROM_DISPATCH", false))
	        	   btnGo.setVisibility(View.GONE);
		}
    }
    
    @Override
    public void onClick(View v) {
		Intent intent;
        // Every case except the two photo cases uses _vehicleInfo, so the views that trigger them
        // are only wired after a 404 response.
        switch (v.getId()) {
        case R.id.btnGo:
       		intent = new Intent(this, OrderAddActivity.class);
        	intent.putExtra("vehicleInfo", _vehicleInfo);
            intent.putExtra("Type", "orderCreUpd");
            intent.putExtra("Entrance","Vehicle");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            break;
        case R.id.btnCollect:
        	// Sends service 405 with the vehicle ID; the success message and the hiding of the
        	// button happen in setResultJsonData.
        	NiuDataParser niuDataParser = new NiuDataParser(405);
	        niuDataParser.setData("vehicleID", _vehicleInfo.getVehicleID());
	        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(405,this);
	        niuAsyncHttp.doCommunicate(niuDataParser.getData());
        	break;
        // Both edit controls open the editor with request code 1; when it returns,
        // onActivityResult reloads this screen.
        case R.id.btnModify:
        case R.id.btn_edit_activity:
    		intent = new Intent(this, VehicleAddActivity.class);
       		intent.putExtra("VehicleInfo", _vehicleInfo);
    		startActivityForResult(intent,1);
    		overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
    		break; 
        case R.id.vehicle_detail_layout:
    		intent = new Intent(this, VehicleBizAuthActivity.class);
       		intent.putExtra("VehicleInfo", _vehicleInfo);
       		startActivityForResult(intent,1);
    		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        break;  
    	// Flips the current flag, so two taps restore the original state, each with its own 406
    	// request.
    	case R.id.vehicleStatusBtn:  
        	isUpdate = true;
    		vehicleSetFree(!_vehicleInfo.getIsFree());
        	break;
    	case R.id.drivingLicensePhotoImg:
    		intent = new Intent(this, ViewPagerImageShower.class);  
    		// The tag holds the Integer set in pullDataToView, so the viewer opens at this photo
    		// within the whole list.
    		intent.putExtra("BigImgUrlID",Integer.parseInt(this.drivingLicensePhotoImg.getTag().toString()));  
    		intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
    		startActivity(intent);  
        	break;
    	case R.id.frontPhotoImg:
    		intent = new Intent(this, ViewPagerImageShower.class);  
    		intent.putExtra("BigImgUrlID",Integer.parseInt(this.frontPhotoImg.getTag().toString()));  
    		intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
    		startActivity(intent);  
    		break;  
        }
    }

	/**
	 * 改变车辆状态
	 */
	private void vehicleSetFree(final boolean isFree){
    	// Updates the screen and the model before sending 406. setResultJsonData has no 406 case,
    	// so a success shows nothing, while a failure shows an alert and leaves the toggled state
    	// on screen.
    	vehicleStatusInit(isFree);
    	NiuDataParser niuStatusDataParser = new NiuDataParser(406);
    	niuStatusDataParser.setData("vehicleID", _vehicleInfo.getVehicleID());
    	niuStatusDataParser.setData("isFree", isFree);
        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(406,this);
        niuAsyncHttp.doCommunicate(niuStatusDataParser.getData());
	}

	/**
	 * 初始化车辆状态
	 */
	private void vehicleStatusInit(final  boolean isFree){
        ((TextView)findViewById(R.id.vehicleStatus_tv)).setTextColor(this.getResources().getColor(R.color.flag_white));
		// Also writes the flag back into _vehicleInfo, which is what the next toggle reads to
		// decide the new state.
		ViewUtils.displayVehicleStatus((TextView)findViewById(R.id.vehicleStatus_tv),isFree);
		if(isFree){
			((TextView)findViewById(R.id.vehicleStatusDesc)).setText("正在接单中");
			((ImageView)findViewById(R.id.vehicleStatusBtn)).setImageResource(R.drawable.btn_boolean_true);
    		_vehicleInfo.setFree(true);
		}else{
			((TextView)findViewById(R.id.vehicleStatusDesc)).setText("已停止接单");
			((ImageView)findViewById(R.id.vehicleStatusBtn)).setImageResource(R.drawable.btn_boolean_false);
    		_vehicleInfo.setFree(false);
		}
	}
}
