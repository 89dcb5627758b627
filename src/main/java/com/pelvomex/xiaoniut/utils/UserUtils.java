/*
 * Looks up contacts through UserDao, optionally within a group, and turns them into nicknames and
 * avatar images. Avatars for contacts and for the current user share one Universal Image Loader
 * setup, which shows header_none while loading, for empty URIs and on failure. Current-user data
 * comes from two sources. The current user's avatar and getCurrentUserNick read NiuApplication's
 * UserInfo, while setCurrentUserNick reads the profile manager of the HXSDKHelper singleton, cast
 * to NiuHXSDKHelper.
 */
package com.pelvomex.xiaoniut.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.application.NiuHXSDKHelper;
import com.pelvomex.xiaoniut.database.UserDao;
import com.pelvomex.xiaoniut.easemob.applib.controller.HXSDKHelper;
import com.pelvomex.xiaoniut.model.User;
import com.pelvomex.xiaoniut.model.UserInfo;

/**
 * 更换头像工具类
 * 
 */
public class UserUtils {
	/**
	 * 根据username获取相应user
	 * 
	 * @param username
	 * @return
	 */
	public static User getUserInfo(Context mContext, String username) {
		// A null group ID makes the three-argument form use the plain contact lookup.
		return getUserInfo(mContext, username, null);
	}

	/**
	 * 根据username获取相应user，groupID不为空时按群组查询
	 * 
	 * @param username
	 * @param groupID
	 * @return
	 */
	public static User getUserInfo(Context mContext, String username,
			String groupID) {
		UserDao userDao = new UserDao(mContext);
		User user;
		// A null or empty group ID selects the single-argument DAO query; otherwise the contact is
		// looked up within that group.
		if(TextUtils.isEmpty(groupID)){
			user = userDao.getContact(username);
		}else {
			user = userDao.getContact(username,groupID);
		}
		return user;
	}


	public static boolean isGroupUser(Context mContext, String username,
			String groupID) {
		// A new DAO is built for each check.
		UserDao userDao = new UserDao(mContext);
		boolean isGroup = userDao.isGroupUser(username,groupID);
		return isGroup;
	}

	
	/**
	 * 设置用户头像
	 * 
	 * @param username
	 */
	public static void setUserAvatar(Context context, String username,
			ImageView imageView) {
		setUserAvatar(context, username, imageView, null);
	}

	public static void setUserAvatar(Context context, String username,
			ImageView imageView, String groupID) {
		User user = getUserInfo(context, username, groupID);
		String avatar = null;
		// A missing contact or avatar passes null, which the loader shows as header_none.
		if (user != null && user.getAvatar() != null) {
			avatar = user.getAvatar();
		}
		setUserAvater(context, avatar, imageView);
	}

	public static void setUserAvater(Context context, String avaterUrl,
			ImageView imageView) {
		// Same options as the invite-message avatar helper: header_none for every state without a
		// loaded image, memory and disk caching, corners rounded with radius 10, and RGB_565.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.header_none)
				.showImageForEmptyUri(R.drawable.header_none)
				.showImageOnFail(R.drawable.header_none).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(avaterUrl, imageView, options);
	}

	/**
	 * 设置当前用户头像
	 */
	public static void setCurrentUserAvatar(Context context, ImageView imageView) {
		String avatar = null;
		UserInfo userInfo = NiuApplication.getInstance().getUserInfo();
		if (userInfo != null && userInfo.getPortraitPhotoUrl() != null) {
			avatar = userInfo.getPortraitPhotoUrl();
		}
		setUserAvater(context, avatar, imageView);
	}

	/**
	 * 获取当前用户昵称
	 */
	public static String getCurrentUserNick() {
		String nickName = null;
		UserInfo userInfo = NiuApplication.getInstance().getUserInfo();
		// Returns null, not an empty string, when no user info is held or its user name is empty.
		if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserName())) {
			nickName = userInfo.getUserName();
		}
		return nickName;
	}

	/**
	 * 设置用户昵称
	 */
	public static void setUserNick(Context context, String username,
			TextView textView) {
		User user = getUserInfo(context, username);
		if (user != null) {
			// A known contact shows its Niu name; an unknown one shows the raw username.
			textView.setText(user.getNiuName());
		} else {
			textView.setText(username);
		}
	}
	
	public static String getUserNick(Context mContext,String username,String groupID){
		User user;
		// An empty group ID takes the same route that getUserInfo would take itself, so both
		// branches end in the matching DAO lookup.
		if(TextUtils.isEmpty(groupID)){
			user = getUserInfo(mContext,username);
		}else{
			user = getUserInfo(mContext,username,groupID);
		}
		// Unlike setUserNick, an unknown user gives an empty string rather than the username.
		String strTemp ="";
		if (user != null) {
			strTemp=user.getNiuName();
		} 
		return strTemp;
	}

	/**
	 * 获得用户昵称
	 */
	public static String getUserNicK(Context mContext, String username){
		return getUserNick(mContext,username,null);
	}

	/**
	 * 设置当前用户昵称
	 */
	public static void setCurrentUserNick(TextView textView) {
		// The user is fetched before textView is checked, and a null textView is simply left
		// alone.
		User user = ((NiuHXSDKHelper) HXSDKHelper.getInstance()).getUserProfileManager().getCurrentUserInfo();
		if (textView != null) {
			textView.setText(user.getNiuName());
		}
	}
	
	public static void saveUserInfo(User newUser){
		// A user without a username is not saved; any other user is passed to saveContact on the
		// HX helper.
		if (newUser == null || newUser.getUsername() == null) {
			return;
		}
		((NiuHXSDKHelper) HXSDKHelper.getInstance()).saveContact(newUser);
		
	}
}
