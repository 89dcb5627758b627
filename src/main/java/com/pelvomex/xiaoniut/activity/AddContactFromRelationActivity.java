/*
 * Lists the users returned by request 116 for one relation kind passed in the "relation" extra,
 * and opens InfoDetailActivity for a tapped user. initView maps the relation to queryType
 * (colleague 1, paisan 2, trade_purview 3), builds the list and sends the request at once through
 * searchContact. setResultJsonData then fills contactList and also replaces the application-wide
 * user info with the returned userInfo.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.ListItemAdapter;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.ListItemInfo;
import com.pelvomex.xiaoniut.model.UserAbstractInfo;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * addNew trusted contact from telephone or other ways
 */
public class AddContactFromRelationActivity extends NiuBaseActivity
{
    private ListView contactListView = null;
    private ListItemAdapter adapter = null;
    private List<ListItemInfo> contactList;
    private EmptyLayout error_layout;

    private String relation = null;
    /**
     * Stays -1 until initView maps the relation. An unrecognised relation leaves it at -1, and
     * that value is still sent.
     */
    private int queryType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact_relation);

        initView();
    }

    private void initView()
    {
        Intent intent = getIntent();
        relation = intent.getStringExtra("relation");

        TextView activity_title = (TextView) findViewById(R.id.activity_title);
        // Switching on a String needs relation to be non-null. Coming from AddContactActivity the
        // extra is "item_paisan", which gives queryType 2 and the paisan title.
        switch (relation)
        {
            case "item_colleague":
                queryType = 1;
                activity_title.setText(getResources().getString(R.string.item_colleague));
                break;
            case "item_paisan":
                queryType = 2;
                activity_title.setText(getResources().getString(R.string.item_paisan));
                break;
            case "item_trade_purview":
                queryType = 3;
                activity_title.setText(getResources().getString(R.string.item_trade_purview));
                break;
            default:
                break;
        }
        View btn_back_activity = findViewById(R.id.btn_back_activity);
        btn_back_activity.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
            }
        });

        contactListView = (ListView) findViewById(R.id.listView);
        // The adapter holds this same list instance, so responses refill it in place.
        contactList = new ArrayList<ListItemInfo>();
        adapter = new ListItemAdapter(this, R.layout.com_add_friend_item, contactList);
        contactListView.setAdapter(adapter);
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes contactList directly, and the row's item ID is passed on as
                // "userID".
                ListItemInfo listItemInfo = contactList.get(position);
                Intent detailIntent = new Intent(AddContactFromRelationActivity.this,InfoDetailActivity.class);
                detailIntent.putExtra("userID", listItemInfo.getItemID());
                detailIntent.putExtra("type",0);
                startActivity(detailIntent);
                overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
            }
        });
        error_layout = (EmptyLayout) findViewById(R.id.error_layout);
        // The request goes out as soon as the views exist. error_layout is bound on the line above
        // because searchContact sets its type.
        searchContact();
    }

    public void setResultJsonData(JsonObject resultData)
    {
        // Sets type 4 first, then alerts and returns when there is no body or the code is
        // negative, leaving earlier rows untouched.
        error_layout.setErrorType(4);
        JsonObject jsonBody = null;
        if (resultData != null)
        {
            jsonBody = (JsonObject) resultData.get("body");
        }

        if((jsonBody == null) || (jsonBody.get("code").getAsInt() < 0))
        {
            ViewUtils.alertMessage(this, jsonBody);
            return;
        }

        // Emptied in place because the adapter holds this same list.
        contactList.removeAll(contactList);
        JsonObject jsonContent = (JsonObject) jsonBody.get("content");
        // The content also carries the current user's info. On every successful response it
        // overwrites the application-wide user info before the list is built.
        UserInfo userInfo = Utils.getObjectFromJson(jsonContent.get("userInfo"), UserInfo.class) ;
        NiuApplication.getInstance().setUserInfo(userInfo);

        JsonArray jsonArray = (JsonArray) jsonContent.get("arrUserAbstractInfo");
        ArrayList<UserAbstractInfo> resultListData = Utils.getListFromJson(jsonArray, new TypeToken<ArrayList<UserAbstractInfo>>(){}.getType());

        if(resultListData != null && resultListData.size() > 0)
        {
            for(int i=0; i<resultListData.size(); i++)
            {
                ListItemInfo itemInfo = new ListItemInfo();
                itemInfo.setItemValue(resultListData.get(i).getUserName());
                itemInfo.setItemDesc("手机号:" + resultListData.get(i).getMobile());
                itemInfo.setItemType("");
                itemInfo.setItemID(resultListData.get(i).getUserID());
                itemInfo.setItemImgUrl(resultListData.get(i).getPortraitPhotoUrl());
                // Unlike phone search results, these rows show the detail image.
                itemInfo.setIsShowDetailImg(true);
                contactList.add(itemInfo);
            }
        }
        else
        {
            // On a null or empty array the list stays empty and the layout shows the no-match
            // message as type 7.
            error_layout.setNoDataContent(getResources().getString(R.string.desc_no_matching_data));
            error_layout.setErrorType(7);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks the layout as type 2 and sends request 116 with queryType set on the parser built for
     * the same code.
     */
    public void searchContact()
    {
        error_layout.setErrorType(2);
        NiuDataParser _niuDataParser = new NiuDataParser(116);
        _niuDataParser.setData("queryType", queryType);

        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(116, this);
        niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }
}
