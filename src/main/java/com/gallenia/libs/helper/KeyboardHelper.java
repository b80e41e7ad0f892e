/*
 * Runs a KeyboardView as an in-app soft keyboard bound to one EditText. showKeyboard hides the
 * system input method, builds or reuses a Keyboard for an XML resource, shows the view and then
 * scrolls the bound container so the input stays above the keyboard. Key presses arrive in the
 * action listener, which edits the bound EditText directly. hideKeyboard and showSystemKeyboard
 * reverse the visibility and padding changes. mEditInput and mCurrKeyboard are shared by all of
 * these, so a show call must come before any key event.
 */
package com.gallenia.libs.helper;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.os.IBinder;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.widget.scroll.IScrollAdapter;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyboardHelper {
    private Context mContext = null;
    /**
     * Keyboards are cached per XML resource id. Because shiftKeys changes the cached keys in
     * place, a reused keyboard keeps its last shift state.
     */
    private Map<Integer, Keyboard> mMapKeyboards = new HashMap<Integer, Keyboard>();

    // 所使用的软键盘视图
    private KeyboardView mKeyboardView = null;
    // 绑定的编辑框
    private EditText mEditInput = null;
    // 软键盘按键动作事件侦听器
    private OnKeyActionListener mKeyActionListener = null;
    // 软键盘按键时间侦听器，当按键时触发，如果某个按键已被使用则可不构造此侦听器
    private OnKeyDownListener mKeyDownListener = null;

    /**
     * Last resource id given to initKeyboard; stays 0 until a keyboard has been shown.
     */
    private int mKeyboardResId = 0;
    // 当前使用的键盘
    private Keyboard mCurrKeyboard = null;

    // 键盘的显示宽度
    private int mKeyboardWidth = -1;
    // 键盘的显示高度
    private int mKeyboardHeight = -1;

    /**
     * Only instances that are also a ScrollView or another ViewGroup get padding and scrolling;
     * any other adapter is ignored.
     */
    private IScrollAdapter mScrollAdapter = null;

    private KeyboardView.OnKeyboardActionListener mKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
        // Dispatch order: an OnKeyDownListener that returns true consumes the key, then the action
        // codes are checked, and any other code is inserted as a character. Most branches
        // dereference mEditInput, so a key must not arrive before an EditText is bound.
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // 软键盘的按键事件侦听器，如果侦听器响应了按键事件，则停止后续的事件处理
            if (mKeyDownListener != null && mKeyDownListener.onKeyDown(mEditInput, primaryCode)) {
                return;
            }

            if (primaryCode == Keyboard.KEYCODE_DONE) {
                if (mKeyActionListener != null) {
                    mKeyActionListener.onDone();
                }
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                // 按了隐藏键
                hideKeyboard();
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                Editable editable = mEditInput.getText();
                int start = mEditInput.getSelectionStart();
                // Deletes one character before the cursor. With "abcd" and the cursor at 3, range
                // 2..3 ("c") is removed. Nothing happens at position 0.
                if (editable != null && editable.length() > 0 && start > 0) {
                    editable.delete(start - 1, start);
                }
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                // shiftKeys rewrites the labels and codes of the keys.
                shiftKeys(!isShifted()); // 切换大小写

                // setKeyboard is called again so the view redraws the rewritten labels.
                mKeyboardView.setKeyboard(mCurrKeyboard); // 重新刷新键盘显示文字
                if (mKeyActionListener != null) {
                    mKeyActionListener.onShift();
                }
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
                if (mKeyActionListener != null) {
                    mKeyActionListener.onChange();
                }
            } else if (primaryCode == 57419) { // go left
                // Moves the cursor one step left, but never below 0.
                int start = mEditInput.getSelectionStart();
                if (start > 0) {
                    mEditInput.setSelection(start - 1);
                }
            } else if (primaryCode == 57421) { // go right
                int start = mEditInput.getSelectionStart();
                // Moves the cursor one step right, but never past the end of the text.
                if (start < mEditInput.length()) {
                    mEditInput.setSelection(start + 1);
                }
            } else if (primaryCode == 10000) {
                // Switches to the system keyboard; showSystemKeyboard hides this view and clears
                // the padding first.
                showSystemKeyboard(mEditInput);
            } else if (primaryCode == 57600) {
                // These fixed strings are appended at the end of the text, not at the cursor,
                // unlike the default branch.
                mEditInput.append("600");
            } else if (primaryCode == 57601) {
                mEditInput.append("601");
            } else if (primaryCode == 57000) {
                mEditInput.append("000");
            } else if (primaryCode == 57002) {
                mEditInput.append("002");
            } else if (primaryCode == 57300) {
                mEditInput.append("300");
            } else if (primaryCode == 57603) {
                mEditInput.append("603");
            } else if (primaryCode == 57020) {
                mEditInput.append("02");
            } else if (primaryCode == 57030) {
                mEditInput.append("03");
            } else if (primaryCode == 57040) {
                mEditInput.append("04");
            } else if (primaryCode == 20000) {
                mEditInput.setText("");// 清空内容
            } else {
                // The code is cast to a 16-bit char and inserted at the selection start; a
                // selected range is not replaced. Code 97 inserts "a".
                char code = (char) primaryCode;
                Editable editable = mEditInput.getText();
                int start = mEditInput.getSelectionStart();
                editable.insert(start, Character.toString(code));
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

    /**
     * Passes -1 for both sizes, so the keyboard is built at the full display size.
     */
    public KeyboardHelper(Context context, KeyboardView view) {
        this(context, view, -1, -1);
    }

    /**
     * A width or height of -1 means the display's size is used. The view starts hidden and this
     * helper becomes its only action listener.
     */
    @SuppressWarnings("deprecation")
    public KeyboardHelper(Context context, KeyboardView view, int width, int height) {
        mKeyboardWidth = width;
        mKeyboardHeight = height;

        mContext = context;
        mKeyboardView = view;

        mKeyboardView.setEnabled(true);
        mKeyboardView.setVisibility(View.GONE);
        mKeyboardView.setOnKeyboardActionListener(mKeyboardActionListener);
    }

    /**
     * The reflective call stops focus from opening the system input method. It and the window mode
     * need mContext to be an Activity; any failure, including a null editText, is only logged, and
     * setup goes on. A null editText keeps the EditText bound earlier.
     */
    private void initKeyboard(EditText editText, int keyboardXmlId) {
        mKeyboardResId = keyboardXmlId;
        try {
            Activity activity = (Activity) mContext;
            activity.getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Class<EditText> type = EditText.class;
            Method method = type.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, false);
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        }

        if (editText != null) {
            mEditInput = editText;
            mEditInput.requestFocus();
            // Puts the cursor after the existing text.
            mEditInput.setSelection(mEditInput.getText().toString().length());
        }

        // The sizes from the constructor only matter the first time a resource id is built; later
        // calls reuse the cached keyboard.
        if (mMapKeyboards.containsKey(keyboardXmlId)) {
            mCurrKeyboard = mMapKeyboards.get(keyboardXmlId);
        } else {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            if (mKeyboardWidth > -1) {
                width = mKeyboardWidth;
            }
            int height = dm.heightPixels;
            if (mKeyboardHeight > -1) {
                height = mKeyboardHeight;
            }
            mCurrKeyboard = new Keyboard(mContext, keyboardXmlId, 0, width, height);
            mMapKeyboards.put(keyboardXmlId, mCurrKeyboard);
        }

        mKeyboardView.setVisibility(View.VISIBLE);
        // Posted so the now-visible keyboard has a screen position before the scroll distances are
        // measured.
        mKeyboardView.post(new Runnable() {
            @Override
            public void run() {
                makeInputAreaVisiable();
            }
        });
    }

    /**
     * Because of toLowerCase, one letter of either case matches; longer labels never do.
     */
    private boolean isLowLetter(String keycode) {
        return keycode.length() == 1 && "abcdefghijklmnopqrstuvwxyz".indexOf(keycode.toLowerCase()) > -1;
    }

    /**
     * diff is how far the input's bottom lies below the keyboard's top. With the input at y=900,
     * height 60, and the keyboard top at 800, the container scrolls up by 160. The bottom padding
     * is how far the container extends below the keyboard top, clamped at 0. A container from 100
     * to 1100 gets 300, so its content can scroll clear of the keyboard.
     */
    private void makeInputAreaVisiable() {
        if (mEditInput == null) {
            return; // 无可绑定的输入框
        }
        int[] locUI = new int[2];
        int[] locIV = new int[2];
        mEditInput.getLocationOnScreen(locUI);
        int tHeight = mEditInput.getMeasuredHeight();

        mKeyboardView.getLocationOnScreen(locIV);

        int diff = (locUI[1] + tHeight) - locIV[1];

        // ScrollView is tested first because it is also a ViewGroup.
        if (mScrollAdapter instanceof ScrollView) {
            ScrollView scroll = (ScrollView) mScrollAdapter;

            int[] locSV = new int[2];
            scroll.getLocationOnScreen(locSV);
            int scrollHeight = scroll.getMeasuredHeight();

            int svHieght = (locSV[1] + scrollHeight) - locIV[1];

            int scrollTop = locSV[1];
            int scrollBottom = locSV[1] + scrollHeight;
            int inputTop = locUI[1];
            int inputBottom = locUI[1] + tHeight;
            int keyboardTop = locIV[1];

            if (svHieght <= 0) {
                svHieght = 0;
            }
            scroll.setPadding(0, 0, 0, svHieght);
            if (diff > 0) {
                scroll.scrollBy(0, diff);
            }
        } else if (mScrollAdapter instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) mScrollAdapter;

            int[] locSV = new int[2];
            viewGroup.getLocationOnScreen(locSV);
            int scrollHeight = viewGroup.getMeasuredHeight();

            int svHieght = (locSV[1] + scrollHeight) - locIV[1];

            // For DEBUG
            int scrollTop = locSV[1];
            int scrollBottom = locSV[1] + scrollHeight;
            int inputTop = locUI[1];
            int inputBottom = locUI[1] + tHeight;
            int keyboardTop = locIV[1];

            if (svHieght <= 0) {
                svHieght = 0;
            }
            viewGroup.setPadding(0, 0, 0, svHieght);
            if (diff > 0) {
                viewGroup.scrollBy(0, diff);
            }
        }
    }

    /**
     * Each single-letter key changes both its label and its first code by 32, e.g. "a" with 97
     * becomes "A" with 65. Callers must pass the opposite of the current state; passing the same
     * state again would move the codes by another 32.
     */
    private void shiftKeys(boolean shifted) {
        List<Key> listkey = mCurrKeyboard.getKeys();
        if (shifted) {
            mCurrKeyboard.setShifted(true);
            for (Key key : listkey) {
                if (key.label != null && isLowLetter(key.label.toString())) {
                    key.label = key.label.toString().toUpperCase();
                    key.codes[0] -= 32; // 大、小写字母的ASCII码值相差32
                }
            }
        } else {
            mCurrKeyboard.setShifted(false);
            for (Key key : listkey) {
                if (key.label != null && isLowLetter(key.label.toString())) {
                    key.label = key.label.toString().toLowerCase();
                    key.codes[0] += 32;// 大、小写字母的ASCII码值相差32
                }
            }
        }
    }

    public EditText getEditText() {
        return mEditInput;
    }

    public KeyboardView getKeyboardView() {
        return mKeyboardView;
    }

    public int getKeyboardXml() {
        return mKeyboardResId;
    }

    public void hideKeyboard() {
        // Acts only if the keyboard is visible, so calling it again does nothing; the container
        // padding goes back to 0.
        if (mKeyboardView.getVisibility() == View.VISIBLE) {
            mKeyboardView.setVisibility(View.GONE);

            if (mScrollAdapter instanceof ScrollView) {
                ((ScrollView) mScrollAdapter).setPadding(0, 0, 0, 0);
            } else if (mScrollAdapter instanceof ViewGroup) {
                ((ViewGroup) mScrollAdapter).setPadding(0, 0, 0, 0);
            }
        }
    }

    public void hideSystemKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        // The EditText's window token tells the input method manager which window to hide the
        // input method for.
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        IBinder bindFlag = editText.getWindowToken();
        inputManager.hideSoftInputFromWindow(bindFlag, 0);
    }

    public boolean isShifted() {
        // Returns false until a keyboard has been built.
        return mCurrKeyboard != null ? mCurrKeyboard.isShifted() : false;
    }

    public boolean isShowing() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    public void setOnKeyActionListener(OnKeyActionListener listener) {
        mKeyActionListener = listener;
    }

    public void setOnKeyDownListener(OnKeyDownListener listener) {
        mKeyDownListener = listener;
    }

    public void setPreviewEnabled(boolean previewEnabled) {
        mKeyboardView.setPreviewEnabled(previewEnabled);
    }

    public void setScrollAdapter(IScrollAdapter adapter) {
        mScrollAdapter = adapter;

        // Padding is cleared only while the keyboard is hidden; if it is showing, the next
        // initKeyboard sets the padding.
        if (mScrollAdapter instanceof ScrollView) {
            if (mKeyboardView.getVisibility() == View.GONE) {
                ((ScrollView) mScrollAdapter).setPadding(0, 0, 0, 0);
            }
        } else if (mScrollAdapter instanceof ViewGroup) {
            if (mKeyboardView.getVisibility() == View.GONE) {
                ((ViewGroup) mScrollAdapter).setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * The system input method is hidden before the custom keyboard is set up and shown.
     */
    public void showKeyboard(EditText editText, int keyboardXmlId) {
        hideSystemKeyboard(editText);
        initKeyboard(editText, keyboardXmlId);
        mKeyboardView.setKeyboard(mCurrKeyboard);
    }

    public void showSystemKeyboard(EditText editText) {
        showSystemKeyboard(editText, false);
    }

    /**
     * With delay, showSoftInput runs 500 ms later on the keyboard view's queue and uses whatever
     * mEditInput is bound at that moment.
     */
    public void showSystemKeyboard(EditText editText, boolean delay) {
        hideKeyboard();

        if (editText != null) {
            mEditInput = editText;
            mEditInput.requestFocus();
            mEditInput.setSelection(mEditInput.getText().toString().length());
        }

        if (delay) {
            mKeyboardView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEditInput, 0);
                }
            }, 500);
        } else {
            InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mEditInput, 0);
        }
    }

    /**
     * Unlike the two-argument form, this one does not hide the system input method.
     */
    public void showKeyboard(EditText editText, int keyboardXmlId, boolean shifted) {
        initKeyboard(editText, keyboardXmlId);

        // Same as shifted != isShifted(), which keeps shiftKeys from shifting codes twice.
        if (shifted && !isShifted() || !shifted && isShifted()) {
            shiftKeys(shifted);
        }
        mKeyboardView.setKeyboard(mCurrKeyboard);
    }

    // 键盘各种按键事件侦听器
    public interface OnKeyActionListener {
        // 键盘"完成"
        void onDone();

        // 键盘"切换键盘"
        void onChange();

        // 键盘"大小写"
        void onShift();
    }

    /**
     * Returning true stops the built-in handling of that key.
     */
    public interface OnKeyDownListener {
        boolean onKeyDown(EditText edit, int keyCode);
    }
}
