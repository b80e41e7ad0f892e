/*
 * Runs the course checkout screen: it loads the user's data-auth state and then the course detail,
 * shows the price rows, coupon, risk level, real-name and agreement fields, and turns a confirmed
 * order into an Alipay, WeChat or Huawei payment. Loading goes refreshData → requestDataAuth(true)
 * → requestCourseDetail, and the detail response (request 367) arrives in updateViewData, which
 * binds every section. Paying goes commitOp → submitPayment → toPay, which validates the input,
 * posts the order on a worker thread and hands the server's bill to openAlipay, openWXpay or
 * payWithHuawei. Outcomes come back through the Alipay thread, the broadcast receiver or
 * onActivityResult, and a bill query (request 370) confirms them with the server. Selection state
 * (pay type, chosen price row, coupon, typed phone) lives in CoursePayManager's static fields,
 * which these methods read and write in turn, while background threads post dialog and countdown
 * updates through messageHandler.
 */
package com.talrevel.stock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.NumberKeyListener;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.PayResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.chatroom.DataAuthDialogFragment;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.DataAuthEntity;
import com.talrevel.stock.data.entity.CouponListResponse;
import com.talrevel.stock.data.entity.CourseDetailResponse;
import com.talrevel.stock.data.entity.CoursePayDateData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PayHuaweiWayBillData;
import com.talrevel.stock.data.entity.PayResultCallBack;
import com.talrevel.stock.data.entity.PayResultData;
import com.talrevel.stock.data.entity.PayURLData;
import com.talrevel.stock.data.entity.PayWXWayBillData;
import com.talrevel.stock.data.entity.PayWayData;
import com.talrevel.stock.data.entity.VerifyCodeResponse;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.ChannelManager;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.PayCancelDialogFragment;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.request.KeyValueRequest;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.SubscribeStockHelper;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.GridSpacingItemDecoration;
import com.talrevel.stock.ui.component.PasswordInputEdt;
import com.talrevel.stock.ui.component.PayDateAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.util.ShareHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Action;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 课程支付页面
 */
public class PayActivity extends SystemBasicScrollActivity implements
        HuaweiApiClient.OnConnectionFailedListener,
        HuaweiApiClient.ConnectionCallbacks {

    /**
     * Request code for the Huawei payment screen that onHuaweiPayResult starts; onActivityResult
     * matches it before reading the PayResultInfo.
     */
    public final int REQ_CODE_PAY = 400;

    /**
     * Intent extra that onActivityResult reads from the Huawei error-resolution result; a value of
     * 0 there leads to a reconnect.
     */
    public static final String EXTRA_RESULT = "intent.extra.RESULT";
    public static final String TAG = "PayActivity";
    /**
     * Request code passed to resolveError; its result is handled in the second branch of
     * onActivityResult.
     */
    public static final int REQUEST_HMS_RESOLVE_ERROR = 1000;
    /**
     * Course IDs matched by isSpecialCourse. For these two courses a successful payment keeps the
     * screen open, and a paid status shows PayWaitingDialogFragment instead of a plain confirm
     * dialog.
     */
    public static final String JIN_SAN_SHUN = "4386";
    public static final String JAN_GU = "4387";

    TextView clearRightUp;
    TextView clearIdCard;
    TextView clearName;
    TextView payButton;
    CheckBox agreeCheckBox;
    TextView verifyCodeButton;
    View riskLayout;
    View riskLine;
    View riskHintLayout;
    View agreeLayout;
    TextView agreementText;
    TextView newAgreementText;

    private RadioButton lowRiskRadio;
    private RadioButton middleRiskRadio;
    private RadioButton highRiskRadio;
    private RadioGroup riskGroup;
    BroadcastReceiver payResultReceiver;
    int selectedPayMode = 0;
    List<PayWayData> payWayList = new ArrayList<>();
    RelativeLayout accountManagerLayout;
    EditText accountManagerEdit;

    /**
     * Risk level chosen in riskGroup and filled by onRiskChecked. An empty string means nothing is
     * chosen, which blocks payment in isPayEnabled and commitOp whenever the course has showrisk
     * "1". toPay sends it as risktype.
     */
    String riskType = "";

    private Timer countdownTimer;
    private CountdownTask countdownTask;
    /**
     * Seconds left on the SMS resend button. CountdownTask decrements it on the Timer thread, and
     * stopCountdown puts it back to 60.
     */
    private int countdownSeconds = 60;//倒计时时长

    /**
     * Taken from CoursePayManager.payResultCallBack in initData and passed through toPay to
     * openAlipay, which reports 0 to it for success and 1 for failure.
     */
    PayResultCallBack payCallback;
    View dataLayout;
    PasswordInputEdt codeEdit;
    private HuaweiApiClient huaweiApiClient;
    /**
     * Huawei order waiting for a connected client. payWithHuawei writes it on the order thread,
     * and both payWithHuawei and onConnected take it through the synchronized
     * takePendingHuaweiPayReq, so each stored request reaches HuaweiPay by one path only.
     */
    private volatile PayReq pendingHuaweiPayReq;
    /**
     * False while the ID box holds the server's ID, which fillUserInfo shows masked; in that state
     * toPay sends courseDetail.getIdCode() rather than the masked text. It turns true when the
     * user clears the box, presses delete on a masked value, or the server sent no ID. From then
     * on toPay sends the typed text and fillUserInfo stops overwriting the box.
     */
    private boolean idCardEdited = false;

    View realNameLayout;
    View realNameLine;
    View idCardLayout;
    View idCardLine;
    EditText idCardEdit;//录入的身份证信息
    EditText realNameEdit;//真实姓名
    String courseId;
    CourseDetailResponse courseDetail;
    String userPhone;
    View payWayLayout;//支付方式布局容器
    TextView payWayTitle;//支付方式标题
    RecyclerView payWayRecycler;
    ListView dateList;
    EditText phoneEdit;
    private DataAuthEntity dataAuth;
    TextView chooseCycleText;
    TextView msgUpdateText;
    PayWayAdapter payWayAdapter;
    RelativeLayout couponLayout;
    DataAuthDialogFragment dataAuthDialog;
    TextView couponPrice;
    View couponLine;

    /**
     * Price-row index last tapped in dateList, passed to toPay. toPay itself picks the row through
     * CoursePayManager.payState, which the same tap also sets.
     */
    private int selectedDateIndex = 0;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there;
     * the Timer thread and the payment threads post to it instead of touching the views. Message
     * codes: 0 is a countdown tick with the seconds in the "index" extra, 1 ends the countdown, 3
     * is a server alert dialog carrying an AlertInfo, and 999 is the pay-cancel dialog.
     */
    Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Seconds left as text, put in by CountdownTask; for example "42" shows as
                    // "42s后重发".
                    String index = msg.getData().getString("index");
                    verifyCodeButton.setBackgroundResource(R.drawable.shape_gray_edge_nocorner);
                    verifyCodeButton.setTextColor(getResColor(R.color.C4));
                    verifyCodeButton.setText(index + "s后重发");
                    break;
                case 1:
                    // Sent when the countdown reaches zero; it re-enables the button that the
                    // verify-code response disabled.
                    verifyCodeButton.setEnabled(true);
                    verifyCodeButton.setBackgroundResource(R.drawable.shape_red_edge_nocorner);
                    verifyCodeButton.setTextColor(getResColor(R.color.C12));
                    verifyCodeButton.setText("获取验证码");
                    break;
                case 999:
                    showPayCancelDialog();
                    break;
                case 3:
                    // Built by openAlipay, openWXpay or buildHuaweiPayReq when a bill response has
                    // alert type "2"; a null obj is dropped.
                    final AlertInfo alertInfo = (AlertInfo) msg.obj;
                    if (alertInfo == null) {
                        return;
                    }
                    // The dialog shows the server's content and title, and its action dials the
                    // alert phone number.
                    DialogHelper.showPhoneDialog(PayActivity.this, alertInfo.getAlertContent(), alertInfo.getAlertTitle(), alertInfo.getAlertTel(), new DialogHelper.DialogActionListener() {
                        @Override
                        public void onDialogClick() {
                            SubscribeStockHelper.dialPhone(PayActivity.this, alertInfo.getAlertTel());
                        }
                    });
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Cancels both the Timer and its task and resets the count to 60, so the next startCountdown
     * builds a fresh Timer and starts again at 60. CountdownTask calls this from the Timer thread
     * itself once the count hits zero. The null checks let the method run when no countdown
     * exists.
     */
    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (countdownTask != null) {
            countdownTask.cancel();
        }

        countdownTimer = null;
        countdownTask = null;
        countdownSeconds = 60;
    }

    /**
     * Only recolours the button: colour C12 when isPayEnabled is true, C5_P otherwise. The button
     * stays clickable either way, so commitOp repeats the same checks and shows a toast for the
     * first one that fails.
     */
    private void refreshPayButton() {
        if (isPayEnabled()) {
            payButton.setBackgroundColor(getResColor(R.color.C12));
        } else {
            payButton.setBackgroundColor(getResColor(R.color.C5_P));
        }
    }

    /**
     * Requires the agreement box to be ticked. Beyond that, a risk level is needed only when the
     * loaded course has showrisk "1". Example: box ticked, showrisk "1" and riskType "" give
     * false; once a radio is picked, riskType becomes non-empty and the result is true. Before the
     * detail arrives, courseDetail is null and the checkbox alone decides.
     */
    private boolean isPayEnabled() {
        if (!agreeCheckBox.isChecked()) return false;
        return courseDetail == null || !"1".equals(courseDetail.getShowrisk()) || !CommonUtils.isEmpty(riskType);
    }

    /**
     * Parses a Huawei bill. Any code other than "0" shows the server's alert (a toast for type
     * "1", a dialog through messageHandler for type "2") and yields null; a missing order list
     * also yields null. Otherwise the first order entry fills the PayReq, with requestId taken
     * from the bill number. A non-numeric sdkChannel makes Integer.parseInt throw
     * NumberFormatException out of this method.
     */
    private PayReq buildHuaweiPayReq(String resultStr) {
        PayReq req = new PayReq();
        PayHuaweiWayBillData billData = CommonResolver.fromJson4(resultStr, PayHuaweiWayBillData.class);
        if (billData == null) return null;
        if (!"0".equals(billData.getCode())) {
            if (("1").equals(billData.getAlertType())) {
                ToastTool.showToast(billData.getAlertContent());
            } else if (("2").equals(billData.getAlertType())) {
                AlertInfo alertInfo = new AlertInfo();
                alertInfo.setAlertContent(billData.getAlertContent());
                alertInfo.setAlertTel(billData.getAlertTel());
                alertInfo.setAlertTitle(billData.getAlertTitle());
                alertInfo.setAlertType(billData.getAlertType());
                final Message message = new Message();
                message.what = 3;
                message.obj = alertInfo;
                messageHandler.sendMessage(message);
            }
            return null;
        }
        if (billData.getOrderInfo() != null && billData.getOrderInfo().size() >= 1) {
            PayHuaweiWayBillData.PayHWData payHWData = billData.getOrderInfo().get(0);
            req.productName = payHWData.getProductName();
            req.productDesc = payHWData.getProductDesc();
            req.merchantId = payHWData.getMerchantId();
            req.applicationID = payHWData.getApplicationID();
            req.amount = payHWData.getAmount();
            req.requestId = billData.getBillno();
            req.sdkChannel = Integer.parseInt(payHWData.getSdkChannel());
            req.merchantName = payHWData.getMerchantName();
            req.serviceCatalog = payHWData.getServiceCatalog();
            req.sign = payHWData.getSign();
            return req;
        }
        return null;
    }

    /**
     * Marks the row the server flags with isfirst "1" as selected and records it in
     * CoursePayManager.payState and coursePayData. Only the first flagged row wins: rows after it
     * are set to "0", and rows before it are left unchanged. Example: isfirst values "0","1","1"
     * select row 1, clear row 2 and leave row 0 as it came. With no flagged row, row 0 is
     * selected; an empty list changes nothing.
     */
    private void selectDefaultPayDate(List<CoursePayDateData> dataList) {
        if (dataList == null) return;
        boolean flag = false;
        for (int i = 0; i < dataList.size(); i++) {
            CoursePayDateData payDateData = dataList.get(i);
            if (flag) {
                payDateData.setSelectType("0");
                continue;
            }
            if ("1".equals(payDateData.getIsfirst())) {
                payDateData.setSelectType("1");
                flag = true;
                CoursePayManager.payState = i;
                CoursePayManager.coursePayData = payDateData;
            }
        }
        if (!flag && dataList.size() > 0) {
            dataList.get(0).setSelectType("1");
            CoursePayManager.payState = 0;
            CoursePayManager.coursePayData = dataList.get(0);
        }
    }

    /**
     * 生成签名串
     */
    private String buildSignContent(Map<String, Object> params) {
        // Builds the string whose signature doCheck verifies. Keys are sorted in String order,
        // each value is turned to text with String.valueOf, and the pairs are joined as key=value
        // with & between them and none before the first. Example: {time=t, amount=1.00} gives
        // "amount=1.00&time=t". A null value becomes the text "null" and still appears as a pair.
        StringBuffer content = new StringBuffer();
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            Object value = params.get(key);

            String item = value instanceof String ? (String) value : String.valueOf(value);
            if (item != null) {
                content.append((i == 0 ? "" : "&") + key + "=" + item);
            }
        }
        return content.toString();
    }

    /**
     * Code 1 in the last data-auth response means authorization is still needed, so the auth
     * dialog opens and no order is placed. A null response or any other code goes straight to
     * toPay.
     */
    private void submitPayment() {
        if (dataAuth != null && dataAuth.getCode() == 1) {
            showDataAuthDialog(dataAuth);
        } else {
            toPay(this, courseDetail, selectedDateIndex, payCallback);
        }
    }

    private void hideRiskHint() {
        // Fades the risk hint out over 100 ms. showRiskHint calls this when its own fade-in ends,
        // so the hint flashes once per call.
        riskHintLayout.animate()
                .alpha(0f)
                .setDuration(100)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        riskHintLayout.setAlpha(0);
                    }
                })
                .start();
    }

    /**
     * Fills the three radios from a list that must have exactly three entries, in the order high,
     * middle, low; any other size leaves the section untouched. The listener is attached before
     * the preset is applied, so the check or clearCheck call also runs onRiskChecked and fills
     * riskType. selRiskType "0" clears the group, "1" to "3" pick high, middle and low, and any
     * other value keeps the current check.
     */
    private void bindRiskOptions(List<CourseDetailResponse.RiskData> riskDataList, String selRiskType) {
        if (riskDataList == null || riskDataList.size() != 3) return;
        highRiskRadio.setText(riskDataList.get(0).getRiskName());
        middleRiskRadio.setText(riskDataList.get(1).getRiskName());
        lowRiskRadio.setText(riskDataList.get(2).getRiskName());
        riskGroup.setOnCheckedChangeListener((group, checkedId) -> onRiskChecked(riskDataList, group, checkedId));
        if (TextUtils.equals("0", selRiskType)) {
            riskGroup.clearCheck();
        } else if (TextUtils.equals("1", selRiskType)) {
            riskGroup.check(R.id.risk_high);
        } else if (TextUtils.equals("2", selRiskType)) {
            riskGroup.check(R.id.risk_middle);
        } else if (TextUtils.equals("3", selRiskType)) {
            riskGroup.check(R.id.risk_low);
        }
    }

    private void onRiskChecked(List riskDataList, RadioGroup group, int checkedId) {
        // Maps the checked radio back to the list index used in bindRiskOptions and copies that
        // entry's risk type. clearCheck reports id -1, which falls to the else branch and empties
        // riskType. The pay button colour is refreshed after every change.
        if (checkedId == R.id.risk_high) {
            riskType = ((CourseDetailResponse.RiskData) riskDataList.get(0)).getRiskType();
        } else if (checkedId == R.id.risk_middle) {
            riskType = ((CourseDetailResponse.RiskData) riskDataList.get(1)).getRiskType();
        } else if (checkedId == R.id.risk_low) {
            riskType = ((CourseDetailResponse.RiskData) riskDataList.get(2)).getRiskType();
        } else {
            riskType = "";
        }
        refreshPayButton();
    }

    private void onAgreeChecked(CompoundButton button, boolean isChecked) {
        // Recolours the pay button whenever the agreement box changes.
        refreshPayButton();
    }

    private synchronized PayReq takePendingHuaweiPayReq() {
        // Reads and clears the pending request in one locked step, so payWithHuawei and
        // onConnected cannot both send the same request; a caller that finds null sends nothing.
        PayReq req = pendingHuaweiPayReq;
        pendingHuaweiPayReq = null;
        return req;
    }

    private void resolveHuaweiError(int errorCode) {
        // Lets the Huawei availability helper show its fix-up UI. Its outcome returns to
        // onActivityResult under REQUEST_HMS_RESOLVE_ERROR.
        HuaweiApiAvailability availability = HuaweiApiAvailability.getInstance();
        availability.resolveError(this, errorCode, REQUEST_HMS_RESOLVE_ERROR);
    }

    private void onHuaweiPayResult(PayResult payResult) {
        // Status 0 carries the Huawei payment UI, which startResolutionForResult launches; the
        // user's result then comes back to onActivityResult with REQ_CODE_PAY. Any other status is
        // only logged, and the user sees nothing.
        Status status = payResult.getStatus();
        if (status.getStatusCode() == 0) {
            try {
                status.startResolutionForResult(this, REQ_CODE_PAY);
            } catch (IntentSender.SendIntentException exp) {
                Log.e("PayUtils", "启动支付失败" + exp.getMessage());
            }
        } else {
            Log.i("PayUtils", "支付失败，原因 :" + status.getStatusCode());
        }
    }

    private void onDataAuthResult(boolean isDetail, String jsonStr) {
        // Stores the auth state that submitPayment uses. In the detail path (isDetail true, from
        // refreshData) the course detail is requested next whatever the auth code is. Otherwise
        // the result only drives an open auth dialog: code 0 closes it, and any other code
        // refreshes its content.
        CommResponse<DataAuthEntity> commResponse = new Gson()
                .fromJson(jsonStr, new TypeToken<CommResponse<DataAuthEntity>>() {
                }.getType());
        DataAuthEntity dataAuth = commResponse.getData();
        this.dataAuth = dataAuth;
        if (isDetail) {
            requestCourseDetail();
            return;
        }
        if (dataAuth != null && dataAuthDialog != null) {
            if (dataAuth.getCode() == 0) {
                dataAuthDialog.dismiss();
            } else {
                dataAuthDialog.updateData(this.dataAuth, true);
            }
        }
    }

    private void onDataAuthError(boolean isDetail, Throwable throwable) {
        // A failed auth request in the detail path still loads the course, so the page fills in.
        // In the resume and dialog paths a failure changes nothing.
        if (isDetail) {
            requestCourseDetail();
        }
    }

    private void handlePayResultData(String resultStr) {
        // Shows the server's verdict on a bill query. paystatus "1" gives a waiting dialog for the
        // two special courses and a confirm dialog otherwise. "0" gives a dialog whose link dials
        // the returned phone number, and "2" gives a dialog with a close button. Other values show
        // nothing, and parse failures, including a null result, are caught and printed.
        try {
            PayResultData payResultData = CommonResolver.fromJson4(resultStr, PayResultData.class);
            if ("1".equals(payResultData.getPaystatus())) {
                if (isSpecialCourse()) {
                    showPayWaitingDialog(payResultData.getContent());
                } else {
                    DialogHelper.showConfirmDialog(this, payResultData.getContent(), payResultData.getTitle(), "确定", null, R.color.color_fund_f23030, 0, null, null);
                }
            } else if ("0".equals(payResultData.getPaystatus())) {
                DialogHelper.showConfirmDialogWithLink(this, payResultData.getContent(), payResultData.getTitle(), "关闭", null,
                        R.color.color_first_text, 0, null, null, payResultData.getTelphone(), new DialogHelper.DialogActionListener() {
                            @Override
                            public void onDialogClick() {
                                SubscribeStockHelper.dialPhone(PayActivity.this, payResultData.getTelphone());
                            }
                        });
            } else if ("2".equals(payResultData.getPaystatus())) {
                DialogHelper.showConfirmDialog(this, payResultData.getContent(), payResultData.getTitle(), "关闭", null,
                        R.color.color_first_text, R.color.color_fund_f23030, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void payWithHuawei(String resultStr) {
        // Runs on toPay's order thread. The first call builds the Huawei client and starts
        // connecting; later calls reuse it. The bill's first order entry becomes a PayReq, but
        // only on channel type 3; on other channels a toast says Huawei pay cannot be used. The
        // request is parked in pendingHuaweiPayReq and sent at once if the client is connected; if
        // it is not, onConnected sends it when the connection comes up.
        if (huaweiApiClient == null) {
            huaweiApiClient = new HuaweiApiClient.Builder(this)
                    .addApi(HuaweiPay.PAY_API)
                    .addOnConnectionFailedListener(this)
                    .addConnectionCallbacks(this).build();
            huaweiApiClient.connect(this);
        }

        PayReq req = new PayReq();
        PayHuaweiWayBillData payWayBillData = CommonResolver.fromJson4(resultStr, PayHuaweiWayBillData.class);
        if (payWayBillData == null) {
            return;
        }
        try {
            if (payWayBillData.getOrderInfo() == null || payWayBillData.getOrderInfo().size() < 1) {
                return;
            }

            if (!ChannelManager.isChannelType3()) {
                ToastTool.showToast("无法调用华为支付");
                return;
            }

            PayHuaweiWayBillData.PayHWData payHWData = payWayBillData.getOrderInfo().get(0);
            req.productName = payHWData.getProductName();
            req.productDesc = payHWData.getProductDesc();
            req.merchantId = payHWData.getMerchantId();
            req.applicationID = payHWData.getApplicationID();
            req.amount = payHWData.getAmount();
            req.requestId = payWayBillData.getBillno();
            req.sdkChannel = Integer.parseInt(payHWData.getSdkChannel());
            req.sign = payHWData.getSign();
            req.merchantName = payHWData.getMerchantName();
            req.serviceCatalog = payHWData.getServiceCatalog();

            // Stored before the isConnected check, so a connection that finishes in between still
            // finds the request in onConnected. takePendingHuaweiPayReq makes sure only one of the
            // two sends it.
            pendingHuaweiPayReq = req;
            if (huaweiApiClient.isConnected()) {
                PayReq pendingReq = takePendingHuaweiPayReq();
                if (pendingReq != null) {
                    HuaweiPay.HuaweiPayApi.pay(huaweiApiClient, pendingReq).setResultCallback(result -> onHuaweiPayResult(result));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void queryPayStatus(String payType, String billno) {
        // Asks the server for a bill's status as request 370. The answer arrives in updateViewData
        // and goes to handlePayResultData. Callers pass "100" after a Huawei payment and the
        // bill's own paytype after an Alipay payment.
        List<KeyValueData> kvList = new ArrayList<>();
        kvList.add(new KeyValueData("action", "querybillno"));
        kvList.add(new KeyValueData("billno", billno));
        kvList.add(new KeyValueData("paytype", payType));
        final ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(370);
        requestContext.setKeyValueDatas(kvList);
        addRequestToRequestCache(requestContext);
    }

    private void requestCourseDetail() {
        // Requests the course as request 367, whose response builds the whole page in
        // updateViewData.
        List<KeyValueData> kvList = new ArrayList<>();
        kvList.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        kvList.add(new KeyValueData("action", "getcourse"));
        kvList.add(new KeyValueData("courseid", initRequest.getId()));
        final ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(367);
        requestContext.setKeyValueDatas(kvList);
        addRequestToRequestCache(requestContext);
    }

    private void requestDataAuth(boolean isDetail) {
        // Fetches the data-auth state as request 944; isDetail decides what onDataAuthResult or
        // onDataAuthError does next. The subscription is kept in mDisposables with the activity's
        // other requests.
        List<KeyValueData> keyValues = new ArrayList<>();
        keyValues.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        keyValues.add(new KeyValueData("courseId", initRequest.getId()));
        mDisposables.add(RxHttpRequest.requestStringWithError(944,
                keyValues, result -> onDataAuthResult(isDetail, result),
                throwable -> onDataAuthError(isDetail, throwable)));
    }

    private void fillUserInfo(String realName, String idCode) {
        // Shows the server's name and ID until the user has touched the ID box. An ID of 18 or
        // more characters keeps its first 6 and last 3 characters around four stars; for example
        // "123456789012345678" becomes "123456****678". A shorter ID appears as is, and null
        // appears as empty. idCardEdited then becomes true only when the server sent no ID, so
        // toPay sends whatever the user types.
        if (!idCardEdited) {
            realNameEdit.setText(realName == null ? "" : realName);
            if (!TextUtils.isEmpty(idCode) && idCode.length() >= 18) {
                idCardEdit.setText(idCode.substring(0, 6) + "****" +
                        idCode.substring(idCode.length() - 3, idCode.length()));
            } else {
                idCardEdit.setText(idCode == null ? "" : idCode);
            }
            idCardEdited = TextUtils.isEmpty(idCode);
        }
    }

    private void applyAgreementLinks(String text, TextView textView) {
        // Turns server-given ranges of the agreement text into links, each opening WebActivity on
        // its range's URL. start and length arrive as strings; for example start "2" and length
        // "4" link characters 2 to 5. Empty text clears the view, and a missing detail or
        // agreement list returns without setting any text. A non-numeric value or a range beyond
        // the text throws, and the catch then shows the plain text.
        try {
            if (TextUtils.isEmpty(text)) {
                textView.setText("");
                return;
            }
            if (courseDetail == null) return;
            if (courseDetail.getCourseagreementData() == null || courseDetail.getCourseagreementData().size() < 1) {
                return;
            }
            SpannableString spannableString = new SpannableString(text);
            List<CourseDetailResponse.CourseAgreementData> agreementDataList = courseDetail.getCourseagreementData();
            for (CourseDetailResponse.CourseAgreementData agreementData : agreementDataList) {
                int start = Integer.parseInt(agreementData.getStart());
                int length = Integer.parseInt(agreementData.getLength());
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setRequestID(-1);
                        requestContext.setUrl(agreementData.getUrl());
                        moveNextActivity(WebActivity.class, requestContext);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Draws each link in colour C13, with no underline and no shadow.
                        ds.setColor(getResources().getColor(R.color.C13));
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                };
                // Without LinkMovementMethod the TextView would not pass taps on to the
                // ClickableSpans.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                spannableString.setSpan(clickableSpan, start, start + length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            textView.setText(spannableString);
        } catch (Exception e) {
            textView.setText(text);
        }
    }

    //验证支付结果数据的签名
    public static boolean doCheck(String content, String sign) {
        // Verifies sign as a base64 SHA256withRSA signature over the UTF-8 bytes of content, using
        // the RSA public key embedded below as an X.509 SubjectPublicKeyInfo. Each listed checked
        // exception is logged under TAG and returns false, the same answer as a signature
        // mismatch, so the caller cannot tell the two apart.
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAidfZSuIAlMrhUGomu2Azvqdh+Pk9syKj/ihBw9tqJOxA7dPDJl3MUn5zvfE27onSM6QdL1JhbVoRg9uf+P22t0VV2nuVer3IAGGZuHDIIQhhYWfetL921Mfj/ksMTWSw21qdOzFikHlEhvV4bailMRZLHfMF4HP9AqKxP/Djt5cQ4dmJWuDySjrbSxfOYaE/Fk3t04YsD4fk4TKU3GndbjQP5vr8RQmjVcmvFTBhuRF23szBFAq45WpoGA5RjswI2ELQA5ZsDdtNJY1g91o6/AnlLecvApqxBWCl9svOQMrrQ1oBISWXGUVMOispVy484eQJML0bxjtYA1xFPHnCQQIDAQAB", Base64.DEFAULT);

            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            Signature signature = Signature.getInstance("SHA256WithRSA");

            signature.initVerify(publicKey);
            signature.update(content.getBytes("utf-8"));

            boolean bverify = signature.verify(Base64.decode(sign, Base64.DEFAULT));
            return bverify;
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "doCheck NoSuchAlgorithmException" + e);
        } catch (InvalidKeySpecException e) {
            Log.e(TAG, "doCheck InvalidKeySpecException" + e);
        } catch (InvalidKeyException e) {
            Log.e(TAG, "doCheck InvalidKeyException" + e);
        } catch (SignatureException e) {
            Log.e(TAG, "doCheck SignatureException" + e);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "doCheck UnsupportedEncodingException" + e);
        }

        return false;
    }

    private void showPayWaitingDialog(String content) {
        // Shows the waiting dialog used for the two special courses; when its countdown ends, the
        // activity finishes.
        PayWaitingDialogFragment payWaitingDialogFragment = PayWaitingDialogFragment.Companion.newInstance(content);
        payWaitingDialogFragment.setOnCountDownOverListener(() -> finish());
        payWaitingDialogFragment.show(getSupportFragmentManager(), "payWating");
    }

    private void setRealNameVisible(boolean visible) {
        // Shows or hides the name and ID rows together with their divider lines. updateViewData
        // shows them only when verifyIdCode is 1, the same case in which commitOp requires both
        // fields.
        if (visible) {
            realNameLayout.setVisibility(View.VISIBLE);
            realNameLine.setVisibility(View.VISIBLE);
            idCardLine.setVisibility(View.VISIBLE);
            idCardLayout.setVisibility(View.VISIBLE);
        } else {
            realNameLayout.setVisibility(View.GONE);
            realNameLine.setVisibility(View.GONE);
            idCardLine.setVisibility(View.GONE);
            idCardLayout.setVisibility(View.GONE);
        }
    }

    private void showDataAuthDialog(DataAuthEntity data) {
        // Looks for an auth dialog already in the fragment manager under "authDialog" and
        // refreshes it with the new data, so repeated taps do not stack dialogs. Otherwise it
        // creates one whose action re-requests auth with isDetail false. That answer reaches
        // onDataAuthResult, which closes or updates the dialog through dataAuthDialog.
        DataAuthDialogFragment existDialog = (DataAuthDialogFragment) getSupportFragmentManager().findFragmentByTag("authDialog");
        dataAuthDialog = existDialog;
        if (existDialog != null) {
            existDialog.updateData(data, true);
        } else {
            dataAuthDialog = DataAuthDialogFragment.newInstance(data, true, new Action() {
                @Override
                public void run() throws Exception {
                    requestDataAuth(false);
                }
            });
            dataAuthDialog.show(getSupportFragmentManager(), "authDialog");
        }
    }

    private void showPayCancelDialog() {
        // Adds a new cancel dialog on every call. It is reached through message 999 from the
        // receiver, the Alipay thread and onActivityResult.
        PayCancelDialogFragment dialogFragment = new PayCancelDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "payCancelDialog");
    }

    class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Listens for the course_wxpay_result action registered in initData. A result extra of
            // 0 finishes the screen unless the course is special. Any other value, including the
            // -1000 used when the extra is missing, shows the cancel dialog through
            // messageHandler.
            int resultCode = intent.getIntExtra("result", -1000);
            if (resultCode == 0) {
                //支付成功
                if (!isSpecialCourse()) {
                    finish();
                }
            } else {
                messageHandler.sendEmptyMessage(999);
            }
        }
    }

    private void initData() {
        // Must run after initView, since it hides views that initView looked up. On channel type 3
        // the pay-way chooser is hidden and the pay type is forced to "100", which toPay sends
        // down the Huawei path. The receiver registered here is unregistered in onDestroy.
        if (ChannelManager.isChannelType3()) {
            payWayTitle.setVisibility(View.GONE);
            payWayRecycler.setVisibility(View.GONE);
            payWayLayout.setVisibility(View.GONE);
            CoursePayManager.payType = "100";
        }

        courseId = initRequest.getId();
        userPhone = initRequest.getUserPhone();

        payCallback = CoursePayManager.payResultCallBack;
        payResultReceiver = new PayResultReceiver();
        registerReceiver(payResultReceiver, new IntentFilter("course_wxpay_result"));
    }

    private void initView() {
        // Adds pay_data_layout to the base class's scrollView before the activity-level
        // findViewById calls and ButterKnife.bind. Some bound ids, such as id_card_et and
        // real_name_et, live inside that layout and can be found only once it is attached.
        dataLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pay_data_layout, null);
        scrollView.addView(dataLayout);
        codeEdit = (PasswordInputEdt) dataLayout.findViewById(R.id.code_et);
        idCardEdit = (EditText) dataLayout.findViewById(R.id.id_card_et);
        realNameEdit = (EditText) dataLayout.findViewById(R.id.real_name_et);
        realNameLayout = dataLayout.findViewById(R.id.real_name_layout);
        realNameLine = dataLayout.findViewById(R.id.real_name_line);
        idCardLayout = dataLayout.findViewById(R.id.id_card_layout);
        idCardLine = dataLayout.findViewById(R.id.id_card_line);

        payWayTitle = (TextView) findViewById(R.id.pay_way_title);
        chooseCycleText = (TextView) findViewById(R.id.text1);
        msgUpdateText = (TextView) findViewById(R.id.text2);

        payWayLayout = findViewById(R.id.pay_way_layout);

        payWayRecycler = (RecyclerView) findViewById(R.id.pay_way_recyclerview);

        dateList = (ListView) findViewById(R.id.date_list);
        payWayAdapter = new PayWayAdapter();
        // Two columns with 9 dp spacing; updateViewData swaps in a new manager once it knows how
        // many pay ways there are.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        payWayRecycler.setLayoutManager(layoutManager);
        payWayRecycler.addItemDecoration(new GridSpacingItemDecoration(2, AppEnvironment.dpToPx(9.0f, this), AppEnvironment.dpToPx(9.0f, this)));
        payWayRecycler.setAdapter(payWayAdapter);
        phoneEdit = (EditText) findViewById(R.id.phone_num_et);
        couponLayout = (RelativeLayout) findViewById(R.id.coupon_layout);
        couponLine = findViewById(R.id.coupon_line);
        couponPrice = (TextView) findViewById(R.id.coupon_price);
        clearRightUp = (TextView) findViewById(R.id.clear_right_up);
        clearName = (TextView) findViewById(R.id.clear_name);
        clearIdCard = (TextView) findViewById(R.id.clear_id_card);

        verifyCodeButton = (TextView) findViewById(R.id.get_verify_code);

        // The verify-code button shares payWayClickListener with the pay-way items; the listener
        // tells them apart by view id.
        verifyCodeButton.setOnClickListener(payWayClickListener);

        riskLayout = findViewById(R.id.risk_layout);
        riskLine = findViewById(R.id.risk_line);
        riskHintLayout = findViewById(R.id.risk_hint);
        riskGroup = (RadioGroup) findViewById(R.id.risk_group);
        highRiskRadio = (RadioButton) findViewById(R.id.risk_high);
        middleRiskRadio = (RadioButton) findViewById(R.id.risk_middle);
        lowRiskRadio = (RadioButton) findViewById(R.id.risk_low);

        agreementText = (TextView) findViewById(R.id.agreementText);
        newAgreementText = (TextView) findViewById(R.id.newAgreementText);
        agreeLayout = findViewById(R.id.agreeLayout);

        payButton = (TextView) findViewById(R.id.op_layout);

        agreeCheckBox = (CheckBox) findViewById(R.id.agree_check_box);

        accountManagerLayout = (RelativeLayout) findViewById(R.id.rlAccountManager);
        accountManagerEdit = (EditText) findViewById(R.id.etAccountManager);

        agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onAgreeChecked(buttonView, isChecked));
        // No change event has fired yet, so this call paints the button for the checkbox's
        // starting state.
        refreshPayButton();
        //butterknife
        ButterKnife.bind(this);
        // Limits the ID field to digits and X or x, and asks for a phone-style keypad through
        // TYPE_CLASS_PHONE.
        idCardEdit.setKeyListener(new NumberKeyListener() {
            @NonNull
            @Override
            protected char[] getAcceptedChars() {
                return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'X', 'x'};
            }

            @Override
            public boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
                // 删除键清空已脱敏的身份证号
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // A masked ID cannot be edited in part: the first delete empties the field and
                    // marks it as user input, so toPay stops sending the server's stored ID.
                    if (idCardEdit.getText().toString().contains("*")) {
                        idCardEdited = true;
                        idCardEdit.setText("");
                        return true;
                    }
                }

                return super.onKeyDown(view, content, keyCode, event);
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });
    }

    private void showRiskHint() {
        // Fades the risk hint in over 400 ms and then out through hideRiskHint; commitOp calls
        // this when a required risk level is missing.
        riskHintLayout.animate()
                .alpha(1f)
                .setDuration(400)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hideRiskHint();
                    }
                })
                .start();
    }

    private boolean isSpecialCourse() {
        // courseId comes from initRequest in initData, so this returns false until initData has
        // run.
        return JIN_SAN_SHUN.equals(courseId) || JAN_GU.equals(courseId);
    }

    private void startCountdown() {
        // Starts the resend countdown after the SMS request succeeds (request 377). A new task
        // runs at once and then every second, so the first tick shows 60 immediately. An existing
        // Timer is reused.
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        countdownTask = new CountdownTask();
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    class CountdownTask extends TimerTask {
        /**
         * Runs on the Timer thread and only posts messages for the view changes. Trace: the ticks
         * at 0 s to 59 s show 60 down to 1; the tick at 60 s sees 0, posts the reset message and
         * stops the timer.
         */
        @Override
        public void run() {
            if (countdownSeconds == 0) {
                Message message = new Message();
                message.what = 1;
                messageHandler.sendMessage(message);
                stopCountdown();
                return;
            }
            Message m = new Message();
            m.what = 0;
            Bundle b = new Bundle();
            b.putString("index", "" + countdownSeconds);
            m.setData(b);
            messageHandler.sendMessage(m);
            countdownSeconds--;
        }
    }

    /**
     * 重新计算金额，刷新显示
     */
    private void refreshPriceDisplay() {
        // Recomputes the payable amount for the row at CoursePayManager.payState after the coupon
        // dialog returns. The discount comes, in order of precedence, from the coupon picked in
        // the dialog, then the row's default coupon (qcost, whose qid becomes the selected coupon
        // id), then none. useCoupon false then overrides everything with 0 and an empty coupon id.
        // The result is rounded half-up to a whole number with the row's unit appended, so an
        // amount of 84.5 shows as 85 followed by the unit.
        if (courseDetail == null) return;
        CoursePayDateData dateData = courseDetail.getCoursepriceData().get(CoursePayManager.payState);
        if (dateData == null) return;
        Double price = CoursePayManager.parsePrice(dateData.getIdiscount());
        Double coin = 0d;
        if (CoursePayManager.selectedCoupon == null) {
            if (!CommonUtils.isEmpty(dateData.getQcost())) {
                coin = CoursePayManager.parsePrice(dateData.getQcost());
                couponPrice.setText(dateData.getQcost() + dateData.getUnit());
                couponPrice.setBackgroundResource(R.drawable.pay_coupon_icon);
                couponPrice.setTextColor(getResources().getColor(R.color.color_standard_white));
                CoursePayManager.selectedCouponId = dateData.getQid();
            } else {
                couponPrice.setText("无可用优惠券");
                couponPrice.setBackgroundResource(R.color.color_standard_white);
                couponPrice.setTextColor(getResources().getColor(R.color.course_hint_txt));
                CoursePayManager.selectedCouponId = "";
            }
        } else {
            coin = CoursePayManager.parsePrice(CoursePayManager.selectedCoupon.getCost());
            couponPrice.setText(CoursePayManager.selectedCoupon.getCost() + dateData.getUnit());
            couponPrice.setBackgroundResource(R.drawable.pay_coupon_icon);
            couponPrice.setTextColor(getResources().getColor(R.color.color_standard_white));
        }
        if (!CoursePayManager.useCoupon) {
            coin = 0d;
            couponPrice.setText("不使用优惠券");
            couponPrice.setBackgroundResource(R.color.color_standard_white);
            couponPrice.setTextColor(getResources().getColor(R.color.course_hint_txt));
            CoursePayManager.selectedCouponId = "";
        }

        Double amount = CommonUtils.calculatePayAmount(price, coin);
        CoursePayManager.payPrice = new BigDecimal("" + amount).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + dateData.getUnit();
        payButton.setText(CoursePayManager.payPrice + " 确认支付");
    }

    @OnClick({R.id.clear_id_card, R.id.clear_name, R.id.clear_right_up})
    public void clearText(View view) {
        // Each clear button empties its own field. Clearing the ID also marks it as user input so
        // that toPay sends the typed value; the delete-key handler in initView does the same for
        // masked text.
        switch (view.getId()) {
            case R.id.clear_right_up:
                phoneEdit.setText("");
                break;
            case R.id.clear_name:
                realNameEdit.setText("");
                break;
            case R.id.clear_id_card:
                idCardEdited = true;
                idCardEdit.setText("");
                break;
        }
    }

    @OnClick(R.id.op_layout)
    public void commitOp(View view) {
        // Checks run in this order and stop at the first failure with a toast: name and ID when
        // verifyIdCode is 1, a risk level when showrisk is "1", then the agreement box. The phone
        // number, the payable amount and the pay type are checked later in toPay.
        if (courseDetail != null && courseDetail.getVerifyIdCode() == 1) {
            if (TextUtils.isEmpty(realNameEdit.getEditableText().toString())) {
                ToastTool.showToast("请填写真实姓名");
                return;
            }
            if (TextUtils.isEmpty(idCardEdit.getEditableText().toString())) {
                ToastTool.showToast("请填写身份证号");
                return;
            }
        }
        if (courseDetail != null && ("1").equals(courseDetail.getShowrisk()) && CommonUtils.isEmpty(riskType)) {
            ToastTool.showToast("请选择符合自己情况的风险测评等级");
            showRiskHint();
            return;
        }
        if (!agreeCheckBox.isChecked()) {
            ToastTool.showToast("请勾选服务协议");
            return;
        }
        submitPayment();
    }

    @OnTextChanged(value = R.id.id_card_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void idCardAfterTextChanged(Editable s) {
        // Shows the clear button only while the ID field has text.
        if (s.toString().length() == 0) {
            clearIdCard.setVisibility(View.GONE);
        } else {
            clearIdCard.setVisibility(View.VISIBLE);
        }

    }

    @OnTextChanged(value = R.id.real_name_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void nameAfterTextChanged(Editable s) {
        // Shows the clear button only while the name field has text.
        if (s.toString().length() == 0) {
            clearName.setVisibility(View.GONE);
        } else {
            clearName.setVisibility(View.VISIBLE);
        }
    }

    //处理支付完成跳转回到这个界面时的的问题
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the two Huawei flows started from this screen: the payment UI (REQ_CODE_PAY) and
        // error resolution (REQUEST_HMS_RESOLVE_ERROR). Other request codes reach only the base
        // class.
        super.onActivityResult(requestCode, resultCode, data);
        //处理支付逻辑
        if (requestCode == REQ_CODE_PAY) {
            if (resultCode == Activity.RESULT_OK) {
                // 支付结果回调
                PayResultInfo payResultInfo = HuaweiPay.HuaweiPayApi.getPayResultInfoFromIntent(data);
                if (payResultInfo != null) {
                    // The seven result fields are signed as one string from buildSignContent,
                    // sorted as amount, errMsg, orderID, requestId, returnCode, time, userName.
                    // Adding, renaming or dropping a key changes that string, so a signature made
                    // over the original set no longer matches.
                    Map<String, Object> map = new HashMap<>();
                    if (payResultInfo.getReturnCode() == 0) {
                        // success
                        map.put("returnCode", payResultInfo.getReturnCode());
                        map.put("userName", payResultInfo.getUserName());
                        map.put("orderID", payResultInfo.getOrderID());
                        map.put("amount", payResultInfo.getAmount());
                        map.put("errMsg", payResultInfo.getErrMsg());
                        map.put("time", payResultInfo.getTime());
                        map.put("requestId", payResultInfo.getRequestId());

                        //对支付成功返回的数据进行验签
                        if (doCheck(buildSignContent(map), payResultInfo.getSign())) {
                            // Both branches ask the server for the bill's status with pay type
                            // "100". Only a verified signature also toasts success and closes the
                            // screen, and even then not for a special course.
                            Log.i("PayUtils", "支付成功");
                            ToastTool.showToast("支付成功");
                            queryPayStatus("100", payResultInfo.getOrderID());
                            if (!isSpecialCourse()) {
                                finish();
                            }
                        } else {
                            Log.i("PayUtils", "支付成功，但是签名验证失败");
                            //签名验证失败时以服务端查询到的支付状态为准
                            queryPayStatus("100", payResultInfo.getOrderID());
                        }
                    } else if (30000 == payResultInfo.getReturnCode()) {
                        // Return code 30000 and every other non-zero code both show the cancel
                        // dialog; they differ only in the logged text.
                        messageHandler.sendEmptyMessage(999);
                        Log.i("PayUtils", "支付失败：用户取消" + payResultInfo.getErrMsg());
                    } else {
                        Log.i("PayUtils", "支付失败：" + payResultInfo.getErrMsg());
                        messageHandler.sendEmptyMessage(999);
                    }
                } else {
                    if (resultCode != 1) {
                        messageHandler.sendEmptyMessage(999);
                    }
                }
            } else {
                Log.i("PayUtils", "resultCode为0, 用户未登录 开发者可以处理用户不登录事件");
            }
        } else if (requestCode == REQUEST_HMS_RESOLVE_ERROR) {
            // On a successful resolution with code 0, the client reconnects only when it is
            // neither connecting nor connected and the channel is type 3. Other codes are only
            // logged.
            if (resultCode == RESULT_OK) {
                // 获取错误码
                int resultCodeHms = data.getIntExtra(EXTRA_RESULT, 0);
                if (resultCodeHms == 0) {
                    // 发起连接请求
                    Log.i("PayUtils", "错误成功解决");
                    if (!huaweiApiClient.isConnecting() && !huaweiApiClient.isConnected()) {
                        if (ChannelManager.isChannelType3()) {
                            huaweiApiClient.connect(this);
                        }
                    }
                } else if (resultCodeHms == 13) {
                    Log.i("PayUtils", "解决错误过程被用户取消");
                } else if (resultCodeHms == 8) {
                    Log.i("PayUtils", "发生内部错误，重试可以解决");
                } else {
                    Log.i("PayUtils", "未知返回码");
                }
            } else {
                Log.i("PayUtils", "调用解决方案发生错误");
            }
        }
    }

    @Override
    public void onConnected() {
        // Sends the order that payWithHuawei parked while the client was connecting; when nothing
        // is parked, as after a plain reconnect, nothing is sent.
        PayReq pendingReq = takePendingHuaweiPayReq();
        if (pendingReq != null && huaweiApiClient != null) {
            HuaweiPay.HuaweiPayApi.pay(huaweiApiClient, pendingReq).setResultCallback(result -> onHuaweiPayResult(result));
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only errors the user can fix get the resolve UI; other connection failures are dropped
        // without any message.
        if (HuaweiApiAvailability.getInstance().isUserResolvableError(connectionResult.getErrorCode())) {
            // 当错误码可修复时，指引用户点击修复错误请求`resolveError`完成服务连接。
            final int errorCode = connectionResult.getErrorCode();
            // Posting to a main-looper Handler runs resolveError on the UI thread, whichever
            // thread delivered this callback.
            new Handler(getMainLooper()).post(() -> resolveHuaweiError(errorCode));
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects after a suspension only on channel type 3 and only if a client was built; a
        // parked order then goes out through onConnected.
        if (ChannelManager.isChannelType3()) {
            if (huaweiApiClient != null) {
                huaweiApiClient.connect(this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must come before initData, which hides views that initView found. refreshData
        // comes last because its responses bind those views.
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        initView();
        initData();
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver that initData registered, and disconnects the Huawei client if
        // payWithHuawei ever built one.
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
        }
        if (huaweiApiClient != null) {
            huaweiApiClient.disconnect();
        }
    }

    /**
     * Lets onResume skip the auth request the first time, since onCreate already sent one through
     * refreshData. Later resumes, such as returning from another screen or a payment app, re-check
     * auth with isDetail false. That only updates or closes an open auth dialog and does not
     * reload the course.
     */
    private boolean firstResume = true;

    @Override
    protected void onResume() {
        super.onResume();

        if (firstResume) {
            firstResume = false;
        } else {
            requestDataAuth(false);
        }
    }

    @Override
    protected void pullDownRefresh() {
        // Pull-to-refresh reloads in the same order as the first load: auth first, then the
        // course.
        refreshData();
    }

    @Override
    protected void refreshData() {
        requestDataAuth(true);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.pay_activity_layout);

    }

    @OnTouch({R.id.phone_num_et, R.id.real_name_et, R.id.id_card_et})
    public boolean onInputTouchListener(View view, MotionEvent event) {
        // Does nothing until the course has loaded. On finger-up it waits for the next layout
        // pass, for example after the keyboard resizes the view, and then puts the cursor at the
        // end of the text. The listener removes itself, so it runs once per touch. Returning false
        // leaves the normal touch handling in place.
        if (courseDetail == null) return false;

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 布局完成后把光标移到末尾
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (view instanceof EditText) {
                        ((EditText) view).setSelection(((EditText) view).getText().toString().length());
                    }
                }
            });
        }
        return false;
    }

    @OnTextChanged(value = R.id.phone_num_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void phoneAfterTextChanged(Editable s) {
        // Ignored until the course loads. updateViewData assigns courseDetail before it fills
        // phoneEdit, so the server's number also passes through here and lands in
        // CoursePayManager.inputPhone, which toPay validates. A valid 11-character number is
        // logged to the server as request 445 on a newly created thread pool, once for each change
        // that leaves 11 characters.
        if (courseDetail == null) return;
        if (s.toString().length() == 0) {
            clearRightUp.setVisibility(View.GONE);
        } else {
            clearRightUp.setVisibility(View.VISIBLE);
        }
        refreshPayButton();

        CoursePayManager.inputPhone = s.toString();
        if (s.toString().length() == 11) {
            if (CommonUtils.isValidPhone(s.toString())) {
                ExecutorService executorService = Executors.newCachedThreadPool();

                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        List<KeyValueData> keyValues = new ArrayList<KeyValueData>();
                        keyValues.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
                        keyValues.add(new KeyValueData("action", "logmobile"));
                        keyValues.add(new KeyValueData("courseid", courseDetail.getCourseid()));
                        keyValues.add(new KeyValueData("clmobile", phoneEdit.getText().toString()));
                        KeyValueRequest request = new KeyValueRequest(445, keyValues);
                        try {
                            NetworkClient2.sendPacket(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

        }
    }

    /**
     * Reached on toPay's order thread. A bill code other than "0" shows the server's alert and
     * stops, and an empty order string also stops. Otherwise a further thread runs PayTask.payV2,
     * which blocks until the Alipay flow ends. On success it reports 0 to the callback, queries
     * the bill and closes the screen unless the course is special. On failure it shows the memo or
     * a default toast, reports 1 and shows the cancel dialog.
     */
    public void openAlipay(final Activity activity, String resultStr, final CourseDetailResponse courseDetail, final PayResultCallBack payResultCallBack) {
        PayURLData playWayBillData = CommonResolver.fromJson4(resultStr, PayURLData.class);
        if (playWayBillData == null) return;

        if (!"0".equals(playWayBillData.getCode())) {
            if (("1").equals(playWayBillData.getAlertType())) {
                ToastTool.showToast(playWayBillData.getAlertContent());
            } else if (("2").equals(playWayBillData.getAlertType())) {
                AlertInfo alertInfo = new AlertInfo();
                alertInfo.setAlertContent(playWayBillData.getAlertContent());
                alertInfo.setAlertTel(playWayBillData.getAlertTel());
                alertInfo.setAlertTitle(playWayBillData.getAlertTitle());
                alertInfo.setAlertType(playWayBillData.getAlertType());
                final Message message = new Message();
                message.what = 3;
                message.obj = alertInfo;
                // This method runs on the order thread and dialogs must be shown on the main
                // thread, so the alert travels through messageHandler.
                messageHandler.sendMessage(message);
            }
            return;
        }
        if (!CommonUtils.isEmpty(playWayBillData.getOrderInfo())) {
            final String orderInfo = playWayBillData.getOrderInfo();
            final String billno = playWayBillData.getBillno();
            final String paytype = playWayBillData.getPayType();

            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    com.talrevel.stock.data.entity.PayResult payResult = new com.talrevel.stock.data.entity.PayResult(result);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    String memo = payResult.getMemo();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastTool.showToast("支付成功");
                        if (payResultCallBack != null) {
                            payResultCallBack.onResult(0, null);
                        }
                        queryPayStatus(paytype, billno);
                        if (!isSpecialCourse()) {
                            finish();
                        }
                    } else {
                        if (!CommonUtils.isEmpty(memo)) {
                            ToastTool.showToast(memo);
                        } else {
                            ToastTool.showToast("支付失败");
                        }
                        if (payResultCallBack != null) {
                            payResultCallBack.onResult(1, null);
                        }
                        messageHandler.sendEmptyMessage(999);
                    }
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

    }

    /**
     * Also reached on the order thread. After the same alert handling as openAlipay, the bill
     * number and pay type are kept in CoursePayManager's static fields, and the first order entry
     * is copied field by field into the WeChat request. sendReq only hands the request to the
     * WeChat app; nothing here waits for or reads the payment outcome. An empty order list stops
     * before any request is sent, although billNo and payType are already stored.
     */
    public void openWXpay(Activity activity, String result) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, null);
        wxApi.registerApp("YOUR_WX_APP_ID");
        PayWXWayBillData wXPayWayBillData = CommonResolver.fromJson4(result, PayWXWayBillData.class);

        if (wXPayWayBillData == null) return;

        if (!"0".equals(wXPayWayBillData.getCode())) {
            if (("1").equals(wXPayWayBillData.getAlertType())) {
                ToastTool.showToast(wXPayWayBillData.getAlertContent());
            } else if (("2").equals(wXPayWayBillData.getAlertType())) {
                AlertInfo alertInfo = new AlertInfo();
                alertInfo.setAlertContent(wXPayWayBillData.getAlertContent());
                alertInfo.setAlertTel(wXPayWayBillData.getAlertTel());
                alertInfo.setAlertTitle(wXPayWayBillData.getAlertTitle());
                alertInfo.setAlertType(wXPayWayBillData.getAlertType());
                final Message message = new Message();
                message.what = 3;
                message.obj = alertInfo;
                messageHandler.sendMessage(message);
            }
            return;
        }

        CoursePayManager.billNo = wXPayWayBillData.getBillno();

        CoursePayManager.payType = wXPayWayBillData.getPayType();
        List<PayWXWayBillData.PayWXData> payWXDataList = wXPayWayBillData.getOrderInfo();
        if (payWXDataList == null || payWXDataList.size() <= 0) {
            return;
        }
        PayWXWayBillData.PayWXData payWXData = payWXDataList.get(0);
        com.tencent.mm.opensdk.modelpay.PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();

        request.appId = payWXData.getAppid();
        request.partnerId = payWXData.getPartnerid();
        request.prepayId = payWXData.getPrepayid();
        request.packageValue = payWXData.getPackage_();
        request.nonceStr = payWXData.getNoncestr();
        request.timeStamp = payWXData.getTimestamp();
        request.sign = payWXData.getSign();
        wxApi.sendReq(request);
    }


    /**
     * Validates on the calling thread, then places the order on a new thread. The phone stored in
     * CoursePayManager.inputPhone must be valid. A course without actualpay shows its btntext, or
     * a fixed message when there is no detail, and a null choosepay list stops silently. The name
     * and ID are read from the views here, before the thread starts.
     */
    public void toPay(final Activity activity, final CourseDetailResponse courseDetail, int dateSelectPosition, final PayResultCallBack payResultCallBack) {
        try {
            if (!CommonUtils.isValidPhone(CoursePayManager.inputPhone)) {
                ToastTool.showToast("请输入正确的手机号");
                return;
            }

            if (courseDetail == null || CommonUtils.isEmpty(courseDetail.getActualpay())) {
                if (courseDetail != null) {
                    ToastTool.showToast(courseDetail.getBtntext());
                } else {
                    ToastTool.showToast("系统升级，暂时不能购买");
                }
                return;
            }
            if (courseDetail.getChoosepay() == null) {
                return;
            }
            final CoursePayDateData dateData = courseDetail.getCoursepriceData().get(CoursePayManager.payState);
            final String realName = realNameEdit.getText().toString();
            // An untouched ID box holds masked text, so the server's own ID is sent instead; once
            // the user has edited the box, the typed text is sent.
            final String idCode = idCardEdited ? idCardEdit.getText().toString() : courseDetail.getIdCode();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int reqId;

                    // The pay type selects the order request: "4" gives 368 (Alipay), "5" gives
                    // 381 (WeChat, only if installed), and "100" gives 545 (Huawei). Any other
                    // type shows an upgrade toast and places no order. Looper.prepare gives this
                    // worker thread a Looper, which Android requires on a thread before a Toast or
                    // Handler can be created there.
                    if ("4".equals(CoursePayManager.payType)) {
                        Looper.prepare();
                        reqId = 368;
                    } else if ("5".equals(CoursePayManager.payType)) {
                        Looper.prepare();
                        if (!ShareHelper.getInstance(activity).isWeChatInstalled()) {
                            ToastTool.showToast("没有安装微信客户端");
                            return;
                        } else {
                            reqId = 381;
                        }
                    } else if ("100".equals(CoursePayManager.payType)) {
                        //华为支付
                        reqId = 545;
                    } else {
                        ToastTool.showToast("请升级最新版本或联系管理员。");
                        return;
                    }
                    // The chosen price row may carry its own course id; an empty one falls back to
                    // the detail's id. The coupon id and the phone are sent only when non-empty,
                    // and risktype only when showrisk is "1".
                    String id = dateData.getCourseid();
                    String courseid = CommonUtils.isEmpty(id) ? courseDetail.getCourseid() : id;
                    List<KeyValueData> keyValues = new ArrayList<KeyValueData>();
                    keyValues.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
                    keyValues.add(new KeyValueData("action", "addtraining"));
                    keyValues.add(new KeyValueData("courseid", courseid));
                    keyValues.add(new KeyValueData("paytype", CoursePayManager.payType));
                    keyValues.add(new KeyValueData("selcycle", dateData.getSelcycle()));
                    keyValues.add(new KeyValueData("verify", "0"));
                    if (!CommonUtils.isEmpty(CoursePayManager.selectedCouponId)) {
                        keyValues.add(new KeyValueData("usercashid", CoursePayManager.selectedCouponId));
                    }
                    if (!CommonUtils.isEmpty(CoursePayManager.inputPhone)) {
                        keyValues.add(new KeyValueData("clmobile", CoursePayManager.inputPhone));
                    }

                    if (courseDetail != null && "1".equals(courseDetail.getShowrisk())) {
                        keyValues.add(new KeyValueData("risktype", riskType));
                    }
                    keyValues.add(new KeyValueData("verifyIdCode", courseDetail.getVerifyIdCode()));
                    keyValues.add(new KeyValueData("realName", realName));
                    keyValues.add(new KeyValueData("idCode", idCode));
                    keyValues.add(new KeyValueData("saleid", accountManagerEdit.getText().toString().trim()));
                    KeyValueRequest request = new KeyValueRequest(reqId, keyValues);
                    // sendPacket blocks until the response is stored on the request. The request
                    // ID then picks the payment SDK that receives the bill JSON. Any exception
                    // here shows a failure toast.
                    try {
                        NetworkClient2.sendPacket(request);
                        if (request.getRequestID() == 368) {
                            openAlipay(activity, (String) request.getData(), courseDetail, payResultCallBack);
                        } else if (request.getRequestID() == 381) {
                            openWXpay(activity, (String) request.getData());
                        } else if (request.getRequestID() == 545) {
                            payWithHuawei((String) request.getData());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastTool.showToast("支付失败");
                    }
                }
            }).start();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        // Dispatches responses by request ID: 367 is the course detail, 418 the coupon list, 377
        // the SMS code and 370 the bill status.
        super.updateViewData(requestID, resultStr);

        if (requestID == 367) {
            // refreshComplete ends the pull-to-refresh state even when parsing fails and the
            // method returns early.
            refreshComplete();
            courseDetail = CommonResolver.fromJson4(resultStr, CourseDetailResponse.class);

            if (courseDetail == null) return;

            chooseCycleText.setText(courseDetail.getChooseCycleText());
            msgUpdateText.setText(courseDetail.getMsgUpdateText());

            setRealNameVisible(courseDetail.getVerifyIdCode() == 1);

            fillUserInfo(courseDetail.getRealName(), courseDetail.getIdCode());

            List<CoursePayDateData> dataList = courseDetail.getCoursepriceData();
            // With no price rows the method stops here, so the phone, title, coupon, pay-way, risk
            // and agreement sections keep their previous state.
            if (dataList == null || dataList.size() < 1) return;
            selectDefaultPayDate(dataList);

            // Setting the text runs phoneAfterTextChanged, which stores the number in
            // CoursePayManager.inputPhone.
            phoneEdit.setText(courseDetail.getClmobile());
            phoneEdit.setSelection(phoneEdit.getText().toString().length());

            // selectDefaultPayDate has just set payState, so this is the server's default row.
            final CoursePayDateData dateData = dataList.get(CoursePayManager.payState);
            titleNameView.setText(courseDetail.getCoursename());
            if (dateData == null) {
                return;
            }
            CoursePayManager.coursePayData = dateData;

            // Uses the same discount order as refreshPriceDisplay. This first bind also sets text
            // sizes, and it hides the coupon row when the row has no default coupon and none was
            // picked.
            Double price = CoursePayManager.parsePrice(dateData.getIdiscount());
            Double coin = 0d;
            if (CoursePayManager.selectedCoupon == null) {
                if (!CommonUtils.isEmpty(dateData.getQcost())) {
                    coin = CoursePayManager.parsePrice(dateData.getQcost());
                    couponPrice.setText(dateData.getQcost() + dateData.getUnit());
                    couponPrice.setBackgroundResource(R.drawable.pay_coupon_icon);
                    couponPrice.setTextColor(getResources().getColor(R.color.color_standard_white));
                    couponPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    CoursePayManager.selectedCouponId = dateData.getQid();
                    couponLine.setVisibility(View.VISIBLE);
                    couponLayout.setVisibility(View.VISIBLE);
                } else {
                    couponPrice.setText("无可用优惠券");
                    couponPrice.setBackgroundResource(R.color.color_standard_white);
                    couponPrice.setTextColor(getResources().getColor(R.color.color_8998a5));
                    couponPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    CoursePayManager.selectedCouponId = "";
                    couponLine.setVisibility(View.GONE);
                    couponLayout.setVisibility(View.GONE);
                }
            } else {
                coin = CoursePayManager.parsePrice(CoursePayManager.selectedCoupon.getCost());
                couponPrice.setText(CoursePayManager.selectedCoupon.getCost() + dateData.getUnit());
                couponPrice.setBackgroundResource(R.drawable.pay_coupon_icon);
                couponPrice.setTextColor(getResources().getColor(R.color.color_standard_white));
                couponPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                couponLine.setVisibility(View.VISIBLE);
                couponLayout.setVisibility(View.VISIBLE);
            }
            if (!CoursePayManager.useCoupon) {
                coin = 0d;
                couponPrice.setText("不使用优惠券");
                couponPrice.setBackgroundResource(R.color.color_standard_white);
                couponPrice.setTextColor(getResources().getColor(R.color.course_hint_txt));
                CoursePayManager.selectedCouponId = "";
            }


            Double amount = CommonUtils.calculatePayAmount(price, coin);
            CoursePayManager.payPrice = new BigDecimal("" + amount).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + dateData.getUnit();
            payButton.setText(CoursePayManager.payPrice + " 确认支付");

            // The tag is set only when the server reports a valid coupon. The click handler below
            // does nothing without a tag, so the coupon list is requested only in that case. A
            // later row tap sets the tag whatever hasvalidcash says.
            if ("1".equals(courseDetail.getHasvalidcash())) {
                couponLayout.setTag(dateData);
            }

            couponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CoursePayDateData dateData = (CoursePayDateData) v.getTag();
                    if (dateData == null) return;
                    CoursePayManager.requestCouponList(PayActivity.this, courseDetail.getCourseid(), dateData.getIdiscount());

                }
            });

            //支付方式选择
            if (courseDetail.getChoosepay() != null && courseDetail.getChoosepay().size() > 0) {
                // On channel type 3, initData has already set pay type "100". If the course also
                // allows Huawei pay, the chooser stays hidden. In every other case the first
                // offered type becomes the default, replacing "100" on channel type 3, and the
                // chooser is shown.
                if ("100".equals(CoursePayManager.payType) && "1".equals(courseDetail.getHwPay())) {
                    //隐藏支付方式选择
                    payWayTitle.setVisibility(View.GONE);
                    payWayRecycler.setVisibility(View.GONE);
                    payWayLayout.setVisibility(View.GONE);
                } else {
                    CoursePayManager.payType = courseDetail.getChoosepay().get(0).getType();
                    payWayTitle.setVisibility(View.VISIBLE);
                    payWayRecycler.setVisibility(View.VISIBLE);
                    payWayLayout.setVisibility(View.VISIBLE);
                }

            }
            // A single pay way spans both grid columns (span 2 of 2) and fills the row; more ways
            // sit two to a row.
            if (courseDetail.getChoosepay() != null && courseDetail.getChoosepay().size() == 1) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int i) {
                        return 2;
                    }
                });
                payWayRecycler.setLayoutManager(gridLayoutManager);
            } else {
                GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
                payWayRecycler.setLayoutManager(layoutManager);
            }

            payWayAdapter.setDataList(courseDetail.getChoosepay());

            final PayDateAdapter dateAdapter = new PayDateAdapter(this, dataList);
            dateList.setAdapter(dateAdapter);
            dateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a row drops any coupon chosen in the dialog, returns to the row's
                    // default coupon with useCoupon on, and records the row in
                    // CoursePayManager.payState and selectedDateIndex. It then re-marks selectType
                    // so exactly one row shows as selected. The price is recomputed with the row's
                    // qcost, and that rounded amount replaces the button text first set from
                    // getDiscount.
                    final CoursePayDateData payDateData = dataList.get(position);
                    CoursePayManager.selectedCouponId = payDateData.getQid();
                    CoursePayManager.selectedCoupon = null;
                    CoursePayManager.useCoupon = true;
                    //设置选中状态
                    CoursePayManager.payState = position;
                    CoursePayManager.coursePayData = payDateData;
                    selectedDateIndex = position;
                    for (int i = 0; i < dataList.size(); i++) {

                        if (i == position) {
                            dataList.get(i).setSelectType("1");
                        } else {
                            dataList.get(i).setSelectType("0");
                        }
                    }
                    dateAdapter.notifyDataSetChanged();
                    payButton.setText(payDateData.getDiscount() + " 确认支付");
                    if (!CommonUtils.isEmpty(payDateData.getQcost())) {
                        couponPrice.setText(payDateData.getQcost() + payDateData.getUnit());
                        couponPrice.setBackgroundResource(R.drawable.pay_coupon_icon);
                        couponPrice.setTextColor(getResources().getColor(R.color.color_standard_white));
                        couponLine.setVisibility(View.VISIBLE);
                        couponLayout.setVisibility(View.VISIBLE);
                    } else {
                        couponPrice.setText("无可用优惠券");
                        couponPrice.setBackgroundResource(R.color.color_standard_white);
                        couponPrice.setTextColor(getResources().getColor(R.color.course_hint_txt));
                        couponLine.setVisibility(View.GONE);
                        couponLayout.setVisibility(View.GONE);
                    }

                    Double price = CoursePayManager.parsePrice(payDateData.getIdiscount());
                    Double coin = CoursePayManager.parsePrice(payDateData.getQcost());
                    Double amount = CommonUtils.calculatePayAmount(price, coin);
                    CoursePayManager.payPrice = new BigDecimal("" + amount).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + payDateData.getUnit();
                    payButton.setText(CoursePayManager.payPrice + " 确认支付");
                    // Retags the coupon row with the new price row, so a coupon request uses that
                    // row's discount price.
                    couponLayout.setTag(payDateData);
                }
            });

            // The risk section appears only when showrisk is "1" and the list exists;
            // bindRiskOptions further needs exactly three entries.
            if (("1").equals(courseDetail.getShowrisk()) && courseDetail.getRiskData() != null) {
                riskLayout.setVisibility(View.VISIBLE);
                riskLine.setVisibility(View.VISIBLE);
                bindRiskOptions(courseDetail.getRiskData(), courseDetail.getSelRisktype());
            } else {
                riskLayout.setVisibility(View.GONE);
                riskLine.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(courseDetail.getAgreementtext())) {
                agreementText.setVisibility(View.VISIBLE);
                agreementText.setText(courseDetail.getAgreementtext());
            } else {
                agreementText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(courseDetail.getNewagreementtext())) {
                agreeLayout.setVisibility(View.VISIBLE);
                // The new agreement text gets clickable ranges, while agreementText is shown as
                // plain text.
                applyAgreementLinks(courseDetail.getNewagreementtext(), newAgreementText);
            } else {
                agreeLayout.setVisibility(View.GONE);
            }
            // The account-manager row appears only when payParams has a non-null first entry;
            // whatever is typed there goes out as saleid in toPay.
            if (courseDetail.getPayParams() == null || courseDetail.getPayParams().isEmpty() || courseDetail.getPayParams().get(0) == null) {
                accountManagerLayout.setVisibility(View.GONE);
            } else {
                accountManagerLayout.setVisibility(View.VISIBLE);
            }
        } else if (requestID == 418) {
            CouponListResponse couponListResponse = CommonResolver.fromJson4(resultStr, CouponListResponse.class);
            if (couponListResponse == null) return;
            // Opens the coupon picker; when it reports a result, the price is recomputed from
            // CoursePayManager's coupon fields.
            DialogHelper.showCouponDialog(PayActivity.this, courseDetail.getCourseid(), couponListResponse.getValiddatas(), new DialogHelper.ResultCallback() {
                @Override
                public void onResult(Object result) {
                    //计算金额
                    refreshPriceDisplay();
                }
            });
        } else if (requestID == 377) {
            VerifyCodeResponse verifyCodeResponse = CommonResolver.fromJson4(resultStr, VerifyCodeResponse.class);
            // Result "1" means the code was sent: the button is disabled and the 60-second
            // countdown starts. Otherwise the server's message is shown.
            if (verifyCodeResponse != null && "1".equals(verifyCodeResponse.getResult())) {
                verifyCodeButton.setEnabled(false);
                startCountdown();
                ToastTool.showToast("验证码已下发");
            } else if (verifyCodeResponse != null) {
                ToastTool.showToast(verifyCodeResponse.getMessage());
            }
        } else if (requestID == 370) {
            //根据账单号查询支付结果
            if (!TextUtils.isEmpty(resultStr)) {
                // Empty responses are skipped; handlePayResultData decides which dialog to show.
                handlePayResultData(resultStr);
            }
        }

    }

    //获取验证码、选择支付方式
    View.OnClickListener payWayClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Serves two kinds of view. The verify-code button checks the typed phone before
            // asking for an SMS code. A pay-way item carries its PayWayData as a tag set in
            // onBindViewHolder; choosing it sets CoursePayManager.payType and redraws the list so
            // the selected item shows its filled image.
            switch (v.getId()) {
                case R.id.get_verify_code:
                    if (!CommonUtils.isValidPhone(phoneEdit.getText().toString())) {
                        ToastTool.showToast("请输入正确的手机号");
                        return;
                    }
                    RequestManager2.requestSmsCode(phoneEdit.getText().toString(), 30);
                    break;
                case R.id.pay_item:
                    PayWayData data = (PayWayData) v.getTag();
                    CoursePayManager.payType = data.getType();
                    payWayAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    class PayWayViewHolder extends RecyclerView.ViewHolder {

        /**
         * The single image of a pay-way item.
         */
        ImageView payItemImage;

        public PayWayViewHolder(View view) {
            super(view);
            payItemImage = (ImageView) view.findViewById(R.id.pay_item);
        }

    }

    class PayWayAdapter extends RecyclerListBaseAdapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Types "5" and "4" get the filled image when they equal CoursePayManager.payType and
            // the white image otherwise; other types have no image set. Every item is tagged with
            // its data and shares payWayClickListener.
            PayWayViewHolder holder = (PayWayViewHolder) viewHolder;
            PayWayData data = (PayWayData) mDataList.get(position);

            if ("5".equals(data.getType())) {
                if (CoursePayManager.payType.equals(data.getType())) {
                    holder.payItemImage.setImageResource(R.drawable.weixin_button);
                } else {
                    holder.payItemImage.setImageResource(R.drawable.weixin_button_white);
                }
            } else if ("4".equals(data.getType())) {
                if (CoursePayManager.payType.equals(data.getType())) {
                    holder.payItemImage.setImageResource(R.drawable.zhifubao_button);
                } else {
                    holder.payItemImage.setImageResource(R.drawable.zhifubao_button_white);
                }
            }
            holder.itemView.setTag(data);
            holder.itemView.setOnClickListener(payWayClickListener);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PayWayViewHolder(LayoutInflater.from(PayActivity.this).inflate(R.layout.pay_way_item_1, null));
        }

    }

    /**
     * Carries a bill response's alert fields from the order thread to handler case 3, which reads
     * the content, title and phone.
     */
    class AlertInfo {
        private String alertType;
        private String alertContent;
        private String alertTitle;
        private String alertTel;

        public String getAlertContent() {
            return alertContent;
        }

        public String getAlertTel() {
            return alertTel;
        }

        public String getAlertTitle() {
            return alertTitle;
        }

        public String getAlertType() {
            return alertType;
        }

        public void setAlertContent(String alertContent) {
            this.alertContent = alertContent;
        }

        public void setAlertTel(String alertTel) {
            this.alertTel = alertTel;
        }

        public void setAlertTitle(String alertTitle) {
            this.alertTitle = alertTitle;
        }

        public void setAlertType(String alertType) {
            this.alertType = alertType;
        }
    }
}
