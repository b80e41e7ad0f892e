/*
 * Builds configurable dialogs. The nested Builder collects texts, listeners, flags and optional
 * views through chained setters, and create() inflates one of three layouts and fills it in.
 * show() is overridden to size the window to its content once shown. A public static flag mirrors
 * the optional checkbox, so its state is shared by all instances and can still be read after the
 * dialog closes.
 */
package com.talrevel.stock.hkus.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;

public class GpnCustomDialog extends Dialog {
    /**
     * Written by the checkbox listener and cleared by each create() that shows the checkbox.
     * Because it is static, a later dialog overwrites an earlier dialog's value.
     */
    public static boolean deleteChecked = false;

    public GpnCustomDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void show() {
        // The window is resized after super.show(). The null check skips resizing when getWindow()
        // returns nothing.
        super.show();
        Window window = getWindow();
        if (null != window) {
            //lp是dialog的布局大小参数
            WindowManager.LayoutParams lp = window.getAttributes();
            //设置dialog宽度自适应内容
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            //设置dialog高度自适应内容
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    public GpnCustomDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected GpnCustomDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context context;
        private String message;
        private String title;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private View contentView;
        /**
         * Defaults to true, so a touch outside the dialog closes it unless setCancelOutside(false)
         * is called.
         */
        private boolean cancelOutside = true;
        /**
         * 0 means no custom layout. Any other value takes priority over hasTitle when the layout
         * is chosen.
         */
        private int layoutResId = 0;
        /**
         * Null leaves the positive button's layout background. Otherwise the value goes to
         * setBackgroundResource, so it must be a resource id.
         */
        private Integer positiveBgColor;
        private boolean hideButtons;
        private boolean hasTitle;
        private boolean rectangular;
        private boolean showCheckBox;
        private View rootView;

        public Builder(Context mContext) {
            this.context = mContext;
        }

        /**
         * Passes the dialog and BUTTON_POSITIVE to the listener but does not dismiss; closing is
         * up to the listener. create() wires this only when the listener is non-null.
         */
        private void onPositiveClick(final GpnCustomDialog mCustomDialog, View view) {
            positiveListener.onClick(mCustomDialog, DialogInterface.BUTTON_POSITIVE);
        }

        /**
         * As with the positive button, this reports BUTTON_NEGATIVE and leaves dismissing to the
         * listener.
         */
        private void onNegativeClick(final GpnCustomDialog mCustomDialog, View view) {
            negativeListener.onClick(mCustomDialog, DialogInterface.BUTTON_NEGATIVE);
        }

        /**
         * Each call builds a new dialog from the builder's current fields, so one builder can
         * produce several dialogs. A custom root view or content view ends the method early.
         */
        public GpnCustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //实例化dialog
            final GpnCustomDialog dialog = new GpnCustomDialog(context, R.style.dialog);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            View layout;
            // Layout priority is the custom layout id, then the titled layout if hasTitle is set,
            // else the untitled one. For example, setTitle followed by withoutTitle picks the
            // untitled layout.
            if (layoutResId != 0) {
                layout = inflater.inflate(layoutResId, null);
            } else if (hasTitle) {
                layout = inflater.inflate(R.layout.gpn_common_with_title_dialog, null);
            } else {
                layout = inflater.inflate(R.layout.gpn_common_no_title_dialog, null);
            }
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // A custom root view replaces everything inside ll_dialog_root and returns at once, so
            // title, message, button and checkbox settings are not applied. addView gives the
            // child LinearLayout params, which lets the cast succeed. The view must not already
            // have a parent.
            if (rootView != null) {
                LinearLayout mLlDialogRoot = layout.findViewById(R.id.ll_dialog_root);
                mLlDialogRoot.removeAllViews();
                mLlDialogRoot.addView(rootView);
                LinearLayout.LayoutParams rootLp = (LinearLayout.LayoutParams) rootView.getLayoutParams();
                rootLp.weight = ViewGroup.LayoutParams.MATCH_PARENT;
                rootLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                rootView.setLayoutParams(rootLp);
                dialog.setContentView(layout);
                return dialog;
            }
            // Only ll_dialog_content is replaced here. The inflated title and buttons remain, but
            // without the texts or listeners that are set below.
            if (contentView != null) {
                LinearLayout mLlDialogContent = layout.findViewById(R.id.ll_dialog_content);
                mLlDialogContent.removeAllViews();
                mLlDialogContent.addView(contentView);
                LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                contentLp.weight = ViewGroup.LayoutParams.MATCH_PARENT;
                contentLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                contentView.setLayoutParams(contentLp);
                dialog.setContentView(layout);
                return dialog;
            }
            // Hiding wins over setNegativeButton, because the later branch sets the text and
            // listener but never makes the button visible again.
            if (hideButtons) {
                layout.findViewById(R.id.tv_dialog_negative_button).setVisibility(View.GONE);
                layout.findViewById(R.id.line_dialog_button).setVisibility(View.GONE);
            }
            if (showCheckBox) {
                // The box is unchecked and the static flag cleared on every create, so a value
                // left by an earlier dialog is not reported for this one.
                CheckBox checkBox = layout.findViewById(R.id.cb_user_delete);
                checkBox.setChecked(false);
                deleteChecked = false;
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        deleteChecked = isChecked;
                    }
                });
            }
            // Null or empty text hides the button. Text with a null listener shows a button that
            // gets no click handler here.
            if (!TextUtils.isEmpty(positiveText)) {
                TextView btnPositive = layout.findViewById(R.id.tv_dialog_positive_button);
                if (null != positiveBgColor) {
                    btnPositive.setBackgroundResource(positiveBgColor);
                }
                btnPositive.setText(positiveText);
                if (null != positiveListener) {
                    btnPositive.setOnClickListener(view -> onPositiveClick(dialog, view));
                }
            } else {
                layout.findViewById(R.id.tv_dialog_positive_button).setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(negativeText)) {
                TextView btnNegative = layout.findViewById(R.id.tv_dialog_negative_button);
                btnNegative.setText(negativeText);
                if (null != negativeListener) {
                    btnNegative.setOnClickListener(view -> onNegativeClick(dialog, view));
                }
            } else {
                layout.findViewById(R.id.tv_dialog_negative_button).setVisibility(View.GONE);
            }

            // A null or empty title or message leaves the layout's own text in place.
            if (!TextUtils.isEmpty(title)) {
                TextView tvTitle = layout.findViewById(R.id.tv_dialog_title);
                tvTitle.setText(title);
            }
            if (!TextUtils.isEmpty(message)) {
                TextView tvMessage = layout.findViewById(R.id.tv_dialog_message);
                tvMessage.setText(message);
            }

            dialog.setContentView(layout);
            return dialog;
        }

        public Builder setTitle(String title) {
            hasTitle = true;
            this.title = title;
            return this;
        }

        public Builder setCancelOutside(boolean isCancelOutSide) {
            this.cancelOutside = isCancelOutSide;
            return this;
        }

        public Builder hideNegativeButton() {
            hideButtons = true;

            return this;
        }

        public Builder setRectangular(boolean isRectangular) {
            this.rectangular = isRectangular;
            return this;
        }

        public Builder withoutTitle() {
            hasTitle = false;
            return this;
        }

        public Builder setPositiveBgColor(int bgColor) {
            positiveBgColor = bgColor;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setLayout(@LayoutRes int resId) {
            this.layoutResId = resId;
            return this;
        }

        public Builder setMessage(String msg) {
            this.message = msg;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener onclickListener) {
            this.negativeText = text;
            this.negativeListener = onclickListener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener clickListener) {
            this.positiveText = text;
            this.positiveListener = clickListener;
            return this;
        }

        public Builder setCustomView(View view) {
            this.rootView = view;
            return this;
        }

        public Builder showCheckBox(boolean isShow) {
            this.showCheckBox = isShow;
            return this;
        }
    }
}
