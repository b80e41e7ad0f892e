/*
 * Groups the rules bound to one data tag and applies them to a set of views. applyRules first
 * applies every rule that has no conditions, then every rule whose conditions hold. Conditional
 * rules therefore run later and override defaults on the same attribute. The name, target tag and
 * apply-to tags are only stored here for callers.
 */
package com.gallenia.libs.tangram.filter.rule;

import android.content.Context;
import android.view.View;

import com.gallenia.libs.tangram.BaseDescriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RuleDescriber extends BaseDescriber{
    private List<AbstractRule> mLstRules = new ArrayList<>();
    private String mTargetTag = null;
    private String mRuleName = null;
    private String[] mApplyToTags = null;

    public void addRule(AbstractRule rule){
        if(rule == null){
            return;
        }

        mLstRules.add(rule);
    }

    public void applyRules(Context context,String tag,Map<String,Object> data,View... views){
        // Each rule converts this raw value with its own formatRawValue, so one rule's conversion
        // does not affect another's.
        Object rawData = data.get(tag);
        List<AbstractRule> lst = mLstRules;

        for(int r_j = 0;r_j < mLstRules.size();r_j ++){
            AbstractRule rule = lst.get(r_j);
            if(rule.isDefaultCondition()){
                rule.applyRule(context,data,rule.formatRawValue(rawData),views);
            }
        }

        for(int r_j = 0;r_j < mLstRules.size();r_j ++){
            AbstractRule rule = lst.get(r_j);
            Object value = rule.formatRawValue(rawData);
            // Default rules get false here, because checkConditions needs at least one matching
            // condition, so they are not applied a second time.
            if(rule.checkConditions(value,data)){
                rule.applyRule(context,data,value,views);
            }
        }
    }

    public String[] getApplyToTags() {
        return mApplyToTags;
    }

    public String getRuleName(){
        return mRuleName;
    }

    public List<AbstractRule> getRules() {
        return mLstRules;
    }

    public String getTargetTag() {
        return mTargetTag;
    }

    public void setApplyToTags(String[] applyToTags) {
        mApplyToTags = applyToTags;
    }

    public void setRuleName(String ruleName) {
        mRuleName = ruleName;
    }

    public void setTargetTag(String targetTag) {
        mTargetTag = targetTag;
    }
}
