/*
 * Shows one foreign-market stock position, either current or historical and either real or
 * simulated, as a summary header above a paged list of trade records. onCreate runs initData,
 * initView and refreshData in that order, because the header must be inflated before its child
 * views are looked up. refreshData picks a request ID from type and tradeMode, and the response
 * comes back through updateViewData. There it is parsed into detailsData, which feeds the header
 * (bindHeaderInfo), the records list read by the inner adapter (applyDetailsList) and the owner
 * block (bindUserInfo). Responses 68 and 46 keep relation and the follow button in step with the
 * server.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.ForeignHistoryPositionDetailsData;
import com.talrevel.stock.data.entity.ForeignRecordDetailsData;
import com.talrevel.stock.data.entity.FriendData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.TradeForeignDataParseUtil;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * List screen built on the base activity, which supplies listView, titleNameView, initRequest, the
 * request cache and updateViewData callbacks; the ListView shows one header view plus one row per
 * trade record.
 */
public class TradeForeignHistoryPositionDetailsActivity extends SystemBasicListActivity {

    /**
     * Latest parsed position response, replaced on every successful position reply; the header,
     * the adapter's short-position check and the stock click listener all read it.
     */
    private ForeignHistoryPositionDetailsData detailsData;
    /**
     * Backing list for the adapter; it stays null until the first non-empty page arrives, a first
     * page replaces it, and later simulated-mode pages are appended to it.
     */
    private List<ForeignRecordDetailsData> records;

    private PositionDetailsAdapter adapter;
    private LayoutInflater inflater;
    private View headerView;

    /**
     * One-based page sent as curPage; pull-up increments it before requesting and pull-down resets
     * it to 1.
     */
    private int page = 1;
    /**
     * 0 selects the current-position screen and 1 the history screen; any other value sets no
     * title and no request ID.
     */
    private int type = 0;
    /**
     * Sent only with the real-mode history request (238).
     */
    private String isdlp = "";
    /**
     * Parsed from the launch tradeType when it is non-empty, otherwise taken from
     * ForeignTradeManager.accountMode.
     */
    private int tradeMode = 0;        // 模式 0-实盘 1-模拟
    /**
     * Launch identifier sent with every position request.
     */
    private String id;

    private TextView profitTip;
    private TextView profit;
    private TextView value1;
    private TextView value2;
    private TextView value3;
    private TextView tag1;
    private TextView tag2;
    private TextView tag3;
    private View divider2;

    private TextView tip1;
    private TextView tip2;
    private TextView tip3;
    private TextView tip4;

    private LinearLayout bottomLayout;

    private TextView price;
    private TextView cost;
    private TextView amount;
    private TextView position;

    private RelativeLayout stockLayout;
    private TextView marketImg;
    private TextView stockName;
    private TextView stockCode;
    private TextView isdlpTxt;
    private ImageView marketNull;

    /**
     * The parameter shadows the type field and actually receives the response code. The header is
     * rebound on every response, even when the list is empty. Real-mode codes 238 and 239 always
     * replace the list, while simulated codes append once page is above 1: page 2 with 249 appends
     * its rows, but page 2 with 238 replaces the list. An empty or null list leaves the old rows
     * shown.
     */
    private void applyDetailsList(int type) {
        if (detailsData != null) {
            bindHeaderInfo();
            setList();
            if (detailsData.getDetailsList() != null && detailsData.getDetailsList().size() != 0) {
                if (page > 1 && type != 238 && type != 239) {
                    // Null here when every earlier page came back empty.
                    if (records == null) {
                        records = new ArrayList<>();
                    }
                    records.addAll(detailsData.getDetailsList());
                    adapter.notifyDataSetChanged();
                } else {
                    setStart();
                    records = detailsData.getDetailsList();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Reads the launch parameters and creates the header view that initView depends on, so it must
     * run first.
     */
    private void initData() {
        isdlp = initRequest.getIsdlp();
        type = initRequest.getType();
        // Integer.parseInt throws NumberFormatException on a non-numeric tradeType.
        if (!CommonUtils.isEmpty(initRequest.getTradeType())) {
            tradeMode = Integer.parseInt(initRequest.getTradeType());
        } else {
            tradeMode = ForeignTradeManager.accountMode;
        }
        // The title depends on both type and mode; any other combination keeps whatever title the
        // base layout set.
        if (type == 0) {
            if (tradeMode == 0) {
                titleNameView.setText("港美股实盘-当前持仓明细");
            } else if (tradeMode == 1) {
                titleNameView.setText("港美股模拟-当前持仓明细");
            }
        } else if (1 == type) {
            if (tradeMode == 0) {
                titleNameView.setText("港美股实盘-历史持仓明细");
            } else if (tradeMode == 1) {
                titleNameView.setText("港美股模拟-历史持仓明细");
            }
        }
        id = initRequest.getId();
        listView.setDivider(getBasicDrawable(R.drawable.divider_color));
        listView.setBackgroundColor(getResColor(R.color.color_main_bg));
        inflater = LayoutInflater.from(this);
        headerView = inflater.inflate(R.layout.header_foreign_position_details, null);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        adapter = new PositionDetailsAdapter(this);
        listView.setAdapter(adapter);
        setEnd();
    }

    /**
     * Owner block in the header, shown only when the position belongs to someone other than the
     * signed-in user.
     */
    private View userLayout;
    private RoundImageView userImg;
    private TextView userName;
    private TextView monthYield;
    private TextView winRate;
    private TextView followBtn;

    /**
     * Caches the header's child views. It needs headerView from initData and must finish before
     * any response is bound.
     */
    private void initView() {
        userLayout = headerView.findViewById(R.id.user_layout);
        userImg = (RoundImageView) headerView.findViewById(R.id.user_img);
        userName = (TextView) headerView.findViewById(R.id.user_name);
        monthYield = (TextView) headerView.findViewById(R.id.month_yield);
        winRate = (TextView) headerView.findViewById(R.id.win_rate);
        followBtn = (TextView) headerView.findViewById(R.id.follow_btn);

        stockLayout = (RelativeLayout) headerView.findViewById(R.id.stockLayout);
        marketImg = (TextView) headerView.findViewById(R.id.marketImg);
        stockName = (TextView) headerView.findViewById(R.id.stockName);
        stockCode = (TextView) headerView.findViewById(R.id.stockCode);
        isdlpTxt = (TextView) headerView.findViewById(R.id.isdlpTxt);
        marketNull = (ImageView) headerView.findViewById(R.id.marketNull);

        profitTip = (TextView) headerView.findViewById(R.id.profitTip);
        profit = (TextView) headerView.findViewById(R.id.profit);
        value1 = (TextView) headerView.findViewById(R.id.value1);
        value2 = (TextView) headerView.findViewById(R.id.value2);

        price = (TextView) headerView.findViewById(R.id.price);
        cost = (TextView) headerView.findViewById(R.id.cost);
        amount = (TextView) headerView.findViewById(R.id.amount);
        position = (TextView) headerView.findViewById(R.id.position);

        tip1 = (TextView) headerView.findViewById(R.id.tip1);
        tip2 = (TextView) headerView.findViewById(R.id.tip2);
        tip3 = (TextView) headerView.findViewById(R.id.tip3);
        tip4 = (TextView) headerView.findViewById(R.id.tip4);

        bottomLayout = (LinearLayout) headerView.findViewById(R.id.bottomeLayout);

        value3 = (TextView) headerView.findViewById(R.id.value3);
        tag1 = (TextView) headerView.findViewById(R.id.tag1);
        tag2 = (TextView) headerView.findViewById(R.id.tag2);
        tag3 = (TextView) headerView.findViewById(R.id.tag3);
        divider2 = headerView.findViewById(R.id.divider2);
    }

    /**
     * Fills the stock identity and summary area from detailsData. getStockName and, on the current
     * screen, getLastPrice are dereferenced directly, so both must be non-null.
     */
    private void bindHeaderInfo() {
        if (detailsData != null) {
            StockDisplayUtils.setMarketLabel(detailsData.getMarket(), marketImg);
            stockName.setText(detailsData.getStockName());

            // Font size steps down with the name's length: over 35 characters gives 12sp, over 25
            // gives 13sp, over 15 gives 15sp, otherwise 17sp. A 20-character name therefore sets
            // both name and code to 15sp.
            if (detailsData.getStockName().length() > 35) {
                stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                stockCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else if (detailsData.getStockName().length() > 25) {
                stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                stockCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            } else if (detailsData.getStockName().length() > 15) {
                stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                stockCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            } else {
                stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                stockCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            }

            stockCode.setText("(" + detailsData.getSymbol() + ")");

            if ("1".equals(detailsData.getIsdlp())) {
                isdlpTxt.setVisibility(View.VISIBLE);
            } else {
                isdlpTxt.setVisibility(View.GONE);
            }
            // Marker shown only for short positions.
            marketNull.setVisibility(detailsData.isShort() ? View.VISIBLE : View.GONE);

            // In real mode the large figure is getProfit and value1 is getProfitPercent; in
            // simulated mode the two values swap places and their labels swap with them.
            profitTip.setText(tradeMode == 0 ? "盈亏" : "收益");
            tag1.setText(tradeMode == 0 ? "收益" : "盈亏");
            String profitValue = "";
            if (tradeMode == 0) {
                profitValue = detailsData.getProfit();
            } else {
                profitValue = detailsData.getProfitPercent();
            }

            String percent = "";
            if (tradeMode == 0) {
                percent = detailsData.getProfitPercent();
            } else {
                percent = detailsData.getProfit();
            }

            // The plus sign is dropped from the text, but the colour comes from the signed
            // original, so "+12.5" shows "12.5" in the gain colour. An empty value leaves the
            // previous text in place.
            if (!CommonUtils.isEmpty(profitValue)) {
                profit.setText(profitValue.replace("+", ""));
                profit.setTextColor(ImageUtil.getChangeColor(profitValue));
            }

            if (!CommonUtils.isEmpty(percent)) {
                value1.setText(percent.replace("+", ""));
                value1.setTextColor(ImageUtil.getChangeColor(percent));
            }

            // On the history screen a short position swaps the averages: price shows
            // getAvgSellPrice (the opening short sale) and cost shows getAvgBuyPrice. The amount
            // and position views are reused to show the open and clear dates.
            if (type == 1) {
                tag2.setText("持股天数");
                value2.setText(detailsData.getPosDay());
                tip1.setText(detailsData.isShort() ? "沽空均价" : "买入均价");
                tip2.setText(detailsData.isShort() ? "平仓均价" : "卖出均价");
                tip3.setText("开仓时间");
                tip4.setText("清仓时间");
                price.setText(detailsData.isShort() ? detailsData.getAvgSellPrice() : detailsData.getAvgBuyPrice());
                cost.setText(detailsData.isShort() ? detailsData.getAvgBuyPrice() : detailsData.getAvgSellPrice());
                amount.setText(detailsData.getOpenDate());
                position.setText(detailsData.getCleanDate());
                price.setTextColor(ImageUtil.getChangeColor(detailsData.getAvgBuyPrice()));
            } else if (type == 0) {
                value3.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
                tag3.setVisibility(View.VISIBLE);
                tag2.setText("仓位");
                tag3.setText("市值");
                value3.setText(detailsData.getMarketValue());
                value2.setText(detailsData.getPosition());
                tip1.setText("现价");
                tip2.setText("成本");
                tip3.setText("持仓");
                tip4.setText("可交易");
                price.setText(detailsData.getLastPrice().replace("+", "").replace("-", ""));
                price.setTextColor(ImageUtil.getChangeColor(detailsData.getLastPrice()));
                cost.setText(detailsData.getCost());
                position.setText(detailsData.getAvailable());
                amount.setText(detailsData.getQuantity());
            }

            // Set again on each bind; the listener reads detailsData when clicked, so it opens the
            // stock from the latest response.
            stockLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(detailsData.getDetailedMarket()), detailsData.
                            getInnerCode(), detailsData.getSymbol(), detailsData.getStockName(), detailsData.getDetailedMarket());
                }
            });
        }
    }

    private void setMarketBackground(String market, TextView marketTxt) {
        int color = 0xFFF23030;
        if (market != null) {
            if ("US".equals(market)) {
                color = 0xFF3A78F4;
            } else if ("HK".equals(market)) {
                color = 0xFF9B7EE6;
            } else {
                color = 0xFFF23030;
            }
        }
        marketTxt.setBackgroundColor(color);
    }

    /**
     * Owner details from the latest position response; the follow listener and setBtn both read
     * it.
     */
    private ForeignHistoryPositionDetailsData.UserInfo userInfo;
    /**
     * Last relation status from response 68; the values "1" and "2" are treated as already
     * following.
     */
    String relation;

    /**
     * Hides the block when userInfo is null or belongs to the current user. Otherwise it fills the
     * block and queues a relation query, so the follow button text arrives later through response
     * 68. Listeners are re-attached on every position response.
     */
    private void bindUserInfo() {
        if (userInfo != null) {
            if (UserSessionManager.isCurrentUser(userInfo.getUserID())) {
                userLayout.setVisibility(View.GONE);
            } else {
                userLayout.setVisibility(View.VISIBLE);

                if (!CommonUtils.isEmpty(userInfo.getUserID())) {
                    // Request 68 fetches the follow relation; its reply calls setBtn.
                    RequestManager2.requestOperate(68, "", userInfo.getUserID());
                }

                CommonUtils.loadImage(userInfo.getUserLogoUrl(), userImg,
                        R.drawable.user_male);
                userName.setText(userInfo.getUserName());
                monthYield.setText(userInfo.getMonthAvgYield());
                monthYield.setTextColor(ImageUtil.getChangeColor(userInfo.getMonthAvgYield()));
                winRate.setText(userInfo.getWinRatio());
                userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestManager2.openPersonPageOrLive(50, userInfo.getUserID(), userInfo.getUserName(), true);
                    }
                });

                followBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-checked at click time because userInfo is replaced by each new
                        // response.
                        if (userInfo == null || CommonUtils.isEmpty(userInfo.getUserID())) {
                            return;
                        }
                        // Toggles the state: when already following it sends "del", otherwise
                        // "add". The reply (46) triggers a fresh relation query.
                        if ("1".equals(relation) || "2".equals(relation)) {
                            // 取关
                            RequestManager2.requestOperate(46, "del", userInfo.getUserID());
                        } else {
                            RequestManager2.requestOperate(46, "add", userInfo.getUserID());
                        }
                    }
                });
            }
        } else {
            userLayout.setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initData inflates the header, initView reads it, and only then is the
        // first request queued.
        super.onCreate(savedInstanceState);
        initData();
        initView();
        refreshData();
    }

    @Override
    protected void pullDownRefresh() {
        // Restarting at page 1 makes the reply replace the list instead of appending.
        page = 1;
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        // The page is raised before the request is built, so the request carries the next page
        // number.
        page++;
        refreshData();
    }

    @Override
    protected void refreshData() {
        ActivityRequestContext context = new ActivityRequestContext();
        if (type == 1) {
            if (tradeMode == 0) {
                context.setRequestID(238);
                context.setIsdlp(isdlp);
            } else if (tradeMode == 1) {
                context.setRequestID(249);
            }
        } else if (type == 0) {
            if (tradeMode == 0) {
                context.setRequestID(239);
            } else if (tradeMode == 1) {
                context.setRequestID(248);
            }
        }
        context.setId(id);
        context.setCurPage(page);
        addRequestToRequestCache(context);

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.base_listview);
    }

    @Override
    protected void updateViewData(int rspCode, String result) {
        // Dispatches on the response code: the four position codes, the follow action (46) and the
        // relation status (68).
        super.updateViewData(rspCode, result);
        if (rspCode == 249 || rspCode == 238 ||
                rspCode == 239 || rspCode == 248) {
            // When the basic-status handler reports it dealt with the reply, nothing further is
            // parsed or bound.
            if (ForeignTradeManager.handleBasicData(TradeForeignDataParseUtil.getBasicDate(result), this, null)) {
                return;
            }
            detailsData = TradeForeignDataParseUtil.parseHistoryDetails(result);
            // On a parse failure the list is ended but the previous detailsData is replaced by
            // null; the views keep showing the old values.
            if (detailsData == null) {
                setEnd();
                return;
            }

            // The response code is passed as type so applyDetailsList can tell real-mode codes
            // apart from simulated ones.
            applyDetailsList(rspCode);
            // The owner block is rebound after the list, and bindUserInfo queues another relation
            // query on each position response.
            this.userInfo = detailsData.getUserInfo();
            bindUserInfo();
        } else if (rspCode == 46) {
            // Result of a follow or unfollow: show the server message, then query the relation
            // again so the button reflects the new state.
            UserData data = UserResolver.parseUserAuth(result);
            if (null == data) {
                return;
            }
            if (userInfo == null || CommonUtils.isEmpty(userInfo.getUserID())) {
                return;
            }
            ToastTool.showToast(data.getMessage());
            RequestManager2.requestOperate(68, "", userInfo.getUserID());

        } else if (rspCode == 68) {
            // Stores the relation before updating the button, since the follow listener reads the
            // stored value at click time.
            FriendData data = UserResolver.parseRelationStatus(result);
            if (null == data) {
                return;
            }
            relation = data.getRelation();
            setBtn(relation);
        }
    }

    /**
     * Returns early until both the relation and userInfo are known. The button is shown only for
     * another user, reading "已关注" for relation "1" or "2" and "+关注" otherwise.
     */
    public void setBtn(String relation) {
        if (relation == null || userInfo == null) {
            return;
        }
        if (!UserSessionManager.isCurrentUser(userInfo.getUserID())) {
            followBtn.setVisibility(View.VISIBLE);
            if (relation.equals("1") || relation.equals("2")) {
                followBtn.setText("已关注");
            } else {
                followBtn.setText("+关注");
            }
        } else {
            followBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void itemClick(int position) {

    }

    /**
     * Reads the outer records and detailsData directly; getItem and getItemId are placeholders
     * that the screen never relies on.
     */
    private class PositionDetailsAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public PositionDetailsAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reports zero rows until the first non-empty page sets records.
            if (records != null) {
                return records.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Standard holder reuse: a new row inflates the layout and stores its child views in the
         * tag, and a recycled row reads them back.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view = convertView;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.item_foreign_position_details, null);

                viewHolder.title = (TextView) view.findViewById(R.id.title);
                viewHolder.topLine = view.findViewById(R.id.topLine);
                viewHolder.costAft = (TextView) view.findViewById(R.id.costAft);
                viewHolder.costBef = (TextView) view.findViewById(R.id.costBef);
                viewHolder.costTag = (ImageView) view.findViewById(R.id.costTag);
                viewHolder.finalPrice = (TextView) view.findViewById(R.id.finalPrice);
                viewHolder.finalPriceNum = (TextView) view.findViewById(R.id.finalPriceNum);
                viewHolder.operateTip = (TextView) view.findViewById(R.id.operateTip);
                viewHolder.positionPriceTag = (ImageView) view.findViewById(R.id.positionPriceTag);
                viewHolder.time = (TextView) view.findViewById(R.id.time);
                viewHolder.title = (TextView) view.findViewById(R.id.title);
                viewHolder.positionPriceNumAft = (TextView) view.findViewById(R.id.positionPriceNumAft);
                viewHolder.positionPriceNumPre = (TextView) view.findViewById(R.id.positionPriceNumPre);
                viewHolder.tradeDetailsLayout = (LinearLayout) view.findViewById(R.id.tradeDetailsLayout);

                viewHolder.finalPriceTip = (TextView) view.findViewById(R.id.finalPriceTip);
                viewHolder.positionChangeTip = (TextView) view.findViewById(R.id.positionChangeTip);
                viewHolder.costTip = (TextView) view.findViewById(R.id.costTip);
                viewHolder.positionCostChangeLayout = (RelativeLayout) view.findViewById(R.id.positionCostChangeLayout);
                viewHolder.finalTag = (TextView) view.findViewById(R.id.finalTag);


                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The ListView offsets positions past its header, so position indexes records
            // directly.
            ForeignRecordDetailsData data = records.get(position);
            if (data != null) {
                // Both branches set visibility and colour because recycled rows keep the state of
                // their last use; only the first record shows the title and accent line.
                if (position == 0) {
                    viewHolder.title.setVisibility(View.VISIBLE);
                    viewHolder.topLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                } else {
                    viewHolder.title.setVisibility(View.GONE);
                    viewHolder.topLine.setBackgroundColor(getResColor(R.color.color_space_line));
                }

                // Colour "0" gives a red tag (labelled "平仓" for a short position) and "1" gives a
                // blue tag (labelled "沽空" for a short). Any other value leaves the recycled row's
                // earlier text and colour.
                if ("0".equals(data.getColor())) {
                    viewHolder.operateTip.setText(detailsData.isShort() ? "平仓" : data.getBsName());
                    viewHolder.operateTip.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                } else if ("1".equals(data.getColor())) {
                    viewHolder.operateTip.setText(detailsData.isShort() ? "沽空" : data.getBsName());
                    viewHolder.operateTip.setBackgroundColor(getResColor(R.color.color_fund_5c8ae6));
                }

                // These labels are overwritten only when non-empty, so a recycled row can keep an
                // earlier row's label.
                if (!CommonUtils.isEmpty(data.getTitleExe())) {
                    viewHolder.finalPriceTip.setText(data.getTitleExe());
                }

                if (!CommonUtils.isEmpty(data.getTitlePosition())) {
                    viewHolder.positionChangeTip.setText(data.getTitlePosition());
                }

                if (!CommonUtils.isEmpty(data.getTitleCost())) {
                    viewHolder.costTip.setText(data.getTitleCost());
                }

                // When valueExe is present it is shown alone and the quantity is blanked;
                // otherwise price and quantity are shown together.
                if (!CommonUtils.isEmpty(data.getValueExe())) {
                    viewHolder.finalPrice.setText(data.getValueExe());
                    viewHolder.finalPriceNum.setText("");
                } else {
                    viewHolder.finalPrice.setText(data.getPrice());
                    viewHolder.finalPriceNum.setText(data.getQuantity());
                }

                viewHolder.positionPriceNumPre.setText("" + data.getPrePosition());
                viewHolder.positionPriceNumAft.setText("" + data.getCurrPosition());
                viewHolder.costAft.setText("" + data.getCurrCost());
                viewHolder.costBef.setText("" + data.getPreCost());
                viewHolder.time.setText(data.getExecTime());

                // A current cost of zero hides the whole cost-change area.
                if (data.getCurrCost() == 0) {
                    viewHolder.positionCostChangeLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.positionCostChangeLayout.setVisibility(View.VISIBLE);
                }

                // The arrow compares costs: a drop is green, no change is black and a rise is red.
                // With pre 10.5 and current 9.8 the arrow is green.
                if (data.getCurrCost() < data.getPreCost()) {
                    viewHolder.costTag.setImageResource(R.drawable.trad_hk_icon_arrows_green);
                } else if (data.getCurrCost() == data.getPreCost()) {
                    viewHolder.costTag.setImageResource(R.drawable.trad_hk_icon_arrows_black);
                } else {
                    viewHolder.costTag.setImageResource(R.drawable.trad_hk_icon_arrows_red);
                }

                // With no previous cost, only the current cost is shown, without the earlier value
                // or the arrow.
                if (data.getPreCost() == 0) {
                    viewHolder.costBef.setVisibility(View.GONE);
                    viewHolder.costTag.setVisibility(View.GONE);
                } else {
                    viewHolder.costBef.setVisibility(View.VISIBLE);
                    viewHolder.costTag.setVisibility(View.VISIBLE);
                }

                // Position changes always use the neutral black arrow.
                viewHolder.positionPriceTag.setImageResource(R.drawable.trad_hk_icon_arrows_black);
            }

            return view;
        }
    }

    ;

    /**
     * Per-row cache of child views, stored as the row view's tag by getView.
     */
    public final class ViewHolder {
        TextView title;
        View topLine;
        ImageView positionPriceTag;
        TextView positionPriceNumPre;
        TextView positionPriceNumAft;
        ImageView costTag;
        TextView costBef;
        TextView costAft;

        TextView operateTip;
        TextView finalPrice;
        TextView finalPriceNum;
        TextView time;
        LinearLayout tradeDetailsLayout;
        TextView finalTag;

        TextView finalPriceTip;
        TextView positionChangeTip;
        TextView costTip;

        RelativeLayout positionCostChangeLayout;
    }

}
