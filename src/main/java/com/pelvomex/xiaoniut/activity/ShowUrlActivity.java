package com.pelvomex.xiaoniut.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;

/**
 * 显示网页：Url为地址，type为页面类型（2 牛盾商城，3 注册协议，其它用网页自己的标题）。
 * 关闭时返回RESULT_OK，调用方据此刷新（如商城回来重新查询用户的牛盾）。
 */
public class ShowUrlActivity extends NiuBaseActivity {
	private WebView _webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_url);

		final TextView activity_title = (TextView) findViewById(R.id.activity_title);
		final int nType = getIntent().getIntExtra("type", 0);
		switch (nType) {
		case 2:
			activity_title.setText(R.string.title_niudun);
			break;
		case 3:
			activity_title.setText(R.string.title_xieyi);
			break;
		default:
			activity_title.setText(getTitle());
			break;
		}

		findViewById(R.id.btn_back_activity).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});

		final View progressBar = findViewById(R.id.progressBar);
		_webView = (WebView) findViewById(R.id.webview);
		_webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本界面内打开
		_webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		_webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (nType != 2 && nType != 3) {
					activity_title.setText(title);
				}
			}
		});
		_webView.loadUrl(getIntent().getStringExtra("Url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 网页内可后退时先后退
			if (_webView.canGoBack()) {
				_webView.goBack();
			} else {
				close();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void close() {
		setResult(RESULT_OK, getIntent());
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
}
