/*
 * Static helpers for an Android app's screens. They walk a window's view tree to collect views and
 * NiuItem form rows, insert NiuItem rows, turn server status codes into text, colours and images
 * on views the caller passes in, build and show dialogs, check form input, convert between dp and
 * px, and control the soft keyboard and number input. Alert dialogs share one slot held by the
 * NiuApplication instance: each alert method shows a dialog only while that slot is empty and
 * stores the new dialog there, and its button handler dismisses the dialog and clears the slot.
 * That keeps at most one alert on screen at a time. doVerify builds on getAllNiuItem, and the JSON
 * alertMessage builds on showNiuDialog and getDownloadUrl.
 */
package com.pelvomex.xiaoniut.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.activity.UserCenterLoginActivity;
import com.pelvomex.xiaoniut.activity.UserCenterRegisterActivity;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.inputverification.VerifyUtils;
import com.pelvomex.xiaoniut.model.CargoInfo;
import com.pelvomex.xiaoniut.model.Notice;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.view.NiuDialog;
import com.pelvomex.xiaoniut.view.NiuImageItem;
import com.pelvomex.xiaoniut.view.NiuItem;
import com.pelvomex.xiaoniut.widgets.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewUtils {
	
	private static NiuDialog niuDialog = null;

	/**
	 * 获取一个页面下所有的子View
	 * 
	 * @param activity
	 * @return List<View>
	 */
	public static List<View> getAllChildViews(Activity activity) {
		// The decor view is the top-level view of the window, so the walk covers every view in it,
		// not only the content layout.
		View view = activity.getWindow().getDecorView();
		return getAllChildViews(view);
	}

	/**
	 * 递归获取指定view下的所有子view
	 * 
	 * @param view
	 * @return List<View>
	 */
	private static List<View> getAllChildViews(View view) {
		// Depth-first pre-order: each child is added before its own descendants. For a root with
		// children A (holding B) and C, the result is [A, B, C]. The root itself is never in the
		// list, and a view that is not a ViewGroup yields an empty list.
		List<View> allchildren = new ArrayList<View>();
		if (view instanceof ViewGroup) {
			ViewGroup vp = (ViewGroup) view;
			for (int i = 0; i < vp.getChildCount(); i++) {
				View viewchild = vp.getChildAt(i);
				allchildren.add(viewchild);
				allchildren.addAll(getAllChildViews(viewchild));
			}
		}
		return allchildren;
	}

	/**
	 * 获取指定Activity下所有的分组NiuItem View
	 * 
	 * @param activity
	 * @return List<View>
	 */
	public static List<View> getAllGroupNiuItem(Activity activity) {
		View view = activity.getWindow().getDecorView();
		return getAllChildGroupNiuItemViews(view);
	}

	/**
	 * 递归获取指定View下所有的分组的NiuItem
	 * 
	 * @param view
	 * @return
	 */
	private static List<View> getAllChildGroupNiuItemViews(View view) {
		List<View> allChildren = new ArrayList<View>();
		// Descent stops at a NiuItem, so the views inside a NiuItem, and any NiuItem nested inside
		// one, are not collected. A NiuItem is still added by its parent's loop.
		if (view instanceof ViewGroup && !(view instanceof NiuItem)) {
			ViewGroup vp = (ViewGroup) view;
			for (int i = 0; i < vp.getChildCount(); i++) {
				View viewChild = vp.getChildAt(i);
				if (viewChild instanceof NiuItem) {
					allChildren.add(viewChild);
				}
				allChildren.addAll(getAllChildGroupNiuItemViews(viewChild));
			}
		}
		return allChildren;
	}

	/**
	 * 获取一个页面下所有的NiuItem
	 * 
	 * @param activity
	 * @return List<NiuItem>
	 */
	public static List<NiuItem> getAllNiuItem(Activity activity) {
		View view = activity.getWindow().getDecorView();
		return getAllChildNiuItemViews(view);
	}

	/**
	 * 递归获取指定view下的所有子NiuItem
	 * 
	 * @param view
	 * @return List<NiuItem>
	 */
	private static List<NiuItem> getAllChildNiuItemViews(View view) {
		// Same walk and stopping rule as getAllChildGroupNiuItemViews, but the list is typed as
		// NiuItem, which lets doVerify call NiuItem methods directly.
		List<NiuItem> allChildren = new ArrayList<NiuItem>();
		if (view instanceof ViewGroup && !(view instanceof NiuItem)) {
			ViewGroup vp = (ViewGroup) view;
			for (int i = 0; i < vp.getChildCount(); i++) {
				View viewChild = vp.getChildAt(i);
				if (viewChild instanceof NiuItem) {
					allChildren.add((NiuItem) viewChild);
				}
				allChildren.addAll(getAllChildNiuItemViews(viewChild));
			}
		}
		return allChildren;
	}

	/**
	 * 在层次中添加一个NiuItem到指定的View的下面
	 * 
	 * @param context
	 * @param appendToView
	 * @param strDesc
	 * @param strContent
	 * @param strExtContent
	 * @return
	 */
	public static View appendNiuItem(Context context, View appendToView, String strDesc, String strContent,
			String strExtContent) {
		return appendNiuItem(context, appendToView, strDesc, strContent, strExtContent, View.VISIBLE);
	}

	/**
	 * 在层次中添加一个NiuItem到指定的View的下面，并指定如何显示这个NiuItem
	 * 
	 * @param context
	 * @param appendToView
	 * @param strDesc
	 * @param strContent
	 * @param strExtContent
	 * @param visibility
	 * @return View
	 */
	public static View appendNiuItem(Context context, View appendToView, String strDesc, String strContent,
			String strExtContent, int visibility) {
		NiuItem niuItem = new NiuItem(context);
		niuItem.setDesc(strDesc);
		// The second argument to setContent is true only when there is no description, whether it
		// is null or empty.
		if (strDesc == null || strDesc.length() == 0) {
			niuItem.setContent(strContent, true);
		} else {
			niuItem.setContent(strContent, false);
		}
		// Empty extra content, or content starting with "0" (for example "0" or "00"), forces GONE
		// whatever visibility the caller passed.
		if (TextUtils.isEmpty(strExtContent) || strExtContent.startsWith("0")) {
			visibility = View.GONE;
		}
		niuItem.setExtContent(strExtContent);
		// appendToView must already be attached to a ViewGroup; otherwise getParent returns null
		// or the cast fails.
		ViewGroup parentView = (ViewGroup) appendToView.getParent();
		// j ends up as the index just after appendToView, and stays -1 if the view is not found
		// among the parent's children.
		int j = -1;
		for (int i = 0; i < parentView.getChildCount(); i++) {
			View view = parentView.getChildAt(i);
			if (view == appendToView) {
				j = i + 1;
				break;
			}
		}
		// Whatever view sits right after appendToView is removed first, so calling this again for
		// the same anchor replaces the row added before instead of stacking rows. It removes any
		// following view, not only a NiuItem. With j == -1, getChildAt returns null and addView
		// appends at the end.
		if(parentView.getChildAt(j)!=null){
			parentView.removeViewAt(j);
		}
		parentView.addView(niuItem, j);
		// Visibility is applied after insertion, so a hidden row still takes its slot in the
		// parent.
		niuItem.setVisibility(visibility);
		return niuItem;
	}

	/**
	 * 用于在列表和详情中显示货物的数量为多种计数单位，比如某个货物有重量，体积，件数，其中的一种或者多种
	 * 
	 * @param view
	 * @param arrCargoInfo
	 * @param amountBizType
	 * @param isList
	 */
	public static void displayCargoAmount(View view, ArrayList<CargoInfo> arrCargoInfo, int amountBizType,
			boolean isList) {
		// Both labels come from DisplayUtils.getAmountDesc. The calls differ only in the second
		// argument (-1 or the caller's amountBizType) and the third (1 for the name, 2 for the
		// amount text). The view must contain the CargoName and cargoInfoAmountDesc TextViews.
		String cargoName = DisplayUtils.getAmountDesc(arrCargoInfo, -1, 1, isList);
		String cargoAmountDesc = DisplayUtils.getAmountDesc(arrCargoInfo, amountBizType, 2, isList);
		((TextView) view.findViewById(R.id.CargoName)).setText(cargoName);
		((TextView) view.findViewById(R.id.cargoInfoAmountDesc)).setText(cargoAmountDesc);
	}

	/**
	 * 用于在列表和详情中显示货物的计数信息
	 * 
	 * @param view
	 * @param countCargoInfo
	 * @param amountBizType
	 * @param isList
	 */
	public static void displayCountCargoAmount(View view, CargoInfo countCargoInfo, int amountBizType, boolean isList) {
		String cargoName = null;
		String cargoAmountDesc = null;
		// Only count info that has a valuation mode is described. Otherwise both strings stay null
		// and both labels are set to "", which overwrites any earlier text.
		if (countCargoInfo != null && !TextUtils.isEmpty(countCargoInfo.getValuationMode())) {
			cargoName = DisplayUtils.getCountDesc(countCargoInfo, -1, 1, isList);
			cargoAmountDesc = DisplayUtils.getCountDesc(countCargoInfo, amountBizType, 2, isList);
		}
		((TextView) view.findViewById(R.id.CargoName)).setText(TextUtils.isEmpty(cargoName)?"":cargoName);
		((TextView) view.findViewById(R.id.cargoInfoAmountDesc)).setText(TextUtils.isEmpty(cargoAmountDesc)?"":cargoAmountDesc);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 * 
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, float dpValue) {
		// density is the dp-to-px factor, and adding 0.5 before truncating rounds positive values
		// to the nearest pixel. For example, 3dp at density 1.5 gives 4.5 + 0.5 = 5px.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 * 
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int px2dip(Context context, float pxValue) {
		// Inverse of dip2px with the same rounding. For example, 45px at density 3 gives 15 + 0.5,
		// which truncates to 15dp.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 将值对应的转换为用户星级，最多五颗星
	 * 
	 * @param star
	 * @return int
	 */
	public static int displayStar(String star) {
		// Five server codes map to 1 to 5 stars, the inverse of displayStar(int). Null, empty or
		// any other string yields 0.
		int starNum = 0;
		if(!TextUtils.isEmpty(star)){
			switch (star) {
			case "217105":
				starNum = 1;
				break;
			case "217104":
				starNum = 2;
				break;
			case "217102":
				starNum = 3;
				break;
			case "217101":
				starNum = 4;
				break;
			case "217100":
				starNum = 5;
				break;
			}
		}
		return starNum;
	}

	/**
	 * 将用户星级转换为对应的值，最多五颗星
	 * 
	 * @param score
	 * @return String
	 */
	public static String displayStar(int score) {
		// Only scores 1 to 5 have a code; any other score returns null.
		String str = null;
		switch (score) {
		case 1:
			str = "217105";
			break;
		case 2:
			str = "217104";
			break;
		case 3:
			str = "217102";
			break;
		case 4:
			str = "217101";
			break;
		case 5:
			str = "217100";
			break;
		}
		return str;
	}

	/**
	 * 传入一个字符串，此时的字符串得是服务器端传回的字符串<br>
	 * 函数主要处理根据服务器端传回的值显示不同的星级图标
	 * 
	 * @param view
	 * @param score
	 */
	public static void displayStarImg(View view, String score) {
		// view must be an ImageView, and score must not be null, because switching on a null
		// String throws NullPointerException. The code is first mapped to a 0-based index, so
		// index 0 selects rating_star_1.
		ImageView img = (ImageView) view;
		// The image is made visible first so that an image hidden by an earlier call shows again;
		// only the default branch below hides it.
		img.setVisibility(View.VISIBLE);
		int sc = -1;
		switch (score) {
		case "217105":
			sc = 0;
			break;
		case "217104":
			sc = 1;
			break;
		case "217102":
			sc = 2;
			break;
		case "217101":
			sc = 3;
			break;
		case "217100":
			sc = 4;
			break;
		}
		switch (sc) {
		case 0:
			img.setBackgroundResource(R.drawable.rating_star_1);
			break;
		case 1:
			img.setBackgroundResource(R.drawable.rating_star_2);
			break;
		case 2:
			img.setBackgroundResource(R.drawable.rating_star_3); 
			break;
		case 3:
			img.setBackgroundResource(R.drawable.rating_star_4);
			break;
		case 4:
			img.setBackgroundResource(R.drawable.rating_star_5);
			break;
		default:
			img.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 传入的是一个int型的得分
	 * 
	 * @param view
	 * @param score
	 */
	public static void displayStarImgByInt(View view, int score) {
		ImageView img = (ImageView) view;
		// Scores 1 to 5 select rating_star_1 to rating_star_5 directly. Any other score, including
		// 0, hides the image.
		img.setVisibility(View.VISIBLE);
		switch (score) {
		case 1:
			img.setBackgroundResource(R.drawable.rating_star_1);
			break;
		case 2:
			img.setBackgroundResource(R.drawable.rating_star_2);
			break;
		case 3:
			img.setBackgroundResource(R.drawable.rating_star_3); 
			break;
		case 4:
			img.setBackgroundResource(R.drawable.rating_star_4);
			break;
		case 5:
			img.setBackgroundResource(R.drawable.rating_star_5);
			break;
		default:
			img.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * 用于显示派单的状态
	 * 
	 * @param view
	 * @param strStatus
	 */
	public static void displayDispatchStatus(View view, String strStatus) {
		// view must be a TextView. A status code not listed leaves its text and background as they
		// were. Two codes share the purple flag colour.
		TextView tv = (TextView) view;
		switch (strStatus) {
		case "114100":
			tv.setText(R.string.state_dispatch_unexecuted);
			tv.setBackgroundColor(view.getResources().getColor(R.color.flag_green));
			break;
		case "114101":
			tv.setText(R.string.state_dispatch_loaded);
			tv.setBackgroundColor(view.getResources().getColor(R.color.flag_blue));
			break;
		case "114102":
			tv.setText(R.string.state_dispatch_arrived);
			tv.setBackgroundColor(view.getResources().getColor(R.color.flag_yellow));
			break;
		case "114103":
			tv.setText(R.string.state_dispatch_signed);
			tv.setBackgroundColor(view.getResources().getColor(R.color.flag_purple));
			break;
		case "114105":
			tv.setText(R.string.state_dispatch_breaked);
			tv.setBackgroundColor(view.getResources().getColor(R.color.flag_purple));
			break;
		case "114104":
			tv.setText(R.string.state_dispatch_canceled);
			tv.setBackgroundColor(view.getResources().getColor(R.color.flag_gray));
			break;
		}
	}

	/**
	 * 报价列表中的状态样式：<br>
	 * 1为委托，2为查看订单
	 * 
	 * @param menu1
	 * @param menu2
	 * @param strStatus
	 */
	public static void displayQuoteStatus(View menu1, View menu2, int strStatus) {
		// Only menu2 changes: it must contain status_tv and menu_layout_2_icon. Status 1 shows
		// "委托" with the save icon, 2 shows "查看订单" with the order icon, and other values change
		// nothing.
		LinearLayout layout = (LinearLayout) menu1;
		LinearLayout layout_menu_2 = (LinearLayout) menu2;
		TextView tv = (TextView) layout_menu_2.findViewById(R.id.status_tv);
		switch (strStatus) {
		case 1:
			tv.setText("委托");
			layout_menu_2.findViewById(R.id.menu_layout_2_icon).setBackgroundResource(R.drawable.btn_save_pressed);
			break;
		case 2:
			tv.setText("查看订单");
			layout_menu_2.findViewById(R.id.menu_layout_2_icon).setBackgroundResource(R.drawable.btn_order_default);
			break;
		}
	}

	/**
	 * 用于显示发布的货源状态
	 * 
	 * @param menu1
	 * @param menu2
	 * @param strStatus
	 */
	public static void displayGoodsStatus(View menu1, View menu2, String strStatus) {
		LinearLayout layout_menu_1 = (LinearLayout) menu1;
		LinearLayout layout_menu_2 = (LinearLayout) menu2;
		TextView tv = (TextView) layout_menu_2.findViewById(R.id.menu_layout_2_text);
		// Statuses not listed leave both menus exactly as a previous call set them, including
		// clickability and icon visibility.
		switch (strStatus) {
		// 待抢单
		case "213100":
			tv.setText("抢单");
			layout_menu_1.setClickable(true);
			layout_menu_2.setClickable(true);
			layout_menu_1.findViewById(R.id.menu_layout_1_icon).setBackgroundResource(R.drawable.phone_blue);
			layout_menu_2.findViewById(R.id.menu_layout_2_icon).setVisibility(View.VISIBLE);
			break;
		
		// 已成交   
		case "213102":
		case "213101":
			tv.setText("已成交");
			layout_menu_1.setClickable(false);
			layout_menu_1.findViewById(R.id.menu_layout_1_icon).setBackgroundResource(R.drawable.phone);
			layout_menu_2.findViewById(R.id.menu_layout_2_icon).setVisibility(View.GONE);
			//隐藏加号
			layout_menu_2.setClickable(false);
			break;
		
		}
	}

	/**
	 * 在列表中用于显示货源信息时头上的货源报价数量或者货源的状态
	 * 
	 * @param view
	 * @param quoteCount
	 * @param strStatus
	 */
	public static void displayGoodsQuoteOrStatus(View view, int quoteCount, String strStatus) {
		TextView tv = (TextView) view;
		// The drawable background is set first. Listed statuses replace it with a flag colour,
		// while an unlisted status keeps the drawable and the current visibility.
		tv.setBackgroundResource(R.drawable.btn_order_default);
		switch (strStatus) {
		case "213100":
			// The break inside the if exits the whole switch, so zero quotes just hides the label.
			// For example, 3 quotes shows "报价3" on blue.
			if (quoteCount == 0) {
				tv.setVisibility(View.GONE);
				break;
			}
			tv.setVisibility(View.VISIBLE);
			tv.setBackgroundColor(view.getResources().getColor(R.color.flag_blue));
			tv.setText("报价" + quoteCount);
			break;
		case "213102":
		case "213101":
			tv.setVisibility(View.VISIBLE);
			tv.setBackgroundColor(view.getResources().getColor(R.color.flag_gray));
			tv.setText("已成交");
			break;

		case "213104":
			tv.setVisibility(View.VISIBLE);
			tv.setBackgroundColor(view.getResources().getColor(R.color.flag_gray));
			tv.setText("已流标");
			break;
		}
	}

	/**
	 * 1.用于在我发布的车的列表中显示车的状态
	 * 2.同时用于显示货源详情中，车是满载还是空载
	 * 
	 * @param view
	 * @param bIsFree
	 */
	public static void displayVehicleStatus(View view, boolean bIsFree) {
		TextView tv = (TextView) view;
		// A free vehicle shows "空载" on green; otherwise "满载" on gray.
		if (bIsFree) {
			tv.setText("空载");
			tv.setBackgroundColor(view.getResources().getColor(R.color.flag_green));
		} else {
			tv.setText("满载");
			tv.setBackgroundColor(view.getResources().getColor(R.color.flag_gray));
		}
	}

	/**
	 * 在列表中和在订单详情中，通过这个函数来显示订单状态
	 * 
	 * @param view
	 * @param strStatus
	 */
	public static void displayOrderStatus(View view, String strStatus) {
		TextView tv = (TextView) view;
		// view must be a TextView. Each listed order status sets a string resource and a flag
		// colour; any other code leaves the view unchanged.
		switch (strStatus) {
		case "112100":
			tv.setText(R.string.state_order_unconfirmed);
			tv.setBackgroundColor(view.getResources().getColor(R.color.flag_gray));
			break;
		case "112101":
			tv.setText(R.string.state_order_accepted);
			tv.setBackgroundColor(view.getResources().getColor(R.color.flag_gray));
			break;
		case "112102":
			tv.setText(R.string.state_order_executing);
			tv.setBackgroundColor(view.getResources().getColor(R.color.flag_blue));
			break;
		case "112103":
			tv.setText(R.string.state_order_finished);
			tv.setBackgroundColor(view.getResources().getColor(R.color.flag_green));
			break;
		case "112104":
			tv.setText(R.string.state_order_breaked);
			tv.setBackgroundColor(view.getResources().getColor(R.color.flag_purple));
			break;
		case "112105":
			tv.setText(R.string.state_order_cancelled);
			tv.setBackgroundColor(view.getResources().getColor(R.color.flag_gray));
			break;
		case "112106":
			tv.setText(R.string.state_order_unconfirmedpay);
			tv.setBackgroundColor(view.getResources().getColor(R.color.flag_yellow_2));
			break;
		case "112107":
			tv.setText(R.string.state_order_unsettled);
			tv.setBackgroundColor(view.getResources().getColor(R.color.flag_red));
			break;
		}

	}

	/**
	 * 用于显示VIP或者信用度的进度条
	 * 
	 * @param view
	 * @param percent
	 */
	public static void displayPercent(View view, Double percent) {
		// A null percent is treated as 0. percent is a fraction, not a whole-number percentage.
		if (percent == null) {
			percent = new Double(0);
		}
		// The bar is 50dp wide at percent 1.0. For example, 0.5 gives 25dp, which dip2px then
		// converts to pixels.
		Double value = percent * 50;// 50为分母，固定值
		// view must contain a percent child whose existing layout params are reused and resized,
		// and a percent_desc TextView.
		ViewGroup.LayoutParams layoutParams = view.findViewById(R.id.percent).getLayoutParams();
		layoutParams.width = ViewUtils.dip2px(view.getContext(), value.floatValue());
		view.findViewById(R.id.percent).setLayoutParams(layoutParams);
		// 设置文本
		((TextView) view.findViewById(R.id.percent_desc))
				.setText(DisplayUtils.getDecimalFormatStr((percent * 100), 2) + "%");
	}

	/**
	 * 用于显示实名认证 True则显示已实名认证
	 * 
	 * @param view
	 * @param isRealname
	 */
	public static void displayRealname(View view, boolean isRealname) {
		ImageView img = (ImageView) view;
		if (isRealname)
			img.setBackgroundResource(R.drawable.real_name);
		else
			img.setBackgroundResource(R.drawable.not_real_name);
	}

	/**
	 * 根据isAuth显示认证标记
	 * 
	 * @param view
	 * @param isAuth
	 */
	public static void displayAuth(View view, boolean isAuth) {
		// Delegates with isForce false, so an unauthenticated label keeps whatever visibility it
		// had.
		ViewUtils.displayAuth(view, isAuth, false);
	}
	
	/**
	 * 根据isAuth和显示标记显示认证标记
	 * 
	 * @param view
	 * @param isAuth
	 * @param isForce true强制显示(即使尚未认证也显示)
	 */
	public static void displayAuth(View view, boolean isAuth, boolean isForce) {
		TextView tv = (TextView) view;
		// isForce only makes the label visible. An authenticated label is always made visible,
		// while an unauthenticated one without force keeps its visibility but still gets the
		// "尚未认证" text and g4 colour.
		if(isForce)
			tv.setVisibility(View.VISIBLE);
		if (isAuth) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(R.string.flag_auth);
			tv.setBackgroundColor(view.getResources().getColor(R.color.flag_red));
		} else {
			tv.setText("尚未认证");
			tv.setBackgroundColor(view.getResources().getColor(R.color.g4));
		}
	}

	/**
	 * 错误后提示信息
	 * 
	 * @param contextObject
	 * @param jsonBody
	 */
	public static void alertMessage(Object contextObject, final JsonObject jsonBody) {
		// 如果当前弹出对象为空，则去弹出对话框
		if (NiuApplication.getInstance().getNiuDialog() == null) {
			// contextObject may be an Activity or a support Fragment. Anything else leaves
			// activity null, and the early return below applies.
			Activity activity = null;
			if (contextObject instanceof Activity) {
				activity = (Activity) contextObject;
			} else if (contextObject instanceof Fragment) {
				activity = ((Fragment) contextObject).getActivity();
			}
			// A caller with no activity, such as a detached fragment, has no window to alert in.
			if (activity == null) {
				return;
			}
			String btnText = "确定";
			// The window title is the default dialog title; only code -98 replaces it.
			String title = activity.getTitle().toString();
			String strMessage;
			try {
				// A missing body, a missing desc or an empty desc shows the generic unknown-error
				// string. Any exception while reading the JSON falls to the catch and shows the
				// same string.
				if (jsonBody == null || jsonBody.equals("null") || jsonBody.get("desc") == null
						|| TextUtils.isEmpty(jsonBody.get("desc").getAsString())) {
					strMessage = activity.getResources().getString(R.string.desc_unknow_error);
				} else {
					// Code -98 swaps the title, message and button label for the upload strings;
					// every other code shows the server's desc as is.
					if (jsonBody.get("code").getAsInt() == -98) {
						title = activity.getResources().getString(R.string.desc_upload_title);
						strMessage = activity.getResources().getString(R.string.desc_upload_text_1);
						btnText = activity.getResources().getString(R.string.desc_upload_btn);
					} else {
						strMessage = jsonBody.get("desc").getAsString();
					}
				}
			} catch (Exception e) {
				strMessage = activity.getResources().getString(R.string.desc_unknow_error);
			}

			// The new dialog is stored in the application-wide slot, so later alerts are dropped
			// until this one's button clears it.
			NiuApplication.getInstance().setNiuDialog(showNiuDialog(activity, title, strMessage, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The activity is resolved again at click time, so for a Fragment it is
					// whatever getActivity returns then.
					Activity activity = null;
					if (contextObject instanceof Activity) {
						activity = (Activity) contextObject;
					} else if (contextObject instanceof Fragment) {
						activity = ((Fragment) contextObject).getActivity();
					}
					// A null body switches on 0 and takes the default branch. -99 opens the login
					// screen with RE_LOGIN set, -98 requests the download address, and any other
					// code finishes the current activity unless it is the login or register
					// screen.
					switch (jsonBody != null ? jsonBody.get("code").getAsInt() : 0) {
					case -99:
						Intent intent = new Intent(activity, UserCenterLoginActivity.class);
						intent.putExtra("RE_LOGIN", true);
						activity.startActivity(intent);
						break;
					case -98:
						ViewUtils.getDownloadUrl(activity);
						break;
					default:
						if(activity instanceof UserCenterLoginActivity || activity instanceof UserCenterRegisterActivity){
							//无结束进行
						}else{
							activity.finish();
						}
						break;
					}
					// The slot is cleared only after the chosen action, which lets the next alert
					// show.
					NiuApplication.getInstance().getNiuDialog().dismiss();
					NiuApplication.getInstance().setNiuDialog(null);
				}
			}, btnText, null, null, true));
		}
	}

	/**
	 * 获取下载地址
	 */
	public static void getDownloadUrl(Activity activity) {
		// Builds a request for service 1002 carrying deviceType and branchType, then hands it to
		// NiuAsyncHttp with the activity. This method returns without reading any reply.
		int serviceId = 1002;
		NiuDataParser _niuDataParser = new NiuDataParser(serviceId);
		_niuDataParser.setData("deviceType", "android");
		_niuDataParser.setData("branchType", 1);
		NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(serviceId, activity);
		niuAsyncHttp.doCommunicate(_niuDataParser.getData());
	}

	/**
	 * 得到自定义的progressDialog
	 * 
	 * @param contextObject
	 * @return
	 */
	public static Dialog createLoadingDialog(Object contextObject) {
		// The Activity or Fragment is resolved the same way as in alertMessage. The dialog is
		// returned unshown, so the caller must call show() and later dismiss it.
		Activity activity = null;
		if (contextObject instanceof Activity) {
			activity = (Activity) contextObject;
		} else if (contextObject instanceof Fragment) {
			activity = ((Fragment) contextObject).getActivity();
		}
		View v = LayoutInflater.from(activity).inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局

		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView view = (TextView) v.findViewById(R.id.tipTextView);

		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(activity, R.anim.load_animation);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);

		// The animation is already running on the image before the dialog exists, so it plays as
		// soon as the dialog is shown.
		Dialog loadingDialog = new Dialog(activity, R.style.loading_dialog);// 创建自定义样式dialog

		// Not cancelable, so the back key and outside taps do not close the loading dialog.
		loadingDialog.setCancelable(false);
		// Only the inner dialog_view layout becomes the content, stretched to fill the dialog
		// window.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));// 设置布局
		loadingDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

		return loadingDialog;
	}

	// 同一时间只允许一个提示框弹出
	/**
	 * 弹出提示对话框
	 * 
	 * @param context
	 * @param strMessage
	 */
	public static void alertMessage(final Context context, String strMessage) {
		// Delegates with isCloseActivity false, so dismissing leaves the current screen open.
		alertMessage(context, strMessage, false);
	}

	/**
	 * 弹出提示对话框
	 * 
	 * @param context
	 * @param strMessage
	 * @param isCloseActivity
	 */
	public static void alertMessage(final Context context, String strMessage, final boolean isCloseActivity) {
		// If an alert already occupies the slot, this message is dropped rather than queued.
		if (NiuApplication.getInstance().getNiuDialog() == null) {
			NiuApplication.getInstance().setNiuDialog(showNiuDialog(context, context.getResources().getString(R.string.title_dialog), strMessage,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NiuApplication.getInstance().getNiuDialog().dismiss();
							NiuApplication.getInstance().setNiuDialog(null);
							// When isCloseActivity is true, context must be an Activity for the
							// cast to work.
							if (isCloseActivity) {
								((Activity) context).finish();
							}
						}
					}, context.getResources().getString(R.string.msg_btn_ok), null, null, true));
		}
	}

	/**
	 * 应用异常提示，确认后退出应用
	 * 
	 * @param context
	 * @param strMessage
	 */
	public static void AppExtAlertMessage(final Context context, String strMessage) {
		if (NiuApplication.getInstance().getNiuDialog() == null) {
			// The dialog text comes from the app_error_message resource. Its button clears the
			// slot before asking the activity manager to exit the app.
			NiuApplication.getInstance().setNiuDialog(showNiuDialog(context, context.getResources().getString(R.string.app_error), context.getResources().getString(R.string.app_error_message),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NiuApplication.getInstance().getNiuDialog().dismiss();
							NiuApplication.getInstance().setNiuDialog(null);
							//退出应用程序
							NiuApplication.getInstance().getActivityManager().AppExit();
						}
					}, context.getResources().getString(R.string.msg_btn_ok), null, null, true));
		}
	}

	/**
	 * 生成自定义view 的 Dialog
	 * 
	 * @param contextObject
	 * @param title
	 * @param context_text
	 * @param onClickListener
	 * @param ontBtnText
	 * @param onCancelClickListener
	 * @param twoBtnText
	 * @param isCancelble
	 * @return
	 */
	public static NiuDialog showNiuDialog(Object contextObject, String title, String context_text,
			View.OnClickListener onClickListener, String ontBtnText, View.OnClickListener onCancelClickListener,
			String twoBtnText, boolean isCancelble) {
		// 通过类型来判断activity对象
		Activity activity = null;
		// activity must resolve to non-null, because the title check below reads its resources.
		if (contextObject instanceof Activity) {
			activity = (Activity) contextObject;
		} else if (contextObject instanceof Fragment) {
			activity = ((Fragment) contextObject).getActivity();
		}

		View v = null;
		EditText editText = null;
		boolean isShowEdit = false;
		// A title equal, ignoring case, to title_split_dialog switches to the edit-text layout.
		// DigitsKeyListener(false, true) allows unsigned digits with a decimal point, and the
		// field starts at "40". Both layouts must contain textv_content.
		if (title.equalsIgnoreCase(activity.getResources().getString(R.string.title_split_dialog))) {
			isShowEdit = true;
			v = LayoutInflater.from(activity).inflate(R.layout.niu_dialog_edittext, null);
			editText = (EditText) v.findViewById(R.id.edit);
			editText.setKeyListener(new DigitsKeyListener(false, true));
			editText.setText("40");
		} else {
			v = LayoutInflater.from(activity).inflate(R.layout.niu_dialog_textview, null);
		}

		TextView textView = (TextView) v.findViewById(R.id.textv_content);
		textView.setText(context_text);

		final NiuDialog niuDialog = new NiuDialog(activity, title, v, onClickListener, onCancelClickListener, ontBtnText,
				twoBtnText);
		if (isShowEdit) {
			// The watcher is attached after setText("40"), so that starting value does not reach
			// setEditText through it.
			editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				// Text goes to niuDialog.setEditText unless it is a lone "." or starts with "0"
				// followed by something other than ".". For example, "05" is not passed, while
				// "0.5", "0" and "12" are.
				@Override
				public void afterTextChanged(Editable str) {
					// 首位不能为.
					if (str.toString().trim().substring(0).equals(".")) {
					} else if (str.toString().startsWith("0") && str.toString().trim().length() > 1
							&& !str.toString().substring(1, 2).equals(".")) {
					} else {
						niuDialog.setEditText(str.toString());
					}
				}
			});
		}
		// Passing true makes the dialog non-cancelable; false leaves NiuDialog's own setting.
		if (isCancelble) {
			niuDialog.setCancelable(false);
		}
		// The dialog is shown here, and the returned instance is what the alert methods store in
		// the application slot.
		niuDialog.show();
		return niuDialog;
	}

	/**
	 * 对页面中加入的NiuItem进行验证，通过验证是一个全有或者一个都没有的逻辑
	 * 验证规则是按照对应的editInputType的值进行的
	 * 
	 * @param activity
	 * @return true表示全部通过验证
	 */
	public static boolean doVerify(Activity activity) {
		// There is no early exit, so every invalid item gets its warning in one pass.
		boolean allValid = true;
		List<NiuItem> arrNiuItem = ViewUtils.getAllNiuItem(activity);
		for (int i = 0; i < arrNiuItem.size(); i++) {
			boolean result = true;
			NiuItem niuItem = arrNiuItem.get(i);
			// An item is checked only when it is visible and is not a NiuImageItem, and either it
			// is required or it is input type 4 with text entered.
			if ((niuItem._isMust || (niuItem._editInputType == 4 && !TextUtils.isEmpty(niuItem
					.getEditContent())))
					&& niuItem.getVisibility() == View.VISIBLE && !(niuItem instanceof NiuImageItem)) {// 只处理必须的项目和已填写的多号码联系方式项目,
																	// 其他非必须项不进行验证
				String strRule = null;
				// For editable items, empty text fails. Otherwise the input type picks a rule: 0
				// is 11 digits starting with 1; 1 is an unsigned decimal ("12.5" passes, "12."
				// fails); 2 is digits only; 3 is 6 to 20 word characters. Any other type has no
				// rule and passes once non-empty.
				if (niuItem.isEditOperation()) {// 如果是编辑操作，需要验证内容的合法性
					String niuItemValue = niuItem.getEditContent();
					if (TextUtils.isEmpty(niuItemValue)) {
						result = false;
					} else {
						switch (niuItem._editInputType) {
						case 0:
							strRule = "^[1]\\d{10}$";
							break;
						case 1:
							strRule = "^\\d+(\\.\\d+)?$";
							break;
						case 2:
							strRule = "^[0-9]*$";
							break;
						case 3:
							strRule = "^\\w{6,20}$";
							break;
						case 4:
							// 以1开头时按手机或座机号码校验，否则不校验
							if (niuItemValue.startsWith("1")) {
								// For example, "13812345678" matches the mobile part. A value not
								// starting with 1, such as "010-12345678", skips the check
								// entirely through NOVERIFY.
								strRule = "^(((13[0-9])|(14[0-9])|(15([0-3]|[5-9]))|(17[0-9])|(18[0-9]))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$";
							} else {
								strRule = "NOVERIFY";
							}
							break;
						}

						if (strRule != null) {
							if (strRule.equalsIgnoreCase("NOVERIFY")) {
								result = true;
							} else if (VerifyUtils.verify(niuItemValue, strRule) < 0) {
								result = false;
							}
						}
					}
				} else {// 不是编辑操作，需要验证有没有文本内容或者扩展内容
					// A non-editable item passes when either its content or its extra content has
					// text.
					if (TextUtils.isEmpty(niuItem.getContentText()) && TextUtils.isEmpty(niuItem.getExtContentText())) {
						result = false;
					}
				}

				// Each checked item is set to warn or OK, so a warning from an earlier attempt is
				// cleared once the item passes.
				if (!result) {
					allValid = false;
					niuItem.showInputWarn();// 显示警告
				} else {
					niuItem.showInputOK();// 显示正常状态
				}
			}
		}
		if (!allValid) {
			// One toast covers all failures rather than one per item.
			Toast.makeText(activity, "请输入必要的信息，并确保内容格式的正确性", Toast.LENGTH_LONG).show();
		}
		return allValid;
	}

	/**
	 * 用来关闭输入法的
	 * 
	 * @param context
	 */
	public static void closeInputMethod(Activity context) {
		// peekDecorView returns null when the window has no decor view yet, in which case nothing
		// is hidden.
		View view = context.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 用来打开输入法的
	 */
	public static void ShowInputMethod(EditText editText) {
		InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Flag 0 asks for the keyboard with no extra flags; the EditText normally needs focus for
		// the request to take effect.
		inputMethodManager.showSoftInput(editText, 0);
	}

	/**
	 * 直接拨打电话
	 * 
	 * @param context
	 * @param callPhone
	 */
	public static void callCenterPhone(Context context, String callPhone) {
		// ACTION_CALL dials at once instead of opening the dialer, which on Android needs the
		// CALL_PHONE permission.
		Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + callPhone));
		context.startActivity(phoneIntent);
	}

	/**
	 * 获取屏幕大小
	 */
	@SuppressLint("NewApi")
	public static HashMap<String, Integer> getScreenSize() {
		int width = 0, height = 0;
		// Build.VERSION.SDK is the API level as a string. Level 14 and above use Display.getSize,
		// and older levels use getWidth and getHeight. The result map has the keys "width" and
		// "height", in pixels.
		if (Integer.valueOf(Build.VERSION.SDK) > 13) {
			WindowManager wm = (WindowManager) NiuApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			width = size.x;
			height = size.y;
		} else {
			Display display = NiuApplication.getInstance().getWindowManager().getDefaultDisplay();
			width = display.getWidth();
			height = display.getHeight();
		}
		HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
		hashMap.put("width", width);
		hashMap.put("height", height);
		return hashMap;
	}

	/**
	 * 限制输入框的小数位数为AppConfig.DECIMAL_COUNT
	 * 
	 * @param editText
	 */
	public static void setDecimalPoint(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String temp = s.toString();
				// 如果包含小数点，则截去超出的小数位
				if (temp.contains(".")) {
					// Counts the digits after the point. With a count of 2, "1.234" has 5 - 1 - 1
					// = 3 digits, so it is cut to "1.23".
					if (s.length() - 1 - s.toString().indexOf(".") > AppConfig.DECIMAL_COUNT) {
						int decimalLen = AppConfig.DECIMAL_COUNT;
						s = s.toString().subSequence(0, s.toString().indexOf(".") + decimalLen + 1);
						// setText here fires this watcher again, but the shortened text no longer
						// exceeds the limit, so the recursion stops after one round.
						editText.setText(s);
						editText.setSelection(s.length());
					}
				}
				// 以" ."开头时,将其改成”0.”
				if (s.toString().trim().substring(0).equals(".")) {
					// A lone "." becomes "0.", and the cursor goes after the point at index 2.
					s = "0" + s;
					editText.setText(s);
					editText.setSelection(2);
				}
				// 以"0" 开头时将多余的第一个"0"去掉
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1
						&& !s.toString().substring(1, 2).equals(".")) {
					// A leading "0" followed by anything but "." keeps only the first character.
					// For example, "07" becomes "0" and the cursor sits at 1.
					editText.setText(s.subSequence(0, 1));
					editText.setSelection(1);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/** 为街道输入框设置焦点和文本监听 */
	public static void streetAutoInput(String strCityCode, final EditText editText) {
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 当货物名称不少于20个字的时候，截取前20个字并加上"...等"
	 * 
	 * @param cargoName
	 * @return
	 */
	public static String DispalyCarName(String cargoName) {
		// cargoName must not be null. Inside this branch the length is at least 20, so the ternary
		// always yields 20. A 25-character name becomes its first 20 characters plus "...等", and a
		// name of exactly 20 characters also gets the suffix.
		if (cargoName.length() >= 20) {
			cargoName = cargoName.substring(0, cargoName.length() <= 20 ? cargoName.length() : 20) + "...等";
		}
		return cargoName;
	}

	/**
	 * 设置图片大小(根据加载的图片等比例设置控件大小)
	 * 
	 * @param context
	 * @param view
	 * @param drawable
	 */
	public static void setImage(Context context, View view, Drawable drawable) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The height is capped at 300dp, converted with the same rounding as dip2px.
		int maxH = (int) (300 * scale + 0.5f);
		// Height follows the drawable's aspect ratio at the view's current width. For example, a
		// 600px-wide view with a 200x100 drawable gets 300px. A view not yet laid out has width 0
		// and gets height 0.
		int h = (int) (view.getWidth() / (float) drawable.getMinimumWidth() * drawable.getMinimumHeight());
		if (h > maxH)
			h = maxH;
		// RelativeLayout params with full width replace the view's params, which fits a view whose
		// parent is a RelativeLayout.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, h);
		view.setLayoutParams(param);
	}

	/**
	 * Same formula and rounding as dip2px, for an int dp value.
	 */
	public static int dp2px(Context context, int dp) {
		final int dipx = dp;
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipx * scale + 0.5f);
	}

	// 发送公告到widget
	public static void sendBroadCast(Context context, Notice notice) {
		// A null notice sends nothing. Otherwise the notice goes as a Serializable under
		// "notice_bean", which is the key a receiver of this action must read.
		if (notice != null) {
			Intent intent = new Intent("com.pelvomex.action.APPWIDGET_UPDATE");
			Bundle bundle = new Bundle();
			bundle.putSerializable("notice_bean", notice);
			intent.putExtras(bundle);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * 获取小红点
	 * 
	 * @param context
	 * @param v
	 * @param str
	 * @return 小红点
	 */
	public static BadgeView getBadgeV(Context context, View v, String str) {
		// The badge is built on view v with position 2, small text, the notification background
		// and zero margins. Text is set only when str is non-empty.
		BadgeView mBadgeView = new BadgeView(context, v);
		mBadgeView.setBadgePosition(2);
		mBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		mBadgeView.setBackgroundResource(R.drawable.notification_bg);
		mBadgeView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		if (!TextUtils.isEmpty(str)) {
			mBadgeView.setText(str);
		}
		mBadgeView.setBadgeMargin(0, 0);
		return mBadgeView;
	}
}
