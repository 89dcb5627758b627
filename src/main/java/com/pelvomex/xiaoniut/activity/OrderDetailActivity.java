/*
 * Shows one order's details and lets the current company act on it, depending on whether it is the
 * order's trustor or carrier and on the order's status code. onCreate requests the order by the
 * intent's "orderID" extra, and setResultJsonData handles every reply by its service number. The
 * order reply stores _orderInfo, sends the rating (906) and rejected-settlement (1223) requests,
 * and fills the screen through pullDataToView, which rebuilds the overflow menu labels in
 * buttonStatus. Buttons and menu entries open dialogs or sub-screens, or send a status update
 * (506); onActivityResult and the 506 reply then reload the order. isUpdate is carried through all
 * of these and decides whether the back button returns RESULT_OK.
 */
package com.pelvomex.xiaoniut.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.actionsheet.ActionSheet.OnActionSheetItemSelected;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuAdapter;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.AmountInfo;
import com.pelvomex.xiaoniut.model.CargoInfo;
import com.pelvomex.xiaoniut.model.CompanyInfo;
import com.pelvomex.xiaoniut.model.ComplainInfo;
import com.pelvomex.xiaoniut.model.FreightInfo;
import com.pelvomex.xiaoniut.model.GoodsInfo;
import com.pelvomex.xiaoniut.model.InvoiceInfo;
import com.pelvomex.xiaoniut.model.OrderInfo;
import com.pelvomex.xiaoniut.model.RatingInfo;
import com.pelvomex.xiaoniut.model.RejectSettleInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.BizUtils;
import com.pelvomex.xiaoniut.utils.DateUtils;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.LogUtils;
import com.pelvomex.xiaoniut.utils.NiuMoreMenu;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.MiniListView;
import com.pelvomex.xiaoniut.view.NiuDialog;
import com.pelvomex.xiaoniut.view.NiuItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements both the view click listener for the fixed buttons and the action-sheet callback for
 * the overflow menu. Which entries the menu offers is kept in menu_btn_tv.
 */
public class OrderDetailActivity extends NiuBaseActivity implements OnClickListener, OnActionSheetItemSelected {

    /**
     * These request codes go to startActivityForResult. onActivityResult treats only 12 and 13
     * specially. Any other code that comes back with RESULT_OK, including 10 and the literal 1
     * used for dispatch screens, takes the plain reload branch.
     */
    private static final int REQUEST_USER_ACTION = 11;
    private static final int REQUEST_FREIGHT = 10;
    private static final int REQUEST_UPDATE_ORDER_STATUS = 12;
    private static final int REQUEST_SETTLE = 13;
    /**
     * Shared by the order request and the urge request. Each of them replaces it, so it only holds
     * whichever of the two was built last.
     */
    private NiuDataParser _niuDataParser = null;
    /**
     * Holds the order parsed from the latest order reply. Nearly every handler below reads it, and
     * the buttons and menu that reach those handlers are only wired once pullDataToView has run on
     * this object.
     */
    OrderInfo _orderInfo = null;
    /**
     * Labels for the overflow menu, in display order. onActionSheetItemSelected maps a selected
     * position back to an entry by index and then acts on the entry's text, so both order and
     * exact wording matter.
     */
    private ArrayList<String> menu_btn_tv = new ArrayList<String>();
    private NiuMoreMenu niuMenu = null;
    /**
     * Set by buttonStatus: true unless the status is 112103, 112104 or 112105, which are the codes
     * the finish, stop and cancel menu entries send. displayFreight uses it to decide whether
     * settlement freight is editable.
     */
    private boolean isEdit = true;
    /**
     * True only when the trustor views its own self-goods order at status 112106. It shows the
     * consignor's agree/reject settlement buttons, forces the freight screen to read-only, and
     * sends the freight result to REQUEST_UPDATE_ORDER_STATUS.
     */
    private boolean isShowMenu = false;
    /**
     * Forwarded to FreightActivity as "isShowBtn". The agree-closing button sets it to true, and
     * tapping the settlement freight item resets it to false.
     */
    private boolean isShowBtn = false;
    private LinearLayout ConsignorLayout1, ConsignorLayout2, ConsigneeLayout1, ConsigneeLayout2;
    /**
     * hasMeasured and hasMeasured2 are one-shot guards for the two pre-draw listeners.
     * isModifySettle, once set after a sub-screen result, stops pullDataToView from offering the
     * urge prompt again. isUpdate records that the order changed, so the caller gets RESULT_OK.
     */
    private boolean hasMeasured, hasMeasured2, isModifySettle, isUpdate;
    private LinearLayout carrier_menu_layout, consignor_menu_layout;
    private Button btn_apply_closing, button_agree_closing, button_not_agree_closing;
    /**
     * Set by the apply-closing button or the "申请结算" menu entry, and cleared only by the settlement
     * freight item. When isShowMenu is false, it makes displayFreight use REQUEST_SETTLE.
     */
    private boolean isApplySettle = false;
    /**
     * Backs the rating list adapter. Each 906 reply empties it in place and refills it, and
     * showRaingMenu scans it for the current company's rating.
     */
    ArrayList<Object> _listData = new ArrayList<Object>();
    /**
     * Filled by each 1223 reply and used only to build the rejection text shown in Desc.
     */
    ArrayList<Object> _listRejectSettleInfoData = new ArrayList<Object>();
    private NiuAdapter _niuAdapter;
    MiniListView mlvQuote;
    /**
     * Static, so it is shared by every instance of this activity. It holds the most recent dialog
     * opened from this screen, which the dialog handlers and updateOrderStatus dismiss.
     */
    private static NiuDialog niuDialog = null;
    /**
     * Set when a rating by the current user's company is found. showUserAction passes it on so
     * that existing rating is edited instead of a blank one being created.
     */
    private RatingInfo _ratingInfo = null;
    /**
     * Becomes true once the current company's rating is found and is never reset here. After that,
     * the settle and status flows skip the rating prompt and only reload.
     */
    private boolean isRatingShow = false;//评价
    /**
     * Filled in pullDataToView from the consignor and consignee addresses and the trustor's
     * portrait; read only by the "分享" menu entry.
     */
    private String fromCity = null, toCity = null, imgUrl = null;//转发使用变量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail2);
        TextView activity_title = (TextView) findViewById(R.id.activity_title);
        activity_title.setText(getTitle());
        mlvQuote = (MiniListView) findViewById(R.id.com_biz_list);
        _niuAdapter = new NiuAdapter(906, _listData, this);
        mlvQuote.setAdapter(_niuAdapter);
        getOrderDetailInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK leads to any action. A sub-screen that was cancelled leaves this screen
        // as it is.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_UPDATE_ORDER_STATUS) {
                // The freight screen opened in consignor-menu mode returned OK, so status 112107
                // is sent. The reply is handled by the 506 branch of setResultJsonData.
                updateOrderStatus("112107");
            } else if (requestCode == REQUEST_SETTLE) {
                // Marks that a settlement step just happened, so the reload that follows does not
                // raise the urge-carrier prompt.
                isModifySettle = true;
                // If this company has not rated yet, it is offered a rating first. OK opens the
                // rating flow, and cancel reloads the order. Both buttons set isUpdate so the
                // caller sees a change.
                if (!isRatingShow) {
                    niuDialog = ViewUtils.showNiuDialog(
                            OrderDetailActivity.this,
                            getResources().getString(R.string.title_dialog),
                            getResources().getString(R.string.msg_order_applicant_settle),
                            new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    isUpdate = true;
                                    niuDialog.dismiss();
                                    showUserAction(REQUEST_USER_ACTION);
                                }

                            },
                            getResources().getString(R.string.msg_btn_ok),
                            new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    isUpdate = true;
                                    getOrderDetailInfo();
                                    niuDialog.dismiss();
                                }

                            },
                            getResources().getString(R.string.msg_btn_cancel),
                            false);
                }else{
                	// A rating already exists, so the order is simply reloaded.
                	isUpdate = true;
                	getOrderDetailInfo();
                }
            } else {
                // Any other request code, for example the dispatch, reject or contract-freight
                // screens, just reloads the order without the urge prompt.
                isModifySettle = true;
                getOrderDetailInfo();
            }
        }
    }

    /**
     * Handles the reply for each service number this activity sends: 504 order detail, 506 status
     * update, 906 ratings, 1219 urge and 1223 rejected settlements. A body "code" of zero or more
     * counts as success. A negative code shows the container again and lets ViewUtils.alertMessage
     * report the body. A null resultData is ignored, which leaves the container in whatever state
     * the request put it.
     */
    public void setResultJsonData(JsonObject resultData, int nService) {
        if (resultData != null) {
            JsonObject jsonBody = (JsonObject) resultData.get("body");
            if (jsonBody.get("code").getAsInt() >= 0) {
                findViewById(R.id.container).setVisibility(View.VISIBLE);
                // 506 status update: isUpdate is cleared first, and each dialog button then sets
                // it back to true.
                if (nService == 506) {
                    isUpdate = false;
                    // This reads the status held in _orderInfo, which is still the one from the
                    // last order reply and not the status just sent. For these three codes only a
                    // rating prompt with a single OK button appears, and there is no reload.
                    if (_orderInfo.getOrderStatusInfo().getOrderStatus().equalsIgnoreCase("112105") ||
                            _orderInfo.getOrderStatusInfo().getOrderStatus().equalsIgnoreCase("112103") ||
                            _orderInfo.getOrderStatusInfo().getOrderStatus().equalsIgnoreCase("112104")) {
                        niuDialog = ViewUtils.showNiuDialog(
                                OrderDetailActivity.this,
                                getResources().getString(R.string.title_dialog),
                                getResources().getString(R.string.msg_order_status_update),
                                new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        isUpdate = true;
                                        niuDialog.dismiss();
                                        showUserAction(REQUEST_USER_ACTION);
                                    }

                                },
                                getResources().getString(R.string.msg_btn_ok),
                                null, null, false);
                    } else {
                    	// Any other status follows the same choice as a settle result: rate first
                    	// if no rating exists yet, otherwise reload at once.
                    	if (!isRatingShow) {
                    		niuDialog = ViewUtils.showNiuDialog(
                    				OrderDetailActivity.this, 
                    				getResources().getString(R.string.title_dialog),
                    				getResources().getString(R.string.msg_order_settle_evaluate) ,
                    				new OnClickListener() {

                    					@Override
                    					public void onClick(View v) {
                    						isUpdate = true;
                    						niuDialog.dismiss();
                    						showUserAction(REQUEST_USER_ACTION);
                    					}

                    				},
                    				getResources().getString(R.string.msg_btn_ok),
                    				new OnClickListener() {

                    					@Override
                    					public void onClick(View v) {
                    						isUpdate = true;
                    						getOrderDetailInfo();
                    						niuDialog.dismiss();
                    					}

                    				}, 
                    				getResources().getString(R.string.msg_btn_cancel), 
                    				false);
                    	}else{
                    		isUpdate = true;
                			getOrderDetailInfo();
                    	}
                    }
                } else if (nService == 1219) {
                    // 1219 only shows a confirmation toast. The content handling below still runs
                    // if the reply carries content.
                    Toast.makeText(this, "已发送催促短信至承运人，请耐心等待！",
                            Toast.LENGTH_LONG).show();
                }
                // Content may be JSON null for replies without data, in which case only the steps
                // above run. A non-null content from any service other than 906 and 1223 is parsed
                // as an OrderInfo in the last branch.
                if (!(jsonBody.get("content") instanceof JsonNull)) {
                    JsonObject jsonContent = (JsonObject) jsonBody.get("content");
                    if (nService == 906) {
                        JsonArray jsonArray = (JsonArray) jsonContent.get("arrRatingInfo");
                        ArrayList<?> resultListData = Utils.getListFromJson(jsonArray, new TypeToken<ArrayList<RatingInfo>>() {
                        }.getType());
                        if (_listData != null) {
                            // removeAll on itself empties the list in place, so the adapter keeps
                            // the same list object.
                            _listData.removeAll(_listData);
                        }
                        // When ratings exist, the list is shown and the rating menu entry is
                        // added. When there are none, the list is hidden and the entry is still
                        // offered, unless the order status is 112102.
                        if (resultListData != null && resultListData.size() > 0) {
                            mlvQuote.setVisibility(View.VISIBLE);
                            _listData.addAll(resultListData);
                            _niuAdapter.notifyDataSetChanged();
                            showRaingMenu();//显示评价菜单
                        } else {
                            mlvQuote.setVisibility(View.GONE);
                            if (!_orderInfo.getOrderStatusInfo().getOrderStatus().equalsIgnoreCase("112102")) {
                                showRaingMenu();//显示评价菜单
                            }
                        }
                    } else if (nService == 1223) {
                        // A JSON null array means there are no rejections, and the Desc text from
                        // pullDataToView stays as it is.
                        if (!(jsonContent.get("arrRejectSettleInfo") instanceof JsonNull)) {
                            JsonArray jsonArray = (JsonArray) jsonContent.get("arrRejectSettleInfo");
                            ArrayList<?> resultListData = Utils.getListFromJson(jsonArray, new TypeToken<ArrayList<RejectSettleInfo>>() {
                            }.getType());
                            if (_listRejectSettleInfoData != null) {
                                _listRejectSettleInfoData.removeAll(_listRejectSettleInfoData);
                            }
                            if (resultListData != null && resultListData.size() > 0) {
                                _listRejectSettleInfoData.addAll(resultListData);
                                // Each rejection becomes one line of the form
                                // "结算申请被驳回（time）：reason", and the order description follows on its
                                // own line. For example, two rejections plus a description give
                                // three newline-terminated lines. This replaces the Desc text set
                                // by pullDataToView.
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < _listRejectSettleInfoData.size(); i++) {
                                    String date = ((RejectSettleInfo) _listRejectSettleInfoData.get(i)).getRejectTime();
                                    String rejectSettleDesc = ((RejectSettleInfo) _listRejectSettleInfoData.get(i)).getRejectDesc();
                                    sb.append("结算申请被驳回（" + DateUtils.getStringByDateYYMMDDHHMMSS(date) + "）：" + rejectSettleDesc);
                                    sb.append("\n");
                                }
                                if (_orderInfo.getDesc() != null && _orderInfo.getDesc().length() > 0) {
                                    sb.append(_orderInfo.getDesc());
                                    sb.append("\n");
                                }
                                if (!TextUtils.isEmpty(sb.toString())) {
                                    ((TextView) findViewById(R.id.Desc)).setVisibility(View.VISIBLE);
                                    ((TextView) findViewById(R.id.Desc)).setText(sb.toString());
                                }
                            }
                        }
                    } else {
                    	// Order reply. The order is stored, the rating request is sent, the views
                    	// are filled synchronously, and then the rejection request is sent.
                    	// pullDataToView's buttonStatus clears menu_btn_tv, and the rating entry
                    	// is appended when the 906 reply is handled. So that entry is kept only if
                    	// the 906 reply is handled after pullDataToView returns.
                    	_orderInfo = Utils.getObjectFromJson(jsonContent, OrderInfo.class);
                    	getOrderRating();
                        pullDataToView();
                        getRejectSettleInfo();
                    }
                }
            } else {
                findViewById(R.id.container).setVisibility(View.VISIBLE);
                ViewUtils.alertMessage(this, jsonBody);
            }
        }
    }

    private void getOrderDetailInfo() {
        // The container stays hidden until setResultJsonData shows it again. The order ID is read
        // from the intent every time, so every reload fetches the same order.
        findViewById(R.id.container).setVisibility(View.GONE);
        _niuDataParser = new NiuDataParser(504);
        _niuDataParser.setData("orderID", getIntent().getStringExtra("orderID"));
        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(504, this);
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }

    private void getRejectSettleInfo() {
        // Uses the ID from the loaded order, so it can only be called after _orderInfo is set. Its
        // reply is handled by the 1223 branch.
        NiuDataParser niuDataParser = new NiuDataParser(1223);
        niuDataParser.setData("orderID", _orderInfo.getOrderID());
        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(1223, this);
        niuAsyncHttp.doCommunicate(niuDataParser.getData());
    }

    private void showRaingMenu() {
        // Looks at every loaded rating and compares the rater's company ID, ignoring case, with
        // the current user's company. If several match, the last one is kept as _ratingInfo.
        boolean isShowRatingMenu = true;
        for (int i = 0; i < _listData.size(); i++) {
            RatingInfo ratingInfo = (RatingInfo) _listData.get(i);
            String ratingCompanyID = ratingInfo.getRatingUserAbstractInfo().getCompanyAbstractInfo().getCompanyID();
            if (NiuApplication.getInstance().getCurrentUserCompanyID().equalsIgnoreCase(ratingCompanyID)) {
                _ratingInfo = ratingInfo;
                isShowRatingMenu = false;
                isRatingShow = true;
            }
        }
        // Each call appends exactly one label, "评价" for a new rating or "修改评价" to edit, and shows
        // the more button either way.
        if (isShowRatingMenu) {
            menu_btn_tv.add("评价");
            findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
        } else {
            menu_btn_tv.add("修改评价");
            findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
        }
    }

    private void getOrderRating() {
    	// Uses a local parser, so the field used by the order and urge requests is left untouched.
    	// It sends ratingType 1, the order ID as recordID and a pageSize of -1, and the reply
    	// arrives in the 906 branch.
    	NiuDataParser _niuDataParser = new NiuDataParser(906);
		_niuDataParser.setData("ratingType", 1);
		_niuDataParser.setData("recordID", _orderInfo.getOrderID());
		_niuDataParser.setData("pageSize", -1);
		
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(906, this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
	}

    private void pullDataToView() {
        // Shows the container and more button, then fills every section from _orderInfo. The more
        // button may be hidden again by buttonStatus if the menu ends up empty.
        findViewById(R.id.container).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
        carrier_menu_layout = (LinearLayout) findViewById(R.id.carrier_menu_layout);
        consignor_menu_layout = (LinearLayout) findViewById(R.id.consignor_menu_layout);
        btn_apply_closing = (Button) findViewById(R.id.btn_apply_closing);
        button_agree_closing = (Button) findViewById(R.id.btn_agree_closing);
        button_not_agree_closing = (Button) findViewById(R.id.btn_not_agree_closing);
        if (_orderInfo != null) {
            // Unless the branch version is 4, a pending notice for this order is cleared, and
            // isUpdate is set so the caller refreshes when the user goes back.
            if (NiuApplication.getInstance().getBranchVersion() != 4) {
                int notice = NiuApplication.getInstance().getmNotice().getOrderNotice(_orderInfo.getOrderID());
                if (notice > 0) {
                    Utils.updateNotice(_orderInfo.getOrderID());
                    isUpdate = true;
                }
            }
            LogUtils.printLog(OrderDetailActivity.class, " --->" + NiuApplication.getInstance().getUserInfo().getCompanyInfo().getCompanyID() + "  " + _orderInfo.getTrustorInfo().getCompanyInfo().getCompanyID());
            // The user counts as the trustor when their company ID matches the trustor's, ignoring
            // case.
            boolean isTrustor = NiuApplication.getInstance().getUserInfo().getCompanyInfo().getCompanyID().equalsIgnoreCase(_orderInfo.getTrustorInfo().getCompanyInfo().getCompanyID());
            // isShowMenu is decided only for a self-goods order viewed by its trustor: true at
            // status 112106, false otherwise. In every other case it keeps its earlier value,
            // which is false unless set on a previous load, and textInfoDesc is hidden.
            if (_orderInfo.getGoodsType().toString().equalsIgnoreCase(GoodsInfo.self_goods) && isTrustor) {
                if (_orderInfo.getOrderStatusInfo().getOrderStatus().equalsIgnoreCase("112106")) {
                    isShowMenu = true;
                } else {
                    isShowMenu = false;
                }
            } else {
                findViewById(R.id.textInfoDesc).setVisibility(View.GONE);
            }
            if (isShowMenu) {
                consignor_menu_layout.setVisibility(View.VISIBLE);
            } else {
                consignor_menu_layout.setVisibility(View.GONE);
            }
            ArrayList<CargoInfo> arrCargoInfo = _orderInfo.getArrCargoInfo();
            CargoInfo countCargoInfo = _orderInfo.getCountCargoInfo();
            InvoiceInfo invoiceInfo = _orderInfo.getInvoiceInfo();
            ((TextView) findViewById(R.id.OrderCode)).setText(_orderInfo.getOrderCode());
            ViewUtils.displayPercent(findViewById(R.id.com_biz_percent), _orderInfo.getExecutePercent());
            ViewUtils.displayOrderStatus(findViewById(R.id.com_biz_state), _orderInfo.getOrderStatusInfo().getOrderStatus());
            ((TextView) ((NiuItem) findViewById(R.id.Trace))._desc).setTextColor(getResources().getColor(R.color.g1));

            // At status 112100 the trace row shows the update time under one label. Every other
            // status shows the sign time under another.
            if (_orderInfo.getOrderStatusInfo().getOrderStatus().equalsIgnoreCase("112100")) {
                ((NiuItem) findViewById(R.id.Trace)).setDesc(getResources().getString(R.string.desc_xiadanshijian));
                ((NiuItem) findViewById(R.id.Trace)).setContent(_orderInfo.getUpdateTime(), false);
            } else {
                ((NiuItem) findViewById(R.id.Trace)).setDesc(getResources().getString(R.string.desc_qianshushijian));
                ((NiuItem) findViewById(R.id.Trace)).setContent(_orderInfo.getSignTime(), false);
            }
            ConsignorLayout1 = (LinearLayout) findViewById(R.id.ConsignorLayout1);
            ConsignorLayout2 = (LinearLayout) findViewById(R.id.ConsignorLayout2);
            ConsigneeLayout1 = (LinearLayout) findViewById(R.id.ConsigneeLayout1);
            ConsigneeLayout2 = (LinearLayout) findViewById(R.id.ConsigneeLayout2);
            // The layouts are wired here because they only exist after setContentView. Each
            // pre-draw listener copies the measured height of the second layout onto the first, so
            // the left column matches the right one.
            ViewTreeObserver vto = ConsignorLayout2.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    // The flags are never reset, so later loads add listeners that do nothing. The
                    // first measurement decides the height for the whole life of the screen.
                    if (!hasMeasured) {
                        int height = ConsignorLayout2.getMeasuredHeight();
                        ViewGroup.LayoutParams lp1 = ConsignorLayout1.getLayoutParams();
                        lp1.height = height;
                        ConsignorLayout1.requestLayout();
                        hasMeasured = true;
                    }
                    // Returning true lets the current frame draw; the new height takes effect on
                    // the next layout pass.
                    return true;
                }
            });
            ViewTreeObserver vto1 = ConsigneeLayout2.getViewTreeObserver();
            vto1.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    if (!hasMeasured2) {
                        int height = ConsigneeLayout2.getMeasuredHeight();
                        ViewGroup.LayoutParams lp1 = ConsigneeLayout1.getLayoutParams();
                        lp1.height = height;
                        ConsigneeLayout1.requestLayout();
                        hasMeasured2 = true;
                    }
                    return true;
                }
            });
            String deliveryDate = _orderInfo.getDeliveryDate();
            String receivingDate = _orderInfo.getArrivalDate();
            // The divider above the date rows appears if either date is present.
            if (!TextUtils.isEmpty(deliveryDate) || !TextUtils.isEmpty(receivingDate)) {
                findViewById(R.id.line_view).setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(deliveryDate)) {
                ((NiuItem) findViewById(R.id.delivery_time)).setVisibility(View.GONE);
            } else {
                ((NiuItem) findViewById(R.id.delivery_time)).setVisibility(View.VISIBLE);
                ((NiuItem) findViewById(R.id.delivery_time)).setExtContent(TextUtils.isEmpty(deliveryDate) ? "" : DateUtils.getStringByDateYYMMDDHH(deliveryDate) + "时");
            }
            // With no arrival date, the receiving row is hidden, and the delivery row also loses
            // its divider because it is then the last row.
            if (TextUtils.isEmpty(receivingDate)) {
                ((NiuItem) findViewById(R.id.delivery_time)).setLineVisibility(View.GONE);
                ((NiuItem) findViewById(R.id.receiving_time)).setVisibility(View.GONE);
            } else {
                ((NiuItem) findViewById(R.id.delivery_time)).setLineVisibility(View.VISIBLE);
                ((NiuItem) findViewById(R.id.receiving_time)).setVisibility(View.VISIBLE);
                ((NiuItem) findViewById(R.id.receiving_time)).setExtContent(TextUtils.isEmpty(receivingDate) ? "" : DateUtils.getStringByDateYYMMDDHH(receivingDate) + "时");
            }
            String ladingNeeds = _orderInfo.getLoadingNeeds();
            // The loading-needs block stays hidden when the text is empty.
            if (!TextUtils.isEmpty(ladingNeeds)) {
                findViewById(R.id.loading_needs_layout).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.loading_needs)).setText(ladingNeeds);
            }
            ((NiuItem) findViewById(R.id.TrustorCompany)).setExtContent(_orderInfo.getTrustorInfo().getCompanyInfo().getAnyCompanyName());
            // If the trustor has no user name, its mobile is shown with a phone icon. With no
            // mobile either, "未填写" is shown and the icon is set to -1.
            if (TextUtils.isEmpty(_orderInfo.getTrustorInfo().getUserName())) {
                String mobile = _orderInfo.getTrustorInfo().getMobile();
                if (TextUtils.isEmpty(mobile)) {
                    ((NiuItem) findViewById(R.id.TrustorName)).setOperationIcon(-1);
                    ((NiuItem) findViewById(R.id.TrustorName)).setExtContent("未填写");
                } else {
                    ((NiuItem) findViewById(R.id.TrustorName)).setOperationIcon(R.drawable.phone_blue);
                    ((NiuItem) findViewById(R.id.TrustorName)).setExtContent(mobile);
                }
            } else {
                ((NiuItem) findViewById(R.id.TrustorName)).setExtContent(_orderInfo.getTrustorInfo().getUserName());
            }
            ((NiuItem) findViewById(R.id.TrustorName))._operationIcon.setOnClickListener(new OnClickListener() {
                // Dials the trustor's mobile through ACTION_CALL, which needs the CALL_PHONE
                // permission. This listener is attached whatever the icon state is.
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + _orderInfo.getTrustorInfo().getMobile()));
                    startActivity(intent);
                }
            });

            ((NiuItem) findViewById(R.id.CarrierCompany)).setExtContent(_orderInfo.getCarrierInfo().getCompanyInfo().getAnyCompanyName());
            // Same name, mobile and placeholder fallback as for the trustor, here for the carrier.
            if (TextUtils.isEmpty(_orderInfo.getCarrierInfo().getUserName())) {
                String mobile = _orderInfo.getCarrierInfo().getMobile();
                if (TextUtils.isEmpty(mobile)) {
                    ((NiuItem) findViewById(R.id.CarrierName)).setOperationIcon(-1);
                    ((NiuItem) findViewById(R.id.CarrierName)).setExtContent("未填写");
                } else {
                    ((NiuItem) findViewById(R.id.CarrierName)).setOperationIcon(R.drawable.phone_blue);
                    ((NiuItem) findViewById(R.id.CarrierName)).setExtContent(mobile);
                }
            } else {
                ((NiuItem) findViewById(R.id.CarrierName)).setExtContent(_orderInfo.getCarrierInfo().getUserName());
            }
            ((NiuItem) findViewById(R.id.CarrierName))._operationIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dials the carrier's mobile through ACTION_CALL.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + _orderInfo.getCarrierInfo().getMobile()));
                    startActivity(intent);
                }
            });

            // These full addresses and the trustor portrait are kept for the share entry as well
            // as being displayed.
            fromCity = _orderInfo.getConsignorInfo().getAddressInfo().getFullAddress();
            toCity = _orderInfo.getConsigneeInfo().getAddressInfo().getFullAddress();
            imgUrl = _orderInfo.getTrustorInfo().getPortraitPhotoUrl();
            ((TextView) findViewById(R.id.ConsignorAddress)).setText(fromCity);
            // Without a consignor name, a placeholder is shown and the phone icon is set to -1.
            // The call listener below is still attached.
            if (TextUtils.isEmpty(_orderInfo.getConsignorInfo().getName())) {
                ((NiuItem) findViewById(R.id.Consignor_info)).setOperationIcon(-1);
                ((NiuItem) findViewById(R.id.Consignor_info)).setExtContent("未提供发货人信息");
            } else {
                ((NiuItem) findViewById(R.id.Consignor_info)).setOperationIcon(R.drawable.phone_blue);
                ((NiuItem) findViewById(R.id.Consignor_info)).setExtContent(_orderInfo.getConsignorInfo().getName());
            }
            ((NiuItem) findViewById(R.id.Consignor_info))._operationIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + _orderInfo.getConsignorInfo().getMobile()));
                    startActivity(intent);
                }
            });
            ((TextView) findViewById(R.id.ConsigneeAddress)).setText(toCity);
            // Same placeholder rule for the consignee.
            if (TextUtils.isEmpty(_orderInfo.getConsigneeInfo().getName())) {
                ((NiuItem) findViewById(R.id.consignee_info)).setOperationIcon(-1);
                ((NiuItem) findViewById(R.id.consignee_info)).setExtContent("未提供收货人信息");
            } else {
                ((NiuItem) findViewById(R.id.consignee_info)).setOperationIcon(R.drawable.phone_blue);
                ((NiuItem) findViewById(R.id.consignee_info)).setExtContent(_orderInfo.getConsigneeInfo().getName());
            }
            ((NiuItem) findViewById(R.id.consignee_info))._operationIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + _orderInfo.getConsigneeInfo().getMobile()));
                    startActivity(intent);
                }
            });
            String cargoName, cargoAmount;
            // When there is no summary cargo, the name and amount come from the per-item list;
            // otherwise they come from the summary record. Both use the same type and mode
            // arguments, -1/1 for the name and 2/2 for the amount.
            if (countCargoInfo == null) {
                cargoName = DisplayUtils.getAmountDesc(arrCargoInfo, -1, 1, false);
                cargoAmount = DisplayUtils.getAmountDesc(arrCargoInfo, 2, 2, false);
            } else {
                cargoName = DisplayUtils.getCountDesc(countCargoInfo, -1, 1, false);
                cargoAmount = DisplayUtils.getCountDesc(countCargoInfo, 2, 2, false);
            }
            ((TextView) findViewById(R.id.CargoName)).setText(ViewUtils.DispalyCarName(cargoName));
            ((NiuItem) findViewById(R.id.CargoAmount)).setExtContent(cargoAmount);
            // The cargo detail row appears only when there is more than one cargo item, and it
            // shows that count. For example, three items show "3" and make the row open
            // GoodsAccountActivity.
            if (arrCargoInfo.size() > 1) {
                ((NiuItem) findViewById(R.id.show_cargo_detail)).setExtContent(arrCargoInfo.size() + "");
                ((NiuItem) findViewById(R.id.show_cargo_detail)).setVisibility(View.VISIBLE);
                ((NiuItem) findViewById(R.id.show_cargo_detail)).setClickable(true);
                ((NiuItem) findViewById(R.id.show_cargo_detail)).setOnClickListener(this);
            } else {
                ((NiuItem) findViewById(R.id.show_cargo_detail)).setVisibility(View.GONE);
                ((NiuItem) findViewById(R.id.show_cargo_detail)).setClickable(false);
            }

            View amountView = findViewById(R.id.CargoAmount);
            // Index 0 of the amount-type table is skipped. Each later type adds a NiuItem below
            // the previous one, since amountView is advanced to the new row. For a table of length
            // 4, rows for i = 1, 2 and 3 are added, and only the i = 3 row hides its divider.
            for (int i = 1; i < DisplayUtils.getArrAmountType().length; i++) {
                String extStr = null;
                // The summary cargo, if present, takes priority. With neither a summary nor any
                // items, extStr stays null and the row is added with no value.
                if (_orderInfo.getCountCargoInfo() != null) {
                    extStr = DisplayUtils.getCountDesc(_orderInfo.getCountCargoInfo(), DisplayUtils.getArrAmountType()[i], 2, false);
                } else if (arrCargoInfo != null && arrCargoInfo.size() > 0) {
                    extStr = DisplayUtils.getAmountDesc(arrCargoInfo, DisplayUtils.getArrAmountType()[i], 2, false);
                }
                amountView = ViewUtils.appendNiuItem(this, amountView, DisplayUtils.getAmountTypeDesc(DisplayUtils.getArrAmountType()[i]), null, extStr);
                ((NiuItem) amountView).setDescTextColor(R.color.g1);
                ((TextView) ((NiuItem) amountView)._extContent).setTextColor(R.color.g3);
                if (i + 1 == DisplayUtils.getArrAmountType().length) {
                    ((NiuItem) amountView).setLineVisibility(View.GONE);
                }
            }
            // The dispatch count row appears only when at least one dispatch exists.
            if (_orderInfo.getDispatchCount() > 0) {
                findViewById(R.id.DispatchCount).setVisibility(View.VISIBLE);
                ((NiuItem) findViewById(R.id.DispatchCount)).setExtContent(_orderInfo.getDispatchCount() + "");
            }
            ((NiuItem) findViewById(R.id.PaymentMode)).setExtContent(_orderInfo.getPaymentMode().getPaymentModeDesc());
            ((NiuItem) findViewById(R.id.ContractFreight)).setExtContentMoney(DisplayUtils.getDecimalFormatStrDisplay(_orderInfo.getContractFreightInfo().getTotal()));
            // Settlement freight is shown only when it exists and its total is greater than zero.
            if (_orderInfo.getSettlementFreightInfo() != null && _orderInfo.getSettlementFreightInfo().getTotal() > 0) {
                findViewById(R.id.SettlementFreight).setVisibility(View.VISIBLE);
                ((NiuItem) findViewById(R.id.SettlementFreight)).setExtContentMoney(DisplayUtils.getDecimalFormatStrDisplay(_orderInfo.getSettlementFreightInfo().getTotal()));
            }
            // Maps the invoice type code to a label. Other codes leave the Invoice row unchanged,
            // and only 103103 turns its divider on.
            switch (invoiceInfo.getInvoiceType()) {
                case "103100":
                    ((NiuItem) findViewById(R.id.Invoice)).setExtContent(getResources().getString(R.string.desc_no_invoice));
                    break;
                case "103101":
                    ((NiuItem) findViewById(R.id.Invoice)).setExtContent(getResources().getString(R.string.desc_personal_invoice));
                    break;
                case "103102":
                    ((NiuItem) findViewById(R.id.Invoice)).setExtContent(getResources().getString(R.string.desc_enterprise_invoice));
                    break;
                case "103103":
                    ((NiuItem) findViewById(R.id.Invoice)).setLineVisibility(View.VISIBLE);
                    ((NiuItem) findViewById(R.id.Invoice)).setExtContent(getResources().getString(R.string.desc_tax_invoice));
                    break;
            }
            // This is the plain description. The 1223 reply may later replace it with rejection
            // lines followed by this same text.
            if (_orderInfo.getDesc() != null && _orderInfo.getDesc().length() > 0) {
                findViewById(R.id.Desc).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.Desc)).setText(_orderInfo.getDesc());
            }
            // buttonStatus has to run after isShowMenu is decided above and before the more button
            // is used, because it rebuilds the menu labels.
            buttonStatus();
            findViewById(R.id.Trace).setOnClickListener(this);
            findViewById(R.id.DispatchCount).setOnClickListener(this);
            findViewById(R.id.ContractFreight).setOnClickListener(this);
            findViewById(R.id.SettlementFreight).setOnClickListener(this);
            findViewById(R.id.btnFinish).setOnClickListener(this);
            findViewById(R.id.btnBreak).setOnClickListener(this);
            findViewById(R.id.btnCancel).setOnClickListener(this);
            findViewById(R.id.btnDispatch).setOnClickListener(this);
            findViewById(R.id.btn_back_activity).setOnClickListener(this);
            findViewById(R.id.btn_more).setOnClickListener(this);
            btn_apply_closing.setOnClickListener(this);
            button_agree_closing.setOnClickListener(this);
            button_not_agree_closing.setOnClickListener(this);
            // The prompts below appear only when the status is not 112103, 112104 or 112105.
            if (!_orderInfo.getOrderStatusInfo().getOrderStatus().equalsIgnoreCase("112105") &&
                    !_orderInfo.getOrderStatusInfo().getOrderStatus().equalsIgnoreCase("112104") &&
                    !_orderInfo.getOrderStatusInfo().getOrderStatus().equalsIgnoreCase("112103")) {
                // A trustor whose order has no dispatch yet is offered to urge the carrier, unless
                // the screen is reloading after a sub-screen result.
                if (NiuApplication.getInstance().getUserInfo().getCompanyInfo().getCompanyID().equalsIgnoreCase(_orderInfo.getTrustorInfo().getCompanyInfo().getCompanyID())) {
                    if (_orderInfo.getDispatchCount() == 0 && !isModifySettle) {
                        alertMessage(this.getResources().getString(
                                R.string.desc_urge_carrier), true);
                    }
                }
                // A carrier that is a natural person, with no dispatch yet, is asked whether to
                // dispatch. If the trustor prompt above is already showing, alertMessage skips
                // this one.
                if (NiuApplication
                        .getInstance()
                        .getUserInfo()
                        .getCompanyInfo()
                        .getCompanyID()
                        .equalsIgnoreCase(
                                _orderInfo.getCarrierInfo().getCompanyInfo()
                                        .getCompanyID())) {
                    if (_orderInfo.getCarrierInfo().getCompanyInfo().getOrgType().equalsIgnoreCase(CompanyInfo.natural_person) && _orderInfo.getDispatchCount() == 0) {
                        alertMessage(this.getResources().getString(
                                        R.string.desc_order_dispatch), false);
                    }
                }
            }
        }
    }

    public void alertMessage(String strMessage, final boolean isValue) {
        // The dialog is kept in the application, and a new one appears only while that slot is
        // empty. Both buttons dismiss it and clear the slot, so later prompts can show.
        if (NiuApplication.getInstance().getNiuDialog() == null) {
            String strConfim, strCancel;
            // false gives yes/no buttons and leads to dispatch creation; true gives urge/cancel
            // buttons and leads to the urge request.
            if (!isValue) {
                strConfim = getResources().getString(R.string.msg_btn_yes);
                strCancel = getResources().getString(R.string.msg_btn_no);
            } else {
                strConfim = getResources().getString(R.string.msg_btn_urge);
                strCancel = getResources().getString(R.string.msg_btn_cancel);
            }
            NiuApplication
                    .getInstance()
                    .setNiuDialog(
                            ViewUtils.showNiuDialog(
                                    OrderDetailActivity.this,
                                    getResources().getString(
                                            R.string.title_dialog),
                                    strMessage,
                                    new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            NiuApplication.getInstance()
                                                    .getNiuDialog().dismiss();
                                            NiuApplication.getInstance()
                                                    .setNiuDialog(null);
                                            if (!isValue) {
                                                // Opens dispatch creation with a parser prefilled by
                                                // buildDispatchInfo and tells it which screen
                                                // started it.
                                                Intent intent = new Intent(
                                                        OrderDetailActivity.this,
                                                        DispatchCreatorActivity.class);
                                                intent.putExtra(
                                                        "ARR_NIU_DATA_PARSER",
                                                        buildDispatchInfo());
                                                intent.putExtra(
                                                        "ACTIVITY_FROM",
                                                        "OrderDetailActivity");
                                                startActivity(intent);
                                                overridePendingTransition(
                                                        R.anim.slide_right_in,
                                                        R.anim.slide_none);
                                            } else {
                                                // Sends the urge request with business code 2000 and
                                                // the order ID; the reply shows the 1219 toast.
                                                _niuDataParser = new NiuDataParser(1219);
                                                _niuDataParser.setData("businessCode", 2000);
                                                _niuDataParser.setData("recordID", _orderInfo.getOrderID());
                                                NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(1219, OrderDetailActivity.this);
                                                niuAsyncHttp.doCommunicate(_niuDataParser.getData());
                                            }
                                        }

                                    },
                                    strConfim,
                                    new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            NiuApplication.getInstance()
                                                    .getNiuDialog().dismiss();
                                            NiuApplication.getInstance()
                                                    .setNiuDialog(null);
                                        }

                                    }, strCancel, false));

        }
    }
    
    private NiuDataParser buildDispatchInfo() {
        // Builds a service-603 parser whose data list carries one map describing a new dispatch
        // for this order. The map holds no dispatch ID, and both distribution-centre flags are
        // false.
        NiuDataParser niuDataParser = new NiuDataParser(603);
        // The parser's own data list is filled directly; the single map added below becomes its
        // only entry.
        ArrayList<HashMap> arrDataParserData = (ArrayList<HashMap>) niuDataParser.getArrData();
        HashMap<String, Object> hmData = new HashMap<String, Object>();
        ArrayList<CargoInfo> arrCargoInfos = _orderInfo.getArrCargoInfo();//货物列表
        CargoInfo countCargoInfo = _orderInfo.getCountCargoInfo();//汇总货物
        // Every amount entry of the per-item cargo list, or of the summary cargo when one exists,
        // gets AmountBizType 6 before being handed over.
        if (countCargoInfo == null) {//明细
        	for (int i = 0; i < arrCargoInfos.size(); i++) {
        		ArrayList<AmountInfo> amountInfoArrayList = arrCargoInfos.get(i).getArrAmountInfo();//当前货物的量词列表
        		for (int x = 0; x < amountInfoArrayList.size(); x++) {//循环 用来设置当前货物的量词属性
        			amountInfoArrayList.get(x).setAmountBizType(6);
        		}
			}
        } else {//汇总
        	 ArrayList<AmountInfo> amountInfoArrayList = countCargoInfo.getArrAmountInfo();//汇总的量词列表
             for (int x = 0; x < amountInfoArrayList.size(); x++) {//循环 用来设置当前汇总货物的量词属性
             	amountInfoArrayList.get(x).setAmountBizType(6);
 			}
        }
        hmData.put("orderID", _orderInfo.getOrderID());
        hmData.put("dispatchID", null);
        hmData.put("arrCargoInfo", arrCargoInfos);
        hmData.put("countCargoInfo", _orderInfo.getCountCargoInfo());
        hmData.put("consignorInfo", _orderInfo.getConsignorInfo());
        hmData.put("isDeliveryCentre", false); //初始默认不设置
        hmData.put("deliveryCentreID", null); //初始默认不设置
        hmData.put("consigneeInfo", _orderInfo.getConsigneeInfo());
        hmData.put("isDestinationCentre", false); //初始默认不设置
        hmData.put("destinationCentreID", null); //初始默认不设置
        arrDataParserData.add(hmData);
        return niuDataParser;
    }

    /**
     * Rebuilds menu_btn_tv from scratch and hides the four fixed action buttons. It then adds
     * entries according to status, role, goods type and what remains to dispatch.
     */
    private void buttonStatus() {
        menu_btn_tv.clear();
        menu_btn_tv = new ArrayList<String>();
        findViewById(R.id.btnDispatch).setVisibility(View.GONE);
        findViewById(R.id.btnBreak).setVisibility(View.GONE);
        findViewById(R.id.btnFinish).setVisibility(View.GONE);
        findViewById(R.id.btnCancel).setVisibility(View.GONE);
        // Branch version 4 always offers sharing, first in the list, whatever the status.
        if (NiuApplication.getInstance().getBranchVersion() == 4) {
            menu_btn_tv.add("分享");
        }
        // Only statuses other than 112103, 112104 and 112105 get action entries and isEdit = true;
        // those three get no actions and isEdit = false.
        if (!_orderInfo.getOrderStatusInfo().getOrderStatus().equalsIgnoreCase("112105") &&
                !_orderInfo.getOrderStatusInfo().getOrderStatus().equalsIgnoreCase("112104") &&
                !_orderInfo.getOrderStatusInfo().getOrderStatus().equalsIgnoreCase("112103")) {
            isEdit = true;
            String strCompanyIDByCurrentUser = ((NiuApplication) getApplication()).getUserInfo().getCompanyInfo().getCompanyID();
            String strCompanyIDByCarrierUser = _orderInfo.getCarrierInfo().getCompanyInfo().getCompanyID();
            boolean isShowDispathBtn = false;
            CargoInfo cargoInfo = _orderInfo.getCountCargoInfo();
            // In item mode, the flag is set when any cargo item still has cargo left to
            // dispatch.
            if (cargoInfo == null) {
            	// With an empty cargo list the loop never runs and the flag stays false.
            	for (int i = 0; i < _orderInfo.getArrCargoInfo().size(); i++) {
            		if (BizUtils.diffAmount(_orderInfo.getArrCargoInfo().get(i), 2, 6) > 0) {
            			isShowDispathBtn = true;
            			break;
            		} else {
						isShowDispathBtn = false;
					}
				}
			} else {
				// In summary mode, a single diffAmount check on the summary cargo decides the
				// flag.
				if (BizUtils.diffAmount(cargoInfo, 2, 6) > 0) {
					isShowDispathBtn = true;
				} else {
					isShowDispathBtn = false;
				}
			}
            carrier_menu_layout.setVisibility(View.GONE);
            NiuApplication.getInstance().getCompanyInfo().getOrgType().equalsIgnoreCase(CompanyInfo.natural_person);
            boolean isSelfGoods = _orderInfo.getGoodsType().toString().equalsIgnoreCase(GoodsInfo.self_goods);
            // The carrier of a self-goods order with at least one signed dispatch, at status
            // 112102, is offered closing and sees the carrier menu layout.
            if (strCompanyIDByCurrentUser.equalsIgnoreCase(strCompanyIDByCarrierUser) && isSelfGoods && _orderInfo.getSignedDispatchCount() > 0 && _orderInfo.getOrderStatusInfo().getOrderStatus().equalsIgnoreCase("112102")) {
                menu_btn_tv.add(getResources().getString(R.string.button_closing));
                carrier_menu_layout.setVisibility(View.VISIBLE);
            }
            // Dispatch is offered to the carrier when cargo remains. For self goods this happens
            // only at status 112102, and the carrier can also stop the remaining transport.
            if (isShowDispathBtn) {
                if (strCompanyIDByCurrentUser.equalsIgnoreCase(strCompanyIDByCarrierUser)) {
                    if (isSelfGoods) {//自发货物
                        if (!_orderInfo.getOrderStatusInfo().getOrderStatus().equalsIgnoreCase("112102")) {
                        	findViewById(R.id.btnDispatch).setVisibility(View.GONE);
                        } else {
                        	findViewById(R.id.btnDispatch).setVisibility(View.VISIBLE);
                            menu_btn_tv.add(getResources().getString(R.string.button_dispatch));
                        }
                    } else {//非自发货物
                    	findViewById(R.id.btnDispatch).setVisibility(View.VISIBLE);
                    	menu_btn_tv.add(getResources().getString(R.string.button_dispatch));
                    }
                }
                if (strCompanyIDByCurrentUser.equalsIgnoreCase(strCompanyIDByCarrierUser)) {
                    menu_btn_tv.add("剩余货物停止运输");
                }
            } else {
                // With nothing left to dispatch, the carrier of a non-self-goods order can mark
                // the order finished.
                if (strCompanyIDByCurrentUser.equalsIgnoreCase(strCompanyIDByCarrierUser)) {
                	if (!isSelfGoods) {//非自发
                		menu_btn_tv.add("订单执行完毕");
					}
                }
            }
            //不为0表示已经进行调度中
            if (_orderInfo.getDispatchCount() > 0) {
            	// The void entry is offered only while the order has no dispatches.
            	findViewById(R.id.btnCancel).setVisibility(View.GONE);
            } else {
                menu_btn_tv.add("订单作废");
            }
        } else {
            isEdit = false;
        }
        // With no entries at all the more button is hidden, so the menu cannot open empty.
        if (menu_btn_tv.size() == 0) {
            findViewById(R.id.btn_more).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more:
                String[] btn_tv = new String[menu_btn_tv.size()];
                for (int i = 0; i < menu_btn_tv.size(); i++) {
                    btn_tv[i] = menu_btn_tv.get(i);
                }
                // The menu is built from a copy of the current labels, so a menu opened now
                // reflects the list as it stands at this moment.
                if (btn_tv.length > 0) {
                    niuMenu = new NiuMoreMenu(this, btn_tv, this);
                    niuMenu.popNiuMoreMenu();
                }
                break;
            // Opens the dispatch list in trace mode for this order, without waiting for a result.
            case R.id.Trace:
                Intent intent = new Intent(this, DispatchListActivity.class);
                intent.putExtra("BIZ", "TRACE");
                intent.putExtra("orderID", _orderInfo.getOrderID());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.show_cargo_detail:
                // Passes the per-item cargo with type 2, the summary cargo and the order's total
                // flag for the goods account breakdown.
                Intent intent1 = new Intent(this, GoodsAccountActivity.class);
                intent1.putExtra("GoodsAccounts", DisplayUtils.BuilderGoodsAccountData(_orderInfo.getArrCargoInfo(), 2, _orderInfo.getCountCargoInfo(), _orderInfo.getIsTotal()));
                startActivity(intent1);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.ContractFreight:
                displayFreight(1);//1 contract ；2 settlement
                break;
            case R.id.DispatchCount:
                Intent intent2 = new Intent(this, DispatchListActivity.class);
                intent2.putExtra("orderID", _orderInfo.getOrderID());
                startActivityForResult(intent2, 1);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            // The plain settlement freight tap clears both settlement flags, so the freight screen
            // opens without the apply or confirm modes.
            case R.id.SettlementFreight:
                isShowBtn = false;
                isApplySettle = false;
                displayFreight(2);//1 contract ；2 settlement
                break;
            case R.id.btnDispatch:
                Intent intent3 = new Intent(this, DispatchAddActivity.class);
                intent3.putExtra("ORDER_INFO", _orderInfo);
                intent3.putExtra("ACTIVITY_FROM", "OrderListActivity");
                startActivityForResult(intent3, 1);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            // Opens settlement freight in apply mode. Unless isShowMenu is set, the result comes
            // back under REQUEST_SETTLE.
            case R.id.btn_apply_closing:
                isApplySettle = true;
                displayFreight(2);//display to 申请结算
                break;
            // Opens settlement freight with its confirm buttons shown, for the consignor-side
            // agree action.
            case R.id.btn_agree_closing:
                isShowBtn = true;
                displayFreight(2);//display to 确认结算
                break;
            case R.id.btn_not_agree_closing:
                // The reject screen returns under request code 1, and an OK result reloads the
                // order.
                Intent intent5 = new Intent(this, SettlementRejectActivity.class);
                intent5.putExtra("orderID", _orderInfo.getOrderID());
                startActivityForResult(intent5, 1);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.btn_back_activity:
                // The caller gets RESULT_OK only if something on this screen changed the order or
                // cleared its notice.
                if (isUpdate) {
                    this.setResult(RESULT_OK, getIntent());
                }
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
        }
    }

    private void displayFreight(int nType) {
        // Opens FreightActivity for the contract freight (type 1, always read-only) or the
        // settlement freight (type 2). The request code is chosen so that onActivityResult knows
        // what to do next.
        Intent intent = new Intent(this, FreightActivity.class);
        intent.putExtra("orderID", _orderInfo.getOrderID());
        FreightInfo freightInfo;
        if (nType == 1) {
            freightInfo = _orderInfo.getContractFreightInfo();
            intent.putExtra("FreightInfo", freightInfo);
            intent.putExtra("amountType", 1);
            intent.putExtra("Readonly", true);
        } else {
            freightInfo = _orderInfo.getSettlementFreightInfo();
            intent.putExtra("FreightInfo", freightInfo);
            intent.putExtra("amountType", 2);
            // For settlement at any status other than 112103, 112104 or 112105, the freight is
            // editable exactly when isEdit is true. At those three statuses no "Readonly" extra is
            // set here.
            if (!_orderInfo.getOrderStatusInfo().getOrderStatus().equalsIgnoreCase("112104")
                    && !_orderInfo.getOrderStatusInfo().getOrderStatus().equalsIgnoreCase("112105")
                    && !_orderInfo.getOrderStatusInfo().getOrderStatus().equalsIgnoreCase("112103")) {
                if (isEdit) {
                    intent.putExtra("Readonly", false);
                } else {
                    intent.putExtra("Readonly", true);
                }
            }
            // In consignor-menu mode the screen is always read-only, whatever was set above.
            // "isShowBtn" is passed in both branches.
            if (isShowMenu) {
                intent.putExtra("Readonly", true);
                intent.putExtra("isShowBtn", isShowBtn);//申请结算or确认结算
            } else {
                intent.putExtra("isShowBtn", isShowBtn);
            }
            intent.putExtra("isApplySettle", isApplySettle);//申请结算标记
        }
        CargoInfo countCargoInfo = _orderInfo.getCountCargoInfo();
        // The unit comes from the first cargo item, or from the summary if one exists. Light
        // valuation mode uses the volume unit, and any other mode uses the weight unit. The item
        // branch needs a non-empty cargo list.
        if (countCargoInfo == null) {
        	if (_orderInfo.getArrCargoInfo().get(0).getValuationMode().equalsIgnoreCase(CargoInfo.VALUATION_MODE_LIGHT)) {
        		intent.putExtra("Unit", _orderInfo.getArrCargoInfo().get(0).getDisplayVolumeUnit(2)); //体积
                intent.putExtra("Count", freightInfo.getCount() + "");
			} else {
				intent.putExtra("Unit", _orderInfo.getArrCargoInfo().get(0).getDisplayWeightUnit(2));//重量
                intent.putExtra("Count", freightInfo.getCount() + "");
			}
        } else {
        	if (countCargoInfo.getValuationMode().equalsIgnoreCase(CargoInfo.VALUATION_MODE_LIGHT)) {
        		intent.putExtra("Unit", countCargoInfo.getDisplayVolumeUnit(2));
                intent.putExtra("Count", freightInfo.getCount() + "");
        	} else {
        		intent.putExtra("Unit", countCargoInfo.getDisplayWeightUnit(2));
                intent.putExtra("Count", freightInfo.getCount() + "");
        	}
            
        }
        intent.putExtra("priceDesc", getPriceDesc());
        // The request code follows a fixed priority. isShowMenu gives 12, so OK sends status
        // 112107. Otherwise isApplySettle gives 13, the settle prompt. Otherwise it is 10, which
        // is a plain reload.
        startActivityForResult(intent, isShowMenu 
                ? REQUEST_UPDATE_ORDER_STATUS : (isApplySettle 
                ? REQUEST_SETTLE : REQUEST_FREIGHT));
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    public String getPriceDesc() {
        // Returns a tax-included note in full-width brackets only for invoice type 103103. Every
        // other type, or a missing invoice, returns null.
        String strPriceInfos = null;
        InvoiceInfo invoiceInfo = _orderInfo.getInvoiceInfo();
        if (invoiceInfo != null) {
            switch (invoiceInfo.getInvoiceType()) {
                case "103100":
                    break;
                case "103103":
                    strPriceInfos = "（" + getResources().getString(R.string.desc_price_includes_tax) + "）";
                    break;
            }
        }
        return strPriceInfos;
    }

    private void updateOrderStatus(String strStatus) {
        // Closes whichever confirmation dialog led here, then hides the container until the 506
        // reply arrives.
        if (niuDialog != null) {
            niuDialog.dismiss();
        }
        findViewById(R.id.container).setVisibility(View.GONE);
        NiuDataParser niuDataParser = new NiuDataParser(506);
        niuDataParser.setData("orderID", _orderInfo.getOrderID());
        niuDataParser.setData("orderStatus", strStatus);
        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(506, this);
        niuAsyncHttp.doCommunicate(niuDataParser.getData());
    }

    /**
     * 评价会员
     *
     * @param code
     */
    public void showUserAction(int code) {
        /*判断当前用户是否是承运人*/
        String strCompanyIDByCurrentUser = ((NiuApplication) getApplication()).getUserInfo().getCompanyInfo().getCompanyID();
        // Rates the other side of the order: a carrier rates the trustor's company, and anyone
        // else rates the carrier's company. Company IDs are compared ignoring case.
        String strCompanyIDByCarrierUser = _orderInfo.getCarrierInfo().getCompanyInfo().getCompanyID();
        String companyID;
        if (strCompanyIDByCurrentUser.equalsIgnoreCase(strCompanyIDByCarrierUser)) {
            companyID = _orderInfo.getTrustorInfo().getCompanyInfo().getCompanyID();
        } else {
            companyID = strCompanyIDByCarrierUser;
        }
        // Passes the existing rating if one was found, so it is edited, or an empty RatingInfo. It
        // also passes a fresh ComplainInfo, type 1, the order ID and the given code.
        NiuApplication.getInstance().userAction(this, _ratingInfo != null ? _ratingInfo : new RatingInfo(), new ComplainInfo(), companyID, 1, _orderInfo.getOrderID(), code);
    }

    @Override
    public void onActionSheetItemSelected(Activity activity, int whichButton) {
        /*调取菜单功能*/
        switch (menu_btn_tv.get(whichButton > 0 ? whichButton - 1 : //菜单序号从1开始
                whichButton).trim()) {
            // Same dispatch screen as the btnDispatch button; an OK result reloads the order.
            case "调度配载":
                Intent intent = new Intent(this, DispatchAddActivity.class);
                intent.putExtra("ORDER_INFO", _orderInfo);
                intent.putExtra("ACTIVITY_FROM", "OrderListActivity");
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case "剩余货物停止运输":
                // After confirmation, sends status 112104 through updateOrderStatus. The no button
                // only closes the dialog.
                niuDialog = ViewUtils.showNiuDialog(
                        OrderDetailActivity.this,
                        getResources().getString(R.string.title_dialog),
                        getResources().getString(R.string.msg_order_break),
                        new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                updateOrderStatus("112104");
                            }

                        },
                        getResources().getString(R.string.msg_btn_ok),
                        new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                niuDialog.dismiss();
                            }

                        }, getResources().getString(R.string.msg_btn_no),
                        false);

                break;
            case "订单执行完毕":
                // After confirmation, sends status 112103.
                niuDialog = ViewUtils.showNiuDialog(
                        OrderDetailActivity.this,
                        getResources().getString(R.string.title_dialog),
                        getResources().getString(R.string.msg_order_finish),
                        new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                updateOrderStatus("112103");
                            }

                        },
                        getResources().getString(R.string.msg_btn_ok),
                        new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                niuDialog.dismiss();
                            }

                        }, getResources().getString(R.string.msg_btn_no),
                        false);
                break;
            case "订单作废":
                // After confirmation, sends status 112105. The entry exists only while the order
                // has no dispatches.
                niuDialog = ViewUtils.showNiuDialog(
                        OrderDetailActivity.this,
                        getResources().getString(R.string.title_dialog),
                        getResources().getString(R.string.msg_order_cancel),
                        new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                updateOrderStatus("112105");
                            }

                        },
                        getResources().getString(R.string.msg_btn_ok),
                        new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                niuDialog.dismiss();
                            }

                        }, getResources().getString(R.string.msg_btn_no),
                        false);
                break;
            // Both rating labels open the same flow; showUserAction decides between editing and a
            // new rating from _ratingInfo.
            case "评价":
                showUserAction(REQUEST_USER_ACTION);
                break;
            case "修改评价":
                showUserAction(REQUEST_USER_ACTION);
                break;
            // Same as the apply-closing button.
            case "申请结算":
                isApplySettle = true;
                displayFreight(2);  //显示结算运费
                break;
            case "分享":
                // Opens contact picking in share mode with type 2. It passes the trustor portrait,
                // both addresses and the order ID saved by pullDataToView.
                Intent go = new Intent(this, PickContactsActivity.class);
                go.putExtra("is_share", true);
                go.putExtra("type", 2);
                go.putExtra("portraitUrl", imgUrl);
                go.putExtra("end", toCity);
                go.putExtra("start", fromCity);
                go.putExtra("id", _orderInfo.getOrderID());
                startActivity(go);
                overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
                break;
        }
    }
}
