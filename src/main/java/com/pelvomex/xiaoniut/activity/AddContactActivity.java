/*
 * Screen for finding people to add as contacts. It shows a fixed menu of ways to add someone, the
 * current user's QR code image and a phone-number search box. Typing in the box filters the fixed
 * menu and swaps the header and QR area for the search result area. Pressing search sends request
 * 115 with the typed number, and setResultJsonData turns the returned user summaries into rows of
 * searchList. Tapping a search row opens InfoDetailActivity for that user, and tapping the first
 * menu row opens AddContactFromRelationActivity.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.ListItemAdapter;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.ListItemInfo;
import com.pelvomex.xiaoniut.model.UserAbstractInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.TDevice;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.EmptyLayout;
import com.pelvomex.xiaoniut.view.NiuDialog;
import com.pelvomex.xiaoniut.view.MiniListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * addNew trusted contact from telephone or other ways
 */
public class AddContactActivity extends NiuBaseActivity implements View.OnClickListener
{
    private MiniListView _listview = null;
    private Button btn_search = null;
    private EmptyLayout error_layout = null;
    private ListItemAdapter adapter = null;
    /**
     * Fixed menu rows shown in _listview. They are filled once by initializeAddNewFriendItems
     * before the adapter wraps the list.
     */
    private List<ListItemInfo> addFriendItemList;
    /**
     * Rows built from the latest search response. The same list instance stays bound to
     * searchAdapter, so it is emptied and refilled rather than replaced.
     */
    private List<ListItemInfo> searchList;
    private ListItemAdapter searchAdapter;

    protected ImageLoader _imageLoader = ImageLoader.getInstance();
    private FrameLayout topLayout;
    private EditText query;
    private ImageButton clearSearch;
    private ListView search_listview;
    /**
     * Static so the dialog's OK listener, which is created before showNiuDialog returns, can read
     * the dialog at click time.
     */
    private static NiuDialog niuDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_contact);

        initView();
    }

    private void initView()
    {
        TextView activity_title = (TextView) findViewById(R.id.activity_title);
        activity_title.setText(getTitle());
        View btn_back_activity = findViewById(R.id.btn_back_activity);
        TextView back_text = (TextView)findViewById(R.id.back_text);
        back_text.setText(getResources().getString(R.string.title_linkman));
        btn_back_activity.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                // Uses the reverse slide pair, leaving to the right, as against the right-to-left
                // pair used when opening detail screens.
                overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
            }
        });

        error_layout = (EmptyLayout) findViewById(R.id.error_layout);
        topLayout = (FrameLayout)findViewById(R.id.header_back_title);

        query = (EditText) findViewById(R.id.query);
        query.setHint(R.string.desc_mobile_code);
        // Phone keypad, matching the mobile-number hint; this text is sent as the "mobiles" value
        // in searchContact.
        query.setInputType(InputType.TYPE_CLASS_PHONE);
        btn_search = (Button)findViewById(R.id.btn_search);
        btn_search.setText(this.getResources().getString(R.string.search));
        btn_search.setOnClickListener(this);
        clearSearch = (ImageButton) findViewById(R.id.search_clear);
        query.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Filters the fixed menu rows, not the search results, by the typed text.
                // searchList changes only when a response arrives or the clear button is pressed.
                adapter.getFilter().filter(s);
                // Non-empty text hides the title bar and QR area and shows the search button and
                // result area; text cleared to empty restores the opposite state.
                if (s.length() > 0)
                {
                    btn_search.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.GONE);
                    clearSearch.setVisibility(View.VISIBLE);
                    findViewById(R.id.qrCode_layout).setVisibility(View.GONE);
                    findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
                }
                else
                {
                    btn_search.setVisibility(View.GONE);
                    topLayout.setVisibility(View.VISIBLE);
                    clearSearch.setVisibility(View.INVISIBLE);
                    findViewById(R.id.qrCode_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.search_layout).setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing the text fires onTextChanged with an empty string, which brings back
                // the header and QR area.
                query.getText().clear();
                // Empties the result list in place so that searchAdapter keeps its reference to
                // it.
                searchList.removeAll(searchList);
                searchAdapter.notifyDataSetChanged();
                //hide KeyboardDown
                TDevice.hideSoftKeyboard(v);
            }
        });

        // 搜索结果的ListView
        search_listview = (ListView) findViewById(R.id.search_listView);
        searchList = new ArrayList<ListItemInfo>();
        searchAdapter = new ListItemAdapter(this, R.layout.com_add_friend_item, searchList);
        search_listview.setAdapter(searchAdapter);
        search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes searchList directly, because that list backs this view's
                // adapter.
                ListItemInfo listItemInfo = searchList.get(position);
                Intent detailIntent = new Intent(AddContactActivity.this,InfoDetailActivity.class);
                detailIntent.putExtra("userID", listItemInfo.getItemID());
                // Type 0 is passed through to the detail screen; AddContactFromRelationActivity
                // passes the same value.
                detailIntent.putExtra("type",0);
                startActivity(detailIntent);
                overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
            }
        });

        // 自定义的添加好友的ListView
        _listview = (MiniListView) findViewById(R.id.listView);
        addFriendItemList = new ArrayList<ListItemInfo>();
        // The menu list is filled before its adapter is created, so the first layout already shows
        // all rows.
        initializeAddNewFriendItems();
        adapter = new ListItemAdapter(this,R.layout.com_add_friend_item, addFriendItemList);
        _listview.setAdapter(adapter);
        _listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Only the "item_paisan" row opens another screen, carrying
                // relation="item_paisan". The trade and scan rows return without action. Any other
                // type starts AddContactFromRelationActivity with no relation extra.
                String type = adapter.getItem(position).getItemType();
                Intent addContactIntent = new Intent(AddContactActivity.this,AddContactFromRelationActivity.class);
                if("item_paisan".equals(type))
                {
                    addContactIntent.putExtra("relation", "item_paisan");
                }
                else if("item_trade_purview".equals(type))
                {
                    return;
                }
                else if("item_sacn_code".equals(type))
                {
                    return;
                }
                startActivity(addContactIntent);
                overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
            }
        });

        // Rounded corners of radius 20. RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888.
        // Memory and disk caching keep the QR image from being downloaded again on each visit.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();

        // Loads the current user's QR code picture from the application-wide user info into the QR
        // image view.
        _imageLoader.displayImage(
                NiuApplication.getInstance().getUserInfo().getQrcodePhotoUrl(),
                (ImageView)findViewById(R.id.myQRCodeImg),
                options);
    }

    /**
     * Builds the three fixed menu rows from string resources, keying each in a map by its type
     * string before copying them into addFriendItemList.
     */
    private void initializeAddNewFriendItems()
    {
        Map<String, ListItemInfo> itemlist = new HashMap<String,ListItemInfo>();

        // 0---创建item_paisan
        ListItemInfo itemFindPaisan = new ListItemInfo();
        itemFindPaisan.setItemType("item_paisan");
        String strFindPaisan = getResources().getString(R.string.add_friend_item_paisan);
        itemFindPaisan.setItemValue(strFindPaisan);
        String strFindPaisanDesc = getResources().getString(R.string.add_friend_item_paisan_desc);
        itemFindPaisan.setItemDesc(strFindPaisanDesc);
        itemlist.put("item_paisan", itemFindPaisan);

        // 1---创建item_trade_purview
        ListItemInfo itemTradePurview = new ListItemInfo();
        itemTradePurview.setItemType("item_trade_purview");
        String strFindTradePurview = getResources().getString(R.string.add_friend_item_trade_purview);
        itemTradePurview.setItemValue(strFindTradePurview);
        String strFindTradePurviewDesc = getResources().getString(R.string.add_friend_item_trade_purview_desc);
        itemTradePurview.setItemDesc(strFindTradePurviewDesc);
        itemlist.put("item_trade_purview", itemTradePurview);

        // 2---创建扫描二维码的item
        ListItemInfo itemScanCode = new ListItemInfo();
        itemScanCode.setItemType("item_sacn_code");
        String strScanCode = getResources().getString(R.string.add_friend_item_scan_code);
        itemScanCode.setItemValue(strScanCode);
        String strScanCode_desc = getResources().getString(R.string.add_friend_item_scan_code_desc);
        itemScanCode.setItemDesc(strScanCode_desc);
        itemlist.put("item_sacn_code", itemScanCode);

        // Each insert at index 0 pushes earlier rows down, so after scan, trade and paisan are
        // added the list reads paisan, trade_purview, sacn_code. The type string "item_sacn_code"
        // must match the check in the menu click listener.
        if(itemlist.get("item_sacn_code") != null)
        {
            addFriendItemList.add(0, (ListItemInfo)itemlist.get("item_sacn_code"));
        }

        if(itemlist.get("item_trade_purview") != null)
        {
            addFriendItemList.add(0, (ListItemInfo)itemlist.get("item_trade_purview"));
        }

        if(itemlist.get("item_paisan") != null)
        {
            addFriendItemList.add(0, (ListItemInfo)itemlist.get("item_paisan"));
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the search button is handled, since it is the only view given this listener.
        switch (v.getId())
        {
            case R.id.btn_search:
                searchContact();
                break;
            default:
                break;
        }
    }

    /**
     * Handles a search response. It sets the error layout to type 4 first, then alerts and returns
     * when there is no body or body.code is negative. Otherwise it rebuilds searchList from
     * content.arrUserAbstractInfo.
     */
    public void setResultJsonData(JsonObject resultData)
    {
        error_layout.setErrorType(4);
        JsonObject jsonBody = null;
        if (resultData != null)
        {
            jsonBody = (JsonObject) resultData.get("body");
        }

        // A missing response or body leaves jsonBody null, and that null is still passed to
        // alertMessage.
        if((jsonBody == null) || (jsonBody.get("code").getAsInt() < 0))
        {
            ViewUtils.alertMessage(this, jsonBody);
            return;
        }

        // Clearing happens only after the error check, so a failed search leaves the earlier
        // results on screen.
        searchList.removeAll(searchList);
        JsonObject jsonContent = (JsonObject) jsonBody.get("content");
        JsonArray jsonArray = (JsonArray) jsonContent.get("arrUserAbstractInfo");

        // The anonymous TypeToken subclass keeps the generic type ArrayList<UserAbstractInfo> at
        // runtime, so the array can be mapped to that element type.
        ArrayList<UserAbstractInfo> resultListData = Utils.getListFromJson(jsonArray, new TypeToken<ArrayList<UserAbstractInfo>>(){}.getType());

        if(resultListData != null && resultListData.size() > 0)
        {
            for(int i=0; i<resultListData.size(); i++)
            {
                ListItemInfo itemInfo = new ListItemInfo();
                itemInfo.setItemValue(resultListData.get(i).getUserName());
                // The description is the fixed prefix "手机号:" followed by the mobile number. The
                // type is left empty, which sets these rows apart from the menu rows.
                itemInfo.setItemDesc("手机号:" + resultListData.get(i).getMobile());
                itemInfo.setItemType("");
                // The user ID is stored on the row so the item click can pass it on as "userID".
                itemInfo.setItemID(resultListData.get(i).getUserID());
                itemInfo.setItemImgUrl(resultListData.get(i).getPortraitPhotoUrl());
                searchList.add(itemInfo);
            }
        }
        else
        {
            // On a null or empty result the list stays empty and the layout switches to type 7
            // with the no-match message.
            error_layout.setNoDataContent(getResources().getString(R.string.desc_no_matching_data));
            error_layout.setErrorType(7);
        }
        // Runs on both branches, so the emptied list is redrawn even when nothing matched.
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Sends a mobile-number search. Empty text shows a one-button dialog instead. Otherwise the
     * layout is set to type 2 and request 115 is sent with the text under "mobiles".
     */
    public void searchContact()
    {
        String name = query.getText().toString();
        if (TextUtils.isEmpty(name))
        {
            niuDialog = ViewUtils.showNiuDialog(this,
                    getResources().getString(R.string.title_dialog),
                    getResources().getString(R.string.Please_enter_mobile),
                    new View.OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            niuDialog.dismiss();
                        }
                    },
                    getResources().getString(R.string.msg_btn_ok),
                    null,
                    null,
                    false);
        }
        else
        {
            error_layout.setErrorType(2);
            // The parser and the request are built with the same code 115, and the parser's data
            // becomes the request payload.
            NiuDataParser _niuDataParser = new NiuDataParser(115);
            _niuDataParser.setData("mobiles", name);

            NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(115, this);
            niuAsyncHttp.doCommunicate(_niuDataParser.getData());
        }
    }
}
