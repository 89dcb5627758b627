package com.pelvomex.xiaoniut.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.activity.MainActivity;
import com.pelvomex.xiaoniut.application.NiuApplication;

/**
 * 首页：按版本显示导航（1 货主，2 承运企业，3 个人承运），导航按钮转到主页面对应的功能
 */
public class HomeFragment extends NiuBaseFragment implements View.OnClickListener {

	/**
	 * Index i belongs to branch version i+1: 1 trustor, 2 carrier, 3 carrier natural.
	 */
	private static final int[] NAV_BRANCH = { R.id.nav_branch_trustor, R.id.nav_branch_carrier,
			R.id.nav_branch_carrier_natural };

	/**
	 * Every ID here must exist in fragment_home, or findViewById returns null below, and have a
	 * case in onClick.
	 */
	private static final int[] NAV_BUTTONS = { R.id.goodsCre, R.id.myOrderListWithTrustor, R.id.vehicleList,
			R.id.traceOrderList, R.id.goodsListWithCarrier, R.id.myVehicleList, R.id.myDriverList,
			R.id.myOrderListWithCarrier, R.id.dispatchCre, R.id.vehicleCre, R.id.goodsListWithCarrierNatural,
			R.id.myOrderListWithCarrierNatural };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		int nBranchVersion = NiuApplication.getInstance().getBranchVersion();
		for (int i = 0; i < NAV_BRANCH.length; i++) {
			// A version outside 1 to 3 hides all three panels.
			view.findViewById(NAV_BRANCH[i]).setVisibility(i + 1 == nBranchVersion ? View.VISIBLE : View.GONE);
		}
		for (int id : NAV_BUTTONS) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onStart() {
		// The call below runs on every onStart for versions other than 1.
		super.onStart();
		// 承运方首次进入首页时提示添加车辆
		if (NiuApplication.getInstance().getBranchVersion() != 1) {
			((MainActivity) getActivity()).vehicleAddCreFromNav();
		}
	}

	@Override
	public void onClick(View v) {
		MainActivity mainActivity = (MainActivity) getActivity();
		// IDs without a case are ignored.
		switch (v.getId()) {
		case R.id.goodsCre:
			mainActivity.goodsCreFromNav();
			break;
		case R.id.goodsListWithCarrier:
		case R.id.goodsListWithCarrierNatural:
			mainActivity.goodsListFromNav();
			break;
		case R.id.vehicleList:
			mainActivity.vehicleListFromNav();
			break;
		case R.id.myOrderListWithTrustor:
		case R.id.myOrderListWithCarrier:
		case R.id.myOrderListWithCarrierNatural:
			mainActivity.myOrderListFromNav();
			break;
		case R.id.traceOrderList:
			mainActivity.traceOrderListFromNav();
			break;
		case R.id.myVehicleList:
			mainActivity.myVehicleListFromNav();
			break;
		case R.id.myDriverList:
			mainActivity.myDriverListFromNav();
			break;
		case R.id.dispatchCre:
			mainActivity.dispatchCreFromNav();
			break;
		case R.id.vehicleCre:
			mainActivity.vehicleCreFromNav();
			break;
		}
	}
}
