/*
 * Loads a ranked list of stocks from the server and renders it as tappable rows inside a container
 * that the caller supplies. setParams stores the code, type, ranking kind and target container, so
 * it has to run before requestData and onResponse, which both rely on those fields. requestData
 * queues a request on the hosting activity. onResponse takes the reply content for the three
 * request IDs used here, parses its "list" array, marks every row delayed when the reply's isDelay
 * flag is true, and rebuilds the rows. Tapping a row opens that stock through RequestManager2.
 */
package com.talrevel.stock.ui.component;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.StockJsonParser3;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StockElementRankingView extends LinearLayout {
    private String        innerCode;
    private LinearLayout  listContainer;
    private List<StockDataContext> stockList;
    private LayoutInflater inflater;

    /**
     * type is sent as the "type" request parameter and rankType chooses the request ID; both stay
     * 0 until setParams sets them.
     */
    private int type     = 0;
    private int rankType = 0;

    /**
     * Cast from the constructor's context, so this view must be created with a
     * SystemBasicActivity; it supplies the inflater, the density conversion and the request queue.
     */
    SystemBasicActivity activity;

    public StockElementRankingView(Context context) {
        super(context);
        this.activity = (SystemBasicActivity)context;
        inflater =(LayoutInflater)activity.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    public StockElementRankingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.activity = (SystemBasicActivity)context;
        inflater =(LayoutInflater)activity.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    public StockElementRankingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = (SystemBasicActivity)context;
        inflater =(LayoutInflater)activity.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Builds a full-width strip filled with the given color; the height is used as pixels with no
     * dp conversion, and renderItems passes 1 for a one-pixel line.
     */
    public static LinearLayout createDivider(Activity activity, int dividerHeight, int color) {
        LinearLayout divider = new LinearLayout(activity);

        LayoutParams rule = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dividerHeight);
        divider.setLayoutParams(rule);
        divider.setBackgroundColor(color);
        return divider;
    }

    /**
     * 点击Item打开个股页
     */
    OnClickListener itemClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            // renderItems sets each row's tag to its stock; a view with no tag does nothing.
            StockDataContext stock = (StockDataContext)view.getTag();
            if(stock==null) {
                return;
            }
            String innercode = stock.getInnerCode();
            // The market string is turned into a numeric id, and both are passed on together with
            // the code and name.
            int marketId = MarketTypeUtil.getMarketId(stock.getStockMarket());
            RequestManager2.openFundOrStock(marketId, innercode, stock.getStockCode(),
                    stock.getStockName(),stock.getStockMarket());

        }
    };

    /**
     * 构建Item
     */
    private void renderItems() {
        // Clearing first makes each reply replace the old rows instead of adding to them; a null
        // or empty list shows only the no_data layout.
        listContainer.removeAllViews();
        if (CommonUtils.isEmptyList(stockList)) {
            View itemLayout = inflater.inflate(R.layout.no_data,
                    null);// 创建Item根部局
            listContainer.addView(itemLayout);
            return;
        }

        for (int i = 0; i < stockList.size(); i++) {
            StockDataContext stock = stockList.get(i);

            View itemLayout = inflater.inflate(R.layout.stockitem1_skin,
                    null);// 创建Item根部局

            // A row counts as delayed only when its delay value is the string "1", set by the
            // parser or by onResponse when isDelay is true; any other value hides the icon.
            boolean stockIsDelay = "1".equals(stock.getDelay());
            itemLayout.findViewById(R.id.tvDelayIcon).setVisibility(stockIsDelay ? VISIBLE : GONE);

            TextView stockTypeImg = (TextView) itemLayout       //A股、港股、美股标签
                    .findViewById(R.id.stockTypeImg);

            TextView stockName = (TextView) itemLayout.findViewById(R.id.stockName);
            TextView stockCode = (TextView) itemLayout.findViewById(R.id.stockCode);
            TextView newPrice = (TextView) itemLayout.findViewById(R.id.newPrice);  // 最新价
            TextView changeRate = (TextView) itemLayout.findViewById(R.id.changeRate);  // 涨跌幅

            //显示字体变大
            newPrice.setTextSize(16);
            // Price, change rate and code are all set to size 16 here, while the name keeps the
            // size from the layout.
            changeRate.setTextSize(16);
            stockCode.setTextSize(16);

            stockName.setText(ImageUtil.getCommonValue(stock.getStockName()));
            stockCode.setText(ImageUtil.getCommonValue(stock.getStockCode()));
            newPrice.setText(ImageUtil.getValue(stock.getNewPrice()));
            // The color and the text both come from the same change-rate value.
            changeRate.setTextColor(ImageUtil.getChangeColor(stock.getChangeRate()));
            changeRate.setText(ImageUtil.getCommonValue(stock.getChangeRate()));

            // The market label is always hidden in this list.
            stockTypeImg.setVisibility(View.GONE);

            itemLayout.setTag(stock);// 设置Tag

            itemLayout.setOnClickListener(itemClickListener);// 设置监听器

            // Adds 15dp of left and right padding, converted to pixels for the screen density.
            itemLayout.setPadding(DensityUtils.dpToPx(activity, 15), 0, DensityUtils.dpToPx(activity, 15), 0);

            listContainer.addView(itemLayout);
            // 分隔线,隔开每个Item
            if (i != stockList.size() - 1){
                // Dividers go only between rows, so three stocks give row, divider, row, divider,
                // row; SKIN_MODE 1 picks the first color and any other value picks the second.
                if (MyApplication.SKIN_MODE == 1) {
                    listContainer.addView(createDivider(activity, 1, 0xFF1F222D));
                } else {
                    listContainer.addView(createDivider(activity, 1, 0xFFD0D5DE));
                }
            }
        }
    }

    public void requestData() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // rankType 0, 1 and 2 map to request IDs 477, 480 and 481, the same set onResponse
        // accepts; any other rankType sets no ID.
        if (rankType == 0) {
            requestContext.setRequestID(477);
        }else if (rankType == 1) {
            requestContext.setRequestID(480);
        }else if (rankType == 2) {
            requestContext.setRequestID(481);
        }

        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("code", innerCode));
        keyValueDatas.add(new KeyValueData("type", type));
        // dir is always sent as 0.
        keyValueDatas.add(new KeyValueData("dir", 0));
        keyValueDatas.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        requestContext.setKeyValueDatas(keyValueDatas);
        // The tag joins type and rankType, so type 3 with rankType 1 gives "3&1".
        requestContext.setTag(type+"&"+rankType);
        // This only queues the request; the reply content is handled later by onResponse.
        activity.addRequestToRequestCache(requestContext);
    }

    public void setParams(String innerCode, int type, LinearLayout listContainer, int rankingType) {
        this.innerCode = innerCode;
        this.type = type;
        this.listContainer = listContainer;
        this.rankType = rankingType;
    }

    // 网络请求返回处理
    public void onResponse(int requestId, String content) {
        // Any other request ID is ignored.
        if (requestId == 477 || requestId == 480 || requestId == 481) {
            try {
                JSONObject json = new JSONObject(content);// 解析下面的JSONObject
                // When "list" is missing or JSON null, nothing is parsed and the no_data layout is
                // added to the container.
                if (!json.isNull("list")) {
                    stockList = StockJsonParser3
                            .parseStockArray(json.getJSONArray("list"));                                //jsonarray 转化为list<>
                    // isDelay defaults to false when absent; when true, every parsed stock gets
                    // delay "1" before rendering, which renderItems reads to show the delay icon.
                    boolean isDelay = json.optBoolean("isDelay", false);
                    if (isDelay) {
                        if (stockList != null && stockList.size() > 0)
                            for (int i = 0; i < stockList.size(); i++) {
                                StockDataContext stock = stockList.get(i);
                                stock.setDelay("1");
                            }
                    }

                    renderItems();
                }else{

                    View itemLayout = inflater.inflate(R.layout.no_data,
                            null);// 创建Item根部局
                    listContainer.addView(itemLayout);
                    return;
                }
            } catch (Exception e) {

            }


        }
    }
}
