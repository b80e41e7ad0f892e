/*
 * Image-loading listener that carries a Dialog and a background View for callers to use in its
 * callbacks, none of which it overrides.
 */
package com.talrevel.stock.tool;

import android.app.Dialog;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

// 图片加载监听器，持有对话框和背景视图
public  class DialogImageListener extends SimpleImageLoadingListener {
    public Dialog dialog;
    /**
     * Stays null until setBgView is called, since the constructor sets only the dialog.
     */
    public View bgView;


    public DialogImageListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public View getBgView() {
        return bgView;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setBgView(View bgView) {
        this.bgView = bgView;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }
}
