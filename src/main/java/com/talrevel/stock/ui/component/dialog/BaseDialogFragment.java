package com.talrevel.stock.ui.component.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 居中对话框基类: 子类给出布局并在 initView 里绑定视图. 宽度默认为屏宽的 85%.
 * 确认回调存在 clickListener 里, 由子类在确认时调用.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected DialogClickListener clickListener;
    private int width;
    private boolean cancelableOutside = true;

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    /**
     * @param width 对话框宽(px)
     */
    public BaseDialogFragment setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * false 时返回键与点外部都不能关闭
     */
    public BaseDialogFragment cancelable(boolean cancelable) {
        this.cancelableOutside = cancelable;
        return this;
    }

    public BaseDialogFragment setOnConfirmListener(DialogClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public void showDialog(FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        show(activity.getSupportFragmentManager(), getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setCancelable(cancelableOutside);
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int dialogWidth = width > 0 ? width : (int) (getResources().getDisplayMetrics().widthPixels * 0.85f);
        window.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
