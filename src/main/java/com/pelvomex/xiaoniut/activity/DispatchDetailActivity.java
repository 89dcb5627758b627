/*
 * Shows one dispatch record and lets the driver or the carrier company move it through its
 * statuses. onCreate sends a 606 request for the dispatchID extra, and setResultJsonData handles
 * each reply by its service number. A 606 reply fills _dispatchInfo, sends a 906 rating request,
 * binds every view in pullDataToView and may start a pushed task; a 906 reply fills the rating
 * list and may offer a rating entry in the more menu. Start and sign open DispatchProcessActivity
 * for a result that triggers a reload, while cancel and break send a 611 status change whose
 * success dialog either reloads or opens the rating/complaint screen. The more menu's labels live
 * in menu_btn_tv, are rebuilt on each bind and are matched back to actions by their text.
 */
package com.pelvomex.xiaoniut.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.actionsheet.ActionSheet;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuAdapter;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.CargoInfo;
import com.pelvomex.xiaoniut.model.ComplainInfo;
import com.pelvomex.xiaoniut.model.DispatchInfo2;
import com.pelvomex.xiaoniut.model.GoodsInfo;
import com.pelvomex.xiaoniut.model.LinkmanInfo;
import com.pelvomex.xiaoniut.model.RatingInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.NiuMoreMenu;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.MiniListView;
import com.pelvomex.xiaoniut.view.NiuDialog;
import com.pelvomex.xiaoniut.view.NiuImageItem;
import com.pelvomex.xiaoniut.view.NiuItem;

import java.util.ArrayList;

/**
 * Acts as the click listener for its own views and as the action-sheet callback that receives the
 * chosen more-menu entry.
 */
public class DispatchDetailActivity extends NiuBaseActivity implements View.OnClickListener,
        ActionSheet.OnActionSheetItemSelected {

    /**
     * Request code for DispatchProcessActivity (start or sign); a RESULT_OK answer hides the
     * content and reloads the dispatch.
     */
    private static final int REQUEST_CODE_PROCESS = 1;

    /**
     * Static, so one reference is shared by every instance of this activity; each dialog button
     * dismisses whatever dialog is stored here when it is pressed.
     */
    private static NiuDialog niuDialog = null;

    /**
     * Paired rows in the consignor and consignee sections: the pre-draw listeners in
     * pullDataToView give each Layout1 the measured height of its Layout2.
     */
    private LinearLayout ConsignorLayout1, ConsignorLayout2, ConsigneeLayout1,
            ConsigneeLayout2;

    /**
     * Set once the matching height copy has run and never set back to false, so binds after the
     * first add listeners that change nothing.
     */
    private boolean hasMeasured, hasMeasured2;

    /**
     * When true, the back button returns RESULT_OK to the caller. It is set by any successful
     * reply that carries content, by clearing a pending notice and by the self-goods reload in
     * onRestart.
     */
    private boolean isUpdate;

    /**
     * Passed to showUserAction after a confirmed break; any result for this code ends the activity
     * with RESULT_OK.
     */
    private static final int REQUEST_USER_ACTION = 11;// 用户动作（评价、投诉）

    /**
     * Rating list filled from the 906 reply; hidden when the reply has no ratings.
     */
    MiniListView mlvQuote;

    /**
     * Shared image loader instance used for the driver portrait, the vehicle photo and the
     * delivery and sign photos.
     */
    protected ImageLoader _imageLoader = ImageLoader.getInstance();

    /**
     * Dispatch parsed from the latest 606 reply. It is null until the first reply; the button,
     * menu and click handlers read it without a null check, so they rely on that reply having been
     * bound.
     */
    private DispatchInfo2 _dispatchInfo = null;

    /**
     * Photo URLs in the order pullDataToView added them; each photo view's tag is its index here,
     * and the whole list goes to the image viewer.
     */
    public ArrayList<String> IMAGES = new ArrayList<String>();

    /**
     * TRIGGER_EVENT extra from the launching intent. When it is DISPATCH_STATUS_UPD, the first 606
     * reply runs the pushed task and clears it; until then it also makes the back button report
     * RESULT_OK.
     */
    private String _strTriggerEvent = null;

    /**
     * Labels for the more menu. onActionSheetItemSelected maps the chosen position back to an
     * action by the label's text, so the order here fixes the positions and each entry must equal
     * one of the literals checked there.
     */
    private ArrayList<String> menu_btn_tv = new ArrayList<String>();

    /**
     * Holds the last popup built by the more button.
     */
    private NiuMoreMenu niuMenu = null;

    /**
     * Set to 611 only by a confirmed break; when positive, the OK button of the 611 success dialog
     * opens the rating screen instead of reloading.
     */
    private int mothedName = -1;

    /**
     * Adapter over _listData, created with the same 906 number as the rating request.
     */
    private NiuAdapter _niuAdapter;

    /**
     * Backing list of the rating adapter; showRaingMenu casts each entry to RatingInfo.
     */
    ArrayList<Object> _listData = new ArrayList<Object>();

    /**
     * Full consignor address, shown in the consignor section and sent as the share's start.
     */
    private String fromCity = null;

    /**
     * Full consignee address, shown in the consignee section and sent as the share's end.
     */
    private String toCity = null;

    /**
     * Trustor portrait URL, sent with a share.
     */
    private String imgUrl = null;

    /**
     * Builds the screen shell and the empty rating list, then requests the dispatch; the content
     * container is made visible only when a reply is bound or an error is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_detail2);

        TextView activity_title = (TextView) findViewById(R.id.activity_title);
        activity_title.setText(getTitle());

        // Read once here; execTaskFromNav consumes and clears it.
        _strTriggerEvent = getIntent().getStringExtra("TRIGGER_EVENT");

        findViewById(R.id.btn_back_activity).setOnClickListener(this);

        // The rating list is attached with an empty backing list; 906 replies fill it later.
        mlvQuote = (MiniListView) findViewById(R.id.com_biz_list);
        _niuAdapter = new NiuAdapter(906, _listData, this);
        mlvQuote.setAdapter(_niuAdapter);

        doServiceData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // This is reached after returning from any screen, and _dispatchInfo stays null until a
        // 606 reply fills it. Only self-owned goods (GoodsInfo.self_goods) trigger a reload,
        // and isUpdate is set so that going back reports RESULT_OK.
        if (_dispatchInfo != null
                && _dispatchInfo.getGoodsType().toString().equalsIgnoreCase(GoodsInfo.self_goods)) {// 自有货源时重新加载运单
            isUpdate = true;
            doServiceData();
        }
    }

    /**
     * Sends service 606 with the dispatchID extra of the launching intent. It is used for the
     * first load and for every reload: after a process screen, after a cancel's success dialog and
     * on restart for self-owned goods.
     */
    private void doServiceData() {
        NiuDataParser _niuDataParser = new NiuDataParser(606);
        _niuDataParser.setData("dispatchID", getIntent().getStringExtra("dispatchID"));
        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(606, DispatchDetailActivity.this);
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }

    /**
     * Handles replies by service number. A reply is successful when it has a body and body.code is
     * zero or more; otherwise the body is passed to alertMessage and the container is made visible
     * again, undoing the hide done before a reload or a status change.
     */
    public void setResultJsonData(JsonObject _jsonObject, int nService) {
        JsonObject body = null;
        if (_jsonObject != null) {
            body = (JsonObject) _jsonObject.get("body");
        }
        if (body != null && body.get("code").getAsInt() >= 0) {
            // A 611 status change succeeded: the dialog's OK button opens the rating/complaint
            // screen after a break (mothedName is 611) and otherwise reloads the dispatch so the
            // new status is shown.
            if (nService == 611) {
                niuDialog = ViewUtils.showNiuDialog(this, getResources().getString(R.string.title_dialog),
                        getResources().getString(R.string.desc_dialog_message_dispatch_succ),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                if (DispatchDetailActivity.this.mothedName > 0) {
                                    showUserAction(REQUEST_USER_ACTION);
                                } else
                                    doServiceData();
                                niuDialog.dismiss();
                            }
                        },
                        getResources().getString(R.string.msg_btn_ok), null, null, false);
            }

            // Replies whose content is JSON null stop here, so a 611 reply without content only
            // shows the dialog.
            if (!(body.get("content") instanceof JsonNull)) {
                JsonObject content = null;
                if (!(body.get("content") instanceof JsonNull))
                    content = (JsonObject) body.get("content");
                // Any reply with content marks the data as changed, and nothing sets this back to
                // false, so after one successful load the back button always returns RESULT_OK.
                isUpdate = true;
                switch (nService) {
                // The rating request needs the parsed dispatch ID, so it follows the parse;
                // execTaskFromNav runs last, after the views and buttons are bound.
                case 606:
                    _dispatchInfo = null;
                    _dispatchInfo = Utils.getObjectFromJson(content, DispatchInfo2.class);
                    getDispatchRating();
                    pullDataToView();
                    execTaskFromNav();
                    break;
                case 906:
                    // Ratings are read from content.arrRatingInfo. The backing list is emptied
                    // first, so a repeated 906 reply replaces the old entries instead of appending
                    // to them.
                    JsonArray RatingInfoArr = (JsonArray) content.get("arrRatingInfo");
                    ArrayList<?> resultListData = Utils.getListFromJson(RatingInfoArr,
                            new TypeToken<ArrayList<RatingInfo>>() {
                            }.getType());
                    if (_listData != null)
                        _listData.removeAll(_listData);
                    // With ratings present, the rating-menu check always runs; with none, the list
                    // is hidden and the check runs only for status 114105 or 114103. _dispatchInfo
                    // is set here, because the 906 request is only sent after a 606 reply.
                    if (resultListData != null && resultListData.size() > 0) {
                        mlvQuote.setVisibility(View.VISIBLE);
                        _listData.addAll(resultListData);
                        _niuAdapter.notifyDataSetChanged();
                        showRaingMenu();
                    } else {
                        mlvQuote.setVisibility(View.GONE);
                        if (_dispatchInfo.getDispatchStatus().equalsIgnoreCase("114105")
                                || _dispatchInfo.getDispatchStatus().equalsIgnoreCase("114103"))
                            showRaingMenu();
                    }
                    break;
                }
            }
        } else {
            ViewUtils.alertMessage(this, body);
            findViewById(R.id.container).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断是否显示评价菜单
     */
    private void showRaingMenu() {
        // Offers the rating entry only to users of the carrier company, and only while no existing
        // rating was made by that company. Example: the user's company equals the carrier's and
        // _listData holds two ratings from other companies, so isShowRatingMenu stays true and the
        // entry is offered.
        String strCompanyIDByCurrentUser = ((NiuApplication) this.getApplication()).getUserInfo().getCompanyInfo()
                .getCompanyID();
        String strCompanyIDByCarrierUser = _dispatchInfo.getCarrierInfo().getCompanyInfo().getCompanyID();
        if (strCompanyIDByCurrentUser.equalsIgnoreCase(strCompanyIDByCarrierUser)) {
            boolean isShowRatingMenu = true;
            for (int i = 0; i < _listData.size(); i++) {
                RatingInfo ratingInfo = (RatingInfo) _listData.get(i);
                String ratingCompanyID = ratingInfo.getRatingUserAbstractInfo().getCompanyAbstractInfo().getCompanyID();
                if (_dispatchInfo.getCarrierInfo().getCompanyInfo().getCompanyID().equalsIgnoreCase(ratingCompanyID)) {
                    isShowRatingMenu = false;
                }
            }
            if (isShowRatingMenu) {
                // The label list is replaced, so entries built by buttonVisibilityByStatus (share,
                // start, sign, invalid, break) are dropped and 评价 becomes the only choice.
                menu_btn_tv.clear();
                menu_btn_tv = new ArrayList<String>();
                menu_btn_tv.add("评价");
                findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_more).setOnClickListener(this);
            }
        }
    }

    /**
     * 获取运单评价
     */
    private void getDispatchRating() {
        // Requests ratings (service 906) with ratingType 2, this dispatch's ID as recordID and
        // pageSize -1; the reply is handled in the 906 branch of setResultJsonData.
        NiuDataParser _niuDataParser = new NiuDataParser(906);
        _niuDataParser.setData("ratingType", 2);
        _niuDataParser.setData("recordID", this._dispatchInfo.getDispatchID());
        _niuDataParser.setData("pageSize", -1);
        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(906, this);
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }

    /**
     * 显示用户操作（评价、投诉）界面
     */
    public void showUserAction(int code) {
        // 评价对象ID
        String companyID = null;
        // The target ID is the driver's ID. It goes to NiuApplication.userAction with new
        // RatingInfo and ComplainInfo objects, type 2, the dispatch ID and the caller's code (1
        // from the menu, REQUEST_USER_ACTION after a break).
        companyID = _dispatchInfo.getDriverAbstractInfo().getDriverID();
        NiuApplication.getInstance().userAction(DispatchDetailActivity.this, new RatingInfo(),
                new ComplainInfo(), companyID, 2,
                _dispatchInfo.getDispatchID(), code);
    }

    /**
     * Binds every section of the screen from _dispatchInfo and does nothing when it is null. It
     * runs for every 606 reply, so it resets the photo list, rebuilds the buttons and menu each
     * time and ends by wiring the click targets that onClick handles.
     */
    private void pullDataToView() {
        if (_dispatchInfo != null) {
            IMAGES.clear();
            IMAGES = new ArrayList<String>();
            findViewById(R.id.container).setVisibility(View.VISIBLE);
            // Outside branch version 4, a pending notice for this dispatch is cleared when it is
            // viewed, and clearing it counts as a change for the caller.
            if (NiuApplication.getInstance().getBranchVersion() != 4) {

                int notice = NiuApplication.getInstance().getmNotice()
                        .getDispatchNotice(_dispatchInfo.getDispatchID());
                if (notice > 0) {
                    Utils.updateNotice(_dispatchInfo.getDispatchID());
                    isUpdate = true;
                }
            }
            ((NiuItem) findViewById(R.id.OrderCode)).setContent(_dispatchInfo.getOrderCode(), false);

            ((NiuItem) findViewById(R.id.OrderCode)).hideOperationIcon();
            // The order link is enabled only for the trustor or the carrier user, with user IDs
            // compared ignoring case; for anyone else the operation icon stays hidden and no click
            // listener is set here.
            if (_dispatchInfo.getTrustorInfo().getUserID()
                    .equalsIgnoreCase(NiuApplication.getInstance().getUserInfo().getUserID())
                    || _dispatchInfo.getCarrierInfo().getUserID()
                            .equalsIgnoreCase(NiuApplication.getInstance().getUserInfo().getUserID())) {
                ((NiuItem) findViewById(R.id.OrderCode)).setOperationIcon(R.drawable.btn_detail_selector);
                ((NiuItem) findViewById(R.id.OrderCode)).setOnClickListener(this);
            }

            ((NiuItem) findViewById(R.id.Shipper_info)).setExtContent(_dispatchInfo.getTrustorInfo()
                    .getCompanyInfo().getAnyCompanyName());

            ((TextView) findViewById(R.id.DispatchCode)).setText(_dispatchInfo.getDispatchCode());

            ViewUtils.displayDispatchStatus(findViewById(R.id.com_biz_state),
                    _dispatchInfo.getDispatchStatus());
            ((NiuItem) findViewById(R.id.Trace))
                    .setExtContent(_dispatchInfo.getUpdateTime());
            ((NiuItem) findViewById(R.id.DispatcherOrDriver)).showIcon();
            ((NiuItem) findViewById(R.id.DispatcherOrDriver)).setDescTextColor(R.color.g1);
            ((NiuItem) findViewById(R.id.DispatcherOrDriver)).setDesc("司机");

            // The driver row shows the portrait, the name and a call icon; the icon dials the
            // driver's mobile through ACTION_CALL, and a click on the row itself opens
            // DriverDetailActivity.
            _imageLoader.displayImage(
                    _dispatchInfo.getDriverAbstractInfo()
                            .getPortraitPhotoUrl(),
                    (ImageView) ((NiuItem) findViewById(R.id.DispatcherOrDriver))._icon);
            ((NiuItem) findViewById(R.id.DispatcherOrDriver)).setExtContent(_dispatchInfo.getDriverAbstractInfo()
                    .getName());
            ((NiuItem) findViewById(R.id.DispatcherOrDriver))._operationIcon
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                    + _dispatchInfo.getDriverAbstractInfo().getMobile()));
                            startActivity(intent);
                        }
                    });

            findViewById(R.id.DispatcherOrDriver).setOnClickListener(this);

            ((NiuItem) findViewById(R.id.Vehicle)).showIcon();
            // Vehicle mode 107100 uses the car icon and any other mode uses the ship icon; the
            // same icon is shown while loading, for an empty URL and on failure.
            int imgId = 0;
            if (_dispatchInfo.getVehicleAbstractInfo().getVehicleMode()
                    .equalsIgnoreCase("107100"))
                imgId = R.drawable.icon_car;
            else
                imgId = R.drawable.icon_ship;
            // Caches in memory and on disk, rounds the corners with radius 10 and decodes as
            // RGB_565, which uses 2 bytes per pixel instead of the 4 of ARGB_8888.
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(imgId)
                    .showImageForEmptyUri(imgId).showImageOnFail(imgId)
                    .cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10))
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            _imageLoader.displayImage(_dispatchInfo.getVehicleAbstractInfo().getFrontPhotoUrl(),
                    (ImageView) ((NiuItem) findViewById(R.id.Vehicle))._icon, options);

            ((NiuItem) findViewById(R.id.Vehicle))
                    .setContent(_dispatchInfo.getVehicleAbstractInfo().getVehicleCode());
            ((NiuItem) findViewById(R.id.Vehicle)).setExtContent(DisplayUtils
                    .getVehicleSampleDesc(_dispatchInfo.getVehicleAbstractInfo()));

            ConsignorLayout1 = (LinearLayout) findViewById(R.id.ConsignorLayout1);
            ConsignorLayout2 = (LinearLayout) findViewById(
                    R.id.ConsignorLayout2);

            ConsigneeLayout1 = (LinearLayout) findViewById(R.id.ConsigneeLayout1);
            ConsigneeLayout2 = (LinearLayout) findViewById(R.id.ConsigneeLayout2);

            // Before the first draw, each Layout1 gets the measured height of its Layout2 so the
            // two columns line up. The hasMeasured flags limit this to one copy per activity, and
            // returning true lets the draw go ahead.
            ViewTreeObserver vto = ConsignorLayout2.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    if (!hasMeasured) {
                        int height = DispatchDetailActivity.this.ConsignorLayout2
                                .getMeasuredHeight();
                        ViewGroup.LayoutParams lp1 = ConsignorLayout1.getLayoutParams();
                        lp1.height = height;
                        ConsignorLayout1.requestLayout();
                        hasMeasured = true;
                    }

                    return true;
                }

            });

            // Same height copy for the consignee rows, guarded by hasMeasured2.
            ViewTreeObserver vto1 = ConsigneeLayout2.getViewTreeObserver();
            vto1.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    if (!hasMeasured2) {
                        int height = DispatchDetailActivity.this.ConsigneeLayout2
                                .getMeasuredHeight();
                        ViewGroup.LayoutParams lp1 = ConsigneeLayout1.getLayoutParams();
                        lp1.height = height;
                        ConsigneeLayout1.requestLayout();
                        hasMeasured2 = true;
                    }

                    return true;
                }

            });
            // fromCity, toCity and imgUrl are kept in fields for the share entry in
            // onActionSheetItemSelected.
            final LinkmanInfo consignorInfo = _dispatchInfo.getConsignorInfo();
            final LinkmanInfo consigneeInfo = _dispatchInfo.getConsigneeInfo();
            imgUrl = _dispatchInfo.getTrustorInfo().getPortraitPhotoUrl();
            fromCity = consignorInfo.getAddressInfo().getFullAddress();
            toCity = consigneeInfo.getAddressInfo().getFullAddress();

            ((TextView) findViewById(R.id.ConsignorAddress)).setText(fromCity);
            // With neither a name nor a mobile, the row reads 未填写 and the call icon is hidden
            // (-1). With only a mobile, the phone icon is shown. With a name, only the text is set
            // and the icon is left as it was.
            if (TextUtils.isEmpty(consignorInfo.getName())) {
                if (TextUtils.isEmpty(consignorInfo.getMobile())) {
                    ((NiuItem) findViewById(R.id.Consignor_info)).setOperationIcon(-1);
                    ((NiuItem) findViewById(R.id.Consignor_info)).setExtContent("未填写");
                } else {
                    ((NiuItem) findViewById(R.id.Consignor_info))
                            .setOperationIcon(R.drawable.phone_blue);
                    ((NiuItem) findViewById(R.id.Consignor_info))
                            .setExtContent(consignorInfo.getName());
                }
            } else
                ((NiuItem) findViewById(R.id.Consignor_info)).setExtContent(consignorInfo.getName());
            ((NiuItem) findViewById(R.id.Consignor_info))._operationIcon
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                    + consignorInfo.getMobile()));
                            startActivity(intent);
                        }
                    });

            ((TextView) findViewById(R.id.ConsigneeAddress)).setText(toCity);
            // Same rules as the consignor row.
            if (TextUtils.isEmpty(consigneeInfo.getName())) {
                if (TextUtils.isEmpty(consigneeInfo.getMobile())) {
                    ((NiuItem) findViewById(R.id.consignee_info)).setOperationIcon(-1);// 默认不显示电话图标
                    ((NiuItem) findViewById(R.id.consignee_info)).setExtContent("未填写");
                } else {
                    ((NiuItem) findViewById(R.id.consignee_info))
                            .setOperationIcon(R.drawable.phone_blue);
                    ((NiuItem) findViewById(R.id.consignee_info))
                            .setExtContent(consigneeInfo.getName());
                }
            } else
                ((NiuItem) findViewById(R.id.consignee_info)).setExtContent(consigneeInfo.getName());
            ((NiuItem) findViewById(R.id.consignee_info))._operationIcon
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                    + consigneeInfo.getMobile()));
                            startActivity(intent);
                        }
                    });
            // Summary strings come from the cargo totals through DisplayUtils.getCountDesc; an
            // empty result is shown as blank text.
            ArrayList<CargoInfo> arrCargoInfo = _dispatchInfo.getArrCargoInfo();
            CargoInfo countCargoInfo = _dispatchInfo.getCountCargoInfo();
            String cargoName = DisplayUtils.getCountDesc(countCargoInfo, -1,
                    1, false);
            String cargoAmount = DisplayUtils.getCountDesc(countCargoInfo,
                    6, 2, false);
            String transAmount = DisplayUtils.getCountDesc(countCargoInfo,
                    7, 2, false);
            String signdAmount = DisplayUtils.getCountDesc(countCargoInfo,
                    8, 2, false);
            // With more than one cargo entry, the row shows the count and opens
            // GoodsAccountActivity; with zero or one entries it is hidden and not clickable. A
            // null list leaves the row unchanged.
            if (arrCargoInfo != null) {
                if (arrCargoInfo.size() > 1) {
                    ((NiuItem) findViewById(R.id.show_cargo_detail))
                            .setExtContent(""
                                    + _dispatchInfo.getArrCargoInfo().size() + "");
                    ((NiuItem) findViewById(R.id.show_cargo_detail)).setOnClickListener(this);
                } else {
                    ((NiuItem) findViewById(R.id.show_cargo_detail)).setVisibility(View.GONE);
                    ((NiuItem) findViewById(R.id.show_cargo_detail)).setClickable(false);
                }
            }
            ((TextView) findViewById(R.id.CargoName_tv))
                    .setText(TextUtils.isEmpty(cargoName) ? "" : ViewUtils.DispalyCarName(cargoName));
            ((NiuItem) findViewById(R.id.dispatchAmount))
                    .setExtContent(TextUtils.isEmpty(cargoAmount) ? "" : cargoAmount);
            ((NiuItem) findViewById(R.id.transAmount))
                    .setExtContent(TextUtils.isEmpty(transAmount) ? "" : transAmount);

            ((NiuItem) findViewById(R.id.signedAmount))
                    .setExtContent(TextUtils.isEmpty(signdAmount) ? "" : signdAmount);

            // The delivery photos are shown when either the side photo or the back photo exists.
            if (!TextUtils.isEmpty(_dispatchInfo.getDptSidePhotoUrl())
                    || !TextUtils.isEmpty(_dispatchInfo.getDptBackPhotoUrl())) {
                // Each photo's tag is IMAGES.size() taken before its URL is added, which is its
                // index in IMAGES. Example: no side photo but a back photo, a record photo and a
                // group photo give DeliveryPhotoTwo=0, SignedPhotoOne=1 and SignedPhotoTwo=2.
                if (!TextUtils.isEmpty(_dispatchInfo.getDptSidePhotoUrl())) {
                    findViewById(R.id.DeliveryPhotoOne).setTag(IMAGES.size());
                    IMAGES.add(_dispatchInfo.getDptSidePhotoUrl());
                    _imageLoader.displayImage(_dispatchInfo.getDptSidePhotoUrl(),
                            ((NiuImageItem) findViewById(R.id.DeliveryPhotoOne)).getImageView());
                    findViewById(R.id.DeliveryPhotoOne).setVisibility(View.VISIBLE);
                    findViewById(R.id.DeliveryPhotoOne).setOnClickListener(this);
                }

                // A back photo turns on the divider line of the first delivery item, even when no
                // side photo was shown.
                if (!TextUtils.isEmpty(_dispatchInfo.getDptBackPhotoUrl())) {
                    ((NiuImageItem) findViewById(R.id.DeliveryPhotoOne)).setLineVisibility(View.VISIBLE);
                    findViewById(R.id.DeliveryPhotoTwo).setTag(IMAGES.size());
                    IMAGES.add(_dispatchInfo.getDptBackPhotoUrl());
                    _imageLoader.displayImage(_dispatchInfo.getDptBackPhotoUrl(),
                            ((NiuImageItem) findViewById(R.id.DeliveryPhotoTwo)).getImageView());
                    findViewById(R.id.DeliveryPhotoTwo).setVisibility(View.VISIBLE);
                    findViewById(R.id.DeliveryPhotoTwo).setOnClickListener(this);
                }

            }

            // Sign photos are added after the delivery photos, so their indices continue from
            // where the delivery photos stopped.
            if (!TextUtils.isEmpty(_dispatchInfo.getRecordPhotoUrl())
                    || !TextUtils.isEmpty(_dispatchInfo.getRecordGroupPhotoUrl())) {
                if (!TextUtils.isEmpty(_dispatchInfo.getRecordPhotoUrl())) {
                    findViewById(R.id.SignedPhotoOne).setTag(IMAGES.size());
                    IMAGES.add(_dispatchInfo.getRecordPhotoUrl());
                    _imageLoader.displayImage(_dispatchInfo.getRecordPhotoUrl(),
                            ((NiuImageItem) findViewById(R.id.SignedPhotoOne)).getImageView());
                    findViewById(R.id.SignedPhotoOne).setVisibility(View.VISIBLE);
                    findViewById(R.id.SignedPhotoOne).setOnClickListener(this);
                }

                if (!TextUtils.isEmpty(_dispatchInfo.getRecordGroupPhotoUrl())) {
                    findViewById(R.id.SignedPhotoTwo).setTag(IMAGES.size());
                    IMAGES.add(_dispatchInfo.getRecordGroupPhotoUrl());
                    _imageLoader.displayImage(_dispatchInfo.getRecordGroupPhotoUrl(),
                            ((NiuImageItem) findViewById(R.id.SignedPhotoTwo)).getImageView());
                    findViewById(R.id.SignedPhotoTwo).setVisibility(View.VISIBLE);
                    findViewById(R.id.SignedPhotoTwo).setOnClickListener(this);
                }

            }
            // Buttons and the more menu are rebuilt from the current status before the click
            // targets are wired.
            buttonVisibilityByStatus();
            findViewById(R.id.Trace).setOnClickListener(this);
            findViewById(R.id.Vehicle).setOnClickListener(this);
            findViewById(R.id.btnStart).setOnClickListener(this);
            findViewById(R.id.btnSinge).setOnClickListener(this);
            findViewById(R.id.btnBreak).setOnClickListener(this);
            findViewById(R.id.btnCancel).setOnClickListener(this);
        }

    }

    /**
     * Rebuilds the four action buttons and the more-menu labels from the dispatch status and the
     * current user's role. The driver, matched by mobile, gets on-screen buttons; users of the
     * carrier company get menu entries; a user who is both gets both.
     */
    private void buttonVisibilityByStatus() {
        // The list has just been emptied, so this first check always hides the more button; the
        // check at the end decides whether it is shown.
        menu_btn_tv.clear();
        menu_btn_tv = new ArrayList<String>();
        if (menu_btn_tv.size() == 0)
            findViewById(R.id.btn_more).setVisibility(View.GONE);
        else
        {
            findViewById(R.id.btn_more).setVisibility(
                    View.VISIBLE);
            findViewById(R.id.btn_more)
                    .setOnClickListener(this);
        }
        findViewById(R.id.btnStart).setVisibility(View.GONE);
        findViewById(R.id.btnSinge).setVisibility(View.GONE);
        findViewById(R.id.btnBreak).setVisibility(View.GONE);
        findViewById(R.id.btnCancel).setVisibility(View.GONE);

        // Branch version 4 offers sharing, and this entry is added before the status check.
        if (NiuApplication.getInstance().getBranchVersion() == 4)
            menu_btn_tv.add("分享");
        // For status 114104, 114105 or 114103 the method returns here, leaving all four buttons
        // and the more button hidden.
        if (_dispatchInfo.getDispatchStatus().equalsIgnoreCase("114104")
                || _dispatchInfo.getDispatchStatus().equalsIgnoreCase("114105")
                || _dispatchInfo.getDispatchStatus().equalsIgnoreCase("114103")) {
            return;
        }
        String strCurUserCompanyID = ((NiuApplication) this.getApplication())
                .getUserInfo().getCompanyInfo().getCompanyID();
        String mobile = ((NiuApplication) this.getApplication()).getUserInfo().getMobile();
        // 当前用户是该运单的司机
        if (_dispatchInfo.getDriverAbstractInfo().getMobile()
                .equalsIgnoreCase(NiuApplication.getInstance().getUserInfo().getMobile())) {
            // For the driver, 114100 shows start and 114101 shows sign. A driver who also belongs
            // to the carrier company also gets cancel on 114100 and break on 114100 or 114101.
            findViewById(R.id.btn_more).setVisibility(
                    View.GONE);
            switch (_dispatchInfo.getDispatchStatus()) {

            case "114100":
                findViewById(R.id.btnStart).setVisibility(View.VISIBLE);
                break;
            case "114101":
                findViewById(R.id.btnSinge).setVisibility(View.VISIBLE);
                break;
            }
            if (strCurUserCompanyID
                    .equalsIgnoreCase(_dispatchInfo.getCarrierInfo().getCompanyInfo()
                            .getCompanyID())) {
                if ("114100".equals(_dispatchInfo.getDispatchStatus()))
                    findViewById(R.id.btnCancel).setVisibility(View.VISIBLE);
                if ("114100".equals(_dispatchInfo.getDispatchStatus()) ||
                        "114101".equals(_dispatchInfo.getDispatchStatus()))
                    findViewById(R.id.btnBreak).setVisibility(View.VISIBLE);
            }
        }

        // Users of the carrier company get the same actions as menu entries. Example: branch
        // version 4 and status 114100 give share, start, invalid and break, in that order, which
        // fixes the positions that onActionSheetItemSelected receives.
        if (strCurUserCompanyID
                .equalsIgnoreCase(_dispatchInfo.getCarrierInfo().getCompanyInfo()
                        .getCompanyID())) {
            if (findViewById(R.id.btn_more).getVisibility() != View.VISIBLE) {
                findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_more)
                        .setOnClickListener(this);
            }
            switch (_dispatchInfo.getDispatchStatus()) {
            case "114100":
                menu_btn_tv
                        .add(getResources().getString(R.string.button_start));
                break;
            case "114101":
                menu_btn_tv.add(getResources().getString(R.string.button_singe));
                break;
            }
            if (_dispatchInfo.getDispatchStatus().trim()
                    .equalsIgnoreCase("114100"))
                menu_btn_tv.add(getResources().getString(R.string.button_invalid));
            if (_dispatchInfo.getDispatchStatus().trim()
                    .equalsIgnoreCase("114100")
                    || _dispatchInfo.getDispatchStatus().trim()
                            .equalsIgnoreCase("114101"))
                menu_btn_tv.add(getResources()
                        .getString(R.string.button_break_menu));
        }
        // The more button is shown only when at least one label was added.
        if (menu_btn_tv.size() == 0)
            findViewById(R.id.btn_more).setVisibility(View.GONE);
        else
        {
            findViewById(R.id.btn_more).setVisibility(
                    View.VISIBLE);
            findViewById(R.id.btn_more)
                    .setOnClickListener(this);
        }

    }

    /**
     * A process screen that ends with RESULT_OK makes this screen hide its content and reload, and
     * the reply shows the content again. Any result for the user-action request closes this screen
     * with RESULT_OK and a slide-back animation, whatever its resultCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PROCESS && resultCode == RESULT_OK) {
            findViewById(R.id.container).setVisibility(View.GONE);
            doServiceData();
        }
        if (requestCode == REQUEST_USER_ACTION) {// 回传结果
            setResult(Activity.RESULT_OK, getIntent());
            finish();
            overridePendingTransition(R.anim.slide_left_in,
                    R.anim.slide_right_out);
        }
    }

    /**
     * Handles clicks for every view wired in onCreate and pullDataToView.
     */
    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
        case R.id.btn_more:// 更多
            // The labels are copied to an array and shown in NiuMoreMenu with this activity passed
            // as its listener; an empty list shows nothing.
            String[] btn_tv = new String[menu_btn_tv.size()];
            for (int i = 0; i < menu_btn_tv.size(); i++) {
                btn_tv[i] = menu_btn_tv.get(i);
            }
            if (btn_tv.length > 0) {
                niuMenu = new NiuMoreMenu(DispatchDetailActivity.this, btn_tv,
                        this);
                niuMenu.popNiuMoreMenu();
            }
            break;
        // Opens the order this dispatch belongs to; the listener is only set for the trustor or
        // the carrier user.
        case R.id.OrderCode:
            Intent intent = new Intent(DispatchDetailActivity.this, OrderDetailActivity.class);
            intent.putExtra("orderID", _dispatchInfo.getOrderID());
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
            break;
        case R.id.Trace:
            intent = new Intent(DispatchDetailActivity.this, TraceDetailActivity.class);
            intent.putExtra("ABSTRACT_DISPATCH_INFO", _dispatchInfo.getDispatchAbstractInfo());
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
            break;
        case R.id.Vehicle:
            intent = new Intent(DispatchDetailActivity.this, VehicleDetailActivity.class);
            intent.putExtra("FROM_DISPATCH", true);
            intent.putExtra("vehicleID", _dispatchInfo.getVehicleAbstractInfo()
                    .getVehicleID());
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
            break;
        // A photo click opens ViewPagerImageShower on the whole IMAGES list, starting at the index
        // stored in that view's tag.
        case R.id.DeliveryPhotoOne:
            intent = new Intent(DispatchDetailActivity.this, ViewPagerImageShower.class);
            intent.putExtra("BigImgUrlID", Integer.parseInt(findViewById(R.id.DeliveryPhotoOne)
                    .getTag().toString()));
            intent.putStringArrayListExtra(
                    "BigImgUrlList", IMAGES);
            startActivity(intent);
            break;
        case R.id.DeliveryPhotoTwo:
            intent = new Intent(DispatchDetailActivity.this, ViewPagerImageShower.class);
            intent.putExtra("BigImgUrlID", Integer.parseInt(findViewById(R.id.DeliveryPhotoTwo)
                    .getTag().toString()));
            intent.putStringArrayListExtra(
                    "BigImgUrlList", IMAGES);
            startActivity(intent);
            break;
        case R.id.SignedPhotoOne:
            intent = new Intent(DispatchDetailActivity.this, ViewPagerImageShower.class);
            intent.putExtra("BigImgUrlID", Integer.parseInt(findViewById(R.id.SignedPhotoOne)
                    .getTag().toString()));
            intent.putStringArrayListExtra(
                    "BigImgUrlList", IMAGES);
            startActivity(intent);
            break;
        case R.id.SignedPhotoTwo:
            intent = new Intent(DispatchDetailActivity.this, ViewPagerImageShower.class);
            intent.putExtra("BigImgUrlID", Integer.parseInt(findViewById(R.id.SignedPhotoTwo)
                    .getTag().toString()));
            intent.putStringArrayListExtra(
                    "BigImgUrlList", IMAGES);
            startActivity(intent);
            break;
        // These buttons call the same handlers as the matching menu entries.
        case R.id.btnStart:
            actionStart();
            break;
        case R.id.btnSinge:
            actionSinge();
            break;
        case R.id.btnBreak:
            actionBreak();
            break;
        case R.id.btnCancel:
            actionCancel();
            break;
        case R.id.DispatcherOrDriver:
            intent = new Intent(DispatchDetailActivity.this, DriverDetailActivity.class);
            intent.putExtra("driverID", _dispatchInfo.getDriverAbstractInfo().getDriverID());
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
            break;
        // Shows the per-cargo list that DisplayUtils builds from the cargo entries and totals.
        case R.id.show_cargo_detail:
            Intent cargoTeamintent = new Intent(DispatchDetailActivity.this, GoodsAccountActivity.class);
            cargoTeamintent.putExtra("GoodsAccounts",
                    DisplayUtils.BuilderGoodsAccountData(
                            _dispatchInfo.getArrCargoInfo(),
                            6,
                            _dispatchInfo.getCountCargoInfo(), true));
            startActivity(cargoTeamintent);
            overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
            break;
        // Reports RESULT_OK when data changed here or while an unconsumed pushed status-update
        // trigger remains, then slides back.
        case R.id.btn_back_activity:
            if (isUpdate
                    || !TextUtils.isEmpty(_strTriggerEvent) && _strTriggerEvent
                            .equalsIgnoreCase("DISPATCH_STATUS_UPD"))
                setResult(Activity.RESULT_OK, getIntent());
            finish();
            overridePendingTransition(R.anim.slide_left_in,
                    R.anim.slide_right_out);
            break;
        }
    }

    /**
     * 出发
     */
    private void actionStart() {
        // Opens DispatchProcessActivity for service 607 with the whole dispatch; its result comes
        // back through REQUEST_CODE_PROCESS.
        Intent intent = new Intent(DispatchDetailActivity.this, DispatchProcessActivity.class);
        intent.putExtra("SERVICE", 607);
        intent.putExtra("dispatchInfo", _dispatchInfo);
        startActivityForResult(intent, REQUEST_CODE_PROCESS);
        overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);

    }

    /**
     * 签收
     */
    private void actionSinge() {
        // Same as actionStart, but for service 609.
        Intent intent = new Intent(DispatchDetailActivity.this, DispatchProcessActivity.class);
        intent.putExtra("SERVICE", 609);
        intent.putExtra("dispatchInfo", _dispatchInfo);
        startActivityForResult(intent, REQUEST_CODE_PROCESS);
        overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
    }

    /**
     * 作废运单
     */
    private void actionCancel() {
        // Asks for confirmation; on OK the content is hidden and a 611 change to status 114104 is
        // sent. mothedName is not touched, so unless a break was confirmed earlier, the success
        // dialog reloads the dispatch.
        niuDialog = ViewUtils.showNiuDialog(this, getResources().getString(R.string.title_dialog),
                getResources().getString(R.string.msg_dispatch_cancel),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        findViewById(R.id.container)
                                .setVisibility(View.GONE);
                        NiuDataParser niuDataParser = new NiuDataParser(611);
                        niuDataParser.setData("dispatchID", _dispatchInfo.getDispatchID());
                        niuDataParser.setData("dispatchStatus",
                                "114104");

                        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(611, DispatchDetailActivity.this);
                        niuAsyncHttp.doCommunicate(niuDataParser.getData());
                        niuDialog.dismiss();
                    }
                },
                getResources().getString(R.string.msg_btn_ok),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        niuDialog.dismiss();
                    }
                }, getResources().getString(R.string.msg_btn_no), false);
    }

    /**
     * 完结运单，不再继续执行
     */
    private void actionBreak() {
        // Like actionCancel, but it sends status 114105 and first sets mothedName to 611. The
        // success dialog then opens the rating/complaint screen, and its result closes this
        // activity.
        niuDialog = ViewUtils.showNiuDialog(this, getResources().getString(R.string.title_dialog),
                getResources().getString(R.string.msg_dispatch_break),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        findViewById(R.id.container)
                                .setVisibility(View.GONE);
                        mothedName = 611;
                        NiuDataParser niuDataParser = new NiuDataParser(611);
                        niuDataParser.setData("dispatchID", _dispatchInfo.getDispatchID());
                        niuDataParser.setData("dispatchStatus",
                                "114105");
                        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(611, DispatchDetailActivity.this);
                        niuAsyncHttp.doCommunicate(niuDataParser.getData());
                        niuDialog.dismiss();

                    }
                },
                getResources().getString(R.string.msg_btn_ok),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        niuDialog.dismiss();
                    }
                }, getResources().getString(R.string.msg_btn_no), false);

    }

    /**
     * 执行由推送触发的任务
     */
    private void execTaskFromNav() {
        // Runs only for a DISPATCH_STATUS_UPD trigger and clears it, so reloads after the first
        // one do not reopen the process screen.
        if (!(!TextUtils.isEmpty(_strTriggerEvent) && _strTriggerEvent
                .equalsIgnoreCase("DISPATCH_STATUS_UPD"))) {
            return;
        }

        _strTriggerEvent = null;

        // The pushed status picks the step: 114100 opens start, 114101 opens sign and any other
        // value does nothing.
        String strDispatchStatus = getIntent().getStringExtra(
                "DISPATCH_STATUS");
        if (strDispatchStatus
                .equalsIgnoreCase("114100")) {
            actionStart();
        } else if (strDispatchStatus
                .equalsIgnoreCase("114101")) {
            actionSinge();
        }
    }

    @Override
    public void onActionSheetItemSelected(Activity activity, int whichButton) {
        // whichButton 0 and 1 both select the first label; from 2 on, the label at whichButton - 1
        // is used. Example: whichButton 3 picks menu_btn_tv.get(2).
        String methodName = menu_btn_tv.get(whichButton > 0 ? whichButton - 1 : whichButton).trim();
        // Matching is by label text, so a resource string added in buttonVisibilityByStatus
        // triggers an action only if its text equals one of these literals.
        if (methodName.equals("出发"))
            actionStart();
        else if (methodName.equals("签收"))
            actionSinge();
        else if (methodName.equals("完结，不再继续执行"))
            actionBreak();
        else if (methodName.equals("作废"))
            actionCancel();
        else if (methodName.equals("评价")) {
            showUserAction(1);
        } else if (methodName.equals("分享")) {
            // Shares the dispatch through PickContactsActivity with type 3, the trustor portrait,
            // both full addresses and the dispatch ID.
            Intent shareIntent = new Intent(this, PickContactsActivity.class);
            shareIntent.putExtra("is_share", true);
            shareIntent.putExtra("type", 3);
            shareIntent.putExtra("portraitUrl", imgUrl);
            shareIntent.putExtra("end", DispatchDetailActivity.this.toCity);
            shareIntent.putExtra("start", DispatchDetailActivity.this.fromCity);
            shareIntent.putExtra("id", _dispatchInfo.getDispatchID());
            startActivity(shareIntent);
            overridePendingTransition(R.anim.slide_down_in,
                    R.anim.slide_none);
        }

    }
}
