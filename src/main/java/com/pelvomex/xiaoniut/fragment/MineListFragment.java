/*
 * Builds the "mine" page of a pager, picking one of three layouts from the application's branch
 * version, then fills it with the current user's portrait, balance, name, description and
 * real-name mark. The view is inflated once in onCreate and handed back by onCreateView, so
 * initData can repaint it at any time, including from onStart and after returning from a launched
 * screen. Buttons open list screens through onClick, and the public *FromNav methods open the same
 * screens through the application's main activity with extras that select a mode. A result from
 * the points-shop button triggers a token-based user-info request whose JSON reply goes through
 * setResultJsonData back into initData.
 */
package com.pelvomex.xiaoniut.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.activity.CentreListActivity;
import com.pelvomex.xiaoniut.activity.DispatchListActivity;
import com.pelvomex.xiaoniut.activity.DriverListActivity;
import com.pelvomex.xiaoniut.activity.MessageListActivity;
import com.pelvomex.xiaoniut.activity.MyVehicleListActivity;
import com.pelvomex.xiaoniut.activity.OrderListActivity;
import com.pelvomex.xiaoniut.activity.ShowUrlActivity;
import com.pelvomex.xiaoniut.activity.UserCenterActivity;
import com.pelvomex.xiaoniut.activity.UserCenterUpdateActivity;
import com.pelvomex.xiaoniut.activity.ViewPagerImageShower;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.CompanyInfo;
import com.pelvomex.xiaoniut.model.DispatchAbstractInfo2;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MineListFragment extends NiuBaseFragment implements View.OnClickListener
{
    /**global params process / init*/
    public static final int ACTIVITY_RESULT_CODE = 1;
    /**
     * Request code for the points-shop launch; onActivityResult treats it as a cue to refetch the
     * user from the server, not just redraw.
     */
    public static final int ACTIVITY_UPLOAD_CODE = 2;
    
    /**
     * Position passed to the image viewer; the portrait is the only entry in IMAGES, so it is
     * always 0.
     */
    public static final int IMG_INDEX = 0;
    /** main ui comp */
    private View mMainView;
    /** image loader */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Shared loader instance, so memory and disk caches are shared with every other screen that
     * uses it.
     */
    private ImageLoader _imageLoader = ImageLoader.getInstance();
    /**
     * Handed to the full-screen viewer on portrait click; rebuilt by each initData call.
     */
    public ArrayList<String> IMAGES = new ArrayList<String>();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view must exist before initData, which looks up its children, so the inflate step
        // runs first.
        setShowItemView(NiuApplication.getInstance().getBranchVersion());
        initData();
    }
  
   /**
    * Each branch type inflates its own layout and wires only the buttons that layout has: 1 adds
    * the follow button, 2 adds dispatch, follow, vehicle and driver, 3 adds dispatch, vehicle and
    * driver. The four common buttons are wired after the switch.
    */
   public void setShowItemView(int iBranchType)
    {
	 	LayoutInflater inflater = getActivity().getLayoutInflater();
	 	
    	switch(iBranchType)
    	{
    	case 1:
    		
    		// The pager is passed only to size the layout params; attachToRoot is false because
    		// the pager adds the view itself through onCreateView.
    		mMainView = inflater.inflate(R.layout.fragment_mine_trustor, (ViewGroup) getActivity().findViewById(R.id.vPager), false);
    		mMainView.findViewById(R.id.btn_activity_follow).setOnClickListener(this);
    		break;
    	case 2:
    		
    		mMainView = inflater.inflate(R.layout.fragment_mine_carrier, (ViewGroup) getActivity().findViewById(R.id.vPager), false);
    		mMainView.findViewById(R.id.btn_activity_dispatch).setOnClickListener(this);
    		mMainView.findViewById(R.id.btn_activity_follow).setOnClickListener(this);
    		mMainView.findViewById(R.id.btn_activity_vehicle).setOnClickListener(this);
    		mMainView.findViewById(R.id.btn_activity_driver).setOnClickListener(this);
    		break;
    	case 3:
    		
    		mMainView = inflater.inflate(R.layout.fragment_mine_carrier_natural, (ViewGroup) getActivity().findViewById(R.id.vPager), false);
    		mMainView.findViewById(R.id.btn_activity_dispatch).setOnClickListener(this);
    		mMainView.findViewById(R.id.btn_activity_vehicle).setOnClickListener(this);
    		mMainView.findViewById(R.id.btn_activity_driver).setOnClickListener(this);
    		break;
    	}
    	
    	mMainView.findViewById(R.id.btn_activity_uc).setOnClickListener(this);
    	mMainView.findViewById(R.id.btn_activity_niushop).setOnClickListener(this);
    	mMainView.findViewById(R.id.btn_activity_order).setOnClickListener(this);
    	mMainView.findViewById(R.id.btn_activity_message).setOnClickListener(this);
    }
   
    /**
     * Reads the user held by the application and redraws every field; when no user is held the
     * views keep whatever they last showed.
     */
    public void initData()
    {
    	/*1)init my userInfo*/
    	UserInfo userInfo = NiuApplication.getInstance().getUserInfo();
    	
    	IMAGES.clear();
    	IMAGES = new ArrayList<String>();
    	
    	if ( userInfo != null )
    	{
    		/*load photo*/
    		DisplayImageOptions options = new DisplayImageOptions.Builder()
		    .showImageOnLoading(R.drawable.logo)
		    .showImageOnFail(R.drawable.logo)
		    .showImageForEmptyUri(R.drawable.logo)
		    .cacheInMemory(true)
		    .cacheOnDisk(true)
		    .bitmapConfig(Bitmap.Config.RGB_565)
		    .displayer(new RoundedBitmapDisplayer(20))
		    .build();
    		
    		String strPortaitUrl = userInfo.getPortraitPhotoUrl();
    		
    		// An empty or null URL shows the logo through showImageForEmptyUri; the listener fades
    		// the image in only the first time a URL is drawn.
    		_imageLoader.displayImage(strPortaitUrl, ((ImageView)mMainView.findViewById(R.id.Photo)), options, animateFirstListener);
    		
    		// A click listener is set only when there is a URL, so an empty portrait cannot open
    		// an empty viewer.
    		if(!TextUtils.isEmpty(strPortaitUrl)){
	    		
    			IMAGES.add(strPortaitUrl);
    			
    			mMainView.findViewById(R.id.Photo).setOnClickListener( new View.OnClickListener() {
		    				
		    					public void onClick(View paramView) {
		    						Intent i = new Intent(getActivity(),ViewPagerImageShower.class);
		    						i.putExtra("BigImgUrlID", IMG_INDEX);
		    						i.putStringArrayListExtra("BigImgUrlList", IMAGES);
		    						startActivity(i);
		    					}
    						});
    		}
    		
    		/*load niudun*/
    	    ((TextView)mMainView.findViewById(R.id.niudun_value)).setText(DisplayUtils.getDecimalFormatStr(userInfo.getNiudun(), 2));
    		/*load name*/
    		((TextView)mMainView.findViewById(R.id.Name)).setText(userInfo.getUserName());
    		/*load desc*/
    		if ( userInfo.getCompanyInfo() == null || !userInfo.getCompanyInfo().getOrgType().equalsIgnoreCase(CompanyInfo.natural_person) )
    		{
    			((TextView)mMainView.findViewById(R.id.UserDesc)).setText(userInfo.getCompanyInfo()!=null?userInfo.getCompanyInfo().getCompanyName():null);
    		}
    		else
    		{
    			((TextView)mMainView.findViewById(R.id.UserDesc)).setText(userInfo.getMobile());
    		}
    		
    		/*load realname*/
    		ViewUtils.displayRealname(mMainView.findViewById(R.id.Realname), userInfo.isRealname());
    	}
    }
    
    @Override 
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	super.onActivityResult(requestCode, resultCode, data);   
        
    	// Cancelled or failed launches change nothing; any other OK result only redraws from the
    	// cached user.
    	if ( resultCode == Activity.RESULT_OK )
    	{
    		if ( requestCode == ACTIVITY_UPLOAD_CODE )
    		{
    			//call  get userInfo and reset userInfo value
    			getUserInfo();
    		}
    		else
    		{
    			initData();
    		}
    	}
    }
    
    /**
     * Without a stored token no request is sent and the view stays as it is.
     */
    private void getUserInfo()
    {
    	/* do request */
		String strToken = NiuApplication.getInstance().getSharedPreferencesUtils().loadStringSharedPreference("token");
		
		if ( !TextUtils.isEmpty(strToken) )
		{
			// Parser and request share the same command number 112; the fragment is passed as the
			// receiver of the reply.
			NiuDataParser niuDataParser = new NiuDataParser(112);
			niuDataParser.setData("token", strToken);
			NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(112, this);
			niuAsyncHttp.doCommunicate(niuDataParser.getData());
		}
    }
    
    /**
     * Expects a shape such as {"body":{"code":0,"content":{"userInfo":{...}}}}: a code of 0 or
     * more counts as success, the userInfo object is mapped to UserInfo, stored in the application
     * and then drawn by initData. A negative code or a missing body leaves the stored user
     * unchanged.
     */
    public void setResultJsonData(JsonObject jRootObj) 
    {
        //result code parse
        /*!< msg body */
        JsonObject jBodyObj = null;
        JsonObject jContentObj = null;
        
        if (jRootObj!=null)
        {
        	jBodyObj =  (JsonObject)jRootObj.get("body");
        }
        
        if ( jBodyObj != null ) 
        {	
        	int iResultCode = jBodyObj.get("code").getAsInt();
        	
        	if ( iResultCode >= 0 )
        	{
        		// A JSON null content is skipped by the instanceof check so the cast is never
        		// tried on it.
        		if ( !(jBodyObj.get("content") instanceof JsonNull)) 
        		{
        			jContentObj = (JsonObject)jBodyObj.get("content");
        		}
        		/*!< user info */
                NiuApplication.getInstance().setUserInfo((UserInfo)Utils.getObjectFromJson(jContentObj.get("userInfo"), UserInfo.class));	
        		
        		initData();
        	}
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {  
        // The same view object is returned on each call, so it must be taken out of any parent
        // from an earlier pass before the pager attaches it again.
        ViewGroup p = (ViewGroup) mMainView.getParent();      
        if (p != null)      
        {
        	p.removeAllViewsInLayout();      
        }

        return mMainView;   
    }  
    
	/**
	 * These nav helpers start screens from the main activity kept by the application, so they work
	 * from callers that do not own this fragment's activity.
	 */
	public void myOrderListFromNav()
	{
		Intent intent = new Intent(NiuApplication.getInstance().getMainActivity(), OrderListActivity.class);	
		NiuApplication.getInstance().getMainActivity().startActivity(intent);
	}
	
	public void traceOrderListFromNav()
	{
		Intent intent = new Intent(NiuApplication.getInstance().getMainActivity(), OrderListActivity.class);
		// The "BIZ" extra set to "TRACE" opens the order list in its tracking mode, the same as
		// the follow button.
		intent.putExtra("BIZ", "TRACE");	
		NiuApplication.getInstance().getMainActivity().startActivity(intent);
	}
	
	public void myVehicleListFromNav()
	{
		Intent intent = new Intent(NiuApplication.getInstance().getMainActivity(), MyVehicleListActivity.class);		
		NiuApplication.getInstance().getMainActivity().startActivity(intent);
	}
	
	public void myDriverListFromNav()
	{
		Intent intent = new Intent(NiuApplication.getInstance().getMainActivity(), DriverListActivity.class);		
		NiuApplication.getInstance().getMainActivity().startActivity(intent);
	}
	
	public void myUserCenterUpdateFromNav()
	{
		Intent intent = new Intent(NiuApplication.getInstance().getMainActivity(), UserCenterUpdateActivity.class);
		NiuApplication.getInstance().getMainActivity().startActivity(intent);
	}

	public void vehicleCreFromNav()
	{
		Intent intent = new Intent(NiuApplication.getInstance().getMainActivity(), MyVehicleListActivity.class);
		// "TRIGGER_EVENT" tells the target list screen which action to run on open; the dispatch
		// helpers use the same key with their own values.
		intent.putExtra("TRIGGER_EVENT", "CREATE_VEHICLE");
		NiuApplication.getInstance().getMainActivity().startActivity(intent);
	}

	public void dispatchDtlFromNav(String strDispatchID )
    {
    	Intent intent = new Intent(NiuApplication.getInstance().getMainActivity(), DispatchListActivity.class);
    	intent.putExtra("TRIGGER_EVENT", "DISPATCH_DETAIL");
    	intent.putExtra("DISPATCH_ID", strDispatchID);
    	NiuApplication.getInstance().getMainActivity().startActivity(intent);
    }
	
	public void dispatchStatusUpd(DispatchAbstractInfo2 dispatchAbstractInfo)
    {
    	Intent intent = new Intent(NiuApplication.getInstance().getMainActivity(), DispatchListActivity.class);
    	intent.putExtra("TRIGGER_EVENT", "DISPATCH_STATUS_UPD");
    	// The dispatch summary object goes in whole as an extra, so its class must fit Intent
    	// extras.
    	intent.putExtra("DISPATCH_ABSTRACT_INFO", dispatchAbstractInfo);
    	NiuApplication.getInstance().getMainActivity().startActivity(intent);
    }
	
	public void dispatchCreFromNav()
	{
		Intent intent = new Intent(NiuApplication.getInstance().getMainActivity(), DispatchListActivity.class);
		intent.putExtra("TRIGGER_EVENT", "CREATE_DISPATCH");
		NiuApplication.getInstance().getMainActivity().startActivity(intent);
	}
	
	/**
	 * Maps the clicked button to a target screen, launches it for a result through the host
	 * activity and applies a slide-in transition.
	 */
	@Override
	public void onClick(View v)
	{
		Intent intent = null;
		
		switch(v.getId())
		{
 	        case R.id.btn_activity_uc:		
                intent = new Intent(getActivity(), UserCenterActivity.class);
                break;
            case R.id.btn_activity_niushop:		
                intent = new Intent(getActivity(), ShowUrlActivity.class);
                // Type 2 and the shop address tell the web screen what page to load.
                intent.putExtra("type", 2);
                intent.putExtra("Url", "http://www.points-shop.example/web/pointsmall");
                break;
            case R.id.btn_activity_order:
                intent = new Intent(getActivity(), OrderListActivity.class);
                break;  
            case R.id.btn_activity_dispatch:
                intent = new Intent(getActivity(), DispatchListActivity.class);
                break;
            case R.id.btn_activity_follow:
                intent = new Intent(getActivity(), OrderListActivity.class);
                intent.putExtra("BIZ", "TRACE");
                break;
            case R.id.btn_activity_vehicle:
                intent = new Intent(getActivity(), MyVehicleListActivity.class);
                break;
            case R.id.btn_activity_driver:
                intent = new Intent(getActivity(), DriverListActivity.class);
                break;
            case R.id.btn_activity_centre:
                intent = new Intent(getActivity(), CentreListActivity.class);
                break;
            case R.id.btn_activity_message:
                intent = new Intent(getActivity(), MessageListActivity.class);
                break;
    	}
		
		// Only the shop button asks for the refetch code; every other button uses the plain redraw
		// code.
		if(v.getId() == R.id.btn_activity_niushop){
			
			getActivity().startActivityForResult(intent, ACTIVITY_UPLOAD_CODE);
    	}
		else{
			
			getActivity().startActivityForResult(intent, ACTIVITY_RESULT_CODE);
		}
		
		getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);	
	}
	
    @Override
    public void onDestroy() {
        
       super.onDestroy();
    }

    @Override
    public void onPause() {
        
       super.onPause();
    }

    @Override
    public void onResume() {
     
       super.onResume();
    }

    @Override
    public void onStart() {

    	super.onStart();
    	// The title lives in the host activity's header, not in this fragment's view, so it is set
    	// again on each start.
    	TextView title = (TextView) getActivity().findViewById(R.id.app_mine_header).findViewById(R.id.activity_title);
    	title.setText(getResources().getString(R.string.title_mine));
    	
    	 /*set value!*/
		initData();
    }

    @Override
    public void onStop() {
        
       super.onStop();
    }
    
	/**
	 * Fades a bitmap in only on its first appearance during the process; later loads of the same
	 * URI show without animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener 
	{
		/**
		 * Static and synchronized, so the record is shared by all instances and image-loader
		 * callbacks; it is never cleared, so it grows by one entry per distinct URI.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) 
		{
			if (loadedImage != null) 
			{
				ImageView imageView = (ImageView) view;
				// The check and the add are two separate calls, so two threads finishing the same
				// URI at once may both animate it.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) 
				{
					// The fade lasts 500 ms.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
