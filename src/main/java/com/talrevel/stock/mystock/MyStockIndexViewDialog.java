/*
 * Full-screen dialog that lists market indexes in a three-column grid, with the user's avatar, a
 * search button and a close button. Each constructor stores the context, prepares the window and
 * then inflates and binds the content, so the context must be set before either step. showIndexes
 * fills the grid and loads the avatar. Tapping a cell opens that index's detail, tapping the
 * avatar opens the user tab, and the close icon or the ll_indexs area dismisses the dialog.
 */
package com.talrevel.stock.mystock;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.UserTabActivity;
import com.talrevel.stock.activity.main.fragment.FindSearchActivity;
import com.talrevel.stock.data.entity.StockIndexData;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.StockTextUpdater;
import com.talrevel.stock.tool.glide.GlideCircleTransform;
import com.talrevel.stock.tool.DensityUtils;

import java.util.List;

public class MyStockIndexViewDialog extends Dialog {

    public MyStockIndexViewDialog(@NonNull Context context) {
        super(context, R.style.IndexDialog);
        this.context = context;
        setupWindow();
        initViews();
    }

    /**
     * The layout is inflated without a parent and set as content so ButterKnife can bind from it.
     * The window size is set to match parent again after setContentView. The avatar click handler
     * casts the context, so the context must be a SystemBasicActivity.
     */
    private void initViews() {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_mystock_indexs, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        indexRecyclerView.setLayoutManager(manager);
        indexAdapter = new IndexAdapter();
        indexRecyclerView.setAdapter(indexAdapter);
        userTabIcon.setOnClickListener(v -> onUserTabClick(v));
    }

    private void onUserTabClick(View v) {
        // 头像:点击进入我的我的Tab
        ((SystemBasicActivity) context).moveNextActivity(UserTabActivity.class
                , null);
    }

    @BindView(R.id.search) ImageView search;
    @BindView(R.id.indexRecyclerView) RecyclerView indexRecyclerView;
    @BindView(R.id.userTabIcon) ImageView userTabIcon;
    @BindView(R.id.contentBg) LinearLayout contentBg;
    @BindView(R.id.iv_close) ImageView iv_close;
    IndexAdapter indexAdapter;

    /**
     * The context passed to the constructor, used for inflation, Glide, resource lookups and
     * starting activities.
     */
    Context context;

    public MyStockIndexViewDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setupWindow();
        initViews();
    }

    public MyStockIndexViewDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        setupWindow();
        initViews();
    }

    /**
     * On API 23 and above, the content is laid out behind a transparent status bar. On every
     * version, the decor view is padded by the status bar height so the content starts below it,
     * and the window fills the screen anchored to the top.
     */
    public void setupWindow(){
        Window window = getWindow();
        if (window != null) {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            window.getDecorView().setPadding(0, DensityUtils.getStatusBarHeight(context),0,0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setGravity(Gravity.TOP);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    /**
     * A null or empty list keeps the rows already shown. The avatar is reloaded on every call,
     * showing the logged-out placeholder until the image arrives, and is cropped to a circle.
     */
    public void showIndexes(List<StockIndexData.Index> indexList){
        if (!CommonUtils.isEmpty(indexList)) {
            indexAdapter.replaceData(indexList);
        }
        Glide.with(context)
                .load(UserSessionManager.getUserLogoUrl())
                .placeholder(R.drawable.default_user_icon_unlogin)
                .transform(new GlideCircleTransform(getContext()))
                .into(userTabIcon);
    }

    @OnClick({R.id.iv_close, R.id.ll_indexs})
    public void onClickClose(){
        this.dismiss();
    }

    /**
     * Opens the search screen and records a market_search event; the dialog stays open.
     */
    @OnClick(R.id.search)
    public void searchStock() {
        FindSearchActivity.intentStart(context);
        ChannelEventReporter.reportEvent(context, "market_search");
    }

    /**
     * Fills each grid cell from one Index. BaseQuickAdapter holds the list, which showIndexes sets
     * through replaceData.
     */
    private class IndexAdapter extends BaseQuickAdapter<StockIndexData.Index, BaseViewHolder> {


        public IndexAdapter() {
            super(R.layout.item_mystock_indexview);
        }

        @Override
        protected void convert(BaseViewHolder helper, StockIndexData.Index sdc) {
            ConstraintLayout showIndexLayout = helper.getView(R.id.showIndexLayout);
            // setGone with true hides the view, so the delay marker is hidden when getDelay is 1
            // and shown otherwise.
            helper.setGone(R.id.isDelay, sdc.getDelay() == 1);
            TextView tv_index_name = helper.getView(R.id.tv_index_name);
            TextView tv_index_value = helper.getView(R.id.tv_index_value);
            TextView tv_index_updown_value = helper.getView(R.id.tv_index_updown_value);
            TextView tv_index_updown_rate = helper.getView(R.id.tv_index_updown_rate);
            View dividerView = helper.getView(R.id.dividerView);
            View bottomDivider = helper.getView(R.id.bottomDivider);
            // With three columns, positions 0 to 5 form the first two rows. From position 6, the
            // start of the third row, the bottom divider is hidden.
            if (helper.getLayoutPosition() > 5) {
                bottomDivider.setVisibility(View.GONE);
            } else {
                bottomDivider.setVisibility(View.VISIBLE);
            }
            tv_index_name.setText(sdc.getIndexname());
            StockTextUpdater.updateNumericText(tv_index_value, StockDisplayUtils.stripSignSafe(sdc.getNowv()));
            tv_index_value.setText(StockDisplayUtils.stripSignSafe(sdc.getNowv()));
            tv_index_updown_value.setText(StockDisplayUtils.emptyToDash(sdc.getUpdown()));
            tv_index_updown_rate.setText(StockDisplayUtils.formatPercentString(sdc.getUpdownrate(), false));
            String updown = sdc.getUpdown();
            // The color comes from the sign of the raw updown string. emptyToDash above changes
            // only the text shown.
            if (updown.startsWith("+")) {
                tv_index_value.setTextColor(context.getResources().getColor(R.color.C_stock_rise));
                tv_index_updown_value.setTextColor(context.getResources().getColor(R.color.C_stock_rise));
                tv_index_updown_rate.setTextColor(context.getResources().getColor(R.color.C_stock_rise));
            } else if (updown.startsWith("-")) {
                tv_index_value.setTextColor(context.getResources().getColor(R.color.C_stock_down));
                tv_index_updown_value.setTextColor(context.getResources().getColor(R.color.C_stock_down));
                tv_index_updown_rate.setTextColor(context.getResources().getColor(R.color.C_stock_down));
            } else {
                tv_index_value.setTextColor(context.getResources().getColor(R.color.C4));
                tv_index_updown_value.setTextColor(context.getResources().getColor(R.color.C4));
                tv_index_updown_rate.setTextColor(context.getResources().getColor(R.color.C4));
            }
            // The tap passes the market id derived from the index's market, together with its
            // codes and name, to open the matching fund or stock page.
            showIndexLayout.setOnClickListener(v -> RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(sdc.getMarket()), sdc.getInnercode(), sdc.getStockcode(), sdc.getIndexname(), sdc.getMarket()));
        }
    }

}
