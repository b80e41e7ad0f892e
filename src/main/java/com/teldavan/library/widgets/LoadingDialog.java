/*
 * A non-cancelable dialog showing a spinning progress drawable on a lightly dimmed window with a
 * transparent background. The drawable is created in onCreate, started after show, and stopped on
 * dismiss or reset.
 */
package com.teldavan.library.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.teldavan.library.R;
import com.talrevel.base.widget.MaterialProgressDrawable;

public class LoadingDialog extends AlertDialog {

    public interface LoadingDialogHandler {
        LoadingDialog showLoadingDialog();
        void hideLoadingDialog();
    }

    private ImageView imageView;
    private MaterialProgressDrawable loader;
    private String message = null;

    public LoadingDialog(@NonNull Context context,String message) {
        super(context);
        this.message = message;
        setCancelable(false);
    }

    public LoadingDialog(@NonNull Context context) {
        super(context);
        setCancelable(false);
        reset();
    }

    public LoadingDialog(@NonNull Context context, int themeResId,String message) {
        super(context, themeResId);
        this.message = message;
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (null != loader)
            loader.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_dt);
        if (null != getWindow()) {
            // A default ColorDrawable is transparent, so only the layout's own background shows; a
            // dimAmount of 0.2 lightly darkens the screen behind, on a scale from 0 to 1.
            getWindow().setBackgroundDrawable(new ColorDrawable());
            getWindow().getAttributes().dimAmount = 0.2f;
        }
        imageView = (ImageView) findViewById(R.id.iv_dialog_loading);
        loader = new MaterialProgressDrawable(this.getContext(), imageView);
        loader.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.color_c9));
        // 0xFF is full opacity on the 0 to 255 alpha scale.
        loader.setAlpha(0xFF);
        loader.updateSizes(0);
        imageView.setImageDrawable(loader);
    }

    /**
     * After reset, show no longer starts a spinner, because onCreate, which builds the loader,
     * runs only once per dialog.
     */
    public void reset() {
        if (null != loader) {
            loader.stop();
            loader = null;
        }
    }

    @Override
    public void show() {
        super.show();
        // super.show runs onCreate on the first show, so the loader exists only after this call;
        // starting it any earlier would find it null.
        if (null != loader)
            loader.start();
    }
}
