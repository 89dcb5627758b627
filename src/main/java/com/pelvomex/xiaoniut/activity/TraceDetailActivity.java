/*
 * Shows the trace details of one dispatch as two pages, a list and a map, hosted in a NiuViewPager
 * and switched through a radio group. onCreate reads the dispatch from the launching intent,
 * builds both fragments and only then calls initViewPager, which puts them in _listViews for the
 * adapter. The activity stores itself in the static instance field. Through that field the
 * dispatch getters can be read, and setTraceInfo and setCurrentPointIsNull can be sent on to the
 * list fragment.
 */
package com.pelvomex.xiaoniut.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.fragment.NiuViewPager;
import com.pelvomex.xiaoniut.fragment.TraceListFragment;
import com.pelvomex.xiaoniut.fragment.TraceMapFragment;
import com.pelvomex.xiaoniut.model.DispatchAbstractInfo2;
import com.pelvomex.xiaoniut.model.TrajectoryInfo;

import java.util.ArrayList;
import java.util.List;

public class TraceDetailActivity extends FragmentActivity {
	
	/**
	 * Assigned each time onCreate runs, so it points at the most recently created activity.
	 */
	public static TraceDetailActivity instance = null;
	
	/**
	 * These indexes match the order in which initViewPager adds the fragments: list at 0, map at
	 * 1.
	 */
	final int TRACE_LIST_PAGE = 0;
	final int TRACE_MAP_PAGE = 1;

	private NiuViewPager _viewPager = null;
	private List<Fragment> _listViews = null;
	private Fragment _trace_list_fragment = null;
	private Fragment _trace_map_fragment = null;
	private RadioGroup _radioGroup = null;
	private DispatchAbstractInfo2 _dispatchAbstractInfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trace_detail);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		TraceDetailActivity.instance = this;
		
		// getDispatchID and getVehicleMode dereference this value, so the launching intent must
		// carry the "ABSTRACT_DISPATCH_INFO" extra.
		_dispatchAbstractInfo = (DispatchAbstractInfo2)getIntent().getSerializableExtra("ABSTRACT_DISPATCH_INFO");
		
		TextView activity_title = (TextView)findViewById(R.id.activity_title);
		activity_title.setText(getTitle());
		
		View btn_back_activity = findViewById(R.id.btn_back_activity);
		btn_back_activity.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
		
		
		View view = findViewById(R.id.progress_bar);
		view.setVisibility(View.VISIBLE);

		// Both fragments must exist before initViewPager adds them to _listViews; otherwise the
		// adapter would hand out null entries.
		_trace_list_fragment = new TraceListFragment();
		_trace_map_fragment = new TraceMapFragment();
		
		_radioGroup = (RadioGroup)findViewById(R.id.rg_tab_group);
		
		// The listener uses _viewPager, which is only assigned when initViewPager runs at the end
		// of onCreate.
		_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// radioList selects page 0 and radioMap selects page 1; any other checked id
				// leaves the page unchanged.
				if (checkedId == findViewById(R.id.radioList).getId())
					_viewPager.setCurrentItem(TRACE_LIST_PAGE);
				else if (checkedId == findViewById(R.id.radioMap).getId())
					_viewPager.setCurrentItem(TRACE_MAP_PAGE);
				
			}
		});
		
		
		initViewPager();
	}
	
	/**
	 * Uses the same finish and slide animation as the back button, for callers outside the
	 * activity.
	 */
	public void finishSelf(){
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
	
	/**
	 * Every callback is empty, so page changes start no action in this class.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int index) {
		}

	}

	/**
	 * getItem returns the fragments built in onCreate rather than creating them on demand, and the
	 * count is the size of _listViews, which is two.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		
		public MyPagerAdapter(FragmentManager fm){
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return _listViews.get(position);
		}

		@Override
		public int getCount() {
			return _listViews.size();
		}		

	}
	
	public void initViewPager(){
		_viewPager = (NiuViewPager)findViewById(R.id.vPager);
		_listViews= new ArrayList<Fragment>();
		_listViews.add(_trace_list_fragment);
        _listViews.add(_trace_map_fragment);
        
		_viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		// Starts on the list page. That page's radio state is not set here.
		_viewPager.setCurrentItem(TRACE_LIST_PAGE);
		_viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
	}
	
	public DispatchAbstractInfo2 getDispatchInfo(){
		return _dispatchAbstractInfo;
	}
	
	public String getDispatchID(){
		return _dispatchAbstractInfo.getDispatchID();
	}
	
	public String getVehicleMode(){
		return _dispatchAbstractInfo.getVehicleAbstractInfo().getVehicleMode();
	}

	/**
	 * Only the list fragment receives trajectory data; the map fragment is not touched. The cast
	 * relies on the field holding a TraceListFragment.
	 */
	public void setTraceInfo(TrajectoryInfo trajectoryInfo) {
		((TraceListFragment)_trace_list_fragment).setTraceInfo(trajectoryInfo);
	}

	public void setCurrentPointIsNull() {
		((TraceListFragment)_trace_list_fragment).setCurrentPointIsNull();
	}	
}
