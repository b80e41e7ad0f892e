/*
 * Drives a two-step phone screen whose mode comes from the "boo" extra: true binds a phone number
 * to the account, false recovers a password. Step one takes a phone number, asks the server for a
 * verification code (request 22 or 26) and starts a 60-second countdown on the code button, then
 * checks the typed code with request 128. In recovery mode a passing check swaps to the second
 * layout, where a 6 to 16 character password is sent with request 27. In bind mode it returns the
 * number to the caller and finishes. Server replies arrive in updateViewData, which branches on
 * the request ID.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.MD5.StringUtils;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.UserDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;

import java.util.Timer;
import java.util.TimerTask;

public class BindMobileActivity extends SystemBasicSubActivity {

    private EditText phoneView,newpw;
    private EditText authCodeView;
    private Button receiveBtn;
    private RelativeLayout nextBtn,finishBtn;
    private LinearLayout firstLayout,secondLayout;
    private ImageView showWordBtn;//显示明文的按钮
    /**
     * True selects the bind flow and false the recovery flow; it picks the title texts, the
     * request IDs and the hash suffix used below.
     */
    private boolean isSetMobileBoo;
    private TextView finishText;
    /**
     * Rewritten on every click of the code or next button, so later requests reuse the number last
     * read there, not what the field holds now.
     */
    private String phoneStr;//手机号码，公用的变量
    private Timer refreshTimer;
    private RefreshTimerTask refreshTimerTask;
    private boolean isShowPassword=false;//是否显示明文密码，默认为否

    /**
     * With no extras the flag is forced false; with a null intent it keeps its default of false,
     * so recovery is the fallback mode either way.
     */
    @Override
    public void getInitBundle() {
        Intent intent=getIntent();
        if(intent!=null){
            Bundle bundle=intent.getExtras();
          if(bundle==null){
              isSetMobileBoo=false;
          }else{
              isSetMobileBoo=bundle.getBoolean("boo");
          }
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.bindmobile);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        firstLayout= (LinearLayout) findViewById(R.id.firstLayout);
        secondLayout= (LinearLayout) findViewById(R.id.secondLayout);
        firstLayout.setVisibility(View.VISIBLE);
        secondLayout.setVisibility(View.GONE);

        phoneView= (EditText) findViewById(R.id.phoneView);
        authCodeView= (EditText) findViewById(R.id.authCodeView);
        receiveBtn= (Button) findViewById(R.id.receiveBtn);
        nextBtn= (RelativeLayout) findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(btnListener);
        receiveBtn.setOnClickListener(btnListener);

        newpw= (EditText) findViewById(R.id.newpw);
        newpw.addTextChangedListener(newPwWatcher);
        showWordBtn= (ImageView) findViewById(R.id.showWordBtn);
        finishBtn= (RelativeLayout) findViewById(R.id.finishBtn);
        finishText= (TextView) findViewById(R.id.finishText);
        showWordBtn.setOnClickListener(btnListener);
        finishBtn.setOnClickListener(btnListener);

        setTitleName();
        refreshTimer = new Timer();
        refreshTimerTask = new RefreshTimerTask();

    }

    //设置TitleName
    public void setTitleName(){
        // Reads isSetMobileBoo, so it is only right once getInitBundle has filled the flag; goBack
        // calls it again when returning to step one.
        if(isSetMobileBoo){
            finishText.setText("绑定");
            titleNameView.setText("绑定手机号");
        }else{
            finishText.setText("完成修改");
            titleNameView.setText("密码找回");
        }
    }


    @Override
    protected void refreshData() {
    }

    /**刷新定时器*/
    private int timeIndex = 60; // 倒计时60秒
    /**
     * Runs on the Timer's background thread, so it must not touch views and instead posts messages
     * to btnHandler. With the 1000 ms period it sends counts 60, 59, down to 1, then on the next
     * tick sends the reset message, about 60 seconds after start.
     */
    private class RefreshTimerTask extends TimerTask {

        @Override
        public void run() {
            // The zero tick restores the button and calls cancelTimer from inside the task, which
            // also resets timeIndex to 60 for the next countdown.
            if (timeIndex == 0) {
                //回复到初始状态
                Message msg = new Message();
                msg.what = 1;
                btnHandler.sendMessage(msg);
                cancelTimer();
            } else {
                Message msg = new Message();
                msg.what = 0;
                Bundle bundle = new Bundle();
                bundle.putString("index", timeIndex + "");
                msg.setData(bundle);
                btnHandler.sendMessage(msg);
                timeIndex--;
            }
        }
    }

    //验证码按钮倒计时状态的处理器
    Handler btnHandler = new Handler() {
        // Created as a field on the activity's main thread, so handleMessage runs there and may
        // update receiveBtn safely. Message 0 shows the remaining seconds on a gray background,
        // and message 1 re-enables the button and restores its original text and look.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String index = msg.getData().getString("index");
                    receiveBtn.setBackgroundResource(R.drawable.login_gray);
                    receiveBtn.setTextColor(getResColor(R.color.color_second_text));
                    receiveBtn.setText(index + "秒");
                    break;
                case 1:
                    receiveBtn.setEnabled(true);
                    receiveBtn.setBackgroundResource(R.drawable.shape_pick_prize);
                    receiveBtn.setTextColor(getResColor(R.color.color_white));
                    receiveBtn.setText("获取验证码");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * A cancelled java.util.Timer cannot schedule again, so both references are nulled and
     * startTimer builds a fresh Timer. Resetting timeIndex here makes every countdown start from
     * 60.
     */
    private void cancelTimer() {

        if(refreshTimer != null) {
            refreshTimer.cancel();
        }

        if(refreshTimerTask != null) {
            refreshTimerTask.cancel();
        }
        refreshTimer = null;
        refreshTimerTask = null;
        timeIndex = 60;
    }

    /**
     * Always makes a new task, because a TimerTask that has been scheduled or cancelled cannot be
     * scheduled a second time.
     */
    private void startTimer() {

        if(refreshTimer == null) {
            refreshTimer = new Timer();
        }
        refreshTimerTask = new RefreshTimerTask();
        // Zero delay shows 60 at once, and ticks then follow every 1000 ms.
        refreshTimer.schedule(refreshTimerTask,0,1000);
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Stops the timer and drops any queued countdown messages, so no message reaches the views
     * after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        cancelTimer();
        btnHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    View.OnClickListener btnListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // Validation order is empty number, then phone format, then empty code; only when
                // all pass is request 128 queued with the phone and the typed code.
                case R.id.nextBtn:
                    phoneStr=phoneView.getText().toString();
                    if(CommonUtils.isNull(phoneStr)){
                        ToastTool.showToast("请输入手机号");
                    }else if (!CommonUtils.isMobileNO(phoneStr)){
                        ToastTool.showToast("手机号码格式错误");
                    }else{
                        String authCodeStr=authCodeView.getText().toString();
                        if(CommonUtils.isNull(authCodeStr)){
                            ToastTool.showToast("请输入验证码");
                        }else{
                            ActivityRequestContext requestContext=new ActivityRequestContext(128);
                            requestContext.setUserPhone(phoneStr);
                            requestContext.setVerifyCode(authCodeStr);
                            addRequestToRequestCache(requestContext);
                        }
                    }
                    break;
                // Request 22 or 26 only queues the send; the button is disabled and the countdown
                // starts later, in updateViewData, once the server reports success.
                case R.id.receiveBtn:
                    phoneStr=phoneView.getText().toString();
                    if(CommonUtils.isNull(phoneStr)){
                        ToastTool.showToast("请输入手机号");
                    }else if (!CommonUtils.isMobileNO(phoneStr)){
                        ToastTool.showToast("手机号码格式错误");
                    }else{
                        showDialog(0);
                        //向服务器请求验证码
                        ActivityRequestContext requestContext=new ActivityRequestContext();
                        // The verify code field carries an MD5 of the phone plus a fixed suffix,
                        // and the suffix differs between the two modes.
                        if(isSetMobileBoo){
                            requestContext.setRequestID(22);
                            requestContext.setVerifyCode(StringUtils.toMD5(phoneStr+"talrevel"));
                        }else{
                            requestContext.setRequestID(26);
                            requestContext.setVerifyCode(StringUtils.toMD5(phoneStr+"1niuguwang"));
                        }

                        requestContext.setUserPhone(phoneStr);
                        addRequestToRequestCache(requestContext);
                    }
                    break;
                case R.id.showWordBtn:
                    if(isShowPassword){
                        showWordBtn.setImageResource(R.drawable.pwd_hide);
                        isShowPassword=false;
                        // Switching input types between the password variant and the
                        // visible-password variant shows or masks the text without changing its
                        // content.
                        newpw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }else{
                        showWordBtn.setImageResource(R.drawable.pwd_show);
                        isShowPassword=true;
                        newpw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    }
                    break;
                case R.id.finishBtn:
                    String newpwStr=newpw.getText().toString();
                    if(CommonUtils.isNull(newpwStr)){
                        ToastTool.showToast("请输入密码");
                    }else {
                        int pwStrLength=newpwStr.length();
                        // Both bounds are inclusive: 6 and 16 characters pass, while 5 or 17 show
                        // the length toast.
                        if(pwStrLength<6 || pwStrLength>16){
                            ToastTool.showToast("请输入6到16位密码");
                        }else{
                            showDialog(0);
                            // Bind mode sends request 101 with phone and password. Recovery sends
                            // request 27 with an extra MD5 of phone, password and a fixed suffix.
                            if(isSetMobileBoo) {
                                ActivityRequestContext requestContext = new ActivityRequestContext(101);
                                requestContext.setUserPhone(phoneStr);
                                requestContext.setUserPw(newpwStr);
                                addRequestToRequestCache(requestContext);
                            }else{
                                ActivityRequestContext requestContext = new ActivityRequestContext(27);
                                requestContext.setUserPhone(phoneStr);
                                requestContext.setUserPw(newpwStr);
                                requestContext.setVerifyCode(StringUtils.toMD5(phoneStr+newpwStr+"talrevel"));
                                addRequestToRequestCache(requestContext);
                            }
                        }
                    }
                    break;
                default:
                    break;

            }
        }
    };

    TextWatcher newPwWatcher = new TextWatcher() {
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
            String put = s.toString();
            // The loop finds the first character Character.isWhitespace accepts and deletes just
            // that one. The delete edits s and fires this watcher again, so later whitespace is
            // handled on the next pass.
            if (CommonUtils.isSpace(put)) {
                int spaceIndex = 0;
                while (!Character.isWhitespace(put.charAt(spaceIndex))) spaceIndex++;
                s.delete(spaceIndex, spaceIndex + 1);
                ToastTool.showToast("不可输入空格");
            }
        }
    };

    /**
     * A reply that UserDataParseUtil cannot parse shows a failure toast for the current mode and
     * skips all request branches. Otherwise UserManager.isSucceed checks the result field, and on
     * failure the server's message is shown.
     */
    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        UserData userData = UserDataParseUtil.getUserResultData(resultStr);
        if (userData == null) {
            if(isSetMobileBoo){
                ToastTool.showToast("绑定失败,请重试");
            }else{
                ToastTool.showToast("注册失败,请重试");
            }

        } else {
            String result = userData.getResult();
            // Requests 26 and 22 succeed the same way: the button is disabled, and btnHandler
            // re-enables it when the countdown reaches zero.
            if (requestID == 26) {
                if (!UserManager.isSucceed(result)) {
                    ToastTool.showToast(userData.getMessage());
                } else {
                    receiveBtn.setEnabled(false);
                    startTimer();
                    ToastTool.showToast("验证码已下发");

                }
            } else if (requestID == 128) {
                if (!UserManager.isSucceed(result)) {
                    ToastTool.showToast(userData.getMessage());
                } else {
                    // Recovery mode returns early here, so it only moves on to the password step
                    // and never sets a result or finishes.
                    if (!isSetMobileBoo) {
                        firstLayout.setVisibility(View.GONE);
                        secondLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    Intent intentMy = new Intent();
                    intentMy.putExtra("mobile", phoneStr);
                    // Bind mode hands the number back with result code 2 and resets the
                    // application's FUND_BIND_PHONE to 0 before finishing.
                    setResult(2, intentMy);
                    ((MyApplication) getApplication()).FUND_BIND_PHONE = 0;
                    Log.v("","手机号绑定成功。。。。");
                    finish();
                }
            }else if(requestID == 27){
                //设置密码接口（手机找回密码）
                if (!UserManager.isSucceed(result)) {
                    ToastTool.showToast(userData.getMessage());
                } else {
                    ToastTool.showToast("设置新密码成功");
                    finish();
                }

            }else if(requestID == 101){
                //账号绑定手机
                if (!UserManager.isSucceed(result)) {
                    ToastTool.showToast(userData.getMessage());
                } else {
                    // Stores a marker text in userMobile rather than the number itself. The number
                    // goes back to the caller with result code -1, the value of
                    // Activity.RESULT_OK.
                    UserManager.userMobile="已绑定";
                    ToastTool.showToast("绑定成功");
                    Intent intentMy = new Intent();
                    intentMy.putExtra("mobile", phoneStr);
                    setResult(-1, intentMy);
                    ((MyApplication) getApplication()).FUND_BIND_PHONE = 0;
                    finish();
                }
            }else if (requestID == 22) {
                if (!UserManager.isSucceed(result)) {
                    ToastTool.showToast(userData.getMessage());
                } else {
                    receiveBtn.setEnabled(false);
                    startTimer();
                    ToastTool.showToast("验证码已下发");
                }
            }
        }
    }


    /**
     * Back from step one leaves the screen. Back from step two returns to step one and keeps the
     * typed phone and code, so the user can send again without retyping.
     */
    @Override
    protected void goBack() {
        if(firstLayout.isShown()){
            finish();
        }else if(secondLayout.isShown()){
            setTitleName();
            firstLayout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.GONE);
        }
    }
}
