/*
 * Lets the user edit a short profile introduction: the text arrives prefilled from the launching
 * request, a watcher keeps a remaining-characters counter in step with the input, and the
 * title-bar button sends the text as request 64. The reply comes back through updateViewData,
 * which closes the screen only when the parsed result code is "1".
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;

/**
 * 编辑简介
 */
public class EditActivity extends SystemBasicSubActivity {

    private TextView countView;

    private EditText contentEdit;

    private int hardMaxLength = 300;

    /**
     * Limit used both by the counter colouring and by the submit check; the toast text in
     * submitListener repeats the value 30 on its own.
     */
    private int wordLimit = 30;

    private String content = "";

    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setText("简介");
        if (initRequest != null) {
            content = initRequest.getContent();
        }
        try {
            countView = (TextView) findViewById(R.id.contentSize);
            countView.setText("" + wordLimit);
            contentEdit = (EditText) findViewById(R.id.editContent);
            // The watcher is attached before setText so that loading the prefilled content fires
            // onTextChanged and the counter shows what remains for that text rather than the full
            // 30.
            contentEdit.addTextChangedListener(textWatcher);
            contentEdit.setText(content);
            if (!CommonUtils.isEmpty(content)) {
                // Places the cursor after the prefilled text; skipped when CommonUtils.isEmpty
                // reports the content empty.
                contentEdit.setSelection(content.length());
            }
            talkText.setText("完成");
            talkBtn.setOnClickListener(submitListener);
            talkBtn.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    View.OnClickListener submitListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String content = contentEdit.getText().toString();
            // Rejects text over the limit locally, e.g. 31 characters shows a toast and sends
            // nothing; exactly 30 is allowed.
            if (content.length() > wordLimit) {
                ToastTool.showToast("简介长度不能大于30字");
                return;
            }
            // The ID 64 passed here is the one updateViewData matches to handle the reply.
            RequestManager2.requestUpdateSlogan(64, -1,content);

        }
    };

    @Override
    protected void setLayout() {
        setContentView(R.layout.editcontent);
    }

    @Override
    protected void refreshData() {

    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                int number = s.length();
                // Shows remaining characters, which go negative past the limit: 35 characters
                // shows -5 in color C12, while 30 shows 0 in the secondary text color.
                countView.setText("" + (wordLimit - number));
                if (wordLimit - number >= 0) {
                    countView.setTextColor(getResColor(R.color.color_second_text));
                } else {
                    countView.setTextColor(getResColor(R.color.C12));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        if (requestID == 64) {
            UserData commonData = UserResolver.parseUserAuth(result);
            // A reply that cannot be parsed is reported as a failed submission and leaves the
            // screen open for another try.
            if (commonData == null) {
                ToastTool.showToast("提交失败,请重试");
                return;
            }
            String code = commonData.getResult();
            if (code != null && "1".equals(code)) {
                ToastTool.showToast(commonData.getMessage());
                // On success the edited text is copied into UserSessionManager.savedToken before
                // the activity finishes.
                UserSessionManager.savedToken = contentEdit.getText().toString();
                finish();
            } else {
                ToastTool.showToast(commonData.getMessage());
            }

        }

    };

}
