/*
 * Shows a star-rating and comment form, pre-filled from the hosting UserActionSelectorActivity's
 * RatingInfo. On submit it passes the whole-number star count and the trimmed comment back through
 * doCommit. The host must be a UserActionSelectorActivity. setParameter only stores a company ID,
 * type and record ID in fields.
 */
package com.pelvomex.xiaoniut.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.activity.UserActionSelectorActivity;
import com.pelvomex.xiaoniut.model.RatingInfo;
import com.pelvomex.xiaoniut.utils.ViewUtils;

public class EvaluateFragment extends NiuBaseFragment{
	private EditText comment;
	private String _companyID;
	private int _type;
	private String _recordID;
	
	
	public EvaluateFragment() {
		
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_evaluate, null);
		comment =(EditText)view.findViewById(R.id.context);
		comment.requestFocus();
		RatingInfo ratingInfo=((UserActionSelectorActivity)getActivity()).getRatingInfo();
		// With no RatingInfo the text is set to null, which leaves the box empty and the bar at
		// its default rating.
		comment.setText(ratingInfo!=null?ratingInfo.getComment():null);
		final RatingBar ratingBar = (RatingBar)view.findViewById(R.id.ratingbar_default);
		if(ratingInfo!=null){
			// ViewUtils.displayStar converts the stored score into a star count before it is
			// shown.
			int starNum = ViewUtils.displayStar(ratingInfo.getScore());
			ratingBar.setRating(starNum);
		}
		
		view.findViewById(R.id.btnQuotation).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The rating is truncated to an int, so at least one full star is needed. For
				// example, 0.5 becomes 0 and shows the toast instead of committing.
				if((int)ratingBar.getRating() < 1){
					Toast.makeText(getActivity(), "您还未选择星级评价喔!", Toast.LENGTH_LONG).show();
				}else{
					((UserActionSelectorActivity)getActivity()).doCommit((int)ratingBar.getRating(), comment.getText().toString().trim());
				}
			}
		});
		
		return view;
	}
	
	public void setParameter(String companyID, int type, String recordID){
		_companyID = companyID;
		_type = type;
		_recordID = recordID;
		
	}

}
