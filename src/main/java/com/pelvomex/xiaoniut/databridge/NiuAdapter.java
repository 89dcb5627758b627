/*
 * Turns a list of model objects into rows of a ListView, with the numeric service code given at
 * construction picking the row view, the cast applied to each item and the click behaviour. Friend
 * rows (1202) can show a delete control driven by a per-user boolean map. Those controls and the
 * message rows' agree/reject buttons send server requests through NiuDataParser and NiuAsyncHttp.
 * Rows for 602 open an amount editor for checked rows. Filtering keeps a one-time snapshot of the
 * list and swaps the filtered result into the displayed list, so the row methods always read
 * whatever the last filter published.
 */
package com.pelvomex.xiaoniut.databridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.activity.DispatchAddActivity;
import com.pelvomex.xiaoniut.activity.DispatchAmountActivity;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.model.CompanyInfo;
import com.pelvomex.xiaoniut.model.DispatchCargoInfo;
import com.pelvomex.xiaoniut.model.MessageInfo;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.MultiChoiceComplexItem;
import com.pelvomex.xiaoniut.view.NiuComplexItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用于列表显示适配器
 */
public class NiuAdapter extends BaseAdapter implements Filterable {

    /**
     * Fixed for the adapter's lifetime; every branch in getView and every case in the filter
     * switches on this code.
     */
    private int _nService = -1;
    /**
     * The list currently shown; publishResults replaces this reference with each filter result.
     */
    private ArrayList<?> _listData = null;
    /**
     * Stays null until the first filter run, then holds that first list for good, so every later
     * filter searches that snapshot.
     */
    private ArrayList<?> _listDataBak = null;
    /**
     * Keyed by UserInfo equality, so duplicate users share one entry; read only by the 1202 rows.
     */
    private HashMap<UserInfo, Boolean> editDelSelected = null;
    private Context _context;
    protected ImageLoader _imageLoader = ImageLoader.getInstance();
    public LayoutInflater inflater;

    /**
     * The list is kept by reference, not copied, and the inflater is built once from the same
     * context.
     */
    public NiuAdapter(int nService, ArrayList<?> listData, Context context) {
        _nService = nService;
        _listData = listData;
        _context = context;
        inflater = LayoutInflater.from(_context);
    }

    /**
     * Only rebuilds the delete-mode map with every user set to false; _listData is not changed.
     * Every element must be a UserInfo or the cast throws. An empty list gives an empty map, which
     * makes getView leave delete controls as they were inflated or recycled.
     */
    public void setItemList(ArrayList<?> listdata) {
        editDelSelected = new HashMap<UserInfo, Boolean>();
        for (int i = 0; i < listdata.size(); i++) {
            editDelSelected.put((UserInfo) listdata.get(i), false);
        }
    }

    /**
     * A null list reports zero rows instead of failing.
     */
    public int getCount() {
        return (_listData != null ? _listData.size() : 0);
    }

    /**
     * Items and ids are not exposed through the adapter; rows read _listData directly by position.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = null;
        Object itemData = _listData.get(position);

        // Friend rows: the name, registration time, verified badge, portrait and delete control
        // are bound here.
        if (1202 == _nService) {
            NiuComplexItem item = null;
            // A recycled row is reused only when it is a NiuComplexItem, which holds because each
            // adapter builds one row class for its service code.
            if (convertView == null) {
                item = new NiuComplexItem(_nService, _context, null);
                rowView = item;
            } else {
                item = (NiuComplexItem) convertView;
                rowView = convertView;
            }
            UserInfo userInfo = (UserInfo) itemData;
            TextView userName = (TextView) item.findViewById(R.id.Name);
            TextView userDesc = (TextView) item.findViewById(R.id.UserDesc);
            LinearLayout del_layout = (LinearLayout) item.findViewById(R.id.del_layout);
            ImageView Realname = (ImageView) item.findViewById(R.id.realnameimg);
            ImageView photo = (ImageView) item.findViewById(R.id.Photo);
            // With a null entry nothing is rebound, so a recycled row keeps the previous user's
            // text and image.
            if (userInfo != null) {
                userName.setText(userInfo.getUserName());
                userDesc.setText("注册时间：" + userInfo.getCreateTime());
                ViewUtils.displayRealname(Realname, userInfo.getIsRealname());

                DisplayImageOptions options;
                //这个要使用.build()来创建对象

                options = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.header_none).showImageOnFail(R.drawable.header_none)
                        .build();
                // Shows the header_none drawable both when the URL is empty and when loading
                // fails.
                _imageLoader.displayImage(userInfo.getPortraitPhotoUrl(), photo, options);
                // The map is read without a null check, so setItemList or setIsDelEdit must run
                // before these rows are drawn. When the map is non-empty each shown user needs a
                // key, because a missing key unboxes null.
                if (editDelSelected.size() > 0) {
                    if (editDelSelected.get(userInfo)) {
                        del_layout.setVisibility(View.VISIBLE);
                    } else {
                        del_layout.setVisibility(View.GONE);
                    }
                }
                // The row is captured so removeListItem can animate the row that was tapped.
                final View finalConvertView = rowView;
                del_layout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        removeListItem(finalConvertView, position);
                    }
                });
            }

        } else if (1001 == _nService) {
            // Message rows; type 3 messages carry agree/reject buttons while the buttons stay
            // unhandled (status other than 2).
            if (convertView == null) {
                rowView = new NiuComplexItem(_nService, _context, null);
            } else {
                rowView = (NiuComplexItem) convertView;
            }
            final MessageInfo messageInfo = (MessageInfo) itemData;
            TextView tv_message_content = (TextView) ((NiuComplexItem) rowView).findViewById(R.id.tv_message_content);
            LinearLayout ll_btn_container = (LinearLayout) ((NiuComplexItem) rowView).findViewById(R.id.ll_btn_container);
            TextView tv_btn_agree = (TextView) ((NiuComplexItem) rowView).findViewById(R.id.tv_btn_agree);
            TextView tv_btn_reject = (TextView) ((NiuComplexItem) rowView).findViewById(R.id.tv_btn_reject);
            TextView tv_message_date = (TextView) ((NiuComplexItem) rowView).findViewById(R.id.tv_message_date);
            View ll_right = (View) ((NiuComplexItem) rowView).findViewById(R.id.ll_right);
            if (messageInfo.getMessageType() == 3) {
                ll_right.setVisibility(View.GONE);
                //显示消息的状态
                if (messageInfo.getStatus() != 2) {
                    ll_btn_container.setVisibility(View.VISIBLE);
                    tv_btn_agree.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            //修改数据库
                            View v1 = (View) v.getParent().getParent();
                            TextView tv_message_content = (TextView) v1.findViewById(R.id.tv_message_content);
                            tv_message_content.setTextColor(_context.getResources().getColor(R.color.g1));
                            View ll_btn_container = v1.findViewById(R.id.ll_btn_container);
                            ll_btn_container.setVisibility(View.GONE);
                            //从新设置数据库消息状态
                            NiuApplication.mDatabaseHelper.update("UPDATE niu_message SET message_status=2 WHERE message_id = " + messageInfo.getMessageID());
                            messageInfo.setStatus(2);
                            Gson gson = new Gson();
                            // With Gson's default mapping into HashMap, a JSON number such as 15
                            // arrives as the Double 15.0, and that value is what gets sent as the
                            // id.
                            HashMap<String, Object> hmParams = gson.fromJson(messageInfo.getParams(), HashMap.class);
                            // Code 1032 answers a company invitation through request 1206 with
                            // companyID; any other code answers a friend request through request
                            // 109 with applicantUserID.
                            if (1032 == messageInfo.getCode()) {
                                //提交服务请求（设置个人与公司关系）
                                NiuDataParser niuDataParser = new NiuDataParser(1206);
                                niuDataParser.setData("companyID", hmParams.get("id"));
                                niuDataParser.setData("isAgree", true);
                                NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(1206, _context);
                                niuAsyncHttp.doCommunicate(niuDataParser.getData());
                            } else {
                                //提交服务请求（设置好友关系）
                                NiuDataParser _niuDataParser = new NiuDataParser(109);
                                _niuDataParser.setData("applicantUserID", hmParams.get("id"));
                                _niuDataParser.setData("isAgree", true);
                                NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(109, _context);
                                niuAsyncHttp.doCommunicate(_niuDataParser.getData());
                            }
                        }
                    });
                    // Same steps as the agree handler, only isAgree is false.
                    tv_btn_reject.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            //修改数据库
                            View v1 = (View) v.getParent().getParent();
                            TextView tv_message_content = (TextView) v1.findViewById(R.id.tv_message_content);
                            tv_message_content.setTextColor(_context.getResources().getColor(R.color.g1));
                            View ll_btn_container = v1.findViewById(R.id.ll_btn_container);
                            ll_btn_container.setVisibility(View.GONE);
                            //从新设置数据库消息状态
                            NiuApplication.mDatabaseHelper.update("UPDATE niu_message SET message_status=2 WHERE message_id = " + messageInfo.getMessageID());
                            messageInfo.setStatus(2);
                            Gson gson = new Gson();
                            HashMap<String, Object> hmParams = gson.fromJson(messageInfo.getParams(), HashMap.class);
                            if (1032 == messageInfo.getCode()) {
                                //提交服务请求（设置个人与公司关系）
                                NiuDataParser niuDataParser = new NiuDataParser(1206);
                                niuDataParser.setData("companyID", hmParams.get("id"));
                                niuDataParser.setData("isAgree", false);
                                NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(1206, _context);
                                niuAsyncHttp.doCommunicate(niuDataParser.getData());
                            } else {
                                //提交服务请求（设置好友关系）
                                NiuDataParser _niuDataParser = new NiuDataParser(109);
                                _niuDataParser.setData("applicantUserID", hmParams.get("id"));
                                _niuDataParser.setData("isAgree", false);
                                NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(109, _context);
                                niuAsyncHttp.doCommunicate(_niuDataParser.getData());
                            }
                        }
                    });
                } else {
                    // Status 2 means already answered, so the buttons stay hidden.
                    ll_btn_container.setVisibility(View.GONE);
                }
            } else {
                ll_btn_container.setVisibility(View.GONE);
                ll_right.setVisibility(View.VISIBLE);
            }
            // Unhandled messages are drawn in flag_blue and handled ones in g1, matching the
            // colour the buttons set on click.
            if (messageInfo.getStatus() != 2) {
                tv_message_content.setTextColor(_context.getResources().getColor(R.color.flag_blue));
            } else {
                tv_message_content.setTextColor(_context.getResources().getColor(R.color.g1));
            }
            tv_message_content.setText(messageInfo.getContent());
            tv_message_date.setText(messageInfo.getCreateTime());
        } else if (602 == _nService) {
            // ToDo:Adapter中创建了View，View中添加事件绑定，请将事件绑定放到Activity或Fragment中, 如此处的视图，应该在Activity中创建，并传入参数为onclick的Runnable
            MultiChoiceComplexItem multiChoiceComplexItem;
            OnClick listener;
            // Only fresh rows get a listener; it is stored under the right-hand view's id tag so
            // recycled rows reuse it instead of stacking new ones.
            if (convertView == null) {
                multiChoiceComplexItem = new MultiChoiceComplexItem(_nService, _context, null);
                View amountLayout = multiChoiceComplexItem.findViewById(R.id.listItemRight);
                listener = new OnClick();
                amountLayout.setOnClickListener(listener);
                DispatchCargoInfo myDispatch = (DispatchCargoInfo) itemData;
                // The plain tag holds the amount view so the recycled branch can read its id and
                // then look up the listener stored under that id.
                multiChoiceComplexItem.setTag(amountLayout);
                multiChoiceComplexItem.setTag(amountLayout.getId(), listener);
            } else {
                multiChoiceComplexItem = (MultiChoiceComplexItem) convertView;
                View amountLayout = (View) convertView.getTag();
                listener = (OnClick) convertView.getTag(amountLayout.getId());
            }
            // Rebinding the shared listener to this position and item is what keeps a recycled
            // row's click pointing at the row now shown.
            listener.setPosition(position, itemData);

            // multiChoiceComplexItem在初始化时，肯定有构造函数带Context的，就可以子类构造函数调用super(context), 在子类的getView时，再绑定数据。而不是特意调用一个名字叫getView的方法,用返回值返回view
            multiChoiceComplexItem.getView(itemData);
            rowView = multiChoiceComplexItem;
        } else if (2070 == _nService || 1100 == _nService) {
            MultiChoiceComplexItem multiCheckComplexItem;
            if (convertView == null) {
                multiCheckComplexItem = new MultiChoiceComplexItem(_nService, _context, null);
                rowView = multiCheckComplexItem;
            } else {
                multiCheckComplexItem = (MultiChoiceComplexItem) convertView;
                rowView = convertView;
            }
            multiCheckComplexItem.getView(itemData);
        } else {
            // Every other service code falls back to NiuComplexItem, which binds the item itself.
            NiuComplexItem item = null;
            if (convertView == null) {
                item = new NiuComplexItem(_nService, _context, null);
                rowView = item;
            } else {
                item = (NiuComplexItem) convertView;
                rowView = convertView;
            }
            item.getView(itemData);
        }

        return (rowView);
    }

    /**
     * NiuAdapter实现了Filterable接口，必须实现public Filter getFilter()方法，下面是getFilter()的实现。
     */
    public Filter getFilter() {
        // A new Filter is built on each call, but all of them share the adapter's snapshot and
        // list fields.
        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // The result list becomes the displayed list outright; the snapshot in
                // _listDataBak is left intact for later runs.
                _listData = (ArrayList<?>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<Object> FilteredArrList = new ArrayList<Object>();
                // The snapshot is taken once, at the first run, which is usually the unfiltered
                // list.
                if (_listDataBak == null) {
                    _listDataBak = _listData;
                }
                //如果搜索框内容为空时，就显示所有的数据。
                if (constraint == null || constraint.length() == 0) {
                    // An empty or null query publishes the snapshot itself, which restores the
                    // full list.
                    results.count = _listDataBak.size();
                    results.values = _listDataBak;
                } else {
                    //不为空时，然后进行对比，如果包含就把数据添加进去。
                    constraint = constraint.toString().toLowerCase();
                    // The query is lowercased and each checked field is lowercased too, so
                    // matching is a case-insensitive substring test: query "Li" becomes "li" and
                    // matches name "Lily" at index 0.
                    for (int i = 0; i < _listDataBak.size(); i++) {
                        switch (_nService) {
                            case 1202:
                                UserInfo userInfo = (UserInfo) _listDataBak.get(i);
                                String data = userInfo.getUserName();
                                // A user matches on name first and then on mobile, and is added
                                // only once even if both match.
                                if (userInfo.getUserName().toLowerCase().indexOf(constraint.toString()) >= 0) {
                                    FilteredArrList.add(userInfo);
                                } else if (userInfo.getMobile().toLowerCase().indexOf(constraint.toString()) >= 0) {
                                    FilteredArrList.add(userInfo);
                                }
                                break;
                            case 1001:
                                Object itemData = _listDataBak.get(i);
                                if (((MessageInfo) itemData).getContent().toLowerCase().indexOf(constraint.toString()) >= 0) {
                                    FilteredArrList.add(itemData);
                                }
                                break;
                            case 2070:
                                Object itemData1 = _listDataBak.get(i);
                                // A company matches on its name, then its linkman's name, then the
                                // linkman's mobile; the linkman must be present for the later
                                // checks.
                                if (((CompanyInfo) itemData1).getCompanyName().toLowerCase().indexOf(constraint.toString()) >= 0) {
                                    FilteredArrList.add(itemData1);
                                } else if (((CompanyInfo) itemData1).getLinkmanInfo().getName().toLowerCase().indexOf(constraint.toString()) >= 0) {
                                    FilteredArrList.add(itemData1);
                                } else if (((CompanyInfo) itemData1).getLinkmanInfo().getMobile().toLowerCase().indexOf(constraint.toString()) >= 0) {
                                    FilteredArrList.add(itemData1);
                                }
                                break;
                            // Service codes without a case, 602 and 1100 among them, match
                            // nothing, so any non-empty query empties their list.
                            default:
                                break;
                        }
                    }
                    // The count is taken from the filtered list built in this run.
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }
        };
        return filter;
    }

    /**
     * Click handler for the amount area of 602 rows; one instance lives per row view and is
     * rebound to its current position on each bind.
     */
    class OnClick implements View.OnClickListener {
        int _position;
        DispatchCargoInfo _dispatchCargoInfo = null;

        /**
         * The object must be a DispatchCargoInfo or the cast throws at bind time.
         */
        public void setPosition(int nPos, Object object) {
            _position = nPos;
            _dispatchCargoInfo = (DispatchCargoInfo) object;
        }

        /**
         * Needs the adapter's context to be a DispatchAddActivity, because its list supplies the
         * checked positions.
         */
        public void onClick(View v) {
            ListView listView = ((DispatchAddActivity) _context).getListView();
            SparseBooleanArray s = listView.getCheckedItemPositions();
            // Only checked rows open the editor; the position is sent so the result can be matched
            // back to the row, and the request code is 1.
            if (s.get(_position)) {
                Intent intent = new Intent(_context, DispatchAmountActivity.class);
                intent.putExtra("DispatchMaxCargoInfo", _dispatchCargoInfo);
                //正在修改的运单信息所在总列表中的索引
                intent.putExtra("POSITION", _position);
                ((Activity) _context).startActivityForResult(intent, 1);
                ((Activity) _context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        }
    }


    /**
     * Plays item_anim on the row and sends removal request 1203 for that user only when the
     * animation ends. The method does not change _listData or call notifyDataSetChanged.
     */
    protected void removeListItem(View rowView, final int position) {
        Animation am = AnimationUtils.loadAnimation(rowView.getContext(), R.anim.item_anim);
        am.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                //创建请求数据
                NiuDataParser _niuDataParser = new NiuDataParser(1203);
                // The user is read at the end of the animation, using the position captured when
                // the row was bound, so it reads whatever entry sits at that index then.
                _niuDataParser.setData("userID", ((UserInfo) _listData.get(position)).getUserID());
                //提交请求
                NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(1203, _context);
                niuAsyncHttp.doCommunicate(_niuDataParser.getData());
                // Cancels the finished animation after the request is sent.
                animation.cancel();

            }
        });
        rowView.startAnimation(am);
    }

    /**
     * Replaces the map by reference, so later changes the caller makes to it show on the next
     * redraw. It does not call notifyDataSetChanged, so the caller must refresh the list.
     */
    public void setIsDelEdit(HashMap<UserInfo, Boolean> map_NumberSelected) {
        editDelSelected = map_NumberSelected;
    }
}
