/*
 * Lists drivers through NiuListActivity, which receives service 802 and the list view ID in a
 * Bundle passed to its onCreate. Tapping a row opens DriverDetailActivity for that driver. The
 * header buttons go back, open the search form or open the add form, and both forms are given the
 * current conditions parser.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.model.DriverAbstractInfo;

public class DriverListActivity extends NiuListActivity implements OnClickListener {

    /**
     * 首次为activity分配内存时使用
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // super.onCreate receives these list settings in place of savedInstanceState.
        Bundle listState = new Bundle();
        listState.putInt("SERVICE", 802);
        listState.putInt("LIST_VIEW_ID", R.id.driver_list);
        super.onCreate(listState);

        //响应返回事件
        findViewById(R.id.btn_back_activity).setOnClickListener(this);
        //响应添加事件
        findViewById(R.id.btn_add_activity).setOnClickListener(this);
        //响应查询事件
        findViewById(R.id.btn_search_activity).setOnClickListener(this);
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DriverDetailActivity.class);
        // position runs one ahead of the index into _listData, so position-1 picks the tapped
        // row's data.
        intent.putExtra("driverID", ((DriverAbstractInfo)_listData.get(position-1)).getDriverID());

        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the detail and add screens (request code 1) and from search (13) are all
        // left to NiuListActivity.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_back_activity:
                this.finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            break;
            case R.id.btn_search_activity:
                Intent intent = new Intent(this, DriverSearchActivity.class);
                // The current request parser is passed along so the form opens with the active
                // filters filled in.
                intent.putExtra("CONDITIONS", getNiuDataParser());
                startActivityForResult(intent, 13);

                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_none);
            break;
            case R.id.btn_add_activity:
                Intent intentAdd = new Intent(this, DriverAddActivity.class);
                intentAdd.putExtra("CONDITIONS", getNiuDataParser());
                startActivityForResult(intentAdd, 1);

                overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
            break;
        }
    }
}
