/*
 * Base activity that draws an on-screen keyboard into two layout rows of the content view and
 * switches it between a letter layout and a numeric layout. onCreate converts dp sizes to pixels
 * and then calls initKeyboardView, which clears both rows and rebuilds every key from the static
 * tables for the current searchType. Every key shares one click listener that forwards to the
 * subclass's handleKeyClick, and the 删除 key also passes raw touch events to handleKeyTouch.
 * changeSearchType and setKeyboardActive change the mode and rebuild, and setKeyboardActive and
 * resetKeyboard show or hide the keyboard container.
 */
package com.talrevel.stock.activity.basic;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.ui.component.BorderButton;

public abstract class SystemKeyboardActivity extends SystemBasicSubActivity {

	/**
	 * Letter rows of 10, 9 and 7 keys. The first row's length divides the screen width, and the 删除
	 * key is appended to the last row by code rather than listed here.
	 */
	public static final String[][] keyChar = { { "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P" }, { "A", "S", "D", "F", "G", "H", "J", "K", "L" },
			{ "Z", "X", "C", "V", "B", "N", "M" } };
	/**
	 * Numeric grid of four rows of four. initKeyboardView gives the last entry of each row and the
	 * ABC key command IDs and tags by position, so reordering entries changes which key runs which
	 * command.
	 */
	public static final String[][] keyNum = { { "1", "2", "3", "删除" }, { "4", "5", "6", "隐藏" }, { "7", "8", "9", "清空" }, { "ABC", "0", ".", "确定" } };
	/**
	 * Code prefixes, drawn as a separate row in keyboardRow1 in numeric mode only.
	 */
	public static final String[] keyNum1 = { "600", "601", "000", "300", "002" };
	public static final int SEARCHBYSTR = 0;
	public static final int SEARCHBYNUM = 1;
	/**
	 * keyHeight sizes numeric keys and buttonHeight sizes letter keys; all three sizes stay zero
	 * until onCreate fills them.
	 */
	private int keyHeight;
	private int buttonHeight;
	private int keyMargin;
	protected boolean hideAddBtn = false;
	private int searchType = SEARCHBYSTR;
	private int textSize;

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			handleKeyClick(view);
		}
	};
	/**
	 * Returning true consumes every touch event, so the view's own click handling does not run and
	 * the 删除 key is driven by handleKeyTouch.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			handleKeyTouch(view, motionEvent);
			return true;
		}
	};

	/**
	 * Letter-mode key with a fixed buttonHeight and keyMargin on all sides, tagged with its label;
	 * the caller must set textSize first.
	 */
	private Button createKeyButton(String name, int width, int res) {
		Button button = new Button(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, buttonHeight);
		params.setMargins(keyMargin, keyMargin, keyMargin, keyMargin);
		button.setText(name);
		button.setTextSize(textSize);
		button.setTag("keyboard_" + name);
		button.setLayoutParams(params);
		button.setPadding(0, 0, 0, 0);
		button.setBackgroundResource(res);
		button.setFocusable(false);
		button.setOnClickListener(clickListener);
		if ("删除".equals(name)) {
			button.setOnTouchListener(touchListener);
		}
		return button;
	}

	/**
	 * Numeric-mode key with an explicit height and no margins, so keys sit edge to edge;
	 * BorderButton also receives the size through setSize.
	 */
	private Button createBorderKeyButton(String name, int width, int hight, int res) {
		BorderButton buttonBorder = new BorderButton(this);
		buttonBorder.setText(name);
		buttonBorder.setTextSize(textSize);
		buttonBorder.setTag("keyboard_" + name);
		buttonBorder.setLayoutParams(new LinearLayout.LayoutParams(width, hight));
		buttonBorder.setSize(width, hight);
		buttonBorder.setPadding(0, 0, 0, 0);
		buttonBorder.setBackgroundResource(res);
		buttonBorder.setFocusable(false);
		buttonBorder.setOnClickListener(clickListener);
		if ("删除".equals(name)) {
			buttonBorder.setOnTouchListener(touchListener);
		}
		return buttonBorder;
	}

	/**
	 * Flips between the two modes and rebuilds at once, because the keys on screen depend on
	 * searchType.
	 */
	public void changeSearchType() {
		if (searchType == SEARCHBYSTR) {
			searchType = SEARCHBYNUM;
		} else {
			searchType = SEARCHBYSTR;
		}
		initKeyboardView();
	}

	public int getType() {
		return searchType;
	}

	public void initKeyboardView() {
		int keyWidth;
		int key123Width = 0;
		int keyDelWidth = 0;
		int j = 0;
		// 数据源
		String keyArray[][];
		try {
			LinearLayout lineLayoutRow1 = (LinearLayout) findViewById(R.id.keyboardRow1);
			LinearLayout lineLayoutOther = (LinearLayout) findViewById(R.id.keyboardRowOther);
			// Clearing both rows first lets repeated calls replace the keys instead of appending a
			// second set.
			if (lineLayoutRow1.getRootView() != null) {
				lineLayoutRow1.removeAllViews();
			}
			if (lineLayoutOther.getRootView() != null) {
				lineLayoutOther.removeAllViews();
			}
			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			if (searchType == SEARCHBYSTR) {
				keyArray = keyChar;
				textSize = 20;
				// Example: on a 720 px screen with an 8 px margin, letter keys are 720/10 - 16 =
				// 56 px and bottom function keys 720/4 - 16 = 164 px. 720 falls in the 400 to 1000
				// band, so j is 30 and keyDelWidth is 2.
				keyWidth = screenWidth / keyArray[0].length - keyMargin * 2;
				key123Width = screenWidth / 4 - keyMargin * 2;// 底行功能键宽度
				if (screenWidth <= 300) {
					j = 10;
					keyDelWidth = 1;
				} else if (screenWidth > 300 && screenWidth <= 400) {
					j = 20;
					keyDelWidth = 1;
				} else if (screenWidth > 400 && screenWidth <= 1000) {
					j = 30;
					keyDelWidth = 2;
				} else {
					j = 40;
					keyDelWidth = 2;
				}
			} else {
				keyArray = keyNum;
				textSize = 20;
				// Numeric keys take a fifth of the screen with nothing subtracted, since
				// createBorderKeyButton adds no margins.
				keyWidth = screenWidth / 5;
			}
			for (int i = 0; i < keyArray.length; i++) {
				LinearLayout lineLayoutSub = new LinearLayout(this);
				lineLayoutSub.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				lineLayoutSub.setGravity(Gravity.CENTER_HORIZONTAL);
				for (int j1 = 0; j1 < keyArray[i].length; j1++) {
					// keyWidth grows before each last-row letter key. In the 720 px example the
					// seven keys run from 58 to 70 px, and the 删除 key that follows is 70 + 30 =
					// 100 px.
					if (searchType == SEARCHBYSTR && i == keyArray.length - 1) {
						keyWidth += keyDelWidth;
					}
					Button buttonTemp;// 键按钮
					if (searchType == SEARCHBYNUM) {
						buttonTemp = createBorderKeyButton(keyArray[i][j1], keyWidth, keyHeight, R.drawable.key_word);
						// The fourth key of each numeric row becomes a command key, and its ID and
						// tag come from the row index, so the order of keyNum rows decides the
						// command.
						if (j1 == keyArray[i].length - 1) {
							buttonTemp.setBackgroundResource(R.drawable.key_word_other);
							if (i == 0) {
								buttonTemp.setId(R.id.COMMAND_DELETE);
								buttonTemp.setTag(getResources().getText(R.string.COMMAND_DELETE));
							} else if (i == 1) {
								buttonTemp.setId(R.id.COMMAND_SEARCHCLOSE);
								buttonTemp.setTag(getResources().getText(R.string.COMMAND_SEARCHCLOSE));
							} else if (i == 2) {
								buttonTemp.setId(R.id.COMMAND_DELETEALL);
								buttonTemp.setTag(getResources().getText(R.string.COMMAND_DELETEALL));
							} else if (i == 3) {
								buttonTemp.setId(R.id.COMMAND_SEARCH);
								buttonTemp.setTag(getResources().getText(R.string.COMMAND_SEARCH));
							}
						}
						// Row 3, column 0 is the ABC key, which handlers identify by its ID and
						// tag.
						if (i == keyArray.length - 1 && j1 == 0) {
							buttonTemp.setId(R.id.COMMAND_SEARCH_ABC);
							buttonTemp.setTag(getResources().getText(R.string.COMMAND_SEARCH_ABC));
						}
					} else {
						buttonTemp = createKeyButton(keyArray[i][j1], keyWidth, R.drawable.key_btn_word);
					}
					lineLayoutSub.addView(buttonTemp);
				}
				if (i == keyArray.length - 1 && searchType == SEARCHBYSTR) {
					Button buttonSub = createKeyButton("删除", keyWidth + j, R.drawable.key_btn_gray);
					buttonSub.setId(R.id.COMMAND_DELETE);
					buttonSub.setTag(getResources().getText(R.string.COMMAND_DELETE).toString());
					lineLayoutSub.addView(buttonSub);
				}
				lineLayoutOther.addView(lineLayoutSub);
			}
			// Letter-mode function row, added last so it ends keyboardRowOther; it displays 123,
			// ".", 隐藏, 清空, which differs from the creation order.
			if (searchType == SEARCHBYSTR) {
				LinearLayout lineLayoutSub2 = new LinearLayout(this);
				lineLayoutSub2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				Button button123 = createKeyButton("123", key123Width, R.drawable.key_btn_gray);
				button123.setId(R.id.COMMAND_SEARCH_123);
				button123.setTag(getResources().getText(R.string.COMMAND_SEARCH_123).toString());
				Button buttonDel = createKeyButton("清空", key123Width, R.drawable.key_btn_gray);
				buttonDel.setId(R.id.COMMAND_DELETEALL);
				buttonDel.setTag(getResources().getText(R.string.COMMAND_DELETEALL).toString());
				Button button2 = createKeyButton(".", key123Width, R.drawable.key_btn_gray);
				button2.setId(R.id.COMMAND_SEARCH_SIGN);
				button2.setTag(getResources().getText(R.string.COMMAND_SEARCH_SIGN).toString());
				Button button3 = createKeyButton("隐藏", key123Width, R.drawable.key_btn_gray);
				button3.setId(R.id.COMMAND_SEARCHCLOSE);
				button3.setTag(getResources().getText(R.string.COMMAND_SEARCHCLOSE).toString());
				lineLayoutSub2.addView(button123);
				lineLayoutSub2.addView(button2);
				lineLayoutSub2.addView(button3);
				lineLayoutSub2.addView(buttonDel);
				lineLayoutOther.addView(lineLayoutSub2);
			} else if (searchType == SEARCHBYNUM) {
				// Prefix keys are 4/5 of the key height and go into keyboardRow1, which stays
				// empty in letter mode.
				for (int t = 0; t < keyNum1.length; t++) {
					Button buttonTemp1 = createBorderKeyButton(keyNum1[t], keyWidth, keyHeight * 4 / 5, R.drawable.key_word_other);
					lineLayoutRow1.addView(buttonTemp1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected abstract void handleKeyClick(View view);

	protected abstract void handleKeyTouch(View view, MotionEvent motionEvent);

	public boolean isHideAddBtn() {
		return hideAddBtn;
	}

	/**
	 * The visibility of the keyboardId container alone decides whether the keyboard counts as
	 * active.
	 */
	public boolean isKeyboardActive() {
		RelativeLayout keyboard = (RelativeLayout) findViewById(R.id.keyboardId);
		return keyboard.getVisibility() == View.VISIBLE;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These sizes must be set before initKeyboardView runs, because key widths subtract
		// keyMargin and key heights come from these fields.
		keyHeight = AppEnvironment.dpToPx(45.0F, this);
		buttonHeight = AppEnvironment.dpToPx(40.0F, this);
		keyMargin = AppEnvironment.dpToPx(4.0F, this);
		initKeyboardView();
	}

	public void resetKeyboard() {
		setKeyboardActive(false);
	}

	/**
	 * Showing a keyboard that is already visible does nothing. Otherwise, showing forces numeric
	 * mode, rebuilding only if the mode changes, and hiding uses GONE so the container takes no
	 * layout space.
	 */
	public void setKeyboardActive(boolean active) {
		RelativeLayout keyboard = (RelativeLayout) findViewById(R.id.keyboardId);
		boolean visible = keyboard.getVisibility() == View.VISIBLE;
		if (visible && active) {
			return;
		} else if (active) {
			if (searchType != SEARCHBYNUM) {
				searchType = SEARCHBYNUM;
				initKeyboardView();
			}
			keyboard.setVisibility(View.VISIBLE);
		} else {
			keyboard.setVisibility(View.GONE);
		}
	}

	public void setViewsProperty() {
		initKeyboardView();
	}
}
