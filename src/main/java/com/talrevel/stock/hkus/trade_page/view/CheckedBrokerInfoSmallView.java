/*
 * Compact header widget that shows the selected broker's logo and name, or an open-account prompt,
 * with an arrow for switching brokers. After inflation it binds its children and requests broker
 * info. If the shared account config is not loaded yet, it fetches it and SmallBrokerInfoCallback
 * calls back into loadBrokerInfo; otherwise it draws at once. The request is posted again on
 * attach and on every window-focus change. The caller's listener, the switch permission and the
 * open-account status together decide what is visible.
 */
package com.talrevel.stock.hkus.trade_page.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.BrokerListInfo;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.cancel.AccountActions;
import com.bramevan.library.utils.DensityUtils;

/**
 * 选中证券商信息小型view
 */
public class CheckedBrokerInfoSmallView extends ConstraintLayout {
    private SystemBasicActivity activity;
    private ConstraintLayout rootLayout; //代理按钮 点击事件
    private View bgView;
    private ImageView brandImg; //模拟账户、证券商logo
    private TextView securitiesNameText; //模拟账户、证券商名称
    private ImageView arrowImg; //切换证券商箭头
    private TextView openText;
    //是否是压缩样式
    private boolean isCompact;
    /**
     * Arrow direction in the non-compact style: true shows the up icon, false the down icon.
     */
    private boolean brokerImgOpen;

    private SmallBrokerClickListener clickListener;

    public interface SmallBrokerClickListener {
        void onClick();
    }

    private  Context context ;
    //true：可以切换证券商账户
    private boolean canChangeBroker = true;

    /**
     * Attribute index 0 is the compact flag, false when absent; only the XML constructor reads it.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        //读取自定义属性
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CheckedBrokerInfoSmallView);
        isCompact = t.getBoolean(0, false);
        t.recycle();
    }

    //构造函数
    public CheckedBrokerInfoSmallView(Context context) {
        super(context);
        init(context);
    }

    public CheckedBrokerInfoSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        init(context);
    }

    /**
     * Inflates the layout into this view; the host is kept as activity only when it is a
     * SystemBasicActivity.
     */
    private void init(Context context) {
        this.context = context;
        if (context instanceof SystemBasicActivity) {
            this.activity = (SystemBasicActivity) context;
        }
        LayoutInflater.from(context).inflate(R.layout.checked_security_info_small_view, this, true);
    }

    ConstraintSet constraintSet = new ConstraintSet();

    /**
     * Runs from onFinishInflate. Compact style shows the background, uses the switch icon and
     * fixes the row height at 21dp.
     */
    private void bindViews() {
        rootLayout = findViewById(R.id.allCtLayout);
        bgView = findViewById(R.id.stockPageBgView);
        brandImg = findViewById(R.id.brandImg);
        openText = findViewById(R.id.openTV);
        securitiesNameText = findViewById(R.id.securitiesNameText);
        arrowImg = findViewById(R.id.fundAccountIdImg);
        bgView.setVisibility(isCompact ? VISIBLE : GONE);
        arrowImg.setImageResource(isCompact ? R.drawable.stock_broker_change : R.drawable.icon_more_down_gray);

        //证券商点击
        rootLayout.setOnClickListener(this::onRootClick);
        if (isCompact) {
            rootLayout.getLayoutParams().height = DensityUtils.dp2px(MyApplication.getInstance(), 21);
        }
    }

    /**
     * Clicks are ignored while switching is disabled or when no listener is set.
     */
    private void onRootClick(View v) {
        if (!canChangeBroker) {
            //不可以切换证券商账号
            return;
        }

        if (clickListener != null) {
            clickListener.onClick();
        }
    }

    /**
     * Compact style keeps its fixed switch icon, so only the default style flips the arrow.
     */
    private void updateArrow() {
        if (!isCompact) {
            arrowImg.setImageResource(brokerImgOpen ? R.drawable.icon_more_up_gray : R.drawable.icon_more_down_gray);
        }
    }

    /**
     * Draws nothing when no broker info can be built. Broker type 0 uses the default logo and
     * name, and type 1 the taojin ones; each picks the light or dark logo by day mode. For other
     * types the previous logo and name stay but are made visible. updateVisibility may then hide
     * them again.
     */
    private void loadBrokerInfo() {
        if (AccountActions.buildBrokerInfo() != null) {
            BrokerListInfo result = AccountActions.buildBrokerInfo();
            if (UserSessionManager.getBrokerType() == 0) {
                Glide.with(MyApplication.getInstance()).load(MyApplication.isDayMode() ? result.logoUrl : result.logoUrlBlack).into(brandImg);
                securitiesNameText.setText(result.securitiesName);
            } else if (1 == UserSessionManager.getBrokerType()) {
                Glide.with(MyApplication.getInstance()).load(MyApplication.isDayMode() ? result.taojinLogoUrl : result.taojinLogoUrlBlack).into(brandImg);
                securitiesNameText.setText(result.taojinSecuritiesName);
            }
            openText.setVisibility(GONE);
            brandImg.setVisibility(VISIBLE);
            securitiesNameText.setVisibility(VISIBLE);
            arrowImg.setVisibility(VISIBLE);
            updateVisibility();
        }
    }

    /**
     * 根据当前证券商，账户开通状态，切换证券商权限，切换不同的显示
     */
    private void updateVisibility() {
        // When switching is disabled the arrow is hidden, and unless the open-account status is
        // "2" the logo and name give way to the open-account text. When switching is allowed only
        // the arrow is restored; the other views keep their state.
        if (!canChangeBroker) {
            //不可以切换证券商
            arrowImg.setVisibility(GONE);
            if (!("2".equalsIgnoreCase(MyApplication.getInstance().userOpenAccountStatusValue))) {
                openText.setVisibility(VISIBLE);
                brandImg.setVisibility(GONE);
                securitiesNameText.setVisibility(GONE);
                arrowImg.setVisibility(GONE);
            }
        } else {
            //可以切换证券商
            arrowImg.setVisibility(VISIBLE);
        }
    }

    /**
     * 请求证券商信息
     */
    public void requestBrokerInfo() {
        // A missing account config is fetched asynchronously and SmallBrokerInfoCallback redraws
        // on finish; otherwise the cached config is used right away.
        if (MyApplication.getInstance().accountH5ConfigData == null) {
            //配置为空，需要请求
            RequestManager2.loadAccountH5Config(new SmallBrokerInfoCallback(this));
        } else {
            //加载证券商信息
            loadBrokerInfo();
        }
    }

    /**
     * Static entry used by SmallBrokerInfoCallback to redraw once the config load finishes.
     */
    public static void reloadBrokerInfo(CheckedBrokerInfoSmallView view) {
        view.loadBrokerInfo();
    }

    /**
     * 用于外部设置是否可以点击
     *
     * @param checkedSecurityInfoClick 点击后回调
     * @param isCanChangeBroker        true：可以切换证券商；false：不可以切换证券商
     */
    public void setBrokerClickListener(SmallBrokerClickListener checkedSecurityInfoClick, boolean isCanChangeBroker) {
        // Needs bound children, since updateVisibility touches the arrow. The switch rule applies
        // at once, and loadBrokerInfo reapplies it after each draw.
        clickListener = checkedSecurityInfoClick;
        canChangeBroker = isCanChangeBroker;
        updateVisibility();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // rootLayout is null until bindViews runs, so the request is skipped then; posting runs it
        // after the current UI message.
        if(rootLayout != null) {
            rootLayout.post(this::requestBrokerInfo);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children must be bound before the request, because loadBrokerInfo writes to them.
        bindViews();
        requestBrokerInfo();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Runs on both gaining and losing focus, as long as the children are bound.
        if(rootLayout != null) {
            rootLayout.post(this::requestBrokerInfo);
        }
    }

    public void setBrokerImgIsOpen(boolean brokerImgisOpen) {
        // Updates the arrow direction at once; has no effect in compact style.
        this.brokerImgOpen = brokerImgisOpen;
        updateArrow();
    }
}
