/*
 * Displays bound date values in TextViews. formatRawValue turns source text into epoch
 * milliseconds using mSrcFormat, and applyRule formats the result with the pattern from
 * mRuleValue.
 */
package com.gallenia.libs.tangram.filter.rule;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gallenia.libs.log.Tracer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class DateFormatRule extends AbstractRule {

    /**
     * One SimpleDateFormat is shared by parsing and formatting, so each use applies its own
     * pattern first.
     */
    protected SimpleDateFormat mDateFormat = new SimpleDateFormat();
    private String mSrcFormat = null;

    @Override
    public void applyRule(Context context, Map<String, Object> data, Object value, View... views) {
        String datePattern = (String) parseValue(mRuleValue,data);

        mDateFormat.applyPattern(datePattern);

        if("text".equals(mRuleAttr)){
            for(View v : views){
                TextView tv = (TextView) v;

                // Numbers are treated as epoch milliseconds. A value that formatRawValue could not
                // parse, such as a String, is shown as it is.
                tv.setText(value instanceof Number || value instanceof Date
                        ? mDateFormat.format(value) : String.valueOf(value));
            }
        }
    }

    @Override
    protected Object formatRawValue(Object raw){
        // mSrcFormat must be set before this runs. On a parse failure the error is logged and the
        // raw value is returned unchanged.
        mDateFormat.applyPattern(mSrcFormat);

        try {
            return mDateFormat.parse(String.valueOf(raw)).getTime();
        }catch (ParseException pe){
            Tracer.printStackTrace(pe);
        }
        return raw;
    }

    public void setSrcFormat(String srcFormat) {
        mSrcFormat = srcFormat;
    }
}
