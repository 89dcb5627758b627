/*
 * Shows the colleague list screen. onCreate packs a service number, a query type and the list view
 * id into a fresh Bundle and hands it to the list base class, then sets the title and wires the
 * back button. The company name line is shown only when the organisation type is not the
 * natural-person type. Taps on list rows do nothing, and the back button closes the screen with a
 * slide animation.
 */
package com.pelvomex.xiaoniut.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.model.CompanyInfo;

public class ColleagueActivity extends NiuListActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Bundle data = new Bundle();
        data.putInt("SERVICE", 116);
        data.putInt("QUERYTYPE", 1);
        data.putInt("LIST_VIEW_ID", R.id.colleagues_list);
        // The base class receives this Bundle instead of savedInstanceState, so any saved instance
        // state never reaches it.
        super.onCreate(data);
        ((TextView) findViewById(R.id.back_text)).setText(getResources().getString(R.string.title_linkman));
        findViewById(R.id.btn_back_activity).setOnClickListener(this);
        if(NiuApplication.getInstance().getCompanyInfo().getOrgType().equalsIgnoreCase(CompanyInfo.natural_person)){
            ((TextView) findViewById(R.id.textCompanyNameDesc)).setVisibility(View.GONE);
        }else {
            ((TextView) findViewById(R.id.textCompanyNameDesc)).setVisibility(View.VISIBLE);
            String companyName = NiuApplication.getInstance().getCompanyInfo().getCompanyName();
            ((TextView) findViewById(R.id.textCompanyNameDesc)).setText(companyName);
        }

    }

	@Override
    public void onListItemClick(AdapterView<?> l, View v, int position, long id) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back_activity:
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
        }
    }
}
