/*
 * Shows a vertical marquee of index entries and, when one of the first three is tapped, builds an
 * ActivityRequestContext from that entry and passes it, with the whole data object as JSON, to the
 * registered listener. Each constructor inflates the item layout into this view. The marquee child
 * is looked up only in onFinishInflate, so every bind and visibility method does nothing while
 * that reference is null. Both bind methods keep their entries in scrollbarInfo, which the click
 * path reads later. Lists shorter than three entries are never shown.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.chatroom.util.JsonHelper;
import com.talrevel.stock.data.entity.ScrollbarZSDataInfo;
import com.talrevel.stock.data.entity.kotlinData.ScrollIndexData;

public class QuoteZSInfoView extends RelativeLayout {

    /**
     * Set in onFinishInflate and cleared by stopMarquee; every method checks it for null first.
     */
    private MarqueeVerticalTextView marqueeTextView;

    /**
     * Receives the request context for the tapped entry and the JSON form of scrollbarInfo.
     */
    public interface OnTextClickListener
    {
        void onTextClick(ActivityRequestContext mActRequestContext,String json);
    }
    Context context;

    /**
     * Shared by both bind paths and read by handleItemClick; it holds whichever list was bound
     * last with at least three entries.
     */
    ScrollbarZSDataInfo scrollbarInfo;

    private OnTextClickListener onTextClickListener;

    public void hide()
    {
        setVisibility(GONE);
    }

    public QuoteZSInfoView(Context context) {
        super(context);

        initView(context);
        this.context = context;

    }

    /**
     * Stops the marquee and drops the reference, so later bind or visibility calls are skipped.
     */
    public void stopMarquee() {
        if (marqueeTextView != null) {
            marqueeTextView.stop();
            marqueeTextView = null;
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.quote_zs_info_item, this, true);
    }

    /**
     * The field is replaced even when the argument is null or too short, so a later tap then finds
     * nothing to act on.
     */
    public void bindData(ScrollbarZSDataInfo mScrollbarZSInfo) {
        scrollbarInfo = mScrollbarZSInfo;
        if(this.marqueeTextView !=null && mScrollbarZSInfo!=null && mScrollbarZSInfo.getIndexinfo()!=null && mScrollbarZSInfo.getIndexinfo().size()>=3) {
            this.marqueeTextView.setData(mScrollbarZSInfo.getIndexinfo(),this::onFirstItemClick);
        }
    }
    public void bindScrollIndexData(ScrollIndexData mScrollbarZSInfo){
        // Creates an empty holder so that setIndexinfo has an object to write into when this path
        // runs first.
        if(scrollbarInfo==null){
            scrollbarInfo = new ScrollbarZSDataInfo();
        }
        if(this.marqueeTextView !=null && mScrollbarZSInfo!=null && mScrollbarZSInfo.getData()!=null && mScrollbarZSInfo.getData().getIndexes()!=null && mScrollbarZSInfo.getData().getIndexes().size()>=3) {
            // Stored before the marquee gets the list, so a tap always reads the same entries that
            // are on screen.
            scrollbarInfo.setIndexinfo(mScrollbarZSInfo.getData().getIndexes());
            this.marqueeTextView.setData(mScrollbarZSInfo.getData().getIndexes(),this::onScrollItemClick);
        }
    }
    private void onFirstItemClick(View view, int position) {
        handleItemClick(position);
    }
    private void onScrollItemClick(View view, int position) {
        handleItemClick(position);
    }

    /**
     * Positions 0 to 2 select entries; any other position leaves bean null and nothing is sent.
     * For example, position 3 with five entries sends no callback.
     */
    private void handleItemClick(int position) {
        try {
            if (scrollbarInfo != null) {
                if(scrollbarInfo.getIndexinfo()!=null && scrollbarInfo.getIndexinfo().size()>=3){
                    ScrollbarZSDataInfo.IndexinfoBean bean = null;
                    switch (position) {
                        case 0:
                            bean = scrollbarInfo.getIndexinfo().get(0);
                            break;
                        case 1:
                            bean = scrollbarInfo.getIndexinfo().get(1);
                            break;
                        case 2:
                            bean = scrollbarInfo.getIndexinfo().get(2);
                            break;
                    }
                    // Serializes the whole scrollbarInfo, not just the tapped entry, even when no
                    // bean was chosen.
                    String json = JsonHelper.getInstance().toJson(scrollbarInfo);
                    if (bean != null) {
                        ActivityRequestContext mActRequestContext = ActivityRequestContextFactory.createWithTimeType(6, bean.getInnercode(), bean.getStockcode(), bean.getIndexname(), bean.getMarket());
                        if (onTextClickListener != null) {
                            onTextClickListener.onTextClick(mActRequestContext, json);
                        }
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The marquee is resolved from the inflated layout only at this point.
        this.marqueeTextView = (MarqueeVerticalTextView) findViewById(R.id.marqueetextview);

    }

    public void setOnTextClickListener(OnTextClickListener onTextClickListener) {
        this.onTextClickListener = onTextClickListener;
    }


    public QuoteZSInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        this.context = context;

    }




    public QuoteZSInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        this.context = context;

    }

    /**
     * Only makes the view visible when a usable list exists; it never hides it, which is left to
     * hide().
     */
    public void setVerticalScreenChange(ScrollbarZSDataInfo mScrollbarZSInfo) {
        if(this.marqueeTextView !=null && mScrollbarZSInfo!=null && mScrollbarZSInfo.getIndexinfo()!=null && mScrollbarZSInfo.getIndexinfo().size()>=3) {
            setVisibility(View.VISIBLE);
        }
    }
    public void setVerticalScreenChange(ScrollIndexData mScrollbarZSInfo) {
        if(this.marqueeTextView !=null && mScrollbarZSInfo!=null && mScrollbarZSInfo.getData()!=null && mScrollbarZSInfo.getData().getIndexes()!=null && mScrollbarZSInfo.getData().getIndexes().size()>=3) {
            setVisibility(View.VISIBLE);
        }
    }
}
