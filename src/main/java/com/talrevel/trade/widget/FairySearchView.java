package com.talrevel.trade.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Search bar: a back button, an input box and a cancel text, laid out in one row.
 * Listeners report back/cancel taps, each text change and the keyboard's search/enter key.
 */
public class FairySearchView extends LinearLayout {

    public interface OnBackClickListener {
        void onBackClick();
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    public interface OnEditChangeListener {
        void onEditChanged(String value);
    }

    public interface OnEnterClickListener {
        void onEnterClick(String content);
    }

    private final ImageView backButton;
    private final EditText searchEditText;
    private final TextView cancelText;

    private OnBackClickListener onBackClickListener;
    private OnCancelClickListener onCancelClickListener;
    private OnEditChangeListener onEditChangeListener;
    private OnEnterClickListener onEnterClickListener;

    public FairySearchView(Context context) {
        this(context, null);
    }

    public FairySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);

        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setPadding(pad, pad, pad, pad);
        backButton.setOnClickListener(v -> {
            if (onBackClickListener != null) onBackClickListener.onBackClick();
        });
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        searchEditText = new EditText(context);
        searchEditText.setSingleLine(true);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The layout's android:hint is the search field's hint.
        if (attrs != null) {
            searchEditText.setHint(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "hint"));
        }
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onEditChangeListener != null) onEditChangeListener.onEditChanged(s.toString());
            }
        });
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN);
            if (enter && onEnterClickListener != null) {
                onEnterClickListener.onEnterClick(getSearchText());
                return true;
            }
            return false;
        });
        addView(searchEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        cancelText = new TextView(context);
        cancelText.setText("取消");
        cancelText.setPadding(pad, pad, pad, pad);
        cancelText.setOnClickListener(v -> {
            if (onCancelClickListener != null) onCancelClickListener.onCancelClick();
        });
        addView(cancelText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getSearchEditText() {
        return searchEditText;
    }

    public String getSearchText() {
        return searchEditText.getText().toString();
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        this.onBackClickListener = listener;
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        this.onCancelClickListener = listener;
    }

    public void setOnEditChangeListener(OnEditChangeListener listener) {
        this.onEditChangeListener = listener;
    }

    public void setOnEnterClickListener(OnEnterClickListener listener) {
        this.onEnterClickListener = listener;
    }
}
