/*
 * Lets the user pick a region two or three levels deep (the "CITY_LEVEL" extra, default 3),
 * reading rows from the niu_division table through NiuApplication.mDatabaseHelper. Each level has
 * a radio tab and its own CityFragment. performCitySelected records a pick, sets _strParentCode
 * and clicks the next tab; that tab's listener calls replaceFragment to load the child list.
 * finishSelected returns the chosen short names joined by commas under "CITES_NAME" and the
 * deepest chosen dict_code under "CITY_CODE".
 */
package com.pelvomex.xiaoniut.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.fragment.CityFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class CitySelectorActivity extends FragmentActivity {
	private FragmentManager _fragmentManager = null;
	private RadioGroup _radioGroup = null;
	/**
	 * Only the value 3 enables the third level; any other value hides the third tab and never
	 * creates _cfThree.
	 */
	private int _nCityLevel = 0;
	
	private ArrayList<HashMap<String, String>> _arrCitesOne = null;
	private ArrayList<HashMap<String, String>> _arrCitesTwo = null;
	private ArrayList<HashMap<String, String>> _arrCitesThree = null;
	
	/**
	 * Holds the dict_code of the latest pick at level 1 or 2. Tabs two and three do nothing while
	 * it is empty.
	 */
	String _strParentCode = null;
		
	/**
	 * These record the parent each list was loaded for, so replaceFragment reloads only when the
	 * parent changes. They are compared with !=, so only the very same String object counts as
	 * unchanged.
	 */
	String _strLastParentCodeOne = "";
	String _strLastParentCodeTwo = "";
	String _strLastParentCodeThree = "";
	
	/**
	 * -1 means nothing has been picked at that level.
	 */
	int _nLastParentPositionOne = -1;
	int _nLastParentPositionTwo = -1;
	int _nLastParentPositionThree = -1;
	
	CityFragment _cfOne = null;
	CityFragment _cfTwo = null;
	CityFragment _cfThree = null;
	
	RadioButton _radioCityOne = null;
	RadioButton _radioCityTwo = null;
	RadioButton _radioCityThree = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_selector);
		
		View activity_city_selector = findViewById(R.id.activity_city_selector);
		activity_city_selector.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping outside the list finishes with the picks made so far, or cancels with no
				// data if no top-level region was chosen.
				if (_nLastParentPositionOne != -1) {
					finishSelected();
				} else {
					setResult(RESULT_CANCELED);
					finish();
					overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
				}
			}	
		});
		
		_nCityLevel = getIntent().getIntExtra("CITY_LEVEL", 3);
		
		_radioGroup = (RadioGroup) findViewById(R.id.rg_tab_group);
		
		_cfOne = new CityFragment();
		_cfTwo = new CityFragment();
		if (_nCityLevel == 3) 
			_cfThree = new CityFragment();
		
		_radioCityOne = (RadioButton) _radioGroup.findViewById(R.id.radioCityOne);
		_radioCityTwo = (RadioButton) _radioGroup.findViewById(R.id.radioCityTwo);
		_radioCityThree = (RadioButton) _radioGroup.findViewById(R.id.radioCityThree);
		
		if (_nCityLevel == 3) {
			_radioCityThree.setVisibility(View.VISIBLE);
		}else {
			_radioCityThree.setVisibility(View.GONE);
		}
		
		_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == _radioCityOne.getId()) {
					replaceFragment(1, _strParentCode);
				} else if (checkedId == _radioCityTwo.getId()){
					if (!TextUtils.isEmpty(_strParentCode)) {
						replaceFragment(2, _strParentCode);
					}
				} else if (_nCityLevel == 3 && checkedId == _radioCityThree.getId()){
					if (!TextUtils.isEmpty(_strParentCode)) {
						replaceFragment(3, _strParentCode);
					}
				}
			}
		});
		
		// Loads the top level with no parent. This also sets _strLastParentCodeOne to null.
		replaceFragment(1, null);
	}

	/**
	 * The top-level pick must exist, because the first get has no guard. The list holds one entry
	 * per chosen level, top first.
	 */
	private void finishSelected() {
		ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
		
		listData.add(_arrCitesOne.get(_nLastParentPositionOne));
		
		// Deeper positions are reset whenever a new parent is picked or the deeper lists are
		// cleared. Only the index is checked here, not the list contents.
		if (_nLastParentPositionTwo >= 0)
			listData.add(_arrCitesTwo.get(_nLastParentPositionTwo));
		
		// A third entry is added only in three-level mode.
		if (_nCityLevel == 3 && _nLastParentPositionThree != -1)
			listData.add(_arrCitesThree.get(_nLastParentPositionThree));
		
		String strCitesName = null;
		// The short names are joined by commas. For example, a top-level "A" and a second-level
		// "B" give "A,B".
		for(int i = 0 ; i < listData.size(); i++) {
			if(i > 2 && (listData.get(i).get("dict_short_name").equalsIgnoreCase("市辖区") || listData.get(i).get("dict_short_name").equalsIgnoreCase("县")) ) {
				continue;
			}
			
			if (i > 0) {
				strCitesName = strCitesName + "," + listData.get(i).get("dict_short_name");
			} else {
				strCitesName = listData.get(i).get("dict_short_name");
			}
		}
		
		Intent intent = getIntent();
		intent.putExtra("CITES_NAME", strCitesName);
		// The last entry is the deepest level chosen, so its code is returned.
		intent.putExtra("CITY_CODE", listData.get(listData.size()-1).get("dict_code"));
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
	}
	
	/**
	 * Picking a row at level 1 resets the deeper picks and moves to tab two. At level 2 it either
	 * finishes, in two-level mode, or moves to tab three. At level 3 it always finishes.
	 */
	public void performCitySelected(int nCurrentLevel, int nPosition) {
        switch(nCurrentLevel) {
        case 1:
        	_nLastParentPositionOne = nPosition;
        	_nLastParentPositionTwo = -1;
        	_nLastParentPositionThree = -1;
        	_strParentCode = _arrCitesOne.get(nPosition).get("dict_code");
        	// performClick fires the group's onCheckedChanged listener, which calls
        	// replaceFragment(2, _strParentCode). Child index 1 is taken to be the second tab.
        	_radioGroup.getChildAt(1).performClick();
        	break;
        case 2:
        	_nLastParentPositionTwo = nPosition;
        	if (nCurrentLevel == _nCityLevel) {
        		finishSelected();
        	} else {
        		_strParentCode = _arrCitesTwo.get(nPosition).get("dict_code");
        		_radioGroup.getChildAt(2).performClick();    		
        	}
        	break;
        case 3:
        	_nLastParentPositionThree = nPosition;
        	finishSelected();
        	break;
        }
    }
	
	@SuppressWarnings("unchecked")
	private void replaceFragment(int nLevel, String strParentCode) {
		CityFragment cityFragment = null;
		if (nLevel == 1) {
			if (strParentCode != _strLastParentCodeOne) {
				_arrCitesOne = (ArrayList<HashMap<String, String>>) getCites(nLevel, strParentCode).clone();
				
				if (_arrCitesTwo != null)
					_arrCitesTwo.clear();
				if (_arrCitesThree != null)
					_arrCitesThree.clear();
				_strLastParentCodeTwo = "";
				_strLastParentCodeThree = "";
				_nLastParentPositionTwo = -1;
				_nLastParentPositionThree = -1;
				
				_cfOne.setCites(_arrCitesOne, nLevel);
				_strLastParentCodeOne = strParentCode;
			}
			cityFragment = _cfOne;
		} else if (nLevel == 2) {
			if (strParentCode != _strLastParentCodeTwo) {
				_arrCitesTwo = (ArrayList<HashMap<String, String>>) getCites(nLevel, strParentCode).clone();
				
				if (_arrCitesTwo.size() == 0) {
					finishSelected();
					return;
				}
				
				if (_arrCitesThree != null)
					_arrCitesThree.clear();
				_strLastParentCodeThree = "";
				_nLastParentPositionThree = -1;
				_cfTwo.setCites(_arrCitesTwo, nLevel);
				_strLastParentCodeTwo = strParentCode;
			}
			cityFragment = _cfTwo;
			if (_nCityLevel == 2 && _arrCitesTwo.size() == 2
				&& _arrCitesTwo.get(0).get("dict_short_name").equalsIgnoreCase("市辖区") 
				&& _arrCitesTwo.get(1).get("dict_short_name").equalsIgnoreCase("县")) {
				finishSelected();
				return;
			}
		} else if (nLevel == 3) {
			if (strParentCode != _strLastParentCodeThree) {
				_arrCitesThree = (ArrayList<HashMap<String, String>>) getCites(nLevel, strParentCode).clone();
				_cfThree.setCites(_arrCitesThree, nLevel);
				_strLastParentCodeThree = strParentCode;
			}
			cityFragment = _cfThree;
		}

		// The fragment manager is fetched on first use and reused; each call swaps the chosen
		// level's fragment into the single container.
		if (_fragmentManager == null)
			_fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = _fragmentManager.beginTransaction();
		transaction.replace(R.id.city_fragment_container, cityFragment);
		transaction.commit();
	}
	
	/**
	 * dict_code is read as three pairs of characters, one pair per level. Level 1 takes codes
	 * ending in "0000". Level 2 keeps the parent's first pair, has a middle pair other than "00"
	 * and ends in "00": parent "120000" gives rows like "120100". Level 3 keeps the parent's first
	 * four characters and has a last pair other than "00". An empty parent returns an empty list
	 * without querying.
	 */
	private ArrayList<HashMap<String, String>> getCites(int nLevel, String strParentCode) {
		ArrayList<HashMap<String, String>> arrCites = new ArrayList<HashMap<String, String>>();
		
		String strWhere = "";
		switch (nLevel) {
		case 1:
			strWhere = "WHERE SUBSTR( dict_code, 3, 4 ) = '0000'";
			break;
		case 2:
			if (strParentCode == null || strParentCode.length() == 0)
				return arrCites;
			strWhere = "WHERE SUBSTR( dict_code, 1, 2 ) = '" + strParentCode.substring(0, 2) + "' "
					+ "AND SUBSTR( dict_code, 3, 2) != '00' "
					+ " AND SUBSTR( dict_code, 5, 2) = '00'";
			break;
		case 3:
			if (strParentCode == null || strParentCode.length() == 0)
				return arrCites;
			strWhere = "WHERE SUBSTR( dict_code, 1, 4 ) = '" + strParentCode.substring(0, 4) + "' "
					+ "AND SUBSTR( dict_code, 5, 2) != '00'";
			break;
		}
		String sql = "SELECT dict_code, dict_short_name FROM niu_division "+ strWhere;
		Cursor cursor = NiuApplication.mDatabaseHelper.query(sql);
		// Column 0 is dict_code and column 1 is dict_short_name, in the order the SELECT names
		// them. The cursor is closed once every row has been copied.
		while (cursor.moveToNext()) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("dict_code", cursor.getString(0));
			hashMap.put("dict_short_name", cursor.getString(1));
			arrCites.add(hashMap);
		}
		cursor.close();

		return arrCites;
	}
}
