/*
 * Click span placed on the collapsed suffix: a click redraws the text fully expanded by calling
 * setExpandableText with isExpansion true and every setting the ExpandLayoutListener kept, and the
 * suffix is drawn without an underline.
 */
package com.talrevel.stock.util;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

/**
 * description: 点击展开
 */
class ExpandClickSpan extends ClickableSpan {

    final ExpandLayoutListener listener;

    ExpandClickSpan(ExpandLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Log.e("TAG", "onClick: 点击展开");
        TextExpandHelper.setExpandableText(listener.context, listener.textView, listener.maxLines, listener.text, listener.suffix, listener.colorRes, listener.toggleText, true);
    }

    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
