/*
 * Shows a free-text complaint form. Its button passes the trimmed text to the hosting
 * UserActionSelectorActivity through doCommit, with -1 in the score slot, so this fragment only
 * works inside that activity.
 */
package com.pelvomex.xiaoniut.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.activity.UserActionSelectorActivity;

public class ComplaintFragment extends NiuBaseFragment{
	
	public ComplaintFragment() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_complaint, null);
		final EditText comment = (EditText)view.findViewById(R.id.context);
		comment.requestFocus();
		// Empty or blank text is not checked here. It is passed on as an empty string.
		view.findViewById(R.id.btnQuotation).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((UserActionSelectorActivity)getActivity()).doCommit(-1, comment.getText().toString().trim());
			}
		});
		return view;
	}

}
