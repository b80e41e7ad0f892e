/*
 * Formats a numeric bound value into TextViews with a DecimalFormat pattern resolved from
 * mRuleValue.
 */
package com.gallenia.libs.tangram.filter.rule;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Map;

public class DataFormatRule extends AbstractRule {

    protected DecimalFormat mDataFormat = new DecimalFormat();

    @Override
    public void applyRule(Context context, Map<String, Object> data, Object value, View... views) {
        String datePattern = (String) parseValue(mRuleValue,data);

        mDataFormat.applyPattern(datePattern);

        for(View v : views){
            if("text".equals(mRuleAttr)){
                TextView tv = (TextView) v;

                // The value goes through its string form to a double. With pattern "#,##0.00" and
                // value 1234.5, an English locale shows "1,234.50"; non-numeric values throw
                // NumberFormatException.
                tv.setText(mDataFormat.format(Double.parseDouble(String.valueOf(value))));
            }
        }
    }
}
