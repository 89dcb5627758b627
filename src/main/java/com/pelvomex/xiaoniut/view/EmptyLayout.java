package com.pelvomex.xiaoniut.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;

/**
 * 列表的空白页：1 网络错误（点击重新加载），2 加载中，3 无数据，4 隐藏；其他值按无数据显示
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {
	/**
	 * Starts as loading; the constructor also applies state 2 to the views.
	 */
	private int mErrorState = 2;
	private String mNoDataContent = null;
	private View.OnClickListener mListener = null;
	private final ImageView mImage;
	private final View mProgress;
	private final TextView mText;

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_error_layout, this);
		mImage = (ImageView) findViewById(R.id.img_error_layout);
		mProgress = findViewById(R.id.animProgress);
		mText = (TextView) findViewById(R.id.tv_error_layout);
		// The whole page takes clicks, but onClick forwards them only in state 1.
		findViewById(R.id.pageerrLayout).setOnClickListener(this);
		setErrorType(2);
	}

	public void setErrorType(int type) {
		mErrorState = type;
		// State 4 only hides the view; getErrorState still returns 4.
		setVisibility(type == 4 ? View.GONE : View.VISIBLE);
		mProgress.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
		// In state 2 the image is hidden and keeps whatever icon it had before.
		mImage.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
		if (type == 1) {
			mImage.setImageResource(R.drawable.page_icon_network);
			mText.setText(R.string.error_view_network_error_click_to_refresh);
		} else if (type == 2) {
			mText.setText(R.string.error_view_loading);
		} else if (mNoDataContent != null) {
			mImage.setImageResource(R.drawable.page_icon_empty);
			mText.setText(mNoDataContent);
		} else {
			mImage.setImageResource(R.drawable.page_icon_empty);
			mText.setText(R.string.error_view_no_data);
		}
	}

	public int getErrorState() {
		return mErrorState;
	}

	public void setOnLayoutClickListener(View.OnClickListener listener) {
		mListener = listener;
	}

	public void setNoDataContent(String content) {
		mNoDataContent = content;
	}

	@Override
	public void onClick(View v) {
		if (mErrorState == 1 && mListener != null) {
			mListener.onClick(v);
		}
	}
}
