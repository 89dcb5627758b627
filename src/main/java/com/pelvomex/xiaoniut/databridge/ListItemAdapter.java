/*
 * Renders contact-style rows whose avatar and controls depend on each item's type string. Three
 * fixed types show a bundled icon. Any other type is treated as a user: its avatar is loaded from
 * a URL, and when the item asks for the detail image the row shows either an add button or an
 * already-added label, depending on whether the user's ID is in the chat SDK's contact list.
 * Tapping the add button opens the contact-verification screen for that user.
 */
package com.pelvomex.xiaoniut.databridge;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.activity.AddContactVerifyActivity;
import com.pelvomex.xiaoniut.application.NiuHXSDKHelper;
import com.pelvomex.xiaoniut.easemob.applib.controller.HXSDKHelper;
import com.pelvomex.xiaoniut.model.ListItemInfo;
import com.pelvomex.xiaoniut.model.UserInfo;
import com.pelvomex.xiaoniut.utils.LogUtils;

import java.util.List;

/**
 * 自定义列表适配器
 */
public class ListItemAdapter extends ArrayAdapter<ListItemInfo> {
	/**
	 * Layout inflated for each new row. It should contain every id looked up in getView, because
	 * the holder's views are used without null checks.
	 */
	private int res;
	private Context mContext;
	/**
	 * This is the same list handed to the ArrayAdapter constructor, and getView reads from it
	 * directly, so getView and getItem see the same data.
	 */
	private List<ListItemInfo> litemItemList;
	private LayoutInflater layoutInflater;

	@Override
	public ListItemInfo getItem(int position) {
		return super.getItem(position);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文环境
	 * @param resource
	 *            指定列表界面的项布局
	 * @param objects
	 *            类型列表数据
	 * */
	public ListItemAdapter(Context context, int resource, List<ListItemInfo> objects) {
		super(context, resource, objects);
		res = resource;
		mContext = context;
		litemItemList = objects;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflates and caches the six views only when there is no recycled row to reuse. Otherwise
		// the holder is taken from the row's tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(res, null);
			viewHolder.itemTv = (TextView) convertView.findViewById(R.id.itemTv);
			viewHolder.itemDescTv = (TextView) convertView.findViewById(R.id.itemDescTv);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			viewHolder.operationIcon = (ImageView) convertView.findViewById(R.id.operationIcon);
			viewHolder.agreeBtn = (Button) convertView.findViewById(R.id.agreeBtn);
			viewHolder.added_tv = (TextView) convertView.findViewById(R.id.added_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Final because the add-button listener below captures it.
		final ListItemInfo listItemInfo = litemItemList.get(position);
		String itemType = listItemInfo.getItemType();
		// 是否显示右边的小箭头
		if (!listItemInfo.isShowDetailImg()) {
			viewHolder.operationIcon.setVisibility(View.VISIBLE);
			viewHolder.agreeBtn.setVisibility(View.GONE);
			viewHolder.added_tv.setVisibility(View.GONE);
		}
		// Types are matched exactly and case-sensitively, so getItemType must not return null.
		if (itemType.equals("item_paisan")) {
			viewHolder.itemTv.setText(listItemInfo.getItemValue());
			viewHolder.itemDescTv.setText(listItemInfo.getItemDesc());
			viewHolder.avatar.setImageResource(R.drawable.colleague);
		} else if (itemType.equals("item_trade_purview")) {
			viewHolder.itemTv.setText(listItemInfo.getItemValue());
			viewHolder.itemDescTv.setText(listItemInfo.getItemDesc());
			viewHolder.avatar.setImageResource(R.drawable.paisan);
		} else if (itemType.equals("item_sacn_code")) {
			viewHolder.itemTv.setText(listItemInfo.getItemValue());
			viewHolder.itemDescTv.setText(listItemInfo.getItemDesc());
			viewHolder.avatar.setImageResource(R.drawable.business);
		} else {
			// If the URL is empty or the load fails, the header_none placeholder is shown instead
			// of the user's photo.
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.header_none).showImageOnFail(R.drawable.header_none).build();
			_imageLoader.displayImage(listItemInfo.getItemImgUrl(), viewHolder.avatar, options);
			viewHolder.itemTv.setText(listItemInfo.getItemValue());
			viewHolder.itemDescTv.setText(listItemInfo.getItemDesc());
			// 根据用户ID判断是否已添加为好友
			if (listItemInfo.isShowDetailImg()) {
				// The ID is lowercased before the lookup, so an item ID "AbC12" is checked as the
				// key "abc12".
				boolean isOne = ((NiuHXSDKHelper) HXSDKHelper.getInstance()).getContactList().containsKey(listItemInfo.getItemID().toLowerCase());
				if (isOne == false) {
					viewHolder.agreeBtn.setVisibility(View.VISIBLE);
					viewHolder.added_tv.setVisibility(View.GONE);
				} else {
					viewHolder.agreeBtn.setVisibility(View.GONE);
					viewHolder.added_tv.setVisibility(View.VISIBLE);
				}
			}
			// The listener is set on every bind, so a recycled row's button always acts on the
			// item now shown in it, not on the one the row was built for.
			viewHolder.agreeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转到好友请求模块
					LogUtils.printLog(ListItemAdapter.class, "点击的用户ID:" + listItemInfo.getItemID() + ";用户名：" + listItemInfo.getItemValue());
					Intent intent = new Intent(mContext, AddContactVerifyActivity.class);
					UserInfo userInfo = new UserInfo();
					userInfo.setUserName(listItemInfo.getItemValue());
					userInfo.setUserID(listItemInfo.getItemID());
					// putExtra with an object requires UserInfo to be Serializable or Parcelable.
					intent.putExtra("UserInfo", userInfo);
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView itemTv;
		TextView itemDescTv;
		TextView added_tv;// 是否已添加，已添加则显示
		ImageView avatar;
		ImageView operationIcon;
		Button agreeBtn;
	}

	// 网络图片处理框架
	protected ImageLoader _imageLoader = ImageLoader.getInstance();
}
