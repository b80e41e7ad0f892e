/*
 * Shows a drop-down window below an anchor view that lets the user pick one of two brokers,
 * tracked as broker types 0 and 1 in UserSessionManager. Construction inflates and measures the
 * layout, binds views and click handlers, and fills in account state; each show() refreshes that
 * state again, picks a skin-dependent background and positions the window. Account data comes from
 * the application-wide userOpenAccountInfo; when it is missing, the callback classes request it
 * and later call back through the static refresh methods. A click stores the new broker type,
 * tells the listener through switchBroker and dismisses shortly after; every dismissal notifies
 * the listener and hides the optional dimming view.
 */
package com.talrevel.stock.hkus.trade_page.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.BrokerListInfo;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.cancel.AccountActions;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.StockUtils;

public class SelectBrokerPopWindow {
    private Context context;
    private String marketType;
    public PopupWindow popWindow;
    private View contentView;
    private View anchorView;
    /**
     * Measured in setupPopup: the height becomes the window height, and the width sets the
     * horizontal offset in show().
     */
    private int popupHeight = 0;
    private int popupWidth = 0;
    private ChangeBrokerListener brokerListener;
    private TextView taojinOpenStatusText;
    private String openUrl;
    private TextView fundAccountIdText;
    private TextView fundAccountTipText;
    /**
     * Starts at -1 and is only assigned in updateAccountView, where it becomes 0 or 1. Because the
     * field outlives each call, a branch that keeps the current value keeps whatever the last call
     * left.
     */
    private int openAction = -1;

    private TextView ylCloseText;
    private TextView taojinCloseText;


    private TextView ylOpenStatusText;
    private TextView ylOpenClickArea;
    private ImageView taojinLogo;
    private TextView taojinNameText;
    private ImageView securityLogo;
    private TextView securityNameText;
    private TextView securityFundIdText;
    private TextView taojinOpenClickArea;
    
    /**
     * Null unless showWithBgAlphaView supplied it, so show() and onDismissed check it before use.
     */
    private View bgAlphaView;//背景蒙层


    /**
     * 券商切换弹窗
     *
     * @param context
     * @param anchorView
     * @param changeBrokerClick
     * @param detailMarket      used for check market type
     */
    public SelectBrokerPopWindow(Context context, View anchorView, ChangeBrokerListener changeBrokerClick, String detailMarket) {
        this.context = context;
        this.anchorView = anchorView;
        brokerListener = changeBrokerClick;
        marketType = detailMarket;
        // This must run after the fields above are assigned, because it reads context for
        // inflation and Glide, marketType in updateAccountView, and anchorView for measuring.
        setupPopup();
    }

    private void setupPopup() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.select_broker_pop_window_big_view, null);
        // A touch that reaches the root view closes the popup. Returning false leaves the event
        // unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        ConstraintLayout allClayout = view.findViewById(R.id.allClayout);

        // Views must be bound before click listeners are attached and before refreshAccountState
        // fills them, since both dereference these fields.
        bindViews(view);

        bindClickListeners();

        refreshAccountState();
        // Starts an open-status check without registering any callback from this popup.
        RequestManager2.checkOpenStatusWithListener(null);

        // An UNSPECIFIED spec with size 0 lets the layout report its natural size, which is then
        // read as popupWidth and popupHeight.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        allClayout.measure(widthSpec, heightSpec);
        contentView = allClayout;
        anchorView.measure(widthSpec, heightSpec);
        popupWidth = allClayout.getMeasuredWidth();
        popupHeight = allClayout.getMeasuredHeight();

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // -1 is MATCH_PARENT, so the window spans the parent's width and uses the measured content
        // height.
        popWindow = new PopupWindow(view, -1, popupHeight);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true); // 设置外部可触摸
        // Being focusable and outside-touchable lets a touch outside the window close it.
        popWindow.setFocusable(true);
        // This runs for every dismissal, whether from dismiss() or an outside touch, so the
        // listener and the dimming view are always updated.
        popWindow.setOnDismissListener(this::onDismissed);
    }

    /**
     * With global account info already present, the view is filled at once. Otherwise the H5
     * config is loaded, and RefreshAccountCallback.onFinish fills the view later through
     * refreshAccountStateResult.
     */
    private void refreshAccountState() {
        if (MyApplication.getInstance().userOpenAccountInfo != null) {
            updateAccountView();
            return;
        }
        RequestManager2.loadAccountH5Config(new RefreshAccountCallback(this));

    }

    private void bindViews(View view) {
        taojinOpenClickArea = view.findViewById(com.hz.hkus.R.id.TJZLogoBg);
        taojinLogo = view.findViewById(R.id.TJZLogo);
        taojinNameText = view.findViewById(R.id.TJZTxtTV);
        fundAccountIdText = view.findViewById(R.id.fundAccountId);
        fundAccountTipText = view.findViewById(R.id.fundAccountTip);
        taojinOpenStatusText = view.findViewById(R.id.openStockAccountTJZTV);
        taojinCloseText = view.findViewById(R.id.closeOpenAccount);
        ylOpenClickArea = view.findViewById(R.id.block_of_open_clicks);
        securityLogo = view.findViewById(R.id.securityLogoTV1);
        securityNameText = view.findViewById(R.id.securityTxtTV1);
        securityFundIdText = view.findViewById(R.id.fundAccountId1);
        ylOpenStatusText = view.findViewById(R.id.openStockAccountYLTV);
        ylCloseText = view.findViewById(R.id.closeOpenAccount1);
    }

    /**
     * Fills both broker rows from the global account info and returns whether the current broker
     * type is 0. The taojin row is chosen by which account ID exists and by marketType. The
     * security row depends on khAuditStatus and userOpenAccountStatusValue.
     */
    private boolean updateAccountView() {
        String fundAccountId = "";
        String taojinButtonText = "";
        String taojinButtonText4US = "";
        String taojinButtonText4A = "";
        int taojinKhAuditStatus4US1 = -1;
        int taojinKhAuditStatus4A1 = -1;
        int khAuditStatus = -1;
        int taojinKhAuditStatus = -1;
        int taojinKhAuditStatus4US = -1;
        int taojinKhAuditStatus4A = -1;
        // -1 means no info was loaded. The status checks below treat -1 like "not opened", and
        // several values are copied twice into variables of the same content.
        int userOpenAccountBaseInfo = -1;
        // With no info, every status stays -1 and every text stays empty for this pass. The
        // request sent in the else branch later rewrites only the security ID text, through
        // RefreshFundAccountCallback.
        if (MyApplication.getInstance().userOpenAccountInfo != null) {
            fundAccountId = MyApplication.getInstance().userOpenAccountInfo.getFundAccountID();
            userOpenAccountBaseInfo = MyApplication.getInstance().userOpenAccountInfo.getKhAuditStatus();
            khAuditStatus = MyApplication.getInstance().userOpenAccountInfo.getKhAuditStatus();
            taojinKhAuditStatus = MyApplication.getInstance().userOpenAccountInfo.getTaojinKhAuditStatus();
            taojinKhAuditStatus4US = MyApplication.getInstance().userOpenAccountInfo.getTaojinKhAuditStatus4US();
            taojinKhAuditStatus4A = MyApplication.getInstance().userOpenAccountInfo.getTaojinKhAuditStatus4A();
            taojinKhAuditStatus4US1 = MyApplication.getInstance().userOpenAccountInfo.getTaojinKhAuditStatus4US();
            taojinKhAuditStatus4A1 = MyApplication.getInstance().userOpenAccountInfo.getTaojinKhAuditStatus4A();
            taojinButtonText = MyApplication.getInstance().userOpenAccountInfo.getTaojinButtonText();
            taojinButtonText4US = MyApplication.getInstance().userOpenAccountInfo.getTaojinButtonText4US();
            taojinButtonText4A = MyApplication.getInstance().userOpenAccountInfo.getTaojinButtonText4A();

        } else {
            //去请求
            RequestManager2.checkOpenStatusWithListener(new RefreshFundAccountCallback(this));
        }
        // The flag ends up true only when the session broker type is 0.
        boolean canSwitchedFromYuanLi = true;
        int tradeType = UserSessionManager.getBrokerType();
        if (tradeType == 0) {
            canSwitchedFromYuanLi = true;
        } else {
            canSwitchedFromYuanLi = false;
        }
        // A null result skips every view update, but the flag is still returned.
        BrokerListInfo brokerListInfo = AccountActions.buildBrokerInfo();

        if (brokerListInfo != null) {
            // Day mode loads the light logo URL, and any other mode loads the dark one.
            Glide.with(context).load(MyApplication.isDayMode() ? brokerListInfo.taojinLogoUrl : brokerListInfo.taojinLogoUrlBlack).into(taojinLogo);
            taojinNameText.setText(brokerListInfo.taojinSecuritiesName);
            // These defaults are reset on every call because the same views are reused across
            // show() calls; each branch below then changes what it needs.
            taojinOpenStatusText.setText("立即开户");
            taojinCloseText.setText("开户关闭");
            fundAccountTipText.setVisibility(View.GONE);

            // An empty fundAccountId2 takes precedence over the market. The HK, US and A-share
            // checks run only when that ID exists, and any other market keeps the defaults above.
            if (CommonUtils.isEmpty(StockUtils.getFundAccountId2())) {
                openAction = 0;
                openUrl = MyApplication.getInstance().accountH5ConfigData !=null ? MyApplication.getInstance().accountH5ConfigData.getSecuritiesPageUrl() :"";
                // Status 9 hides the label. For example, taojinKhAuditStatus 9 gives GONE, and 2
                // gives VISIBLE.
                taojinOpenStatusText.setVisibility(9 != taojinKhAuditStatus ? View.VISIBLE : View.GONE);

                fundAccountIdText.setVisibility(StockUtils.hasAccount() ? View.VISIBLE : View.GONE);
                // Worked mapping: -1 or 0 gives "未开户", 3/5/7/10/31 give "开户失败", and any other
                // value, such as 2, shows the server-supplied taojinButtonText.
                if (-1 == taojinKhAuditStatus || 0 == taojinKhAuditStatus) {
                    taojinOpenStatusText.setText("未开户");
                } else {
                    if (3 == taojinKhAuditStatus || 5 == taojinKhAuditStatus || 7 == taojinKhAuditStatus || 10 == taojinKhAuditStatus || 31 == taojinKhAuditStatus) {
                        taojinOpenStatusText.setText("开户失败");
                    } else {
                        taojinOpenStatusText.setText(taojinButtonText);
                    }
                }
            } else if (MarketTypeUtil.isHkMarket(marketType)) {
                taojinOpenStatusText.setVisibility(View.GONE);
                fundAccountIdText.setVisibility(View.VISIBLE);
                // For example, an ID "123" is shown as "ID:123".
                fundAccountIdText.setText(String.format("ID:%s", StockUtils.getFundAccountId2()));
            } else if (MarketTypeUtil.isUsMarket(marketType)) {
                // openAction becomes 0 only when the US ID is empty; otherwise it keeps its
                // previous value.
                openAction = CommonUtils.isEmpty(StockUtils.getUsAccountId()) ? 0 : openAction;
                openUrl = MyApplication.getInstance().accountH5ConfigData !=null ? MyApplication.getInstance().accountH5ConfigData.getTaojinOpenUrl4US() :"";
                taojinOpenStatusText.setVisibility(9 != taojinKhAuditStatus4US ? View.VISIBLE : View.GONE);

                // The ID text is always set, even to "ID:" for an empty ID, but it is hidden in
                // that case.
                fundAccountIdText.setVisibility(CommonUtils.isEmpty(StockUtils.getUsAccountId()) ? View.GONE : View.VISIBLE);
                fundAccountIdText.setText(String.format("ID:%s", StockUtils.getUsAccountId()));

                // When a US ID exists, the label keeps the "立即开户" text set above, and its
                // visibility still follows the status-9 rule.
                if (CommonUtils.isEmpty(StockUtils.getUsAccountId())) {
                    if (-1 == taojinKhAuditStatus4US1) {
                        taojinOpenStatusText.setText("美股账户未开通");
                    } else {
                        // The US failure codes are only 3 and 10, a smaller set than in the branch
                        // with no fundAccountId2.
                        if (3 == taojinKhAuditStatus4US1 || 10 == taojinKhAuditStatus4US1) {
                            taojinOpenStatusText.setText("开户失败");
                        } else {
                            taojinOpenStatusText.setText(taojinButtonText4US);
                        }
                    }
                }
            } else if (MarketTypeUtil.isAShareMarket(marketType)) {
                // Mirrors the US branch, using the A-share account ID, the A-share URL and the
                // A-share statuses.
                openAction = CommonUtils.isEmpty(StockUtils.getAStockAccountId()) ? 0 : openAction;
                openUrl = MyApplication.getInstance().accountH5ConfigData !=null ? MyApplication.getInstance().accountH5ConfigData.getTaojinOpenUrl4A() :"";
                taojinOpenStatusText.setVisibility(9 != taojinKhAuditStatus4A ? View.VISIBLE : View.GONE);

                fundAccountIdText.setVisibility(CommonUtils.isEmpty(StockUtils.getAStockAccountId()) ? View.GONE : View.VISIBLE);
                fundAccountIdText.setText(String.format("ID:%s", StockUtils.getAStockAccountId()));

                if (CommonUtils.isEmpty(StockUtils.getAStockAccountId())) {
                    if (-1 == taojinKhAuditStatus4A1) {
                        taojinOpenStatusText.setText("A股账户未开通");
                    } else {
                        if (3 == taojinKhAuditStatus4A1 || 10 == taojinKhAuditStatus4A1) {
                            taojinOpenStatusText.setText("开户失败");
                        } else {
                            taojinOpenStatusText.setText(taojinButtonText4A);
                        }
                    }
                }
            }

            Glide.with(context).load(MyApplication.isDayMode() ? brokerListInfo.logoUrl : brokerListInfo.logoUrlBlack).into(securityLogo);
            securityNameText.setText(brokerListInfo.securitiesName);
            securityFundIdText.setText(String.format("ID:%s", fundAccountId));
            // The close text shows only when khAuditStatus is 9, which is also the case that hides
            // the open label and the ID below.
            ylCloseText.setVisibility(9 == khAuditStatus ? View.VISIBLE : View.GONE);
            // An empty status value sets openAction to 1 and openUrl from the broker info,
            // overriding anything the taojin branches assigned.
            if (CommonUtils.isEmpty(MyApplication.getInstance().userOpenAccountStatusValue)) {
                openAction = 1;
                openUrl = brokerListInfo.openAccountUrl;
                ylOpenStatusText.setVisibility(9 == khAuditStatus ? View.GONE : View.VISIBLE);

                securityFundIdText.setVisibility(View.GONE);
            } else {
                ylOpenStatusText.setVisibility(View.GONE);
                securityFundIdText.setVisibility(9 != khAuditStatus ? View.VISIBLE : View.GONE);
            }

            // Mapping: -1/0 give "未开户", 1/2/4 give "审核中", 3 gives "审核失败", 6 gives "开户失败" and 9
            // gives "开户关闭". Any other value, such as 5, leaves the text from an earlier call or
            // from the layout.
            if (-1 == userOpenAccountBaseInfo || 0 == userOpenAccountBaseInfo) {
                ylOpenStatusText.setText("未开户");
            } else {
                if (1 == userOpenAccountBaseInfo || 2 == userOpenAccountBaseInfo || 4 == userOpenAccountBaseInfo) {
                    ylOpenStatusText.setText("审核中");
                } else if (3 == userOpenAccountBaseInfo) {
                    ylOpenStatusText.setText("审核失败");
                } else if (6 == userOpenAccountBaseInfo) {
                    ylOpenStatusText.setText("开户失败");
                } else if (9 == userOpenAccountBaseInfo) {
                    ylOpenStatusText.setText("开户关闭");
                }
            }

        }

        // For example, broker type 0 returns true, and 1 or any other value returns false.
        return canSwitchedFromYuanLi;
    }

    /**
     * 弹窗关闭后通知回调并隐藏背景蒙层
     */
    private void onDismissed() {
        if (brokerListener != null) {
            brokerListener.onDismiss();
        }
        if (bgAlphaView != null) {
            bgAlphaView.setVisibility(View.GONE);
        }
    }

    /**
     * 点击后切换到交易类型1
     *
     * @param view
     */
    private void onTaojinOpenClick(View view) {
        // Tapping the broker that is already active closes at once. If the listener vetoes, the
        // window closes after a delay with no switch. A null listener also means no switch, though
        // the window still closes after 200 ms.
        if (1 == UserSessionManager.getBrokerType()) {
            //已经是，直接关闭窗口
            dismiss();
            return;
        }
        if (brokerListener != null && !brokerListener.canSwitchToTjz()) {
            // The Handler binds to the looper of the clicking thread, and the 200 ms delay lets
            // the tap finish before the window closes.
            new Handler().postDelayed(this::dismiss, 200);
            return;
        }
        if (brokerListener != null) {
            // The type is stored before switchBroker is called, so the listener reads 1 from
            // getBrokerType.
            UserSessionManager.setBrokerType(1, true);
            brokerListener.switchBroker(1);
        }

        //点击后关闭
        new Handler().postDelayed(this::dismiss, 200);

    }

    /**
     * 点击后切换到交易类型0
     *
     * @param view
     */
    private void onYlOpenClick(View view) {
        // Same flow as onTaojinOpenClick, but for broker type 0 and the canSwitchToYl veto.
        if (UserSessionManager.getBrokerType() == 0) {
            dismiss();
            return;
        }

        if (brokerListener != null && !brokerListener.canSwitchToYl()) {
            new Handler().postDelayed(this::dismiss, 200);
            return;
        }
        if (this.brokerListener != null) {
            UserSessionManager.setBrokerType(0, true);
            brokerListener.switchBroker(0);
        }
        new Handler().postDelayed(this::dismiss, 200);
    }


    private void showBgAlphaView() {
        // Assumes bgAlphaView is non-null; the only caller, in show(), checks that first.
        bgAlphaView.setVisibility(View.VISIBLE);
    }

    //绑定点击事件监听
    private void bindClickListeners() {
        // Both click areas must already be bound, or these calls would fail on null views.
        taojinOpenClickArea.setOnClickListener(view -> {
            onTaojinOpenClick(view);
        });
        ylOpenClickArea.setOnClickListener(view -> {
                onYlOpenClick(view);
        });
    }

    /**
     * Rewrites only the security row's ID and does nothing while the global info is still null.
     */
    private void updateFundAccountId() {
        if (MyApplication.getInstance().userOpenAccountInfo != null) {
            securityFundIdText.setText(String.format("ID:%s",MyApplication.getInstance().userOpenAccountInfo.getFundAccountID()));
        }
    }

    //设置弹窗背后层背景亮度
    public void setBackgroundAlpha(float bjalpha) {
        // Only an AppCompatActivity context is dimmed; any other context leaves the window
        // unchanged.
        if (context instanceof AppCompatActivity) {
            Window window = ((AppCompatActivity) context).getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Window alpha runs from 0 (fully transparent) to 1 (fully opaque).
            layoutParams.alpha = bjalpha;
            ((AppCompatActivity) context).getWindow().setAttributes(layoutParams);
        }
    }

    //外部接口：手动隐藏窗口
    public void dismiss() {
        // Calling this while the window is hidden does nothing, so onDismissed fires only on a
        // real dismissal.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

    //外部接口：修改回调接口
    public void setBrokerListener(ChangeBrokerListener changeBrokerClickListener) {
        // Null is accepted, because every use of the listener checks for null first.
        brokerListener = changeBrokerClickListener;
    }

    //外部接口：用于显示窗口
    public void show() {
        // The account state is refreshed on every show, so status changes since construction are
        // displayed.
        refreshAccountState();
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        // Despite its name, centerX holds the anchor's full width. With an anchor width of 400 and
        // popupWidth of 300, the offset is (400-300)/2 = 50, which centres the content under the
        // anchor.
        int centerX = anchorView.getWidth();
        //特别注意：此处背景图片的来源
        Drawable imageDrawable;
        // SKIN_MODE 1 selects the night background, and any other value selects the default one.
        if(MyApplication.SKIN_MODE==1) {
            imageDrawable= context.getResources().getDrawable(R.drawable.minutepopbackgroudnight);
        }else {
            imageDrawable = context.getResources().getDrawable(R.drawable.minutepopbackgroud);
        }

        popWindow.setBackgroundDrawable(imageDrawable);
        //显示窗口
        popWindow.showAsDropDown(anchorView, (centerX - popupWidth) / 2, 0);    //设置layout在PopupWindow中显示的位置
        popWindow.update();

        if (bgAlphaView != null) {
            // The 150 ms delay, together with the isShowing check, keeps the dimming view from
            // appearing when the window was dismissed within that time.
            new Handler().postDelayed(() -> {
                if (popWindow.isShowing()) {
                    showBgAlphaView();
                }
            }, 150);

        }

    }

    public void showWithBgAlphaView(View popwindowBgAlphaView) {
        // The view stays stored, so later plain show() calls dim as well.
        bgAlphaView = popwindowBgAlphaView;
        show();
    }


    //外部接口:切换窗口/更新状态时，更新账号
    public static boolean refreshAccountStateResult(SelectBrokerPopWindow selectBrokerPopWindow) {
        // Static entry point for RefreshAccountCallback; it returns the same broker-type-0 flag as
        // updateAccountView.
        return selectBrokerPopWindow.updateAccountView();

    }

    /**
     * Static entry point for RefreshFundAccountCallback.
     */
    public static void refreshFundAccountId(SelectBrokerPopWindow selectBrokerPopWindow) {
        selectBrokerPopWindow.updateFundAccountId();
    }

    //供外部选择券商写入结果的回调接口
    public interface ChangeBrokerListener {
        /**
         * Returning false vetoes the switch to type 0: the popup closes after 200 ms without
         * changing the broker type.
         */
        boolean canSwitchToYl();

        /**
         * Returning false vetoes the switch to type 1, in the same way.
         */
        boolean canSwitchToTjz();

        /**
         * Called from onDismissed after every dismissal of the window.
         */
        void onDismiss();

        //供外部选择券商写入结果的回调函数
        void switchBroker(int type);
    }

}
