/*
 * Loads per-user detail data for one stock and shows it as an up/down vote area above a
 * three-column grid of mixed header and stock rows. newInstance stores four identifiers in the
 * arguments, onCreate copies them into fields, and initView binds the views, the adapter, the
 * click listeners and the loading tip. Each onResume calls requestData, which cancels any running
 * request and fetches again; a successful response goes to bindUserData, which rebuilds the grid
 * list by market. Row clicks either open a trade page for the clicked stock or pass a buy/sell
 * choice up to the host activity. A vote calls predictUpDown and redraws the result through
 * showPredictResult.
 */
package com.talrevel.stock.hkus.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hz.hkus.entity.DerivativeRankStockEntity;
import com.hz.hkus.entity.StockHotUserStockEntity;
import com.hz.hkus.entity.StockUserBEntity;
import com.hz.hkus.entity.StockUserCanEarnEntity;
import com.hz.hkus.entity.StockUserEntity;
import com.hz.hkus.entity.StockUserHeaderEntity;
import com.hz.hkus.entity.StockUserInteractionListEntity;
import com.hz.hkus.entity.StockUserPredictEntity;
import com.hz.hkus.network.ApiClient;
import com.hz.hkus.network.RxTransformers;
import com.hz.hkus.stock.adapter.StockDetailBottomOfUserAdapter;
import com.hz.hkus.trade.listener.OnBuyOrSellListener;
import com.hz.hkus.util.SpanUtils;
import com.hz.hkus.widget.shape.SeparateShapesView;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.hkus.Service.TradeLauncher;
import com.talrevel.stock.hkus.activity.HotspotDerivativesActivity;
import com.teldavan.library.network.callback.ApiObserver;
import com.teldavan.library.network.exception.ApiException;
import com.teldavan.library.quote.MarketUtils;
import com.teldavan.library.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class StockDetailBottomOfUserFragment extends BaseFragment {

    /**
     * Root view handed to setTipView in initView, so the tips helper draws its loading and empty
     * states over it.
     */
    private LinearLayout contentView;
    /**
     * 上下预测
     */
    private TextView upDownContent;
    /**
     * Three-button vote control: the left button votes up and the right votes down, while the
     * middle button does nothing.
     */
    private SeparateShapesView upDownView;

    private TextView upsNumber;
    private TextView downsNumber;
    private ProgressBar upDownProgressBar;
    /**
     * Result area that takes the place of upDownView once the user has a prediction; the two are
     * never shown together.
     */
    private RelativeLayout upDownProgressLayout;

    private LinearLayout upDownLayout;
    private RecyclerView recyclerView;

    /**
     * Created in initView; bindUserData replaces its whole data set on every response.
     */
    private StockDetailBottomOfUserAdapter adapter;

    /**
     * Observer of the current detail request, kept so cancelRequest can dispose it before a new
     * request starts or when the fragment pauses.
     */
    private io.reactivex.observers.DisposableObserver dataObserver;

    private String stockCode;
    private String innerCode;
    private String stockMarket;
    private String stockName;
    /**
     * Most recent response passed to bindUserData.
     */
    private StockUserEntity userEntity;

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String KEY_STOCK_CODE = "EXTRA_STOCK_CODE";

    public static final String KEY_INNER_CODE = "EXTRA_INNER_CODE";

    public static final String KEY_STOCK_MARKET = "EXTRA_STOCK_MARKET";

    public static final String KEY_STOCK_NAME = "EXTRA_STOCK_NAME";

    /**
     * Disposes the detail request only if one exists and is still live, so a late response can't
     * bind after a pause or overwrite a newer request's data.
     */
    private void cancelRequest() {
        if (dataObserver != null && !dataObserver.isDisposed()) {
            dataObserver.dispose();
        }
    }


    public StockDetailBottomOfUserFragment() {
    }

    /**
     * Every value may be null and is stored as given; detailedMarket is saved under
     * KEY_STOCK_MARKET and later becomes the stockMarket field.
     */
    public static StockDetailBottomOfUserFragment newInstance(@Nullable String stockCode, @Nullable String innerCode,
                                                              @Nullable String detailedMarket, @Nullable String stockName) {
        StockDetailBottomOfUserFragment fragment = new StockDetailBottomOfUserFragment();
        Bundle args = new Bundle();
        args.putString(KEY_STOCK_CODE, stockCode);
        args.putString(KEY_INNER_CODE, innerCode);
        args.putString(KEY_STOCK_MARKET, detailedMarket);
        args.putString(KEY_STOCK_NAME, stockName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows or hides the vote block, then builds one flat list in fixed order: can-earn or
     * bullish/bearish rows, the two US lists, derivative rank, hot HK stocks, then the interaction
     * list. Each list section is a header entity followed by its rows, and the adapter picks the
     * layout from each item's type.
     */
    private void bindUserData(StockUserEntity entity) {

        this.userEntity = entity;

        // Cleared once the vote block is shown, so the empty tip stays hidden whenever the vote
        // area is visible, even with no list rows.
        boolean needShowEmpty = true;

        //预测
        StockUserPredictEntity predictEntity = entity.getPredict();
        // A null predict entity or isShow of 0 hides the whole vote block.
        if (predictEntity != null && predictEntity.getIsShow() != 0) {
            //显示预测
            upDownLayout.setVisibility(View.VISIBLE);
            //是否有预测 0:没有 1:有

            if (predictEntity.getHasPredict() == 0) {
                //没有预测 显示投票预测布局 隐藏结果布局
                int i = MarketUtils.getMarketType(stockMarket);
                String timeStr = "";
                if (i == 1) {
                    timeStr = "";
                } else if (i == 2) {
                    timeStr = "";
                }
                upDownContent.setText(predictEntity.getHqDate() + timeStr + "收盘涨跌，选择后可看其他股友观点。");
                upDownView.setVisibility(View.VISIBLE);
                upDownProgressLayout.setVisibility(View.GONE);
            } else {
                //有预测 显示结果布局 隐藏投票预测布局
                showPredictResult(predictEntity);
            }
            needShowEmpty = false;
        } else {
            //隐藏预测
            upDownLayout.setVisibility(View.GONE);
        }


        List<MultiItemEntity> mList = new ArrayList<>();

        // Local copy of the field; it shadows the field for the rest of the method with the same
        // value.
        String stockMarket = this.stockMarket;

        if (MarketUtils.getMarketType(stockMarket) == 1) {
            //港股
            boolean isDark = "6".equals(stockMarket);
            // Within market type 1, code "6" gets bullish and bearish rows marked by setKong false
            // and true; other type-1 codes get a single can-earn row instead.
            if (isDark) {
                //暗盘
                if (entity.getBullish() != null)
                    mList.add(entity.getBullish().setKong(false));
                if (entity.getBearish() != null)
                    mList.add(entity.getBearish().setKong(true));
            } else {
                //普通港股-可赚
                String hkCanEarn = entity.getHKCanEarn();
                // An empty value or "0" adds no can-earn row; the same check is made for the US
                // value below.
                if (!TextUtils.isEmpty(hkCanEarn) && !"0".equals(hkCanEarn)) {
                    mList.add(new StockUserCanEarnEntity(stockMarket, entity.getHKCanEarn(), entity.getCanShort()));
                }
            }

        } else if (MarketUtils.getMarketType(stockMarket) == 2) {
            //美股
            String usCanEarn = entity.getUSCanEarn();
            if (!TextUtils.isEmpty(usCanEarn) && !"0".equals(usCanEarn)) {
                mList.add(new StockUserCanEarnEntity(stockMarket, entity.getUSCanEarn(), entity.getCanShort()));
            }
        }
        // Checked on its own, after the market-type branch, so these two lists appear only for
        // market code "8".
        if ("8".equals(stockMarket)) {
            //美股-美股暴涨榜
            List<StockHotUserStockEntity> usUpList = entity.getUsUpList();
            if (!StringUtils2.isEmpty(usUpList)) {
                mList.add(new StockUserHeaderEntity(entity.getUsUpTitle(), false, 3, false));
                // Positions restart at 0 for each list, so a row's position is its index within
                // its own section; the event tag marks which list it belongs to.
                int i = 0;
                for (StockHotUserStockEntity hotUserEntity : usUpList) {
                    hotUserEntity.setPosition(i++);
                    hotUserEntity.setEventTag("hq.market.fenshi.us.hotlong");
                }
                mList.addAll(usUpList);
            }
            //美股-美股暴跌榜
            List<StockHotUserStockEntity> usDownList = entity.getUsDownList();
            if (!StringUtils2.isEmpty(usDownList)) {
                mList.add(new StockUserHeaderEntity(entity.getUsDownTitle(), false, 3, false));
                int i = 0;
                for (StockHotUserStockEntity hotUserEntity : usDownList) {
                    hotUserEntity.setPosition(i++);
                    hotUserEntity.setEventTag("hq.market.fenshi.us.hotshort");
                }
                mList.addAll(usDownList);
            }

        }
        //衍生品排名
        List<DerivativeRankStockEntity> derivativeRank = entity.getDerivativeRank();
        if (!StringUtils2.isEmpty(derivativeRank)) {
            // item type of the derivative rows depends on the market
            int size = MarketUtils.getMarketType(stockMarket) == 1 ?
                    2 : 5;
            mList.add(new StockUserHeaderEntity(entity.getDerivativeRankTitle(), true, size, false));
            for (DerivativeRankStockEntity rankStockEntity : derivativeRank) {
                rankStockEntity.setItem_type(size);
            }
            mList.addAll(derivativeRank);
        }
        //港股-热门股票
        List<StockHotUserStockEntity> hkList = entity.getHkList();
        if (!StringUtils2.isEmpty(hkList)) {
            mList.add(new StockUserHeaderEntity(entity.getHkStockTitle(), false, 3, false));
            int i = 0;
            for (StockHotUserStockEntity hotUserEntity : hkList) {
                hotUserEntity.setPosition(i++);
                hotUserEntity.setEventTag("hq.market.fenshi.hk.hotbuy");
            }
            mList.addAll(hkList);
        }
        //其他操作
        if (!StringUtils2.isEmpty(entity.getInteractionList())) {

            // The last argument is true only if an earlier section already added items; with only
            // an interaction list, mList.size() is 0 and false is passed.
            mList.add(new StockUserHeaderEntity(entity.getInteractionTitle(), false, 20, mList.size() != 0));
            mList.addAll(entity.getInteractionList());
        }


        // The empty tip needs both an empty list and a hidden vote block; the adapter still gets
        // the empty list below, which clears rows from any earlier response.
        if (StringUtils2.isEmpty(mList) && needShowEmpty) {
            if (getTipsHelper() != null)
                getTipsHelper().showEmpty();
        }

        adapter.setNewData(mList);

    }

    /**
     * 展示结果
     */
    private void showPredictResult(StockUserPredictEntity predictEntity) {
        // Swaps the vote buttons for the result area; this is also the path after a successful
        // vote.
        upDownView.setVisibility(View.GONE);
        upDownProgressLayout.setVisibility(View.VISIBLE);
        // Direction 1 shows the up rate, any other value the down rate, highlighted in color C901.
        upDownContent.setText(SpanUtils
                .from("")
                .appendText((predictEntity.getPredictDirection() == 1) ? "" : "")
                .setForegroundColor(ContextCompat.getColor(getContext(), R.color.C902))
                .appendText("")
                .appendText((predictEntity.getPredictDirection() == 1) ? (predictEntity.getUpRate() + "%") : (predictEntity.getDownRate() + "%"))
                .setForegroundColor(ContextCompat.getColor(getContext(), R.color.C901))
                .appendText(" 的股友跟您有相同的选择。")
                .create());
        upsNumber.setText(predictEntity.getUpRate() + "%");
        downsNumber.setText(predictEntity.getDownRate() + "");
        // The up-rate string is parsed as a double and truncated, so "62.7" sets the progress to
        // 62.
        int prg = (int) Double.parseDouble(predictEntity.getUpRate());
        upDownProgressBar.setProgress(prg);
    }

    /**
     * 上下预测
     *
     * @param isUp 是否向上预测
     */
    private void voteUpDown(boolean isUp) {
        // When toLogin returns true no vote is sent.
        if (UserSessionManager.toLogin(getContext()))
            return;
        showLoading();
        // On error only the loading indicator is hidden, so the vote buttons stay visible and the
        // user can vote again.
        ApiObserver<StockUserPredictEntity> dis = new ApiObserver<StockUserPredictEntity>() {
            @Override
            public void onApiError(ApiException ex) {
                hideLoading();
            }

            @Override
            public void onSuccess(StockUserPredictEntity entity) {
                hideLoading();
                showPredictResult(entity);
            }
        };
        // An up vote is sent as 1 and a down vote as -1, along with the same stock identifiers
        // used for the detail request.
        ApiClient.getHkusService().predictUpDown(isUp ? 1 : -1, stockCode, innerCode, stockMarket)
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(dis);
        // Tracked in mDisposables, unlike dataObserver, so cancelRequest does not dispose it on
        // pause.
        mDisposables.add(dis);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock_bottom_of_user;
    }

    @Override
    protected void initView(View view) {
        contentView = view.findViewById(R.id.content_view);
        upDownContent = view.findViewById(R.id.up_down_content);
        upDownView = view.findViewById(R.id.up_down_view);
        upsNumber = view.findViewById(R.id.ups_number);
        downsNumber = view.findViewById(R.id.downs_number);
        upDownProgressBar = view.findViewById(R.id.up_down_progress_bar);
        upDownProgressLayout = view.findViewById(R.id.up_down_progress_layout);
        upDownLayout = view.findViewById(R.id.up_down_layout);
        recyclerView = view.findViewById(R.id.recycler_view);

        adapter = new StockDetailBottomOfUserAdapter();
        // Three columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatch on item type: types 1, 2, 5 and 3 open a trade page for the row's
                // stock, using each entity's own market field. Type 0 is a header and only acts
                // for derivative headers. Types 7 and 20 do nothing on a row click.
                MultiItemEntity item = (MultiItemEntity) StockDetailBottomOfUserFragment.this.adapter.getItem(position);
                switch (item.getItemType()) {
                    case 1: {
                        StockUserBEntity entity = (StockUserBEntity) item;
                        TradeLauncher.openTradePage(entity.getDetailedMarket(), entity.getInnerCode(), entity.getStockCode(), entity.getStockName());
                    }
                    break;
                    case 2: {
                        DerivativeRankStockEntity entity = (DerivativeRankStockEntity) item;
                        TradeLauncher.openTradePage(entity.getMarket(), entity.getInnerCode(), entity.getStockCode(), entity.getStockName());
                    }
                    break;
                    case 5: {
                        DerivativeRankStockEntity entity = (DerivativeRankStockEntity) item;
                        TradeLauncher.openTradePage(entity.getMarket(), entity.getInnerCode(), entity.getStockCode(), entity.getStockName());
                    }
                    break;
                    case 0: {
                        StockUserHeaderEntity entity = (StockUserHeaderEntity) item;
                        if (entity.getItem_type() == 2) {
                            HotspotDerivativesActivity.startActivity(getContext(), stockCode, innerCode, stockMarket, stockName);
                        } else if (entity.getItem_type() == 5) {
                            HotspotDerivativesActivity.startActivity(getContext(), stockCode, innerCode, stockMarket, stockName);
                        }
                    }
                    break;
                    case 3: {
                        StockHotUserStockEntity entity = (StockHotUserStockEntity) item;
                        TradeLauncher.openTradePage(entity.getDetailedMarket(), entity.getInnerCode(), entity.getStockCode(), entity.getStockName());
                    }
                    break;
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity item = (MultiItemEntity) StockDetailBottomOfUserFragment.this.adapter.getItem(position);
                // Trade-button clicks: derivative rows (2 and 5) pass true as the flag, types 1
                // and 3 pass false, and a can-earn row (7) tells the host to buy with no side and
                // no amount.
                if (view.getId() == R.id.trade_btn) {
                    switch (item.getItemType()) {
                        case 2: {
                            DerivativeRankStockEntity entity = (DerivativeRankStockEntity) item;
                            TradeLauncher.openTradePageWithType(entity.getMarket(), entity.getInnerCode(), entity.getStockCode(), entity.getStockName(), true, 0, 0);
                        }
                        break;
                        case 5: {
                            DerivativeRankStockEntity entity = (DerivativeRankStockEntity) item;
                            TradeLauncher.openTradePageWithType(entity.getMarket(), entity.getInnerCode(), entity.getStockCode(), entity.getStockName(), true, 0, 0);
                        }
                        break;
                        case 1: {
                            StockUserBEntity entity = (StockUserBEntity) item;
                            TradeLauncher.openTradePageWithType(entity.getDetailedMarket(), entity.getInnerCode(), entity.getStockCode(), entity.getStockName(), false, 0, 0);
                        }
                        break;
                        case 7: {
                            StockUserCanEarnEntity entity = (StockUserCanEarnEntity) item;
                            notifyBuyOrSell(true, 0, 0);
                        }
                        break;
                        case 3: {
                            StockHotUserStockEntity entity = (StockHotUserStockEntity) item;
                            TradeLauncher.openTradePageWithType(entity.getDetailedMarket(), entity.getInnerCode(), entity.getStockCode(), entity.getStockName(), false, 0, 0);
                        }
                        break;
                        case 20: {
                            StockUserInteractionListEntity entity = (StockUserInteractionListEntity) item;
                            // For market codes "6", "3" and "4" the trade page opens directly,
                            // with the stock code passed as both inner code and stock code. The
                            // flag is true unless isDlp is 1, isShort of 1 maps to side 1, and the
                            // quantity goes through. Other markets notify the host, with isDlp of
                            // 1 as a buy.
                            if ("6".equals(stockMarket) || "3".equals(stockMarket) || "4".equals(stockMarket)) {
                                TradeLauncher.openTradePageWithType(entity.getDetailedMarket(), entity.getStockCode(), entity.getStockCode(), entity.getStockName(), !(1 == entity.getIsDlp()), (1 == entity.getIsShort() ? 1 : 0), entity.getQty());
                            } else {
                                if (entity.getIsDlp() == 1) {
                                    notifyBuyOrSell(true, (entity.getIsShort() == 1) ? 1 : 0, entity.getQty());
                                } else {
                                    notifyBuyOrSell(false, (entity.getIsShort() == 1) ? 1 : 0, entity.getQty());
                                }
                            }
                        }
                        break;
                    }
                } else if (view.getId() == R.id.result_buy_in_btn || view.getId() == R.id.result_buy_out_btn) {
                    StockUserCanEarnEntity entity = (StockUserCanEarnEntity) item;
                    notifyBuyOrSell(true, (view.getId() == R.id.result_buy_in_btn) ? 0 : 1, 0);
                }
            }
        });

        upDownView.setOnButtonClickListener(new SeparateShapesView.ButtonClickListener() {
            @Override
            public boolean onLeftClick() {
                voteUpDown(true);
                return false;
            }

            @Override
            public boolean onMiddleClick() {
                return false;
            }

            @Override
            public boolean onRightClick() {
                voteUpDown(false);
                return false;
            }
        });

        // The loading tip shows until the first response or error calls hideTips.
        setTipView(contentView);
        if (getTipsHelper() != null)
            getTipsHelper().showLoading(true, true);
    }


    /**
     * Does nothing unless the host activity implements OnBuyOrSellListener. Any nonzero buyOrSell
     * is sent as 1, so 2 becomes 1, and amount and isBuy pass through unchanged.
     */
    public void notifyBuyOrSell(boolean isBuy, int buyOrSell, int amount) {
        if (getActivity() != null && getActivity() instanceof OnBuyOrSellListener) {
            ((OnBuyOrSellListener) getActivity()).onBuyOrSell((buyOrSell == 0) ? 0 : 1, amount, isBuy);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the identifier fields stay null, and later requests are sent with null
        // values.
        if (args == null) {
            return;
        }
        // When isHasChangeStock returns true the fields keep their current values and the
        // arguments are ignored.
        if (isHasChangeStock())
            return;
        this.stockCode = args.getString(KEY_STOCK_CODE);
        this.innerCode = args.getString(KEY_INNER_CODE);
        this.stockMarket = args.getString(KEY_STOCK_MARKET);
        this.stockName = args.getString(KEY_STOCK_NAME);


    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with requestData in onResume, so no detail response binds while the fragment is
        // paused.
        cancelRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is fetched again on every resume, not only on first display.
        requestData();
    }

    @Override
    public void requestData() {
        // Drops any request still running, so only the newest response reaches bindUserData.
        cancelRequest();
        dataObserver = new ApiObserver<StockUserEntity>() {
            @Override
            public void onApiError(ApiException ex) {
                // An error clears the tip but leaves the list unchanged; on the first load that
                // means no rows and no empty tip.
                if (getTipsHelper() != null)
                    getTipsHelper().hideTips();
            }

            @Override
            public void onSuccess(StockUserEntity response) {
                if (getTipsHelper() != null)
                    getTipsHelper().hideTips();
                bindUserData(response);
            }
        };
        // retryWithDelay(5L) is applied before the scheduler transformer, so retries happen inside
        // the io-to-main chain.
        ApiClient.getHkusService().getStockDetailOfUserInfo(stockCode, innerCode, stockMarket)
                .compose(RxTransformers.retryWithDelay(5L))
                .compose(RxTransformers.applyIoMainSchedulers()).
                subscribe(dataObserver);
        mDisposables.add(dataObserver);
    }

}
