package com.talrevel.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 开通服务的联系方式对话框: 标题、说明、手机号输入框(预填), 按钮: 提交号码、在线咨询、电话咨询.
 */
public class QuantSettingsDialog extends Dialog {

    public interface SettingsListener {
        /** 电话咨询 */
        void onDial();

        /** 在线咨询 */
        void onTalkRecord();

        /** 提交手机号 */
        void onSubmitMobile(String mobile);
    }

    public QuantSettingsDialog(Context context, String title, String text, String mobile,
                               final SettingsListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(0xFF666666);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(0, padding / 2, 0, padding / 2);
        root.addView(textView);

        final EditText mobileEdit = new EditText(context);
        mobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        mobileEdit.setHint("请输入手机号");
        mobileEdit.setText(mobile);
        root.addView(mobileEdit);

        final TextView errorView = new TextView(context);
        errorView.setTextColor(0xFFE93030);
        errorView.setVisibility(View.GONE);
        errorView.setText("请输入手机号");
        root.addView(errorView);

        Button submit = new Button(context);
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mobileEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    errorView.setVisibility(View.VISIBLE);
                    return;
                }
                dismiss();
                if (listener != null) {
                    listener.onSubmitMobile(phone);
                }
            }
        });
        root.addView(submit);

        LinearLayout contactRow = new LinearLayout(context);
        contactRow.setOrientation(LinearLayout.HORIZONTAL);
        Button talk = new Button(context);
        talk.setText("在线咨询");
        talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onTalkRecord();
                }
            }
        });
        Button dial = new Button(context);
        dial.setText("电话咨询");
        dial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onDial();
                }
            }
        });
        contactRow.addView(talk, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        contactRow.addView(dial, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(contactRow);

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCanceledOnTouchOutside(true);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
