/*
 * Assigns a resource resolved from mRuleValue to an image, compound drawable or background slot,
 * chosen by mRuleAttr.
 */
package com.gallenia.libs.tangram.filter.rule;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallenia.libs.tangram.AttrType;

import java.util.Map;

public class SourceRule extends AbstractRule {

    @Override
    public void applyRule(Context context, Map<String, Object> data, Object value, View... views) {
        Object dataValue = parseValue(mRuleValue,data);

        // A null resolved value gives 0, which these setters treat as no drawable.
        int res = getResourceId(context,dataValue);

        for(View v : views){
            if("imageResource".equals(mRuleAttr)){
                // imageResource needs ImageView views, and the drawable attributes need TextView
                // views; a view of the wrong type fails the cast.
                ImageView iv = (ImageView) v;
                iv.setImageResource(res);
            }else

            if("drawableLeft".equals(mRuleAttr)){
                TextView tv = (TextView) v;
                // The other three slots are passed 0, so setting one side removes any drawable
                // already on the other sides of the same TextView.
                tv.setCompoundDrawablesWithIntrinsicBounds(res,0,0,0);
            }else

            if("drawableTop".equals(mRuleAttr)){
                TextView tv = (TextView) v;
                tv.setCompoundDrawablesWithIntrinsicBounds(0,res,0,0);
            }else

            if("drawableRight".equals(mRuleAttr)){
                TextView tv = (TextView) v;
                tv.setCompoundDrawablesWithIntrinsicBounds(0,0,res,0);
            }else

            if("drawableBottom".equals(mRuleAttr)){
                TextView tv = (TextView) v;
                tv.setCompoundDrawablesWithIntrinsicBounds(0,0,0,res);
            }else

            if("backgroundResource".equals(mRuleAttr)){
                v.setBackgroundResource(res);
            }
        }
    }

    /**
     * Integer values are taken as resource ids as they are; any other value is resolved from its
     * text through AttrType.
     */
    public int getResourceId(Context context,Object res){
        if(res == null){
            return 0;
        }

        if(res instanceof Integer){
            return Integer.parseInt(String.valueOf(res));
        }

        AttrType t = new AttrType(context,null,String.valueOf(res));
        return t.getResourceId();
    }
}
