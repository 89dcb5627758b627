package com.pelvomex.xiaoniut.databridge;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.model.InviteMessage;
import com.pelvomex.xiaoniut.utils.InviteMessageUtils;

import java.util.List;

/**
 * 好友申请列表：头像和申请人名称（没有名称时显示账号），取自库中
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
		// 名称与头像读库中的值：查询到的用户资料存入库后即可显示
		String name = InviteMessageUtils.getUserNicK(getContext(), msg.getFrom());
		((TextView) convertView.findViewById(R.id.name)).setText(TextUtils.isEmpty(name) ? msg.getFrom() : name);
		InviteMessageUtils.setUserAvatar(getContext(), msg.getFrom(), (ImageView) convertView.findViewById(R.id.avatar));
		return convertView;
	}
}
