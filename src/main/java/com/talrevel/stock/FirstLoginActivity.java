/*
 * Shows the account login form and sends the user name and password as request 24. When the result
 * is "1", it stores and saves the returned user, then sends follow-up requests for the stock list,
 * device data, trade records and account-opening status. Replies arrive through updateViewData,
 * which passes request 24 to login and request 70 to the stock parser. A fresh registration leaves
 * credentials in UserManager; onResume uses them to log in without typing, and onDestroy clears
 * them. Closing the screen clears UserManager.userInfo and opens MainActivityGroup.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.MainActivityGroup;
import com.talrevel.stock.data.entity.User;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.ATradeManager;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.MyStockDataParseUtil;
import com.talrevel.stock.data.resolver.impl.UserDataParseUtil;
import com.talrevel.stock.oauth.SinaUsersAPI;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.NotifyListener;
import com.talrevel.stock.tool.ToastTool;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * initRequest, notifyListener and bottomLayout used below are inherited, not declared in this
 * class.
 */
public class FirstLoginActivity extends ThirdPartyLoginActivity {

    private RelativeLayout loginLayout;

    private LinearLayout close, firstLoginLayout;
    private EditText userNameEdit, passwordEdit;

    private RelativeLayout loginBtn;
    private TextView regBtn, forgetBtn;

    /**
     * Set from the "boo" extra; when true, a successful login always opens MainActivityGroup.
     */
    private boolean firstBoo = false;

    private int loginIndex = -1;

    /**
     * Type of the request passed in by the caller, or -1 if there is none; only the value 1 lets
     * login return to the caller instead of opening MainActivityGroup.
     */
    private int fromType = -1;

    @Override
    public void getInitBundle() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {

                firstBoo = false;
            } else {
                firstBoo = bundle.getBoolean("boo");
                // The caller may pass the request it was about to make; its type decides where
                // login goes next.
                initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
                if (initRequest != null) {
                    fromType = initRequest.getType();
                }
            }

        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.login_first);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setText("登录");

        userNameEdit = (EditText) findViewById(R.id.loginName);
        passwordEdit = (EditText) findViewById(R.id.password);

        userNameEdit.addTextChangedListener(userNameWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);

        close = (LinearLayout) findViewById(R.id.close);
        loginLayout = (RelativeLayout) findViewById(R.id.loginLayout);
        firstLoginLayout = (LinearLayout) findViewById(R.id.firstLoginLayout);
        loginBtn = (RelativeLayout) findViewById(R.id.loginBtn);
        regBtn = (TextView) findViewById(R.id.regBtn);
        forgetBtn = (TextView) findViewById(R.id.forgetBtn);

        loginBtn.setOnClickListener(btnListener);
        regBtn.setOnClickListener(btnListener);
        forgetBtn.setOnClickListener(btnListener);
        close.setOnClickListener(btnListener);
        firstLoginLayout.setVisibility(View.VISIBLE);

        // Stored in the inherited notifyListener field: 0 hides the login form and bottom bar, 1
        // shows them along with firstLoginLayout, and any other value changes nothing.
        notifyListener = new NotifyListener() {
            @Override
            public void onNotify(int no) {
                if (no == 0) {
                    loginLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                } else if (no == 1) {
                    firstLoginLayout.setVisibility(View.VISIBLE);
                    loginLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        };

    }

    /**
     * Body of the last GetDate response, or null after a failed call or a null response.
     */
    public String resultString;

    public String figureurl;

    public String nickname, gender;

    public SinaUsersAPI mUsersAPI;

    /**
     * Runs a blocking HTTP GET on the calling thread and keeps the body in resultString. Any
     * exception is logged and leaves the field null, and the finally block shuts down the
     * connection manager of the client built for this call, whether or not the request succeeded.
     */
    public void GetDate(String url)
            throws UnsupportedEncodingException {

        HttpGet httpget = new HttpGet(url);
        HttpClient httpclient = new DefaultHttpClient();
        // Cleared first so a failed call never leaves the previous response in place.
        resultString = null;
        try {
            HttpResponse response = httpclient.execute(httpget);

            if (response != null) {
                resultString = EntityUtils.toString(response.getEntity());
            }

        } catch (Exception e) {
            resultString = null;
            Log.w("FirstLoginActivity", "GetDate request failed", e);
        } finally {
            httpclient.getConnectionManager().shutdown();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Log in automatically with credentials left by a fresh registration
        if (!CommonUtils.isNull(UserManager.regUserName) && !CommonUtils.isNull(UserManager.regUserPwd)) {
            // The credentials are cleared only in onDestroy, so every resume while they are set
            // fills the form and sends request 24 again.
            userNameEdit.setText(UserManager.regUserName);
            passwordEdit.setText(UserManager.regUserPwd);
            showDialog(0);
            ActivityRequestContext activityRequestContext = new ActivityRequestContext(
                    24);
            activityRequestContext.setUserName(UserManager.regUserName);
            activityRequestContext.setUserPw(UserManager.regUserPwd);
            addRequestToRequestCache(activityRequestContext);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration credentials live in static fields, so they are cleared here to keep a later
        // login screen from logging in with them.
        UserManager.regUserName = null;
        UserManager.regUserPwd = null;
        updateNameBoo = false;
    }

    private boolean updateNameBoo = false;

    TextWatcher userNameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the filled user icon when the field has text and the empty one otherwise;
            // passwordWatcher below does the same with the password icons.
            String name = s.toString();
            if (CommonUtils.isNull(name)) {
                Drawable basicDraw = getBasicDrawable(R.drawable.login_user_n);
                userNameEdit.setCompoundDrawablesWithIntrinsicBounds(basicDraw,
                        null, null, null);
            } else {
                Drawable basicDraw = getBasicDrawable(R.drawable.login_user_p);
                userNameEdit.setCompoundDrawablesWithIntrinsicBounds(basicDraw,
                        null, null, null);
            }
        }
    };

    TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String password = s.toString();
            if (CommonUtils.isNull(password)) {
                Drawable basicDraw = getBasicDrawable(R.drawable.login_pwd_n);
                passwordEdit.setCompoundDrawablesWithIntrinsicBounds(basicDraw,
                        null, null, null);
            } else {
                Drawable basicDraw = getBasicDrawable(R.drawable.login_pwd_p);
                passwordEdit.setCompoundDrawablesWithIntrinsicBounds(basicDraw,
                        null, null, null);
            }
        }
    };

    View.OnClickListener btnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Checks the user name and then the password for emptiness, stopping at the first one
            // missing, before a progress dialog is shown and request 24 is sent.
            if (id == R.id.loginBtn) {
                String nameStr = userNameEdit.getText().toString();
                String passowrdStr = passwordEdit.getText().toString();
                if (CommonUtils.isNull(nameStr)) {
                    ToastTool.showToast("请输入用户名");
                    return;
                }
                if (CommonUtils.isNull(passowrdStr)) {
                    ToastTool.showToast("请输入密码");
                    return;
                }
                showDialog(0);
                ActivityRequestContext activityRequestContext = new ActivityRequestContext(
                        24);
                activityRequestContext.setUserName(nameStr);
                activityRequestContext.setUserPw(passowrdStr);
                addRequestToRequestCache(activityRequestContext);
            } else if (id == R.id.regBtn) {
                moveNextActivity(RegisterActivity.class, null);
            } else if (id == R.id.forgetBtn) {
                moveNextActivity(FindPasswordActivity.class, null);
            } else if (id == R.id.close) {
                goBack();
            }
        }
    };

    @Override
    protected void refreshData() {

    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        // Request 24 is the login reply; request 70 goes straight to the stock parser and changes
        // no views here.
        if (requestID == 24) {
            login(resultStr);
        } else if (requestID == 70) {
            MyStockDataParseUtil.parseGetStock(requestID, resultStr);
        }
    }

    public void login(String resultStr) {
        // A null parse result shows a generic failure. Otherwise only the exact result "1" counts
        // as success, and any other value shows the server message.
        UserData resultItem = UserDataParseUtil.getUserResultData(resultStr);
        if (resultItem == null) {
            ToastTool.showToast("登录失败,请重试");
        } else {
            updateNameBoo = false;
            String result = resultItem.getResult();
            if (result != null && "1".equals(result)) {
                // The returned id, token, name and type become the current user in the static
                // UserManager.userInfo and are saved before any follow-up request is sent.
                User userInfo = new User();
                userInfo.setUserId(resultItem.getUserId());
                userInfo.setUserToken(resultItem.getUserToken());
                userInfo.setUserName(resultItem.getUserName());
                userInfo.setUserType(resultItem.getUserType());
                UserManager.userInfo = userInfo;
                UserManager.saveUserData(this);
                TopicHelper.loadShareStates(resultItem.getShare(), this);
                ToastTool.showToast(resultItem.getMessage());
                // Request 30 asks for the stock list that MyStockManager.getStockListString(0)
                // builds.
                MyStockManager.sendMyStockRequest(this, 30,
                        MyStockManager.getStockListString(0), "", 0, "");
                RequestManager.requestDeviceCollect();
                ATradeManager.getTradeRecord();
                RequestManager.requestOpenAccountStatus();
                // A first login (firstBoo true) or a screen opened without initRequest (fromType
                // -1) goes to MainActivityGroup; a caller whose initRequest has type 1 and
                // firstBoo false gets control back by just finishing.
                if (firstBoo || fromType != 1) {
                    moveNextActivity(MainActivityGroup.class, null);
                    finish();
                } else {
                    finish();
                }

            } else {
                resultItem.getRepeatName();
                ToastTool.showToast(resultItem.getMessage());
            }
        }
    }

    @Override
    protected void goBack() {
        // Leaving without logging in clears the current user and always lands on
        // MainActivityGroup, whichever screen opened this one.
        UserManager.userInfo = null;
        moveNextActivity(MainActivityGroup.class, null);
        finish();
    }

}
