/*
 * Lets the user view and edit the current company's profile, which is held in the CompanyInfo
 * object returned by the application's getCompanyInfo. onCreate loads that object and builds three
 * NiuImager helpers, each tied to its own request code. initView then fills the form through
 * pullDataToView and wires the click handlers. Clicks open the city picker or an image menu, and
 * their results come back through onActivityResult, which writes them into the CompanyInfo or into
 * the three path strings. doCommit sends the edited fields and any newly picked images as one
 * request, and setResultJsonData either closes the screen with RESULT_OK or re-enables the form.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.bitmap.BitmapUtils;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.AddressInfo;
import com.pelvomex.xiaoniut.model.CompanyInfo;
import com.pelvomex.xiaoniut.model.LinkmanInfo;
import com.pelvomex.xiaoniut.model.NiuFileInfo;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.NiuImager;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.NiuImageItem;
import com.pelvomex.xiaoniut.view.NiuItem;

public class CompanyUpdateActivity extends NiuBaseActivity implements View.OnClickListener {
    // 画面请求
    private final static int REQUEST_CODE_CITY  = 1;
    /**
     * Each image slot has its own request code so onActivityResult can tell which picker returned;
     * all differ from REQUEST_CODE_CITY.
     */
    private final static int REQUEST_CODE_IMAGER_BIZLICE = 100;
    private final static int REQUEST_CODE_IMAGER_COMPANY = 101;
    private final static int REQUEST_CODE_IMAGER_LOGO    = 102;

    /**
     * Public and static, so other classes can read it and it outlives this instance; each onCreate
     * overwrites it from the incoming extra.
     */
    public static int toBindBankCard = -1;

    /**
     * Edits made in onActivityResult and doCommit go into this object from the application, not
     * into a separate form model.
     */
    private CompanyInfo _companyInfo = null;

    protected ImageLoader _imageLoader = ImageLoader.getInstance();

    private NiuImager _niuImagerBizLicensePhoto = null;
    private NiuImager _niuImagerCompanyPhoto    = null;
    private NiuImager _niuImagerLogoPhoto       = null;

    /**
     * Local file paths of images picked on this screen; they stay null until a picker returns, and
     * doCommit attaches only the non-empty ones.
     */
    private String _strBizLicensePhoto = null;
    private String _strCompanyPhoto    = null;
    private String _strLogoPhoto       = null;

    private View _progressBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_update);
        _progressBar = findViewById(R.id.progress_bar);
        // Hidden until doCommit dispatches a request.
        _progressBar.setVisibility(View.GONE);

        // 页面数据
        _companyInfo = NiuApplication.getInstance().getCompanyInfo();

        // 调用系统相机或相册来获取图片
        _niuImagerBizLicensePhoto = new NiuImager(this, REQUEST_CODE_IMAGER_BIZLICE);
        _niuImagerCompanyPhoto = new NiuImager(this, REQUEST_CODE_IMAGER_COMPANY);
        _niuImagerLogoPhoto = new NiuImager(this, REQUEST_CODE_IMAGER_LOGO);

        // Only the logo helper is given a crop type here; the other two are left as constructed.
        _niuImagerLogoPhoto.setCropType(11);

        // 是为了获取上一页面传来的值（判断是否转跳到转跳到绑定银行卡页面）
        Intent intent = getIntent();
        // A missing extra yields -1, and only the value 0 shows the long toast below.
        toBindBankCard = intent.getIntExtra("fromActivity", -1);
        if (toBindBankCard == 0) {
            Toast.makeText(this,
                    "\u94f6\u884c\u5361\u4fe1\u606f\u4e3a\u7a7a\uff0c\u8bf7\u8865\u5145\u94f6\u884c\u5361\u4fe1\u606f",
                    Toast.LENGTH_LONG).show();
        }

        // Must run after _companyInfo is assigned, because pullDataToView reads it straight away.
        initView();
    }

    /**
     * A reply counts as success when body.code is zero or more, for example 0. In that case a
     * non-null content replaces the application's UserInfo with the parsed userInfo, and the
     * screen returns RESULT_OK with its own starting intent. A null jsonData, a missing body, or a
     * code such as -1 instead re-enables the save button and shows the form that doCommit hid, so
     * the user can try again.
     */
    public void setResultJsonData(JsonObject jsonData) {
        JsonObject jsonBody = null;
        if (null != jsonData) {
            jsonBody = (JsonObject) jsonData.get("body");
        }

        if (null != jsonBody && 0 <= jsonBody.get("code").getAsInt()) {
            // A JSON null content becomes Java null, so the UserInfo update is skipped instead of
            // failing the cast.
            JsonObject jsonContent = (jsonBody.get("content") instanceof JsonNull) ? null
                    : (JsonObject) jsonBody.get("content");
            if (null != jsonContent) {
                UserInfo userInfo = Utils.getObjectFromJson(jsonContent.get("userInfo"), UserInfo.class);
                ((NiuApplication) getApplication()).setUserInfo(userInfo);
            }
            setResult(RESULT_OK, getIntent());
            finish();
            // 左右移动效果
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        } else {
            findViewById(R.id.btnSave).setEnabled(true);
            findViewById(R.id.container).setVisibility(View.VISIBLE);
            ViewUtils.alertMessage(CompanyUpdateActivity.this, jsonBody);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker changes nothing, so earlier choices remain.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case REQUEST_CODE_CITY:
                AddressInfo addressInfo = _companyInfo.getAddressInfo();
                // An AddressInfo is created when none exists so the city can be stored; doCommit
                // later reads this same object.
                if (null == addressInfo) {
                    addressInfo = new AddressInfo();
                    _companyInfo.setAddressInfo(addressInfo);
                }
                addressInfo.setCityCode(data.getStringExtra("CITY_CODE"));
                // The short name and the full name both come from the CITES_NAME extra; only the
                // short name is displayed, after passing through DisplayUtils.
                addressInfo.setCityShortName(data.getStringExtra("CITES_NAME"));
                addressInfo.setCityName(data.getStringExtra("CITES_NAME"));
                ((NiuItem) findViewById(R.id.City)).setContent(DisplayUtils.getCityShortName(addressInfo.getCityShortName()));
                break;
            // 调用系统相机或相册来获取图片
            case REQUEST_CODE_IMAGER_BIZLICE:
                // Only the path is kept here; the file is uploaded when the user saves.
                _strBizLicensePhoto = data.getStringExtra("IMAGE_PATH");
                ((NiuImageItem) findViewById(R.id.BizLicensePhoto)).setImage(_strBizLicensePhoto);
                break;

            case REQUEST_CODE_IMAGER_COMPANY:
                _strCompanyPhoto = data.getStringExtra("IMAGE_PATH");
                ((NiuImageItem) findViewById(R.id.CompanyPhoto)).setImage(_strCompanyPhoto);
                break;

            case REQUEST_CODE_IMAGER_LOGO:
                _strLogoPhoto = data.getStringExtra("IMAGE_PATH");
                // The picked logo is decoded through BitmapUtils bounded by 480 by 480, and it
                // replaces the image that pullDataToView loaded.
                Bitmap bmp =BitmapUtils.getBitmapBySize(_strLogoPhoto, 480, 480);
                ((ImageView) findViewById(R.id.CompanyLogo)).setImageBitmap(null);
                ((ImageView) findViewById(R.id.CompanyLogo)).setImageBitmap(bmp);
                break;

            default:
                break;
            }
        }
    }

    private void initView() {
        TextView activity_title = (TextView) findViewById(R.id.activity_title);
        activity_title.setText(getTitle());

        View btn_back_activity = findViewById(R.id.btn_back_activity);
        btn_back_activity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                // 左右移动效果
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });

        // The form is filled before any listener is attached.
        pullDataToView();

        findViewById(R.id.City).setOnClickListener(this);
        findViewById(R.id.CompanyLogo).setOnClickListener(this);
        // 调用系统相机或相册来获取图片
        findViewById(R.id.BizLicensePhoto).setOnClickListener(this);
        findViewById(R.id.CompanyPhoto).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
    }

    // 界面抽象统一调用方式
    public void pullDataToView() {
        // One options object serves every image: header_none is shown while loading, on failure
        // and for an empty URI, and results are cached in memory and on disk as RGB_565.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.header_none)
                .showImageOnFail(R.drawable.header_none)
                .showImageForEmptyUri(R.drawable.header_none)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        _imageLoader.displayImage(_companyInfo.getLogoPhotoUrl(), ((ImageView) findViewById(R.id.CompanyLogo)),
                options);

        // For the natural_person org type, compared case-insensitively, only the logo is shown;
        // every other type also gets name, contact, address, bank, tax and both photos. getOrgType
        // must not return null here.
        if (!(_companyInfo.getOrgType().equalsIgnoreCase(CompanyInfo.natural_person))) {
            ((NiuItem) findViewById(R.id.CompanyName)).setContent(_companyInfo.getCompanyName());
            ((NiuItem) findViewById(R.id.Linkman)).setEditContent(_companyInfo.getLinkmanName());
            ((NiuItem) findViewById(R.id.Tel)).setEditContent(_companyInfo.getLinkmanMobile());
            // Without an AddressInfo, the City and Address items keep their layout content.
            if (null != _companyInfo.getAddressInfo()) {
                ((NiuItem) findViewById(R.id.City)).setContent(DisplayUtils.getCityShortName(_companyInfo.getAddressInfo()
                        .getCityShortName()));
                ((NiuItem) findViewById(R.id.Address)).setEditContent(_companyInfo.getAddressInfo().getAddress());
            }
            ((NiuItem) findViewById(R.id.OpeningBank)).setEditContent(_companyInfo.getOpeningBank());
            ((NiuItem) findViewById(R.id.BankAccount)).setEditContent(_companyInfo.getBankAccount());
            ((NiuItem) findViewById(R.id.TaxCode)).setEditContent(_companyInfo.getTaxCode());

            // 调用系统相机或相册来获取图片
            if (!TextUtils.isEmpty(_companyInfo.getBizLicensePhotoUrl()))
                _imageLoader.displayImage(_companyInfo.getBizLicensePhotoUrl(),
                        ((NiuImageItem) findViewById(R.id.BizLicensePhoto)).getImageView(), options);

            // Each photo is loaded only when its URL is non-empty, so an empty URL leaves the
            // item's image as laid out.
            if (!TextUtils.isEmpty(_companyInfo.getCompanyPhotoUrl()))
                _imageLoader.displayImage(_companyInfo.getCompanyPhotoUrl(),
                        ((NiuImageItem) findViewById(R.id.CompanyPhoto)).getImageView(), options);

        }
    }

    @Override
    public void onClick(View v) {
        // Each image view opens its own helper's menu, so its result comes back under the matching
        // request code.
        switch (v.getId()) {
        case R.id.BizLicensePhoto:
            _niuImagerBizLicensePhoto.popImagerMenu();
            break;

        case R.id.CompanyPhoto:
            _niuImagerCompanyPhoto.popImagerMenu();
            break;

        case R.id.CompanyLogo:
            _niuImagerLogoPhoto.popImagerMenu();
            break;

        // Starts the city picker through the application with REQUEST_CODE_CITY, so its result
        // reaches the city case of onActivityResult.
        case R.id.City:
            ((NiuApplication) getApplication()).getCity(this, 3, REQUEST_CODE_CITY);
            break;

        case R.id.btnSave:
            doCommit();
            break;

        default:
            break;
        }
    }

    /**
     * Does nothing unless ViewUtils.doVerify accepts the form. Otherwise it disables saving and
     * hides the form until setResultJsonData restores them on failure. The company name is sent as
     * stored, while contact, address, bank and tax values are read from the form. Contact and
     * address are first written into the objects held by _companyInfo, so getLinkmanInfo and
     * getAddressInfo must both be non-null.
     */
    public void doCommit() {
        if (ViewUtils.doVerify(CompanyUpdateActivity.this)) {
            findViewById(R.id.btnSave).setEnabled(false);
            findViewById(R.id.container).setVisibility(View.GONE);
            // The parser and the HTTP sender are given the same action id.
            int actionID = 110;
            NiuDataParser niuDataParser = new NiuDataParser(actionID);
            NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(actionID, this);
            niuDataParser.setData("companyName", _companyInfo.getCompanyName());
            LinkmanInfo linkmanInfo = _companyInfo.getLinkmanInfo();
            linkmanInfo.setName(((NiuItem) findViewById(R.id.Linkman)).getEditContent());
            linkmanInfo.setMobile(((NiuItem) findViewById(R.id.Tel)).getEditContent());
            AddressInfo addressInfo = _companyInfo.getAddressInfo();
            addressInfo.setAddress(((NiuItem) findViewById(R.id.Address)).getEditContent());
            niuDataParser.setData("linkmanInfo", linkmanInfo);
            niuDataParser.setData("addressInfo", addressInfo);
            niuDataParser.setData("openingBank", ((NiuItem) findViewById(R.id.OpeningBank)).getEditContent());
            niuDataParser.setData("bankAccount", ((NiuItem) findViewById(R.id.BankAccount)).getEditContent());
            niuDataParser.setData("taxCode", ((NiuItem) findViewById(R.id.TaxCode)).getEditContent());
            // Only images picked during this visit are attached, each under its own field name
            // such as logoPhotoFileID.
            if (!TextUtils.isEmpty(_strLogoPhoto))
                niuDataParser.addAttachmentFile(new NiuFileInfo("logoPhotoFileID", _strLogoPhoto,
                        1));
            if (!TextUtils.isEmpty(_strBizLicensePhoto))
                niuDataParser.addAttachmentFile(new NiuFileInfo("bizLicensePhotoFileID", _strBizLicensePhoto,
                        1));

            if (!TextUtils.isEmpty(_strCompanyPhoto))
                niuDataParser.addAttachmentFile(new NiuFileInfo("companyPhotoFileID", _strCompanyPhoto,
                        8));
            niuAsyncHttp.doCommunicate(niuDataParser);
            // The progress bar is shown once the request has been handed to NiuAsyncHttp.
            _progressBar.setVisibility(View.VISIBLE);
            findViewById(R.id.container).setVisibility(View.GONE);
        }
    }
}
