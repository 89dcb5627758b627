/*
 * Dispatch screen that shows one editable amount row per cargo plus two photo slots, and submits
 * them as service 609 or 607, chosen by the "SERVICE" intent extra. onCreate reads the extras and
 * builds the two imagers, then pullDataToView fills the rows for that service; for 609 it also
 * sends request 1221 to load freightInfo ahead of time. Photo taps open an imager menu, and the
 * chosen paths come back through onActivityResult. The OK button runs ViewUtils.doVerify and then
 * commit, which copies row i's edits into cargo i and sends the request. setResultJsonData handles
 * every reply by service number, and the 609 dialog reads the freightInfo loaded earlier.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.bitmap.BitmapUtils;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.CargoInfo;
import com.pelvomex.xiaoniut.model.CompanyInfo;
import com.pelvomex.xiaoniut.model.ComplainInfo;
import com.pelvomex.xiaoniut.model.DispatchInfo2;
import com.pelvomex.xiaoniut.model.FreightInfo;
import com.pelvomex.xiaoniut.model.GoodsInfo;
import com.pelvomex.xiaoniut.model.NiuFileInfo;
import com.pelvomex.xiaoniut.model.RatingInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.NiuImager;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.NiuDialog;
import com.pelvomex.xiaoniut.view.NiuImageItem;
import com.pelvomex.xiaoniut.view.NiuItem;

import java.util.ArrayList;

/**
 * 类描述：发车,完成界面
 */
public class DispatchProcessActivity extends NiuBaseActivity implements
		OnClickListener {
	/**
	 * Request codes let onActivityResult tell which photo slot a returned image belongs to, so the
	 * two values must differ.
	 */
	private final int REQUEST_CODE_IMAGER_PHOTO_ONE = 100;
	private final int REQUEST_CODE_IMAGER_PHOTO_TWO = 200;

	private View _progressBar = null;
	private TextView progress_tv = null;

	/**
	 * Comes from the "dispatchInfo" extra; when it is null, pullDataToView fills nothing and
	 * registers no photo or OK listeners.
	 */
	private DispatchInfo2 _dispatchInfo = null;
	/**
	 * Service number from the "SERVICE" extra, with -1 as the default; only 609 and 607 match
	 * cases in pullDataToView, commit and the response switch.
	 */
	private int _nService = -1;

	private NiuImager _niuImagerOne = null;
	private NiuImager _niuImagerTwo = null;
	/**
	 * Null or empty means no photo was picked for that slot; commit attaches a photo only when its
	 * path is non-empty, and 609 refuses to submit without path one.
	 */
	private String _strImagePathOne = null;
	private String _strImagePathTwo = null;

	/**
	 * Rebuilt with the current service on every commit, so a retry after a failed check starts
	 * from empty data.
	 */
	private NiuDataParser _niuDataParser = null;
	/**
	 * Kept in a field so the dialog's own button listeners can dismiss it.
	 */
	private NiuDialog niuDialog = null;
	/**
	 * Set in the 609 reply before the dialog is built, because both the dialog arguments and the
	 * OK listener branch on it.
	 */
	private boolean isSelfGoods = false;
	/**
	 * Filled by the 1221 reply; still null if that reply has not arrived or failed, in which case
	 * the "Count" extra becomes an empty string.
	 */
	private FreightInfo freightInfo = null;
	/**
	 * Holds one inflated row per cargo, added at index i, so child i always pairs with
	 * arrCargoInfo.get(i) in commit.
	 */
	LinearLayout amountView = null;

	/**
	 * The imagers are created and the extras read before pullDataToView, since it registers photo
	 * listeners that use the imagers and branches on _nService and _dispatchInfo.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dispatch_process);

		findViewById(R.id.btn_back_activity).setOnClickListener(this);
		_niuImagerOne = new NiuImager(this, REQUEST_CODE_IMAGER_PHOTO_ONE);
		_niuImagerOne.setCropType(10);
		_niuImagerTwo = new NiuImager(this, REQUEST_CODE_IMAGER_PHOTO_TWO);
		_niuImagerTwo.setCropType(10);

		_nService = getIntent().getIntExtra("SERVICE", -1);
		_dispatchInfo = (DispatchInfo2) getIntent().getSerializableExtra(
				"dispatchInfo");
		pullDataToView();
	}

	/**
	 * Handles replies for 609, 607 and 1221: it hides the progress bar, then treats a non-null
	 * body whose "code" is zero or more as success. Whatever the outcome, it ends by showing the
	 * container and re-enabling btnOK, which undoes the disabling done in commit.
	 */
	public void setResultJsonData(JsonObject resultData, int nService) {
		findViewById(R.id.progress_bar).setVisibility(View.GONE);
		JsonObject jsonBody = (resultData == null) ? null
				: (JsonObject) resultData.get("body");
		if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0) {

			// A JSON null "content" becomes Java null; only the 1221 case reads it.
			JsonObject jsonContent = jsonBody.get("content") instanceof JsonNull ? null
					: (JsonObject) jsonBody.get("content");
			switch (nService) {
			// The dialog depends on two checks: the goods type is self_goods and the company org
			// type is natural_person. When both hold, the closing message shows with OK, which
			// opens FreightActivity, and Cancel, which just returns RESULT_OK. Otherwise a single
			// OK returns RESULT_OK.
			case 609:
				boolean isNaturalPerson = true;
				isNaturalPerson = NiuApplication.getInstance().getCompanyInfo()
						.getOrgType()
						.equalsIgnoreCase(CompanyInfo.natural_person);
				String desc = "";
				if (_dispatchInfo.getGoodsType().toString()
						.equalsIgnoreCase(GoodsInfo.self_goods)
						&& isNaturalPerson) {
					desc = getResources().getString(
							R.string.msg_dispatch_process_closing);
					isSelfGoods = true;
				} else {
					isSelfGoods = false;
					desc = getResources().getString(
							R.string.msg_dispatch_process_2);
				}
				niuDialog = ViewUtils.showNiuDialog(DispatchProcessActivity.this,
						getResources().getString(R.string.title_dialog),
						desc, new OnClickListener() {
							@Override
							public void onClick(View v) {
								// isSelfGoods is read when the button is tapped, not when the
								// listener is built, so a later 609 reply would change which
								// branch runs.
								if (isSelfGoods) {
									Intent intent = new Intent(
											DispatchProcessActivity.this,
											FreightActivity.class);
									intent.putExtra("orderID",
											_dispatchInfo.getOrderID());
									intent.putExtra("FreightInfo", freightInfo);
									intent.putExtra("amountType", 2);
									intent.putExtra("Readonly", false);
									intent.putExtra("isShowBtn", false);
									// The unit comes from the first cargo's valuation mode only:
									// light gives cubic metres, heavy gives tonnes, and anything
									// else gives kilograms. Count is freightInfo's count turned
									// into a string, for example 3.5 becomes "3.5".
									if (_dispatchInfo.getArrCargoInfo().get(0)
											.getValuationMode()
											.equalsIgnoreCase(CargoInfo.VALUATION_MODE_LIGHT)) {
										intent.putExtra("Unit", "立方米");
										intent.putExtra("Count", freightInfo == null ? "" : ""
												+ freightInfo.getCount());
									} else {
										if (_dispatchInfo
												.getArrCargoInfo()
												.get(0)
												.getValuationMode()
												.equalsIgnoreCase(
														CargoInfo.VALUATION_MODE_HEAVY)) {
											intent.putExtra("Unit", "吨");
										} else {
											intent.putExtra("Unit", "千克");
										}
										intent.putExtra("Count", freightInfo == null ? "" : ""
												+ freightInfo.getCount());
									}
									intent.putExtra("priceDesc", "");
									intent.putExtra("isApplySettle", true);
									startActivity(intent);
									// Finishing removes this screen from the back stack, so
									// returning from FreightActivity skips it.
									finish();
									overridePendingTransition(
											R.anim.slide_right_in,
											R.anim.slide_left_out);
								} else {
									// Hands the launching intent back unchanged with RESULT_OK, so
									// the caller can refresh.
									setResult(RESULT_OK, getIntent());
									finish();
									overridePendingTransition(
											R.anim.slide_left_in,
											R.anim.slide_right_out);
								}
								niuDialog.dismiss();
							}
						}, getResources().getString(R.string.msg_btn_ok),
						isSelfGoods ? new OnClickListener() {
							@Override
							public void onClick(View v) {
								setResult(RESULT_OK, getIntent());
								finish();
								overridePendingTransition(
										R.anim.slide_left_in,
										R.anim.slide_right_out);
								niuDialog.dismiss();
							}
						} : null, isSelfGoods ? getResources().getString(
								R.string.msg_btn_cancel) : null, false);
				break;
			// A departure success always ends the same way: one OK button that returns RESULT_OK
			// and closes the screen.
			case 607:
				niuDialog = ViewUtils.showNiuDialog(DispatchProcessActivity.this,
						getResources().getString(R.string.title_dialog),
						getResources().getString(
								R.string.msg_dispatch_process_1),
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								setResult(RESULT_OK, getIntent());
								finish();
								overridePendingTransition(
										R.anim.slide_left_in,
										R.anim.slide_right_out);
								niuDialog.dismiss();
							}
						},
						getResources().getString(R.string.msg_btn_ok), null,
						null, false);
				break;
			// Replaces any earlier freightInfo with the one parsed from content's "freightInfo"
			// object.
			case 1221:
				freightInfo = null;
				JsonObject jsonFreightInfo = (JsonObject) jsonContent
						.get("freightInfo");
				freightInfo = Utils.getObjectFromJson(jsonFreightInfo,
						FreightInfo.class);
				break;
			}
		} else {
			// Reached with a null body too, when resultData or its "body" is missing.
			ViewUtils.alertMessage(this, jsonBody);
		}
		findViewById(R.id.container).setVisibility(View.VISIBLE);
		findViewById(R.id.btnOK).setEnabled(true);
		findViewById(R.id.btnOK).setClickable(true);
	}

	/**
	 * Passes the driver ID (held in a variable named companyID), the dispatch ID, the fixed value
	 * 2, the given code and new empty rating and complaint objects to the application's
	 * userAction.
	 */
	public void showUserAction(int code) {
		String companyID = _dispatchInfo.getDriverAbstractInfo().getDriverID();
		NiuApplication.getInstance().userAction(this, new RatingInfo(),
				new ComplainInfo(), companyID, 2,
				_dispatchInfo.getDispatchID(), code);
	}

	/**
	 * Builds the cargo rows, then fills hints, units and starting values according to _nService.
	 * For 609 it also starts the 1221 freight request.
	 */
	private void pullDataToView() {
		if (_dispatchInfo != null) {
			_progressBar = findViewById(R.id.progress_bar);
			progress_tv = (TextView) _progressBar
					.findViewById(R.id.progress_tv);
			TextView vCargoDesc = (TextView) findViewById(R.id.CargoDesc);
			TextView vPhotoHelp = (TextView) findViewById(R.id.PhotoHelp);

			amountView = (LinearLayout) findViewById(R.id.dispatch_process_goods);
			// One row per cargo, with the cargo's name shown as the WeightOrVolume item's
			// description.
			for (int i = 0; i < _dispatchInfo.getArrCargoInfo().size(); i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.item_dispatchprocess_goodsinfos, null);
				NiuItem dispatch_Amount_goodsDesc = (NiuItem) view
						.findViewById(R.id.WeightOrVolume);
				dispatch_Amount_goodsDesc.setDesc(_dispatchInfo
						.getArrCargoInfo().get(i).getCargoName());
				amountView.addView(view, i);
			}

			switch (_nService) {
			case 609:
				((TextView) findViewById(R.id.activity_title)).setText(getResources().getString(R.string.title_dispatch_singe));

				for (int i = 0; i < amountView.getChildCount(); i++) {
					NiuItem WeightOrVolume = (NiuItem) amountView.getChildAt(i)
							.findViewById(R.id.WeightOrVolume);
					NiuItem Quantity = (NiuItem) amountView.getChildAt(i)
							.findViewById(R.id.Quantity);
					// Without countCargoInfo, every row takes its hint and unit from the first
					// cargo's valuation mode and its values from its own cargo. With it, units
					// come from countCargoInfo and both edits start at "0".
					CargoInfo _countCargoInfo = _dispatchInfo
							.getCountCargoInfo();
					if (_countCargoInfo == null) {
						if (_dispatchInfo
								.getArrCargoInfo()
								.get(0)
								.getValuationMode()
								.equalsIgnoreCase(CargoInfo.VALUATION_MODE_LIGHT)) {
							WeightOrVolume.setHintText(getResources().getString(R.string.desc_sign_volume));
							WeightOrVolume.setExtContent(_dispatchInfo
									.getArrCargoInfo().get(0)
									.getDisplayVolumeUnit(6));
						} else {
							WeightOrVolume.setHintText(getResources().getString(R.string.desc_sign_weight));
							WeightOrVolume.setExtContent(_dispatchInfo
									.getArrCargoInfo().get(0)
									.getDisplayWeightUnit(6));
						}
						WeightOrVolume.setEditContent(_dispatchInfo
								.getArrCargoInfo().get(i).getWorV(6));
						Quantity.setHintText(getResources().getString(R.string.desc_sign_quantity));
						Quantity.setExtContent(_dispatchInfo
								.getArrCargoInfo().get(0)
								.getDisplayQuantityUnit(6));
						Quantity.setEditContent(_dispatchInfo
								.getArrCargoInfo().get(i).getDisplayQuantity(6));
					} else {
						if (_countCargoInfo
								.getValuationMode()
								.equalsIgnoreCase(
										CargoInfo.VALUATION_MODE_LIGHT)) {
							WeightOrVolume.setHintText(getResources().getString(R.string.desc_sign_volume));
							WeightOrVolume.setExtContent(_countCargoInfo
									.getDisplayVolumeUnit(6));
						} else {
							WeightOrVolume.setHintText(getResources().getString(R.string.desc_sign_weight));
							WeightOrVolume.setExtContent(_countCargoInfo
									.getDisplayWeightUnit(6));
						}
						WeightOrVolume.setEditContent("0");
						Quantity.setHintText(getResources().getString(R.string.desc_sign_quantity));
						Quantity.setExtContent(_countCargoInfo.getDisplayQuantityUnit(6));
						Quantity.setEditContent("0");
					}
				}
				vPhotoHelp.setText(getResources().getString(R.string.desc_sign_photo_help));
				((NiuImageItem) findViewById(R.id.PhotoOne)).setMust(true);
				((NiuImageItem) findViewById(R.id.PhotoOne)).setDesc(getResources().getString(R.string.desc_sign_photo_one));
				((NiuImageItem) findViewById(R.id.PhotoTwo)).setDesc(getResources().getString(R.string.desc_sign_photo_two));
				// This local parser shadows the field. Its 1221 reply fills freightInfo before the
				// user submits, and it also runs the container and btnOK reset in
				// setResultJsonData.
				NiuDataParser _niuDataParser = new NiuDataParser(1221);
				_niuDataParser.setData("orderID",
						_dispatchInfo.getOrderID());
				NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(
						1221, this);
				niuAsyncHttp.doCommunicate(_niuDataParser.getData());
				break;
			// Mirrors 609 but uses the transit strings, makes photo one optional and sends no
			// freight request.
			case 607:
				((TextView) findViewById(R.id.activity_title)).setText(getResources().getString(R.string.title_dispatch_depart));
				for (int i = 0; i < amountView.getChildCount(); i++) {
					NiuItem WeightOrVolume = (NiuItem) amountView.getChildAt(i)
							.findViewById(R.id.WeightOrVolume);
					NiuItem Quantity = (NiuItem) amountView.getChildAt(i)
							.findViewById(R.id.Quantity);
					CargoInfo _countCargoInfo = _dispatchInfo
							.getCountCargoInfo();
					if (_countCargoInfo == null) {
						if (_dispatchInfo
								.getArrCargoInfo()
								.get(0)
								.getValuationMode()
								.equalsIgnoreCase(
										CargoInfo.VALUATION_MODE_LIGHT)) {
							WeightOrVolume.setHintText(getResources().getString(R.string.desc_trans_volume));
							WeightOrVolume.setExtContent(_dispatchInfo
									.getArrCargoInfo().get(0)
									.getDisplayVolumeUnit(6));
						} else {
							WeightOrVolume.setHintText(getResources().getString(R.string.desc_trans_weight));
							WeightOrVolume.setExtContent(_dispatchInfo
									.getArrCargoInfo().get(0)
									.getDisplayWeightUnit(6));
						}
						WeightOrVolume.setEditContent(_dispatchInfo
								.getArrCargoInfo().get(i).getWorV(6));
						Quantity.setHintText(getResources().getString(R.string.desc_trans_quantity));
						Quantity.setExtContent(_dispatchInfo
								.getArrCargoInfo().get(0).getDisplayQuantityUnit(6));
						Quantity.setEditContent(_dispatchInfo
								.getArrCargoInfo().get(i).getDisplayQuantity(6));
					} else {
						if (_countCargoInfo
								.getValuationMode()
								.equalsIgnoreCase(
										CargoInfo.VALUATION_MODE_LIGHT)) {
							WeightOrVolume.setHintText(getResources().getString(R.string.desc_trans_volume));
							WeightOrVolume.setExtContent(_countCargoInfo
									.getDisplayVolumeUnit(6));
						} else {
							WeightOrVolume.setHintText(getResources().getString(R.string.desc_trans_weight));
							WeightOrVolume.setExtContent(_countCargoInfo
									.getDisplayWeightUnit(6));
						}
						WeightOrVolume.setEditContent("0");
						Quantity.setHintText(getResources().getString(R.string.desc_trans_quantity));
						Quantity.setExtContent(_countCargoInfo
								.getDisplayQuantityUnit(6));
						Quantity.setEditContent("0");
					}
				}
				vPhotoHelp.setText(getResources().getString(R.string.desc_depart_photo_help));
				((NiuImageItem) findViewById(R.id.PhotoOne)).setMust(false);
				((NiuImageItem) findViewById(R.id.PhotoOne)).setDesc(getResources().getString(R.string.desc_depart_photo_one));
				((NiuImageItem) findViewById(R.id.PhotoTwo)).setDesc(getResources().getString(R.string.desc_depart_photo_two));
				break;
			}

			vCargoDesc.setText(DisplayUtils.getCargoDesc(
					_dispatchInfo.getArrCargoInfo(),
					6));

			// These listeners are registered only when _dispatchInfo is non-null, so an empty
			// screen responds to nothing but back.
			findViewById(R.id.PhotoOne).setOnClickListener(this);
			findViewById(R.id.PhotoTwo).setOnClickListener(this);
			findViewById(R.id.btnOK).setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		// Each photo item opens its own imager, and the request code bound in onCreate routes the
		// result to the right slot.
		switch (v.getId()) {
		case R.id.PhotoOne:
			_niuImagerOne.popImagerMenu();
			break;
		case R.id.PhotoTwo:
			_niuImagerTwo.popImagerMenu();
			break;
		case R.id.btnOK:
			// commit runs only when ViewUtils.doVerify passes for this activity.
			if (ViewUtils.doVerify(this)) {
				commit();
			}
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
	 * Disables OK and shows the progress bar until setResultJsonData re-enables them, which blocks
	 * double submission while a request is pending.
	 */
	private void commit() {// 更新货物状态后跳转到下一页面
		findViewById(R.id.btnOK).setClickable(false);
		findViewById(R.id.container).setVisibility(View.GONE);
		findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
		_niuDataParser = new NiuDataParser(_nService);

		ArrayList<CargoInfo> arrCargoInfo = _dispatchInfo.getArrCargoInfo();

		switch (_nService) {
		case 609:// 签收
			// Sign-off requires photo one. Without it the UI is restored right away and a toast
			// asks for the signed document.
			if (!TextUtils.isEmpty(_strImagePathOne)) {
				// 在这里更新货物状态
				for (int i = 0; i < arrCargoInfo.size(); i++) {
					CargoInfo cargoInfo = arrCargoInfo.get(i);
					NiuItem WeightOrVolume = (NiuItem) amountView.getChildAt(i)
							.findViewById(R.id.WeightOrVolume);
					NiuItem Quantity = (NiuItem) amountView.getChildAt(i)
							.findViewById(R.id.Quantity);
					String quantityStr = Quantity.getEditContent();
					cargoInfo.setAmountWorV(8,
							Double.valueOf(WeightOrVolume.getEditContent()));
					cargoInfo
							.setQuantity(
									8,
									TextUtils.isEmpty(quantityStr) ? null
											: Long.valueOf(quantityStr));
				}
				_niuDataParser.setData("dispatchID",
						_dispatchInfo.getDispatchID());
				_niuDataParser.setData("arrCargoInfo",
						_dispatchInfo.getArrCargoInfo());
				// The signedPassword key is always sent, with a null value.
				_niuDataParser.setData("signedPassword", null);

				if (!TextUtils.isEmpty(_strImagePathOne)) {
					// The photos go as attachments named recordPhotoFileID and
					// recordGroupPhotoFileID, and each is added only if it was picked.
					_niuDataParser.addAttachmentFile(new NiuFileInfo(
							"recordPhotoFileID", _strImagePathOne,
							7));
				}
				if (!TextUtils.isEmpty(_strImagePathTwo)) {
					_niuDataParser
					.addAttachmentFile(new NiuFileInfo(
							"recordGroupPhotoFileID",
							_strImagePathTwo,
							7));
				}
				NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(
						609, this);
				// The whole parser is passed, attachments included, unlike the data-only call used
				// for 1221.
				niuAsyncHttp.doCommunicate(_niuDataParser);

			} else {
				findViewById(R.id.progress_bar).setVisibility(View.GONE);
				Toast.makeText(this, "您还未选择签字单据,请选择签字单据!", Toast.LENGTH_LONG)
						.show();
				findViewById(R.id.container).setVisibility(View.VISIBLE);
				findViewById(R.id.btnOK).setClickable(true);
			}
			break;
		case 607:// 发车
			// Departure needs no photo. Amounts are written the same way as for 609 but with the
			// argument 7 instead of 8.
			for (int i = 0; i < arrCargoInfo.size(); i++) {
				CargoInfo cargoInfo = arrCargoInfo.get(i);
				NiuItem WeightOrVolume = (NiuItem) amountView.getChildAt(i)
						.findViewById(R.id.WeightOrVolume);
				NiuItem Quantity = (NiuItem) amountView.getChildAt(i)
						.findViewById(R.id.Quantity);
				String quantityStr = Quantity.getEditContent();
				cargoInfo.setAmountWorV(7,
						Double.valueOf(WeightOrVolume.getEditContent()));
				cargoInfo
						.setQuantity(
								7,
								TextUtils.isEmpty(quantityStr) ? null : Long
										.valueOf(quantityStr));
			}
			_niuDataParser.setData("dispatchID", _dispatchInfo.getDispatchID());
			_niuDataParser
					.setData("arrCargoInfo", _dispatchInfo.getArrCargoInfo());
			// Departure photos use the field names sidePhotoFileID and backPhotoFileID, and each
			// is optional.
			if (!TextUtils.isEmpty(_strImagePathOne)) {
				_niuDataParser.addAttachmentFile(new NiuFileInfo(
						"sidePhotoFileID", _strImagePathOne,
						6));
			}
			if (!TextUtils.isEmpty(_strImagePathTwo)) {
				_niuDataParser.addAttachmentFile(new NiuFileInfo(
						"backPhotoFileID", _strImagePathTwo,
						6));
			}
			NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(607,
					this);
			niuAsyncHttp.doCommunicate(_niuDataParser);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled picks are ignored, so an earlier path stays. A new pick replaces the slot's
		// path and shows a 200x200 thumbnail decoded from the "IMAGE_PATH" extra.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_IMAGER_PHOTO_ONE:
				_strImagePathOne = intent.getStringExtra("IMAGE_PATH");
				((NiuImageItem) findViewById(R.id.PhotoOne))
						.setImage(BitmapUtils.getBitmapBySize(_strImagePathOne,
								200, 200));
				break;
			case REQUEST_CODE_IMAGER_PHOTO_TWO:
				_strImagePathTwo = intent.getStringExtra("IMAGE_PATH");
				((NiuImageItem) findViewById(R.id.PhotoTwo))
						.setImage(BitmapUtils.getBitmapBySize(_strImagePathTwo,
								200, 200));
				break;
			}
		}
	}

}
