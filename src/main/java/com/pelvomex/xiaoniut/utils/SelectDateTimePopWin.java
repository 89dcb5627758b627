/*
 * Bottom popup with scroll wheels for picking a date or time in one of four granularities. The
 * constructor hides the soft keyboard and settles on a starting value, using the current time if
 * none is given. One create method, chosen by the pattern, inflates the wheel layout, builds the
 * ViewFlipper and seeds WheelMain from that value. The constructor then wires the buttons and
 * shows the popup at the bottom of winParent. The create method must run before the buttons are
 * looked up, because it sets mMenuView and viewfipper. Submit passes wheelMain.getTime() to
 * returnDate, which does nothing here and is meant to be overridden; both buttons dismiss the
 * popup.
 */
package com.pelvomex.xiaoniut.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.widgets.Time.JudgeDate;
import com.pelvomex.xiaoniut.widgets.Time.ScreenInfo;
import com.pelvomex.xiaoniut.widgets.Time.WheelMain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 *	时间选择窗体，有年月、年月日、年月日时、年月日时分四种格式
 */
public class SelectDateTimePopWin  extends PopupWindow implements View.OnClickListener{
	// 所有的滚轮放置在一个视图中
	private ViewFlipper viewfipper;
	// 当前活动，用来获取活动的状态，查询控件和设置控件
	private Activity mContext;
	/**
	 * Created by whichever create method runs, and read again on submit to get the selected value.
	 */
	private WheelMain wheelMain;
	// 所有的滚轮视图
	private View mMenuView;
	// 底部确定和取消按钮
	private Button btn_submit,btn_cancel;


	/**
	 * Starting value: a null or empty datetime is replaced by the current time with seconds.
	 */
	private String mCurDate;
	
	/**
	 * The four supported patterns, each used both to choose a create method and to parse mCurDate.
	 */
	static public final String PATTERN_YMDHM = "yyyy-MM-dd HH:mm";
	private SimpleDateFormat sdf_ymdhm;
	static public final String PATTERN_YMDH = "yyyy-MM-dd HH";
	private SimpleDateFormat sdf_ymdh;
	static public final String PATTERN_YMD = "yyyy-MM-dd";
	private SimpleDateFormat sdf_ymd;
	static public final String PATTERN_YM = "yyyy-MM";
	private SimpleDateFormat sdf_ym;
	
	/**
	 * datetime 初始日期时间，为空时取当前时间
	 * pattern 滚轮格式，未匹配时为yyyy-MM-dd
	 */
	public SelectDateTimePopWin(Context context, String datetime, View winParent, String pattern) {
		super(context);
		// 得到当前活动环境
		mContext = (Activity) context; 
		// 获取当前窗口的根视图
		View view = mContext.getWindow().peekDecorView();
		// peekDecorView can return null, for example before the window's decor exists; in that
		// case the keyboard is not hidden.
		if(view != null){
			// 获取当前屏幕状态 ，得到输入管理器
	        InputMethodManager inputmanger = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		mCurDate = datetime==null || "".equals(datetime)?getCurrentDateTime():datetime;
		//创建滚轮
		if (PATTERN_YM.equals(pattern)) {
			createDateYMPopWin();
		} else if (PATTERN_YMDHM.equals(pattern)) {
			createDateYMDHMPopWin();
		} else if (PATTERN_YMDH.equals(pattern)) {
			createDateYMDHPopWin();
		} else {
			createDateYMDPopWin();
		}

		// The buttons are looked up in the layout inflated by the create method.
		btn_submit=(Button)mMenuView.findViewById(R.id.submit);
		btn_cancel=(Button)mMenuView.findViewById(R.id.cancel);
		btn_submit.setOnClickListener(this);   
		btn_cancel.setOnClickListener(this);


   		viewfipper.addView(mMenuView);
		// The interval is in milliseconds: 6,000,000 ms is 100 minutes.
		viewfipper.setFlipInterval(6000000);


		this.setContentView(viewfipper);
		// 设置滚轮显示的宽度
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置滚轮显示的高度
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置窗口可获得焦点
		this.setFocusable(true);
		// 设置窗口背景颜色
		ColorDrawable dw = new ColorDrawable(0x0000000);
		this.setBackgroundDrawable(dw);
		// 激活窗体
		update();
		// 开始显示窗体，也就是开启滚轮
		this.showAtLocation(winParent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 格式为yyyy-MM
	 */
	private void createDateYMPopWin() {
		sdf_ym = new SimpleDateFormat(PATTERN_YM, Locale.getDefault());
		// 以布局填充器来获取wheel_date_ymdhm.xml所对应的视图
		mMenuView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.wheel_date_ymdhm, null);
		// 填充滚轮视图
		viewfipper = new ViewFlipper(mContext);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		// 获取当前屏幕属性
		ScreenInfo screenInfo = new ScreenInfo(mContext);
		// WheelMain receives the pattern so it knows which wheels to use, and it is given the
		// screen height.
		wheelMain= new WheelMain(mMenuView, PATTERN_YM);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		// The value is parsed only when JudgeDate accepts it for this pattern; otherwise, or on a
		// ParseException, the calendar keeps the current time.
		if (JudgeDate.isDate(mCurDate, PATTERN_YM)) {
			try {
				calendar.setTime(sdf_ym.parse(mCurDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so "….-03" yields 2 here.
		int month = calendar.get(Calendar.MONTH);
		// 将获得的值填充到滚轮中
		wheelMain.initDateTimePicker(year,month);
	}


	/**
	 * 格式为yyyy-MM-dd HH:mm
	 */
	private void createDateYMDHMPopWin() {
		sdf_ymdhm = new SimpleDateFormat(PATTERN_YMDHM, Locale.getDefault());
		// 以布局填充器来获取wheel_date_ymdhm.xml所对应的视图
		mMenuView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.wheel_date_ymdhm, null);
		// 填充滚轮视图
		viewfipper = new ViewFlipper(mContext);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// 获取当前屏幕属性
		ScreenInfo screenInfo = new ScreenInfo(mContext);
		wheelMain = new WheelMain(mMenuView, PATTERN_YMDHM);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		if (JudgeDate.isDate(mCurDate, PATTERN_YMDHM)) {
			try {
				calendar.setTime(sdf_ymdhm.parse(mCurDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		// HOUR_OF_DAY runs from 0 to 23.
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		// 将获得的值填充到滚轮中
		wheelMain.initDateTimePicker(year, month, day, hour, min);
	}
	/**
	 * 格式为yyyy-MM-dd HH
	 */
	private void createDateYMDHPopWin() {
		sdf_ymdh = new SimpleDateFormat(PATTERN_YMDH, Locale.getDefault());
		// 以布局填充器来获取wheel_date_ymdhm.xml所对应的视图
		mMenuView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.wheel_date_ymdhm, null);
		// 填充滚轮视图
		viewfipper = new ViewFlipper(mContext);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		// 获取当前屏幕属性
		ScreenInfo screenInfo = new ScreenInfo(mContext);
		wheelMain = new WheelMain(mMenuView, PATTERN_YMDH);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		if (JudgeDate.isDate(mCurDate, PATTERN_YMDH)) {
			try {
				calendar.setTime(sdf_ymdh.parse(mCurDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		// This pattern has no minutes, so the picker is seeded with 0 for the minute.
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// 将获得的值填充到滚轮中
		wheelMain.initDateTimePicker(year, month, day, hour, 0);
	}
	/**
	 * 格式为yyyy-MM-dd
	 */
	private void createDateYMDPopWin() {
		sdf_ymd = new SimpleDateFormat(PATTERN_YMD, Locale.getDefault());
		// 以布局填充器来获取wheel_date_ymdhm.xml所对应的视图
		mMenuView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.wheel_date_ymdhm, null);
		// 填充滚轮视图
		viewfipper = new ViewFlipper(mContext);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		// 获取当前屏幕属性
		ScreenInfo screenInfo = new ScreenInfo(mContext);
		wheelMain = new WheelMain(mMenuView, PATTERN_YMD);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		if (JudgeDate.isDate(mCurDate, PATTERN_YMD)) {
			try {
				calendar.setTime(sdf_ymd.parse(mCurDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		// 将获得的值填充到滚轮中
		wheelMain.initDateTimePicker(year, month, day);
	}

	/**
	 * 获得当前年月日时分秒
	 */
	private static String getCurrentDateTime() {
		// This format includes seconds, so it matches none of the four patterns exactly; if it is
		// rejected, the calendar still falls back to now.
		DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		String date=df.format(new Date());
		return date;
	}

	// 点击按钮的监听
	@Override
	public void onClick(View v) {
		// Only the submit button reports a value; cancel simply closes the popup.
		if(v.getId()==R.id.submit) {
			returnDate(wheelMain.getTime());
		}
		dismiss();
	}
	// 供子类重写以获取所选的值
	public void returnDate(String date){
	}
	
}
