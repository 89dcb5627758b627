package com.pelvomex.xiaoniut.databridge;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.model.User;

import java.util.List;

/**
 * 通讯录列表：按首字母分组，组首行显示字母
 */
public class ContactsAdapter extends ArrayAdapter<User> {
	private final int mResource;

	public ContactsAdapter(Context context, int resource, List<User> objects) {
		super(context, resource, objects);
		mResource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
		}
		User user = getItem(position);
		String header = user.getHeader();
		// A header shows only where it differs from the row above, so the list must come sorted by
		// header.
		TextView headerView = (TextView) convertView.findViewById(R.id.header);
		// 组内第一行显示字母
		if (!TextUtils.isEmpty(header) && (position == 0 || !header.equals(getItem(position - 1).getHeader()))) {
			headerView.setText(header);
			headerView.setVisibility(View.VISIBLE);
		} else {
			headerView.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.name))
				.setText(TextUtils.isEmpty(user.getNiuName()) ? user.toString() : user.getNiuName());
		TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
		unread.setText(String.valueOf(user.getUnreadMsgCount()));
		// INVISIBLE rather than GONE keeps the badge's space in the layout.
		unread.setVisibility(user.getUnreadMsgCount() > 0 ? View.VISIBLE : View.INVISIBLE);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		// Reset first, since a recycled row may still show the previous user's avatar.
		avatar.setImageResource(R.drawable.default_avatar);
		if (!TextUtils.isEmpty(user.getAvatar())) {
			ImageLoader.getInstance().displayImage(user.getAvatar(), avatar);
		}
		return convertView;
	}

	/**
	 * 首字母为section的第一行，没有时返回-1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String header = getItem(i).getHeader();
			// Compares the header's first char with section as a number, e.g. section 65 matches
			// 'A'; empty headers are skipped.
			if (!TextUtils.isEmpty(header) && header.charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
