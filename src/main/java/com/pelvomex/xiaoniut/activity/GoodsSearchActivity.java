/*
 * Edits a NiuDataParser of goods search conditions that arrives as the "CONDITIONS" extra.
 * onCreate fills the rows from the parser, and each row click opens a picker through
 * NiuApplication with its own request code. onActivityResult writes the picked code and name back
 * into both the parser and the row. Commit returns the parser under "CONDITIONS" with RESULT_OK,
 * cancel finishes without a result, and reset clears the parser and the rows. When the branch
 * version is 1, the "mine" toggle is hidden and isMyGoods is forced to true at commit.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.utils.DisplayUtils;
import com.pelvomex.xiaoniut.view.NiuItem;
import com.pelvomex.xiaoniut.view.NiuItemBoolean;

import java.util.HashMap;

/**
 * 货物查询条件界面
 */
public class GoodsSearchActivity extends NiuBaseActivity implements View.OnClickListener {

    /**
     * onActivityResult tells the picker results apart by these codes, so the three values must
     * stay distinct.
     */
    final int REQUEST_CODE_CITY_FROM = 0;
    final int REQUEST_CODE_CITY_TO = 1;
    final int REQUEST_CODE_GOODS_STATUS = 2;

    private NiuDataParser _niuDataParser = null;

    /**
     * Holds the current goodsStatus id, which is passed to the dictionary picker when it opens.
     */
    private String _strHistoryGoodStatus = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_search);

        TextView activity_title = (TextView) this.findViewById(R.id.activity_title);
        activity_title.setText(getTitle());

        // 取得传入的查询条件
        _niuDataParser = (NiuDataParser) this.getIntent().getSerializableExtra("CONDITIONS");

        // 初始化界面数据与_niuDataParser关联起来
        ((NiuItem) this.findViewById(R.id.BIZ_EVENT_CITY_FROM)).setContent((String) _niuDataParser.getDataByKey("deliveryCity"));
        ((NiuItem) this.findViewById(R.id.BIZ_EVENT_CITY_TO)).setContent((String) _niuDataParser.getDataByKey("destinationCity"));
        ((NiuItem) this.findViewById(R.id.BIZ_EVENT_GOODS_STATUS)).setContent((String) _niuDataParser.getDataByKey("goodsStatusDesc"));

        // If the branch version is not 1, the toggle is set from isMyGoods, and a null value there
        // throws when it is unboxed.
        if(NiuApplication.getInstance().getBranchVersion() == 1) {
            ((NiuItemBoolean) this.findViewById(R.id.BIZ_EVENT_GOODS_MINE)).setVisibility(View.GONE);
        } else {
           ((NiuItemBoolean) this.findViewById(R.id.BIZ_EVENT_GOODS_MINE)).setChecked((Boolean) _niuDataParser.getDataByKey("isMyGoods"));
        }

        // 点击监听
        this.findViewById(R.id.BIZ_EVENT_CITY_FROM).setOnClickListener(this);
        this.findViewById(R.id.BIZ_EVENT_CITY_TO).setOnClickListener(this);
        this.findViewById(R.id.BIZ_EVENT_GOODS_STATUS).setOnClickListener(this);
        this.findViewById(R.id.BIZ_EVENT_GOODS_MINE).setOnClickListener(this);
        this.findViewById(R.id.BIZ_EVENT_RESET).setOnClickListener(this);
        this.findViewById(R.id.BIZ_EVENT_COMMIT).setOnClickListener(this);
        this.findViewById(R.id.BIZ_EVENT_CANCEL).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent leaves everything unchanged; resultCode is not checked.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_CODE_CITY_FROM:
                    // Stores the code for the query and the short name for display; onCreate reads
                    // the name back into the row when the screen is reopened.
                    _niuDataParser.setData("deliveryCityCode", data.getStringExtra("CITY_CODE"));
                    _niuDataParser.setData("deliveryCity", DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));

                    ((NiuItem) this.findViewById(R.id.BIZ_EVENT_CITY_FROM)).setContent(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
                    break;
                case REQUEST_CODE_CITY_TO:
                    _niuDataParser.setData("destinationCityCode", data.getStringExtra("CITY_CODE"));
                    _niuDataParser.setData("destinationCity", DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));

                    ((NiuItem) this.findViewById(R.id.BIZ_EVENT_CITY_TO)).setContent(DisplayUtils.getCityShortName(data.getStringExtra("CITES_NAME")));
                    break;
                case REQUEST_CODE_GOODS_STATUS:
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> hashMap = (HashMap<String, Object>) data.getSerializableExtra("DICT_CHECKED_ITEM");

                    // dict_id becomes goodsStatus, the value passed back to the picker next time,
                    // and dict_name becomes goodsStatusDesc, which onCreate shows.
                    _niuDataParser.setData("goodsStatus", hashMap.get("dict_id"));
                    _niuDataParser.setData("goodsStatusDesc", hashMap.get("dict_name"));

                    ((NiuItem) this.findViewById(R.id.BIZ_EVENT_GOODS_STATUS)).setContent((String) hashMap.get("dict_name"));
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.BIZ_EVENT_CANCEL:
                this.finish();
                // No setResult here, so the caller receives RESULT_CANCELED and its own conditions
                // stay as they were.
                overridePendingTransition(R.anim.slide_none, R.anim.slide_right_out);
                break;
            case R.id.BIZ_EVENT_CITY_FROM:
                ((NiuApplication) this.getApplication()).getCity(this, 2, REQUEST_CODE_CITY_FROM);
                break;
            case R.id.BIZ_EVENT_CITY_TO:
                ((NiuApplication) this.getApplication()).getCity(this, 2, REQUEST_CODE_CITY_TO);
                break;
            case R.id.BIZ_EVENT_COMMIT:
                Intent intent = new Intent();
                if(NiuApplication.getInstance().getBranchVersion() == 1) {
                    // On branch version 1, isMyGoods is always sent as true, even after a reset.
                    _niuDataParser.setData("isMyGoods", true);
                }
                intent.putExtra("CONDITIONS", _niuDataParser);
                this.setResult(RESULT_OK, intent);
                this.finish();
                overridePendingTransition(R.anim.slide_none, R.anim.slide_right_out);
                break;
            case R.id.BIZ_EVENT_GOODS_MINE:
                // Copies the toggle's checked state into the parser on every click.
                _niuDataParser.setData("isMyGoods", ((NiuItemBoolean) view).isChecked());
                break;
            case R.id.BIZ_EVENT_GOODS_STATUS:
                // Passes the current selection so the picker can start from it.
                _strHistoryGoodStatus = (String) _niuDataParser.getDataByKey("goodsStatus");

                ((NiuApplication) this.getApplication()).getDictSelectedItem(this, true, "goods_status", _strHistoryGoodStatus, REQUEST_CODE_GOODS_STATUS);
                break;
            case R.id.BIZ_EVENT_RESET:
                // 重置
                _niuDataParser.clearAndRebuild();
                ((NiuItem) this.findViewById(R.id.BIZ_EVENT_CITY_FROM)).setContent(null);
                ((NiuItem) this.findViewById(R.id.BIZ_EVENT_CITY_TO)).setContent(null);
                ((NiuItem) this.findViewById(R.id.BIZ_EVENT_GOODS_STATUS)).setContent(null);
                ((NiuItemBoolean) this.findViewById(R.id.BIZ_EVENT_GOODS_MINE)).setChecked(false);
                // A reset takes effect for the caller only after a later commit, because the
                // parser is returned only through setResult on commit.
                break;
        }
    }
}
