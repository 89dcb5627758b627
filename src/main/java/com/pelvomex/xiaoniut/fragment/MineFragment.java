/*
 * Builds and drives the "mine" page of the main pager. onCreate inflates one of four layouts
 * chosen by the application's branch version, wires its entries to onClick and attaches badge
 * views, then initData fills in the portrait, flags, balance and name from the application's
 * cached UserInfo. onStart and onActivityResult call initData again, and onResume calls setNotice,
 * which copies the counts from MainActivity's static notice into the badges. When the
 * btn_activity_niushop entry returns with result code -1, getUserInfo asks the server for user
 * data, and setResultJsonData stores the reply in the application before redrawing. The *FromNav
 * methods start list activities through the application's main activity.
 */
package com.pelvomex.xiaoniut.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.pelvomex.xiaoniut.activity.BindBankCardActivity;
import com.pelvomex.xiaoniut.activity.CentreListActivity;
import com.pelvomex.xiaoniut.activity.DispatchListActivity;
import com.pelvomex.xiaoniut.activity.DriverListActivity;
import com.pelvomex.xiaoniut.activity.MainActivity;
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
import com.pelvomex.xiaoniut.model.Notice;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.widgets.BadgeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MineFragment extends NiuBaseFragment implements android.view.View.OnClickListener {

	/**
	 * Request code for every entry except btn_activity_niushop; a successful return with it only
	 * redraws from the cached UserInfo.
	 */
	public static final int ACTIVITY_RESULT_CODE = 1;
	/**
	 * Request code for btn_activity_niushop; a successful return with it reloads user info from
	 * the server before redrawing.
	 */
	public static final int ACTIVITY_UPLOAD_CODE = 2;
	/**
	 * Index handed to the image viewer; IMAGES holds at most the single portrait URL, so 0 selects
	 * it.
	 */
	public static final int IMG_INDEX = 0;
	private View mMainView;
	private View mDispatchView;

	/**
	 * Static, so it is shared by all instances and replaced whenever setShowItemView builds a
	 * layout of version 2, 3 or 4; version 1 never creates it, which is why setNotice checks it
	 * for null.
	 */
	private static BadgeView mDispatchCount;
	private View mMesView, mOrderView;
	/**
	 * mMesCount is created for every version except 4, and mOrderCount for all of them.
	 */
	private static BadgeView mMesCount, mOrderCount;

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader _imageLoader;
	/**
	 * List handed to ViewPagerImageShower; initData rebuilds it, and the click listener reads the
	 * field at click time, so it always sends the latest list.
	 */
	public ArrayList<String> IMAGES =  new ArrayList<String>();	

	/**
	 * Fades a loaded image in over 500 ms only the first time its URI is shown. The URIs are kept
	 * in a static synchronized list shared by every listener, so when initData reruns from onStart
	 * the same portrait appears without animating again.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap records nothing, so a later successful load of the same URI still
			// fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	public MineFragment() {
		_imageLoader = ImageLoader.getInstance();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


			// The view is built here rather than in onCreateView, so mMainView exists before
			// initData, onStart and onCreateView look up views in it; setShowItemView must
			// therefore run before initData.
			setShowItemView(NiuApplication.getInstance().getBranchVersion());



		initData();


	}

	/**
	 * Each badge shows its count when the count is above zero and hides otherwise. For example, a
	 * dispatch count of 3 and a message count of 0 show "3" on the dispatch entry and hide the
	 * message badge. With no notice at all, every badge that exists is hidden. A null badge is
	 * skipped because the current layout may not have created it.
	 */
	public void setNotice() {
		if (MainActivity.mNotice != null) {
			Notice notice = MainActivity.mNotice;
			int dispathcCount = notice.getDispatchCount();
			int mesCount = notice.getMessageCount();
			int orderCount = notice.getOrderCount();
			if (mDispatchCount != null) {
				if (dispathcCount > 0) {
					mDispatchCount.setText(dispathcCount + "");
					mDispatchCount.show();
				} else {
					mDispatchCount.hide();
				}
			}
			if (mMesCount != null) {
				if (mesCount > 0) {
					mMesCount.setText(mesCount + "");
					mMesCount.show();
				} else {
					mMesCount.hide();
				}
			}
			if (mOrderCount != null) {
				if (orderCount > 0) {
					mOrderCount.setText(orderCount + "");
					mOrderCount.show();
				} else {
					mOrderCount.hide();
				}
			}
		} else {
			if(mDispatchCount != null){
				mDispatchCount.hide();
			}		
			if(mMesCount != null){
				mMesCount.hide();
			}
			if(mOrderCount != null){
				mOrderCount.hide();
			}
			
		}
	}

	/**
	 * Inflates with the pager as the layout-params parent but with attachToRoot false, so the view
	 * is not added here; the pager receives it from onCreateView. Version 1 wires account and
	 * follow; versions 2 and 4 also wire vehicle, driver and dispatch with its badge; version 3
	 * matches 2 but without follow. Any other value inflates nothing and leaves mMainView as it
	 * was.
	 */
	public void setShowItemView(int version) {
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();

		switch (version) {
		case 1:
			mMainView = layoutInflater.inflate(R.layout.fragment_mine_trustor, (ViewGroup) getActivity().findViewById(R.id.vPager), false);
			mMainView.findViewById(R.id.btn_activity_account)
					.setOnClickListener(this);
			mMainView.findViewById(R.id.btn_activity_follow)
					.setOnClickListener(this);
			break;
		case 2:
			mMainView = layoutInflater.inflate(R.layout.fragment_mine_carrier, (ViewGroup) getActivity().findViewById(R.id.vPager), false);
			mMainView.findViewById(R.id.btn_activity_dispatch)
					.setOnClickListener(this);
			mDispatchView = mMainView.findViewById(R.id.btn_activity_dispatch)
					.findViewById(R.id.msg_tv);
			// The badge is attached to the msg_tv child inside the dispatch entry. Position 2, 10
			// sp text, the notification background and right-centred gravity are repeated for
			// every badge, so all counts look alike.
			mDispatchCount = new BadgeView(getActivity(), mDispatchView);
			mDispatchCount.setBadgePosition(2);
			mDispatchCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			mDispatchCount.setBackgroundResource(R.drawable.notification_bg);
			mDispatchCount.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			
			mMainView.findViewById(R.id.btn_activity_account)
					.setOnClickListener(this);
			mMainView.findViewById(R.id.btn_activity_follow)
					.setOnClickListener(this);
			mMainView.findViewById(R.id.btn_activity_vehicle)
					.setOnClickListener(this);
			mMainView.findViewById(R.id.btn_activity_driver)
					.setOnClickListener(this);
			break;
		case 3:
			mMainView = layoutInflater.inflate(R.layout.fragment_mine_carrier_natural, (ViewGroup) getActivity().findViewById(R.id.vPager), false);
			mMainView.findViewById(R.id.btn_activity_dispatch)
			.setOnClickListener(this);
			mDispatchView = mMainView.findViewById(R.id.btn_activity_dispatch)
			.findViewById(R.id.msg_tv);
			mDispatchCount = new BadgeView(getActivity(), mDispatchView);
			mDispatchCount.setBadgePosition(2);
			mDispatchCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			mDispatchCount.setBackgroundResource(R.drawable.notification_bg);
			mDispatchCount.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			
			mMainView.findViewById(R.id.btn_activity_account)
			.setOnClickListener(this);
			mMainView.findViewById(R.id.btn_activity_vehicle)
			.setOnClickListener(this);
			mMainView.findViewById(R.id.btn_activity_driver)
			.setOnClickListener(this);
			break;
		case 4:
			mMainView = layoutInflater.inflate(R.layout.fragment_mine_world, (ViewGroup) getActivity().findViewById(R.id.vPager), false);
			mMainView.findViewById(R.id.btn_activity_dispatch).setOnClickListener(this);
			mDispatchView = mMainView.findViewById(R.id.btn_activity_dispatch).findViewById(R.id.msg_tv);
			mDispatchCount = new BadgeView(getActivity(), mDispatchView);
			mDispatchCount.setBadgePosition(2);
			mDispatchCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			mDispatchCount.setBackgroundResource(R.drawable.notification_bg);
			mDispatchCount.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			
			mMainView.findViewById(R.id.btn_activity_account).setOnClickListener(this);
			mMainView.findViewById(R.id.btn_activity_follow).setOnClickListener(this);
			mMainView.findViewById(R.id.btn_activity_vehicle).setOnClickListener(this);
			mMainView.findViewById(R.id.btn_activity_driver).setOnClickListener(this);
			break;
		default:

			break;
		}

		// Entries present in every layout: user centre, points page, orders and centre list, plus
		// the order badge.
		mMainView.findViewById(R.id.btn_activity_uc)
				.setOnClickListener(this);
		mMainView.findViewById(R.id.btn_activity_niushop)
				.setOnClickListener(this);
		mMainView.findViewById(R.id.btn_activity_order)
				.setOnClickListener(this);
		mMainView.findViewById(R.id.btn_activity_centre).setOnClickListener(this);
		mOrderView = mMainView.findViewById(R.id.btn_activity_order)
				.findViewById(R.id.msg_tv);
		mOrderCount = new BadgeView(getActivity(), mOrderView);
		mOrderCount.setBadgePosition(2);
		mOrderCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		mOrderCount.setBackgroundResource(R.drawable.notification_bg);
		mOrderCount.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

		// version 4 layout has no message entry
		if (version != 4) {
			mMainView.findViewById(R.id.btn_activity_message).setOnClickListener(this);
			mMesView = mMainView.findViewById(R.id.btn_activity_message).findViewById(R.id.msg_tv);
			mMesCount = new BadgeView(getActivity(), mMesView);
			mMesCount.setBadgePosition(2);
			mMesCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			mMesCount.setBackgroundResource(R.drawable.notification_bg);
			mMesCount.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		}
	}

	/**
	 * Does nothing when the application holds no UserInfo, leaving the view as last drawn.
	 * Otherwise the portrait is loaded with corners of radius 10, is cached in memory and on disk,
	 * and shows header_none while loading, on failure and for an empty URL.
	 */
	public void initData() {
		UserInfo u = NiuApplication.getInstance().getUserInfo();
		IMAGES.clear();
		IMAGES = new ArrayList<String>();
		if (u != null) {
			String imgurl = u.getPortraitPhotoUrl();
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.header_none)
			.showImageOnFail(R.drawable.header_none)
			.showImageForEmptyUri(R.drawable.header_none)
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedBitmapDisplayer(10)).build();
			ImageView pInfoIcon = (ImageView) mMainView
					.findViewById(R.id.Photo);
			_imageLoader.displayImage(imgurl, pInfoIcon, options,
					animateFirstListener);
			// Both flags are set on every pass, so switching from a VIP or real-name user to one
			// without clears the icons.
			if(u.getCompanyInfo().getIsVip()){
				mMainView.findViewById(R.id.vipImg).setVisibility(View.VISIBLE);
			}else{
				mMainView.findViewById(R.id.vipImg).setVisibility(View.GONE);
			}
			
			if(u.getIsRealname()){
				mMainView.findViewById(R.id.realnameimg).setVisibility(View.VISIBLE);
			}else{
				mMainView.findViewById(R.id.realnameimg).setVisibility(View.GONE);
			}
			
			

			// The viewer is reachable only when a portrait URL exists; with an empty URL, IMAGES
			// stays empty and no listener is set on this pass.
			if(!TextUtils.isEmpty(imgurl)){
				IMAGES.add(imgurl);
				mMainView.findViewById(R.id.Photo).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),ViewPagerImageShower.class);
								intent.putExtra("BigImgUrlID", IMG_INDEX);
								intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
								startActivity(intent);
							}
						});						

			}




			TextView pDunTV = (TextView) mMainView.findViewById(R.id.niudun_value);
			// The balance goes through DisplayUtils.getDecimalFormatStr with 2 passed as its
			// second argument.
			pDunTV.setText(DisplayUtils.getDecimalFormatStr(u.getNiudun(), 2));
			
			((TextView) mMainView.findViewById(R.id.Name)).setText(u
					.getUserName());
			// Org types other than natural_person, compared ignoring case, show the company name
			// as the description and hide the account entry, except on version 4 where it stays
			// visible. Natural persons always see the account entry and their mobile number.
			if(!u.getCompanyInfo().getOrgType().equalsIgnoreCase(CompanyInfo.natural_person)){
				((TextView) mMainView.findViewById(R.id.UserDesc)).setText(u
						.getCompanyInfo() == null ? null : u.getCompanyInfo()
						.getCompanyName());
				
				if(NiuApplication.getInstance().getBranchVersion() != 4){
					mMainView.findViewById(R.id.btn_activity_account).setVisibility(View.GONE);
				}
			}else{
				mMainView.findViewById(R.id.btn_activity_account).setVisibility(View.VISIBLE);
				((TextView) mMainView.findViewById(R.id.UserDesc)).setText(u.getMobile());
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// -1 is Activity.RESULT_OK, so cancelled returns change nothing.
		if (resultCode == -1) {
			if (requestCode == ACTIVITY_UPLOAD_CODE) {
				getUserInfo();
			} else {
				initData();
			}
		}
	}

	/**
	 * Reads the saved token; when it is missing or empty, no request is sent and the page keeps
	 * its cached data. The parser and the request share the code 112, and this fragment is passed
	 * to NiuAsyncHttp as the receiver.
	 */
	private void getUserInfo() {
		String token;
		token = NiuApplication.getInstance().getSharedPreferencesUtils()
				.loadStringSharedPreference("token");
		if (!TextUtils.isEmpty(token)) {
			NiuDataParser parser = new NiuDataParser(112);
			parser.setData("token", token);
			NiuAsyncHttp async = new NiuAsyncHttp(112, this);
			async.doCommunicate(parser.getData());
		}
	}

	/**
	 * The reply is used only when it has a body whose code is zero or more. A JSON null content
	 * returns without change. For example, code 0 with a userInfo object parses it into UserInfo,
	 * stores it in the application and redraws; code -1 is ignored.
	 */
	public void setResultJsonData(JsonObject json) {
		JsonObject body = json == null ? null : (JsonObject) json.get("body");
		if (body != null && body.get("code").getAsInt() >= 0) {
			JsonObject content = body.get("content") instanceof JsonNull ? null
					: (JsonObject) body.get("content");
			if (content == null) {
				return;
			}
			UserInfo u = Utils.getObjectFromJson(content.get("userInfo"),
					UserInfo.class);
			NiuApplication.getInstance().setUserInfo(u);
			initData();
		}
	}

	/**
	 * Returns the same view every time. If the pager recreates the page while the view still sits
	 * in an old parent, that parent's children are removed first, because Android refuses to add a
	 * view that already has a parent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup p = (ViewGroup) mMainView.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		return mMainView;
	}

	/**
	 * 菜单点击跳转到订单列表
	 */
	public void myOrderListFromNav() {
		// Starts from the application's main activity, so these methods work whether or not this
		// fragment is attached.
		Intent intent = new Intent(NiuApplication.getInstance()
				.getMainActivity(), OrderListActivity.class);
		NiuApplication.getInstance().getMainActivity().startActivity(intent);
	}

	public void traceOrderListFromNav() {
		Intent intent = new Intent(NiuApplication.getInstance()
				.getMainActivity(), OrderListActivity.class);
		// Same "BIZ"="TRACE" extra as the follow entry in onClick, so both open the same traced
		// order list.
		intent.putExtra("BIZ", "TRACE");
		NiuApplication.getInstance().getMainActivity().startActivity(intent);
	}

	public void myVehicleListFromNav() {
		Intent intent = new Intent(NiuApplication.getInstance()
				.getMainActivity(), MyVehicleListActivity.class);
		NiuApplication.getInstance().getMainActivity().startActivity(intent);
	}

	public void myDriverListFromNav() {
		Intent intent = new Intent(NiuApplication.getInstance()
				.getMainActivity(), DriverListActivity.class);
		NiuApplication.getInstance().getMainActivity().startActivity(intent);
	}

	public void myUserCenterUpdateFromNav() {
		Intent intent = new Intent(NiuApplication.getInstance()
				.getMainActivity(), UserCenterUpdateActivity.class);
		NiuApplication.getInstance().getMainActivity().startActivity(intent);
	}

	/**
	 * 菜单点击跳转到新建车辆
	 */
	public void vehicleCreFromNav() {
		Intent intent = new Intent(NiuApplication.getInstance()
				.getMainActivity(), MyVehicleListActivity.class);

		// TRIGGER_EVENT names the action the list screen should perform on opening; the dispatch
		// methods below use the same key with other values.
		intent.putExtra("TRIGGER_EVENT", "CREATE_VEHICLE");
		NiuApplication.getInstance().getMainActivity().startActivity(intent);
	}

	/**
	 * 推送点击跳转
	 * 
	 * @param strDispatchID
	 */
	public void dispatchDtlFromNav(String strDispatchID) {
		Intent intent = new Intent(NiuApplication.getInstance()
				.getMainActivity(), DispatchListActivity.class);
		intent.putExtra("TRIGGER_EVENT", "DISPATCH_DETAIL");
		intent.putExtra("DISPATCH_ID", strDispatchID);
		NiuApplication.getInstance().getMainActivity().startActivity(intent);
	}

	public void dispatchStatusUpd(DispatchAbstractInfo2 dispatchAbstractInfo) {
		Intent intent = new Intent(NiuApplication.getInstance()
				.getMainActivity(), DispatchListActivity.class);
		intent.putExtra("TRIGGER_EVENT", "DISPATCH_STATUS_UPD");
		// The abstract info travels inside the intent, so DispatchAbstractInfo2 must be
		// serializable or parcelable for this overload to accept it.
		intent.putExtra("DISPATCH_ABSTRACT_INFO", dispatchAbstractInfo);
		NiuApplication.getInstance().getMainActivity().startActivity(intent);
	}

	public void dispatchCreFromNav() {
		Intent intent = new Intent(NiuApplication.getInstance()
				.getMainActivity(), DispatchListActivity.class);
		intent.putExtra("TRIGGER_EVENT", "CREATE_DISPATCH");
		NiuApplication.getInstance().getMainActivity().startActivity(intent);
	}

	/**
	 * Maps the clicked entry to its target activity. Every entry except btn_activity_niushop uses
	 * ACTIVITY_RESULT_CODE, so only a return from btn_activity_niushop triggers a server refresh
	 * in onActivityResult. The slide transition is applied after the start call so it affects this
	 * launch.
	 */
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.btn_activity_uc:
				intent = new Intent(getActivity(), UserCenterActivity.class);
				break;
			case R.id.btn_activity_niushop:
				intent = new Intent(getActivity(), ShowUrlActivity.class);
				// ShowUrlActivity receives a page type of 2 and the address to show.
				intent.putExtra("type", 2);
				intent.putExtra("Url", "http://www.app-vendor.example/pointsmall");
				break;
			case R.id.btn_activity_vehicle:
				intent = new Intent(getActivity(), MyVehicleListActivity.class);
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
			case R.id.btn_activity_driver:
				intent = new Intent(getActivity(), DriverListActivity.class);
				break;
			case R.id.btn_activity_centre:
				intent = new Intent(getActivity(), CentreListActivity.class);
				break;

			case R.id.btn_activity_message:
				intent = new Intent(getActivity(), MessageListActivity.class);
				break;
			case R.id.btn_activity_account:
					intent = new Intent(getActivity(),
							BindBankCardActivity.class);
				break;
		}

		if (v.getId() == R.id.btn_activity_niushop) {
			getActivity().startActivityForResult(intent, ACTIVITY_UPLOAD_CODE);
		} else {
			getActivity().startActivityForResult(intent, ACTIVITY_RESULT_CODE);
		}

		getActivity().overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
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
		// Refreshes the badges each time the page resumes, so counts changed elsewhere appear on
		// return.
		setNotice();
	}

	@Override
	public void onStart() {
		super.onStart();
		
		((TextView) mMainView.findViewById(R.id.activity_title)).setText(getResources().getString(R.string.title_mine));
		
		// Redraws from the cached UserInfo on every start, so edits made on other screens show on
		// return.
		initData();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
