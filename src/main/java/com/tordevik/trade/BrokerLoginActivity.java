package com.tordevik.trade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.trade.activity.baisc.BrokerRequestContext;
import com.tordevik.trade.data.entity.BrokerLoginData;
import com.tordevik.trade.data.manager.BrokerActionManager;
import com.tordevik.trade.data.manager.BrokerCommonDataManager;
import com.tordevik.trade.data.manager.BrokerInfo;
import com.tordevik.trade.data.manager.BrokerManager;
import com.tordevik.trade.data.manager.BrokerSharedPreferencesManager;
import com.tordevik.trade.data.request.BrokerDataPackage;
import com.tordevik.trade.data.resolver.impl.TradeDataParseUtil;
import com.tordevik.trade.network.BrokerNetwork;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Logs in to a broker's trade account (request 10). Extras: "broker" (BrokerInfo), "nextType"
 * (page to go to afterwards, see BrokerManager.toNext) and "initRequest" (BrokerRequestContext
 * for that page). On success the tokens and account are stored and the next page is opened.
 */
public class BrokerLoginActivity extends AppCompatActivity {

    private static final int REQUEST_LOGIN = 10;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BrokerInfo brokerInfo;
    private int nextType;
    private BrokerRequestContext initRequest;
    private EditText accountEdit;
    private EditText pwdEdit;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        brokerInfo = (BrokerInfo) getIntent().getSerializableExtra("broker");
        nextType = getIntent().getIntExtra("nextType", 0);
        initRequest = (BrokerRequestContext) getIntent().getSerializableExtra("initRequest");
        if (brokerInfo == null) {
            finish();
            return;
        }
        int padding = BrokerCommonDataManager.getDensityValue(16, this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText(brokerInfo.getBrokerName());
        title.setCompoundDrawablesWithIntrinsicBounds(BrokerManager.getBrokerLogoResId(brokerInfo.getBrokerID()), 0, 0, 0);
        root.addView(title);

        accountEdit = new EditText(this);
        accountEdit.setHint("资金账号");
        accountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        String account = BrokerManager.getBrokerAccount(brokerInfo.getBrokerID());
        if (account != null) {
            accountEdit.setText(account);
        }
        root.addView(accountEdit);

        pwdEdit = new EditText(this);
        pwdEdit.setHint("交易密码");
        pwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        root.addView(pwdEdit);

        loginButton = new Button(this);
        loginButton.setText("登录");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        root.addView(loginButton);
        setContentView(root);
    }

    private void login() {
        final String account = accountEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, "请输入资金账号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, "请输入交易密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(BrokerNetwork.LOGIN_URL)) {
            BrokerNetwork.LOGIN_URL = brokerInfo.getTradeUrl();
        }
        String data = "brokerid=" + encode(brokerInfo.getBrokerID())
                + "&account=" + encode(account)
                + "&pwd=" + encode(pwd);
        final BrokerDataPackage bdp = new BrokerDataPackage(REQUEST_LOGIN, "POST", data);
        loginButton.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = null;
                String error = null;
                try {
                    BrokerNetwork.processPackage(bdp);
                    json = bdp.getResponseText();
                } catch (Exception e) {
                    error = e.getMessage();
                }
                final BrokerLoginData loginData = TradeDataParseUtil.getLoginData(json);
                final String message = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        loginButton.setEnabled(true);
                        if (loginData == null || TextUtils.isEmpty(loginData.getQueryToken())
                                || TextUtils.isEmpty(loginData.getTradeToken())) {
                            Toast.makeText(BrokerLoginActivity.this,
                                    TextUtils.isEmpty(message) ? "登录失败" : message, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        onLoginSucceed(account, loginData);
                    }
                });
            }
        }).start();
    }

    private void onLoginSucceed(String account, BrokerLoginData loginData) {
        BrokerManager.saveBroker(brokerInfo, loginData.getQueryToken(), loginData.getTradeToken());
        BrokerSharedPreferencesManager.saveStringData(this, BrokerSharedPreferencesManager.TRADE_ACCOUNT,
                brokerInfo.getBrokerID(), account);
        BrokerManager.toNext(this, nextType, initRequest);
        if (BrokerActionManager.realAction != null) {
            BrokerActionManager.realAction.onLoginSucceed(BrokerManager.getAppContext(), brokerInfo);
        }
        finish();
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
