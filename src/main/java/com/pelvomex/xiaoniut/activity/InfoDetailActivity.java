/*
 * Shows either a person's profile or a company's profile, chosen by the integer "type" extra.
 * onCreate picks which layout to show and sends request 113 with the "userID" extra, and
 * onActivityResult sends the same request again when a launched screen returns RESULT_OK.
 * setResultJsonData takes the JSON reply, stores body.content.userInfo in the userInfo field and
 * calls pullDataToView, which fills the widgets and attaches click listeners. onClick reads state
 * that pullDataToView leaves behind (userInfo, isSendMsg, IMAGES and the photo views' tags), so
 * its cases can only fire after a successful reply has been shown.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuHXSDKHelper;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.CompanyInfo;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.NiuImageItem;
import com.pelvomex.xiaoniut.view.NiuItem;

import java.util.ArrayList;

/**
 * 用户资料、公司资料显示
 */
public class InfoDetailActivity extends NiuBaseActivity implements
		View.OnClickListener {
	/**
	 * Set only by setResultJsonData. It is null until a reply with content arrives, and every
	 * onClick case except default dereferences it.
	 */
	private UserInfo userInfo;
	protected ImageLoader _imageLoader = ImageLoader.getInstance();
	private NiuDataParser _niuDataParser;
	/**
	 * 0 selects the personal view. Any other value, including the -1 default when the extra is
	 * missing, selects the company view.
	 */
	private int type;
	/**
	 * Full-size photo URLs for the image pager. Each clickable photo view's tag holds its index in
	 * this list.
	 */
	public ArrayList<String> IMAGES = new ArrayList<String>();
	/**
	 * True when the contact list has the user's lowercased ID as a key. It decides whether the
	 * action button opens a chat or an add-contact screen.
	 */
	private boolean isSendMsg = false;
	private String goodsType=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_info_detail);
		type = this.getIntent().getIntExtra("type", -1);
		goodsType = this.getIntent().getStringExtra("goodsType");
		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		if (type == 0) {
			activity_title.setText("详细资料");
			findViewById(R.id.userinfo_detail_layout).setVisibility(
					View.VISIBLE);
			findViewById(R.id.company_detail_layout).setVisibility(View.GONE);
			findViewById(R.id.company_detail_layout_2).setVisibility(View.GONE);
		} else {
			activity_title.setText("公司信息");
			findViewById(R.id.userinfo_detail_layout).setVisibility(View.GONE);
			findViewById(R.id.company_detail_layout).setVisibility(View.VISIBLE);
		}

		// The same code, 113, goes to both the parser and NiuAsyncHttp. "userID" is the only
		// parameter set, and a missing extra puts null there.
		_niuDataParser = new NiuDataParser(113);
		_niuDataParser.setData("userID", this.getIntent().getStringExtra(
				"userID"));
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(113, this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK triggers a reload, using the same request as onCreate. Any other result
		// leaves the shown data untouched.
		if (resultCode == RESULT_OK) {
			_niuDataParser = new NiuDataParser(113);
			_niuDataParser.setData("userID", this.getIntent().getStringExtra(
					"userID"));
			NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(113, this);
			niuAsyncHttp.doCommunicate(_niuDataParser.getData());
		}
	}

	/**
	 * A null reply does nothing. With code < 0 the container is shown, the error is alerted, and
	 * userInfo and the views stay as they were. A JsonNull content sets userInfo to null, but
	 * pullDataToView still runs.
	 */
	public void setResultJsonData(JsonObject resultData) {
		if (resultData != null) {
			JsonObject jsonBody = (JsonObject) resultData
					.get("body");
			// A reply without "body" or "code" throws here, since neither is checked.
			int code = jsonBody.get("code").getAsInt();
			if (code < 0) {
				findViewById(R.id.container).setVisibility(View.VISIBLE);
				ViewUtils.alertMessage(this, jsonBody);
				return;
			} else {
				JsonObject content = jsonBody.get("content") instanceof JsonNull ? null
						: (JsonObject) jsonBody.get("content");
				userInfo = content == null ? null : Utils.getObjectFromJson(
						content.get("userInfo"), UserInfo.class);
			}
			pullDataToView();
		}
	}

	/**
	 * The company counters are filled in both modes, because the layout that holds them is hidden
	 * by type in onCreate. With a null userInfo, only the back button gets wired.
	 */
	private void pullDataToView() {
		// 返回按钮
		View btn_back_activity = findViewById(R.id.btn_back_activity);
		btn_back_activity
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						InfoDetailActivity.this.finish();
						InfoDetailActivity.this.overridePendingTransition(
								R.anim.slide_left_in, R.anim.slide_right_out);
					}
				});
		if (userInfo != null) {
			CompanyInfo companyInfo = userInfo.getCompanyInfo();
			// 公司的详细资料
			if (companyInfo != null) {
				// The goods row appears only for a positive count. Null or 0 hides it.
				if ((companyInfo.getGoodsCount() != null)
						&& (companyInfo.getGoodsCount() > 0)) {
					((NiuItem) findViewById(R.id.goodsCount)).setVisibility(View.VISIBLE);
					((NiuItem) findViewById(R.id.goodsCount))
							.setExtContent(companyInfo.getGoodsCount() + "");
				} else {
					((NiuItem) findViewById(R.id.goodsCount))
							.setVisibility(View.GONE);
				}

				if ((companyInfo.getVehicleTeamCount() != null)
						&& (companyInfo.getVehicleTeamCount() > 0)) {
					((NiuItem) findViewById(R.id.motorcade))
							.setVisibility(View.VISIBLE);
					((NiuItem) findViewById(R.id.motorcade))
							.setExtContent(companyInfo.getVehicleTeamCount()
									+ "");
				} else {
					((NiuItem) findViewById(R.id.motorcade))
							.setVisibility(View.GONE);
				}
				((NiuItem) findViewById(R.id.turnover)).setExtContent(""
						+ (companyInfo.getTradedCount() == null ? "0"
								: companyInfo.getTradedCount()));

				// A null turnover shows "0.00". Otherwise DisplayUtils formats it to 2 decimal
				// places.
				if (companyInfo.getTurnover() == null) {
					((NiuItem) findViewById(R.id.turnover_money))
							.setExtContentMoney("0.00");
				} else {
					((NiuItem) findViewById(R.id.turnover_money))
							.setExtContentMoney(DisplayUtils
									.getDecimalFormatStr(
											companyInfo.getTurnover(), 2));
				}

				// Null or zero evaluations show the placeholder text with no arrow. No listener is
				// attached in that case, so taps never reach onClick's estimated case.
				if ((companyInfo.getEvaluationCount() == null)
						|| (companyInfo.getEvaluationCount() == 0)) {
					((NiuItem) findViewById(R.id.estimated)).setExtContent("暂无评价");
					((NiuItem) findViewById(R.id.estimated)).hideOperationIcon();
				} else {
					((NiuItem) findViewById(R.id.estimated)).setExtContent(""
							+ companyInfo.getEvaluationCount());
					((NiuItem) findViewById(R.id.estimated))
							.setOnClickListener(this);
				}

				// The complaints row is shown and clickable only for a count above 0.
				if ((companyInfo.getComplainCount() == null)
						|| (companyInfo.getComplainCount() <= 0)) {
					((NiuItem) findViewById(R.id.ComplainCount))
							.setVisibility(View.GONE);
				} else {
					((NiuItem) findViewById(R.id.ComplainCount))
							.setVisibility(View.VISIBLE);
					((NiuItem) findViewById(R.id.ComplainCount))
							.setExtContent(companyInfo.getComplainCount() + "");
					((NiuItem) findViewById(R.id.ComplainCount))
							.setOnClickListener(this);
				}
			}

			if (type == 0) { // 用户详细资料
				// Avatar options use header_none for the loading, failed and empty-URL states,
				// cache in memory and on disk, decode as RGB_565, and round corners with radius
				// 20.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.header_none)
						.showImageOnFail(R.drawable.header_none)
						.showImageForEmptyUri(R.drawable.header_none)
						.cacheInMemory(true)
						// 設置下載的圖片是否緩存在內存中
						.cacheOnDisk(true)
						// 設置下載的圖片是否緩存在SD卡中
						.bitmapConfig(Bitmap.Config.RGB_565)
						// img32(默認)，565更省内存
						.displayer(new RoundedBitmapDisplayer(20)) // 設置成圓角圖片
						.build();

				findViewById(R.id.user_detail_img).setVisibility(View.GONE);
				_imageLoader
						.displayImage(
								userInfo.getPortraitPhotoUrl(),
								(ImageView) InfoDetailActivity.this
										.findViewById(R.id.Photo), options);
				((TextView) InfoDetailActivity.this.findViewById(R.id.Name))
						.setText(userInfo.getUserName());
				// Only the VIP and real-name flags toggle their badges. The getters are compared
				// to true, so a null Boolean here would throw on unboxing.
				if (userInfo.getIsVIP() == true) {
					findViewById(R.id.vipImg).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.vipImg).setVisibility(View.GONE);
				}

				if (userInfo.getIsRealname() == true) {
					findViewById(R.id.realnameimg).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.realnameimg).setVisibility(View.GONE);
				}

				((NiuItem) findViewById(R.id.userinfo_Mobile))
						.setExtContent(TextUtils.isEmpty(userInfo.getMobile()) ? ""
								: userInfo.getMobile());

				// The phone icon appears only for a non-empty mobile. Tapping it starts an
				// ACTION_CALL intent with a "tel:" URI built from the current userInfo.
				if (TextUtils.isEmpty(userInfo.getMobile())) {
					((NiuItem) findViewById(R.id.userinfo_Mobile))
							.hideOperationIcon();
				} else {
					((NiuItem) findViewById(R.id.userinfo_Mobile))
							.setOperationIcon(R.drawable.phone_blue);
					((NiuItem) findViewById(R.id.userinfo_Mobile))
							._operationIcon
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											"android.intent.action.CALL", Uri
													.parse("tel:"
															+ userInfo
																	.getMobile()));
									startActivity(intent);
								}
							});
				}

				// 已是好友时发消息，否则加为好友
				isSendMsg = NiuHXSDKHelper.getInstance().getContactList().containsKey(userInfo.getUserID().toLowerCase());
				((Button) findViewById(R.id.btnAddOrSendMsg)).setText(isSendMsg ? R.string.button_send_msg : R.string.button_add_friend);
				// Wired after isSendMsg is set just above, so onClick's btnAddOrSendMsg case uses
				// the lookup made for this userInfo.
				findViewById(R.id.btnAddOrSendMsg).setOnClickListener(this);

				// companyInfo may be null here. The address row is hidden when there is no company
				// or its address is empty.
				String companyAddress = companyInfo != null ? companyInfo
						.getFullAddress() : null;

				if (!TextUtils.isEmpty(companyAddress)) {
					((NiuItem) findViewById(R.id.userinfo_Address))
							.setExtContent(companyAddress);
				} else {
					((NiuItem) findViewById(R.id.userinfo_Address))
							.setVisibility(View.GONE);
				}

			} else {
				// Company image options use iconfont as the placeholder, with no rounding. The
				// logo at the next load call does not use them.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.iconfont)
						.showImageOnFail(R.drawable.iconfont)
						.showImageForEmptyUri(R.drawable.iconfont)
						.cacheInMemory(true)// 設置下載的圖片是否緩存在內存中
						.cacheOnDisk(true)// 設置下載的圖片是否緩存在SD卡中
						.bitmapConfig(Bitmap.Config.RGB_565).build();
				if (companyInfo != null) {
					((TextView) findViewById(R.id.CompanyName))
							.setText(companyInfo.getCompanyName());

					findViewById(R.id.detail_img).setVisibility(View.GONE);
					_imageLoader.displayImage(
							companyInfo.getCompanyPhotoUrl(),
							(ImageView) findViewById(R.id.CompanyLogo));

					if (companyInfo.getIsVip() == true) {
						findViewById(R.id.vip_img).setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.vip_img).setVisibility(View.GONE);
					}
					if (companyInfo.getIsVip() == true) {
						findViewById(R.id.realname_img).setVisibility(
								View.VISIBLE);
					} else {
						findViewById(R.id.realname_img).setVisibility(
								View.GONE);
					}
					// 显示评价五角星的个数
					int starimgStar = companyInfo.getServiceStar();
					// getServiceStar is stored in an int, so a null value would throw on unboxing.
					ViewUtils.displayStarImgByInt(findViewById(R.id.evaluate_img),
							starimgStar);
					((NiuItem) findViewById(R.id.Linkman))
							.setExtContent(companyInfo.getLinkmanName());
					((NiuItem) findViewById(R.id.Tel))
							.setExtContent(companyInfo.getLinkmanMobile());
					((NiuItem) findViewById(R.id.company_Address))
							.setExtContent(companyInfo.getFullAddress());

					((NiuItem) findViewById(R.id.OpeningBank))
							.setExtContent(companyInfo.getOpeningBank());
					((NiuItem) findViewById(R.id.BankAccount))
							.setExtContent(companyInfo.getBankAccount());
					((NiuItem) findViewById(R.id.TaxCode)).setExtContent(companyInfo.getTaxCode());
					// IMAGES is rebuilt on each fill, so the tags set below always index the
					// current list.
					IMAGES.clear();
					IMAGES = new ArrayList<String>();

					if (!TextUtils.isEmpty(companyInfo
							.getBizLicensePhotoUrl())) {
						findViewById(R.id.BizLicensePhoto).setOnClickListener(
								this);
						// The tag is set before the URL is added, so it equals that URL's index.
						// With both URLs present, the license gets tag 0 and the company photo
						// gets tag 1. With only a company photo, that photo gets tag 0.
						findViewById(R.id.BizLicensePhoto).setTag(
								IMAGES.size());
						IMAGES.add(companyInfo.getBizLicensePhotoUrl());
					}

					// The load runs even for an empty URL, and the options then show the iconfont
					// placeholder. The click listener, however, is attached only when a URL
					// exists.
					_imageLoader
							.displayImage(
									companyInfo.getBizLicensePhotoUrl(),
									(ImageView) ((NiuImageItem) findViewById(R.id.BizLicensePhoto))
											.getImageView(), options);
					if (!TextUtils.isEmpty(companyInfo.getCompanyPhotoUrl())) {
						findViewById(R.id.CompanyPhoto).setOnClickListener(
								this);
						findViewById(R.id.CompanyPhoto).setTag(IMAGES.size());
						IMAGES.add(companyInfo.getCompanyPhotoUrl());
					}
					_imageLoader
							.displayImage(
									companyInfo.getCompanyPhotoUrl(),
									(ImageView) ((NiuImageItem) findViewById(R.id.CompanyPhoto))
											.getImageView(), options);
				}
			}
		}
	}

	/**
	 * estimated and ComplainCount pass the company ID with type 0 and type 1 to the same list
	 * screen. The photo cases pass the tapped view's index with the whole URL list.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.estimated:
			Intent intent = new Intent(this, ListViewDataActivity.class);
			intent.putExtra("companyID", userInfo.getCompanyInfo()
					.getCompanyID());
			intent.putExtra("type", 0); // 评价
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.ComplainCount:
			Intent intent2 = new Intent(this, ListViewDataActivity.class);
			intent2.putExtra("companyID", userInfo.getCompanyInfo()
					.getCompanyID());
			intent2.putExtra("type", 1); // 投诉
			this.startActivity(intent2);
			this.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.BizLicensePhoto:
			Intent intent3 = new Intent(this, ViewPagerImageShower.class);
			// The tag was stored as an Integer, so toString plus parseInt gets the index back.
			intent3.putExtra("BigImgUrlID", Integer
					.parseInt(findViewById(R.id.BizLicensePhoto).getTag()
							.toString()));
			intent3.putStringArrayListExtra("BigImgUrlList", IMAGES);
			this.startActivity(intent3);
			break;
		case R.id.CompanyPhoto:
			Intent intent4 = new Intent(this, ViewPagerImageShower.class);
			intent4.putExtra("BigImgUrlID", Integer
					.parseInt(findViewById(R.id.CompanyPhoto).getTag()
							.toString()));
			intent4.putStringArrayListExtra("BigImgUrlList", IMAGES);
			this.startActivity(intent4);
			break;
		case R.id.btnAddOrSendMsg:
			Intent intent5;
			// The chat gets the same lowercased ID used for the contact lookup. Otherwise the
			// add-contact screen receives the whole UserInfo object.
			if (isSendMsg) {
				intent5 = new Intent(this, ChatActivity.class);
				intent5.putExtra("userId", userInfo.getUserID().toLowerCase());
				intent5.putExtra("userName", userInfo.getUserName());
			} else {
				intent5 = new Intent(this, AddContactVerifyActivity.class);
				intent5.putExtra("UserInfo", userInfo);
			}
			this.startActivity(intent5);
			this.overridePendingTransition(R.anim.slide_down_in,
					R.anim.slide_none);
			break;
		default:
			break;
		}
	}
}
