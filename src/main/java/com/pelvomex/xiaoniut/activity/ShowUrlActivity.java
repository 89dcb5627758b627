package com.pelvomex.xiaoniut.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;

/**
 * 显示网页：Url为地址，type为页面类型（2 牛盾商城，3 注册协议）。
 * 关闭时返回RESULT_OK，调用方据此刷新（如商城回来重新查询用户的牛盾）。
 */
public class ShowUrlActivity extends NiuBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_url);

		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		// A type other than 2 or 3 leaves the title as set in the layout.
		switch (getIntent().getIntExtra("type", 0)) {
		case 2:
			activity_title.setText(R.string.title_niudun);
			break;
		case 3:
			activity_title.setText(R.string.title_xieyi);
			break;
		}

		findViewById(R.id.btn_back_activity).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});

		final View progressBar = findViewById(R.id.progressBar);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本界面内打开
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar shows while loading and hides at 100.
				progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		webView.loadUrl(getIntent().getStringExtra("Url"));
	}

	@Override
	public void onBackPressed() {
		close();
	}

	private void close() {
		setResult(RESULT_OK, getIntent());
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
}
