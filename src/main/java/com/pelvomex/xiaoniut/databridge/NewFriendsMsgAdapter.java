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
import com.pelvomex.xiaoniut.model.InviteMessage;

import java.util.List;

/**
 * 好友申请列表：头像和申请人名称（没有名称时显示账号）
 */
public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {

	public NewFriendsMsgAdapter(Context context, int resource, List<InviteMessage> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_invite_msg, parent, false);
		}
		InviteMessage msg = getItem(position);
		((TextView) convertView.findViewById(R.id.name))
				.setText(TextUtils.isEmpty(msg.getNiuname()) ? msg.getFrom() : msg.getNiuname());
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		avatar.setImageResource(R.drawable.default_avatar);
		if (!TextUtils.isEmpty(msg.getAvatar())) {
			ImageLoader.getInstance().displayImage(msg.getAvatar(), avatar);
		}
		return convertView;
	}
}
