/*
 * Text watcher on a phone number field that shows a delete control while the field has text,
 * records each edit in CoursePayManager.inputPhone, and starts PhoneSubmitTask once the text is a
 * valid eleven-character number.
 */
package com.talrevel.stock.tool;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrevel.stock.data.entity.CourseDetailResponse;
import com.talrevel.stock.data.manager.CoursePayManager;

import java.util.concurrent.Executors;

final class PhoneTextWatcher implements TextWatcher {
    /**
     * These package-level fields are read by PhoneSubmitTask, which takes the number from this
     * field and writes the outcome into response.
     */
    final EditText clearNumView;
    final TextView iv_delete;
    final CourseDetailResponse response;

    PhoneTextWatcher(TextView textView, CourseDetailResponse response, EditText editText) {
        this.iv_delete = textView;
        this.response = response;
        this.clearNumView = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().length() != 0) {
            this.iv_delete.setVisibility(View.VISIBLE);
        } else {
            this.iv_delete.setVisibility(View.GONE);
        }
        // Every edit is stored in inputPhone. The request is sent only for exactly 11 characters
        // that also pass isPhoneNumber.
        CoursePayManager.inputPhone = s.toString();
        if (s.toString().length() == 11) {
            if (CommonUtils.isPhoneNumber(s.toString())) {
                // Each qualifying edit builds a new cached thread pool and submits one task, so
                // deleting a digit and retyping it sends the number again.
                Executors.newCachedThreadPool().execute(new PhoneSubmitTask(this));
            }
        }
    }
}
