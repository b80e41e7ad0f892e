/*
 * Base for rules that set one view attribute from bound data, optionally gated by conditions.
 * Condition values and mRuleValue are resolved by parseValue against the data map as a literal, as
 * a "tag(key)" lookup passed through formatRawValue, or as a "now(offset)" timestamp.
 * checkConditions decides whether a rule fires. Subclasses implement applyRule and use mRuleAttr
 * to pick the attribute they set.
 */
package com.gallenia.libs.tangram.filter.rule;

import android.content.Context;
import android.view.View;

import com.gallenia.libs.tangram.i.AttrInterface;
import com.gallenia.libs.tangram.i.AttrValueInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public abstract class AbstractRule implements AttrInterface,AttrValueInterface {

    protected String mRuleValue = null;
    protected String mRuleAttr = null;
    /**
     * Conditions are combined with AND in checkConditions; an empty list marks a default rule,
     * which RuleDescriber applies without checking.
     */
    protected List<RuleCondition> mLstConditions = new ArrayList<>();

    /**
     * A null name or value is dropped without notice, so that condition never takes part in a
     * check.
     */
    public void addCondition(String name,String value){
        if(name == null || value == null){
            return;
        }

        mLstConditions.add(new RuleCondition(name,value));
    }

    /**
     * Returns true only when there is at least one condition and every condition holds, so an
     * empty list gives false. The bound value is the left operand: with operator "lt", condition
     * "10" and value 7, the test is 7.0 < 10.0, which is true.
     */
    public boolean checkConditions(Object value,Map<String,Object > context){
        int allCount = mLstConditions.size();
        int posCount = 0;

        for(int c_j = 0;c_j < mLstConditions.size();c_j ++){
            boolean isPos = false;

            RuleCondition condition = mLstConditions.get(c_j);
            String operator = condition.getName();
            // Condition values are resolved on every call, so "now(...)" and "tag(...)" reflect
            // the current time and data each time.
            Object c_rawValue = parseValue(condition.getValue(),context);
            String srcValue = String.valueOf(c_rawValue);
            String cmpValue = String.valueOf(value);

            if("lt".equals(operator)){
                double cv_lf = 0;
                try {
                    // Text that does not parse counts as 0, so value "abc" with "gt" and condition
                    // "-1" tests 0 > -1, which is true.
                    cv_lf = Double.parseDouble(cmpValue);
                }catch (Exception e){}
                double cv_rt = 0;
                try {
                     cv_rt = Double.parseDouble(srcValue);
                }catch (Exception e){}

                isPos = cv_lf < cv_rt;
            }else

            if("gt".equals(operator)){
                double cv_lf = 0;
                try {
                    cv_lf = Double.parseDouble(cmpValue);
                }catch (Exception e){}
                double cv_rt = 0;
                try {
                    cv_rt = Double.parseDouble(srcValue);
                }catch (Exception e){}

                isPos = cv_lf > cv_rt;
            }else

            if("equals".equals(operator)){
                // This compares objects, not text: an Integer 5 does not equal the literal "5",
                // because literal condition values stay Strings.
                isPos = c_rawValue == null ? value == null : c_rawValue.equals(value);
            }else

            if("contains".equals(operator)){
                isPos = cmpValue.contains(srcValue);
            }else

            if("startsWidth".equals(operator)){
                isPos = cmpValue.startsWith(srcValue);
            }else

            if("endsWidth".equals(operator)){
                isPos = cmpValue.endsWith(srcValue);
            }

            // An operator not matched above leaves isPos false, so an unrecognised operator makes
            // the whole check fail.
            if(isPos){
                posCount ++;
            }
        }

        if(posCount == 0){
            return false;
        }
        if(posCount == allCount){
            return true;
        }
        return false;
    }

    public boolean isDefaultCondition(){
        return mLstConditions.size() == 0;
    }

    protected Object parseValue(String raw,Map<String,Object> context){
        Object value = raw;
        // For "tag(price)" the text between the first "(" and the first ")" is the data key, here
        // "price"; a missing key yields null, which still goes through formatRawValue.
        if(raw.startsWith("tag(")){
            Object dataVal = context.get(raw.substring(raw.indexOf("(") + 1, raw.indexOf(")")));
            return formatRawValue(dataVal);
        }
        if(raw.startsWith("now(")){
            // The offset is in milliseconds and is added to the current time, so "now(-60000)"
            // means one minute ago; a non-numeric offset throws NumberFormatException.
            long off = Long.parseLong(raw.substring(raw.indexOf("(") + 1,raw.indexOf(")")));
            long targetTime = Calendar.getInstance().getTime().getTime() + off;
            value = targetTime;
        }

        return value;
    }

    /**
     * Returns its input unchanged by default. Subclasses override it to convert raw data, and
     * RuleDescriber calls it on the bound value before checking and applying.
     */
    protected Object formatRawValue(Object raw){
        return raw;
    }

    public void setRuleAttr(String attr) {
        mRuleAttr = attr;
    }

    public void setRuleValue(String value) {
        mRuleValue = value;
    }

    public abstract void applyRule(Context context, Map<String, Object> data,Object value,  View... views);

    protected class RuleCondition{
        private String mName = null;
        private String mValue = null;

        public RuleCondition(String name,String value){
            mName = name;
            mValue = value;
        }

        public String getName() {
            return mName;
        }

        public String getValue() {
            return mValue;
        }
    }
}
