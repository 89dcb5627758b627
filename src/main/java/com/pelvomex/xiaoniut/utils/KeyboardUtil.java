package com.pelvomex.xiaoniut.utils;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.pelvomex.xiaoniut.R;

/**
 * 车牌号输入键盘：先选省份简称，之后自动换为数字和字母。键盘视图为所在界面中id为niu_keyboardview的KeyboardView
 */
public class KeyboardUtil {
	private KeyboardView _keyboardView;
	private Keyboard _provinceKeyboard;
	private Keyboard _letterKeyboard;
	private EditText _edit;

	/**
	 * The activity's layout must contain niu_keyboardview. Typing always starts on the province
	 * keyboard.
	 */
	public KeyboardUtil(Activity act, Context ctx, EditText edit) {
		_edit = edit;
		_provinceKeyboard = new Keyboard(ctx, R.xml.niuinputkeyboard);
		_letterKeyboard = new Keyboard(ctx, R.xml.niuinputkeyboard2);
		_keyboardView = (KeyboardView) act.findViewById(R.id.niu_keyboardview);
		_keyboardView.setKeyboard(_provinceKeyboard);
		_keyboardView.setPreviewEnabled(false);
		// _listener is declared below, but field initializers run before the constructor body, so
		// it is already set here.
		_keyboardView.setOnKeyboardActionListener(_listener);
	}

	private KeyboardView.OnKeyboardActionListener _listener = new KeyboardView.OnKeyboardActionListener() {
		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			Editable editable = _edit.getText();
			// The selection start is -1 when there is no cursor. Delete then does nothing, and
			// insert is clamped to position 0.
			int nStart = _edit.getSelectionStart();
			if (primaryCode == Keyboard.KEYCODE_DELETE) {
				if (nStart > 0)
					editable.delete(nStart - 1, nStart);
				// An empty field goes back to provinces, since the first character is a province
				// abbreviation.
				if (editable.length() == 0)
					_keyboardView.setKeyboard(_provinceKeyboard);
			} else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
				_keyboardView.setKeyboard(_keyboardView.getKeyboard() == _provinceKeyboard ? _letterKeyboard : _provinceKeyboard);
			} else if (primaryCode == Keyboard.KEYCODE_DONE) {
				hideKeyboard();
			} else {
				// primaryCode is the key code from the keyboard XML and is inserted as one
				// character.
				editable.insert(Math.max(nStart, 0), Character.toString((char) primaryCode));
				// 省份简称之后是号码
				_keyboardView.setKeyboard(_letterKeyboard);
			}
		}

		@Override
		public void onPress(int primaryCode) {
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void swipeUp() {
		}
	};

	/**
	 * 显示车牌键盘并收起系统输入法；号码为空时从省份简称开始
	 */
	public void showKeyboard() {
		TDevice.hideSoftKeyboard(_edit);
		_keyboardView.setKeyboard(_edit.getText().length() == 0 ? _provinceKeyboard : _letterKeyboard);
		_keyboardView.setVisibility(View.VISIBLE);
	}

	public void hideKeyboard() {
		_keyboardView.setVisibility(View.GONE);
	}

	public boolean isShow() {
		return _keyboardView.getVisibility() == View.VISIBLE;
	}
}
