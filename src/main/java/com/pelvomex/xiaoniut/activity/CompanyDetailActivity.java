/*
 * Shows the current company's details from the application-wide CompanyInfo. From here the user
 * can edit the company, open the colleague, evaluation and complaint lists, view its photos full
 * screen, or leave the company. onCreate reads the company, then initView wires the back button
 * and calls pullDataToView, which fills every field and click listener. onActivityResult re-reads
 * the company and refills the view whenever a child screen returns RESULT_OK. Leaving is confirmed
 * in a dialog that hides the container and sends request 108 through NiuAsyncHttp.
 * setResultJsonData takes a reply with its service number, and for 108 it restarts at the splash
 * screen.
 */
package com.pelvomex.xiaoniut.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.actionsheet.ActionSheet;
import com.pelvomex.xiaoniut.actionsheet.ActionSheet4WeChat;
import com.pelvomex.xiaoniut.actionsheet.ActionSheetConfig;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.CompanyInfo;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.NiuDialog;
import com.pelvomex.xiaoniut.view.NiuImageItem;
import com.pelvomex.xiaoniut.view.NiuItem;

import java.util.ArrayList;

public class CompanyDetailActivity extends NiuBaseActivity implements View.OnClickListener, ActionSheet.OnActionSheetItemSelected {

    /**
     * Request code shared by the update and colleague screens; onActivityResult never checks it,
     * so any RESULT_OK triggers a refresh.
     */
    public static final int ACTIVITY_RESULT_CODE = 1;
    /**
     * Cached reference to the application's company; re-read only in onCreate and
     * onActivityResult, so other changes show only after one of those.
     */
    private CompanyInfo _companyInfo = null;
    //ImageLoader图片加载
    protected ImageLoader _imageLoader = ImageLoader.getInstance();
    /**
     * Holds the latest confirm dialog so its button listeners can dismiss it; each leave action
     * overwrites it.
     */
    NiuDialog _niuDialog = null;
    /**
     * URLs of the non-empty photos in the order logo, business licence, company photo. Each photo
     * view's tag holds its index here. Example: with no logo but both other URLs set, the licence
     * gets tag 0 and the company photo tag 1.
     */
    public ArrayList<String> IMAGES = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_detail);
        findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
        _companyInfo = NiuApplication.getInstance().getCompanyInfo();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts, so returning from either the update or the colleague screen
        // with RESULT_OK refreshes the whole view.
        if (resultCode == RESULT_OK) {
            _companyInfo = NiuApplication.getInstance().getCompanyInfo();
            pullDataToView();
        }
    }

    /**
     * Handles a server reply: a missing or failing body is reported, otherwise the returned
     * userInfo replaces the application's user before the service number is examined.
     */
    public void setResultJsonData(JsonObject resultData, int nService) {

        // 获取body消息
        JsonObject jsonBody = null;
        if (resultData != null) {
            jsonBody = (JsonObject) resultData.get("body");
        }

        // A missing body or a negative code shows the container again, since it was hidden when
        // the leave request was sent, and passes the body, possibly null, to alertMessage.
        if (jsonBody == null || jsonBody.get("code").getAsInt() < 0) {
            this.findViewById(R.id.container).setVisibility(View.VISIBLE);
            ViewUtils.alertMessage(this, jsonBody);
            return;
        }

        // 获取消息体
        JsonObject jsonContent = (JsonObject) jsonBody.get("content");

        // 设置客户信息
        ((NiuApplication) this.getApplication()).setUserInfo((UserInfo) Utils.getObjectFromJson(
                jsonContent.get("userInfo"), UserInfo.class));

        // Only service 108 acts further: after the user info is stored, the splash screen opens
        // and this screen finishes.
        switch (nService) {
            case 108:
                Intent intent = new Intent(this, SplashScreenActivity.class);
                startActivity(intent);
                CompanyDetailActivity.this.finish();
                break;

        }

    }

    public void pullDataToView() {
        // These options apply only to the licence and company photo loads below; the logo loads
        // use the loader's defaults.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.iconfont) // 设置图片下载期间显示的图片
                .showImageOnFail(R.drawable.iconfont) // 设置图片加载/解码过程中错误时候显示的图片
                .showImageForEmptyUri(R.drawable.iconfont) // 设置图片Uri为空的时候显示的图片
                .cacheInMemory(true)
                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)
                        // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // The logo view first gets the company photo URL; if a logo URL exists, the later load
        // replaces it with the logo.
        _imageLoader.displayImage(_companyInfo.getCompanyPhotoUrl(), ((ImageView) findViewById(R.id.CompanyLogo)));
        ((TextView) findViewById(R.id.CompanyName)).setText(_companyInfo.getCompanyName());
        // The user counts as admin when the linkman mobile equals their mobile, ignoring case. An
        // admin with zero colleagues sees the icon and an add prompt with an empty count; everyone
        // else sees the count and no icon.
        if (_companyInfo.getLinkmanMobile().equalsIgnoreCase(
                NiuApplication.getInstance().getUserInfo().getMobile())
                && _companyInfo.getColleagueCount().intValue() == 0) {
            ((NiuItem) findViewById(R.id.ＭyColleague))._icon.setVisibility(View.VISIBLE);
            ((NiuItem) findViewById(R.id.ＭyColleague)).setDesc(getResources().getString(
                    R.string.desc_add_company_colleague));
            ((NiuItem) findViewById(R.id.ＭyColleague)).setExtContent("");
        } else {
            ((NiuItem) findViewById(R.id.ＭyColleague))._icon.setVisibility(View.GONE);
            ((NiuItem) findViewById(R.id.ＭyColleague)).setExtContent("" + _companyInfo.getColleagueCount());
        }

        // Unboxed to int for the star helper, which draws the rating into evaluate_img.
        int starCount = _companyInfo.getServiceStar();
        ViewUtils.displayStarImgByInt(findViewById(R.id.evaluate_img), starCount);

        ((NiuItem) findViewById(R.id.TradedCount)).setExtContent(""
                + (_companyInfo.getTradedCount() == null ? "0" : _companyInfo.getTradedCount()));
        ((NiuItem) findViewById(R.id.estimated)).setExtContent(""
                + (_companyInfo.getEvaluationCount() == null ? "暂无评价" : _companyInfo.getEvaluationCount()));

        // A null or non-positive complaint count hides the row, so its click handler cannot be
        // reached then.
        if (_companyInfo.getComplainCount() == null || _companyInfo.getComplainCount() <= 0) {
            ((NiuItem) findViewById(R.id.ComplainCount)).setVisibility(View.GONE);
        } else {
            ((NiuItem) findViewById(R.id.ComplainCount)).setVisibility(View.VISIBLE);
            ((NiuItem) findViewById(R.id.ComplainCount)).setExtContent(_companyInfo.getComplainCount().intValue() + "");
        }
        // A null turnover shows "0.00"; otherwise DisplayUtils formats it with the precision
        // argument 2.
        if (_companyInfo.getTurnover() == null) {
            ((NiuItem) findViewById(R.id.Turnover)).setExtContentMoney("0.00");
        } else {
            ((NiuItem) findViewById(R.id.Turnover)).setExtContentMoney(DisplayUtils.getDecimalFormatStr(
                    _companyInfo.getTurnover(), 2));
        }

        ((NiuItem) findViewById(R.id.Linkman)).setExtContent(_companyInfo.getLinkmanName());
        ((NiuItem) findViewById(R.id.Tel)).setExtContent(_companyInfo.getLinkmanMobile());
        ((NiuItem) findViewById(R.id.Address)).setExtContent(_companyInfo.getFullAddress());
        ((NiuItem) findViewById(R.id.OpeningBank)).setExtContent(_companyInfo.getOpeningBank());
        ((NiuItem) findViewById(R.id.BankAccount)).setExtContent(_companyInfo.getBankAccount());
        ((NiuItem) findViewById(R.id.TaxCode)).setExtContent(_companyInfo.getTaxCode());
        // realname_img visibility follows getIsVip here, and vip_img follows getIsCertification
        // below.
        if (_companyInfo.getIsVip()) {
            findViewById(R.id.realname_img).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.realname_img).setVisibility(View.GONE);
        }
        if (_companyInfo.getIsCertification()) {
            findViewById(R.id.vip_img).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.vip_img).setVisibility(View.GONE);
        }

        // The list is rebuilt on every refresh so the tags set below match the current URLs.
        IMAGES.clear();
        IMAGES = new ArrayList<String>();
        // Each tag is set to IMAGES.size() before the add, so it equals the index of the URL just
        // added.
        if (!TextUtils.isEmpty(_companyInfo.getLogoPhotoUrl())) {
            findViewById(R.id.CompanyLogo).setOnClickListener(this);
            findViewById(R.id.CompanyLogo).setTag(IMAGES.size());
            IMAGES.add(_companyInfo.getLogoPhotoUrl());

            _imageLoader.displayImage(_companyInfo.getLogoPhotoUrl(), ((ImageView) findViewById(R.id.CompanyLogo)));
        }
        // The licence click listener is attached only for a non-empty URL, but the image load
        // below runs regardless.
        if (!TextUtils.isEmpty(_companyInfo.getBizLicensePhotoUrl())) {
            findViewById(R.id.BizLicensePhoto).setOnClickListener(this);
            findViewById(R.id.BizLicensePhoto).setTag(IMAGES.size());
            IMAGES.add(_companyInfo.getBizLicensePhotoUrl());

        }

        // With an empty URL the options show the iconfont placeholder instead of failing.
        _imageLoader.displayImage(_companyInfo.getBizLicensePhotoUrl(),
                ((NiuImageItem) findViewById(R.id.BizLicensePhoto)).getImageView(), options);

        if (!TextUtils.isEmpty(_companyInfo.getCompanyPhotoUrl())) {
            findViewById(R.id.CompanyPhoto).setOnClickListener(this);
            findViewById(R.id.CompanyPhoto).setTag(IMAGES.size());
            IMAGES.add(_companyInfo.getCompanyPhotoUrl());
        }


        _imageLoader.displayImage(_companyInfo.getCompanyPhotoUrl(),
                ((NiuImageItem) findViewById(R.id.CompanyPhoto)).getImageView(), options);
        // These listeners are attached again on each refresh; setting the same listener twice has
        // no extra effect.
        findViewById(R.id.btn_more).setOnClickListener(this);
        findViewById(R.id.btn_activity_company).setOnClickListener(this);
        findViewById(R.id.ＭyColleague).setOnClickListener(this);
        findViewById(R.id.estimated).setOnClickListener(this);
        findViewById(R.id.ComplainCount).setOnClickListener(this);
    }

    /**
     * Sets the title, wires the back button and does the first fill; the title comes from
     * getTitle, the activity's label.
     */
    private void initView() {

        TextView activity_title = ((TextView) findViewById(R.id.activity_title));
        activity_title.setText(getTitle());

        View btn_back_activity = findViewById(R.id.btn_back_activity);
        btn_back_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompanyDetailActivity.this.finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });

        // Relies on _companyInfo, which is why onCreate assigns it before calling initView.
        pullDataToView();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Builds the action sheet: an admin gets two entries, edit then leave, and others get
            // only leave. The colors array always holds three entries.
            case R.id.btn_more:
                ActionSheet4WeChat _sheet = new ActionSheet4WeChat();
                ActionSheetConfig _asc = new ActionSheetConfig();
                if (_companyInfo.getLinkmanMobile().equalsIgnoreCase(
                        NiuApplication.getInstance().getUserInfo().getMobile())) {
                    _asc.actionSheetStrings = new String[]{
                            "修改", "退出公司"
                    };
                } else {
                    _asc.actionSheetStrings = new String[]{
                            "退出公司"
                    };
                }
                _asc.colors = new int[]{
                        getResources().getColor(R.color.g3), getResources().getColor(R.color.g3),
                        getResources().getColor(R.color.w)
                };
                _asc.actionsheetStyle = 1;
                // Cancelling the sheet does nothing.
                _sheet.show(this, _asc, this, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                    }
                });

                break;
            // Opens the update screen for a result, so a successful edit refreshes this view
            // through onActivityResult.
            case R.id.btn_activity_company:
                Intent intent = new Intent(this, CompanyUpdateActivity.class);
                startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.ＭyColleague:
                Intent intent2 = new Intent(this, MyColleagueActivity.class);
                // isCompanyAdmin uses the same mobile comparison as pullDataToView and the action
                // sheet.
                intent2.putExtra("isCompanyAdmin", _companyInfo.getLinkmanMobile().equalsIgnoreCase(
                        NiuApplication.getInstance().getUserInfo().getMobile()));
                intent2.putExtra("CompanyID", _companyInfo.getCompanyID());
                startActivityForResult(intent2, ACTIVITY_RESULT_CODE);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            // The evaluation and complaint rows both open ListViewDataActivity with the company
            // ID, passing type 0 for evaluations and 1 for complaints.
            case R.id.estimated:
                Intent intent3 = new Intent(this, ListViewDataActivity.class);
                intent3.putExtra("companyID", _companyInfo.getCompanyID());
                intent3.putExtra("type", 0);
                startActivity(intent3);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.ComplainCount:
                Intent intent4 = new Intent(this, ListViewDataActivity.class);
                intent4.putExtra("companyID", _companyInfo.getCompanyID());
                intent4.putExtra("type", 1);
                startActivity(intent4);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;

            // The tag is parsed back to an int and passed with the full list, so the viewer starts
            // at this photo's index in IMAGES.
            case R.id.BizLicensePhoto:
                Intent intent5 = new Intent(this, ViewPagerImageShower.class);
                intent5.putExtra("BigImgUrlID", Integer.parseInt(findViewById(R.id.BizLicensePhoto).getTag().toString()));
                intent5.putStringArrayListExtra("BigImgUrlList", IMAGES);
                startActivity(intent5);
                break;
            case R.id.CompanyPhoto:
                Intent intent6 = new Intent(this, ViewPagerImageShower.class);
                intent6.putExtra("BigImgUrlID", Integer.parseInt(findViewById(R.id.CompanyPhoto).getTag().toString()));
                intent6.putStringArrayListExtra("BigImgUrlList", IMAGES);
                startActivity(intent6);
                break;
            case R.id.CompanyLogo:
                Intent intent7 = new Intent(this, ViewPagerImageShower.class);
                intent7.putExtra("BigImgUrlID", Integer.parseInt(findViewById(R.id.CompanyLogo).getTag().toString()));
                intent7.putStringArrayListExtra("BigImgUrlList", IMAGES);
                startActivity(intent7);
                break;

        }

    }

    /**
     * Button numbers follow the entry order built in onClick. For an admin, 1 opens the update
     * screen and 2 confirms leaving; for others, 1 confirms leaving.
     */
    @Override
    public void onActionSheetItemSelected(Activity activity, int whichButton) {
        // Admin status is checked again here rather than stored, so it matches the sheet only
        // while the user and company are unchanged.
        if (_companyInfo.getLinkmanMobile()
                .equalsIgnoreCase(NiuApplication.getInstance().getUserInfo().getMobile())) {
            switch (whichButton) {
                case 1:
                    Intent intent = new Intent(this, CompanyUpdateActivity.class);
                    startActivityForResult(intent, ACTIVITY_RESULT_CODE);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    break;
                case 2:
                    _niuDialog = ViewUtils.showNiuDialog(this, getResources().getString(R.string.title_dialog),
                            getResources().getString(R.string.msg_uc_update), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The container stays hidden while request 108 runs;
                                    // setResultJsonData shows it again on failure.
                                    CompanyDetailActivity.this.findViewById(R.id.container).setVisibility(View.GONE);
                                    // The parser and the HTTP helper both get service number 108,
                                    // and the activity is passed as the reply target.
                                    NiuDataParser niuDataParser = new NiuDataParser(108);
                                    NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(108,
                                            CompanyDetailActivity.this);
                                    niuAsyncHttp.doCommunicate(niuDataParser.getData());
                                    // The dialog is dismissed only after the request has been
                                    // started.
                                    _niuDialog.dismiss();
                                }
                            }, getResources().getString(R.string.msg_btn_ok), new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    _niuDialog.dismiss();
                                }
                            }, getResources().getString(R.string.msg_btn_cancel), true);
                    break;
            }
        } else {
            // Same confirm-and-send flow as the admin's leave entry, reached through the only
            // entry these users see.
            if (whichButton == 1) {
                _niuDialog = ViewUtils.showNiuDialog(this, getResources().getString(R.string.title_dialog),
                        getResources().getString(R.string.msg_uc_update), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CompanyDetailActivity.this.findViewById(R.id.container).setVisibility(View.GONE);
                                NiuDataParser niuDataParser = new NiuDataParser(108);
                                NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(108,
                                        CompanyDetailActivity.this);
                                niuAsyncHttp.doCommunicate(niuDataParser.getData());
                                _niuDialog.dismiss();
                            }
                        }, getResources().getString(R.string.msg_btn_ok), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                _niuDialog.dismiss();
                            }
                        }, getResources().getString(R.string.msg_btn_cancel), true);
            }
        }

    }

}
