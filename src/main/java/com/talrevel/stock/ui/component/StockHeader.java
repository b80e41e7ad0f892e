/*
 * Extends the SmartRefresh ClassicsHeader so that its last-update line can carry an extra line of
 * quote text below the time.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.Date;

public class StockHeader extends ClassicsHeader{
    public StockHeader(Context context) {
        super(context);
    }

    public StockHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }
    
    /**
     * The time shown is always the current time in the header's mLastUpdateFormat; non-empty
     * quoteText goes on a second line, while null or empty shows the time alone.
     */
    public void setQuoteText(String quoteText){
        if(mLastUpdateText!=null){
            mLastUpdateText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }
        if(TextUtils.isEmpty(quoteText)){
            setLastUpdateText((mLastUpdateFormat.format(new Date(System.currentTimeMillis()))) );
        }else{
            setLastUpdateText((mLastUpdateFormat.format(new Date(System.currentTimeMillis()))) + "\n"+quoteText);
        }
    }
}
