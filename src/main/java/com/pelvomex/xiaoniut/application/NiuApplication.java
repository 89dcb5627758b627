package com.pelvomex.xiaoniut.application;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.SparseArray;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelvomex.xiaoniut.activity.CitySelectorActivity;
import com.pelvomex.xiaoniut.activity.DictSelectorActivity;
import com.pelvomex.xiaoniut.activity.Linkman2Activity;
import com.pelvomex.xiaoniut.activity.LinkmanActivity;
import com.pelvomex.xiaoniut.activity.UserActionSelectorActivity;
import com.pelvomex.xiaoniut.database.DatabaseHelper;
import com.pelvomex.xiaoniut.message.NiuMessageCenter;
import com.pelvomex.xiaoniut.model.CompanyInfo;
import com.pelvomex.xiaoniut.model.ComplainInfo;
import com.pelvomex.xiaoniut.model.Notice;
import com.pelvomex.xiaoniut.model.RatingInfo;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.utils.AppConfig;
import com.pelvomex.xiaoniut.utils.SharedPreferencesUtils;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.view.NiuDialog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 应用：保存当前会话（用户、公司、token）、版本分支、共享的对话框与通知，并启动各个选择界面
 */
public class NiuApplication extends Application {
	/** 当前用户的数据库，initDB时按用户建立 */
	public static DatabaseHelper mDatabaseHelper;
	/** 环信中显示的当前用户昵称 */
	public static String currentUserNick = "";

	/**
	 * Set first thing in onCreate. NiuHXSDKHelper.getInstance and the activities read it through
	 * getInstance().
	 */
	private static NiuApplication instance;
	/** 服务代码 -> 服务名，界面之间以服务名标明要做的业务 */
	private static final SparseArray<String> SERVICE_NAMES = new SparseArray<String>();
	static {
		SERVICE_NAMES.put(201, "goodsCreUdp2");
		SERVICE_NAMES.put(206, "goodsOrderCre");
		SERVICE_NAMES.put(501, "orderCreUpd");
	}

	private AppManager _appManager = new AppManager();
	private NiuMessageCenter _messageCenter = new NiuMessageCenter();
	private SharedPreferencesUtils _sharedPreferencesUtils;
	private UserInfo _userInfo = new UserInfo();
	private String _strServiceToken;
	private String _strUserName;
	private String _strPassword;
	private int _nBranchVersion;
	private Notice _notice = new Notice();
	private NiuDialog _niuDialog;
	private Activity _mainActivity;
	private double _dLatitude;
	private double _dLongitude;
	private boolean _isShowHongbao;
	private boolean _isShowRealNameActivity;

	public static NiuApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before any other setup, because the helpers created below call
		// NiuApplication.getInstance().
		instance = this;
		Thread.setDefaultUncaughtExceptionHandler(NiuException.getAppExceptionHandler());
		AppConfig.SERVER_URL = Utils.getMetaValue(this, "SERVER_URL");
		// BRANCH_VERSION must be an integer in the manifest meta-data; otherwise parseInt throws
		// and the app cannot start.
		_nBranchVersion = Integer.parseInt(Utils.getMetaValue(this, "BRANCH_VERSION"));
		_sharedPreferencesUtils = new SharedPreferencesUtils(this, getPackageName());
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 环信：建立HXSDKHelper的实例，各界面用HXSDKHelper.getInstance()取它
		NiuHXSDKHelper.getInstance();
		initDB();
	}

	public static String getServiceName(int nServiceID) {
		return SERVICE_NAMES.get(nServiceID);
	}

	/**
	 * 为当前用户打开数据库（未登录时为公用的数据库）
	 */
	public void initDB() {
		// The previous helper is closed before a new one is made, so switching users never leaves
		// two databases open.
		if (mDatabaseHelper != null)
			mDatabaseHelper.close();
		mDatabaseHelper = new DatabaseHelper(this);
	}

	/**
	 * 1 货主，2 承运企业，3 个人承运，4 通讯录版；取manifest的meta-data BRANCH_VERSION，系统属性xiaoniut.branch可以改变它
	 */
	public int getBranchVersion() {
		// Integer.getInteger falls back to the meta-data value when xiaoniut.branch is unset or
		// not an integer.
		return Integer.getInteger("xiaoniut.branch", _nBranchVersion);
	}

	public AppManager getActivityManager() {
		return _appManager;
	}

	public SharedPreferencesUtils getSharedPreferencesUtils() {
		return _sharedPreferencesUtils;
	}

	public UserInfo getUserInfo() {
		return _userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		_userInfo = userInfo;
	}

	public CompanyInfo getCompanyInfo() {
		return _userInfo.getCompanyInfo();
	}

	public String getCurrentUserID() {
		return _userInfo.getUserID();
	}

	public String getCurrentUserCompanyID() {
		// A user with no company gives null here, not an exception.
		return getCompanyInfo() == null ? null : getCompanyInfo().getCompanyID();
	}

	public String getCurrentUserMobile() {
		return _userInfo.getMobile();
	}

	public String getServiceToken() {
		return _strServiceToken;
	}

	public void setServiceToken(String strServiceToken) {
		_strServiceToken = strServiceToken;
	}

	/** 环信登录用户名 */
	public void setUserName(String strUserName) {
		_strUserName = strUserName;
	}

	/** 环信登录密码 */
	public void setPassword(String strPassword) {
		_strPassword = strPassword;
	}

	public Notice getmNotice() {
		return _notice;
	}

	public void setmNotice(Notice notice) {
		_notice = notice;
	}

	public NiuDialog getNiuDialog() {
		return _niuDialog;
	}

	public void setNiuDialog(NiuDialog niuDialog) {
		_niuDialog = niuDialog;
	}

	public Activity getMainActivity() {
		return _mainActivity;
	}

	public void setMainActivity(Activity mainActivity) {
		_mainActivity = mainActivity;
	}

	/** 当前位置的纬度，0为未知 */
	public double getLatitude() {
		return _dLatitude;
	}

	/** 当前位置的经度，0为未知 */
	public double getLongitude() {
		return _dLongitude;
	}

	/** 红包活动：没有进行中的活动时为false */
	public boolean isShowHongbao() {
		return _isShowHongbao;
	}

	/** 红包只提示一次 */
	public void ShowHongBaoActivity() {
		_isShowHongbao = false;
	}

	public void setIsShowRealNameActivity(boolean isShowRealNameActivity) {
		_isShowRealNameActivity = isShowRealNameActivity;
	}

	public PackageInfo getPackageInfo() {
		try {
			// Returns null if the package cannot be found.
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public WindowManager getWindowManager() {
		return (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	}

	public NotificationManager getNotificationManager() {
		return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 选择地区，level为2（省、市）或3（省、市、区县）；结果为CITY_CODE、CITES_NAME
	 */
	public void getCity(Context context, int nLevel, int nRequestCode) {
		Intent intent = new Intent(context, CitySelectorActivity.class);
		// Also requires that context be an Activity, because the cast below fails otherwise.
		intent.putExtra("CITY_LEVEL", nLevel);
		((Activity) context).startActivityForResult(intent, nRequestCode);
	}

	/**
	 * 从字典module中选择，hisIDs为已选的dict_id（逗号分隔的字符串或列表）；结果为DICT_CHECKED_ITEM
	 */
	public void getDictSelectedItem(Activity activity, boolean isSingleChoice, String strModule, Serializable hisIDs,
			int nRequestCode) {
		// hisIDs may be a String or a list; it is stored as a Serializable extra either way.
		startDictSelector(activity, isSingleChoice, strModule, null, hisIDs, nRequestCode);
	}

	/**
	 * 同上，只列出arrRange中的dict_id
	 */
	public void getDictSelectedItem(Activity activity, boolean isSingleChoice, String strModule,
			ArrayList<String> arrRange, String strHisID, int nRequestCode) {
		startDictSelector(activity, isSingleChoice, strModule, arrRange, strHisID, nRequestCode);
	}

	private void startDictSelector(Activity activity, boolean isSingleChoice, String strModule,
			ArrayList<String> arrRange, Serializable hisIDs, int nRequestCode) {
		Intent intent = new Intent(activity, DictSelectorActivity.class);
		intent.putExtra("SINGLE_CHOICE", isSingleChoice);
		intent.putExtra("DICT_MODULE", strModule);
		intent.putExtra("HIS_DICT_IDS", hisIDs);
		intent.putExtra("DICT_IDS_RANGE", arrRange);
		activity.startActivityForResult(intent, nRequestCode);
	}

	/**
	 * 从调用者给出的数据中选择（不查字典表）
	 */
	public void getDictSelectedItemByData(Activity activity, boolean isSingleChoice, String strModule,
			ArrayList<?> arrData, ArrayList<String> arrHisIDs, int nRequestCode) {
		Intent intent = new Intent(activity, DictSelectorActivity.class);
		intent.putExtra("SINGLE_CHOICE", isSingleChoice);
		intent.putExtra("DICT_MODULE", strModule);
		intent.putExtra("DICT_DATA", arrData);
		intent.putExtra("HIS_DICT_IDS", arrHisIDs);
		activity.startActivityForResult(intent, nRequestCode);
	}

	/**
	 * 从手机通讯录选择联系人；结果为LINKMAN
	 */
	public void getLinkman(Activity activity, int nRequestCode) {
		activity.startActivityForResult(new Intent(activity, LinkmanActivity.class), nRequestCode);
	}

	/**
	 * 从手机通讯录选择要邀请的人（Linkman2Activity勾选后即发送邀请）
	 */
	public void getLinkmanToInvitation(Activity activity, int nRequestCode, String strFrom) {
		Intent intent = new Intent(activity, Linkman2Activity.class);
		intent.putExtra("FromActivity", strFrom);
		activity.startActivityForResult(intent, nRequestCode);
	}

	/**
	 * 评价或投诉一家公司，type 1为订单，2为调度单，recordID为其ID
	 */
	public void userAction(Activity activity, RatingInfo ratingInfo, ComplainInfo complainInfo, String strCompanyID,
			int nType, String strRecordID, int nRequestCode) {
		Intent intent = new Intent(activity, UserActionSelectorActivity.class);
		intent.putExtra("RatingInfo", ratingInfo);
		intent.putExtra("ComplainInfo", complainInfo);
		intent.putExtra("companyID", strCompanyID);
		intent.putExtra("Type", nType);
		intent.putExtra("recordID", strRecordID);
		activity.startActivityForResult(intent, nRequestCode);
	}

	/**
	 * 存入一条消息（见NiuMessageCenter.addMsgToQueue）
	 */
	public void addMsgToQueue(int nMsgType, int nMsgBizCode, String strMsgContent, String strParams,
			String strDatetime, String strUserID, int nIndex) {
		_messageCenter.addMsgToQueue(nMsgType, nMsgBizCode, strMsgContent, strParams, strDatetime, strUserID, nIndex);
	}

	/**
	 * 打开一条消息（见NiuMessageCenter.messageToDo）
	 */
	public void messageToDo(int nMessageBizCode, long lMsgID, String strParams, Context context) {
		_messageCenter.messageToDo(nMessageBizCode, lMsgID, strParams, context);
	}
}
