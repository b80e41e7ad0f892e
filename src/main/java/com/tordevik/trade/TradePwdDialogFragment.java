package com.tordevik.trade;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.trade.data.manager.BrokerInfo;
import com.tordevik.trade.data.manager.BrokerManager;
import com.tordevik.trade.data.manager.BrokerTools;
import com.tordevik.trade.data.request.BrokerDataPackage;
import com.tordevik.trade.data.resolver.impl.TradeDataParseUtil;
import com.tordevik.trade.data.entity.BrokerLoginData;
import com.tordevik.trade.event.BrokerPwdResultEvent;
import com.tordevik.trade.network.BrokerNetwork;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Asks for the trade password of the current broker and how long it stays valid, then logs in to
 * trading (request 31). The new trade token is stored through BrokerManager.updateTradeToken, and
 * the outcome is posted as a BrokerPwdResultEvent (right = accepted; cancelling posts nothing).
 */
public class TradePwdDialogFragment extends DialogFragment {

    private static final int REQUEST_TRADE_LOGIN = 31;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int timePosition;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.tradepwddialoglayout, null);
        final EditText pwdEdit = layout.findViewById(R.id.tradepwdEdit);
        final TextView tradeTime = layout.findViewById(R.id.tradeTime);
        final TextView oneTime = layout.findViewById(R.id.oneTime);
        final TextView fifteenTime = layout.findViewById(R.id.fifteenTime);
        final TextView dayTime = layout.findViewById(R.id.dayTime);
        final View pwdLayout = layout.findViewById(R.id.tradepwdLayout);
        final View timeSelectLayout = layout.findViewById(R.id.timeSelectLayout);

        timePosition = BrokerTools.readTradeTime(getActivity(), currentBrokerId());
        tradeTime.setText(timeText(timePosition));

        layout.findViewById(R.id.tradeTimeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdLayout.setVisibility(View.GONE);
                timeSelectLayout.setVisibility(View.VISIBLE);
            }
        });
        layout.findViewById(R.id.dialogBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdLayout.setVisibility(View.VISIBLE);
                timeSelectLayout.setVisibility(View.GONE);
            }
        });
        final TextView[] timeViews = {oneTime, fifteenTime, dayTime};
        int[] layoutIds = {R.id.oneTimeLayout, R.id.fifteenTimeLayout, R.id.dayTimeLayout};
        for (int i = 0; i < layoutIds.length; i++) {
            final int position = i;
            layout.findViewById(layoutIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timePosition = position;
                    tradeTime.setText(timeText(position));
                    for (int j = 0; j < timeViews.length; j++) {
                        timeViews[j].setSelected(j == position);
                    }
                    pwdLayout.setVisibility(View.VISIBLE);
                    timeSelectLayout.setVisibility(View.GONE);
                }
            });
        }
        layout.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        layout.findViewById(R.id.pwdsubmitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = pwdEdit.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(v.getContext(), "请输入交易密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                submit(pwd);
                dismissAllowingStateLoss();
            }
        });

        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(layout).create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private static String currentBrokerId() {
        BrokerInfo broker = BrokerManager.getCurrentBrokerInfo();
        return broker == null ? "" : broker.getBrokerID();
    }

    private static String timeText(int position) {
        if (position == 1) {
            return "15分钟";
        } else if (position == 2) {
            return "1天";
        }
        return "仅本次";
    }

    /** Trade login with the password; runs off the main thread, result posted on the main thread. */
    private void submit(String pwd) {
        final BrokerInfo broker = BrokerManager.getCurrentBrokerInfo();
        if (broker == null) {
            EventBus.getDefault().post(new BrokerPwdResultEvent(false));
            return;
        }
        final int position = timePosition;
        String data = "brokerid=" + encode(broker.getBrokerID())
                + "&querytoken=" + encode(broker.getQueryToken())
                + "&pwd=" + encode(pwd)
                + "&time=" + BrokerTools.getTradeTime(position);
        final BrokerDataPackage bdp = new BrokerDataPackage(REQUEST_TRADE_LOGIN, "POST", data);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = null;
                try {
                    BrokerNetwork.processPackage(bdp);
                    json = bdp.getResponseText();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BrokerLoginData loginData = TradeDataParseUtil.getLoginData(json);
                final boolean right = loginData != null && !TextUtils.isEmpty(loginData.getTradeToken());
                final String answer = json;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (right && BrokerManager.getCurrentBrokerInfo() != null) {
                            BrokerManager.updateTradeToken(answer, BrokerManager.getAppContext());
                            BrokerTools.saveTradeTime(BrokerManager.getAppContext(), position);
                            EventBus.getDefault().post(new BrokerPwdResultEvent(true));
                        } else {
                            if (BrokerManager.getAppContext() != null) {
                                Toast.makeText(BrokerManager.getAppContext(), "交易密码验证失败", Toast.LENGTH_SHORT).show();
                            }
                            EventBus.getDefault().post(new BrokerPwdResultEvent(false));
                        }
                    }
                });
            }
        }).start();
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
