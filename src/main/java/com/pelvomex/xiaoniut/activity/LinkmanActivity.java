/*
 * Lets the user pick a phone contact from the device address book. LoadContactDataTask reads, off
 * the main thread, every contact that has a phone number into a LinkmanInfo (name, one chosen
 * number, company, street and city code, and a sort letter). It then sorts the list with
 * PinyinComparator and installs MyAdapter. _listData is the shared state: the adapter, the
 * side-bar jump, row clicks and the search filter all read it, and the filter replaces it while
 * _listDataBak keeps the full list. With the "INVITATION" extra the OK button is shown and rows
 * are not clickable; otherwise tapping a row returns that contact.
 */
package com.pelvomex.xiaoniut.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.model.AddressInfo;
import com.pelvomex.xiaoniut.model.LinkmanInfo;
import com.pelvomex.xiaoniut.utils.CharacterParser;
import com.pelvomex.xiaoniut.utils.PinyinComparator;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.view.SingleChoiceItem;
import com.pelvomex.xiaoniut.widgets.SideBar;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("NewApi")
public class LinkmanActivity extends NiuBaseActivity implements SearchView.OnQueryTextListener
{
	private ListView _listview = null;
	private SideBar sideBar = null;
	private TextView dialog = null;
	
	private SearchView _searchView = null;

	/**
	 * Holds the rows currently shown, which is the whole sorted list after loading or the filtered
	 * subset while a search is active; MyAdapter reads this field on every call.
	 */
	protected ArrayList<LinkmanInfo> _listData = null;
	/**
	 * Holds the full list copied on the first filter run, so every later search filters from all
	 * contacts rather than from the previous result.
	 */
	private ArrayList<LinkmanInfo> _listDataBak = null;
	
	private CharacterParser characterParser;
	
	private LoadContactDataTask loadContactDataTask = null;
	private PinyinComparator pinyinComparator;
	
	private MyAdapter myAdapter = null;
	
	private boolean isInvitation;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linkman);
		
		TextView activity_title = (TextView)findViewById(R.id.activity_title);
		activity_title.setText(getTitle());
		
		View btn_back_activity = findViewById(R.id.btn_back_activity);
		btn_back_activity.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setResult(Activity.RESULT_CANCELED);
				
				finish();
				
				LinkmanActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
		
		// Invitation mode and pick mode differ only in the OK button's visibility and in whether
		// the row click listener below is attached.
		isInvitation = getIntent().getBooleanExtra("INVITATION", false);
		if(isInvitation)
		{
			View btn_ok_activity = findViewById(R.id.btn_ok_activity);
			btn_ok_activity.setVisibility(View.VISIBLE);
		}
		else
		{
			View btn_ok_activity = findViewById(R.id.btn_ok_activity);
			btn_ok_activity.setVisibility(View.GONE);
		}
		
		
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		
		// The task starts before _listview is looked up. This works because onPostExecute, which
		// calls setListAdapter, is posted to the main thread and so runs only after onCreate has
		// returned.
		doLoadContactDataTask();
		
		_listview = (ListView)findViewById(R.id.listView);
		
		sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = myAdapter.getPositionForSection(s.charAt(0));
                if(position != -1){
                	_listview.setSelection(position);
                }
                
            }
        });
		
		if(!isInvitation)
		{
			_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					Intent intent = getIntent();
					// The position indexes _listData, which is the filtered list during a search,
					// so the returned contact matches the row that was tapped.
					intent.putExtra("LINKMAN", (Serializable) _listData.get(position));
					setResult(Activity.RESULT_OK, intent);
					
					finish();
					
					LinkmanActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				}
			});
		}
		
		// Enabling the text filter lets setFilterText in onQueryTextChange drive MyAdapter's
		// Filter.
		_listview.setTextFilterEnabled(true);
		
		_searchView = (SearchView)findViewById(R.id.search_view);
		_searchView.setIconifiedByDefault(false);
		_searchView.setOnQueryTextListener(this);
		_searchView.setSubmitButtonEnabled(false);
	}

	/**
	 * Runs on the AsyncTask's background thread. For each contact it makes three further queries
	 * (phones, postal addresses, organization) keyed by the contact _ID. Contacts whose
	 * HAS_PHONE_NUMBER is not "1" are skipped entirely.
	 */
	private ArrayList<LinkmanInfo> getContactData() {
		ArrayList<LinkmanInfo> listContactInfo = new ArrayList<LinkmanInfo>();
		ContentResolver contentResolver = getContentResolver();
		Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		if (cursor != null) 
		{
			while (cursor.moveToNext()) {
				String strName = null;
				String strMobile = null;
				String strCompany = null;
				String address_city = null;
				String address_street = null;
				
				String strHasNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
				if (strHasNumber.equalsIgnoreCase("1")) 
				{
					strName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					
					long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts._ID));
		            Long photoId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_ID));
		            if(photoId > 0)
		            {
		                Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
		                InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, uri);
		                BitmapFactory.decodeStream(input);
		            }
		            else
		            {
		            	BitmapFactory.decodeResource(getResources(), R.drawable.header_none);
		            }
		            
		            //get phone
		            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + Long.toString(contactId), null, null);  
		            // Each number read overwrites strMobile, and the loop stops at the first one
		            // Utils.isMobilePhoneNumber accepts. With numbers [landline, mobile] the
		            // mobile is kept. If none passes, the last number stays, and strMobile stays
		            // null only when the contact has no phone rows.
		            while (phones.moveToNext())  
		            {  
		            	strMobile = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
		            	if(Utils.isMobilePhoneNumber(strMobile))
		            	{
		            		break;
		            	}
		            }  
		            phones.close();
		            
		            //get postal address
		            Cursor address = getContentResolver().query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null, ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID+" = " + Long.toString(contactId), null, null);
		            // When there are several postal rows, the city and street of the last row are
		            // kept.
		            while (address.moveToNext())
		            {
		            	address.getString(address.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
		            	address_city = address.getString(address.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
		            	address_street = address.getString(address.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
		            }
		            address.close();
					
					//get company name
		            Cursor organization = getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.CONTACT_ID + " = " + Long.toString(contactId) + " AND " + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE+"'", null, null);
		            
		            // When there are several organization rows, the company of the last one is
		            // kept.
		            while(organization.moveToNext()) 
		            {
		            	strCompany = organization.getString(organization.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));
		            }
		            organization.close();
					
			        LinkmanInfo linkmanInfo = new LinkmanInfo();
			        AddressInfo addressInfo = new AddressInfo();
			        
			        NiuApplication myApp = (NiuApplication)getApplication();
			        // City fields are filled only when the database knows the city and returns a
			        // non-empty code. The street is set regardless, even when null.
			        String strCityCode = myApp.mDatabaseHelper.getDictIDByCity(address_city);
			        if(strCityCode != null && strCityCode.length() > 0)
			        {
			        	addressInfo.setCityCode(strCityCode);
			        	addressInfo.setCityName(address_city);
			        	addressInfo.setCityShortName(address_city);
			        }
			        addressInfo.setAddress(address_street);
			        
			        linkmanInfo.setName(strName);
					linkmanInfo.setMobile(strMobile);
					linkmanInfo.setCompanyName(strCompany);
					linkmanInfo.setAddressInfo(addressInfo);
					
					String pingyin = TextUtils.isEmpty(strName) ? "" : characterParser.getSelling(strName);
					// The upper-cased first pinyin letter is the section key. Anything outside
					// A–Z, such as digits or symbols, groups under "#". A missing or empty name
					// also groups under "#".
					String sortString = TextUtils.isEmpty(pingyin) ? "#" : pingyin.substring(0, 1).toUpperCase();
					// For example, if getSelling returns "zhang" the key is "Z"; if it starts with
					// "1" the key is "#".
					if(sortString.matches("[A-Z]"))
					{
						linkmanInfo.setSortLetters(sortString.toUpperCase());
					}
					else
					{
						linkmanInfo.setSortLetters("#");
					}

					listContactInfo.add(linkmanInfo);
				}
			}
		    cursor.close();
		}
		
		return listContactInfo;
	}
	
	/**
	 * Returns false so the SearchView keeps its default handling. An empty query removes the
	 * filter, which makes the Filter restore the full list.
	 */
	@Override
    public boolean onQueryTextChange(String newText) 
	{

        if (TextUtils.isEmpty(newText)) 
        {
            _listview.clearTextFilter();
        }
        else 
        {
        	_listview.setFilterText(newText);
        }
        
        return false;
	}

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
	
	/**
	 * Any earlier task is cancelled before a new one starts, so only the latest load delivers its
	 * result to setListAdapter.
	 */
	public void doLoadContactDataTask()
	{
		if(loadContactDataTask != null)
		{
			loadContactDataTask.cancel(true);
			loadContactDataTask = new LoadContactDataTask();
			loadContactDataTask.execute();
		}
		else
		{
			loadContactDataTask = new LoadContactDataTask();
			loadContactDataTask.execute();
		}
	}
	
	/**
	 * Must run on the main thread because it swaps the progress bar for the list and creates a
	 * fresh adapter over the new data.
	 */
	public void setListAdapter(ArrayList<LinkmanInfo> result)
	{
		View contacts_list_layout = findViewById(R.id.contacts_list_layout);
		contacts_list_layout.setVisibility(View.VISIBLE);
		
		View progress_bar = findViewById(R.id.progress_bar);
		progress_bar.setVisibility(View.GONE);
		
		_listData = result;
		myAdapter = new MyAdapter(LinkmanActivity.this);
		_listview.setAdapter(myAdapter);
	}
	
	public class LoadContactDataTask extends AsyncTask<Void, Void, ArrayList<LinkmanInfo>>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			View progress_bar = findViewById(R.id.progress_bar);
			progress_bar.setVisibility(View.VISIBLE);
			
			View contacts_list_layout = findViewById(R.id.contacts_list_layout);
			contacts_list_layout.setVisibility(View.GONE);
		}

		@Override
		protected ArrayList<LinkmanInfo> doInBackground(Void... voids)
		{
			ArrayList<LinkmanInfo> listContactInfo = getContactData();
			
			return listContactInfo;
		}
		
		@Override
		protected void onPostExecute(ArrayList<LinkmanInfo> result)
		{	
			super.onPostExecute(result);
			
			// getContactData returns a list that may be empty, but it is not null in the shown
			// code. An empty result therefore shows an empty list rather than this toast.
			if(result == null)
			{
				Toast.makeText(LinkmanActivity.this, getResources().getString(R.string.desc_net_outtime), Toast.LENGTH_LONG).show();
				this.cancel(true);
			}
			else
			{
				Collections.sort(result, pinyinComparator);
				
				setListAdapter(result);
			}
		}
	}
	
	/**
	 * Keeps no copy of the data. Every method reads the outer _listData, so reassigning that field
	 * in publishResults is enough to change what the list shows.
	 */
	class MyAdapter extends BaseAdapter implements Filterable 
	{
		private Context context;

		public MyAdapter(Context context) 
		{
		    this.context = context;
		}
		
		@Override
		public int getCount() 
		{
		    return _listData.size();
		}

		@Override
		public Object getItem(int position) 
		{
		    // Returns the index, not the contact; callers such as the row click read _listData
		    // directly.
		    return position;
		}

		@Override
		public long getItemId(int position) 
		{
		    return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Builds a fresh SingleChoiceItem for each call, showing the contact's name and chosen
			// number.
			SingleChoiceItem niuItem = new SingleChoiceItem(context, null);
			
			LinkmanInfo linkmanInfo = _listData.get(position);
			
			niuItem.setContent(linkmanInfo.getName());
			niuItem.setExtContentPhoneNumber(linkmanInfo.getMobile());
			
			// Hides the separator line on the last row only.
			if(position + 1 == _listData.size())
			{
				niuItem.setLineVisibility(View.GONE);
			}
			
			return niuItem;
		}
		
		/**
		 * Scans the current, possibly filtered, list from the top and returns the first row whose
		 * upper-cased sort letter equals the section char. It returns -1 when no row has that
		 * letter, and the side-bar listener then leaves the list where it is.
		 */
		public int getPositionForSection(int section)
		{
            for (int i = 0; i < getCount(); i++) {
            	
                String sortStr = _listData.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                
                if (firstChar == section) {
                    return i;
                }
            }
            
            return -1;
        }

		@Override
		public Filter getFilter()
		{
			Filter filter = new Filter()
			{
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results)
				{
					// publishResults runs on the main thread, and it replaces _listData with the
					// filtered list or with the full backup.
					_listData = (ArrayList<LinkmanInfo>)results.values;
					notifyDataSetChanged();
				}
				
				@Override
				protected FilterResults performFiltering(CharSequence constraint)
				{
					FilterResults results = new FilterResults();
					
					ArrayList<LinkmanInfo> FilteredArrList = new ArrayList<LinkmanInfo>();
					
	                // The backup is taken only once, at the first search, when _listData still
	                // holds the full sorted list.
	                if (_listDataBak == null) 
	                {
	                    _listDataBak = new ArrayList<LinkmanInfo>(_listData);
	                }
	                
	                if (constraint == null || constraint.length() == 0) 
	                {
	                	results.count = _listDataBak.size();
	                    results.values = _listDataBak;
	                } 
	                else 
	                {
	                	// The constraint is lower-cased. A row matches when its raw name contains
	                	// the constraint, or when getSelling of the name starts with it; rows with
	                	// a null name never match.
	                	constraint = constraint.toString().toLowerCase();
	                	
	                    for (int i = 0; i < _listDataBak.size(); i++) 
	                    {
	                        String data = _listDataBak.get(i).getName();
	                        
	                        if (data != null && (data.indexOf(constraint.toString()) != -1 || characterParser.getSelling(data).startsWith(constraint.toString()))) 
	                        {
	                        	LinkmanInfo linkmanInfo = _listDataBak.get(i);
	                            FilteredArrList.add(linkmanInfo);
	                            
	                            // The matches are re-sorted with the same comparator used after
	                            // loading, so the filtered rows keep the main list's order.
	                            Collections.sort(FilteredArrList, pinyinComparator);
	                        }
	                    }
	                    
	                    results.count = FilteredArrList.size();
	                    results.values = FilteredArrList;
	                }
					
					return results;
				}
			};
			
			return filter;
		}
	}
}
