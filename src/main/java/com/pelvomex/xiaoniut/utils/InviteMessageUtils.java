/*
 * Resolves the nickname and avatar of the user behind a stored invite message. Each helper looks
 * up the message by user ID through an InviteMessgeDao and falls back when none is found. Avatars
 * go through Universal Image Loader with the header_none placeholder, so a missing message or
 * avatar still shows the default header image.
 */
package com.pelvomex.xiaoniut.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.database.InviteMessgeDao;
import com.pelvomex.xiaoniut.model.InviteMessage;

/**
 * 邀请消息的昵称与头像工具类
 */
public class InviteMessageUtils {
	/**
	 * 获取InviteMessage对象
	 * @param mContext
	 * @param userId
	 * @return
	 */
	public static InviteMessage getInviteMessage(Context mContext,String userId){
		// A new DAO is built on every call, and the result is null when no message is stored for
		// this user ID.
		InviteMessgeDao dao = new InviteMessgeDao(mContext);
		InviteMessage inviteMessage = dao.getInviteMessage(userId);
		return inviteMessage;
	}
	
	/**
	 * 获取InviteMessage的用户昵称
	 * @param mContext
	 * @param userId
	 * @return
	 */
	public static String getUserNicK(Context mContext,String userId){
		InviteMessage inviteMessage = getInviteMessage(mContext,userId);
		String nickName=null;
		if (inviteMessage != null) {
				nickName = inviteMessage.getNiuname();
		} else {
			// With no stored message the ID itself is returned; string concatenation turns a null
			// userId into the text "null".
			nickName = ""+userId;
		}
		return nickName;
	}
	
	/**
	 * 设置InviteMessage用户头像
	 * @param context
	 * @param userId
	 * @param imageView
	 */
	public static void setUserAvatar(Context context, String userId, ImageView imageView) {
		InviteMessage inviteMessage = getInviteMessage(context,userId);
		String avatar = null;
		if (inviteMessage != null && inviteMessage.getAvatar() != null) {
			avatar = inviteMessage.getAvatar() ;
		}
		// A null avatar reaches the loader as an empty URI, which shows header_none according to
		// the options below.
		setUserAvater(context, avatar, imageView);
	}

	public static void setUserAvater(Context context, String avaterUrl, ImageView imageView) {
		// Loading, empty and failed states all show header_none, and images are cached in memory
		// and on disk. Corners are rounded with radius 10, and RGB_565 uses half the memory per
		// pixel of ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.header_none)
			.showImageForEmptyUri(R.drawable.header_none)
			.showImageOnFail(R.drawable.header_none)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(10))
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		ImageLoader.getInstance().displayImage(avaterUrl, imageView, options);
	}
}
