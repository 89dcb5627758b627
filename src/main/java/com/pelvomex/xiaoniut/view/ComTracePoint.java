/*
 * A table row showing one point of a trace: a marker image, a description and an optional extra
 * line, inflated from one of three layouts. The position constructor picks the start, middle or
 * end layout, and only the middle layout gets a marker chosen by whether the point is finished.
 * setContent rewrites the text of a row that is already inflated.
 */
package com.pelvomex.xiaoniut.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;

public class ComTracePoint extends TableRow {
	public static final int POSITION_START = 1;
	public static final int POSITION_MIDDLE = 2;
	public static final int POSITION_END = 3;

	/**
	 * Inflates no layout, so setContent on a row built this way needs the schedule views to be
	 * present already.
	 */
	public ComTracePoint(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Always uses the middle layout with the current-point marker, and sets the extra text even
	 * when it is empty.
	 */
	public ComTracePoint(Context context, String strDesc, String strAddition) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.com_trace_point, this);

		((ImageView) findViewById(R.id.schedule_image))
				.setImageResource(R.drawable.icon_loation_poiont_cur);
		((TextView) findViewById(R.id.schedule_desc)).setText(strDesc);
		((TextView) findViewById(R.id.schedule_addition)).setText(strAddition);
	}

	public ComTracePoint(Context context, int nPosition, boolean isFinished,
			String strDesc, String strAddition) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// An unknown position inflates nothing, so the lookups after the switch need the schedule
		// views to exist already.
		switch (nPosition) {
		case POSITION_START:
			inflater.inflate(R.layout.com_trace_point_start, this);
			break;
		case POSITION_MIDDLE:
			inflater.inflate(R.layout.com_trace_point, this);

			ImageView imageView = (ImageView) findViewById(R.id.schedule_image);
			if (isFinished) {
				imageView.setImageResource(R.drawable.icon_location_point_his);
			} else {
				imageView.setImageResource(R.drawable.icon_location_point_ftu);
			}
			break;
		case POSITION_END:
			inflater.inflate(R.layout.com_trace_point_end, this);
			break;

		default:
			break;
		}
		((TextView) findViewById(R.id.schedule_desc)).setText(strDesc);

		// The extra line is made visible only when there is text; otherwise it keeps the layout's
		// own visibility and text.
		if (TextUtils.isEmpty(strAddition) == false) {
			findViewById(R.id.schedule_addition).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.schedule_addition))
					.setText(strAddition);
		}
	}

	public void setContent(String strDesc, String strAddition) {
		((TextView) findViewById(R.id.schedule_desc)).setText(strDesc);

		// Empty extra text leaves an extra line that was shown before still visible, with its old
		// text.
		if (TextUtils.isEmpty(strAddition) == false) {
			findViewById(R.id.schedule_addition).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.schedule_addition))
					.setText(strAddition);
		}
	}
}
