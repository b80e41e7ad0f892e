package com.talrevel.stock.hkus.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A prompt with a title, a message and one or two buttons, built in code by {@link Builder}.
 * A button closes the dialog when its {@link ClickListener} returns true (or when it has none).
 */
public class UIDialog extends Dialog {

    /** Tap on a dialog button; returning true closes the dialog. */
    public interface ClickListener {
        boolean onClick();
    }

    private UIDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {

        private final Context context;
        private final String title = "提示";
        private boolean showTitle = true;
        private CharSequence message;
        private float lineSpacingDp;
        private float cornerRadiusDp;
        private boolean singleButton;
        private String negativeText = "取消";
        private String positiveText = "确定";
        private ClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder hideTitle() {
            showTitle = false;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /** Extra space between message lines, in dp. */
        public Builder setLineSpacing(float lineSpacingDp) {
            this.lineSpacingDp = lineSpacingDp;
            return this;
        }

        /** Corner radius of the dialog, in dp. */
        public Builder setCornerRadius(float radiusDp) {
            this.cornerRadiusDp = radiusDp;
            return this;
        }

        public Builder setRadius(float radiusDp) {
            return setCornerRadius(radiusDp);
        }

        /** Shows the positive button alone. */
        public Builder setSingleButton() {
            singleButton = true;
            return this;
        }

        public Builder setCancelText(String text) {
            return setNegativeButton(text);
        }

        public Builder setNegativeButton(String text) {
            negativeText = text;
            return this;
        }

        public Builder setConfirmButton(String text, ClickListener listener) {
            return setPositiveButton(text, listener);
        }

        public Builder setPositiveButton(String text, ClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public UIDialog build() {
            return create();
        }

        public UIDialog create() {
            final UIDialog dialog = new UIDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(dp(cornerRadiusDp));
            root.setBackground(background);
            int padding = (int) dp(20);

            if (showTitle && title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                titleView.setTextColor(Color.BLACK);
                titleView.setGravity(Gravity.CENTER);
                titleView.setPadding(padding, padding, padding, 0);
                root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            messageView.setTextColor(Color.DKGRAY);
            messageView.setGravity(Gravity.CENTER);
            messageView.setLineSpacing(dp(lineSpacingDp), 1f);
            messageView.setPadding(padding, padding, padding, padding);
            root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            if (!singleButton) {
                buttons.addView(button(dialog, negativeText, null, Color.GRAY), buttonParams());
            }
            buttons.addView(button(dialog, positiveText, positiveListener, Color.parseColor("#2F7CF6")), buttonParams());
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) dp(48)));

            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        private TextView button(final UIDialog dialog, String text, final ClickListener listener, int color) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setTextColor(color);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null || listener.onClick()) {
                        dialog.dismiss();
                    }
                }
            });
            return button;
        }

        private LinearLayout.LayoutParams buttonParams() {
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        }

        private float dp(float value) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
        }
    }
}
