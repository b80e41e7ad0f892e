/*
 * Replaces the system soft keyboard for one EditText with a KeyboardView placed in the activity's
 * layout, which can switch between a number layout and a letter layout. The constructor stops the
 * system input method from opening. It also adds a touch listener that shows the custom keyboard
 * 300 ms after each touch, and loads both layouts into views found in the activity. Key presses
 * arrive in keyListener, which edits the EditText's Editable at the cursor, toggles lettersMode or
 * hides the keyboard. showKeyboard always restarts in number mode.
 */
package com.talrevel.stock.util;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.talrevel.stock.R;
import com.talrevel.stock.tool.CommonUtils;

import java.lang.reflect.Method;

/**
 * 自定义软件盘 帮助类
 * 
 */
public class CustomKeyboardHelper {
	/** 键盘工具区域 **/
	private View keyboardLayout;
	/** 键盘视图区域 **/
	private KeyboardView keyboardView;
	/** 自定义数字键盘 **/
	private Keyboard numberKeyboard;
	/** 自定义字母键盘 **/
	private Keyboard letterKeyboard;
	/** 标记字母键盘是否显示 **/
	public boolean lettersMode = false;
	/** 外界传入的 输入框 **/
	private EditText editText;
	/** 外界传入的 Activity **/
	private Activity activity;

	/*
	 * 构造函数
	 * 
	 * @param Activity
	 *            包含键盘布局的Activity
	 * 
	 * @param EditText
	 *            接收数据的EditText
	 */
	public CustomKeyboardHelper(final Activity activity, EditText editText) {
		// The activity's layout must already contain keyboard_layout and keyboard_view, because
		// both are looked up with findViewById at the end of this constructor and keyboard_view is
		// used at once.
		this.activity = activity;
		this.editText = editText;
		// On API 10 and below, TYPE_NULL keeps the system keyboard from opening; newer versions
		// instead hide the window's soft input and turn off show-on-focus.
		if (android.os.Build.VERSION.SDK_INT <= 10) {
			editText.setInputType(InputType.TYPE_NULL);
		} else {
			activity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Class<EditText> cls = EditText.class;
				Method setSoftInputShownOnFocus;
				// The method is looked up by reflection; if it is absent, the exception is only
				// printed and the system keyboard may still appear on focus.
				setSoftInputShownOnFocus = cls.getMethod(
						"setShowSoftInputOnFocus", boolean.class);
				setSoftInputShownOnFocus.setAccessible(true);
				setSoftInputShownOnFocus.invoke(this.editText, false);
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		this.editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				CommonUtils.hideSoftInput(activity, editText);
				// Each touch posts its own delayed call, so the custom keyboard is shown 300 ms
				// after the system one is hidden.
				CustomKeyboardHelper.this.editText.postDelayed(new Runnable() {
					@Override
					public void run() {
						showKeyboard();
					}
				}, 300);
				// Returning false lets the EditText still process the touch for focus and cursor
				// placement.
				return false;
			}
		});
		// 通过传入的上下文 获取键盘视图
		// 两部分键盘为 2个不同的xml
		this.numberKeyboard = new Keyboard(activity, R.xml.keyboard_stock_numbers);
		this.letterKeyboard = new Keyboard(activity, R.xml.keyboard_stock_letters);
		// 查找键盘所在的布局
		keyboardLayout = activity.findViewById(R.id.keyboard_layout);
		// 获取键盘View
		this.keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
		// 这里先把自定义键盘设上
		keyboardView.setKeyboard(numberKeyboard);
		// 启用键盘视图
		keyboardView.setEnabled(true);
		// 设置预览气泡
		keyboardView.setPreviewEnabled(true);
		// 设置监听器
		keyboardView.setOnKeyboardActionListener(keyListener);
	}

	/**
	 * Instance field initializers run before the constructor body, so this listener already exists
	 * when the constructor registers it.
	 */
	private KeyboardView.OnKeyboardActionListener keyListener = new KeyboardView.OnKeyboardActionListener() {

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			Editable editable = editText.getText();
			// Every edit below happens at the selection start; a selected range is not replaced,
			// because text is only inserted before it.
			int start = editText.getSelectionStart();
			if (primaryCode == Keyboard.KEYCODE_CANCEL) {
				// 关闭键盘
				hideKeyboard();
			} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
				// 删除键
				if (editable != null && editable.length() > 0) {
					if (start > 0) {
						// Removes the one character before the cursor; with the cursor at 0
						// nothing is deleted.
						editable.delete(start - 1, start);
					}
				}
			} else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
				// 切换键盘
				if (lettersMode) {
					lettersMode = false;
					keyboardView.setKeyboard(numberKeyboard);
				} else {
					lettersMode = true;
					keyboardView.setKeyboard(letterKeyboard);
				}
			} else if (primaryCode == 4896) {
				// 清空
				editText.setText("");
			} else if (primaryCode == 57600) {
				// Codes 57600, 57000, 57002 and 57300 each insert a three-character string rather
				// than one character, e.g. 57600 adds "600" at the cursor.
				editable.insert(start, "600");
			} else if (primaryCode == 57000) {
				editable.insert(start, "000");
			} else if (primaryCode == 57002) {
				editable.insert(start, "002");
			} else if (primaryCode == 57300) {
				editable.insert(start, "300");
			}else if (primaryCode == 10000) {
				// Code 10000 closes the keyboard first and then passes the text to
				// CommonUtils.handleKeyboardConfirm.
				hideKeyboard();
				CommonUtils.handleKeyboardConfirm(activity, editText);
			} else {
				// Any other code is inserted as the single char with that value, e.g. 65 gives
				// "A"; the cast truncates codes above 65535.
				editable.insert(start, Character.toString((char) primaryCode));
			}
		}

		// The remaining callbacks exist only to satisfy the interface and do nothing, so only
		// onKey changes the text.
		@Override
		public void onPress(int primCode) {
		}

		@Override
		public void onRelease(int primCode) {
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeUp() {
		}
	};

	/*
	 * 显示键盘
	 */
	public void showKeyboard() {
		// Each show resets to the number layout and re-registers the listener, so letter mode
		// never carries over from an earlier show.
		lettersMode = false;
		keyboardView.setOnKeyboardActionListener(keyListener);
		keyboardView.setKeyboard(numberKeyboard);
		int visibility = keyboardLayout.getVisibility();
		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			keyboardLayout.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		int visibility = keyboardLayout.getVisibility();
		// Only a VISIBLE layout is changed to GONE; an INVISIBLE one is left as it is.
		if (visibility == View.VISIBLE) {
			keyboardLayout.setVisibility(View.GONE);
		}
	}
}
