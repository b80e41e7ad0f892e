/*
 * Opens a stock detail screen from market identifiers and hosts a StockDetailInfoFragment in its
 * container. The static start method builds a request context and passes it to the request
 * manager, which launches the activity. onCreate binds the views, wires the search and back
 * buttons, and adds the fragment. The header text is filled later through setTitle, which shows
 * either the stock's name and code or the block's plate name and code.
 */
package com.talrevel.stock.detail;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.main.fragment.FindSearchActivity;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;

public class StockDetailInfoActivity extends SystemBasicShareActivity
{

    @BindView(R.id.titleSearchBtnImg)
    ImageView titleSearchBtnImg;

    @BindView(R.id.shareBottomImg)
    ImageView shareBottomImg;


    @BindView(R.id.titleBack)
    ImageView titleBack;


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tvStockName)
    TextView tvStockName;

    @BindView(R.id.tvStockCode)
    TextView tvStockCode;

    @BindView(R.id.tvStatus)
    TextView tvStatus;

    private StockDetailInfoFragment infoFragment;

    private String stockCode;
    private String stockName;
    private String stockMark;


    /**
     * Does nothing when innerCode is null or empty, so no screen opens without it; the market id
     * passed first is derived from stockMarket by MarketTypeUtil.
     */
    public static void start(String innerCode, String stockCode, String stockName, String stockMarket) {
        if (innerCode != null && !"".equals(innerCode)) {
            ActivityRequestContext context = ActivityRequestContextFactory.createWithTimeType(MarketTypeUtil.getMarketId(stockMarket), innerCode, stockCode, stockName, stockMarket);
            RequestManager2.activity.moveNextActivity(StockDetailInfoActivity.class, context);
        }
    }


    /**
     * Copies the four identifiers carried by a request context into this activity's fields.
     */
    private void applyRequestContext(ActivityRequestContext initRequest) {
        this.innerCode = initRequest.getInnerCode();
        this.stockCode = initRequest.getStockCode();
        this.stockName = initRequest.getStockName();
        this.stockMark = initRequest.getStockMark();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow super.onCreate and the layout being set: the generated binding looks
        // the views up under the window's decor view and throws if any required id is absent.
        ButterKnife.bind(this);

        // 透状栏
        translatedStatusBar();

        // 设置padding和高度
        setStatusBarPaddingAndHeight(toolbar);

        // 搜索
        titleSearchBtnImg.setOnClickListener(this::onSearchClick);

        // 返回
        titleBack.setOnClickListener(this::onBackClick);

        infoFragment = StockDetailInfoFragment.newInstance();
        // Because the transaction is on the back stack, a back press pops this fragment before
        // leaving the activity. commitAllowingStateLoss does not throw when state is already
        // saved, but the transaction can then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.vpStockDetail, infoFragment).addToBackStack(null).commitAllowingStateLoss();

    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_stock_detail_info);
    }

    private void onSearchClick(View view) {
        FindSearchActivity.intentStart(this);
    }

    private void onBackClick(View view) {
        goBack();
    }

    /**
     * Shows the name with the code in parentheses, so code 600000 becomes "(600000)"; for a block
     * market both are replaced by the plate name and plate code.
     */
    public void setTitle(IEntityData mImageEntity){
        String stockName = mImageEntity.stockName();
        this.tvStockName.setText(stockName);
        this.tvStockCode.setText("("+mImageEntity.stockCode()+")");
        if(MarketTypeUtil.isBlockMarket(mImageEntity.stockMarkt())){
            this.tvStockName.setText(mImageEntity.platename());
            this.tvStockCode.setText("("+mImageEntity.platecode()+")");
        }
        tvStatus.setText(mImageEntity.openStateText());
        // Skin mode 1 uses plain white for the status text; every other mode uses the
        // color_999999_ffffff resource.
        if (MyApplication.SKIN_MODE ==1){
            tvStatus.setTextColor(ContextCompat.getColor(this,R.color.white));
        }else {
            tvStatus.setTextColor(ContextCompat.getColor(this,R.color.color_999999_ffffff));
        }
    }


}
