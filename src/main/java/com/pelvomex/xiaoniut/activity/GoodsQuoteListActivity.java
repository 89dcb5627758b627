/*
 * Shows the quotations received for one goods item and lets the user re-sort them. onCreate reads
 * goodsInfo and title from the intent, builds three filter menus inside the tab bar, binds the
 * adapter to _listData, then requests quotations by goodsID. setResultJsonData refills _listData
 * in place and orders it by ascending createTime. A selection in any menu re-sorts that same list
 * by freight subtotal, creation time or status. Goods info and goods status live in static fields,
 * so the static getters return whatever the latest instance or response stored. onRestart repeats
 * the request, and tapping a row opens the detail screen.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.databridge.NiuAdapter;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.GoodsInfo;
import com.pelvomex.xiaoniut.model.QuotationInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.MenuViewOne;
import com.pelvomex.xiaoniut.view.MenuViewThree;
import com.pelvomex.xiaoniut.view.MenuViewTwo;
import com.pelvomex.xiaoniut.widgets.TabBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 货物报价列表界面
 */
public class GoodsQuoteListActivity extends NiuBaseActivity implements AdapterView.OnItemClickListener {

    /** 查看报价 */
    private static final int REQUEST_QUOTE = 2;

    /** 报价详细 更新状态请求 */
    public static final int REQUEST_QUOTE_UPDATE = 4;

    /** 更新供应信息 */
    private static final int REQUEST_UPDATE = 1;

    /** 下发信息 */
    public static final int REQUEST_DELEGATE = 3;

    private PullToRefreshListView _pullToRefreshListView = null;

    private View _progressBar = null;

    private NiuAdapter _niuAdapter = null;
    private NiuDataParser _niuDataParser = null;

    /**
     * Static and shared by every instance: each onCreate overwrites _goodsInfo, and each response
     * with content overwrites _goodsStatus; other classes read both through the static getters.
     */
    private static GoodsInfo _goodsInfo = null; // 货物信息
    private static String _goodsStatus = null; // 货物状态

    /**
     * The adapter receives this list when it is built, so the list is only ever changed in place
     * and never reassigned; each change is followed by notifyDataSetChanged.
     */
    ArrayList<Object> _listData = new ArrayList<Object>();
    private TabBarView bar_item_layout;
    /**
     * textArray and mViewArray are index-aligned: tab i shows textArray[i] and opens
     * mViewArray[i], and getPositon relies on that index.
     */
    private ArrayList<String> textArray;// 初始化文字
    private ArrayList<View> mViewArray;// popWindoom布局
    private MenuViewOne view1;// popWindoom 1 布局
    private MenuViewTwo view2;// popWindoom 2 布局
    private MenuViewThree view3;// popWindoom 3 布局

    private String title = null; // 标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_quote_list);
        // 返回按钮
        View btn_back_activity = findViewById(R.id.btn_back_activity);
        btn_back_activity.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });

        // 货物信息
        _goodsInfo = (GoodsInfo) this.getIntent().getSerializableExtra("goodsInfo");
        title = this.getIntent().getStringExtra("title");
        ((TextView) this.findViewById(R.id.activity_title)).setText(title);

        _progressBar = findViewById(R.id.progress_bar);
        _progressBar.setVisibility(View.VISIBLE);

        // 初始化数据
        initPopWindowsData();
        init();

        // 请求服务数据
        doServiceData();
    }

    /**
     * 初始化筛选的数据，把三个分类的列表数据分别建好
     */
    private void initPopWindowsData() {

        // Title order must match the order in which the views are added to mViewArray below.
        textArray = new ArrayList<String>();
        textArray.add("按价格排序");
        textArray.add("最新报价");
        textArray.add("全部状态");

        // 用来装入 要显示的布局
        mViewArray = new ArrayList<View>();

        view1 = new MenuViewOne(this);
        view2 = new MenuViewTwo(this);
        view3 = new MenuViewThree(this);

        mViewArray.add(view1);
        mViewArray.add(view2);
        mViewArray.add(view3);

    }

    /***
     * 初始化布局和数据源
     ***/
    private void init() {

        bar_item_layout = (TabBarView) findViewById(R.id.bar_item_layout);
        bar_item_layout.setValue(textArray, mViewArray);

        ListView mlvQuote = (ListView) findViewById(R.id.Quote);

        mlvQuote.setDivider(new ColorDrawable(getResources().getColor(R.color.g5)));
        mlvQuote.setDividerHeight(ViewUtils.dip2px(this, 10));

        mlvQuote.setOnItemClickListener(GoodsQuoteListActivity.this);

        // 211 is the same number given to NiuDataParser and NiuAsyncHttp in doServiceData.
        _niuAdapter = new NiuAdapter(211, _listData, this);
        mlvQuote.setAdapter(_niuAdapter);

        // 设置监听
        view1.setOnSelectListener(new MenuViewOne.OnSelectListener() {
            public void getValue(String distance, String showText, int position) {
                onRefresh(view1, showText, position);
            }
        });

        view2.setOnSelectListener(new MenuViewTwo.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText, int position) {
                onRefresh(view2, showText, position);
            }
        });

        view3.setOnSelectListener(new MenuViewThree.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText, int position) {
                onRefresh(view3, showText, position);
            }

        });

    }

    /** 点击后改变列表 */
    private void onRefresh(View view,  String showText, final int pos) {

        // Makes the same call that onBackPressed makes before it decides whether to finish.
        bar_item_layout.onPressBack();
        // Yields 0 to 2 for the three menus, or -1 for an unknown view, which falls through to the
        // default branch.
        final int position = getPositon(view);

        switch (position) {
            case 0:
                // Restores the default titles of the other two tabs, so only the chosen tab shows
                // a selection.
                bar_item_layout.setTitle("最新报价", 1);
                bar_item_layout.setTitle("全部状态", 2);

                // 按运费排序
                Collections.sort(_listData, new Comparator<Object>() {
                    @Override
                    public int compare(Object lhs, Object rhs) {

                        // Compares by freight subtotal: pos 1 sorts ascending and pos 2
                        // descending; any other pos, or a null subtotal on either side, returns 0.
                        // For example, subtotals 30, 10, 20 become 10, 20, 30 with pos 1 and 30,
                        // 20, 10 with pos 2. Every element must be a QuotationInfo for these casts
                        // to work.
                        int result = 0;
                        if (((QuotationInfo) lhs).getFreightInfo().getSubtotal() != null
                                && ((QuotationInfo) rhs).getFreightInfo().getSubtotal() != null) {
                            if (pos == 1) {
                                result = ((QuotationInfo) lhs).getFreightInfo().getSubtotal()
                                        .compareTo(((QuotationInfo) rhs).getFreightInfo().getSubtotal());
                            } else if (pos == 2) {
                                result = ((QuotationInfo) rhs).getFreightInfo().getSubtotal()
                                        .compareTo(((QuotationInfo) lhs).getFreightInfo().getSubtotal());
                            }
                        }
                        return result;
                    }
                });
                break;
            case 1:
                bar_item_layout.setTitle("按价格排序", 0);
                bar_item_layout.setTitle("全部状态", 2);

                // 按报价时间排序
                Collections.sort(_listData, new Comparator<Object>() {
                    @Override
                    public int compare(Object lhs, Object rhs) {

                        // pos 1 puts the earliest createTime first, pos 0 puts the latest first,
                        // and any other pos leaves the order unchanged. With no null check here, a
                        // null createTime on the left-hand element throws NullPointerException.
                        int result = 0;
                        if (pos == 1) {
                            result = ((QuotationInfo) lhs).getCreateTime().compareTo(((QuotationInfo) rhs).getCreateTime());
                        } else if (pos == 0) {
                            result = ((QuotationInfo) rhs).getCreateTime().compareTo(((QuotationInfo) lhs).getCreateTime());
                        }
                        return result;
                    }
                });
                break;
            case 2:
                bar_item_layout.setTitle("按价格排序", 0);
                bar_item_layout.setTitle("最新报价", 1);

                // 按状态排序
                Collections.sort(_listData, new Comparator<Object>() {
                    @Override
                    public int compare(Object lhs, Object rhs) {

                        // Only pos 1 sorts, by status descending through subtraction: statuses 1,
                        // 3, 2 become 3, 2, 1. Any other pos keeps the current order.
                        int result = 0;
                        if (pos == 1) {
                            result = ((QuotationInfo) rhs).getStatus() - ((QuotationInfo) lhs).getStatus();
                        }
                        return result;
                    }
                });
                break;

            default:
                break;
        }
        // The sort changes the list the adapter holds, so the list view has to be told to redraw.
        _niuAdapter.notifyDataSetChanged();
        // The position >= 0 check keeps getTitle from being called with -1.
        if (position >= 0 && !bar_item_layout.getTitle(position).equals(showText))
            bar_item_layout.setTitle(showText, position);
    }

    /***
     * 据点击的VIEW 获取位置
     *
     * @param tView
     * @return
     */
    private int getPositon(View tView) {
        // Matches by reference, not equals, because the views themselves are what the listeners
        // pass in.
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView)
                return i;
        }
        return -1;
    }

    @Override
    public void onBackPressed() {
        // A true return means the tab bar used the back press; only a false return closes the
        // activity.
        if (bar_item_layout.onPressBack()) {
        } else {
            finish();
        }

    }

    /**
     * 获取货物信息
     *
     * @return 货物信息
     */
    public static GoodsInfo getGoodsInfo() {
        // Null until an instance has read the "goodsInfo" extra.
        return _goodsInfo;
    }

    /**
     * 获取货物状态
     *
     * @return 货物状态
     */
    public static String getGoodsStatus() {
        // Null until a response with non-null content has been handled.
        return _goodsStatus;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-requests every time the activity comes back to the foreground, for example after
        // GoodsQuoteDetailActivity closes, so status changes show up.
        doServiceData();
    }

    /**
     * 请求服务数据
     */
    private void doServiceData() {
        // Builds a new parser for each request, holding only goodsID.
        this._niuDataParser = new NiuDataParser(211);
        this._niuDataParser.setData("goodsID", _goodsInfo.getGoodsID());
        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(211, this);
        niuAsyncHttp.doCommunicate(this._niuDataParser.getData());
    }

    public void setResultJsonData(JsonObject resultData, int nService) {
        JsonObject jsonContent;

        // A null resultData, a missing body, a negative code or a JsonNull content leaves the list
        // as it is.
        JsonObject jsonBody = null;
        if (resultData != null) {
            jsonBody = (JsonObject) resultData.get("body");
        }
        if (jsonBody != null) {
            // A body without "code" throws NullPointerException here.
            if ( jsonBody.get("code").getAsInt() < 0) {

            } else {
                if (jsonBody.get("content") instanceof JsonNull) {
                    // No content leaves the current list unchanged.
                    return;
                } else {
                    jsonContent = (JsonObject) jsonBody.get("content");
                }
                // 取得报价列表中的元素数据 ArrayList<QuotationInfo>
                JsonArray arrQuotationInfo = (JsonArray) jsonContent.get("arrQuotationInfo");

                // 货物状态
                _goodsStatus = jsonContent.get("goodsStatus").getAsString();

                ArrayList<?> listData = Utils.getListFromJson(arrQuotationInfo, new TypeToken<ArrayList<QuotationInfo>>() {
                }.getType());

                // Empties the list in place; an empty response leaves it empty, and
                // notifyDataSetChanged still runs.
                _listData.removeAll(_listData);
                // 重新设置数据
                if (listData.size() > 0) {

                    _listData.addAll(listData);

                    // Every response resets the order to ascending createTime, whatever sort was
                    // chosen before.
                    Collections.sort(_listData, new Comparator<Object>() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            return ((QuotationInfo) lhs).getCreateTime().compareTo(((QuotationInfo) rhs).getCreateTime());

                        }
                    });

                }
                _niuAdapter.notifyDataSetChanged();
            }
        }
    }

    // 查看详情
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, GoodsQuoteDetailActivity.class);
        // Uses the click position directly as an index into _listData.
        intent.putExtra("quotationInfo", (QuotationInfo) _listData.get(position));
        intent.putExtra("goodsInfo", _goodsInfo);
        intent.putExtra("goodStatus", _goodsStatus);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
