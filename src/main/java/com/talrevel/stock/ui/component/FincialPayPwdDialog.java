package com.talrevel.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 理财支付的交易密码框: 显示金额与付款银行卡, 输入 6 位密码.
 * 结果发给 resultHandler: what 2(obj 为密码)输入完成, 4 忘记密码, -1 关闭.
 */
public class FincialPayPwdDialog extends Dialog implements SecurityPasswordEditText.SecurityEditCompleteListener {

    private final Handler resultHandler;
    private final SecurityPasswordEditText passwordEdit;

    public FincialPayPwdDialog(Context context, Handler resultHandler, String title, String bankLogo,
                               String bankName, String bankCard, String money) {
        super(context);
        this.resultHandler = resultHandler;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        FrameLayout titleBar = new FrameLayout(context);
        TextView titleView = new TextView(context);
        titleView.setText(TextUtils.isEmpty(title) ? "请输入交易密码" : title);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleBar.addView(titleView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView closeView = new TextView(context);
        closeView.setText("\u2715");
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(-1, null);
                dismiss();
            }
        });
        titleBar.addView(closeView, new FrameLayout.LayoutParams(-2, -2, Gravity.START | Gravity.CENTER_VERTICAL));
        root.addView(titleBar);

        TextView moneyView = new TextView(context);
        moneyView.setText("\u00A5" + money);
        moneyView.setTextColor(0xFF333333);
        moneyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        moneyView.setGravity(Gravity.CENTER);
        moneyView.setPadding(0, padding, 0, padding / 2);
        root.addView(moneyView);

        LinearLayout bankRow = new LinearLayout(context);
        bankRow.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(bankLogo)) {
            ImageView logoView = new ImageView(context);
            bankRow.addView(logoView, new LinearLayout.LayoutParams(dp(20), dp(20)));
            ImageLoader.getInstance().displayImage(bankLogo, logoView);
        }
        TextView bankView = new TextView(context);
        String card = bankCard == null ? "" : bankCard;
        String tail = card.length() > 4 ? card.substring(card.length() - 4) : card;
        bankView.setText(String.format("%s(%s)", bankName == null ? "" : bankName, tail));
        bankView.setTextColor(0xFF666666);
        bankView.setPadding(dp(6), 0, 0, 0);
        bankRow.addView(bankView);
        root.addView(bankRow);

        passwordEdit = new SecurityPasswordEditText(context);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(-1, -2);
        editParams.topMargin = padding;
        root.addView(passwordEdit, editParams);
        passwordEdit.setSecurityEditCompleListener(this);

        TextView forgetView = new TextView(context);
        forgetView.setText("忘记密码?");
        forgetView.setTextColor(0xFF2F80ED);
        forgetView.setGravity(Gravity.END);
        forgetView.setPadding(0, padding / 2, 0, 0);
        forgetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(4, null);
            }
        });
        root.addView(forgetView);

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCanceledOnTouchOutside(false);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    private void send(int what, Object obj) {
        if (resultHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = obj;
            resultHandler.sendMessage(msg);
        }
    }

    @Override
    public void show() {
        super.show();
        passwordEdit.showKeyboard();
    }

    @Override
    public void onInputing() {
    }

    @Override
    public void onNumCompleted(String pwd) {
        send(2, pwd);
        dismiss();
    }
}
