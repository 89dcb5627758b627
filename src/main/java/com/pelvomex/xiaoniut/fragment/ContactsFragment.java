/*
 * Shows the contact list, sorted and grouped by initial letter, with built-in entries pinned above
 * it. getContactList reads the contact map from NiuHXSDKHelper and joins the real contact IDs into
 * a comma-separated string. A service-114 request then fetches their names and avatars, and
 * setResultJsonData rebuilds, stores, sorts and displays them. A letter side bar jumps to
 * sections, and a search box filters the adapter. The root view is inflated once in onCreate and
 * reused by onCreateView, and initViewOrData must run before the list, adapter or error layout is
 * used. A sync listener calls refresh after a successful contact sync, which repeats the fetch.
 */
package com.pelvomex.xiaoniut.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.activity.AddContactActivity;
import com.pelvomex.xiaoniut.activity.ColleagueActivity;
import com.pelvomex.xiaoniut.activity.GroupActivity;
import com.pelvomex.xiaoniut.activity.InfoDetailActivity;
import com.pelvomex.xiaoniut.activity.MainWorldActivity;
import com.pelvomex.xiaoniut.activity.NewFriendActivity;
import com.pelvomex.xiaoniut.activity.PaisanActivity;
import com.pelvomex.xiaoniut.activity.TradePurviewActivity;
import com.pelvomex.xiaoniut.application.NiuHXSDKHelper;
import com.pelvomex.xiaoniut.database.UserDao;
import com.pelvomex.xiaoniut.databridge.ContactsAdapter;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.easemob.applib.controller.HXSDKHelper;
import com.pelvomex.xiaoniut.model.User;
import com.pelvomex.xiaoniut.model.UserAbstractInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.CharacterParser;
import com.pelvomex.xiaoniut.utils.LogUtils;
import com.pelvomex.xiaoniut.utils.PinyinComparator;
import com.pelvomex.xiaoniut.utils.TDevice;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;
import com.pelvomex.xiaoniut.view.EmptyLayout;
import com.pelvomex.xiaoniut.widgets.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ContactsFragment extends NiuBaseFragment implements View.OnClickListener  {
	public PinyinComparator pinyinComparator;
	private ListView _listview = null;
	private SideBar sideBar = null; //右侧字母栏
	private TextView dialog = null; //中部的字母
	/**
	 * Backing list shared with the adapter. It is cleared and refilled in place, never replaced,
	 * so the adapter always sees the same object.
	 */
	private List<User> contactsList = null; //通讯录列表
	private ContactsAdapter adapter = null;

	private EmptyLayout mErrorLayout = null; //加载错误
	/**
	 * Static so that the static setUserHearder can use it. It is only set in initViewOrData, so it
	 * stays null until that has run.
	 */
	private static CharacterParser characterParser; //汉字转换拼音

	private EditText query;
	private ImageButton clearSearch;

	/**
	 * Registered with HXSDKHelper in initViewOrData and unregistered in onDestroy.
	 */
	private HXContactSyncListener contactSyncListener;
	private HXContactInfoSyncListener contactInfoSyncListener;

	/**
	 * Built once in onCreate and returned by every onCreateView call, so its child views and their
	 * state outlive each recreation of the fragment's view.
	 */
	private View mMainView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ViewPager container only supplies layout parameters. attachToRoot is false so that
		// onCreateView can return this view itself.
		mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_contacts, (ViewGroup) getActivity().findViewById(R.id.vPager), false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The isConflict flag is written by onSaveInstanceState. When it is restored as true, no
		// setup happens, and the adapter, side bar, listeners and error layout stay unset.
		if(savedInstanceState!=null && savedInstanceState.getBoolean("isConflict", false)){
			// 帐号冲突后恢复时不初始化
		}else{
			initViewOrData();
		}

	}

	// 界面上的控件初始化
	private void initViewOrData() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		_listview = (ListView) mMainView.findViewById(R.id.listView);
		sideBar = (SideBar)mMainView.findViewById(R.id.sidrbar);
		dialog = (TextView)mMainView.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		
		contactsList = new ArrayList<User>();

		// This runs before the adapter is created. With no remote IDs it fills contactsList
		// directly, and the adapter built below wraps that same list, so those entries still
		// appear.
		getContactList();

		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// getPositionForSection returns -1 when no row has the touched letter, and then
				// the list does not move.
				if(position != -1){
					_listview.setSelection(position);
				}
			}
		});

		query = (EditText)mMainView.findViewById(R.id.query);
		query.setHint(R.string.search);
		clearSearch = (ImageButton)mMainView.findViewById(R.id.search_clear);

		query.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The adapter is filtered on every keystroke. The clear button is visible only
				// while the box holds text.
				adapter.getFilter().filter(s);
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
			@Override
			public void afterTextChanged(Editable s) { }
		});

		clearSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with empty input, which resets the filter
				// and hides the clear button.
				query.getText().clear();
				TDevice.hideSoftKeyboard(v);
			}
		});

		adapter = new ContactsAdapter(this.getActivity(), R.layout.row_contact, contactsList);
		//设置适配器
		_listview.setAdapter(adapter);
		//监听_listview
		_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				String niuId = adapter.getItem(position).getUsername();
				
				Intent intent = null;
				// The built-in rows are recognised by fixed username keys. getContactList skips
				// these same keys when it collects IDs. Any other row is a real contact and opens
				// its detail page.
				if("item_new _friends".equals(niuId)){
					// Resets the unread count on the entry in the shared contact map itself, so
					// the change holds wherever that User object is shown.
					User user = ((NiuHXSDKHelper)HXSDKHelper.getInstance()).getContactList().get("item_new _friends");
					user.setUnreadMsgCount(0);
					intent = new Intent(getActivity(),NewFriendActivity.class);
				}else if("item_colleague".equals(niuId)){
					intent = new Intent(getActivity(),ColleagueActivity.class);
				}else if("item_paisan".equals(niuId)){
					intent = new Intent(getActivity(),PaisanActivity.class);
				}else if("item_trade_purview".equals(niuId)){
					intent = new Intent(getActivity(),TradePurviewActivity.class);
				}else if("item_groups".equals(niuId)){
					intent = new Intent(getActivity(),GroupActivity.class);
				}else{
					intent = new Intent(getActivity(),InfoDetailActivity.class);
					intent.putExtra("userID",adapter.getItem(position).getUsername());
					intent.putExtra("type", 0);
				}
				
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

			}
		});
		_listview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TDevice.hideSoftKeyboard(v);
				// Returning false lets the list still scroll and handle item clicks after the
				// keyboard is hidden.
				return false;
			}
		});
		
		ImageView addImg = (ImageView)mMainView.findViewById(R.id.add_img);
		mMainView.findViewById(R.id.btn_add_activity).setOnClickListener(this);

		contactSyncListener = new HXContactSyncListener();
		HXSDKHelper.getInstance().addSyncContactListener(contactSyncListener);
		mErrorLayout = (EmptyLayout)mMainView.findViewById(R.id.error_layout);
		// Error type 2 stays until the SDK reports contacts synced with the server, and otherwise
		// type 4 is used. The sync listener registered above sets type 4 when a sync finishes.
		if (!HXSDKHelper.getInstance().isContactsSyncedWithServer()) {
			mErrorLayout.setErrorType(2);
		} else {
			mErrorLayout.setErrorType(4);
		}
	}

	/**
	 * Handles server replies. A body whose code is 0 or more counts as success. Any other code
	 * goes to ViewUtils.alertMessage, and so does a null reply or a reply with no body. The error
	 * layout is set to type 4 first, whatever the outcome.
	 */
	public void setResultJsonData(JsonObject resultData, int nService) {
		mErrorLayout.setErrorType(4);
		JsonObject jsonBody = null;
		
		if(resultData!=null){
			jsonBody = (JsonObject) resultData.get("body");
		}
		
		if(jsonBody!=null&&jsonBody.get("code").getAsInt()>=0){
			JsonObject jsonContent = (JsonObject) jsonBody.get("content");
			switch (nService) {
			case 114:
				JsonArray jsonArray = (JsonArray) jsonContent.get("arrUserAbstractInfo");
				ArrayList<UserAbstractInfo> resultListData = Utils.getListFromJson(jsonArray,new TypeToken<ArrayList<UserAbstractInfo>>(){}.getType());

				// An empty or unparsable result leaves contactsList as it was, but the adapter is
				// still notified below.
				if(resultListData !=null && resultListData.size()>0){
					contactsList.removeAll(contactsList);
					for (int i = 0; i < resultListData.size(); i++) {
						User user = new User();
						
						String username = resultListData.get(i).getUserName();
						// The server user ID is lowercased to become the username. That username
						// is also the key used to update the stored contact below.
						user.setUsername(resultListData.get(i).getUserID().toLowerCase());
						user.setNiuName(username);
						String pinyin = characterParser.getSelling(username);
						// The section header is the upper-cased first pinyin letter of the display
						// name. For example, a name whose pinyin begins with "z" gets "Z", and a
						// first character outside A–Z gets "#".
						String sortString = pinyin.substring(0, 1).toUpperCase();
						
						if (sortString.matches("[A-Z]")) {
							user.setHeader(sortString.toUpperCase());
						} else {
							user.setHeader("#");
						}
						user.setAvatar(resultListData.get(i).getPortraitPhotoUrl());
						
						
						Context context = HXSDKHelper.getInstance().getAppContext();
						ContentValues values = new ContentValues();
						values.put("niuname", user.getNiuName());
						values.put("avatar", user.getAvatar());
						// Each user's display name and avatar are written to the local contacts
						// table under the username, so the stored copy matches the listed one.
						UserDao _userDao = new UserDao(context);
						_userDao.updateContact(user.getUsername(), values);
						
						contactsList.add(user);
						LogUtils.printLog(ContactsFragment.class, username+"----->"+user.getHeader());
					}
					
					// Letters sort alphabetically between "@" and "#", so headers B, #, A become
					// A, B, #. Equal headers compare as 0, and because Collections.sort is stable,
					// those users keep the order in which they arrived.
					Collections.sort(contactsList,new Comparator<User>(){
						
						@Override
						public int compare(User l1, User l2) {
							if (l1.getHeader().equals(l2.getHeader())) {
								return 0;
							} else if (l1.getHeader().equals("@") || l2.getHeader().equals("#")) { //"@"排在最前，"#"排在最后
								return -1;
							} else if (l1.getHeader().equals("#") || l2.getHeader().equals("@")) {
								return 1;
							} else {
								return l1.getHeader().compareTo(l2.getHeader());
							}
						}
					});
					

					//添加应用内置的好友
					if(users.get("item_groups")!=null){
						// Each built-in entry is inserted at index 0 in turn, so the last one
						// inserted ends up first. The final order at the top is new friends,
						// colleague, paisan, trade purview, groups, followed by the sorted
						// contacts.
						contactsList.add(0,users.get("item_groups")); //群组
					}
					if(users.get("item_trade_purview")!=null){
						contactsList.add(0,users.get("item_trade_purview")); //行业权限
					}
					if(users.get("item_paisan")!=null){
						contactsList.add(0,users.get("item_paisan")); //老乡
					}
					if(users.get("item_colleague")!=null){
						contactsList.add(0,users.get("item_colleague")); //同事
					}
					if(users.get("item_new _friends")!=null){
						contactsList.add(0,users.get("item_new _friends")); //申请与通知
					}
				}
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}else{
			ViewUtils.alertMessage(this, jsonBody);
		}
	}
	
	/**
	 * Picks a user's section header. The new-friends entry gets an empty header. A user whose
	 * nickname, or username when the nickname is empty, starts with a digit gets "#". Otherwise
	 * the header is the upper-cased first pinyin letter of the username, or "#" when that letter
	 * is not A–Z.
	 */
	private static void setUserHearder(String username, User user) {
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}

		if(username.equals("item_new _friends")){
			user.setHeader("");
		}else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			String pinyin = characterParser.getSelling(username);
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				user.setHeader(sortString.toUpperCase());
			} else {
				user.setHeader("#");
			}
		}
	}

	/**
	 * 刷新页面
	 */
	public void refresh() {
		try {
			// Runs the reload and the adapter update on the UI thread. Any exception while
			// posting, such as getActivity returning null after the fragment is detached, is only
			// printed.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					getContactList();
					// When real contacts exist, getContactList empties the list and sends a
					// request. This notification therefore shows the emptied list until
					// setResultJsonData refills it.
					adapter.notifyDataSetChanged();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//查询用户信息
	public void userListQryByUserIDs(String userIDs){
		// Service 114 takes a comma-separated userIDs parameter. The fragment is passed to
		// NiuAsyncHttp together with the same service number, and setResultJsonData handles case
		// 114.
		NiuDataParser _niuDataParser = new NiuDataParser(114);
		_niuDataParser.setData("userIDs", userIDs);
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(114, this);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
	}

	Map<String, User> users = null;
	private void getContactList(){
		// The list is cleared in place so the adapter keeps its reference to the same list.
		contactsList.removeAll(contactsList);
		users = ((NiuHXSDKHelper) HXSDKHelper.getInstance()).getContactList();
		
		String userIDs = "";
		int i =0;
		// Collects every contact ID except the five built-in keys. For example, keys item_groups,
		// u1 and u2 give "u1,u2". The counter i only decides whether a comma goes before the next
		// ID.
		if(users !=null & users.size()>0){
			for (Map.Entry<String, User> entry : users.entrySet()) {
				if (!entry.getKey().equals("item_new _friends")&& !entry.getKey().equals("item_colleague")
						&& !entry.getKey().equals("item_paisan")&& !entry.getKey().equals("item_trade_purview")
						&& !entry.getKey().equals("item_groups") ){
					userIDs += (i==0?"":",")+entry.getValue().getUsername();
					i++;
				}
			}
		}
		// When at least one real contact exists, the list is rebuilt when the reply arrives.
		// Otherwise only the built-in entries present in the map are listed, in the same top order
		// that setResultJsonData uses.
		if(!TextUtils.isEmpty(userIDs)){
			userListQryByUserIDs(userIDs);
		}else{
			//添加应用内置的好友
			if(users.get("item_groups")!=null){
				contactsList.add(0,users.get("item_groups")); //群组
			}
			if(users.get("item_trade_purview")!=null){
				contactsList.add(0,users.get("item_trade_purview")); //行业权限
			}
			if(users.get("item_paisan")!=null){
				contactsList.add(0,users.get("item_paisan")); //老乡
			}
			if(users.get("item_colleague")!=null){
				contactsList.add(0,users.get("item_colleague")); //同事
			}
			if(users.get("item_new _friends")!=null){
				contactsList.add(0,users.get("item_new _friends")); //申请与通知
			}
		}
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 缓存的view需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
		ViewGroup parent = (ViewGroup) mMainView.getParent();
		if (parent != null) {
			// Removes every child of the old parent, not only mMainView, before the cached view is
			// returned.
			parent.removeAllViewsInLayout();
		}
		return mMainView;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		
		switch (v.getId()) {
		// Only the add button is given this listener in initViewOrData.
		case R.id.btn_add_activity:
			intent = new Intent(getActivity(),AddContactActivity.class);
			break;

		default:
			break;
		}
		
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

	}
	
	@Override
	public void onDestroy() {
		// The null check covers the case where setup was skipped after an account conflict.
		// Clearing the field prevents a second removal.
		if(contactSyncListener != null){
			HXSDKHelper.getInstance().removeSyncContactListener(contactSyncListener);
			contactSyncListener = null;
		}
		super.onDestroy();
	}
	

	@Override
	public void onPause() {
		super.onPause();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		((TextView)mMainView.findViewById(R.id.activity_title)).setText("通讯录");
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// At most one flag is saved, and isConflict takes precedence over account_removed.
		// onActivityCreated reads only isConflict.
		if(((MainWorldActivity)getActivity()).isConflict){
	        outState.putBoolean("isConflict", true);
		}else if(((MainWorldActivity)getActivity()).getCurrentAccountRemoved()){
			outState.putBoolean("account_removed", true);
		}
	}

	/**
	 * Registered in initViewOrData. When a contact sync finishes it sets error type 4 on the UI
	 * thread, and on success it also calls refresh to fetch the contacts again.
	 */
	class HXContactSyncListener implements HXSDKHelper.HXSyncListener {
		@Override
		public void onSyncSucess(final boolean success) {
			LogUtils.printLog(ContactsFragment.class, "on contact list sync success:" + success);
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (success) {
								mErrorLayout.setErrorType(4);
								refresh();
							} else {
								mErrorLayout.setErrorType(4);
							}
						}
					});
				}
			});
		}

	}

	/**
	 * Handles contact-info syncs the same way as HXContactSyncListener, with a single hop onto the
	 * UI thread.
	 */
	class HXContactInfoSyncListener implements HXSDKHelper.HXSyncListener {
		@Override
		public void onSyncSucess(final boolean success) {
			LogUtils.printLog(ContactsFragment.class, "on contactinfo list sync success:" + success);
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mErrorLayout.setErrorType(4);
					if (success) {
						refresh();
					}
				}
			});
		}
	}



}
