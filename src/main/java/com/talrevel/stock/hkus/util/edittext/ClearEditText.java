/*
 * Text field that shows a clear icon at its right end while it holds text, and empties itself when
 * a touch is released over that icon. It is its own focus listener and text watcher, so the icon
 * follows focus and content, and setHideClose suppresses it entirely. It can also keep a raw value
 * in showText while displaying its StockUtils.maskMobile form.
 */
package com.talrevel.stock.hkus.util.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.util.StockUtils;

/**
 * 带有一个小x的EditText，清空数据。
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener,
        TextWatcher {
    private Drawable clearIcon;

    private String showText;

    private boolean hideClose=false;

    public ClearEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon(context);
    }

    public ClearEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initClearIcon(context);
    }

    public ClearEditText(final Context context) {
        super(context);
        initClearIcon(context);
    }


    /**
     * 初始化小x图标，若图标显示，则点击后清空数据。
     * @param context
     */
    private void initClearIcon(final Context context) {
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to the
        // intrinsic size here.
        clearIcon = getResources().getDrawable(R.drawable.edittext_clear);

        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIcon(false);

        // A later setOnFocusChangeListener call elsewhere replaces this one, since a View keeps a
        // single focus listener.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }


    /**
     * 显示或隐藏右侧的清除图标。
     * @param show
     */
    private void setClearIcon(boolean show) {
        // Only the right slot changes; the other three drawables are read back and kept.
        Drawable rightIcon = show ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                rightIcon,
                getCompoundDrawables()[3]);
    }

    public void clearShowText(){
        showText = "";
    }

    public String getShowText(){
        return showText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hideClose) {
            if (hasFocus)
                setClearIcon(getText().length() > 0);
            else
                setClearIcon(false);
        }
        else{
            setClearIcon(false);
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count,
                                  final int after) {

    }

    /**
     * This public method is both TextView's hook and the TextWatcher callback, so it runs twice
     * per change with the same outcome.
     */
    @Override
    public void onTextChanged(final CharSequence charSequence, final int start, final int before,
                              final int count) {
        super.onTextChanged(charSequence, start, before, count);
        if (!hideClose)
            setClearIcon(charSequence.length() > 0);
        else{
            setClearIcon(false);
        }
    }

    @Override
    public void afterTextChanged(final Editable editable) {

    }

    /**
     * 点击右侧小x区域时清空内容。
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Hit box: x within the icon's width left of the right padding, y within the
                // icon's height centered vertically; width 300, padding 20, a 40×40 icon and
                // height 100 give x in (240, 280), y in (30, 70).
                boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearIcon
                        .getIntrinsicWidth()) && (event.getX() < ((getWidth() - getPaddingRight())));
                boolean touchable2 = event.getY() > (getHeight() - clearIcon.getIntrinsicHeight
                        ()) / 2
                        && event.getY() < ((getHeight() + clearIcon.getIntrinsicHeight()) / 2);
                if (touchable && touchable2) {
                    // Clearing fires onTextChanged, which hides the icon; the event still reaches
                    // super for normal touch handling.
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setHideClose(boolean hide){
        this.hideClose = hide;
        if(hideClose)
            setClearIcon(false);
    }


    /**
     * 保存原始文本，并显示处理后的文本；
     * @param showText
     */
    public void setShowText(String showText) {
        // showText is null until first set; clearShowText empties only this stored value, not the
        // shown text.
        this.showText = showText;
        setText(StockUtils.maskMobile(showText));
    }
}
