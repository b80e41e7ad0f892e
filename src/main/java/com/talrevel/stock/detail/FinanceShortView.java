/*
 * A collapsible panel on a stock detail page that shows margin-financing and short-selling
 * information and sends button taps on to trading or login screens. bindContext supplies the host
 * activity and the shared BuySellInfoDetailViewData. updateForScreen and updateEntity store the
 * stock entity and decide whether the panel is shown, and either request trade data or fill a
 * promotional state. bindFinancingData fills in real figures and stores the tags that the click
 * handlers later read. The expansion listener and the click handlers dereference buySellData,
 * activity and stockData, so bindContext and updateEntity must run before the user can expand the
 * panel or tap a button.
 */
package com.talrevel.stock.detail;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.BuySellInfoDetailViewData;
import com.talrevel.stock.data.entity.FinancingData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.hkus.trade_page.detail_trade.TradeForeignBuyActivity;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.ExpandableLayout;

public class FinanceShortView extends LinearLayout implements View.OnClickListener {
    private static final int FLAG_ENABLED = 1;
    private static final int FLAG_DISABLED = 0;

    private TextView headText1;
    private TextView headText2;
    private TextView titleText;
    private TextView valueText1;
    private TextView valueText2;
    private TextView valueText3;
    private TextView valueText4;
    private TextView expandButton1;
    private TextView expandButton2;
    private LinearLayout valueRow1;
    private LinearLayout valueRow2;
    private ImageView arrowView;
    private ExpandableLayout expandableLayout;

    /**
     * Set only by bindContext. None of the code here checks them for null before use.
     */
    private SystemBasicActivity activity;
    private BuySellInfoDetailViewData buySellData;
    /**
     * Replaced on every updateEntity call, even when the panel ends up hidden. Each click handler
     * reads the stock market from it.
     */
    private IEntityData stockData;

    public FinanceShortView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Joins the title and value with three spaces and passes the value as the part to colour. For
     * example, title "A" and value "1.2" become "A   1.2". CommonUtils.getColoredSpan decides
     * which of the two colour resources applies to which part.
     */
    private SpannableString formatValueSpan(String title, String value) {
        return CommonUtils.getColoredSpan(
                title + "   " + value,
                value,
                getResources().getColor(R.color.C1),
                getResources().getColor(R.color.white)
        );
    }

    /**
     * All three constructors call this. Inflating with attachToRoot true makes the layout's
     * children children of this view, which is why findViewById on this works.
     */
    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_finance_short, this, true);

        LinearLayout expandToggle = findViewById(R.id.expand_button);
        expandableLayout = findViewById(R.id.expandable_financing);
        headText1 = findViewById(R.id.tv_financing_head1);
        headText2 = findViewById(R.id.tv_financing_head2);
        arrowView = findViewById(R.id.iv_detail_arrow);
        titleText = findViewById(R.id.tv_financing_str);
        valueText1 = findViewById(R.id.tv_financing_value1);
        valueText2 = findViewById(R.id.tv_financing_value2);
        valueText3 = findViewById(R.id.tv_financing_value3);
        valueText4 = findViewById(R.id.tv_financing_value4);
        expandButton1 = findViewById(R.id.btn_expand1);
        expandButton2 = findViewById(R.id.btn_expand2);
        valueRow1 = findViewById(R.id.ll_value_row1);
        valueRow2 = findViewById(R.id.ll_value_row2);

        expandButton1.setOnClickListener(this);
        expandButton2.setOnClickListener(this);
        expandToggle.setOnClickListener(this);

        // Called repeatedly while the expandable section animates, so the arrow follows the
        // animation.
        expandableLayout.setOnExpansionUpdateListener(expansionFraction -> {
            updateArrowRotation(expansionFraction);
        });
    }

    /**
     * A fraction of 0 means collapsed and 1 means expanded, so the arrow turns from 0 to 180
     * degrees; 0.5 gives 90. The sliding flag is true only strictly between the two ends, so it is
     * cleared once the animation settles in either direction.
     */
    private void updateArrowRotation(float expansionFraction) {
        arrowView.setRotation(expansionFraction * 180f);
        // Flag the scroll view as sliding until the expansion animation completes
        if (expansionFraction > 0f && expansionFraction < 1f) {
            buySellData.isScrollViewSlideing = true;
        } else {
            buySellData.isScrollViewSlideing = false;
        }
    }

    /**
     * The tag on the first button is the canMargin string set by bindFinancingData, or null in the
     * promotional state. When the user is logged in and a tag is present, "1" selects mode 0 and
     * any other value selects mode 1. Otherwise the stock flags decide. For example, a user who is
     * not logged in, with isfinancial 0 and isshortsell 1, gets mode 1. The button's current text
     * is passed along in every case.
     */
    private void onFinancingClick(View button) {
        if (UserSessionManager.isLogin() && button.getTag() != null) {
            if (button.getTag() != null) {
                if ("1".equals(button.getTag())) {
                    ForeignTradeManager.moveToFinancing(activity, 0, stockData.stockMarkt(), ((TextView) button).getText().toString());
                } else {
                    ForeignTradeManager.moveToFinancing(activity, 1, stockData.stockMarkt(), ((TextView) button).getText().toString());
                }
            }
        } else if (stockData.isfinancial() == 1 || stockData.isshortsell() != 1) {
            ForeignTradeManager.moveToFinancing(activity, 0, stockData.stockMarkt(), ((TextView) button).getText().toString());
        } else {
            ForeignTradeManager.moveToFinancing(activity, 1, stockData.stockMarkt(), ((TextView) button).getText().toString());
        }
    }

    /**
     * The tag on the second button is the FinancingData bound last, or null. A null tag or a fund
     * account of 0 starts the login flow, and the securities page opens when toLoginAfterPrivacy
     * returns false. An account that lacks either support flag goes to the foreign buy screen.
     * Only an account with both flags goes to financing mode 1.
     */
    private void onShortClick(View button) {
        FinancingData tag = (FinancingData) button.getTag();
        if (tag == null || tag.getFundAccount() == 0 || !tag.supportMargin() || !tag.supportSort()) {
            if (tag == null || tag.getFundAccount() == 0) {
                if (!UserSessionManager.toLoginAfterPrivacy(activity)) {
                    RequestManager2.openSecuritiesPage();
                }
            } else {
                openForeignBuyTrade();
            }
        } else {
            ForeignTradeManager.moveToFinancing(activity, 1, stockData.stockMarkt(), ((TextView) button).getText().toString());
        }
    }

    /**
     * Builds the request entirely from the stored stock entity, so updateEntity must have run
     * first.
     */
    private void openForeignBuyTrade() {
        ActivityRequestContext requestContext = new ActivityRequestContext(-1);
        requestContext.setUserTradeType(0);
        requestContext.setStockCode(stockData.stockCode());
        requestContext.setStockMark(stockData.stockMarkt());
        requestContext.setInnerCode(stockData.innerCode());
        requestContext.setType(0);
        activity.moveNextActivity(TradeForeignBuyActivity.class, requestContext);
    }

    public FinanceShortView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FinanceShortView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Must be called before the panel can expand, because updateArrowRotation writes to
     * buySellData on every animation frame.
     */
    public void bindContext(SystemBasicActivity activity, BuySellInfoDetailViewData mBSIDVData) {
        this.activity = activity;
        this.buySellData = mBSIDVData;
    }

    /**
     * Screen type 2 only hides the panel and leaves the stored entity untouched. Every other type
     * goes through updateEntity.
     */
    public void updateForScreen(IEntityData mImageEntity, String stockCode, int screenType, boolean isSwitchStock) {
        if (2 == screenType) {
            if (getVisibility() == View.VISIBLE) {
                setVisibility(View.GONE);
            }
        } else {
            updateEntity(mImageEntity, stockCode, screenType);
        }
    }

    /**
     * Only forces the panel visible in portrait. In landscape the current visibility is kept. Each
     * head label is hidden when its text is empty.
     */
    public void bindFinancingData(FinancingData financingData) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        headText1.setVisibility(TextUtils.isEmpty(financingData.getHead1()) ? GONE : VISIBLE);
        headText2.setVisibility(TextUtils.isEmpty(financingData.getHead2()) ? GONE : VISIBLE);
        int iconResId = "1".equals(financingData.getCanMargin()) ? R.drawable.stock_icon_rongzi : R.drawable.stock_icon_zuokong;
        headText1.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        headText1.setText(financingData.getHead1());
        headText2.setText(financingData.getHead2());
        titleText.setText(financingData.getPageTitle());
        valueRow1.setVisibility(VISIBLE);
        valueRow2.setVisibility(VISIBLE);
        valueText1.setText(formatValueSpan(financingData.getTitle1(), financingData.getValue1()));
        valueText2.setText(formatValueSpan(financingData.getTitle2(), financingData.getValue2()));
        valueText3.setText(formatValueSpan(financingData.getTitle3(), financingData.getValue3()));
        valueText4.setText(formatValueSpan(financingData.getTitle4(), financingData.getValue4()));
        expandButton1.setText(financingData.getButton1());
        expandButton2.setText(financingData.getButton2());
        // These tags choose the branches in onFinancingClick and onShortClick.
        expandButton1.setTag(financingData.getCanMargin());
        expandButton2.setTag(financingData);
        arrowView.setVisibility(VISIBLE);
    }

    /**
     * The panel is filled only when screen type is 1, the stock supports financing or short
     * selling, and the panel is currently GONE. A panel that is already visible keeps its content.
     */
    public void updateEntity(IEntityData mImageEntity, String stockCode, int screenType) {
        stockData = mImageEntity;
        boolean isHidden = getVisibility() == View.GONE;
        boolean isSmallScreen = screenType == 1;
        // A null entity makes this false, which leads to the panel being hidden.
        boolean isFinanceOrShort = mImageEntity != null && (mImageEntity.isfinancial() == 1 || mImageEntity.isshortsell() == 1);
        // An audit status of 5 is the only value treated as an opened account.
        boolean isAccountOpen = MyApplication.getInstance().userOpenAccountInfo != null &&
                MyApplication.getInstance().userOpenAccountInfo.getKhAuditStatus() == 5;

        if (isSmallScreen && isFinanceOrShort) {
            if (isHidden) {
                if (UserSessionManager.isLogin() && isAccountOpen) {
                    // The panel stays hidden on this path. Showing it is left to
                    // bindFinancingData.
                    RequestManager2.requestTradeOrder(459, stockCode, StockDisplayUtils.stripSignSafe(mImageEntity.newPrice()));
                } else {
                    setVisibility(View.VISIBLE);
                    headText1.setVisibility(mImageEntity.isfinancial() == 0 ? View.GONE : View.VISIBLE);
                    headText2.setVisibility(mImageEntity.isshortsell() == 0 ? View.GONE : View.VISIBLE);
                    headText1.setText("支持融资");
                    headText2.setText("支持沽空");
                    titleText.setText(TextUtils.isEmpty(mImageEntity.unlogshowtxt()) ?
                            "开通示例港美股账户，融资购买沪深股通，轻松加倍收益。" : mImageEntity.unlogshowtxt());
                    valueRow1.setVisibility(View.GONE);
                    valueRow2.setVisibility(View.GONE);
                    // When the stock supports both, the financing label wins.
                    if (mImageEntity.isfinancial() == 1) {
                        expandButton1.setText("全部可融资股票");
                    } else if (mImageEntity.isshortsell() == 1 && mImageEntity.isfinancial() != 1) {
                        expandButton1.setText("全部可沽空股票");
                    }
                    // Null tags send taps to the stock-flag branch of onFinancingClick and the
                    // login branch of onShortClick.
                    expandButton1.setTag(null);
                    expandButton2.setText("开通港美股账户");
                    expandButton2.setTag(null);
                    arrowView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Covers every screen type other than 1, as well as stocks that support neither
            // feature.
            setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches taps by view id to the toggle, the financing button or the short button. Any
     * other id is ignored.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.expand_button) {
            expandableLayout.toggle();
        } else if (viewId == R.id.btn_expand1) {
            onFinancingClick(v);
        } else if (viewId == R.id.btn_expand2) {
            onShortClick(v);
        }
    }
}
