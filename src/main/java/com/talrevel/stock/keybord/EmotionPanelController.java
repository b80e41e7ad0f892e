/*
 * Keeps one shared controller bound to an activity and a panel view. It shows and hides the panel
 * and switches the window's soft-input mode to match. show cancels a pending hideRunnable, sets
 * adjust-nothing so the window is not resized for the keyboard, makes the panel visible, then
 * hides the keyboard. hide sets the panel gone and restores adjust-resize. hideRunnable lets
 * callers post a delayed hide on the panel view.
 */
package com.talrevel.stock.keybord;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class EmotionPanelController {
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    private Activity            activity;
    /**
     * A single static slot: create always replaces it, and get replaces it when the activity or
     * panel is a different object.
     */
    private static EmotionPanelController instance;
    private View                        panel;

    private EmotionPanelController(Activity context, View mEmotionPanel) {
        this.activity = context;
        this.panel = mEmotionPanel;
    }

    public static EmotionPanelController create(Activity activity, View mEmotionPanel) {
        instance = new EmotionPanelController(activity, mEmotionPanel);
        return instance;
    }

    /** The held controller when it is for this activity and panel; otherwise a new one (see create). */
    public static EmotionPanelController get(Activity activity, View mEmotionPanel) {
        // Compares by reference, so an equal but distinct view still produces a new controller.
        if (instance == null || instance.activity != activity || instance.panel != mEmotionPanel) {
            return create(activity, mEmotionPanel);
        }
        return instance;
    }

    /**
     * clean
     */
    public void clearInstance() {
        // Clears the static slot shared by every caller, not just this object.
        this.instance = null;
    }

    /**
     * hide（一些常用的隐藏操作）
     */
    public void hide() {
        // The guard leaves the input mode untouched when the panel is already gone; an INVISIBLE
        // panel still counts as shown here and is set to GONE.
        if (panel.getVisibility() != View.GONE) {
            panel.setVisibility(View.GONE);
            KeyboardUtil.setSoftInputMode(activity,
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * isShowing
     */
    public boolean isShowing() {
        // INVISIBLE counts as not showing here, even though hide treats it as visible.
        return panel.getVisibility() == View.VISIBLE;
    }

    /**
     * show
     */
    public void show() {
        panel.removeCallbacks(hideRunnable);
        KeyboardUtil.setSoftInputMode(activity,
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        panel.setVisibility(View.VISIBLE);
        KeyboardUtil.hideKeyboard(activity.getCurrentFocus());
    }

    public void setPanelHeight(int keyboardHeight) {
        ViewGroup.LayoutParams layoutParams = panel.getLayoutParams();
        // A view with no layout params yet is left unchanged.
        if (layoutParams == null) {
            return;
        }
        if (layoutParams.height != keyboardHeight) {
            layoutParams.height = keyboardHeight;
            panel.setLayoutParams(layoutParams);
        }
    }
}
