/*
 * Lists colleague users with avatar, name, registration time and a real-name badge. It supports a
 * delete-edit mode driven by a per-user selection map and filters by name or mobile number. The
 * filter keeps the first list it sees as the full set and replaces dataList with each result, so
 * getView and removeListItem always read the list currently shown. Tapping a row's delete area
 * plays an exit animation and, when the animation ends, sends a delete request for the user at
 * that position.
 */
package com.pelvomex.xiaoniut.databridge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MyColleagueListViewAdapter extends CommonListAdapter implements
		Filterable {
	protected ImageLoader _imageLoader = ImageLoader.getInstance();
	/**
	 * The full list, kept on the first filter pass so later passes always search every user, not
	 * just the last result, and reloads of it are searched too.
	 */
	private ArrayList<?> _listDataBak = null;

	/**
	 * 此数据结构用来存放编辑删除列表中各项信息是否选中
	 */
	private HashMap<UserInfo, Boolean> editDelSelected = null;
	/**
	 * Context passed to the HTTP helper that sends the delete request.
	 */
	private Context mContext;

	public MyColleagueListViewAdapter(Context cx, ArrayList<?> dataList) {
		super(cx, dataList);
		mContext = cx;
		// Every user starts unselected. The map is keyed by the UserInfo objects themselves, so a
		// lookup finds an entry only for a UserInfo equal to a key.
		editDelSelected = new HashMap<UserInfo, Boolean>();
		for (int i = 0; i < dataList.size(); i++) {
			editDelSelected.put((UserInfo) dataList.get(i), false);
		}
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UserInfo itemValue = (UserInfo) dataList.get(position);
		// Inflated fresh on every call, with convertView ignored, so the holder stored in the tag
		// is never read back here.
		final View finalConvertView = inflater.inflate(R.layout.com_biz_uc,
				null);

		ViewHolper viewHolper = new ViewHolper();
		viewHolper.userName = (TextView) finalConvertView
				.findViewById(R.id.Name);
		viewHolper.userDesc = (TextView) finalConvertView
				.findViewById(R.id.UserDesc);
		viewHolper.del_layout = (LinearLayout) finalConvertView
				.findViewById(R.id.del_layout);
		viewHolper.Realname = (ImageView) finalConvertView
				.findViewById(R.id.realnameimg);
		viewHolper.photo = (ImageView) finalConvertView
				.findViewById(R.id.Photo);
		finalConvertView.setTag(viewHolper);

		viewHolper.userName.setText(itemValue.getUserName());
		viewHolper.userDesc.setText("注册时间：" + itemValue.getCreateTime());
		//实名认证图标
		 ViewUtils.displayRealname(viewHolper.Realname,
				itemValue.getIsRealname());
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.header_none)
				.showImageOnFail(R.drawable.header_none).build();
		_imageLoader.displayImage(itemValue.getPortraitPhotoUrl(),viewHolper.photo,options);

		// When the map is empty, the delete area keeps whatever visibility the layout gives it.
		if (editDelSelected.size() > 0) {
			// A user the map lacks (a reloaded row) is not in edit mode.
			if (Boolean.TRUE.equals(editDelSelected.get(itemValue))) {
				viewHolper.del_layout.setVisibility(View.VISIBLE);
			} else {
				viewHolper.del_layout.setVisibility(View.GONE);
			}
		}
		// Captures this row's view, for the animation, and its position, to pick the user to
		// delete.
		viewHolper.del_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				removeListItem(finalConvertView, position);
			}
		});

		return finalConvertView;
	}

	/**
	 * 列表项移除动画动作，动画结束后发送删除请求
	 * 
	 * @param rowView
	 * @param position
	 */
	protected void removeListItem(View rowView, final int position) {
		Animation animation = AnimationUtils.loadAnimation(
				rowView.getContext(), R.anim.item_anim);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The same request code 1203 goes to the parser and to the HTTP call. The user ID
				// is read when the animation ends, from whatever dataList holds at that position
				// at that moment.
				NiuDataParser _niuDataParser = new NiuDataParser(
						1203);
				_niuDataParser.setData("userID",
						((UserInfo) dataList.get(position)).getUserID());

				NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(
						1203, mContext);
				niuAsyncHttp.doCommunicate(_niuDataParser.getData());

				animation.cancel();
			}
		});
		rowView.startAnimation(animation);
	}

	/**
	 * 按用户名或手机号过滤列表
	 * 
	 * @return Filter
	 */
	@Override
	public Filter getFilter() {
		// A new Filter is built on each call. Android runs performFiltering on a worker thread and
		// publishResults on the UI thread.
		Filter filter = null;
		filter = new Filter() {
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Replaces the shown list with the filter result; the empty constraint restores
				// the full list object itself.
				dataList = (ArrayList<?>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				ArrayList<UserInfo> FilteredArrList = new ArrayList<UserInfo>();
				if (_listDataBak == null) {
					_listDataBak = dataList;
					// 备份原始数据
				}
				// 如果搜索框内容为空，就恢复原始数据
				if (constraint == null || constraint.length() == 0) {
					results.count = _listDataBak.size();
					results.values = _listDataBak;
				} else {
					// 在listview中搜索的内容，toLowerCase()
					constraint = constraint.toString().toLowerCase();
					for (int i = 0; i < _listDataBak.size(); i++) {
						UserInfo c = (UserInfo) _listDataBak.get(i);
						c.getUserName();

						if (c.getUserName().toLowerCase()
								.indexOf(constraint.toString()) >= 0
								|| c.getMobile().toLowerCase()
										.indexOf(constraint.toString()) >= 0) {
							FilteredArrList.add(c);
						}
					}
					results.count = FilteredArrList.size();// 设置集合长度
					results.values = FilteredArrList; // 设置filter结果集
				}
				return results;
			}
		};
		return filter;
	}

	/**
	 * 设置删除编辑选中项
	 * */
	public void setIsDelEdit(
			HashMap<UserInfo, Boolean> map_NumberSelected) {
		// Replaces the map as a whole without notifying the list. Rows show the new selection only
		// on their next getView, such as after notifyDataSetChanged.
		editDelSelected = map_NumberSelected;
	}
}
