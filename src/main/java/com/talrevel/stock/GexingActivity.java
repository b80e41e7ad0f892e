/*
 * Personalized-ad settings screen. It fetches entries with request 995 and binds up to three of
 * them into fixed title/content slots, turning keywords found in each description into clickable
 * URL spans. The checkbox reads the "gexing" preference, which defaults to true, and writes it
 * back on every toggle.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.GexingInfo;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.TimedLinkMovementMethod;
import com.talrevel.stock.util.UrlClickableSpan;

import java.util.ArrayList;
import java.util.List;

public class GexingActivity extends SystemBasicSubActivity {

    private TextView title1Text,title2Text,title3Text,content1Text,content2Text,content3Text;
    private CheckBox gexingModeCheckBox;

    /**
     * Only the first three entries are shown; extra entries are ignored, and slots with no entry
     * keep their layout text.
     */
    private void bindGexingInfo(GexingInfo data){
        if(data == null || CommonUtils.isListEmpty(data.data)){
            return;
        }
        bindGexingItem(title1Text,content1Text,data.data.get(0));
        if(data.data.size() > 1){
            bindGexingItem(title2Text,content2Text,data.data.get(1));
        }
        if(data.data.size() > 2){
            bindGexingItem(title3Text,content3Text,data.data.get(2));
        }
    }

    private void bindGexingItem(TextView titleTextView,TextView contentTextView, GexingInfo.GeXingData geXingData){
        if(geXingData == null){
            return;
        }
        titleTextView.setText(geXingData.title);
        // A null or empty description returns after the title is set, leaving the content view
        // untouched.
        String content = TextUtils.isEmpty(geXingData.description) ? "" : geXingData.description;
        if(TextUtils.isEmpty(content)){
            return;
        }
        if(CommonUtils.isListEmpty(geXingData.keywords)){
            contentTextView.setText(content);
        }else{
            // A link movement method is needed so the clickable spans receive taps.
            contentTextView.setMovementMethod(TimedLinkMovementMethod.getInstance());
            try {
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                for(GexingInfo.KeywordInfo keywordInfo : geXingData.keywords){
                    if(TextUtils.isEmpty(keywordInfo.keyword)){
                        continue;
                    }
                    if(!content.contains(keywordInfo.keyword)){
                        continue;
                    }
                    // Only the first occurrence gets a link. For example, keyword "ad" in "ad or
                    // ad" is spanned at 0..2 only.
                    int index = content.indexOf(keywordInfo.keyword);
                    if(index < 0){
                        continue;
                    }
                    UrlClickableSpan span = new UrlClickableSpan(keywordInfo.url);
                    builder.setSpan(span,index,index + keywordInfo.keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                contentTextView.setText(builder);
            } catch (Exception e) {
                e.printStackTrace();
                contentTextView.setText(content);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        titleNameView.setText("个性化广告设置");
        title1Text = (TextView)findViewById(R.id.titleText1);
        title2Text = (TextView)findViewById(R.id.titleText2);
        title3Text = (TextView)findViewById(R.id.titleText3);
        content1Text = (TextView)findViewById(R.id.topText1);
        content2Text = (TextView)findViewById(R.id.topText2);
        content3Text = (TextView)findViewById(R.id.topText3);
        gexingModeCheckBox = (CheckBox)findViewById(R.id.cbGexingMode);
        // With no saved value the mode starts checked, and each toggle is saved at once, with no
        // server request.
        boolean gexingMode = SharedPreferencesManager.getBooleanPreference(this,"gexing",true);
        gexingModeCheckBox.setChecked(gexingMode);
        gexingModeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesManager.putBooleanPreference(GexingActivity.this,"gexing",isChecked);
            }
        });
        refreshData();
    }

    @Override
    protected void refreshData() {
        List<KeyValueData> urlParams = new ArrayList<>();
        // Sends the user token, or the device identifier from the same call.
        urlParams.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        // The typed request parses the response into GexingInfo and passes it to bindGexingInfo;
        // the subscription is kept in mDisposables.
        mDisposables.add(RxHttpRequest.requestTyped(995,urlParams,GexingInfo.class, this::bindGexingInfo));
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_gexing_push);
    }
}
