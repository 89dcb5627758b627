package com.pelvomex.xiaoniut.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.activity.MainActivity;
import com.pelvomex.xiaoniut.activity.GoodsDetailActivity;
import com.pelvomex.xiaoniut.model.GoodsAbstractInfo;

/**
 * Goods list backed by list service 203, using the shared NiuListFragment paging and loading.
 */
public class GoodsListFragment extends NiuListFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // savedInstanceState is not passed on; the parent gets this fixed setup instead.
        Bundle bundle = new Bundle();
        bundle.putInt("SERVICE",203);
        bundle.putInt("FRAGMENT_RESOURCE_ID", R.layout.fragment_goods);
        bundle.putInt("LIST_VIEW_ID", R.id.goods_list);
        
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Same keys and values as in onCreate; change both together.
    	Bundle bundle = new Bundle();
        bundle.putInt("SERVICE",203);
        bundle.putInt("FRAGMENT_RESOURCE_ID", R.layout.fragment_goods);
        bundle.putInt("LIST_VIEW_ID", R.id.goods_list);

        return super.onCreateView(inflater, container, bundle);
    }

	@Override
	public void onListItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), GoodsDetailActivity.class); 

		// position runs one ahead of _listData, so row 1 maps to element 0.
		intent.putExtra("goodsID", ((GoodsAbstractInfo)_listData.get(position-1)).getGoodsID());

		// This starts from the activity, not the fragment, so the result with request code 12 goes
		// to the activity's onActivityResult and not to this fragment's.
		getActivity().startActivityForResult(intent, 12);
		getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

    @Override
    public void onStart() {
        super.onStart();
		
        // The header sits in the activity's layout, which must contain app_goods_header.
        View view = getActivity().findViewById(R.id.app_goods_header);
        ((TextView)view.findViewById(R.id.activity_title)).setText(getResources().getString(R.string.title_goods));
        
        view.findViewById(R.id.btn_add_activity).setOnClickListener(this);
        view.findViewById(R.id.btn_search_activity).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
		switch (view.getId()){
			// 11 is passed for the add button, 10 for search.
			case R.id.btn_add_activity:
				((MainActivity)getActivity()).onHeaderBtnClick(11);
				break;
			case R.id.btn_search_activity:
				((MainActivity)getActivity()).onHeaderBtnClick(10);
				break;
			default:
				break;
			}
    }

}
