package com.pelvomex.xiaoniut.databridge;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.database.InviteMessgeDao;
import com.pelvomex.xiaoniut.model.InviteMessage;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.InviteMessageUtils;

import java.util.List;

/**
 * 好友申请列表：头像和申请人名称（没有名称时显示账号），取自库中；同意按钮提交109，之后该行显示已同意
 */
public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {
	/** 库中status：已同意 */
	private static final int STATUS_AGREED = 1;

	public NewFriendsMsgAdapter(Context context, int resource, List<InviteMessage> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_invite_msg, parent, false);
		}
		final InviteMessage msg = getItem(position);
		// 名称与头像读库中的值：查询到的用户资料存入库后即可显示
		String name = InviteMessageUtils.getUserNicK(getContext(), msg.getFrom());
		((TextView) convertView.findViewById(R.id.name)).setText(TextUtils.isEmpty(name) ? msg.getFrom() : name);
		InviteMessageUtils.setUserAvatar(getContext(), msg.getFrom(), (ImageView) convertView.findViewById(R.id.avatar));
		final Button state = (Button) convertView.findViewById(R.id.user_state);
		// Agreed rows get a disabled button, so request 109 is not sent again from them.
		boolean agreed = msg.getStatus() == STATUS_AGREED;
		state.setText(agreed ? getContext().getString(R.string.Has_agreed_to) : getContext().getString(R.string.agree));
		state.setEnabled(!agreed);
		state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//提交服务请求（设置好友关系）
				NiuDataParser _niuDataParser = new NiuDataParser(109);
				_niuDataParser.setData("applicantUserID", msg.getFrom());
				_niuDataParser.setData("isAgree", true);
				// The request is only sent here; the row is marked agreed without waiting for a
				// reply.
				new NiuAsyncHttp(109, getContext()).doCommunicate(_niuDataParser.getData());
				//修改数据库
				ContentValues values = new ContentValues();
				values.put("status", STATUS_AGREED);
				// Updates every stored message from this sender.
				new InviteMessgeDao(getContext()).updateMessage(msg.getFrom(), values);
				// Setting the in-memory item lets the redraw show the agreed state without
				// reloading.
				msg.setStatus(STATUS_AGREED);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
