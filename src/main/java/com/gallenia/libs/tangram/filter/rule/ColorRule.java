/*
 * Sets a text or background colour on views, using a colour taken from mRuleValue that may be an
 * Integer, a resource reference or a colour string.
 */
package com.gallenia.libs.tangram.filter.rule;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

public class ColorRule extends AbstractRule {

    /**
     * An Integer is used as the colour int. Text containing "@" is read as type/name, so
     * "@+color/accent" looks up resource "accent" of type "color" in the app package. Anything
     * else goes to Color.parseColor, such as "#FF0000".
     */
    private int getColor(Context context,Object value){
        if(value instanceof Integer){
            return Integer.parseInt(String.valueOf(value));
        }

        String strValue = String.valueOf(value);
        if(strValue.contains("@")){
            String[] parts = strValue.split("/");
            String resName = parts[1];
            String resType = parts[0].substring(1).replaceAll("\\+","");

            return context.getResources().getColor(context.getResources().getIdentifier(resName,resType,context.getPackageName()));
        }

        return Color.parseColor(strValue);
    }

    @Override
    public void applyRule(Context context, Map<String, Object> data, Object value, View... views) {
        Object dataValue = parseValue(mRuleValue,data);

        int color = getColor(context,dataValue);

        for(View v : views){
            // textColor casts each view to TextView, so every view must be one for that attribute;
            // attributes other than these two are ignored.
            if("textColor".equals(mRuleAttr)){
                TextView tv = (TextView) v;
                tv.setTextColor(color);
            }else

            if("backgroundColor".equals(mRuleAttr)){
                v.setBackgroundColor(color);
            }
        }
    }
}
