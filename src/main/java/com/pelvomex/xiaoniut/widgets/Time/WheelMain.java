package com.pelvomex.xiaoniut.widgets.Time;

import android.view.View;

import com.pelvomex.xiaoniut.R;
import com.topinfo.app.commons.wheel.widget.WheelView;
import com.topinfo.app.commons.wheel.widget.adapters.ArrayWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 年、月、日、时、分滚轮：按格式显示需要的滚轮，getTime按同一格式返回所选时间
 */
public class WheelMain {
	/**
	 * Only years in this range can be shown.
	 */
	private static final int START_YEAR = 1990, END_YEAR = 2100;
	public int screenheight;
	private final View view;
	private final String pattern;
	private final WheelView wvYear, wvMonth, wvDay, wvHour, wvMinute;

	public WheelMain(View menuView, String pattern) {
		this.view = menuView;
		this.pattern = pattern;
		wvYear = (WheelView) view.findViewById(R.id.year);
		wvMonth = (WheelView) view.findViewById(R.id.month);
		wvDay = (WheelView) view.findViewById(R.id.day);
		wvHour = (WheelView) view.findViewById(R.id.hour);
		wvMinute = (WheelView) view.findViewById(R.id.minute);
	}

	public void initDateTimePicker(int year, int month) {
		initDateTimePicker(year, month, 1, 0, 0);
	}

	public void initDateTimePicker(int year, int month, int day) {
		initDateTimePicker(year, month, day, 0, 0);
	}

	/**
	 * month从0开始，与Calendar一致
	 */
	public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
		init(wvYear, START_YEAR, END_YEAR, "年", year, true);
		// The item index is value minus from, e.g. month 0 (January) becomes "01月" at item 0.
		init(wvMonth, 1, 12, "月", month + 1, true);
		// Year and month are always shown. Day, hour and minute appear only if the pattern has d,
		// H or lowercase m.
		init(wvDay, 1, 31, "日", day, pattern.contains("d"));
		init(wvHour, 0, 23, "时", hour, pattern.contains("H"));
		init(wvMinute, 0, 59, "分", minute, pattern.contains("m"));
	}

	private void init(WheelView wheel, int from, int to, String unit, int value, boolean shown) {
		String[] items = new String[to - from + 1];
		for (int i = 0; i < items.length; i++) {
			items[i] = String.format(Locale.getDefault(), "%02d%s", from + i, unit);
		}
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(view.getContext(), items));
		// A value outside from..to gives an item index outside the wheel.
		wheel.setCurrentItem(value - from);
		wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	/**
	 * 按构造时的格式返回所选时间，日超出当月天数时取当月最后一天
	 */
	public String getTime() {
		Calendar calendar = Calendar.getInstance();
		// clear zeroes seconds and milliseconds, which set leaves alone.
		calendar.clear();
		// Items map back: year is 1990 plus the item, the month item is Calendar's 0-based month,
		// and hour and minute items equal their values.
		calendar.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1,
				wvHour.getCurrentItem(), wvMinute.getCurrentItem());
		// The day is capped at the month's length: picking 31 for February 2023 gives 28.
		calendar.set(Calendar.DATE, Math.min(wvDay.getCurrentItem() + 1, calendar.getActualMaximum(Calendar.DATE)));
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
	}
}
