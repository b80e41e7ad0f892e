package com.talrevel.stock.ui.component.tips;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 盖在内容视图上的提示. 第一次显示提示时, 把内容视图包进一个同位置的 FrameLayout,
 * 提示(加载圈或文字)居中放在内容上面.
 */
public class TipsPopupHelper implements TipsHelper {

    private static final String EMPTY_TEXT = "暂无数据";
    private static final String ERROR_TEXT = "加载失败，点击重试";

    private final Context context;
    private final View target;
    private FrameLayout frame;
    private ProgressBar loadingView;
    private TextView textView;
    private boolean enabled = true;

    public TipsPopupHelper(Context context, View target) {
        this.context = context;
        this.target = target;
    }

    @Override
    public void showLoading(boolean firstPage) {
        showLoading(firstPage, true);
    }

    @Override
    public void showLoading(boolean firstPage, boolean showSpinner) {
        if (!firstPage || !showSpinner || !enabled || !ensureFrame()) {
            return;
        }
        hideText();
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        showEmpty(EMPTY_TEXT);
    }

    @Override
    public void showEmpty(String text) {
        showText(TextUtils.isEmpty(text) ? EMPTY_TEXT : text, null);
    }

    @Override
    public void hideEmpty() {
        hideText();
    }

    @Override
    public void showError() {
        showError("", null);
    }

    @Override
    public void showError(String message, View.OnClickListener retry) {
        showText(TextUtils.isEmpty(message) ? ERROR_TEXT : message, retry);
    }

    @Override
    public void showError(boolean firstPage, String message, View.OnClickListener retry) {
        if (firstPage) {
            showError(message, retry);
        } else {
            hideLoading();
        }
    }

    @Override
    public void hideTips() {
        hideLoading();
        hideText();
    }

    @Override
    public void setTipsEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            hideTips();
        }
    }

    private void showText(String text, final View.OnClickListener retry) {
        if (!enabled || !ensureFrame()) {
            return;
        }
        hideLoading();
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
        if (retry == null) {
            textView.setOnClickListener(null);
            textView.setClickable(false);
        } else {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideText();
                    retry.onClick(v);
                }
            });
        }
    }

    private void hideText() {
        if (textView != null) {
            textView.setVisibility(View.GONE);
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
        if (parent instanceof RelativeLayout && target.getId() != View.NO_ID) {
            // the tips are laid over the target inside its RelativeLayout, which keeps the
            // target's own place and size (a height the page sets on it after this stays its own)
            frame = new FrameLayout(context);
            RelativeLayout.LayoutParams over = new RelativeLayout.LayoutParams(0, 0);
            over.addRule(RelativeLayout.ALIGN_TOP, target.getId());
            over.addRule(RelativeLayout.ALIGN_BOTTOM, target.getId());
            over.addRule(RelativeLayout.ALIGN_LEFT, target.getId());
            over.addRule(RelativeLayout.ALIGN_RIGHT, target.getId());
            addTips(frame);
            parent.addView(frame, parent.indexOfChild(target) + 1, over);
            return true;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeViewAt(index);
        frame = new FrameLayout(context);
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addTips(frame);
        parent.addView(frame, index, params);
        return true;
    }

    private void addTips(FrameLayout frame) {
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        frame.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        textView = new TextView(context);
        textView.setTextColor(Color.GRAY);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(View.GONE);
        frame.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
