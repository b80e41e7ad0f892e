package com.talrevel.stock.ui.component.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 居中的半透明提示框: 图标(1 加载中转圈, 2 成功, 3 失败)加一行文字.
 */
public class LoadingDialog extends Dialog {

    public static final int ICON_LOADING = 1;
    public static final int ICON_SUCCESS = 2;
    public static final int ICON_FAIL = 3;

    public LoadingDialog(Context context) {
        this(context, ICON_LOADING, null);
    }

    private LoadingDialog(Context context, int iconType, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding * 2, padding, padding * 2, padding);
        root.setMinimumWidth(dp(context, 110));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(context, 8));
        root.setBackground(background);

        if (iconType == ICON_SUCCESS || iconType == ICON_FAIL) {
            TextView icon = new TextView(context);
            icon.setText(iconType == ICON_SUCCESS ? "\u2713" : "\u2717");
            icon.setTextColor(Color.WHITE);
            icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            root.addView(icon);
        } else {
            root.addView(new ProgressBar(context), new LinearLayout.LayoutParams(dp(context, 36), dp(context, 36)));
        }
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setPadding(0, padding / 2, 0, 0);
            root.addView(text);
        }
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
        setCanceledOnTouchOutside(false);
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public static class Builder {
        private final Context context;
        private int iconType = ICON_LOADING;
        private String message;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * @param iconType 1 加载中, 2 成功, 3 失败
         */
        public Builder setIconType(int iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public LoadingDialog create() {
            return new LoadingDialog(context, iconType, message);
        }
    }
}
