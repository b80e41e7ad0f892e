/*
 * Shows one of three stock ranking lists (rise, fall or turnover) for one stock context, drawn as
 * rows inside infoLayout. initView reads indexType and the stock identity from the arguments, then
 * requestData sends control to the list that indexType selects. A list already holding rows is
 * drawn at once through showList; otherwise request 150 is sent through RequestManager2. The reply
 * comes back in updateViewData, which parses all three lists at once, blanks them when hqvisible
 * is 0, and switches between the row layout and the no-data view. Each row carries its
 * StockDataContext as its view tag, and tapping a row opens that stock's page.
 */
package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.StockJsonParser3;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ListViewBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpDownHomeFragment extends BaseFragment {

    /**
     * Selects the list: 1 is rise, 2 is fall, 3 and 4 are turnover. initView replaces the default
     * of 1 with the ZS_INDEX argument.
     */
    private int indexType = 1;

    /**
     * All three lists are filled from a single request-150 reply. They become null when a key is
     * missing or quotes are hidden, so every reader checks for null as well as for empty.
     */
    private List<StockDataContext> upDataList = new ArrayList<>();
    private List<StockDataContext> downDataList = new ArrayList<>();
    private List<StockDataContext> ratioDataList = new ArrayList<>();
    LayoutInflater inflater;
    private LinearLayout infoLayout;
    /**
     * Stock identity sent with request 150. It comes from the arguments in initView or from the
     * bundle in updateViewContent.
     */
    String innerCode;
    String stockCode;
    String stockName;
    String stockMarket;
    private View noDataView;
    /**
     * 根据返回的 hqvisible，判断是否应展示行情内容。
     * 仅当服务器显式返回 hqvisible 字段且值为 0 时才隐藏。
     */
    private boolean isHqVisible(String resultStr, String market) throws JSONException {
        // A null or empty reply counts as visible. For example, "{}" gives isNull true and stays
        // visible, {"hqvisible":1} stays visible, and {"hqvisible":0} hides. Text that is not
        // JSON, or a non-numeric hqvisible, throws JSONException to the caller.
        if (CommonUtils.isEmpty(resultStr)) {
            return true;
        }
        JSONObject json = new JSONObject(resultStr);
        // 仅当字段存在且等于 0 时隐藏
        return json.isNull("hqvisible") || json.getInt("hqvisible") != 0;
    }

    /**
     * The view id chooses the action. 2, 3, 4 and 39 are the ids that showList passes to
     * ListViewBinder.fillStockList, and any other id does nothing. Any exception is printed and
     * swallowed, so a bad tag cannot crash the click.
     */
    View.OnClickListener itemClickListener = v -> {
        try {
            int itemID = v.getId();
            switch (itemID) {
                case 2:
                case 4:
                case 3:
                case 39: {

                    StockDataContext dataContext = (StockDataContext) v.getTag();
                    // A row without a StockDataContext tag is ignored.
                    if (dataContext == null) {
                        return;
                    }
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(dataContext.getStockMarket()),
                            dataContext.getInnerCode(), dataContext.getStockCode(), dataContext.getStockName(),
                            dataContext.getStockMarket());

                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * Stores each value under the key that initView reads back, so the values survive the fragment
     * being recreated.
     */
    public static UpDownHomeFragment newInstance(int ZS_INDEX, String mInnercode, String mStockCode, String mStockName,
            String mStockMarket) {
        Bundle args = new Bundle();
        args.putInt("ZS_INDEX", ZS_INDEX);
        args.putString("EXTRA_INNER_CODE", mInnercode);
        args.putString("EXTRA_STOCK_CODE", mStockCode);
        args.putString("EXTRA_STOCK_NAME", mStockName);
        args.putString("EXTRA_STOCK_MARKET", mStockMarket);
        UpDownHomeFragment fragment = new UpDownHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One request 150 returns the rise, fall and turnover lists together. Whichever show method
     * triggers it, updateViewData fills all three caches.
     */
    private void showDownData() {
        if (downDataList == null || downDataList.isEmpty()) {
            RequestManager2.requestStockDetailByGroup(150, innerCode, stockCode, stockName, stockMarket);
        } else {
            showList(2);
        }
    }

    private void showRatioData() {
        if (ratioDataList == null || ratioDataList.isEmpty()) {
            RequestManager2.requestStockDetailByGroup(150, innerCode, stockCode, stockName, stockMarket);
        } else {
            showList(3);
        }
    }

    private void showUpData() {
        // 有缓存数据时直接展示，否则重新请求
        if (upDataList == null || upDataList.isEmpty()) {
            RequestManager2.requestStockDetailByGroup(150, innerCode, stockCode, stockName, stockMarket);
        } else {
            showList(1);
        }
    }

    /**
     * Used when indexType is 4. It checks the same cache and sends the same request as
     * showRatioData.
     */
    private void showRatioList() {
        if (ratioDataList == null || ratioDataList.isEmpty()) {
            RequestManager2.requestStockDetailByGroup(150, innerCode, stockCode, stockName, stockMarket);
        } else {
            showList(3);
        }
    }

    @Override
    protected void initView(View rootView) {
        // getArguments is expected to be non-null, which holds when the fragment is built through
        // newInstance.
        Bundle args = getArguments();
        indexType = args.getInt("ZS_INDEX");
        // When isHasChangeStock reports true, the stock fields already set, for example by
        // updateViewContent, are kept rather than overwritten with the original arguments.
        if (!isHasChangeStock()) {
            innerCode = args.getString("EXTRA_INNER_CODE");
            stockCode = args.getString("EXTRA_STOCK_CODE");
            stockName = args.getString("EXTRA_STOCK_NAME");
            stockMarket = args.getString("EXTRA_STOCK_MARKET");
        }
        inflater = getLayoutInflater();
        infoLayout = rootView.findViewById(R.id.viewinfoLayout);
        noDataView = rootView.findViewById(R.id.no_data);
        // Runs last, because both showList and updateViewData write into infoLayout and
        // noDataView, which must be looked up first.
        requestData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_up_down_home;
    }

    /**
     * A type other than 1, 2 or 3 matches no branch and draws nothing.
     */
    public void showList(int type) { // 1：涨幅榜 2：跌幅榜 3：换手率榜
        if (upDataList != null && type == 1) {
            ListViewBinder.fillStockList(RequestManager2.activity, infoLayout, R.layout.stockitem_new, upDataList, 2,
                    itemClickListener, false); // 涨幅点击事件(Id=2)
        }
        if (downDataList != null && type == 2) {
            ListViewBinder.fillStockList(RequestManager2.activity, infoLayout, R.layout.stockitem_new, downDataList, 3,
                    itemClickListener, false); // 跌幅点击事件(Id=3)
        }
        // Both 39 and 4 reach the same branch of itemClickListener, so the market only changes
        // which id the rows carry.
        if (ratioDataList != null && type == 3) {
            int itemID = "6".equals(stockMarket) || "8".equals(stockMarket) ? 39 : 4; // 市场为 6 或 8 时点击事件 Id 为 39，否则为 4
            ListViewBinder.fillStockList(RequestManager2.activity, infoLayout, R.layout.stockitem_new, ratioDataList, itemID,
                    itemClickListener, false);
        }
    }

    /**
     * Routes by indexType; a value outside 1–4 sends no request and draws nothing.
     */
    @Override
    public void requestData() {
        if (indexType == 1) {
            showUpData(); // 涨幅榜
        } else if (indexType == 2) {
            showDownData(); // 跌幅榜
        } else if (indexType == 3) {
            showRatioData(); // 换手
        } else if (indexType == 4) {
            showRatioList(); // 换手榜
        }
    }

    @Override
    public void updateViewContent(Bundle bundle, boolean isNeedScroll) {
        super.updateViewContent(bundle, isNeedScroll);
        // A null bundle leaves the current stock in place.
        if (bundle != null) {
            innerCode = bundle.getString("EXTRA_INNER_CODE");
            stockCode = bundle.getString("EXTRA_STOCK_CODE");
            stockName = bundle.getString("EXTRA_STOCK_NAME");
            stockMarket = bundle.getString("EXTRA_STOCK_MARKET");
            // Without isNeedScroll the new identity is only stored and is used by the next
            // request.
            if (isNeedScroll) {
                requestData();
            }
        }
    }

    @Override
    public void updateViewData(int requestId, String resultStr, String message) {
        if (requestId == 150) { // 刷新涨跌幅数据
            // The market is passed to the parser along with the raw reply; a key absent from the
            // map makes that list null.
            Map<String, List<StockDataContext>> map = StockJsonParser3.parseRankingLists(resultStr, stockMarket);
            upDataList = map.get("upData");
            downDataList = map.get("downData");
            ratioDataList = map.get("ratioData");
            try {
                // On JSONException the trace is printed and the parsed lists are kept as they are.
                if (!isHqVisible(resultStr, stockMarket)) {
                    upDataList = null;
                    downDataList = null;
                    ratioDataList = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Old rows are cleared first, so a reply with no rows leaves infoLayout empty and
            // hidden.
            infoLayout.removeAllViews();
            // Type 2 checks the fall list, type 3 the turnover list, and any other type, 1 or 4,
            // the rise list. For example, indexType 3 with ratioDataList of size 0 shows
            // noDataView.
            List<StockDataContext> shownList = indexType == 2 ? downDataList : indexType == 3 ? ratioDataList : upDataList;
            if (shownList != null && shownList.size() > 0) {
                infoLayout.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                showList(indexType);
            } else {
                infoLayout.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    }

}
