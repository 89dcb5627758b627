package com.pelvomex.xiaoniut.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.activity.CitySelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 城市选择的一级列表（省、市或区县），点击交给CitySelectorActivity.performCitySelected
 */
public class CityFragment extends Fragment {
	private ArrayList<HashMap<String, String>> _arrCites = new ArrayList<HashMap<String, String>>();
	private int _nLevel = 1;
	private SimpleAdapter _adapter = null;

	/**
	 * 设置本级的城市（dict_code、dict_short_name），列表直接显示该ArrayList
	 */
	public void setCites(ArrayList<HashMap<String, String>> arrCites, int nLevel) {
		// The list is held, not copied; the position passed to performCitySelected indexes it.
		_arrCites = arrCites;
		_nLevel = nLevel;
		// Before the view exists only the data is stored; onCreateView shows it.
		if (_adapter != null && getView() != null) {
			showCites((ListView) getView().findViewById(R.id.listView));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_city, container, false);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		// The host must be CitySelectorActivity, or the cast fails on click.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((CitySelectorActivity) getActivity()).performCitySelected(_nLevel, position);
			}
		});
		showCites(listView);
		return view;
	}

	private void showCites(ListView listView) {
		// A new adapter each time, since SimpleAdapter stays bound to the list it was built with.
		_adapter = new SimpleAdapter(getActivity(), _arrCites, R.layout.com_city,
				new String[] { "dict_short_name" }, new int[] { R.id.tv_city });
		listView.setAdapter(_adapter);
	}
}
