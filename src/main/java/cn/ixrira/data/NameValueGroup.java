/*
 * Pairs two optional name/value entries and reads them through accessors that tolerate a null pair
 * by falling back to empty strings.
 */
package cn.ixrira.data;

import com.gallenia.libs.data.BasicNameValuePair;

public class NameValueGroup {
    public BasicNameValuePair   mPair1 = null;
    public BasicNameValuePair   mPair2 = null;

    public String getGroupName(){
        String group1 = "";
        String group2 = "";

        if ( mPair1 != null ){
            group1 = mPair1.getName();
        }
        if ( mPair2 != null ){
            group2 = mPair2.getName();
        }
        // Names "A" and "B" give "A/B"; a missing or empty second name gives just "A".
        if ( group2 != null && group2.length() != 0 ){
            return group1 + "/" + group2;
        }
        return group1;
    }

    public String getValue1(){
        if ( mPair1 != null ){
            return mPair1.getValue();
        }
        return "";
    }

    public String getValue2(){
        if ( mPair2 != null ){
            return mPair2.getValue();
        }
        return "";
    }
}
