/*
 * Tracks soft-keyboard visibility and height in static state by watching global layout of the
 * activity's content child and comparing the visible frame with the screen height. When visibility
 * flips, it stores the new state. On show, it also stores the new height (minus the status bar),
 * resizes the given panel through EmotionPanelController, and then notifies an optional listener.
 * It also wraps InputMethodManager show/hide calls and window soft-input mode changes. It tests
 * whether a touch row falls outside the focused view's vertical bounds.
 */
package com.talrevel.stock.keybord;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {
    /**
     * Starts at DisplayUtil's default of 267, so before any measurement the detection threshold is
     * 267 / 2 = 133 px.
     */
    private static int   keyboardHeight;
    // 判断键盘是否可见,只有判断可见状态来判断键盘是否显示，才是准确的,
    // 因此，根据情形可以看情况，自己是否持有一个这个状态
    private static boolean keyboardVisible;

    static {
        keyboardHeight = DisplayUtil.getDefaultKeyboardHeight();
    }

    public static void observeKeyboard(Activity activity, View rootView) {
        // rootView is passed on as the panel whose height gets set when the keyboard height
        // changes.
        addKeyboardListener(rootView, activity, null);
    }

    public static void addKeyboardListener(View contentView, final Activity activity,
                                           final KeyboardListener listener) {
        ViewGroup aChildAt = (ViewGroup) (activity.findViewById(android.R.id.content));
        // Observes the first child of the activity's content frame, not contentView; if the frame
        // has no child yet, nothing is registered.
        final View localVar = aChildAt.getChildAt(0);
        if (localVar == null) {
            return;
        }

        final ViewTreeObserver treeObserver = localVar.getViewTreeObserver();
        if (treeObserver == null) {
            return;
        }
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                localVar.getWindowVisibleDisplayFrame(r);
                int screenHeight = DisplayUtil.getScreenHeight();
                // Example: screen 1920, visible frame top 72 and bottom 1200 gives 1920 - 1128 =
                // 792, which is at least 133, so the keyboard counts as shown.
                int heightDifference = screenHeight - (r.bottom - r.top);
                boolean isKeyboardShowing = heightDifference >= (keyboardHeight / 2);
                // 避免重复回调
                if (isKeyboardShowing ^ keyboardVisible) {
                    setKeyboardVisible(isKeyboardShowing);
                    if (isKeyboardVisible()) { // 键盘显示
                        // Continuing the example, 792 minus a 72 px status bar stores 720 as the
                        // keyboard height.
                        heightDifference = heightDifference - DisplayUtil.getStatusBarHeight();

                        // The panel is resized only when the height actually changed; the listener
                        // is still notified on every show.
                        if (heightDifference != keyboardHeight) {
                            setKeyboardHeight(heightDifference);

                            // The controller of the panel given (created only if the shared one is for
                            // another panel) sets that panel's layout height to the new keyboard height.
                            EmotionPanelController emotionPanelController = EmotionPanelController
                                    .get(activity, contentView);
                            emotionPanelController.setPanelHeight(heightDifference);
                        }

                        if (listener != null) {
                            listener.onKeyboardShown();
                        }
                    } else {// 键盘隐藏
                        if (listener != null) {
                            listener.onKeyboardHidden();
                        }
                    }
                }
            }
        });
    }

    public static int getKeyboardHeight() {
        return keyboardHeight;
    }

    /**
     * 隐藏键盘，不需要activity
     */
    public static void hideKeyboard(View currentFocus) {
        // Does nothing for a null view or a view not attached to a window (null token).
        if (currentFocus == null) {
            return;
        }
        IBinder windowToken = currentFocus.getWindowToken();
        if (windowToken != null) {
            ((InputMethodManager) currentFocus.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(windowToken, 0);
        }

    }

    public static boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    /**
     * Checks only the vertical axis. Example: view top at screen y 400, status bar 72, rawY 500
     * gives y = 500 - 328 = 172. With a measured height of 150 that is outside; an edge value of 0
     * or exactly the height also counts as outside.
     */
    public static boolean isTouchOutside(Activity activity, int rawY) {
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus == null) {
            return false;
        }
        int[] outLocation = new int[2];
        currentFocus.getLocationOnScreen(outLocation);
        // 计算点击的位置是否在view的外部
        int y = rawY - (outLocation[1] - DisplayUtil.getStatusBarHeight());
        if (y <= 0 || y >= currentFocus.getMeasuredHeight()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Public setters overwrite the detected values; a changed height also moves the show threshold
     * used by the layout listener.
     */
    public static void setKeyboardHeight(int keyBoardHeight) {
        KeyboardUtil.keyboardHeight = keyBoardHeight;
    }

    public static void setKeyboardVisible(boolean keyboardVisible) {
        KeyboardUtil.keyboardVisible = keyboardVisible;
    }

    public interface KeyboardListener {

        void onKeyboardHidden();

        void onKeyboardShown();
    }

    public static void showKeyboard(View currentFocusView) {
        // The view must be non-null; unlike hideKeyboard, this method has no null check.
        InputMethodManager imm = (InputMethodManager) currentFocusView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(currentFocusView, InputMethodManager.SHOW_FORCED);

        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);

    }

    public static void setSoftInputMode(Activity activity, int softInputMode) {
        // A finishing activity is skipped. Otherwise setAttributes runs only when the mode
        // actually differs, so repeated calls from show and hide cost nothing.
        if (activity.isFinishing()) {
            return;
        }
        WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
        if (attr.softInputMode != softInputMode) {
            attr.softInputMode = softInputMode;
            activity.getWindow().setAttributes(attr);
        }
    }
}
