/*
 * Extends BaseDialogFragment with a message and a confirm label read from arguments, plus optional
 * cancel-button styling and title text size. The chaining setters must run before the view is
 * built, because initView reads those fields only once. Cancel only dismisses; confirm calls the
 * inherited clickListener if one is set, then dismisses.
 */
package com.talrevel.stock.ui.component.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;

public class ConfirmDialogFragment extends BaseDialogFragment {

    private static final String contentKey = "content";
    private static final String confirmKey = "confirm";

    private String content;
    /**
     * onCreate always overwrites this default with the "confirm" argument, so an instance made by
     * newInstance shows whatever label was passed, null included.
     */
    private String confirmText="确定";
    private Drawable cancelBackground;
    /**
     * 0 means "keep the layout's color", so a color value of 0 cannot be applied through
     * setCancelTextColor.
     */
    private int cancelTextColor;
    /**
     * TextView.setTextSize(float) interprets this in sp.
     */
    private float textSize=17f;

    private void onCancelClick(View view) {
        dismiss();
    }

    public static ConfirmDialogFragment newInstance(String message, String confirmText) {
        Bundle args = new Bundle();
        args.putString(contentKey, message);
        args.putString(confirmKey, confirmText);
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        TextView txtDialogTitle =     view.findViewById(R.id.dialogTitle);
        txtDialogTitle.setTextSize(textSize);
        RelativeLayout cancelBtn =  view.findViewById(R.id.cancelBtn);
        if(cancelBackground!=null){
            cancelBtn.setBackground(cancelBackground);
        }
        if(cancelTextColor!=0){
            TextView canceText = view.findViewById(R.id.canceText);
            canceText.setTextColor(cancelTextColor);
        }
        RelativeLayout submitBtn =  view.findViewById(R.id.submitBtn);
        TextView submitText = view.findViewById(R.id.submitText);
        submitText.setText(confirmText);
        txtDialogTitle.setText(content);
        cancelBtn.setOnClickListener(v -> onCancelClick(v));
        // The listener runs before dismiss, and only when one has been set.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener!=null){
                    clickListener.onDialogClick();
                }
                dismiss();
            }
        });
    }

    /**
     * This takes effect only if called before initView runs. It returns this so calls can be
     * chained after newInstance.
     */
    public ConfirmDialogFragment setCancelBackground(Drawable cancelBackground){
        this.cancelBackground=cancelBackground;
        return this;
    }

    public ConfirmDialogFragment setCancelTextColor(int cancelTextColor){
        this.cancelTextColor=cancelTextColor;
        return this;
    }

    public ConfirmDialogFragment setTextSize(float textSize){
        this.textSize=textSize;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        content = arguments.getString(contentKey);
        confirmText = arguments.getString(confirmKey);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_confirm_dialog;
    }
}
