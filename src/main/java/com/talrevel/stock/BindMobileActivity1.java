/*
 * Runs a two-step screen: the first step takes a mobile number and an SMS verification code, and
 * the second takes a password typed twice. Text watchers copy each edit box into a string field,
 * remove any typed whitespace, and recolor the code, next and finish buttons. Clicks check the
 * input, build an ActivityRequestContext with a numeric request ID, and queue it with
 * addRequestToRequestCache. updateViewData gets the result string for each ID and branches on the
 * same IDs. A Timer ticks once per second and posts to btnHandler, which runs the code-button
 * countdown on the UI thread.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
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

public class BindMobileActivity1 extends SystemBasicSubActivity implements View.OnClickListener {

    /**
     * Containers for step one and step two. stepChange keeps exactly one of them visible, and
     * goBack uses isShown to tell which step is on screen.
     */
    private LinearLayout firstLayout;
    private LinearLayout secondLayout;

    /**
     * Runs when a field's clear label is tapped. It empties that field and greys the button that
     * depends on it. Clearing the phone also clears the code, because step one needs both. setText
     * also runs the field's watcher, which recomputes the label's visibility from the empty text.
     */
    private void clearChange(View v) {
        switch (v.getId()) {
            case R.id.tv_phone:
                phoneStr = "";
                phoneView.setText(phoneStr);
                authCodeStr = "";
                authCodeView.setText(authCodeStr);
                nextBtn.setBackgroundResource(R.drawable.shape_button_gray_n);
                break;
            case R.id.tv_newpw:
                newpwStr = "";
                newpw.setText(newpwStr);
                finishBtn.setBackgroundResource(R.drawable.shape_button_gray_n);
                break;
            case R.id.tv_repeatpw:
                repeatpwStr = "";
                repeatpw.setText(repeatpwStr);
                finishBtn.setBackgroundResource(R.drawable.shape_button_gray_n);
                break;
        }
    }

    /**
     * Clear labels. Each watcher shows its label only while its field is non-empty.
     */
    private TextView tv_phone, tv_newpw, tv_repeatpw;
    private TextView tv_step_first,tv_step_second;
    private View step_line;
    private EditText phoneView, authCodeView;
    private Button receiveBtn;
    private RelativeLayout nextBtn;
    /**
     * phoneStr and authCodeStr mirror the two step-one fields. Watchers call trim() on them, so
     * initData sets them to "" before any input arrives.
     */
    private String phoneStr;
    private String authCodeStr;

    private EditText newpw, repeatpw;
    private ImageView showWordBtn;
    private RelativeLayout finishBtn;
    private TextView finishText;
    /**
     * One flag switches both password fields between hidden and visible together.
     */
    private boolean isShowPassword = false;

    private String newpwStr, repeatpwStr;

    private Timer refreshTimer;
    private RefreshTimerTask refreshTimerTask;
    /**
     * Seconds left in the code-button countdown. RefreshTimerTask counts it down, and cancelTimer
     * resets it to 60.
     */
    private int timeIndex = 60;
    /**
     * Picks the flow, taken from initRequest.isBoo(). When true, the code request is 22, the
     * finish request is 101, and failure toasts say binding. When false, they are 26 and 27, and
     * the toasts say registration.
     */
    private boolean isSetMobileBoo;
    /**
     * The starting step from initRequest. goBack returns from step two to step one only when this
     * is 0.
     */
    private int stepType;

    TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable edt) {
            // The watcher keeps phoneStr in step with the field before the checks below read it.
            phoneStr = edt.toString();
            if (CommonUtils.isSpace(phoneStr)) {
                // Finds the first whitespace character and deletes it. The edit runs this watcher
                // again, so text with several spaces loses one per pass. Example: "138 1234" gives
                // spaceIndex 3, and delete(3,4) leaves "1381234". The scan relies on isSpace being
                // true only when whitespace is present.
                int spaceIndex = 0;
                while (!Character.isWhitespace(phoneStr.charAt(spaceIndex))) spaceIndex++;
                edt.delete(spaceIndex, spaceIndex + 1);
                ToastTool.showToast("不可输入空格");
            } else {
                // Eleven or more characters color the code button active. This only changes its
                // color: onClick still checks the number format.
                if (phoneStr.length()>=11){
                    receiveBtn.setBackgroundResource(R.drawable.shape_pick_prize);
                }else {
                    receiveBtn.setBackgroundResource(R.drawable.shape_button_gray_n);
                }
                if (!CommonUtils.isNull(phoneStr)) {
                    tv_phone.setVisibility(View.VISIBLE);
                } else {
                    tv_phone.setVisibility(View.GONE);
                }
                // Next turns active only when both the phone and the code are non-blank. For
                // example, phone "13800000000" with an empty code keeps it grey.
                if ("".equals(phoneStr.trim()) || "".equals(authCodeStr.trim())) {
                    nextBtn.setBackgroundResource(R.drawable.shape_button_gray_n);
                } else {
                    nextBtn.setBackgroundResource(R.drawable.shape_pick_prize);
                }
            }
        }
    };

    TextWatcher authCodeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable edt) {

            // Unlike the other watchers, there is no else here, so the next-button color is
            // recomputed even in the same pass that deleted a space.
            authCodeStr = edt.toString();
            if (CommonUtils.isSpace(authCodeStr)) {
                int spaceIndex = 0;
                while (!Character.isWhitespace(authCodeStr.charAt(spaceIndex))) spaceIndex++;
                edt.delete(spaceIndex, spaceIndex + 1);
                ToastTool.showToast("不可输入空格");
            }
            if ("".equals(phoneStr.trim()) || "".equals(authCodeStr.trim())) {
                nextBtn.setBackgroundResource(R.drawable.shape_button_gray_n);
            } else {
                nextBtn.setBackgroundResource(R.drawable.shape_pick_prize);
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
        public void afterTextChanged(Editable edt) {
            // Same space stripping as the phone watcher. The finish button depends on both
            // password strings.
            newpwStr = edt.toString();
            if (CommonUtils.isSpace(newpwStr)) {
                int spaceIndex = 0;
                while (!Character.isWhitespace(newpwStr.charAt(spaceIndex))) spaceIndex++;
                edt.delete(spaceIndex, spaceIndex + 1);
                ToastTool.showToast("不可输入空格");
            } else {
                if (!CommonUtils.isNull(newpwStr)) {
                    tv_newpw.setVisibility(View.VISIBLE);
                } else {
                    tv_newpw.setVisibility(View.GONE);
                }
                // Finish turns active once both password fields are non-blank. Matching and length
                // are checked only on click.
                if ("".equals(newpwStr.trim()) || "".equals(repeatpwStr.trim())) {
                    finishBtn.setBackgroundResource(R.drawable.shape_button_gray_n);
                } else {
                    finishBtn.setBackgroundResource(R.drawable.shape_pick_prize);
                }
            }
        }
    };

    TextWatcher repeatPwWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable edt) {
            // Mirrors newPwWatcher for the repeat field, reading newpwStr for the finish-button
            // state.
            repeatpwStr = edt.toString();
            if (CommonUtils.isSpace(repeatpwStr)) {
                int spaceIndex = 0;
                while (!Character.isWhitespace(repeatpwStr.charAt(spaceIndex))) spaceIndex++;
                edt.delete(spaceIndex, spaceIndex + 1);
                ToastTool.showToast("不可输入空格");
            } else {
                if (!CommonUtils.isNull(repeatpwStr)) {
                    tv_repeatpw.setVisibility(View.VISIBLE);
                } else {
                    tv_repeatpw.setVisibility(View.GONE);
                }
                if ("".equals(newpwStr.trim()) || "".equals(repeatpwStr.trim())) {
                    finishBtn.setBackgroundResource(R.drawable.shape_button_gray_n);
                } else {
                    finishBtn.setBackgroundResource(R.drawable.shape_pick_prize);
                }
            }
        }
    };

    /**
     * Created with the activity on the UI thread, so messages posted from the Timer thread run
     * here and can touch views.
     */
    Handler btnHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {


            switch (msg.what) {
                case 0: {
                    // what 0 carries the remaining seconds as the string "index". For example, the
                    // first tick shows "60秒" on a grey button.
                    String index = msg.getData().getString("index");
                    receiveBtn.setBackgroundResource(R.drawable.login_gray);
                    receiveBtn.setTextColor(getResColor(R.color.color_second_text));
                    receiveBtn.setText(index + "秒");
                    break;
                }
                // what 1 ends the countdown. This is where receiveBtn is re-enabled after
                // updateViewData disabled it.
                case 1:
                    receiveBtn.setEnabled(true);
                    receiveBtn.setBackgroundResource(R.drawable.shape_pick_prize);
                    receiveBtn.setTextColor(getResColor(R.color.color_white));
                    receiveBtn.setText("获取验证码");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void setLayout() {
        // Supplies the layout that initView's findViewById lookups depend on.
        setContentView(R.layout.bindmobile1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData calls stepChange, which uses the views found
        // there.
        initView();
        initData();
    }

    private void initView() {
        firstLayout = (LinearLayout) findViewById(R.id.firstLayout);
        secondLayout = (LinearLayout) findViewById(R.id.secondLayout);
        firstLayout.setVisibility(View.VISIBLE);
        secondLayout.setVisibility(View.GONE);

        tv_step_first = (TextView) findViewById(R.id.tv_step_first);
        tv_step_second = (TextView) findViewById(R.id.tv_step_second);
        step_line=(View) findViewById(R.id.step_line);

        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_newpw = (TextView) findViewById(R.id.tv_newpw);
        tv_repeatpw = (TextView) findViewById(R.id.tv_repeatpw);
        tv_phone.setOnClickListener(this);
        tv_newpw.setOnClickListener(this);
        tv_repeatpw.setOnClickListener(this);


        phoneView = (EditText) findViewById(R.id.phoneView);
        authCodeView = (EditText) findViewById(R.id.authCodeView);
        phoneView.addTextChangedListener(phoneWatcher);
        authCodeView.addTextChangedListener(authCodeWatcher);
        receiveBtn = (Button) findViewById(R.id.receiveBtn);
        receiveBtn.setOnClickListener(this);
        nextBtn = (RelativeLayout) findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(this);

        newpw = (EditText) findViewById(R.id.newpw);
        repeatpw = (EditText) findViewById(R.id.repeatpw);
        newpw.addTextChangedListener(newPwWatcher);
        repeatpw.addTextChangedListener(repeatPwWatcher);
        showWordBtn = (ImageView) findViewById(R.id.showWordBtn);
        finishBtn = (RelativeLayout) findViewById(R.id.finishBtn);
        finishText = (TextView) findViewById(R.id.finishText);
        showWordBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
    }

    private void initData() {
        phoneStr = "";
        authCodeStr = "";
        newpwStr = "";
        repeatpwStr = "";
        // initRequest and titleRefreshBtn come from SystemBasicSubActivity.
        isSetMobileBoo = initRequest.isBoo();
        stepType = initRequest.getType();
        titleRefreshBtn.setVisibility(View.GONE);
        stepChange(stepType);
        // The timer and task are created but not scheduled. startTimer schedules a new task once a
        // code request succeeds.
        refreshTimer = new Timer();
        refreshTimerTask = new RefreshTimerTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer before teardown so its thread no longer posts countdown messages to this
        // screen.
        cancelTimer();
        super.onDestroy();
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        // A null parse result shows a failure toast for any request ID. The wording depends only
        // on the flow.
        UserData userData = UserDataParseUtil.getUserResultData(resultStr);
        if (userData == null) {
            if (isSetMobileBoo) {
                ToastTool.showToast("绑定失败,请重试");
            } else {
                ToastTool.showToast("注册失败,请重试");
            }
        } else {
            String tmpStatus = userData.getResult();
            // Code request in the non-binding flow. On success, it disables the button and starts
            // the countdown. On failure, it shows the server message and the button stays enabled.
            if (requestID == 26) {//本地获取验证码
                if (!UserManager.isSucceed(tmpStatus)) {
                    ToastTool.showToast(userData.getMessage());
                    return;
                } else {
                    receiveBtn.setEnabled(false);
                    startTimer();
                    ToastTool.showToast("验证码已下发");
                }
            }else if (requestID == 128) {//绑定手机号
                if (!UserManager.isSucceed(tmpStatus)) {
                    ToastTool.showToast(userData.getMessage());
                    return;
                } else {
                    //绑定成功，跳转到设置密码界面
                    stepChange(1);
                    Intent intent=new Intent();
                    intent.putExtra("mobile",phoneStr);
                    setResult(2,intent);
                    Log.v("","手机号绑定成功。。。。");
                    finish();
                }
            }  else if (requestID == 27) {//设置密码
                if (!UserManager.isSucceed(tmpStatus)) {
                    ToastTool.showToast(userData.getMessage());
                    return;
                } else {
                    ToastTool.showToast("设置新密码成功");
                    finish();
                }
            } else if (requestID == 101) {//用户更改手机号
                if (!UserManager.isSucceed(tmpStatus)) {
                    ToastTool.showToast(userData.getMessage());
                    return;
                } else {
                    UserManager.userMobile = "已绑定";
                    ToastTool.showToast("绑定成功");
                    finish();
                }
            } else if (requestID == 22) {//更改手机号时获取验证码
                if (!UserManager.isSucceed(tmpStatus)) {
                    ToastTool.showToast(userData.getMessage());
                    return;
                } else {
                    receiveBtn.setEnabled(false);
                    startTimer();
                    ToastTool.showToast("验证码已下发");
                }
            }
        }
    }


    /**
     * Runs on the Timer's own thread, so it only posts messages and never touches views. Scheduled
     * at delay 0 and period 1000, it posts "60" down to "1" on ticks 0 to 59. On the tick about 60
     * seconds in, timeIndex is 0, so it posts what 1 and stops.
     */
    private class RefreshTimerTask extends TimerTask {

        public void run() {
            if (timeIndex == 0) {
                Message msg = new Message();
                msg.what = 1;
                btnHandler.sendMessage(msg);
                // Cancelling the Timer from inside its own task lets the current run finish.
                // cancelTimer also resets the count for the next request.
                cancelTimer();
            } else {
                Message msg = new Message();
                msg.what = 0;
                Bundle bundle = new Bundle();
                bundle.putString("index", "" + timeIndex);
                msg.setData(bundle);
                btnHandler.sendMessage(msg);
                timeIndex--;
            }
        }
    }

    /**
     * Nulls both references because a cancelled Timer cannot schedule again. startTimer then
     * builds a new one. The count goes back to 60 for the next countdown.
     */
    private void cancelTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (refreshTimerTask != null) {
            refreshTimerTask.cancel();
        }
        refreshTimer = null;
        refreshTimerTask = null;
        timeIndex = 60;

    }

    private void startTimer() {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        // Always makes a new task, because a TimerTask can be scheduled only once.
        refreshTimerTask = new RefreshTimerTask();
        refreshTimer.schedule(refreshTimerTask, 0, 1000);
    }

    /**
     * Back on step one closes the screen. Back on step two returns to step one only if the screen
     * opened there (stepType 0); otherwise it closes.
     */
    @Override
    protected void goBack() {
        if (firstLayout.isShown()) {//第一步，返回
            finish();
        } else if (secondLayout.isShown()) {//第二步，返回
            if (stepType==0){
                stepChange(0);
            }else {
                finish();
            }
        }
    }

    /**
     * Switches the title, the visible container and the step indicators. Step 0 colors only the
     * first dot red; step 1 colors both dots and the line red. Any other value changes nothing.
     * The casts need the indicator backgrounds to be shape drawables.
     */
    private void stepChange(int step) {//步骤
        switch (step){
            case 0://第一步，绑定手机号
                titleNameView.setText("绑定手机号");
                firstLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.GONE);
                ((GradientDrawable)tv_step_first.getBackground()).setColor(getResColor(R.color.fund_operate_red));
                step_line.setBackgroundColor(getResColor(R.color.color_gray));
                ((GradientDrawable)tv_step_second.getBackground()).setColor(getResColor(R.color.color_gray));
                break;
            case 1://第二步，设置密码
                titleNameView.setText("设置登录密码");
                firstLayout.setVisibility(View.GONE);
                secondLayout.setVisibility(View.VISIBLE);
                ((GradientDrawable)tv_step_first.getBackground()).setColor(getResColor(R.color.fund_operate_red));
                step_line.setBackgroundColor(getResColor(R.color.fund_operate_red));
                ((GradientDrawable)tv_step_second.getBackground()).setColor(getResColor(R.color.fund_operate_red));
                break;

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_phone:
                clearChange(tv_phone);
                break;
            case R.id.tv_newpw:
                clearChange(tv_newpw);
                break;
            case R.id.tv_repeatpw:
                clearChange(tv_repeatpw);
                break;
            // Checks in order: empty phone, phone format, empty code. The first failure shows a
            // toast and stops. Otherwise it queues request 128 with the code as typed, in both
            // flows.
            case R.id.nextBtn: {//下一步
                phoneStr = phoneView.getText().toString();
                if (CommonUtils.isNull(phoneStr)) {
                    ToastTool.showToast("请输入手机号");
                } else {
                    if (!CommonUtils.isMobileNO(phoneStr)) {
                        ToastTool.showToast("手机号码格式错误");
                    } else {
                        String authCode = authCodeView.getText().toString();
                        if (CommonUtils.isNull(authCode)) {
                            ToastTool.showToast("请输入验证码");
                        } else {
                            ActivityRequestContext requestContext = new ActivityRequestContext(128);
                            requestContext.setUserPhone(phoneStr);
                            requestContext.setVerifyCode(authCode);
                            addRequestToRequestCache(requestContext);
                        }
                    }
                }
                break;
            }
            // After the same phone checks, it shows dialog 0 and queues a code request. The ID
            // depends on the flow, and the verify value is the MD5 of the phone plus a fixed
            // suffix that differs by flow.
            case R.id.receiveBtn:{//获取验证码
                phoneStr = phoneView.getText().toString();
                if (CommonUtils.isNull(phoneStr)) {
                    ToastTool.showToast("请输入手机号");
                } else {
                    if (!CommonUtils.isMobileNO(phoneStr)) {
                        ToastTool.showToast("手机号码格式错误");
                    } else {
                        showDialog(0);
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        if (isSetMobileBoo) {
                            requestContext.setRequestID(22);
                            requestContext.setVerifyCode(StringUtils.toMD5(phoneStr + "example-salt"));
                        } else {
                            requestContext.setRequestID(26);
                            requestContext.setVerifyCode(StringUtils.toMD5(phoneStr + "1example-salt"));
                        }
                        requestContext.setUserPhone(phoneStr);
                        addRequestToRequestCache(requestContext);
                    }
                }
                break;
            }

            // Changing the input type switches both password fields between masked and plain text,
            // keeping them in the same mode.
            case R.id.showWordBtn:
                if (isShowPassword) {
                    showWordBtn.setImageResource(R.drawable.pwd_hide);
                    isShowPassword = false;

                    newpw.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    repeatpw.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                } else {
                    showWordBtn.setImageResource(R.drawable.pwd_show);
                    isShowPassword = true;
                    newpw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    repeatpw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            // Checks in order: empty password, empty repeat, mismatch, then length from 6 to 16
            // inclusive. For example, five characters is rejected and sixteen is accepted.
            // phoneStr still holds the number from step one.
            case R.id.finishBtn: //完成
                String newPwStr = newpw.getText().toString();
                String repeatPwStr = repeatpw.getText().toString();
                if (CommonUtils.isNull(newPwStr)) {
                    ToastTool.showToast("请输入密码");
                } else if (CommonUtils.isNull(repeatPwStr)) {
                    ToastTool.showToast("请输入重复密码");
                } else if (!repeatPwStr.equals(newPwStr)) {
                    ToastTool.showToast("前后密码不一致");
                } else {
                    int pwLength = newPwStr.length();
                    if (pwLength < 6 || pwLength > 16) {
                        ToastTool.showToast("请输入6到16位密码");
                    } else {
                        showDialog(0);
                        // The binding flow sends phone and password as request 101. The other flow
                        // sends request 27 and adds the MD5 of phone, password and a fixed suffix
                        // as the verify value.
                        if (isSetMobileBoo) {// 修改手机号
                            ActivityRequestContext requestContext = new ActivityRequestContext(101);
                            requestContext.setUserPhone(phoneStr);
                            requestContext.setUserPw(newPwStr);
                            addRequestToRequestCache(requestContext);
                        } else {//重置密码
                            ActivityRequestContext requestContext = new ActivityRequestContext(27);
                            requestContext.setUserPhone(phoneStr);
                            requestContext.setUserPw(newPwStr);
                            requestContext.setVerifyCode(StringUtils.toMD5(
                                    phoneStr + newPwStr + "example-salt"));
                            addRequestToRequestCache(requestContext);
                        }
                    }
                }

                break;
            default:
                break;
        }

    }

}
