package com.teldavan.library.base;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading, error and empty tips shown over a content view. The first tip wraps the view in a
 * frame (in the same place of its parent) that also holds the tip; while tips are disabled
 * nothing is shown.
 */
public class TipsHelper {
    private final View target;
    private FrameLayout frame;
    private ProgressBar loading;
    private TextView text;
    private boolean enabled = true;

    public TipsHelper(View target) {
        this.target = target;
    }

    public void setTipsEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            hideLoading();
            hideError();
        }
    }

    public void showLoading(boolean firstPage) {
        if (!enabled || !ensureFrame()) {
            return;
        }
        text.setVisibility(View.GONE);
        loading.setVisibility(firstPage ? View.VISIBLE : View.GONE);
    }

    public void hideLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    public void showError(String message) {
        showText(message == null || message.isEmpty() ? "加载失败" : message);
    }

    public void hideError() {
        hideText();
    }

    public void showEmpty() {
        showText("暂无数据");
    }

    public void hideEmpty() {
        hideText();
    }

    private void showText(String message) {
        if (!enabled || !ensureFrame()) {
            return;
        }
        hideLoading();
        text.setText(message);
        text.setVisibility(View.VISIBLE);
    }

    private void hideText() {
        if (text != null) {
            text.setVisibility(View.GONE);
        }
    }

    private boolean ensureFrame() {
        if (frame != null) {
            return true;
        }
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return false;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeViewAt(index);
        frame = new FrameLayout(target.getContext());
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loading = new ProgressBar(target.getContext());
        loading.setVisibility(View.GONE);
        frame.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        text = new TextView(target.getContext());
        text.setTextColor(Color.GRAY);
        text.setGravity(Gravity.CENTER);
        text.setVisibility(View.GONE);
        frame.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        parent.addView(frame, index, params);
        return true;
    }
}
