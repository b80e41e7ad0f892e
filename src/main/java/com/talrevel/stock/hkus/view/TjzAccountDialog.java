/*
 * Dialog offering two account choices, a contact link and a close button, styled for day or night
 * mode. Every click goes through onClick: it reports 0 or 1 to the listener for the two option
 * areas, or opens the dialer for the contact link. It then dismisses in every case, including the
 * close button, which has no case of its own. The title comes from application config when the
 * dialog is created, while the background and logo are refreshed on each show().
 */
package com.talrevel.stock.hkus.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.tool.CommonUtils;

public class TjzAccountDialog extends Dialog implements View.OnClickListener {

    private BrokerClickListener brokerClickListener;

    private ConstraintLayout rootLayout;
    private ImageView closeButton;
    private View cashBg;
    private View financeBg;
    private TextView contactView;
    private TextView titleView;
    private ImageView logoView;
    private String jumpUrl = "";
    public TjzAccountDialog(@NonNull Context context) {
        super(context, R.style.common_share_style);
        setContentView(R.layout.dialog_tjz_switch);
        findViews();
        setListeners();
    }

    private void setListeners() {
        closeButton.setOnClickListener(this);
        cashBg.setOnClickListener(this);
        financeBg.setOnClickListener(this);
        contactView.setOnClickListener(this);
    }

    private void findViews() {
        rootLayout = findViewById(R.id.cl_dialog_tjz_switch);
        closeButton = findViewById(R.id.iv_dialog_tjz_switch_close);
        cashBg = findViewById(R.id.v_dialog_tjz_switch_cash_bg);
        financeBg = findViewById(R.id.v_dialog_tjz_switch_finance_bg);
        contactView = findViewById(R.id.tv_dialog_tjz_switch_contact);
        titleView = findViewById(R.id.tv_dialog_tjz_switch_title);
        logoView = findViewById(R.id.iv_dialog_tjz_switch_logo);
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.v_dialog_tjz_switch_cash_bg:
                // With a null listener the choice is ignored, but the dialog still closes below.
                if (brokerClickListener != null) {
                    brokerClickListener.onBrokerSelected(0);
                }
                break;
            case R.id.v_dialog_tjz_switch_finance_bg:
                if (brokerClickListener != null) {
                    brokerClickListener.onBrokerSelected(1);
                }
                break;
            case R.id.tv_dialog_tjz_switch_contact: {
                // ACTION_DIAL opens the dialer with the service number filled in; it does not
                // place the call.
                getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + CommonUtils.getServicePhone())));
                break;
            }
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs when the dialog is created rather than on every show. Without config data, the
        // layout's default title stays.
        if (MyApplication.getInstance().accountH5ConfigData != null) {
            titleView.setText(MyApplication.getInstance().accountH5ConfigData.getTaojinSecuritiesName());
        }
    }

    public void setOnBrokerClickListener(BrokerClickListener brokerClickListener) {
        this.brokerClickListener = brokerClickListener;
    }

    @Override
    public void show() {
        // Styling is applied before super.show(), so the dialog appears in the current mode. The
        // null checks skip views that findViewById did not find.
        if (rootLayout != null) {
            rootLayout.setBackgroundResource(MyApplication.isDayMode() ? R.drawable.shape_corner_8_white : R.drawable.shape_corner_8_black);
        }
        if (logoView != null) {
            if (MyApplication.getInstance().accountH5ConfigData != null) {
                String lightTjzLogo = MyApplication.getInstance().accountH5ConfigData.getTaojinLogoUrl();
                String darkTjzLogo = MyApplication.getInstance().accountH5ConfigData.getTaojinLogoUrlBlack();
                // Glide is used only when both logo URLs are present. If either is empty, for
                // example only the light URL is set, the bundled drawable is used in both modes.
                if (TextUtils.isEmpty(lightTjzLogo) || TextUtils.isEmpty(darkTjzLogo)) {
                    logoView.setImageResource(MyApplication.isDayMode() ? R.drawable.trade_logo_tjz_light : R.drawable.trade_logo_tjz_dark);
                } else {
                    Glide.with(getContext()).load(MyApplication.isDayMode() ? lightTjzLogo : darkTjzLogo).into(logoView);
                }
            } else {
                logoView.setImageResource(MyApplication.isDayMode() ? R.drawable.trade_logo_tjz_light : R.drawable.trade_logo_tjz_dark);
            }
        }
        super.show();
    }

    public interface BrokerClickListener {
        /**
         * @param brokerIndex :
         *      0：现金账户
         *      1：融资账户
         */
        void onBrokerSelected(int brokerIndex);
    }
}
