/*
 * Edits the driver list's search conditions. The NiuDataParser arrives as the CONDITIONS extra,
 * and its company name, driver name, mobile and real-name values are shown in the form; a missing
 * real-name value shows as unchecked. On commit the form is written back into that parser, which
 * is returned as CONDITIONS with RESULT_OK. The back button closes without setting a result, so no
 * new conditions are returned.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.view.NiuItem;
import com.pelvomex.xiaoniut.view.NiuItemBoolean;

public class DriverSearchActivity extends NiuBaseActivity implements OnClickListener {
    /**
     * The conditions received from the caller; every read and write of the form goes through this
     * object.
     */
    private NiuDataParser _niuDataParser = null;
    /**
     * 首次为activity分配内存时使用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_driver_search);

        //绑定标题名称
        TextView activity_title = (TextView)findViewById(R.id.activity_title);
        activity_title.setText(getTitle());

        //初始化接收数据
        _niuDataParser = (NiuDataParser)getIntent().getSerializableExtra("CONDITIONS");

        //托运单位
        ((NiuItem)findViewById(R.id.CompanyName)).setEditContent((String)_niuDataParser.getDataByKey("companyName"));
        //司机姓名
        ((NiuItem)findViewById(R.id.DriverName)).setEditContent((String)_niuDataParser.getDataByKey("name"));
        //联系电话
        ((NiuItem)findViewById(R.id.Mobile)).setEditContent((String)_niuDataParser.getDataByKey("mobile"));
        //实名认证
        ((NiuItemBoolean)findViewById(R.id.isRealname)).setChecked(_niuDataParser.getDataByKey("isRealname") != null ? (Boolean)_niuDataParser.getDataByKey("isRealname") : false);

        //响应复选框选中事件
        findViewById(R.id.isRealname).setOnClickListener(this);

        //响应清除按钮事件
        findViewById(R.id.btnClean).setOnClickListener(this);

        //响应提交按钮事件
        findViewById(R.id.btnCommit).setOnClickListener(this);

        //响应返回按钮事件
        findViewById(R.id.btn_backward).setOnClickListener(this);
    }

    /**
     * Copies the form into the parser. An empty text field is stored as null rather than an empty
     * string, and the real-name flag is always stored as true or false.
     */
    public void searchData() {
        _niuDataParser.setData("companyName",TextUtils.isEmpty(((NiuItem)findViewById(R.id.CompanyName)).getEditContent()) ? null : ((NiuItem)findViewById(R.id.CompanyName)).getEditContent());
        _niuDataParser.setData("name",TextUtils.isEmpty(((NiuItem)findViewById(R.id.DriverName)).getEditContent()) ? null : ((NiuItem)findViewById(R.id.DriverName)).getEditContent());
        _niuDataParser.setData("mobile",TextUtils.isEmpty(((NiuItem)findViewById(R.id.Mobile)).getEditContent()) ? null : ((NiuItem)findViewById(R.id.Mobile)).getEditContent());

        _niuDataParser.setData("isRealname",((NiuItemBoolean)findViewById(R.id.isRealname)).isChecked());
    }
    /**
     * 页面点击事件类
     */
    @Override
    public void onClick(View view)
    {
        switch(view.getId()) {
            case R.id.btn_backward:
                finish();
                overridePendingTransition(R.anim.slide_none, R.anim.slide_right_out);
            break;
            case R.id.isRealname:
                // The flag is stored as soon as it is toggled; searchData stores it again on
                // commit.
                _niuDataParser.setData("isRealname",((NiuItemBoolean)view).isChecked());
            break;
            case R.id.btnClean:
                // Resets the parser through clearAndRebuild and blanks the form. Nothing is
                // returned until commit, so a clear followed by back returns no new conditions.
                _niuDataParser.clearAndRebuild();
                //托运单位
                ((NiuItem)findViewById(R.id.CompanyName)).setEditContent(null);
                //司机姓名
                ((NiuItem)findViewById(R.id.DriverName)).setEditContent(null);
                //联系电话
                ((NiuItem)findViewById(R.id.Mobile)).setEditContent(null);
                //实名认证
                ((NiuItemBoolean)findViewById(R.id.isRealname)).setChecked(false);
            break;
            case R.id.btnCommit:
                Intent intent = new Intent();
                // Form values are written just before the parser is put into the result, so the
                // returned conditions match what is on screen.
                searchData();
                intent.putExtra("CONDITIONS", _niuDataParser);
                setResult(RESULT_OK, intent);
                finish();

                overridePendingTransition(R.anim.slide_none, R.anim.slide_right_out);
            break;
        }
    }
}
