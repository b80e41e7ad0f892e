/*
 * Shows one order's after-sale state and lets the user apply for, cancel or reapply for after-sale
 * service. On create it reads the order id from the intent and loads the order detail through
 * request 820 with action onlineservice. bindOrderDetail then shows either the application form or
 * the progress view, depending on servicetype. Submitting, cancelling and reapplying each send the
 * user token, an action and the order id, and on success reload the detail so the screen is
 * rebuilt from the server's new state. While the server reports type 4, a one-second countdown to
 * the deadline runs and reloads the detail when it ends; onDestroy cancels it.
 */
package com.talrevel.stock.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.hz.hkus.widget.supert.SuperButton;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.AfterSaleOrderInfoEntity;
import com.talrevel.stock.data.entity.BaseResponseEntity;
import com.talrevel.stock.data.entity.CountDownDistance;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.glide.GlideCircleTransform;
import com.talrevel.stock.ui.component.dynamic.view.GlideRoundTransform8;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.MaxLengthInputFilter;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The application form (startLayout) and the progress view (progressLayout) live in one layout.
 * showApplyView and bindOrderDetail switch between them so that only one is visible at a time.
 */
public class ApplyForAfterSaleActivity extends SystemBasicSubActivity implements View.OnClickListener {

    /**
     * Intent extra key, written by startActivity and read back in onCreate.
     */
    public static final String BUNDLE_ORDER_ID = "bundle_order_id";

    /**
     * Values sent as the "action" parameter of request 820: loading the detail here, then
     * submitting, cancelling and reapplying below.
     */
    public static final String ACTION_GET_ORDER_DETAIL = "onlineservice";
    public static final String ACTION_APPLY_SERVICE = "applyservice";
    public static final String ACTION_CANCLE_SERVICE = "cancelservice";
    public static final String ACTION_REAPPLY_SERVICE = "reapplyservice";

    /**
     * Taken from the intent as-is; getStringExtra yields null when the extra is absent, and that
     * null is sent as the orderId parameter.
     */
    private String orderId;
    /**
     * One limit shared by the input filter and the "n/400" counter, so the two always agree.
     */
    private final int maxContentLength = 400;
    /**
     * Last parsed detail, null until the first load returns or if parsing fails. onClick reads it
     * to reopen the form and to dial the hotline.
     */
    private AfterSaleOrderInfoEntity orderInfo;

    private TextView topIntroText; 
    private ImageView teacherIconImage; 
    private TextView teacherNameText; 
    private ImageView courseImage; 
    private TextView orderName; 
    private TextView orderPriceTag; 
    private TextView orderPriceValue; 
    private TextView orderNum; 
    private TextView orderCreateTime; 
    private TextView orderCreateTimeLabel; 
    private TextView orderMaturityTimeLabel; 
    private TextView orderMaturityTime; 
    private EditText contentEdit; 
    private TextView contentNumber; 
    private TextView introLabel; 
    private TextView serverPhoneValue; 
    private SuperButton submitButton; 


    /**
     * Reply block, shown only when the server sends a non-empty replytip.
     */
    private ConstraintLayout replyTipLayout; 
    private TextView replyTipTitle; 
    private TextView replyTipContent; 

    /**
     * Resend block, made visible only for service type 6 by updateResendView.
     */
    private RelativeLayout resendLayout; 
    private TextView resendText; 
    private TextView resendTitle; 

    /**
     * Its String tag picks what a tap does: "1" (types 1 and 3) cancels, and "0" (type 2) reopens
     * the form.
     */
    private SuperButton applyButton; 

    private TextView saleContent; 
    private TextView orderNumContent; 
    private TextView courseContent; 
    private TextView courseCommitTime; 
    private TextView courseHandleTime;  
    private TextView courseHandleOverTime; 

    private TextView serverPhoneText; 

    /**
     * Also serves as the host for the loading and error tips, through setTipView in initView.
     */
    private View startLayout; 
    private LinearLayout progressLayout;  

    private ImageView orderStatusImage; 
    private TextView statusStep1Text;  
    private TextView statusStep2Text; 
    private TextView statusStep3Text;  

    private TextView progressText; 
    private TextView progressTime;  
    private ImageView progressImage; 

    private LinearLayout serverPhoneLayout;  

    private LinearLayout countDownLayout;  
    /**
     * Two digit views per unit, tens then ones, filled by showCountDown.
     */
    private TextView dayTens; 
    private TextView dayOnes; 
    private TextView hoursTens; 
    private TextView hoursOnes; 
    private TextView minutesTens; 
    private TextView minutesOnes; 
    private TextView secondsTens; 
    private TextView secondsOnes; 

    /**
     * At most one timer is kept. startCountDown cancels the old one before replacing it, and
     * onDestroy cancels it so no tick or finish reaches this screen after it is gone.
     */
    private OrderCountDownTimer countDownTimer; 
    /**
     * Set once per startCountDown from server time and deadline; the ticks format their own values
     * and do not update it.
     */
    private CountDownDistance countDownDistance; 


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        // Must be read before initView, because initView starts the first detail request that
        // sends this id.
        orderId = getIntent().getStringExtra(BUNDLE_ORDER_ID);
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, so a finish cannot trigger
        // refreshData after destroy.
        CountDownTimer timer = countDownTimer;
        if (timer != null) {
            timer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Single entry point that puts the order id under BUNDLE_ORDER_ID.
     */
    public static void startActivity(Context context, String orderId) {
        Intent intent = new Intent(context, ApplyForAfterSaleActivity.class);
        intent.putExtra(BUNDLE_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    private void initView() {
        topIntroText = findViewById(R.id.top_text_intro);
        teacherIconImage = findViewById(R.id.teacherIconImage);
        teacherNameText = findViewById(R.id.teacherNameText);
        courseImage = findViewById(R.id.image_1);
        orderName = findViewById(R.id.order_name);
        orderPriceTag = findViewById(R.id.order_price_tag);
        orderPriceValue = findViewById(R.id.order_price_value);
        orderNum = findViewById(R.id.order_num);
        orderCreateTime = findViewById(R.id.order_create_time);
        orderCreateTimeLabel = findViewById(R.id.order_create_time_lable);
        orderMaturityTimeLabel = findViewById(R.id.order_maturity_time_lable);
        orderMaturityTime = findViewById(R.id.order_maturity_time);
        contentEdit = findViewById(R.id.et_content);
        contentNumber = findViewById(R.id.et_content_number);
        introLabel = findViewById(R.id.lable_intro);
        serverPhoneValue = findViewById(R.id.value_server_phone);

        submitButton = findViewById(R.id.submit_btn);
        // The submit button, the apply button and both phone texts all route to this activity's
        // onClick, which tells them apart by view id.
        submitButton.setOnClickListener(this);
        startLayout = findViewById(R.id.start_layout);

        orderStatusImage = findViewById(R.id.order_status_image);
        statusStep1Text = findViewById(R.id.order_status_step_1_text);
        statusStep2Text = findViewById(R.id.order_status_step_2_text);
        statusStep3Text = findViewById(R.id.order_status_step_3_text);
        progressImage = findViewById(R.id.order_progress_image);

        serverPhoneValue.setOnClickListener(this);

        progressText = findViewById(R.id.order_progress_text);
        progressTime = findViewById(R.id.order_progress_time);

        
        replyTipLayout = findViewById(R.id.replyTipLayout);
        replyTipTitle = findViewById(R.id.replyTipTitle);
        replyTipContent = findViewById(R.id.replyTipContent);

        resendLayout = findViewById(R.id.rlSaleResend);
        resendText = findViewById(R.id.tvSaleResend);
        resendTitle = findViewById(R.id.tvSaleResendTitle);

        applyButton = findViewById(R.id.order_apply_btn);

        applyButton.setOnClickListener(this);
        saleContent = findViewById(R.id.sale_content);
        orderNumContent = findViewById(R.id.order_num_content);
        courseContent = findViewById(R.id.order_course_content);
        courseCommitTime = findViewById(R.id.order_course_commit_time);
        courseHandleTime = findViewById(R.id.order_course_handle_time);
        courseHandleOverTime = findViewById(R.id.order_course_handle_over_time);
        progressLayout = findViewById(R.id.progress_layout);

        serverPhoneText = findViewById(R.id.order_server_phone_value);
        serverPhoneText.setOnClickListener(this);

        serverPhoneLayout = findViewById(R.id.order_server_phone);

        dayTens = findViewById(R.id.day_1);
        dayOnes = findViewById(R.id.day_2);
        hoursTens = findViewById(R.id.hours_1);
        hoursOnes = findViewById(R.id.hours_2);
        minutesTens = findViewById(R.id.mine_1);
        minutesOnes = findViewById(R.id.mine_2);
        secondsTens = findViewById(R.id.second_1);
        secondsOnes = findViewById(R.id.second_2);

        countDownLayout = findViewById(R.id.count_down_layout);

        mainTitleLine.setVisibility(View.GONE);
        // Keeps the submit button and the counter in step with the typed text.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count uses the trimmed text, so "  abc " shows "3/400" and whitespace-only
                // input counts as 0.
                String inputText = contentEdit.getText().toString().trim();
                // Blank or whitespace-only input disables submit, so applyOrCancel(true) is
                // reached only with visible text.
                submitButton.setEnabled(!TextUtils.isEmpty(contentEdit.getText().toString().trim()));
                contentNumber.setText(String.format("%d/%d", TextUtils.isEmpty(inputText) ? 0 : inputText.length(), maxContentLength));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Starts disabled. When showApplyView pre-fills the box with setText, the watcher fires
        // and enables the button again.
        submitButton.setEnabled(false);
        contentEdit.setFilters(new InputFilter[]{new MaxLengthInputFilter(maxContentLength, this)});
        // The request is issued here, before setTipView and showLoading run on the next lines; the
        // detail callback later hides that loading tip or replaces it with an error.
        refreshData();

        setTipView(startLayout); 
        getTipsHelper().showLoading(true);
    }

    /**
     * URL-encodes the current text of the edit box as UTF-8. The content argument is returned
     * unchanged only if encoding throws.
     */
    private String encodeApplyContent(String content) {
        try {
            return URLEncoder.encode(contentEdit.getText().toString(), "utf-8");

        } catch (Exception ex) {
            // falls back to the unencoded text
        }
        return content;
    }

    private void bindOrderDetail(AfterSaleOrderInfoEntity orderInfo) {
        // A failed parse in loadOrderDetail passes null here, which leaves the screen as it was.
        if (orderInfo == null) {
            return;
        }

        // An empty servicetype counts as 0, which opens the application form. Any other value is
        // parsed as a decimal integer.
        int serviceType = TextUtils.isEmpty(orderInfo.getServicetype()) ? 0 : Integer.parseInt(orderInfo.getServicetype());
        // type 0: no after-sale request yet, show the application form
        if (serviceType == 0) {
            showApplyView(orderInfo);

        } else {
            // Any non-zero type shows the progress view; the switch below then adjusts it per
            // type.
            titleNameView.setText("售后处理详情");
            startLayout.setVisibility(View.GONE); 
            progressLayout.setVisibility(View.VISIBLE); 

            progressText.setText(orderInfo.getNewstatustip());
            progressTime.setText(orderInfo.getStatustime());

            serverPhoneText.setText(orderInfo.getServicetel());

            saleContent.setText(orderInfo.getApplycontent()); 
            orderNumContent.setText(String.format("申请订单编号：%s", orderInfo.getListno()));
            courseContent.setText(String.format("申请课程信息：%s", orderInfo.getCoursename()));

            // Each time line is set only when the server sends it, so a missing value keeps
            // whatever text the view already holds.
            if (!CommonUtils.isNullOrEmpty(orderInfo.getAddtime())) {
                courseCommitTime.setText(String.format("提交售后时间：%s", orderInfo.getAddtime())); 
            }

            if (!CommonUtils.isNullOrEmpty(orderInfo.getOperatetime())) {
                courseHandleTime.setText(String.format("客服处理售后时间：%s", orderInfo.getOperatetime())); 
            }

            if (!CommonUtils.isNullOrEmpty(orderInfo.getCompletetime())) {
                courseHandleOverTime.setText(String.format("客服处理完成时间：%s", orderInfo.getCompletetime())); 
            }

            // Hidden on every rebind; only type 4, through startCountDown, makes it visible again.
            countDownLayout.setVisibility(View.GONE);
            if (!CommonUtils.isNullOrEmpty(orderInfo.getReplytip())) {
                replyTipLayout.setVisibility(View.VISIBLE); 
                replyTipTitle.setText(orderInfo.getReplytip()); 
                replyTipContent.setText(orderInfo.getReplycontent());
            } else {
                replyTipLayout.setVisibility(View.GONE);
            }

            // The resend entry is offered only for type 6.
            updateResendView(serviceType == 6, orderInfo.getReapplytip());
            // Types 1 to 3 share showProcessingStatus and differ only in icon and button. Types 4
            // to 6 hide the button and show the hotline with a step image of their own.
            switch (serviceType) {
                case 1: 
                    progressImage.setImageResource(R.drawable.order_upload);
                    applyButton.setText("取消申请");
                    // The tag "1" makes onClick send a cancel request.
                    applyButton.setTag("1");
                    showProcessingStatus();
                    break;
                case 2: 
                    progressImage.setImageResource(R.drawable.order_cancel);
                    applyButton.setText("重新提交");
                    // The tag "0" makes onClick reopen the form with the stored orderInfo, so the
                    // user can resubmit.
                    applyButton.setTag("0");
                    showProcessingStatus();
                    break;
                case 3: 
                    progressImage.setImageResource(R.drawable.order_upload);
                    applyButton.setText("取消申请");
                    applyButton.setTag("1");
                    showProcessingStatus();
                    break;
                case 4: 
                    // The only type that runs a countdown, toward doneendtime as measured from the
                    // server's systemtime.
                    progressImage.setImageResource(R.drawable.order_time);
                    serverPhoneLayout.setVisibility(View.VISIBLE);
                    orderStatusImage.setImageResource(R.drawable.step_device_2);
                    applyButton.setVisibility(View.GONE);
                    statusStep2Text.setText("处理中");
                    statusStep3Text.setText("受理完成");
                    statusStep2Text.setTextColor(ContextCompat.getColor(this, R.color.color_standard_blue));
                    statusStep3Text.setTextColor(ContextCompat.getColor(this, R.color.order_lable_color));
                    startCountDown(orderInfo);
                    break;
                case 5: 
                    // Same layout as type 4 but red step text and no countdown.
                    progressImage.setImageResource(R.drawable.order_lightning_time);
                    progressTime.setVisibility(View.VISIBLE);
                    serverPhoneLayout.setVisibility(View.VISIBLE);
                    applyButton.setVisibility(View.GONE);
                    orderStatusImage.setImageResource(R.drawable.step_device_4);
                    statusStep2Text.setText("加急处理中");
                    statusStep3Text.setText("受理完成");
                    statusStep2Text.setTextColor(ContextCompat.getColor(this, R.color.color_standard_red));
                    statusStep3Text.setTextColor(ContextCompat.getColor(this, R.color.order_lable_color));
                    break;
                case 6: 
                    // Both step labels turn blue, marking the last step as reached as well.
                    progressImage.setImageResource(R.drawable.order_complete);
                    progressTime.setVisibility(View.VISIBLE);
                    serverPhoneLayout.setVisibility(View.VISIBLE);
                    applyButton.setVisibility(View.GONE);
                    orderStatusImage.setImageResource(R.drawable.step_device_3);
                    statusStep2Text.setText("处理中");
                    statusStep3Text.setText("受理完成");
                    statusStep2Text.setTextColor(ContextCompat.getColor(this, R.color.color_standard_blue));
                    statusStep3Text.setTextColor(ContextCompat.getColor(this, R.color.color_standard_blue));
                    break;
                // Unknown types keep the shared progress setup from above and change nothing per
                // type.
                default:
                    break;
            }
        }
    }

    private void updateResendView(boolean show, String tip) {
        if (show) {
            resendLayout.setVisibility(View.VISIBLE);
            resendTitle.setText(tip);
            // Re-set on every type-6 bind; each tap opens the confirmation dialog.
            resendText.setOnClickListener(this::showResendDialog);
        } else {
            resendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Created on first use and reused afterwards, so the confirm listener is attached only once.
     */
    private ResendDialog resendDialog = null;
    private void showResendDialog(View view) {
        if (resendDialog == null) {
            resendDialog = new ResendDialog(this);
            resendDialog.setConfirmClickListener(v -> onResendConfirmed(v));
        }
        resendDialog.show();
    }

    private void onResendConfirmed(View v) {
        // Confirming in the dialog sends the reapply request with no further checks.
        reapplyService();
    }

    private void reapplyService() {
        List<KeyValueData> paramsList = new ArrayList<>();
        paramsList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        paramsList.add(new KeyValueData("action", ACTION_REAPPLY_SERVICE));
        paramsList.add(new KeyValueData("orderId", orderId));

        // Uses requestStringWithError, like the detail load, whereas apply and cancel go through
        // requestStringPostWithError.
        mDisposables.add(RxHttpRequest.requestStringWithError(820, paramsList,
        new RxHttpRequest.ResultCallback<String>() {
            @Override
            public void onResult(String resultStr) {
                BaseResponseEntity baseResponseEntity = CommonResolver.fromJson4(resultStr, BaseResponseEntity.class);
                if (baseResponseEntity != null && baseResponseEntity.isOk()) {
                    ToastTool.showToast("重新发起售后成功！");
                    // Reloads the detail so the screen shows the state the server now reports.
                    loadOrderDetail(); 
                } else {
                    ToastTool.showToast("重新发起售后失败！");
                }
            }
        },
        error -> {
            error.printStackTrace();
            ToastTool.showToast("重新发起售后失败！");
        }));
    }

    /**
     * Called for type 0 and again from the apply button when its tag is not "1". It reuses the
     * last loaded detail rather than requesting a new one.
     */
    private void showApplyView(AfterSaleOrderInfoEntity orderInfo) {

        titleNameView.setText("申请售后");
        startLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);

        // The layout switch above still happens on null, so the form becomes visible even with
        // empty fields.
        if (orderInfo == null) return;

        orderName.setText(orderInfo.getCoursename());
        orderPriceValue.setText("¥" + orderInfo.getCost());
        orderNum.setText(orderInfo.getListno());

        orderCreateTimeLabel.setText(String.format("%s：", orderInfo.getStarttext()));
        orderCreateTime.setText(orderInfo.getPaytime());

        orderMaturityTimeLabel.setText(String.format("%s：", orderInfo.getEndtext()));
        orderMaturityTime.setText(orderInfo.getEndtime());

        serverPhoneValue.setText(String.format("客服热线：%s", orderInfo.getServicetel()));

        introLabel.setText(orderInfo.getWrokingtime());

        // A previously sent request text is restored, which through the text watcher also enables
        // submit.
        if (!TextUtils.isEmpty(orderInfo.getApplycontent())) {
            contentEdit.setText(orderInfo.getApplycontent());
        }
        contentEdit.requestFocus();

        // Course image with a rounded-corner transform taking 4, and teacher avatar cropped to a
        // circle.
        Glide.with(this)
                .load(orderInfo.getCourselogo())
                .transform(new BitmapTransformation[]{new GlideRoundTransform8(this, 4)})
                .into(courseImage);

        Glide.with(this)
                .load(orderInfo.getTeacherlogo())
                .transform(new BitmapTransformation[]{new GlideCircleTransform(this)})
                .into(teacherIconImage);
        teacherNameText.setText(orderInfo.getTeachername());
        // Only a non-empty toptext replaces the layout's default intro text.
        if (!TextUtils.isEmpty(orderInfo.getToptext())) {
            topIntroText.setText(orderInfo.getToptext());
        }
    }

    /**
     * Does nothing, and leaves the countdown hidden, when either time string is empty.
     */
    private void startCountDown(AfterSaleOrderInfoEntity orderInfo) {
        if (orderInfo == null) {
            return;
        }
        countDownDistance = calcuTime(orderInfo.getSystemtime(), orderInfo.getDoneendtime());
        if (countDownDistance == null) {
            return;
        }
        // Digits are drawn once at once so the block is filled before the first tick arrives.
        showCountDown(countDownDistance);
        countDownLayout.setVisibility(View.VISIBLE);

        // A rebind after a reload may call this again, so the running timer is stopped before a
        // new one is made.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Runs for the whole remaining time and ticks each second.
        countDownTimer = new OrderCountDownTimer(countDownDistance.getTotalDistance(), 1000);
        countDownTimer.start();
    }

    /**
     * Shared by types 1 to 3: first step image, grey step labels, time shown and hotline hidden.
     */
    private void showProcessingStatus() {
        applyButton.setVisibility(View.VISIBLE); 
        orderStatusImage.setImageResource(R.drawable.step_device_1);
        statusStep2Text.setText("处理中");
        statusStep3Text.setText("受理完成");
        statusStep2Text.setTextColor(ContextCompat.getColor(this, R.color.order_lable_color));
        statusStep3Text.setTextColor(ContextCompat.getColor(this, R.color.order_lable_color));
        progressTime.setVisibility(View.VISIBLE);
        serverPhoneLayout.setVisibility(View.GONE);
    }

    private void applyOrCancel(boolean apply) {

        // Checks the raw, untrimmed text. Cancelling needs no text, and only applying adds
        // applycontent below.
        if(apply && TextUtils.isEmpty(contentEdit.getText())){
            ToastTool.showToast("未填写诉求内容");
            return;
        }

        List<KeyValueData> paramsList = new ArrayList<>();
        paramsList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        paramsList.add(new KeyValueData("action", apply ? ACTION_APPLY_SERVICE : ACTION_CANCLE_SERVICE));
        if (apply) {
            paramsList.add(new KeyValueData("applycontent", encodeApplyContent(contentEdit.getText().toString())));
        }
        paramsList.add(new KeyValueData("orderId", orderId));

        // The success branch reloads the detail, which rebinds the screen to the new type.
        mDisposables.add(RxHttpRequest.requestStringPostWithError(true, false, 820, paramsList,
                new RxHttpRequest.ResultCallback<String>() {
            @Override
            public void onResult(String resultStr) {

                BaseResponseEntity result = CommonResolver.fromJson4(resultStr, BaseResponseEntity.class);
                if (result != null && result.isOk()) {
                    ToastTool.showToast(apply ? "提交售后申请成功" : "取消售后申请成功");
                    loadOrderDetail(); 
                } else {
                    // The server's message is preferred; the fixed text is used when no result
                    // could be parsed or the message is empty.
                    if (result == null || TextUtils.isEmpty(result.getMessage())) {
                        ToastTool.showToast(apply ? "提交售后申请失败" : "取消售后申请失败");
                    } else {

                        ToastTool.showToast(result.getMessage());
                    }
                }
            }
        }, new RxHttpRequest.ErrorCallback() {
            @Override
            public void onError(Throwable error) {
                ToastTool.showToast(apply ? "提交售后申请失败" : "取消售后申请失败");
            }
        }));

    }

    /**
     * Fed the start value from startCountDown and then a fresh value from each tick.
     */
    private void showCountDown(CountDownDistance countDownDistance) {
        if (countDownDistance == null) {
            return;
        }

        // groups: 1 days, 2 hours, 3 minutes, 4 seconds; second argument picks the digit
        dayTens.setText(countDownDistance.getShowChar(1, 1));
        dayOnes.setText(countDownDistance.getShowChar(1, 2));

        hoursTens.setText(countDownDistance.getShowChar(2, 1));
        hoursOnes.setText(countDownDistance.getShowChar(2, 2));

        minutesTens.setText(countDownDistance.getShowChar(3, 1));
        minutesOnes.setText(countDownDistance.getShowChar(3, 2));

        secondsTens.setText(countDownDistance.getShowChar(4, 1));
        secondsOnes.setText(countDownDistance.getShowChar(4, 2));
    }

    @Override
    protected void refreshData() {
        loadOrderDetail();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_apply_for_after_sale);
    }


    /**
     * Each call adds its request to mDisposables and rebinds the whole screen from the reply.
     */
    protected void loadOrderDetail() {
        List<KeyValueData> paramsList = new ArrayList<>();
        paramsList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        paramsList.add(new KeyValueData("action", ACTION_GET_ORDER_DETAIL));
        paramsList.add(new KeyValueData("orderId", orderId));
        mDisposables.add(RxHttpRequest.requestStringWithError(820, paramsList, new RxHttpRequest.ResultCallback<String>() {
            @Override
            public void onResult(String resultStr) {
                // Loading is hidden before parsing, so a reply that fails to parse leaves an
                // unchanged, unblocked screen.
                if (getTipsHelper() != null) {
                    getTipsHelper().hideLoading();
                }
                orderInfo = CommonResolver.fromJson4(resultStr, AfterSaleOrderInfoEntity.class);
                bindOrderDetail(orderInfo);
            }
        }, new RxHttpRequest.ErrorCallback() {
            @Override
            public void onError(Throwable error) {
                if (getTipsHelper() != null) {
                    // The error tip offers a retry that runs refreshData again.
                    getTipsHelper().showError(true, "加载失败", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshData();
                        }
                    });
                }
            }
        }));
    }


    @Override
    public void onClick(View view) {
        int ids = view.getId();
        if (ids == R.id.submit_btn) {
            applyOrCancel(true);

        } else if (ids == R.id.order_apply_btn) {
            // tag "1" cancels the pending request, anything else reopens the application form
            if (applyButton.getTag() != null && applyButton.getTag() instanceof String) {
                if ("1".equals((String) applyButton.getTag())) {
                    applyOrCancel(false);

                } else {
                    showApplyView(orderInfo);
                }
            }

        } else if (ids == R.id.order_server_phone_value) {
            // Dials the number shown in the progress view, which bindOrderDetail filled from
            // servicetel.
            CommonUtils.callPhone(this, serverPhoneText.getText().toString());

        } else if (ids == R.id.value_server_phone) {
            // The form's hotline text carries a prefix, so the raw servicetel is dialled instead,
            // and only when present.
            if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getServicetel())) {
                CommonUtils.callPhone(this, orderInfo.getServicetel());
            }

        }
    }

    /**
     * Inner class, so its callbacks reach the activity's digit views and refreshData.
     */
    private class OrderCountDownTimer extends CountDownTimer {

        public OrderCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the deadline passes, the detail is reloaded to pick up the server's next state.
            refreshData();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Rebuilds the digits from the remaining milliseconds, not from the stored
            // countDownDistance.
            showCountDown(calcuTime(millisUntilFinished));
        }
    }

    /**
     * Both strings use the pattern "yyyy-MM-dd HH:mm:ss". An empty input gives null, while a parse
     * failure gives 0 for that side through date2TimeStamp.
     */
    public static CountDownDistance calcuTime(String serverTime, String targetTime) {
        if (TextUtils.isEmpty(serverTime) || TextUtils.isEmpty(targetTime)) {
            return null;
        }
        long serverTimeStamp = date2TimeStamp(serverTime, "yyyy-MM-dd HH:mm:ss");
        long targetTimeStamp = date2TimeStamp(targetTime, "yyyy-MM-dd HH:mm:ss");
        return calcuTime(serverTimeStamp, targetTimeStamp);
    }

    /**
     * Parses in the device's default time zone and returns epoch milliseconds, or 0 after printing
     * the exception.
     */
    public static long date2TimeStamp(String date_str, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.parse(date_str).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Difference of two epoch-millisecond values; it is negative when the target is earlier.
     */
    public static CountDownDistance calcuTime(long serverTime, long targetTime) {
        long distance = targetTime - serverTime;
        return calcuTime(distance);
    }

    /**
     * Splits a millisecond span into units. For example, 90061000 gives 1 day (86400000),
     * remainder 3661000 gives 1 hour, remainder 61000 gives 1 minute, then 1 second and 0 ms. Java
     * division truncates toward zero, so a negative span yields negative parts.
     */
    public static CountDownDistance calcuTime(long distance) {
        int days = (int) (distance / (60 * 60 * 1000 * 24));
        int hours = (int) ((distance % (60 * 60 * 1000 * 24)) / (60 * 60 * 1000));
        int minutes = (int) ((distance % (60 * 60 * 1000)) / (60 * 1000));
        int seconds = (int) ((distance % (60 * 1000)) / 1000);
        int milliseconds = (int) (distance % 1000);
        // Keeps the undivided span as well, so startCountDown can use it as the timer length.
        return new CountDownDistance().setTimes(days, hours, minutes, seconds, milliseconds).setTotalDistance(distance);
    }
}
