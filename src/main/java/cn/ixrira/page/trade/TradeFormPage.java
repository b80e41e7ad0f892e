package cn.ixrira.page.trade;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrira.data.pkg.trade.IPackageProxy;
import cn.ixrira.data.pkg.trade.TradeDataHelper;
import cn.ixrira.data.pkg.trade.TradeManager;

/**
 * A trade page made of one form: a title, input rows and a submit button. The page checks that
 * every row is filled, sends the values as one trade function and hands the answer to onSuccess;
 * server errors are shown as alerts.
 */
abstract class TradeFormPage extends TradePageImpl {

    /** Function id the form is sent as. */
    protected abstract short getFuncId();

    protected abstract String getTitle();

    /** Row hints; each row is one input. */
    protected abstract String[] getHints();

    /** Request field name of each row. */
    protected abstract String[] getKeys();

    /** Whether row i is a password. */
    protected boolean isPassword(int i) {
        return true;
    }

    /** Last check of the filled values; return an error text to stop, null to send. */
    protected String check(String[] values) {
        return null;
    }

    /** Extra request fields beyond the rows. */
    protected void fillExtra(TradeDataHelper helper) {
    }

    /** The server accepted the request. */
    protected abstract void onSuccess(String[] values, TradeDataHelper answer);

    private EditText[] mEdits;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(inflater.getContext());
        title.setText(getTitle());
        title.setTextSize(18);
        root.addView(title);

        String[] hints = getHints();
        mEdits = new EditText[hints.length];
        for (int i = 0; i < hints.length; i++) {
            EditText edit = new EditText(inflater.getContext());
            edit.setHint(hints[i]);
            edit.setSingleLine(true);
            if (isPassword(i)) {
                edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            mEdits[i] = edit;
            root.addView(edit);
        }

        Button submit = new Button(inflater.getContext());
        submit.setText("确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(submit);
        return root;
    }

    /** Fills row i, e.g. with a kept account. */
    protected void setValue(int i, String value) {
        if (mEdits != null && i < mEdits.length) {
            mEdits[i].setText(value);
        }
    }

    private void submit() {
        final String[] values = new String[mEdits.length];
        String[] hints = getHints();
        for (int i = 0; i < mEdits.length; i++) {
            values[i] = mEdits[i].getText().toString().trim();
            if (TextUtils.isEmpty(values[i])) {
                showTip("请输入" + hints[i]);
                return;
            }
        }
        String error = check(values);
        if (error != null) {
            showTip(error);
            return;
        }
        final String[] keys = getKeys();
        TradeManager.getInstance(getContext()).sendData(getFuncId(), new IPackageProxy() {
            @Override
            public void onRequestStart() {
                showProgress();
            }

            @Override
            public void onSend(TradeDataHelper helper) {
                for (int i = 0; i < keys.length; i++) {
                    helper.set(keys[i], values[i]);
                }
                helper.set("biz_type", String.valueOf(getBizType()));
                fillExtra(helper);
            }

            @Override
            public void onReceive(TradeDataHelper helper) {
                if (!isAdded()) {
                    return;
                }
                if (helper.getResponseCode() != 0) {
                    showTip(TextUtils.isEmpty(helper.getResponseMsg()) ? "请求失败" : helper.getResponseMsg());
                } else if (helper.getResultCode() != 0) {
                    showTip(TextUtils.isEmpty(helper.getResultMsg()) ? "请求失败" : helper.getResultMsg());
                } else {
                    onSuccess(values, helper);
                }
            }

            @Override
            public void onRequestFail(String message) {
                if (isAdded()) {
                    showTip(TextUtils.isEmpty(message) ? "网络异常" : message);
                }
            }

            @Override
            public void onRequestFinish() {
                dismissProgress();
            }
        });
    }
}
