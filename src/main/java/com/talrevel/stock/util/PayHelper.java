/*
 * Starts Alipay, WeChat or Huawei payments from order data and reports outcomes through toasts and
 * logs. pay picks the channel method from the runtime type of the order object. The Huawei path
 * needs a HuaweiApiClient, which the constructor creates and connects only for channel type 3. Its
 * connection callbacks resolve errors or reconnect. onActivityResult has to receive the activity's
 * results so that Huawei payment signatures are checked and the client reconnects after an error
 * is resolved. The Alipay call blocks, so it runs on a new thread.
 */
package com.talrevel.stock.util;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.talrevel.stock.data.entity.PayHuaweiWayBillData;
import com.talrevel.stock.data.entity.PayResult;
import com.talrevel.stock.data.entity.PayURLData;
import com.talrevel.stock.data.entity.PayWXWayBillData;
import com.talrevel.stock.data.manager.ChannelManager;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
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

public class PayHelper implements HuaweiApiClient.OnConnectionFailedListener, HuaweiApiClient.ConnectionCallbacks {

    /**
     * Intent extra key that holds the outcome of resolving a Huawei connection error.
     */
    public static final String EXTRA_RESULT = "intent.extra.RESULT";
    private Activity activity;
    /**
     * Stays null unless ChannelManager reports channel type 3 at construction, which is why the
     * Huawei paths check that flag again.
     */
    private HuaweiApiClient apiClient;
    /**
     * Request code given to resolveError and matched in onActivityResult to handle the outcome of
     * the resolution.
     */
    public static final int RESOLVE_REQUEST_CODE = 1000;
    /**
     * Request code that onActivityResult treats as a Huawei payment result.
     */
    public final int payRequestCode = 4001;

    public PayHelper(Activity activity) {
        this.activity = activity;

        if (ChannelManager.isChannelType3()) {
            apiClient = new HuaweiApiClient.Builder(this.activity)
                    .addApi(HuaweiPay.PAY_API)
                    .addOnConnectionFailedListener(this)
                    .addConnectionCallbacks(this)
                    .build();
            // The outcome of connect arrives through the callbacks registered on this instance.
            apiClient.connect(activity);
        }
    }

    /**
     * 验证签名结果
     *
     * @return 签名结果
     */
    private static boolean verifySign(String content, String sign) {
        // Checks sign as a Base64 SHA256withRSA signature over the UTF-8 bytes of content, using
        // the embedded Base64 X.509 public key. Each checked exception listed below is logged and
        // gives false.
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode(
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAidfZSuIAlMrhUGomu2Azvqdh+Pk9syKj/ihBw9tqJOxA7dPDJl3MUn5zvfE27onSM6QdL1JhbVoRg9uf+P22t0VV2nuVer3IAGGZuHDIIQhhYWfetL921Mfj/ksMTWSw21qdOzFikHlEhvV4bailMRZLHfMF4HP9AqKxP/Djt5cQ4dmJWuDySjrbSxfOYaE/Fk3t04YsD4fk4TKU3GndbjQP5vr8RQmjVcmvFTBhuRF23szBFAq45WpoGA5RjswI2ELQA5ZsDdtNJY1g91o6/AnlLecvApqxBWCl9svOQMrrQ1oBISWXGUVMOispVy484eQJML0bxjtYA1xFPHnCQQIDAQAB",
                    Base64.DEFAULT); // 支付公钥
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(pubKey);
            signature.update(content.getBytes("utf-8"));
            boolean bverify = signature.verify(Base64.decode(sign, Base64.DEFAULT));
            return bverify;
        } catch (NoSuchAlgorithmException e) {
            Log.e("PayUtils", "doCheck NoSuchAlgorithmException" + e);
        } catch (InvalidKeySpecException e) {
            Log.e("PayUtils", "doCheck InvalidKeySpecException" + e);
        } catch (InvalidKeyException e) {
            Log.e("PayUtils", "doCheck InvalidKeyException" + e);
        } catch (SignatureException e) {
            Log.e("PayUtils", "doCheck SignatureException" + e);
        } catch (UnsupportedEncodingException e) {
            Log.e("PayUtils", "doCheck UnsupportedEncodingException" + e);
        }
        return false;
    }

    /**
     * 对返回的支付结果统一加签内容
     *
     * @param params 参与加签的返回的参数集合
     * @return 加签的内容
     */
    private static String buildSignContent(Map<String, Object> params) {

        // Builds the text to verify by sorting the keys and joining key=value pairs with &, so
        // {time=5, amount=1.00} becomes amount=1.00&time=5. A null value is written as the text
        // null, because String.valueOf is used.
        StringBuffer content = new StringBuffer();
        List<String> keys = new ArrayList(params.keySet());
        // Sorting makes the result independent of the HashMap's iteration order.
        Collections.sort(keys);

        for (int i = 0; i < keys.size(); ++i) {
            String key = (String) keys.get(i);
            Object value = params.get(key);
            String valueString = null;
            if (value instanceof String) {
                valueString = (String) value;
            } else {
                valueString = String.valueOf(value);
            }
            if (valueString != null) {
                content.append((i == 0 ? "" : "&") + key + "=" + valueString);
            }
        }
        return content.toString();
    }

    /**
     * 检测并安装最新Availability Apk
     */
    private void resolveHuaweiError(final int errorCode) {
        // Hands the error code to the HMS availability helper on the activity; the outcome comes
        // back to onActivityResult under RESOLVE_REQUEST_CODE.
        HuaweiApiAvailability.getInstance().resolveError(activity, errorCode, RESOLVE_REQUEST_CODE);
    }

    /**
     * 支付宝支付
     * 调起支付流程并接收支付结果
     */
    private void runAlipayPay(final String payInfo) {
        // 调起支付流程
        Map<String, String> result = null;
        // payV2 blocks until the Alipay flow ends, so this method must run off the main thread, as
        // payAlipay arranges.
        result = new PayTask(activity).payV2(payInfo, true);
        // 接收支付结果
        PayResult payResult = new PayResult(result);
        payResult.getResult();

        // 同步返回的支付结果状态码
        String resultStatus = payResult.getResultStatus();

        String memo = payResult.getMemo();
        // Only status 9000 counts as success; any other status shows the memo if there is one, or
        // a generic failure message otherwise.
        if (TextUtils.equals(resultStatus, "9000")) {
            ToastTool.showToast("支付成功");

        } else {
            //其他状态码都表示支付是失败的
            if (!CommonUtils.isEmpty(memo)) {
                ToastTool.showToast(memo);
                return;
            }
            ToastTool.showToast("支付失败");
        }
    }


    /**
     * 处理华为支付接口返回的结果，根据status（状态码）进行相应的操作
     *
     * @param payResult 华为支付接口返回的结果
     */
    private void handleHuaweiPayResult(com.huawei.hms.support.api.pay.PayResult payResult) {
        Status status = payResult.getStatus();
        // Status code 0 is treated as ready to pay, and the payment UI is launched by starting the
        // status's resolution with request code 400; any other code is only logged.
        if (status.getStatusCode() == 0) {
            try {
                status.startResolutionForResult(activity, 400);
            } catch (IntentSender.SendIntentException e) {
                Log.e("PayUtils", "启动支付失败" + e.getMessage());
            }
        } else {// 支付失败
            Log.i("PayUtils", "支付失败，原因 :" + status.getStatusCode());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only payRequestCode and RESOLVE_REQUEST_CODE are handled; other request codes are
        // ignored.
        if (requestCode == payRequestCode) {
            if (Activity.RESULT_OK == resultCode) {
                PayResultInfo result = HuaweiPay.HuaweiPayApi.getPayResultInfoFromIntent(data);
                // A null result info ends handling without any message.
                if (result != null) {
                    // 用华为支付公钥在本地验证支付结果的签名
                    Map<String, Object> payResultMap = new HashMap<String, Object>();
                    // Only return code 0 is verified. Every map entry becomes part of the signed
                    // text, so adding or dropping an entry changes the content and verification
                    // fails.
                    if (0 == result.getReturnCode()) {
                        payResultMap.put("returnCode", result.getReturnCode());
                        payResultMap.put("userName", result.getUserName());
                        payResultMap.put("orderID", result.getOrderID());
                        payResultMap.put("amount", result.getAmount());
                        payResultMap.put("errMsg", result.getErrMsg());
                        payResultMap.put("time", result.getTime());
                        payResultMap.put("requestId", result.getRequestId());
                        String content = buildSignContent(payResultMap);
                        boolean verResult = verifySign(content, result.getSign());
                        if (verResult) {
                            Log.i("PayUtils", "支付成功");
                            ToastTool.showToast("支付成功");
                        } else {
                            Log.i("PayUtils", "支付成功，但是签名验证失败");
                            ToastTool.showToast("支付失败");
                        }
                    } else if (30000 == result.getReturnCode()) {
                        Log.i("PayUtils", "支付失败：用户取消" + result.getErrMsg());
                    } else {
                        Log.i("PayUtils", "支付失败：" + result.getErrMsg());
                    }
                }
            } else {
				/*支付结果非OK，包含支付取消和支付失败
				 */
                Log.i("PayUtils", "resultCode为0, 用户未登录 开发者可以处理用户不登录事件");
            }
        } else if (requestCode == RESOLVE_REQUEST_CODE) { // 检测更新失败返回
            if (Activity.RESULT_OK == resultCode) {
                // A missing extra defaults to 0 and is therefore handled as a resolved error.
                int resultCode1 = data.getIntExtra(EXTRA_RESULT, 0);//get the result of resolution of error.
                if (resultCode1 == 0) {
                    Log.i("PayUtils", "错误成功解决");
                    // 错误已解决，重新连接HuaweiApiClient
                    if (!apiClient.isConnecting() && !apiClient.isConnected() && ChannelManager.isChannelType3()) {
                        apiClient.connect(activity);
                    }
                } else if (resultCode1 == 13) {
                    Log.i("PayUtils", "解决错误过程被用户取消");
                } else if (resultCode1 == 8) {
                    Log.i("PayUtils", "发生内部错误，重试可以解决");
                } else {
                    Log.i("PayUtils", "未知返回码");
                }

            } else {
                Log.i("PayUtils", "调用解决方案发生错误");
            }
        }
    }

    /**
     * A null order or an empty order string does nothing; otherwise the order string goes to
     * runAlipayPay on a newly started thread, because the SDK call blocks.
     */
    public void payAlipay(PayURLData payURLData) {
        if (payURLData == null) {
        } else if (!CommonUtils.isEmpty(payURLData.getOrderInfo())) {
            final String payInfo = payURLData.getOrderInfo();
            payURLData.getBillno();
            payURLData.getPayType();
            Runnable payRunnable = () -> runAlipayPay(payInfo);
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * Only the first entry of the order list is used; a null or empty list returns silently, and a
     * channel other than type 3 shows a toast instead of paying.
     */
    public void payHuawei(PayHuaweiWayBillData data) {
        try {
            if (data.getOrderInfo() == null || data.getOrderInfo().size() < 1) {
                return;
            }
            if (!ChannelManager.isChannelType3()) {
                ToastTool.showToast("无法调用华为支付");
                return;
            }
            PayHuaweiWayBillData.PayHWData hwpayOder = (PayHuaweiWayBillData.PayHWData) data.getOrderInfo().get(0);
            PayReq payReq = new PayReq();
            payReq.productName = hwpayOder.getProductName();
            payReq.productDesc = hwpayOder.getProductDesc();
            payReq.merchantId = hwpayOder.getMerchantId();
            payReq.applicationID = hwpayOder.getApplicationID();
            payReq.amount = hwpayOder.getAmount();
            payReq.requestId = data.getBillno();
            // Integer.parseInt throws on a non-numeric channel value; the outer catch swallows
            // that and any other exception, so the payment is not started.
            payReq.sdkChannel = Integer.parseInt(hwpayOder.getSdkChannel());
            payReq.sign = hwpayOder.getSign();
            // 可选参数
            payReq.merchantName = hwpayOder.getMerchantName(); // 商户名称
            payReq.serviceCatalog = hwpayOder.getServiceCatalog();
            // The pay call is asynchronous; its result reaches the callback, which passes it to
            // handleHuaweiPayResult.
            PendingResult<com.huawei.hms.support.api.pay.PayResult> payResult = HuaweiPay.HuaweiPayApi.pay(apiClient, payReq);
            payResult.setResultCallback(new ResultCallback<com.huawei.hms.support.api.pay.PayResult>() {
                @Override
                public void onResult(com.huawei.hms.support.api.pay.PayResult payResult) {
                    handleHuaweiPayResult(payResult);
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Stores the bill number and pay type in CoursePayManager's static fields before sending
     * anything, so they are set even when the order list is null or empty and no request goes out.
     */
    public void payWechat(com.talrevel.stock.data.entity.PayWXWayBillData payInfo) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, null);
        iwxapi.registerApp("YOUR_WX_APP_ID");
        CoursePayManager.billNo = payInfo.getBillno();
        CoursePayManager.payType = payInfo.getPayType();
        List<com.talrevel.stock.data.entity.PayWXWayBillData.PayWXData> orderInfo = payInfo.getOrderInfo();
        if (orderInfo != null && orderInfo.size() > 0) {
            com.talrevel.stock.data.entity.PayWXWayBillData.PayWXData payWXData = orderInfo.get(0);

            // 用后台生成的订单参数调起微信支付
            com.tencent.mm.opensdk.modelpay.PayReq payReq = new com.tencent.mm.opensdk.modelpay.PayReq();
            payReq.appId = payWXData.getAppid();
            payReq.partnerId = payWXData.getPartnerid();
            payReq.prepayId = payWXData.getPrepayid();
            payReq.packageValue = payWXData.getPackage_();
            payReq.nonceStr = payWXData.getNoncestr();
            payReq.timeStamp = payWXData.getTimestamp();
            payReq.sign = payWXData.getSign();
            // sendReq only hands the request to the WeChat app; no payment outcome is handled in
            // this class.
            iwxapi.sendReq(payReq);

        }
    }

    /**
     * Null or any type other than the three order classes is ignored.
     */
    public void pay(Object object) {
        if (object instanceof PayURLData) {
            payAlipay((PayURLData) object);
        } else if (object instanceof PayWXWayBillData) {
            payWechat((PayWXWayBillData) object);
        } else if (object instanceof PayHuaweiWayBillData) {
            payHuawei((PayHuaweiWayBillData) object);
        }
    }

    /**
     * 连接失败时回调
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Acts only on errors the availability helper marks as user-resolvable; the resolution is
        // posted to the activity's main looper because it shows UI.
        if (HuaweiApiAvailability.getInstance().isUserResolvableError(connectionResult.getErrorCode())) {
            final int errorCode = connectionResult.getErrorCode();
            // 在UI线程检测并安装最新的Availability Apk
            Handler handler = new Handler(activity.getMainLooper());
            handler.post(() -> resolveHuaweiError(errorCode));

        }
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects after a suspension, guarded by the same channel check as the constructor,
        // because apiClient is null otherwise.
        if (ChannelManager.isChannelType3()) {
            apiClient.connect(activity);
        }
    }

}
