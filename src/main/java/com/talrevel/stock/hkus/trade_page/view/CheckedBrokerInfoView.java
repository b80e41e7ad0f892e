/*
 * Header widget that shows the selected broker's logo, name and fund account, or a not-opened
 * group when no broker applies. After inflation, on attach and on each window-focus change,
 * refreshView either draws from the cached account config or loads it. When a load finishes,
 * BrokerInfoCallback redraws through refreshBrokerInfo. refreshView then sets the switch arrow.
 * The arrow and clicks depend on two flags, isOnlyYingLu and canChangeBroker, which
 * setBrokerClickListener, setIsCanChangeBroker and setIsOnlyYingLuSecurity change.
 */
package com.talrevel.stock.hkus.trade_page.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.text.TextUtils;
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
import com.talrevel.stock.util.StockUtils;

/**
 * 选中证券商信息view
 */
public class CheckedBrokerInfoView extends ConstraintLayout{
    private SystemBasicActivity activity;
    private ConstraintLayout rootLayout; //代理按钮 点击事件
    private ImageView brandImg; //模拟账户、证券商logo
    private TextView securitiesNameText; //模拟账户、证券商名称
    private ImageView fundAccountImg;
    private TextView fundAccountText; //资金账户id
    //证券未开户
    private Group notOpenGroup;
    private View placeholderView;
    /**
     * From attribute index 1; true hides the placeholder view.
     */
    private boolean hidePlaceholder;
    private TextView openAccountText;

    private BrokerClickListener clickListener;

    public interface BrokerClickListener{
        void onClick();
    }

    /**
     * From attribute index 0. When true, clicks stop before the listener, and the default broker
     * branch is drawn whatever the broker type.
     */
    private boolean isOnlyYingLu;
    /**
     * Starts false, so the arrow stays hidden until a setter enables switching.
     */
    private boolean canChangeBroker;
    private  Context context ;

    /**
     * Both flags are false when the attribute is absent; only the XML constructor reads them.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CheckedBrokerInfoView);
        //0：不可切换证券商
        isOnlyYingLu = t.getBoolean(0,false);
        hidePlaceholder = t.getBoolean(1,false);
        t.recycle();
    }

    //构造函数
    public CheckedBrokerInfoView(Context context) {
        super(context);
        init(context);
    }

    public CheckedBrokerInfoView(Context context,AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context,attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        if(context instanceof SystemBasicActivity){
            this.activity = (SystemBasicActivity)context;
        }
        LayoutInflater.from(context).inflate(R.layout.checked_security_info_view, this,true);
    }

    private void bindViews(){
        rootLayout = findViewById(R.id.allCtLayout);
        brandImg = findViewById(R.id.brandImg);
        securitiesNameText = findViewById(R.id.securitiesNameText);
        fundAccountText = findViewById(R.id.fundAccountId);
        fundAccountImg = findViewById(R.id.fundAccountIdImg);
        placeholderView = findViewById(R.id.placeholderView);
        notOpenGroup = findViewById(R.id.notOpenAccountGroup);
        openAccountText = findViewById(R.id.toOpenAccountTV);
        //点击
        rootLayout.setOnClickListener(this::onRootClick);
        //是否需要展示占位view
        if(hidePlaceholder){
            placeholderView.setVisibility(GONE);
        }else{
            placeholderView.setVisibility(VISIBLE);
        }
    }

    /**
     * Checks run in order. With no fund account, a login prompt from toLogin ends the click. Then
     * an unopened status (not "2") with no fund account opens the securities list. Then the
     * single-broker flag blocks switching. Only after all of these is the listener called.
     */
    private void onRootClick(View v) {
        //无交易账户时，判断是否要登录
        if (TextUtils.isEmpty(StockUtils.getFundAccountId2()) && UserSessionManager.toLogin(context)) {
            return;
        }
        //当前证券商未开通时跳转到证券商列表
        if (!TextUtils.equals("2", MyApplication.getInstance().userOpenAccountStatusValue)
                && TextUtils.isEmpty(StockUtils.getFundAccountId2())) {
            RequestManager2.openSecuritiesPage();
            return;
        }
        //禁止切换证券商
        if (isOnlyYingLu) {
            return;
        }
        if (clickListener != null) clickListener.onClick();
    }

    /**
     * Static entry used by BrokerInfoCallback after the config load finishes.
     */
    public static void refreshBrokerInfo(CheckedBrokerInfoView view) { view.updateBrokerInfo(); }

    //配置证券商UI
    private void updateBrokerInfo() {
        // Broker type 0 or the single-broker flag shows the default logo and name, with the
        // account ID from userOpenAccountInfo (empty when that is null). Type 1 shows the taojin
        // logo and name with getFundAccountId2. Any other type, or no buildable broker info, shows
        // the not-opened group and leaves the old logo and name in place.
        if(AccountActions.buildBrokerInfo() != null){
            BrokerListInfo result = AccountActions.buildBrokerInfo();
            if(UserSessionManager.getBrokerType() == 0 || isOnlyYingLu){
                Glide.with(context).load(MyApplication.isDayMode() ? result.logoUrl : result.logoUrlBlack).into(brandImg);
                securitiesNameText.setText(result.securitiesName);
                fundAccountText.setText(String.format("证券账户：%s", MyApplication.getInstance().userOpenAccountInfo !=null ? MyApplication.getInstance().userOpenAccountInfo.getFundAccountID() :""));
                notOpenGroup.setVisibility(GONE);
            }else {
                if(1 == UserSessionManager.getBrokerType()){
                    Glide.with(context).load(MyApplication.isDayMode() ? result.taojinLogoUrl : result.taojinLogoUrlBlack).into(brandImg);
                    securitiesNameText.setText(result.taojinSecuritiesName);
                    fundAccountText.setText(String.format("证券账户：%s",StockUtils.getFundAccountId2()));
                    notOpenGroup.setVisibility(GONE);
                }else {
                    notOpenGroup.setVisibility(VISIBLE);
                }
            }
        }else {
            notOpenGroup.setVisibility(VISIBLE);
        }
    }

    /**
     * Also overwrites isOnlyYingLu with the first argument. The arrow shows only when that flag is
     * false and canChangeBroker is true; flipping either one hides it.
     */
    private void updateFundImage(boolean isOnlyYingLuSecurity, View fundImg) {
        isOnlyYingLu = isOnlyYingLuSecurity;
        if(fundImg == null)return;
        if(!isOnlyYingLuSecurity && canChangeBroker){
            fundImg.setVisibility(VISIBLE); //箭头是否显示
        }else {
            fundImg.setVisibility(GONE);
        }
    }

    /**
     * 加载证券商信息
     */
    public void refreshView(){
        //请求证券商
        if(MyApplication.getInstance().accountH5ConfigData == null){
            //信息为空，需要请求
            RequestManager2.loadAccountH5Config(new BrokerInfoCallback(this));
        }else {
            //信息已存在，需要使用
            updateBrokerInfo();
        }
        //更新是否显示箭头
        updateFundImage(isOnlyYingLu,fundAccountImg);

        // Forces a redraw and relayout after the broker views and arrow may have changed;
        // rootLayout must already be bound.
        rootLayout.invalidate();
        rootLayout.requestLayout();
    }


    /**
     * Passing false for isCanChangeBroker also sets isOnlyYingLu to true, so the arrow hides and
     * clicks stop before the listener; passing true clears that flag.
     */
    public void setBrokerClickListener(BrokerClickListener checkedSecurityInfoClick,boolean isCanChangeBroker) {
        clickListener = checkedSecurityInfoClick;
        canChangeBroker = isCanChangeBroker;
        //更新是否显示箭头
        updateFundImage(!isCanChangeBroker,fundAccountImg);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // refreshView expects the children bound by onFinishInflate.
        refreshView();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children must be bound before refreshView touches them.
        bindViews();
        refreshView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Runs on both gaining and losing focus.
        super.onWindowFocusChanged(hasWindowFocus);
        //刷新证券商显示
        refreshView();
    }

    //用于修改是否可以切换证券商
    public void setIsCanChangeBroker(boolean isCanChangeBroker){
        // Sets the arrow from this flag alone, without consulting isOnlyYingLu; fundAccountImg
        // must already be bound.
        canChangeBroker = isCanChangeBroker;
        //更新是否显示箭头
        if(!isCanChangeBroker){
            fundAccountImg.setVisibility(GONE);   //箭头是否显示
        }else {
            fundAccountImg.setVisibility(VISIBLE);
        }
    }

    public void setIsOnlyYingLuSecurity(boolean isOnlyYingLuSecurity){
        // The arrow then follows both flags through updateFundImage.
        isOnlyYingLu = isOnlyYingLuSecurity;
        //更新是否显示箭头
        updateFundImage(isOnlyYingLuSecurity,fundAccountImg);
    }
}
