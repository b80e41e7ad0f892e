/*
 * Shows a modal loading dialog: a spinning progress drawable in an image view, tinted one color,
 * above an optional caller message. onCreate inflates the layout and builds the drawable, show
 * starts it, and dismiss or reset stops it. The nested interface lets a host expose showing and
 * hiding of the dialog.
 */
package com.talrevel.base.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.base.R;

public class LoadingDialog extends AlertDialog {

    private ImageView ivDialogLoading;
    private TextView tv_dialog_loading;
    /**
     * Null until onCreate runs and again after reset, so each use checks for null first.
     */
    private MaterialProgressDrawable materialProgressDrawable;
    private String message = null;

    public LoadingDialog(@NonNull Context context) {
        super(context);
        // Only this constructor blocks cancelling with the back key; the two message constructors
        // keep the default cancelable setting.
        setCancelable(false);
        reset();
    }

    public LoadingDialog(@NonNull Context context, String message) {
        super(context);
        this.message = message;
    }

    public LoadingDialog(@NonNull Context context, int themeResId, String message) {
        super(context, themeResId);
        this.message = message;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (materialProgressDrawable != null) {
            materialProgressDrawable.stop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog_loading_dt);
        if (getWindow() != null) {
            // A ColorDrawable with no color is transparent, so only the layout's own background
            // shows, and the screen behind is dimmed only lightly.
            getWindow().setBackgroundDrawable(new ColorDrawable());
            getWindow().getAttributes().dimAmount = 0.2f;
        }
        ivDialogLoading = findViewById(R.id.iv_dialog_loading);
        tv_dialog_loading = findViewById(R.id.tv_dialog_loading);
        // A null or empty message keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(message)) {
            tv_dialog_loading.setText(message);
        }

        materialProgressDrawable = new MaterialProgressDrawable(getContext(), ivDialogLoading);
        materialProgressDrawable.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.Base_NC9));
        materialProgressDrawable.setAlpha(255);
        materialProgressDrawable.updateSizes(0);
        ivDialogLoading.setImageDrawable(materialProgressDrawable);
    }

    public void reset() {
        if (materialProgressDrawable != null) {
            materialProgressDrawable.stop();
            materialProgressDrawable = null;
        }
    }

    @Override
    public void show() {
        // The first super.show() runs onCreate, so the drawable exists by the time it is started
        // here.
        super.show();
        if (materialProgressDrawable != null) {
            materialProgressDrawable.start();
        }
    }

    public interface DialogControl {

        /**
         * 显示加载中的对话框
         *
         * @return LoadingDialog
         */
        LoadingDialog showLoadingDialog();

        /**
         * 隐藏加载中的对话框
         */
        void hideLoadingDialog();
    }
}
