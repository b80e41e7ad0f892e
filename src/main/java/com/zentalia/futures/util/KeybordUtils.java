/*
 * Shows, hides and toggles the soft keyboard through the system input method service. Each method
 * gets the service from the view's or activity's context and does nothing when it is null. Showing
 * requests focus first, because the input method only serves a focused view.
 */
package com.zentalia.futures.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeybordUtils {
    /**
     * 显示键盘
     *
     * @param editText
     */
    public static void showKeyboard(final EditText editText) {
        // Posting defers focus and showing to the view's message queue, so the call also works
        // before the field is attached or laid out, such as right after a screen is created.
        editText.post(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null == imm) { return; }
                // SHOW_IMPLICIT is a soft request that the system may ignore when the user has not
                // asked for input directly.
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });

    }

    /**
     * 点击Editext时显示键盘
     *
     * @param view
     */
    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            view.requestFocus();
            // Flag 0 makes this an explicit request, unlike the posted variant above.
            imm.showSoftInput(view, 0);
        }
    }


    /**
     * 隐藏键盘
     *
     * @param view
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null){
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 键盘显示 隐藏
     */
    public static void toggleSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Needs no view or token: shows the keyboard when hidden and hides it when shown.
            imm.toggleSoftInput(0, 0);
        }
    }

    /**
     * 显示键盘
     *
     * @param v
     */
    public static void showSoftKeyboard(EditText v) {
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 隐藏键盘
     *
     * @param v
     */
    public static void hideSoftKeyboard(EditText v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 隐藏键盘
     *
     * @param mActivity
     * @param iBinder
     */
    public static void hideKeyBoard(Activity mActivity, IBinder iBinder) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) { return; }
        // isActive() with no argument reports whether any view in this process is the input
        // target; otherwise hiding is skipped.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(iBinder, 0);
        }
    }
}
