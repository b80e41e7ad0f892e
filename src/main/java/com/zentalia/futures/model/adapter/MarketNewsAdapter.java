package com.zentalia.futures.model.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentalia.futures.R;
import com.zentalia.futures.data.MarketNewsBean;

/**
 * News of one contract: title, source and time.
 */
public class MarketNewsAdapter extends BaseQuickAdapter<MarketNewsBean, BaseViewHolder> {

    private String loadFailText;

    public MarketNewsAdapter() {
        super(R.layout.item_market_news);
    }

    /** Ends the load-more footer in its "failed" state, whose tap loads the next page. */
    public void loadMoreFail(String text) {
        this.loadFailText = text;
        loadMoreFail();
    }

    public String getLoadFailText() {
        return loadFailText;
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketNewsBean item) {
        helper.setText(R.id.tvNewsTitle, item.Title)
                .setText(R.id.tvNewsSource, item.Source)
                .setText(R.id.tvNewsTime, item.Time);
    }
}
