/*
 * Collects two vehicle photos for a business authentication request and submits them with the
 * vehicle data passed in by the caller. Each image tile opens its own picker, and the chosen file
 * path comes back through onActivityResult keyed by request code. Submitting first checks that
 * both paths are set, then hides the form and shows progress. It attaches the files to the parser
 * seeded in onCreate and sends it over the network. setResultJsonData either restores the form on
 * failure or shows a confirmation dialog whose button returns RESULT_OK to the caller.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.bitmap.BitmapUtils;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.NiuFileInfo;
import com.pelvomex.xiaoniut.model.VehicleInfo2;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.NiuImager;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.NiuDialog;
import com.pelvomex.xiaoniut.view.NiuImageItem;

public class VehicleBizAuthActivity extends NiuBaseActivity implements
		OnClickListener {

	/**
	 * Request codes tie each picker's result back to its tile; they must differ so
	 * onActivityResult can tell the two photos apart.
	 */
	private final static int REQUEST_CODE_LICENSE = 100;
	private final static int REQUEST_CODE_FRONT = 200;

	private NiuImager _VehicleLicenseImg;
	private NiuImager _VehicleFrontImg;

	/**
	 * Local file paths of the chosen photos; null until a picker returns RESULT_OK, and doVerify
	 * treats null or empty as missing.
	 */
	private String _strPhotoLicense = null;
	private String _strPhotoFront = null;

	private NiuDataParser _niuDataParser = null;
	private VehicleInfo2 _vehicleInfo = null;

	/**
	 * Static so the dialog's own click listener can dismiss it after finishing the activity.
	 */
	private static NiuDialog niuDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_vehicle_biz_auth);
		_niuDataParser = new NiuDataParser(401);

		// The vehicle extra is optional; without it the parser keeps only what its constructor set
		// up.
		_vehicleInfo = (VehicleInfo2) getIntent().getSerializableExtra(
				"VehicleInfo");
		if (_vehicleInfo != null) {
			_niuDataParser.initData(_vehicleInfo);
		}
		initView();
	}

	public void initView() {
		TextView tv_title = ((TextView) findViewById(R.id.activity_title));
		tv_title.setText(this.getTitle());

		_VehicleLicenseImg = new NiuImager(this, REQUEST_CODE_LICENSE);
		_VehicleLicenseImg.setCropType(10);

		_VehicleFrontImg = new NiuImager(this, REQUEST_CODE_FRONT);
		_VehicleFrontImg.setCropType(10);

		View btn_cancel_activity = findViewById(R.id.btn_back_activity);
		btn_cancel_activity.setOnClickListener(this);

		findViewById(R.id.VehicleLicenseImg).setOnClickListener(this);
		findViewById(R.id.VehicleFrontImg).setOnClickListener(this);
		findViewById(R.id.btnBizAuth).setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers are ignored, so a previously chosen path and preview stay in place.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_LICENSE:
				// The preview is decoded at 200 by 200 rather than at full size, while the full
				// path is kept for upload.
				_strPhotoLicense = data.getStringExtra("IMAGE_PATH");

				((NiuImageItem) findViewById(R.id.VehicleLicenseImg))
						.setImage(BitmapUtils.getBitmapBySize(_strPhotoLicense,
								200, 200));
				break;
			case REQUEST_CODE_FRONT:
				_strPhotoFront = data.getStringExtra("IMAGE_PATH");

				((NiuImageItem) findViewById(R.id.VehicleFrontImg))
						.setImage(BitmapUtils.getBitmapBySize(_strPhotoFront,
								200, 200));

				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.VehicleLicenseImg:
			_VehicleLicenseImg.popImagerMenu();
			break;
		case R.id.VehicleFrontImg:
			_VehicleFrontImg.popImagerMenu();
			break;
		case R.id.btnBizAuth:
			doCommit();
			break;
		case R.id.btn_back_activity:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		default:
			break;
		}

	}

	/**
	 * A null result, a result without a body, or a body code below zero all count as failure. In
	 * that case the button is re-enabled and the form shown again so the user can retry.
	 */
	public void setResultJsonData(JsonObject resultData) {
		JsonObject jsonBody = null;
		if (resultData != null)
			jsonBody = (JsonObject) resultData.get("body");

		if (jsonBody == null || jsonBody.get("code").getAsInt() < 0) {
			findViewById(R.id.btnBizAuth).setEnabled(true);
			ViewUtils.alertMessage(this, jsonBody);
			findViewById(R.id.container).setVisibility(View.VISIBLE);
		} else {
			niuDialog = ViewUtils
					.showNiuDialog(
							this,
							getResources().getString(R.string.title_dialog),
							"您的车船认证信息已提交成功，我们将在1工作日内完成审核。",
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									setResult(RESULT_OK,
											getIntent());

									finish();
									overridePendingTransition(
											R.anim.slide_left_in,
											R.anim.slide_right_out);
									niuDialog.dismiss();
								}
							},
							getResources()
									.getString(R.string.msg_btn_ok), null,
							null, false);

		}
	}

	private void doCommit() {
		if (doVerify()) {

			// Disabling the button stops a second tap from starting another submission while this
			// one is pending.
			findViewById(R.id.btnBizAuth).setEnabled(false);
			findViewById(R.id.container).setVisibility(View.GONE);
			findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);

			// 把Activity里用户输入信息更新到_NiuDataParser里，然后提交给服务端
			prepareSubmitData();
			NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(401, this);
			niuAsyncHttp.doCommunicate(_niuDataParser);

		} else {

			ViewUtils.alertMessage(
					this,
					"认证图片不能为空!"
							+ getResources().getString(
									R.string.desc_biz_auth_vehile_1_desc)
							+ "。");
		}
	}

	/**
	 * 验证信息
	 * 
	 * @return 如果页面已经输入的经验正确，则返回true,否则返回false
	 */
	private boolean doVerify() {

		boolean result = true;

		// Both checks always run, with no early return, so every missing photo gets its warning in
		// one pass. For example, with only the front photo chosen, the license tile warns, the
		// front tile shows OK, and false is returned.
		if (TextUtils.isEmpty(_strPhotoLicense)) {
			((NiuImageItem) findViewById(R.id.VehicleLicenseImg))
					.showInputWarn();
			result = false;
		} else {
			((NiuImageItem) findViewById(R.id.VehicleLicenseImg)).showInputOK();
		}

		if (TextUtils.isEmpty(_strPhotoFront)) {
			((NiuImageItem) findViewById(R.id.VehicleFrontImg)).showInputWarn();
			result = false;
		} else {
			((NiuImageItem) findViewById(R.id.VehicleFrontImg)).showInputOK();
		}

		return result;
	}

	private void prepareSubmitData() {

		// Only non-empty paths are attached. Each file is tagged with the field name the request
		// uses for it.
		if (!TextUtils.isEmpty(_strPhotoLicense))
			_niuDataParser.addAttachmentFile(new NiuFileInfo(
					"drivingLicensePhotoID", _strPhotoLicense,
					4));

		if (!TextUtils.isEmpty(_strPhotoFront))
			_niuDataParser.addAttachmentFile(new NiuFileInfo("frontPhotoID",
					_strPhotoFront, 5));

	}

}
