/*
 * Shows one driver's record, loaded by the driverID extra of the starting intent, and lets the
 * user view the licence photo, add the driver to their own drivers, edit it or delete it. Every
 * server call is built the same way, a NiuDataParser plus a NiuAsyncHttp with a service number.
 * setResultJsonData handles the replies and branches on that number: the load reply fills
 * _driverInfo and the views, and the delete reply closes the screen with RESULT_OK. After an edit
 * returns, isUpdate stays true, so leaving by the back button still reports RESULT_OK to the
 * caller.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.DriverInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.NiuDialog;
import com.pelvomex.xiaoniut.view.NiuImageItem;
import com.pelvomex.xiaoniut.view.NiuItem;

import java.util.ArrayList;

public class DriverDetailActivity extends NiuBaseActivity implements OnClickListener {
    /**
     * Request parameters for the detail load; rebuilt before each reload.
     */
    private NiuDataParser _niuDataParser;

    private DriverInfo _driverInfo;

    /**
     * Set once an edit has returned RESULT_OK; the back button reads it so the caller learns the
     * driver changed.
     */
    private boolean isUpdate;

    protected ImageLoader _imageLoader = ImageLoader.getInstance();

    /**
     * URLs handed to ViewPagerImageShower; a view's tag holds its index into this list.
     */
    public ArrayList<String> IMAGES = new ArrayList<String>();

    private String _licensePhotoUrl = null;

    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private static NiuDialog niuDialog = null;

    /**
     * 首次为activity分配内存时使用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_driver_detail);

        // Views and click listeners are set up before the request is sent, so they exist when the
        // reply is written into them.
        initView();

        // Service 803 is the one whose reply setResultJsonData parses as driverInfo.
        _niuDataParser = new NiuDataParser(803);
        _niuDataParser.setData("driverID", getIntent().getStringExtra("driverID"));

        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(803, this);
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }

    /**
     * 编辑司机信息返回后重新加载司机详情
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed edit triggers a reload; a cancelled editor leaves the screen as it is.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case 1:
                    isUpdate = true;
                    // The result is set here, not only in the back button, so any way of finishing
                    // this screen reports the change to the caller.
                    setResult(RESULT_OK, getIntent());
                    _niuDataParser = new NiuDataParser(803);
                    _niuDataParser.setData("driverID", getIntent().getStringExtra("driverID"));

                    // The old details stay hidden until pullDataToView makes the container visible
                    // again with the fresh data.
                    findViewById(R.id.container).setVisibility(View.GONE);
                    NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(803, this);
                    niuAsyncHttp.doCommunicate(_niuDataParser.getData());
                break;
            }
        }
    }

    /**
     * Handles a server reply for service nService. A reply counts as success when body.code is
     * zero or more; otherwise the body is handed to ViewUtils.alertMessage. content is cast only
     * when it is not JSON null, so jsonContent stays null when the content is empty.
     */
    public void setResultJsonData(JsonObject resultData, int nService)
    {
        JsonObject jsonBody = null;
        JsonObject jsonContent = null;

        if (resultData != null)
        {
            jsonBody = (JsonObject) resultData.get("body");
        }

        if (jsonBody != null && jsonBody.get("code").getAsInt() >= 0)
        {
            if (!(jsonBody.get("content") instanceof JsonNull))
            {
                jsonContent = (JsonObject) jsonBody.get("content");
            }

            switch (nService)
            {
                // Delete succeeded: close with RESULT_OK so the caller is told something changed.
                case 801:
                    setResult(RESULT_OK, this.getIntent());
                    finish();
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
                case 803:
                    // The driverInfo object is mapped onto DriverInfo by Utils.getObjectFromJson
                    // and then drawn.
                    JsonObject jsonDriverInfo = (JsonObject) jsonContent.get("driverInfo");
                    _driverInfo = (DriverInfo) Utils.getObjectFromJson(jsonDriverInfo, DriverInfo.class);
                    pullDataToView();
                break;
                case 804:
                    // The name comes from the already loaded _driverInfo, since this reply's
                    // content is not read.
                    ViewUtils.alertMessage(DriverDetailActivity.this, _driverInfo.getName() + "已经成功收藏到我的司机。");
                break;
            }
        }
        else
        {
            ViewUtils.alertMessage(this, jsonBody);
        }
    }

    /**
     * Writes _driverInfo into the layout and does nothing while it is null. The relation row,
     * real-name badge, description and edit buttons are shown or hidden per field on every call,
     * so a reload after an edit also hides parts whose data has gone.
     */
    private void pullDataToView()
    {
        if (_driverInfo != null)
        {
            // The list is reset so a reload does not append a second copy of the licence URL.
            IMAGES.clear();
            IMAGES = new ArrayList<String>();

            findViewById(R.id.container).setVisibility(View.VISIBLE);

            _licensePhotoUrl = _driverInfo.getLicensePhotoUrl();

            ((NiuItem) findViewById(R.id.Name)).setExtContent(_driverInfo.getName());// 姓名
            ((NiuItem) findViewById(R.id.Mobile)).setExtContent(_driverInfo.getMobile());// 联系方式

            // Relation type 9 hides the relation row and offers the collect button instead; any
            // other type shows the relation, with one label for type 1 and another for every other
            // value.
            if (_driverInfo.getRelationType() == 9)
            {
                findViewById(R.id.Relation).setVisibility(View.GONE);
                findViewById(R.id.btnCollect).setVisibility(View.VISIBLE);
            }
            else
            {
                findViewById(R.id.Relation).setVisibility(View.VISIBLE);
                findViewById(R.id.btnCollect).setVisibility(View.GONE);
                ((NiuItem) findViewById(R.id.Relation))
                        .setExtContent(_driverInfo.getRelationType() == 1 ? "外协司机"
                                : "公司同事");// 司机关系
            }

            ((NiuItem) findViewById(R.id.DrivingYears)).setExtContent(!TextUtils.isEmpty(_driverInfo.getDrivingYears()) ? _driverInfo
                    .getDrivingYears() + "年" : "未知");// 驾龄

            // An empty ID number shows a fixed string resource; otherwise DisplayUtils.getIDNumber
            // formats the number.
            if (TextUtils.isEmpty(_driverInfo.getIdNumber()))// 证件号
            {
                ((TextView) findViewById(R.id.IDNumber)).setText(getResources().getString(R.string.desc_unregistered_idnumber));
            }
            else
            {
                ((TextView) findViewById(R.id.IDNumber)).setText(DisplayUtils.getIDNumber(_driverInfo.getIdNumber()));
            }

            if (_driverInfo.getIsRealname())
            {
                findViewById(R.id.realnameimg).setVisibility(View.VISIBLE);
            }
            else
            {
                findViewById(R.id.realnameimg).setVisibility(View.GONE);
            }

            ((NiuItem) findViewById(R.id.Exchange)).setExtContent("承运" + _driverInfo.getExecCount() + "次 | 评价"
                    + _driverInfo.getRatingCount() + "个");

            // The tag is set before the add, so it equals the URL's index in IMAGES; with the list
            // just reset that index is 0. The click listener is attached only when a photo URL
            // exists.
            if (!TextUtils.isEmpty(_licensePhotoUrl))
            {
                ((NiuImageItem) findViewById(R.id.DrivingLicense)).setTag(IMAGES.size());
                IMAGES.add(_licensePhotoUrl);
                _imageLoader.displayImage(_licensePhotoUrl, ((NiuImageItem) findViewById(R.id.DrivingLicense)).getImageView());
                findViewById(R.id.DrivingLicense).setOnClickListener(this);
            }

            if (!TextUtils.isEmpty(_driverInfo.getDesc()))
            {
                findViewById(R.id.Desc).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.Desc)).setText(_driverInfo.getDesc());
            }
            else
            {
                findViewById(R.id.Desc).setVisibility(View.GONE);
            }

            // 判断是否司机创建人
            if (_driverInfo.getCreateUserID().equalsIgnoreCase(((NiuApplication) getApplication()).getUserInfo().getUserID()) == true)
            {
                // Both edit buttons appear only when the driver's creator ID matches the logged-in
                // user's ID, ignoring case.
                findViewById(R.id.btnEdit).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_edit_activity).setVisibility(View.VISIBLE);
            }
            else
            {
                findViewById(R.id.btnEdit).setVisibility(View.GONE);
                findViewById(R.id.btn_edit_activity).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds the title and the click listeners; the four action buttons all route to onClick below.
     */
    private void initView()
    {
        // 绑定标题名称
        TextView activity_title = (TextView) findViewById(R.id.activity_title);
        activity_title.setText(getTitle());

        // 返回按钮
        View btn_back_activity = findViewById(R.id.btn_back_activity);
        btn_back_activity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Without a prior edit no result is set here, so the caller gets whatever result
                // was already in place.
                if(isUpdate) {
                    DriverDetailActivity.this.setResult(RESULT_OK, getIntent());
                }
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });

        // 编辑、收藏按钮
        findViewById(R.id.btn_edit_activity).setOnClickListener(this);
        findViewById(R.id.btnCollect).setOnClickListener(this);
        findViewById(R.id.btnEdit).setOnClickListener(this);
        findViewById(R.id.btnDel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        NiuDataParser niuDataParser;
        NiuAsyncHttp niuAsyncHttp;

        // Each action uses its own local parser and request, leaving _niuDataParser for the detail
        // reloads.
        switch (v.getId())
        {
            case R.id.DrivingLicense:
                Intent intent = new Intent(this, ViewPagerImageShower.class);
                // The tag set in pullDataToView tells the viewer which entry of IMAGES to open
                // first.
                intent.putExtra("BigImgUrlID", Integer.parseInt(((NiuImageItem) findViewById(R.id.DrivingLicense)).getTag().toString()));
                intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
                startActivity(intent);
            break;
            case R.id.btnCollect:
                niuDataParser = new NiuDataParser(804);
                // Service 804 is sent with this driver's ID; on success setResultJsonData shows a
                // confirmation.
                niuDataParser.setData("driverID", _driverInfo.getDriverID());

                niuAsyncHttp = new NiuAsyncHttp(804, this);
                niuAsyncHttp.doCommunicate(niuDataParser.getData());
            break;
            case R.id.btnEdit:
            case R.id.btn_edit_activity:
                Intent intentEdit = new Intent(this, DriverAddActivity.class);
                intentEdit.putExtra("DriverInfo", _driverInfo);
                // Request code 1 is the one onActivityResult waits for before reloading.
                startActivityForResult(intentEdit, 1);
                overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
            break;
            case R.id.btnDel:
                // Deletion runs only after confirmation. The first listener, paired with the OK
                // label, sends service 801 with the driver's ID and dismisses the dialog; the
                // second, paired with the cancel label, only dismisses it.
                niuDialog = ViewUtils.showNiuDialog(DriverDetailActivity.this,
                        getResources().getString(R.string.title_dialog),
                        getResources().getString(R.string.msg_driver_1),
                        new OnClickListener() {

                            @Override
                            public void onClick(View v)
                            {
                                NiuDataParser niuDataParser = new NiuDataParser(801);
                                niuDataParser.setData("driverID", _driverInfo.getDriverID());

                                NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(801, DriverDetailActivity.this);
                                niuAsyncHttp.doCommunicate(niuDataParser.getData());
                                niuDialog.dismiss();
                            }
                        },
                        getResources().getString(R.string.msg_btn_ok),
                        new OnClickListener() {

                            @Override
                            public void onClick(View v)
                            {
                                niuDialog.dismiss();
                            }
                        },
                        getResources().getString(R.string.msg_btn_cancel), false);
            break;
        }
    }
}
