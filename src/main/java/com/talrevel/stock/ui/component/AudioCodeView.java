/*
 * A compound view whose button asks the server for a voice verification code for a mobile number.
 * The host calls setMobileAndSmsType first. A tap then builds a JSON body with mobile, smsType and
 * the device imei, and sends it encoded, together with an uppercased signature of the same plain
 * JSON and the user token. The request goes into the host activity's request cache under id 625,
 * and responses passed to handleResult with that id are shown as a toast. The context must be a
 * SystemBasicActivity, or construction throws ClassCastException.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.crypto.PasswordEncryptor;
import com.talrevel.stock.crypto.ResponseDecoder;
import com.talrevel.stock.data.entity.BaseDataResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioCodeView extends LinearLayout {
    /**
     * The default type, used until setMobileAndSmsType replaces it.
     */
    private int smsType = 23;
    /**
     * Empty until set, so a tap before setMobileAndSmsType only shows the prompt toast.
     */
    private String mobile = "";
    SystemBasicActivity activity;
    private TextView getCodeView;

    private LayoutInflater inflater;

    public AudioCodeView(Context context) {
        super(context);
        initView(context);
    }

    public AudioCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AudioCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The cast throws when the view is built from any context that is not a
        // SystemBasicActivity, such as a wrapped context.
        activity = (SystemBasicActivity) context;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true puts the layout's views directly under this LinearLayout, which lets
        // the findViewById below find the button.
        LayoutInflater.from(context).inflate(R.layout.audio_tip_layout, this, true);
        getCodeView = (TextView) findViewById(R.id.tv_get_audio_code);

        getCodeView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isEmpty(mobile)) {
                    ToastTool.showToast("请输入手机号");
                } else {
                    requestAudioCode();
                }
            }
        });
    }

    private void requestAudioCode() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(625);
        List<KeyValueData> postData = new ArrayList<KeyValueData>();
        // One plain JSON string feeds both encodeParams and buildSign, so the signature is
        // computed over the unencoded body.
        String sendParams = buildRequestJson();
        postData.add(new KeyValueData("sendParams", encodeParams(sendParams)));
        postData.add(new KeyValueData("sign", buildSign(sendParams)));
        String userToken = UserSessionManager.getUserTokenOrDevice();
        postData.add(new KeyValueData("userToken", userToken));
        requestContext.setKeyValueDatas(postData);
        // Nothing is sent directly; the request is handed to the activity, which pairs the result
        // with the request id it set.
        activity.addRequestToRequestCache(requestContext);
    }

    private String buildRequestJson() {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("mobile", mobile);
            requestJson.put("smsType", smsType);
            // If a put throws, the exception is printed and the JSON built so far is still
            // returned.
            requestJson.put("imei", AppEnvironment.imei);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJson.toString();
    }

    private String encodeParams(String data) {
        return ResponseDecoder.encode(data);
    }

    private String buildSign(String params) {
        return PasswordEncryptor.encrypt(params).toUpperCase();
    }

    /**
     * Both values are read only at tap time, so calling this again before the next tap changes the
     * next request.
     */
    public void setMobileAndSmsType(String mobile, int smsType) {
        this.mobile = mobile;
        this.smsType = smsType;
    }

    /**
     * Only id 625 is handled and other ids are ignored. If the response does not parse to an
     * object, no toast is shown.
     */
    public void handleResult(int requestId, String resultJson) {
        if (requestId == 625) {
            BaseDataResponse request = CommonResolver.fromJson4(resultJson,BaseDataResponse.class);
            if (request != null) {
                ToastTool.showToast(request.getMessage());
            }
        }
    }
}
