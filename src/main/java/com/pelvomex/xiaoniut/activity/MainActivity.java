/*
 * Hosts the app's five bottom tabs as fragments in one container and switches between them by
 * hiding and showing them, not recreating them. onCreate builds the fragments through
 * initViewPager, registers a receiver for the notice-update broadcast and starts the background
 * service. That receiver later refreshes the badge dots and the visible fragment from the
 * application's shared notice. The many FromNav methods let other code jump to a tab and hand work
 * to its fragment. onHeaderBtnClick opens search and add screens, and onActivityResult routes
 * their results back to the fragment that owns each request code.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.fragment.GoodsListFragment;
import com.pelvomex.xiaoniut.fragment.HomeFragment;
import com.pelvomex.xiaoniut.fragment.LineListFragment;
import com.pelvomex.xiaoniut.fragment.MineFragment;
import com.pelvomex.xiaoniut.fragment.VehicleListFragment;
import com.pelvomex.xiaoniut.message.NiuMessageCenter;
import com.pelvomex.xiaoniut.model.DispatchAbstractInfo2;
import com.pelvomex.xiaoniut.model.Notice;
import com.pelvomex.xiaoniut.services.NiuServices;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;

public class MainActivity extends FragmentActivity implements View.OnClickListener{
	/**
	 * Page indices for replaceFragment, also turned into fragment tags with String.valueOf, so the
	 * home fragment is tagged "0" and the mine fragment "4"; initViewPager's cleanup loop relies
	 * on this contiguous 0 to 4 range.
	 */
	public static final int HOME_PAGE		= 0;
	public static final int GOODS_PAGE		= 1;
	public static final int LINE_PAGE		= 2;
	public static final int VEHICLE_PAGE	= 3;
	public static final int MINE_PAGE		= 4;
	
	/**
	 * Fetched from getSupportFragmentManager on first need, by whichever of initViewPager and
	 * replaceFragment runs first.
	 */
	private FragmentManager _fragmentManager= null;

	/**
	 * One instance per tab, created in initViewPager and kept for the activity's life; the FromNav
	 * and result-routing methods cast them to their concrete fragment types.
	 */
	private Fragment _home_fragment			= null;
	private Fragment _goods_list_fragment	= null;
	private Fragment _line_list_fragment	= null;
	private Fragment _vehicle_list_fragment	= null;
	private Fragment _mine_list_fragment	= null;
	/**
	 * Page and fragment last shown by replaceFragment; _currentFragment is what the next switch
	 * hides and what the broadcast receiver refreshes.
	 */
	private int _nCurrentPage				= 0;
	private Fragment _currentFragment			= null;
	/**
	 * Static copy of the application's notice, overwritten by each update broadcast.
	 */
	public static Notice mNotice;

	/**
	 * Request codes for startActivityForResult, grouped by tens (1x goods, 2x line, 3x vehicle) so
	 * onActivityResult can pick the fragment that receives each result.
	 */
	public static final int ACTIVITY_RESULT_CODE	= 1;
	public static final int ACTIVITY_GOODS_SEARCH	= 10;
	public static final int ACTIVITY_GOODS_ADD		= 11;
	public static final int ACTIVITY_GOODS_UPDATE	= 12;
	public static final int ACTIVITY_LINE_SEARCH	= 21;
	public static final int ACTIVITY_LINE_ADD		= 22;
	public static final int ACTIVITY_LINE_UPDATE	= 23;
	public static final int ACTIVITY_VEHICLE_SEARCH	= 31;
	public static final int ACTIVITY_VEHICLE_ADD	= 32;
	public static final int ACTIVITY_VEHICLE_UPDATE	= 33;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//统一为竖屏显示

		// Must follow setContentView because it looks up the tab buttons and adds the home
		// fragment to the container.
		initViewPager();
		NiuApplication.getInstance().setMainActivity(this);
		NiuApplication.getInstance().getActivityManager().pushActivity(this);
		// Registered here and unregistered in onDestroy; the receiver updates the badge dots and
		// the current fragment.
		IntentFilter filter = new IntentFilter("com.pelvomex.action.APPWIDGET_UPDATE");
		filter.addAction("com.pelvomex.action.APPWIDGET_UPDATE");
		registerReceiver(mReceiver, filter);
		requestNotice();
		ViewUtils.sendBroadCast(NiuApplication.getInstance().getApplicationContext(),
				NiuApplication.getInstance().getmNotice());// 主页广播
		startService(new Intent(MainActivity.this, NiuServices.class));// 开启服务
		// Only when the launch intent carries Show_UserCenterUpdate and the branch version is 3
		// does the activity jump straight to the mine tab's user-center update.
		if (getIntent().getBooleanExtra("Show_UserCenterUpdate", false)
				&& NiuApplication.getInstance().getBranchVersion() == 3) {
			myUserCenterUploadFromNav();
		}
		// Push registration is skipped for branch version 4; the key is the value
		// Utils.getMetaValue returns for api_key.
		if (NiuApplication.getInstance().getBranchVersion() != 4) {
			PushManager.startWork(getApplicationContext(), 0,
					Utils.getMetaValue(MainActivity.this, "api_key"));
		}

		if (NiuApplication.getInstance().isShowHongbao()) {
			NiuApplication.getInstance().ShowHongBaoActivity();
		}
	}
	
	/**
	 * Only queues a request with NiuMessageCenter and returns; nothing here waits for a reply.
	 */
	public void requestNotice() {

		NiuMessageCenter.addNoticeToQueue();
	}
	
	private Fragment getCurrentFragment() {
		return _currentFragment;
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home_page:
			replaceFragment(HOME_PAGE);
			break;
		case R.id.btn_goods_page:
			replaceFragment(GOODS_PAGE);
			break;
		case R.id.btn_line_page:
			replaceFragment(LINE_PAGE);
			break;
		case R.id.btn_vehicle_page:
			replaceFragment(VEHICLE_PAGE);
			break;
		case R.id.btn_mine_page:
			replaceFragment(MINE_PAGE);
			break;
		}
	}
	
	/**
	 * Resets all tabs to their default look, highlights the chosen one, then shows its fragment in
	 * R.id.fragment_container. A fragment that is already added is shown while the previous one is
	 * hidden, so its views and state survive the switch. A fragment not yet added is added with
	 * its page index as tag.
	 */
	private void replaceFragment(int nPage) {
		navBtnReset();
		
		Fragment currentFragment	= null;
		
		switch (nPage) {
		case HOME_PAGE:
			currentFragment = this._home_fragment;
			((TextView) findViewById(R.id.tv_home)).setTextColor(getResources().getColor(R.color.blue));
			((ImageView) findViewById(R.id.img_home)).setImageDrawable(getResources().getDrawable(R.drawable.btn_home_selected));
			break;
		case GOODS_PAGE:
			currentFragment = this._goods_list_fragment;
			((TextView) findViewById(R.id.tv_goods)).setTextColor(getResources().getColor(R.color.blue));
			((ImageView) findViewById(R.id.img_goods)).setImageDrawable(getResources().getDrawable(R.drawable.btn_goods_selected));
			break;
		case LINE_PAGE:
			currentFragment = this._line_list_fragment;
			((TextView) findViewById(R.id.tv_line)).setTextColor(getResources().getColor(R.color.blue));
			((ImageView) findViewById(R.id.img_line)).setImageDrawable(getResources().getDrawable(R.drawable.btn_line_selected));
			break;
		case VEHICLE_PAGE:
			currentFragment = this._vehicle_list_fragment;
			((TextView) findViewById(R.id.tv_vehicle)).setTextColor(getResources().getColor(R.color.blue));
			((ImageView) findViewById(R.id.img_vehicle)).setImageDrawable(getResources().getDrawable(R.drawable.btn_vehicle_selected));
			break;
		case MINE_PAGE:
			currentFragment = this._mine_list_fragment;
			((TextView) findViewById(R.id.tv_mine)).setTextColor(getResources().getColor(R.color.blue));
			((ImageView) findViewById(R.id.img_mine)).setImageDrawable(getResources().getDrawable(R.drawable.btn_mine_selected));
			break;
		}
		
		if (this._fragmentManager == null) {
			this._fragmentManager = getSupportFragmentManager();
		}
		
		// The mine tab refreshes its notice display each time it is shown, because the receiver
		// only refreshes the fragment that is current, so updates that came while it was hidden
		// are picked up here.
		if (currentFragment instanceof MineFragment) {
			((MineFragment) currentFragment).setNotice();
		}
		
		if (currentFragment instanceof GoodsListFragment) {
		}
		
		FragmentTransaction transaction = this._fragmentManager.beginTransaction();
		
		// Re-selecting the active tab hides and then shows the same fragment, so it stays visible.
		if (currentFragment.isAdded()) {
			transaction.hide(this._currentFragment).show(currentFragment).commit();
		} else {
			// On the first call, from initViewPager, there is no previous fragment to hide.
			if (this._currentFragment != null) {
				transaction.hide(this._currentFragment);
			}
			
			// The tag is the page index, for example "2" for the line list, which is how
			// initViewPager's cleanup finds leftover fragments.
			transaction.add(R.id.fragment_container, currentFragment, String.valueOf(nPage)).commit();
		}
		
		this._nCurrentPage		= nPage;
		this._currentFragment	= currentFragment;
	}
	
	/**
	 * Puts all five tabs back to the R.color.g2 text colour and their default icons, so that only
	 * the tab replaceFragment highlights afterwards stands out.
	 */
	private void navBtnReset() {
		((TextView) findViewById(R.id.tv_home)).setTextColor(getResources().getColor(R.color.g2));
		((TextView) findViewById(R.id.tv_goods)).setTextColor(getResources().getColor(R.color.g2));
		((TextView) findViewById(R.id.tv_line)).setTextColor(getResources().getColor(R.color.g2));
		((TextView) findViewById(R.id.tv_vehicle)).setTextColor(getResources().getColor(R.color.g2));
		((TextView) findViewById(R.id.tv_mine)).setTextColor(getResources().getColor(R.color.g2));
		
		((ImageView) findViewById(R.id.img_home)).setImageDrawable(getResources().getDrawable(R.drawable.btn_home_default));
		((ImageView) findViewById(R.id.img_goods)).setImageDrawable(getResources().getDrawable(R.drawable.btn_goods_default));
		((ImageView) findViewById(R.id.img_line)).setImageDrawable(getResources().getDrawable(R.drawable.btn_line_default));
		((ImageView) findViewById(R.id.img_vehicle)).setImageDrawable(getResources().getDrawable(R.drawable.btn_vehicle_default));
		((ImageView) findViewById(R.id.img_mine)).setImageDrawable(getResources().getDrawable(R.drawable.btn_mine_default));
	}
	
	/**
	 * Creates fresh tab fragments, wires the tab buttons, removes any fragments the manager still
	 * holds under tags "0" to "4", and then shows the home tab.
	 */
	public void initViewPager() {
		this._home_fragment			= new HomeFragment();
		this._goods_list_fragment	= new GoodsListFragment();
		this._line_list_fragment	= new LineListFragment();
		this._vehicle_list_fragment	= new VehicleListFragment();
		this._mine_list_fragment	= new MineFragment();

		((TextView) findViewById(R.id.tv_home)).setTextColor(getResources().getColor(R.color.blue));
		((ImageView) findViewById(R.id.img_home)).setImageDrawable(getResources().getDrawable(R.drawable.btn_home_selected));

		findViewById(R.id.btn_home_page).setOnClickListener(this);
		findViewById(R.id.btn_goods_page).setOnClickListener(this);
		findViewById(R.id.btn_line_page).setOnClickListener(this);
		findViewById(R.id.btn_vehicle_page).setOnClickListener(this);
		findViewById(R.id.btn_mine_page).setOnClickListener(this);
		
		if (this._fragmentManager == null) {
			this._fragmentManager = getSupportFragmentManager();
		}
		
		// Fragments restored from saved state are dropped so only the new instances stay in the container.
		FragmentTransaction cleanup = this._fragmentManager.beginTransaction();
		for (int i = HOME_PAGE; i <= MINE_PAGE; i++) {
			Fragment restored = this._fragmentManager.findFragmentByTag(String.valueOf(i));
			if (restored != null) {
				cleanup.remove(restored);
			}
		}
		// Committed before replaceFragment begins its own transaction, so the removals are queued
		// ahead of the add of the new home fragment.
		cleanup.commit();
		
		replaceFragment(HOME_PAGE);
	}
	
	/**
	 * Takes one of the ACTIVITY_* codes and reuses it as the request code so onActivityResult can
	 * route the result. Each case passes the matching list fragment's NiuDataParser as CONDITIONS.
	 * Search screens slide in from the right and add screens slide in from below. Codes without a
	 * case, such as the update codes, do nothing.
	 */
	public void onHeaderBtnClick(int nButton) {
		Intent intent = null;
		
		switch (nButton) {
		case ACTIVITY_GOODS_SEARCH:
			intent = new Intent(this, GoodsSearchActivity.class);
			intent.putExtra("CONDITIONS", ((GoodsListFragment)this._goods_list_fragment).getNiuDataParser());
			this.startActivityForResult(intent, ACTIVITY_GOODS_SEARCH);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);
			break;
		case ACTIVITY_GOODS_ADD:
			intent = new Intent(this, GoodsAddActivity.class);
			// Type 0 is sent only to the goods add screen, here and in goodsCreFromNav.
			intent.putExtra("Type", 0);
			intent.putExtra("CONDITIONS", ((GoodsListFragment)this._goods_list_fragment).getNiuDataParser());
			this.startActivityForResult(intent, ACTIVITY_GOODS_ADD);
			overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
			break;
		case ACTIVITY_LINE_SEARCH:
			intent = new Intent(this, LineSearchActivity.class);
			intent.putExtra("CONDITIONS", ((LineListFragment)this._line_list_fragment).getNiuDataParser());
			this.startActivityForResult(intent, ACTIVITY_LINE_SEARCH);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);
			break;
		case ACTIVITY_LINE_ADD:
			intent = new Intent(this, LineAddActivity.class);
			intent.putExtra("CONDITIONS", ((LineListFragment)this._line_list_fragment).getNiuDataParser());
			this.startActivityForResult(intent, ACTIVITY_LINE_ADD);
			overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
			break;
		case ACTIVITY_VEHICLE_SEARCH:
			intent = new Intent(this, VehicleSearchActivity.class);
			intent.putExtra("CONDITIONS", ((VehicleListFragment)this._vehicle_list_fragment).getNiuDataParser());
			this.startActivityForResult(intent, ACTIVITY_VEHICLE_SEARCH);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);
			break;
		case ACTIVITY_VEHICLE_ADD:
			intent = new Intent(this, VehicleAddActivity.class);
			intent.putExtra("CONDITIONS", ((VehicleListFragment)this._vehicle_list_fragment).getNiuDataParser());
			this.startActivityForResult(intent, ACTIVITY_VEHICLE_ADD);
			overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
			break;
		}
	}
	// 货源新建事件的处理
	public void goodsCreFromNav() {
		// Switches to the goods tab first, then opens the add screen the same way as the
		// ACTIVITY_GOODS_ADD case of onHeaderBtnClick.
		replaceFragment(GOODS_PAGE);
		Intent intent = new Intent(this, GoodsAddActivity.class);
		intent.putExtra("Type", 0);
		intent.putExtra("CONDITIONS", ((GoodsListFragment)this._goods_list_fragment).getNiuDataParser());
		this.startActivityForResult(intent, ACTIVITY_GOODS_ADD);
		overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
	}
	public void goodsListFromNav() {
		replaceFragment(GOODS_PAGE);
	}
	public void vehicleListFromNav() {
		replaceFragment(VEHICLE_PAGE);
	}
	/**
	 * Like the other mine-tab helpers below, switches to MINE_PAGE first and then forwards the
	 * request to the single MineFragment instance.
	 */
	public void myOrderListFromNav() {
		replaceFragment(MINE_PAGE);
		((MineFragment) this._mine_list_fragment).myOrderListFromNav();
	}
	public void myVehicleListFromNav() {
		replaceFragment(MINE_PAGE);
		((MineFragment) this._mine_list_fragment).myVehicleListFromNav();
	}
	public void myDriverListFromNav() {
		replaceFragment(MINE_PAGE);
		((MineFragment) this._mine_list_fragment).myDriverListFromNav();
	}
	public void myUserCenterUploadFromNav() {
		replaceFragment(MINE_PAGE);
		((MineFragment) this._mine_list_fragment).myUserCenterUpdateFromNav();
	}
	public void vehicleCreFromNav() {
		replaceFragment(MINE_PAGE);
		((MineFragment) this._mine_list_fragment).vehicleCreFromNav();
	}

	/**
	 * Opens the vehicle add screen only while the saved indexShowVehicleAdd flag is unset, and
	 * never when the activity was started for a user-center update. The flag is saved as true
	 * before launching. The Show_Vehicle_Add extra goes to the add screen, and onActivityResult
	 * checks the same key on the returned data to go back to the home tab.
	 */
	public void vehicleAddCreFromNav() {
		// 是否检测车辆添加首页提示过
		boolean indexShowVehicleAdd = NiuApplication.getInstance().getSharedPreferencesUtils()
				.loadBooleanSharedPreference("indexShowVehicleAdd");

		if (!getIntent().getBooleanExtra("Show_UserCenterUpdate", false) && !indexShowVehicleAdd) {
			NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("indexShowVehicleAdd",
					true);
			replaceFragment(VEHICLE_PAGE);
			Intent intent = new Intent(MainActivity.this, VehicleAddActivity.class);
			intent.putExtra("CONDITIONS", ((VehicleListFragment) this._vehicle_list_fragment).getNiuDataParser());
			intent.putExtra("Show_Vehicle_Add", true);
			this.startActivityForResult(intent, ACTIVITY_VEHICLE_ADD);
			overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
		}
	}

	public void dispatchDtlFromNav(String strDispatchID) {
		replaceFragment(MINE_PAGE);
		((MineFragment) this._mine_list_fragment).dispatchDtlFromNav(strDispatchID);
	}
	public void dispatchStatusUpd(DispatchAbstractInfo2 dispatchAbstractInfo) {
		replaceFragment(MINE_PAGE);
		((MineFragment) this._mine_list_fragment).dispatchStatusUpd(dispatchAbstractInfo);
	}
	public void traceOrderListFromNav() {
		replaceFragment(MINE_PAGE);
		((MineFragment) this._mine_list_fragment).traceOrderListFromNav();
	}
	public void dispatchCreFromNav() {
		replaceFragment(MINE_PAGE);
		((MineFragment) this._mine_list_fragment).dispatchCreFromNav();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK) {
			switch(requestCode) {
			case ACTIVITY_RESULT_CODE:
			case 2:
				this._mine_list_fragment.onActivityResult(requestCode, resultCode, data);
				break;
			case ACTIVITY_GOODS_SEARCH:
			case ACTIVITY_GOODS_ADD:
			case ACTIVITY_GOODS_UPDATE:
				this._goods_list_fragment.onActivityResult(requestCode, resultCode, data);
				break;
			case ACTIVITY_LINE_SEARCH:
			case ACTIVITY_LINE_ADD:
			case ACTIVITY_LINE_UPDATE:
				this._line_list_fragment.onActivityResult(requestCode, resultCode, data);
				break;
			case ACTIVITY_VEHICLE_SEARCH:
				this._vehicle_list_fragment.onActivityResult(requestCode, resultCode, data);
				break;
			case ACTIVITY_VEHICLE_ADD:
				// 首页提示添加车辆后返回首页
				if (data.getBooleanExtra("Show_Vehicle_Add", false)) {
					replaceFragment(HOME_PAGE);
					break;
				}
				this._vehicle_list_fragment.onActivityResult(requestCode, resultCode, data);
				break;
			case ACTIVITY_VEHICLE_UPDATE:
				this._vehicle_list_fragment.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}
	/**
	 * Created with the activity, registered in onCreate and released in onDestroy.
	 */
	private BroadcastReceiver mReceiver = new NiuBroadCastReceive();

	/**
	 * Handles the APPWIDGET_UPDATE broadcast. It reads the application's notice counts and
	 * refreshes whichever tab is showing: the mine tab refreshes its notice and the goods tab
	 * reloads its list. It then toggles the two badge dots. The mine dot adds dispatch, message
	 * and order counts, so 0 + 2 + 0 = 2 shows it; the goods dot depends only on the quotation
	 * count.
	 */
	private class NiuBroadCastReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String intentAction = intent.getAction();

			if (intentAction.equals("com.pelvomex.action.APPWIDGET_UPDATE")) {

				mNotice = NiuApplication.getInstance().getmNotice();

				int m_lv = mNotice.getDispatchCount();// 调度数量数量
				int h_lv = mNotice.getMessageCount();// 消息数量
				int s_lv = mNotice.getOrderCount();// 订单数量
				int quotationCount = mNotice.getQuotationCount();// 报价数量

				int mineCount = m_lv + h_lv + s_lv;

				Fragment currentFragment = MainActivity.this.getCurrentFragment();

				if (currentFragment instanceof MineFragment) {
					((MineFragment) currentFragment).setNotice();
				}

				if (currentFragment instanceof GoodsListFragment) {
					((GoodsListFragment) currentFragment).requestData(true);
				}
				// 首页报价提醒
				if (quotationCount > 0) {
					findViewById(R.id.goods_msg).setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE rather than GONE keeps the dot's space reserved in the layout.
					findViewById(R.id.goods_msg).setVisibility(View.INVISIBLE);
				}
				// 首页信息提醒
				if (mineCount > 0) {
					findViewById(R.id.mine_msg).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.mine_msg).setVisibility(View.INVISIBLE);
				}

			}

		}

	}

	/**
	 * 如果keyCode为BACK键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here. It launches the default home activity in a new task
		// and consumes the event, so the app goes to the background instead of this activity
		// running the default back handling.
		PackageManager pm = getPackageManager();
		ResolveInfo homeInfo = pm.resolveActivity(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityInfo ai = homeInfo.activityInfo;
			Intent startIntent = new Intent(Intent.ACTION_MAIN);
			startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			startIntent.setComponent(new ComponentName(ai.packageName, ai.name));
			startActivitySafely(startIntent);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK so the target starts in its own task. A missing or forbidden
	 * target produces a short toast instead of a crash.
	 */
	private void startActivitySafely(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
		} catch (SecurityException e) {
			Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		unregisterReceiver(mReceiver);
		mReceiver = null;
	}
}
