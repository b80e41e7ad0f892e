/*
 * Shows a list of A-share brokers fetched with request 256 and lets the user open an account or
 * log in with one, plus a shaking pop-up and a footer that both dial a service number. initView
 * builds the adapter with a hidden footer and starts the pop-up animation. Each resume
 * re-registers with EventBus and re-requests data, and updateViewData then fills the list, the
 * service number and an optional two-entry sheet area. Tapping a row or its open button goes
 * through openBroker, which branches on broker ID. For IDs 2 and 6 a sticky ActivityResultHolder
 * with result code 4 later records loginArgs, so a repeat open of that broker goes straight to
 * account opening.
 */
package com.talrevel.stock.fragment.trade;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.ixrira.data.UserInfo;

import com.bigkoo.convenientbanner.holder.Holder;
import com.tordevik.trade.event.BrokerEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cairh.app.sjkh.handle.SJKH;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrelix.hbsecuritycomponent.provider.HBSecurityComponent;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.BrokerData;
import com.talrevel.stock.data.entity.BrokerOpenData;
import com.talrevel.stock.data.entity.OpenAccountData;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.resolver.impl.BrokerResolver;
import com.talrevel.stock.event.ActivityResultHolder;
import com.talrevel.stock.event.TabHolder;
import com.talrevel.stock.fragment.agu.BrokerSelectEvent;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.haitongtrade.NortavoKaihuActivity;
import com.talrevel.stock.haitongtrade.HuaBaoManager;
import com.talrevel.stock.haitongtrade.TokenFinish;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.ContextUtil;
import com.talrevel.trade.TradeManager;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * A股券商列表
 */
public class ABrokerListFragment extends BaseLazyLoadFragment implements SystemBasicActivity.ResponseListener {

    /**
     * Last broker list from a response. It is replaced, not merged, on each update, and is passed
     * whole to BrokerTradeHelper for broker ID 1.
     */
    private List<BrokerData> brokerList = new ArrayList<>();

    /**
     * Broker chosen under ID 2 or 6. onAKaihuEvent needs it non-null to resume account opening
     * after result code 4.
     */
    private BrokerData selectedBroker;

    @BindView(R.id.brokerRecyclerView)
    RecyclerView brokerRecyclerView;

    @BindView(R.id.content_layout)
    View content_layout;

    /**
     * Added to the adapter below the rows. It stays INVISIBLE until a non-empty broker list
     * arrives.
     */
    private View footerView;
    TextView serviceTelView;

    /**
     * Number dialed by both the footer and the pop-up. It stays null until a response carries a
     * non-empty number.
     */
    private String serviceTel;

    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Checked for emptiness in openBroker to choose between the helper flow and the SDK flow for
     * broker ID 1.
     */
    private String tradeAccount = "";

    @Override
    protected int getLayoutId() {
        return R.layout.a_brokers_fragment;
    }

    @Override
    protected void initView(View v)  {
        super.initView(v);
        // The adapter and serviceTelView must exist before any response, because updateViewData
        // writes to both without null checks.
        brokerAdapter = new BrokerListAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(baseActivity);
        brokerRecyclerView.setLayoutManager(linearLayoutManager);
        brokerRecyclerView.setAdapter(brokerAdapter);

        // Inflating with the list as parent but attachToRoot false gives the footer proper layout
        // params, while the adapter does the actual adding.
        footerView = getLayoutInflater().inflate(R.layout.footer_a_brokers_list, brokerRecyclerView, false);
        // 初始不显示，有券商数据后再显示
        footerView.setVisibility(View.INVISIBLE);
        serviceTelView = footerView.findViewById(R.id.serviceTelView);
        brokerAdapter.addFooterView(footerView);

        serviceTelView.setOnClickListener(this::onServiceTelClick);
        // Back only posts a BrokerEvent with ID "-1"; whichever subscriber handles it decides what
        // back does.
        ivBack.setOnClickListener(v12 -> EventBus.getDefault().post(new BrokerEvent("-1")));
        tvTitle.setText("选择证券公司");
        //初始化弹窗 动画
        setupGeniusPop();
    }
    @BindView(R.id.llGeniusPop)
    LinearLayout llGeniusPop;
    @BindView(R.id.ivPopClose)
    ImageView ivPopClose;
    @BindView(R.id.ivPop)
    ImageView ivPop;
    /**
     * Kept so hideGeniusPop and onDestroy can cancel the endlessly repeating shake.
     */
    private Animation popAnimation = null;

    private void setupGeniusPop() {
        ivPopClose.setOnClickListener(this::hideGeniusPop);
        //左右抖动动画 loadAnimation
        Animation slideInTop = AnimationUtils.loadAnimation(getContext(), R.anim.shake_horizontal);
        // CycleInterpolator(2f) runs the shake curve twice in each 2000 ms pass, and INFINITE
        // repeat keeps it going until it is cancelled.
        slideInTop.setInterpolator(new CycleInterpolator(2f));
        slideInTop.setDuration(2000);
        slideInTop.setRepeatCount(Animation.INFINITE);
        //动画按钮 触发事件
        ivPop.setOnClickListener(this::onGeniusPopClick);
        popAnimation  = slideInTop;
        llGeniusPop.startAnimation(slideInTop);
    }

    /**
     * Cancels the shake before hiding, so the infinite animation stops along with the view.
     */
    private void hideGeniusPop(View view) {
        if (popAnimation != null) {
            popAnimation.cancel();
        }
        llGeniusPop.setVisibility(View.GONE);
    }

    private void onGeniusPopClick(View view) {
        CommonUtils.callPhone(getActivity(), serviceTel);
    }

    private void onServiceTelClick(View view) {
        CommonUtils.callPhone(baseActivity, serviceTel);
    }

    private BrokerListAdapter brokerAdapter;

    public static ABrokerListFragment newInstance() {
        // Attaches an empty arguments bundle; the fragment takes all its data from request 256.
        Bundle args = new Bundle();
        ABrokerListFragment fragment = new ABrokerListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reports the click, sends the user to login if needed, requests the channel, then branches on
     * broker ID. The event report at the end runs for every ID that passes the login check.
     */
    private void openBroker(BrokerData broker) {
        StatisticsManager.reportSecondaryBroker(broker.getBrokerID());
        // needPhoneAuth is raised only around the login check. It is lowered once the user is
        // found logged in, but left true when the login page opens.
        RequestManager2.needPhoneAuth = true;
        if (UserSessionManager.toLoginPage(RequestManager2.activity, 1)) {
            return;
        }
        RequestManager2.needPhoneAuth = false;
        RequestManager2.requestChannel(broker.getBrokerID(), 0);
        switch (broker.getBrokerID()) {
            case "1":
                // With a trade account, ID 1 goes to the helper. Otherwise the SDK path needs the
                // client mobile and storage permissions.
                if (!CommonUtils.isEmpty(tradeAccount)) {
                    BrokerTradeHelper.openAccountForFirstBroker(baseActivity, brokerList);
                } else {
                    String mobile = UserInfo.getInstance().getClientMobile();
                    //海通开户
                    if (!CommonUtils.isEmpty(mobile)) {
                        // SJKH.start runs only after both storage permissions are granted. A
                        // denial shows a toast and starts nothing.
                        AndPermission.with(baseActivity).runtime()
                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> data) {
                                        SJKH.start(baseActivity, broker.getDownUrl(), broker.getChannel(), mobile, broker.getPackageName(), broker.getScheme());

                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> data) {
                                        ToastTool.showToast("权限申请失败");
                                    }
                                })
                                .start();
                    } else {
                        // With no client mobile, this goes to the Nortavo account page instead of
                        // the SDK flow.
                        baseActivity.moveNextActivity(NortavoKaihuActivity.class, null);
                    }
                }
                break;
            // IDs 20 and 22 resolve the URL through requestWithChannel, and ID 21 through
            // requestWithPhonePermission. Each opens the resolved URL in the X5 web page, except
            // 22 with iskhh5 "2", which hands it to an external VIEW intent.
            case "20":
                AppEnvironment.requestWithChannel(getContext(), true, broker.getKhurl(), new Consumer<String>() {
                    @Override
                    public void accept(String url) throws Exception {
                        TradeManager.startX5WebActivity(getContext(), url);
                    }
                });
                break;
            case "21":
                AppEnvironment.requestWithPhonePermission(getContext(), broker.getKhurl(), new Consumer<String>() {
                    @Override
                    public void accept(String url) throws Exception {
                        TradeManager.startX5WebActivity(getContext(), url);
                    }
                });
                break;
            case "22":
                AppEnvironment.requestWithChannel(getContext(), true, broker.getKhurl(), new Consumer<String>() {
                    @Override
                    public void accept(String url) throws Exception {
                        if ("2".equals(broker.getIskhh5())){
                            baseActivity.startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse(url)));
                        }else{
                            TradeManager.startX5WebActivity(getContext(), url);
                        }
                    }
                });
                break;
            // For 2 and 6 the broker is remembered. If loginArgs already names this broker,
            // account opening starts directly; otherwise mobile verification runs and its result
            // returns through onAKaihuEvent.
            case "2":
            case "6":
                selectedBroker = broker;
                if (loginArgs != null && broker.getBrokerID().equals(loginArgs.brokerId)) {
                    BrokerTradeHelper.openAccountOpening(selectedBroker, baseActivity);
                } else {
                    BrokerTradeHelper.startVerifyMobile(RequestManager2.activity, null, broker.getBrokerID(), 2);
                }
                break;
            case "3":
                TradeManager.startOpenAccountPage(3, getContext());
                break;
            case "4":
                // ID 4 posts TabHolder(1) only when audit status is 5 and the trade-password flag
                // is 1. Any other state, including no account info at all, goes to
                // ForeignTradeManager.moveToTrade.
                OpenAccountData openAccountData = MyApplication.getInstance().userOpenAccountInfo;
                if (openAccountData != null && openAccountData.getKhAuditStatus() == 5 && 1 == openAccountData.getIsSetTradePwd()) {
                    EventBus.getDefault().post(new TabHolder(1));
                } else {
                    ForeignTradeManager.moveToTrade(RequestManager2.activity, false);
                }
                break;
            case "9":
                // The component opens only with a cached key. When the key is empty it is
                // requested first, and the open runs in the TokenFinish callback.
                if (CommonUtils.isEmpty(HuaBaoManager.HuabaoKey)) {
                    HuaBaoManager.requestEncrptStr(baseActivity, new TokenFinish() {
                        @Override
                        public void getFinish() {
                                HBSecurityComponent.getInstance().openHBBusinessComponent(baseActivity, broker.getKhurl());
                        }
                    });
                } else {
                    HBSecurityComponent.getInstance().openHBBusinessComponent(baseActivity, broker.getKhurl());
                }
                break;
            case "10":
                TradeManager.startHuaxinOpenAccountPage(getContext());
                break;
            case "14":
                TradeManager.startX5WebActivity(getContext(), broker.getKhurl());
                break;

            // Other IDs use iskhh5: "1" opens khurl in a titled in-app web page and "2" in an
            // external VIEW intent. Any other value opens nothing but is still reported below.
            default:
                if ("1".equals(broker.getIskhh5())) {
                    RequestManager2.openWebWithTitle(broker.getKhurl(), broker.getBrokerName() + "开户");
                }else if ("2".equals(broker.getIskhh5())){
                    baseActivity.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse(broker.getKhurl())));
                }

        }
        // The event name is "tran_A_new" plus the ID; for example, broker 20 reports
        // "tran_A_new20".
        ChannelEventReporter.reportEvent(RequestManager2.activity, "tran_A_new" + broker.getBrokerID());
    }

    /**
     * Sticky delivery means a result posted while paused (and so unregistered) still arrives on
     * the next resume. Removing it first stops it from being delivered again on later
     * registrations.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAKaihuEvent(ActivityResultHolder holder) {
        EventBus.getDefault().removeStickyEvent(holder);
        int resultCode = holder.getResultCode();
        holder.getData();
        // Only result code 4 acts. It stores the saved mobile and broker ID in loginArgs, so the
        // next ID 2 or 6 tap skips verification, then starts account opening.
        switch (resultCode) {
            case 4:

                if (selectedBroker == null) {
                    return;
                }

                loginArgs = new LoginArgs(BrokerTradeHelper.getSavedOpenTradeMobile(baseActivity, selectedBroker.getBrokerID()), selectedBroker.getBrokerID());

                BrokerTradeHelper.openAccountOpening(selectedBroker, baseActivity);
                break;
            default:
                break;
        }
    }

    /**
     * Loads an ADLinkData image with Glide tied to the fragment. The placeholder and error
     * drawable is banner_default when ContextUtil.useBannerPlaceholder holds, else default_logo; a
     * null item loads nothing.
     */
    public class BannerViewHolder extends Holder<ADLinkData> {

        private ImageView imageView;
        private ABrokerListFragment fragment;

        public BannerViewHolder(View itemView, ABrokerListFragment frg) {
            super(itemView);
            fragment = frg;
        }

        @Override
        public void updateUI(ADLinkData data) {
            if (data != null) {
                String url = data.getDisplayContent();
                int resId = R.drawable.default_logo;
                if (ContextUtil.useBannerPlaceholder(fragment.getContext())) {
                    url = data.getDisplayContent();
                    resId = R.drawable.banner_default;
                }
                Glide.with(fragment)
                        .load(url)
                        .placeholder(resId)
                        .error(resId)
                        .into(imageView);
            }
        }

        @Override
        protected void initView(View itemView) {
            // Looks up the image view that updateUI loads into.
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }

    /**
     * Mobile and broker ID recorded after a verification result. openBroker compares brokerId to
     * decide whether to skip verification.
     */
    public static class LoginArgs {
        public LoginArgs(String mobile, String brokerId) {
            this.mobile = mobile;
            this.brokerId = brokerId;
        }

        public String mobile;
        public String brokerId;
    }

    @Override
    public void onDestroy() {
        // Cancels the infinite shake before the base teardown.
        if (popAnimation != null) {
            popAnimation.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Unregisters while paused, so events are not received then; sticky ActivityResultHolder
        // events wait for the next resume.
        EventBus.getDefault().unregister(ABrokerListFragment.this);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // The isRegistered check matters because EventBus throws on a second registration of the
        // same subscriber. Data is re-requested on every resume, not only the first.
        if (!EventBus.getDefault().isRegistered(ABrokerListFragment.this)) {
            EventBus.getDefault().register(ABrokerListFragment.this);
        }
        requestData();
    }

    @Override
    public void requestData() {
        super.requestData();
        // Queues a fragment request with ID 256, and the response comes back through
        // updateViewData under that same ID.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(256);
        requestContext.setFragmentRequest(true);
        addRequestToRequestCache(requestContext);
    }

    @Override
    public void updateViewData(int requestID, String content, String object) {
        super.updateViewData(requestID, content, object);
        // Only ID 256 is handled. A response that parses to null leaves the list, footer, number
        // and sheets as they were.
        if (requestID == 256) {
            BrokerOpenData resolveData = BrokerResolver.parseBrokerOpenData(content);
            if (resolveData == null) {
                return;
            }

            String newServiceTel = resolveData.getServiceTel();
            // An empty number keeps the previous number and footer text.
            if (!CommonUtils.isEmpty(newServiceTel)) {
                serviceTel = newServiceTel;
                serviceTelView.setText(String.format("客服电话：%s", serviceTel));
            }

            // The footer is shown once a non-empty list arrives, and a later empty list does not
            // hide it again.
            brokerList = resolveData.getBrokerList();
            if (brokerList != null && brokerList.size() > 0) {
                footerView.setVisibility(View.VISIBLE);
            }
            brokerAdapter.setNewData(resolveData.getBrokerList());

            // A missing or empty sheet list hides the whole sheet area.
            if (!CommonUtils.isListEmpty(resolveData.getHbSheet())) {
                showHbSheets(resolveData.getHbSheet());
            } else {
                hbLayout.setVisibility(View.GONE);
            }
        }
    }

    @BindView(R.id.huabaoLayout)
    ConstraintLayout hbLayout;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;

    /**
     * Shared by both sheet images and texts, this reads the target URL from the tag set in
     * showHbSheets. The login-after-privacy check comes first, and the open waits for the key when
     * none is cached.
     */
    View.OnClickListener brokerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (UserSessionManager.toLoginAfterPrivacy(baseActivity)) {
                return;
            }
            final String tag = (String) v.getTag();
            if (CommonUtils.isEmpty(HuaBaoManager.HuabaoKey)) {
                HuaBaoManager.requestEncrptStr(baseActivity, new TokenFinish() {
                    @Override
                    public void getFinish() {
                        HBSecurityComponent.getInstance().openHBBusinessComponent(baseActivity, tag);

                    }
                });
            } else {

                HBSecurityComponent.getInstance().openHBBusinessComponent(baseActivity, tag);

            }

        }
    };


    /**
     * Callers pass only non-empty lists, so entry 0 always fills slot one. Slot two is filled only
     * when the list has exactly two entries, and entries past the second are not shown.
     */
    private void showHbSheets(List<BrokerOpenData.HbData> broker) {
        hbLayout.setVisibility(View.VISIBLE);
        CommonUtils.loadImage(broker.get(0).getLogoUrl(), img1, R.drawable.default_task);
        text1.setText(broker.get(0).getSheetText());
        text1.setTag(broker.get(0).getSheetUrl());
        img1.setTag(broker.get(0).getSheetUrl());
        img1.setOnClickListener(brokerClickListener);
        text1.setOnClickListener(brokerClickListener);

        if (broker.size() == 2) {
            CommonUtils.loadImage(broker.get(1).getLogoUrl(), img2, R.drawable.default_task);
            text2.setText(broker.get(1).getSheetText());
            img2.setOnClickListener(brokerClickListener);
            text2.setOnClickListener(brokerClickListener);
            text2.setTag(broker.get(1).getSheetUrl());
            img2.setTag(broker.get(1).getSheetUrl());
        }


    }


    /**
     * Binds one a_broker_item_open row per BrokerData.
     */
    private class BrokerListAdapter extends BaseQuickAdapter<BrokerData, BaseViewHolder> {
        public BrokerListAdapter() {
            super(R.layout.a_broker_item_open);
        }

        @Override
        protected void convert(BaseViewHolder helper, BrokerData item) {
            CommonUtils.displayImage(item.getBrokerImg(), (ImageView) helper.getView(R.id.brokerImg), R.drawable.default_task, true);

            helper.setText(R.id.brokerName, item.getBrokerName());
            helper.setText(R.id.openBtn, "立即开户");

            // Labels and dividers are reset to gone first because rows are recycled. Each label
            // shows only with a non-empty tag; divider1 goes with tag1 and divider2 with tag2.
            helper.setGone(R.id.label1, false);
            helper.setGone(R.id.label2, false);
            helper.setGone(R.id.label3, false);
            helper.setGone(R.id.divider1, false);
            helper.setGone(R.id.divider2, false);

            if (!CommonUtils.isEmpty(item.getTag())) {
                helper.setVisible(R.id.label1, true);
                helper.setText(R.id.label1, item.getTag());
            }
            if (!CommonUtils.isEmpty(item.getTag1())) {
                helper.setVisible(R.id.label2, true);
                helper.setText(R.id.label2, item.getTag1());
                helper.setVisible(R.id.divider1, true);
            }
            if (!CommonUtils.isEmpty(item.getTag2())) {
                helper.setVisible(R.id.label3, true);
                helper.setText(R.id.label3, item.getTag2());
                helper.setVisible(R.id.divider2, true);
            }
            // Broker 4 replaces the default "立即开户" text with one based on the user's open-account
            // status.
            if ("4".equals(item.getBrokerID())) {
                updateOpenButtonText((TextView) helper.getView(R.id.openBtn));
            }
            helper.getView(R.id.linearLayout2).setOnClickListener(view -> {
                onItemClick(item, view);
            });
            ImageView ivKhImg = helper.getView(R.id.ivKhImg);
            List<BrokerData.KhLinkBean> khLinkDatas = item.getKhList() == null ? null : new ArrayList<BrokerData.KhLinkBean>(item.getKhList());
            if (khLinkDatas != null) {
                BrokerData.KhLinkBean popKh = null;
                // Removes the first linkType 5 entry from a copy of getKhList(), so the item keeps it
                // for later binds. The break right after remove keeps the index loop from walking
                // shifted elements.
                for (int i = 0; i < khLinkDatas.size(); i++) {
                    BrokerData.KhLinkBean curr = khLinkDatas.get(i);
                    if (curr.linkType == 5) {
                        khLinkDatas.remove(curr);
                        popKh = curr;
                        break;
                    }
                }
                // The extracted entry's linkUrl is the image source. A missing entry or an empty
                // URL hides the image, so a recycled row does not show a stale one.
                if (popKh != null && !TextUtils.isEmpty(popKh.linkUrl)) {
                    ivKhImg.setVisibility(View.VISIBLE);
                    Glide.with(baseActivity)
                            .load(popKh.linkUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivKhImg);
                    ivKhImg.setOnClickListener(view -> {
                        onKhLinkClick(item, view);
                    });
                } else {
                    ivKhImg.setVisibility(View.GONE);
                }
            } else {
                ivKhImg.setVisibility(View.GONE);
            }
            helper.getView(R.id.openBtn).setOnClickListener(view -> {
                onOpenBtnClick(item, view);
            });
            // Reports the click and sends the user to login if needed. Otherwise it posts a sticky
            // BrokerSelectEvent, so a subscriber that registers later still gets the chosen
            // broker.
            helper.getView(R.id.loginBtn).setOnClickListener(v -> {
                StatisticsManager.reportPrimaryBroker(item.getBrokerID());
                if (UserSessionManager.toLoginPage(RequestManager2.activity, 1)) {
                    return;
                }
                EventBus.getDefault().postSticky(new BrokerSelectEvent(item));
            });
            TextView btnExtra = helper.getView(R.id.extra_btn);
            // The extra button uses khLinkBean: linkText is its label, and linkUrl opens in a web
            // page titled with that text.
            final BrokerData.KhLinkBean khLink = item.getKhLinkBean();
            if (khLink != null) {
                btnExtra.setText(khLink.linkText);
                btnExtra.setVisibility(View.VISIBLE);
                btnExtra.setOnClickListener(v -> {
                    RequestManager2.openWebWithTitle(khLink.linkUrl, khLink.linkText);
                    StatisticsManager.reportTertiaryBroker(item.getBrokerID());
                });
            } else {
                btnExtra.setVisibility(View.GONE);
            }
        }

        private void onItemClick(final BrokerData broker, View view) {
            // The row and the open button lead to the same openBroker flow.
            openBroker(broker);
        }

        private void onKhLinkClick(final BrokerData broker, View view) {
            // Any exception while opening is caught, and the type-135 report below runs either
            // way.
            try {
                RequestManager2.openT0Page(baseActivity, broker.getBrokerID());
            } catch (Exception e) {
            }
            StatisticsManager.reportType(135);
        }

        private void onOpenBtnClick(final BrokerData broker, View view) {
            openBroker(broker);
        }
    }

    /**
     * Maps audit status to text: -1 "开户", 1 "等待审核", 2 "审核中", 0 or 3 "继续开户", 9 "开户关闭". Status 5
     * shows "设置密码" unless the password flag is 1; with the flag, status value "2" gives "立即交易" and
     * anything else "立即入金". Any other status keeps the text set in convert, and with no account
     * info the text is "立即开户".
     */
    private void updateOpenButtonText(TextView btnDownload) {
        OpenAccountData openAccountData = MyApplication.getInstance().userOpenAccountInfo;
        if (openAccountData != null) {
            int auditStatus = openAccountData.getKhAuditStatus();
            if (auditStatus == -1) {
                btnDownload.setText("开户");
            } else if (auditStatus == 1) {
                btnDownload.setText("等待审核");
            } else if (auditStatus == 2) {
                btnDownload.setText("审核中");
            } else if (auditStatus == 5 && 1 != openAccountData.getIsSetTradePwd()) {
                btnDownload.setText("设置密码");
            } else if (auditStatus == 3 || auditStatus == 0) {
                btnDownload.setText("继续开户");
            } else if (auditStatus == 5) {
                if("2".equals(MyApplication.getInstance().userOpenAccountStatusValue)){
                    btnDownload.setText("立即交易");
                }else{
                    btnDownload.setText("立即入金");
                }
            } else if (auditStatus == 9) {
                btnDownload.setText("开户关闭");
            }
        } else {
            btnDownload.setText("立即开户");
        }
    }

    /**
     * Null until onAKaihuEvent handles result code 4, and read by openBroker for IDs 2 and 6.
     */
    private LoginArgs loginArgs;
}
