/*
 * Fetches the user's account-opening status and shows one matching panel, each panel inflated
 * lazily from its own ViewStub. requestData queues request 729 tagged "nAccount"; it runs on every
 * resume and from a sticky login event once the fragment is registered on first visibility.
 * updateViewData parses the reply into HKUSNoAccountData and dispatches on result and auditStatus
 * to one show method. Each show method inflates its stub on first use, hides the other panels and
 * reveals its own. Along the way the fragment sends stat reports as request 609 and pushes a 0/1/2
 * open state up to an enclosing TradeTabFragment.
 */
package com.talrevel.stock.fragment.trade;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.ABrokersActivity;
import com.talrevel.stock.FindPwdNewActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.TradePwdSetResetActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.fragment.TradeTabFragment;
import com.talrevel.stock.data.entity.HKNoAccountData;
import com.talrevel.stock.data.entity.HKUSNoAccountData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.OpenAccountData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.agu.ATradePagerFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.FundConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HKNOAccountTradeFragment extends BaseLazyLoadFragment implements SystemBasicActivity.ResponseListener {


    private String pendingValue;

    /**
     * Set when a reply fails to parse and one re-request is sent; cleared by the next reply that
     * parses, so a run of unparseable replies causes at most one extra request.
     */
    private boolean retriedAfterFailure;

    private OpenAccountData openAccountData;
    private HKNoAccountData noAccountData;
    /**
     * Latest parsed status reply; it becomes null when a reply fails to parse.
     */
    private HKUSNoAccountData usNoAccountData;

    /**
     * Root views of the status panels; each stays null until its show method inflates the matching
     * ViewStub, which is why hideAllStatusViews checks every one for null.
     */
    private View uncommittedView,openAccountIngView,investigateView,
            applyFailureView,openSuccessView,errorView;
    TextView errorInfoText=null;


    private TextView continueButton,openAccountIngQuestions;


    private TextView resendButton,applyFailureQuestions;           //审核未通过（重新填写）

    private TextView depositButton,openSuccessQuestions;

    private TextView investigateMessage,investigateQuestions;     //审核待定

    private TextView progressTimeText,progressText;
    private ImageView progressImage;


    private TextView failureMessage,accountIdText;
    private TextView successMessage;

    /**
     * Filled from R.id.scroll_container by HKNOAccountTradeFragment_ViewBinding.
     */
    @BindView(R.id.scroll_container)
    NestedScrollView mScrollView;

    /**
     * An empty Bundle is attached so getArguments returns a non-null object.
     */
    public static HKNOAccountTradeFragment newInstance() {
        Bundle args = new Bundle();
        HKNOAccountTradeFragment fragment = new HKNOAccountTradeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hktrade_no_account_new;
    }

    @Override
    protected void initView(View view) {

    }

    /**
     * Pairs with the register call in onFirstVisible, so events stop reaching a fragment whose
     * views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus hands an already posted sticky UserLogInEvent to onUserLogIn at registration, so a
     * status request can start right here.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        EventBus.getDefault().register(this);
        initFirstVisible();
    }

    /**
     * Requests status on every resume, so returning from a web page or another activity refreshes
     * the shown panel.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        requestData();
    }

    private void initFirstVisible() {
    }

    /**
     * The token-or-device value and screen size are sent as key-value pairs; the "nAccount" tag
     * and ID 729 are exactly what updateViewData checks before handling the reply.
     */
    @Override
    public void requestData() {
        super.requestData();

        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(729);

        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDatas.add(new KeyValueData("width", AppEnvironment.screenWidth));
        keyValueDatas.add(new KeyValueData("height", AppEnvironment.screenHeight));
        activityRequestContext.setTag("nAccount");//    请求的tag

        activityRequestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(activityRequestContext);

    }


    /**
     * 遍历隐藏所有开户状态view
     */
    private void hideAllStatusViews() {
        // Panels that were never inflated are still null and are skipped.
        if (uncommittedView != null) uncommittedView.setVisibility(View.GONE);
        if (openAccountIngView != null) openAccountIngView.setVisibility(View.GONE);
        if (investigateView != null) investigateView.setVisibility(View.GONE);
        if (applyFailureView != null) applyFailureView.setVisibility(View.GONE);
        if (openSuccessView != null) openSuccessView.setVisibility(View.GONE);
        if (errorView != null) errorView.setVisibility(View.GONE);

    }



    /**
     * Unlike the other panels, the error panel has no buttons; only its message is updated on
     * every call.
     */
    private void  showError2(final HKUSNoAccountData model){
        if (errorView == null) {
            // A ViewStub can be inflated only once, so the null check on the field keeps later
            // calls from looking up and inflating the stub again; the inflated root is then
            // replaced by its inner view, which is what later visibility changes act on.
            errorView = ((ViewStub) baseActivity.findViewById(R.id.error_vs)).inflate();
            errorView =  errorView.findViewById(R.id.error_vs_view);
            errorInfoText = (TextView) errorView.findViewById(R.id.errorInfo);
        }


        errorInfoText.setText(model.getMessage());


        hideAllStatusViews();
        errorView.setVisibility(View.VISIBLE);
    }


    /**
     * The message and the question link are set only when the panel is first inflated; later calls
     * just hide the others and show it again, and clicks use the data captured on that first call.
     */
    public void showInvestigating(final HKUSNoAccountData data) {
        if (investigateView == null) {
            investigateView = ((ViewStub) baseActivity.findViewById(R.id.investigate)).inflate();
            investigateView = investigateView.findViewById(R.id.investigate_view);
            investigateMessage = (TextView) investigateView.findViewById(R.id.tv_openAccountProgress_msg);
            investigateQuestions = (TextView) investigateView.findViewById(R.id.questions);
            // An empty content string leaves the layout's own text in place.
            if (!CommonUtils.isEmpty(data.getContent()))
                investigateMessage.setText(data.getContent());

            investigateQuestions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!CommonUtils.isEmpty(data.getHelpurl()))
                    {
                        RequestManager2.openWebUrl(data.getHelpurl());
                    }
                }
            });

            investigateView.findViewById(R.id.changeTrade).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToBrokers();
                }
            });

        }
        hideAllStatusViews();
        investigateView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills up to four item rows from itemlist positions 0 to 3 and wires the open-account
     * actions; like showInvestigating, this happens only on first inflation. Example: a list of
     * two items makes rv_one and rv_two visible and leaves rv_three and rv_four as the layout has
     * them.
     */
    public void showUncommitted(final HKUSNoAccountData data) {

        if (uncommittedView == null) {
            uncommittedView = ((ViewStub) baseActivity.findViewById(R.id.uncommitted)).inflate();
            uncommittedView = uncommittedView.findViewById(R.id.uncommitted_view);
            ImageView iv_banner = (ImageView) uncommittedView.findViewById(R.id.iv_banner);
            // The placeholder banner shows while Glide loads the image URL.
            Glide.with(this).load(data.getImgurl()).placeholder(R.drawable.open_account_banner).centerCrop().into(iv_banner);

            // Each row block checks size against its index, so get never goes out of range, and a
            // null itemlist skips all four rows.
            if (data.getItemlist()!= null&&data.getItemlist().size()> 0) {
                HKUSNoAccountData.ItemlistBean itemlistBean = data.getItemlist().get(0);
                RelativeLayout rv_one = (RelativeLayout) uncommittedView.findViewById(R.id.rv_one);
                ImageView iv_one = (ImageView) uncommittedView.findViewById(R.id.iv_one);
                TextView tv_one = (TextView) uncommittedView.findViewById(R.id.tv_one);
                TextView tv_one_des = (TextView) uncommittedView.findViewById(R.id.tv_one_des);
                rv_one.setVisibility(View.VISIBLE);

                tv_one.setText(itemlistBean.getTitle());
                tv_one_des.setText(itemlistBean.getMemo());

                Glide.with(this).load(itemlistBean.getImgurl()).placeholder(R.drawable.open_account_icon_one).centerCrop().into(iv_one);
            }

            if (data.getItemlist()!= null&&data.getItemlist().size()> 1) {
                HKUSNoAccountData.ItemlistBean itemlistBean = data.getItemlist().get(1);
                RelativeLayout rv_two = (RelativeLayout) uncommittedView.findViewById(R.id.rv_two);
                ImageView iv_two = (ImageView) uncommittedView.findViewById(R.id.iv_two);
                TextView tv_title_world = (TextView) uncommittedView.findViewById(R.id.tv_title_world);
                TextView tv_title_world_des = (TextView) uncommittedView.findViewById(R.id.tv_title_world_des);
                rv_two.setVisibility(View.VISIBLE);

                tv_title_world.setText(itemlistBean.getTitle());
                tv_title_world_des.setText(itemlistBean.getMemo());

                Glide.with(this).load(itemlistBean.getImgurl()).placeholder(R.drawable.open_account_icon_one).centerCrop().into(iv_two);
            }


            if (data.getItemlist()!= null&&data.getItemlist().size()> 2) {
                HKUSNoAccountData.ItemlistBean itemlistBean = data.getItemlist().get(2);
                RelativeLayout rv_three = (RelativeLayout) uncommittedView.findViewById(R.id.rv_three);
                ImageView iv_three = (ImageView) uncommittedView.findViewById(R.id.iv_three);
                TextView rv_three_title = (TextView) uncommittedView.findViewById(R.id.rv_three_title);
                TextView rv_three_des = (TextView) uncommittedView.findViewById(R.id.rv_three_des);
                rv_three.setVisibility(View.VISIBLE);

                rv_three_title.setText(itemlistBean.getTitle());
                rv_three_des.setText(itemlistBean.getMemo());

                Glide.with(this).load(itemlistBean.getImgurl()).placeholder(R.drawable.open_account_icon_one).centerCrop().into(iv_three);
            }

            if (data.getItemlist()!= null&&data.getItemlist().size()> 3) {
                HKUSNoAccountData.ItemlistBean itemlistBean = data.getItemlist().get(3);
                RelativeLayout rv_four = (RelativeLayout) uncommittedView.findViewById(R.id.rv_four);
                ImageView iv_four = (ImageView) uncommittedView.findViewById(R.id.iv_four);
                TextView rv_four_title = (TextView) uncommittedView.findViewById(R.id.rv_four_title);
                TextView rv_four_des = (TextView) uncommittedView.findViewById(R.id.rv_four_des);
                rv_four.setVisibility(View.VISIBLE);

                rv_four_title.setText(itemlistBean.getTitle());
                rv_four_des.setText(itemlistBean.getMemo());

                Glide.with(this).load(itemlistBean.getImgurl()).placeholder(R.drawable.open_account_icon_one).centerCrop().into(iv_four);
            }

            // The content area and btn_submit run the same checks, so either one starts the
            // account-opening page.
            LinearLayout cententLlayout = (LinearLayout) uncommittedView.findViewById(R.id.cententLlayout);
            cententLlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!CommonUtils.isEmpty(data.getJumpurl()))
                    {
                        // A false result means login or phone binding was started instead, so no
                        // stat is sent and no URL opens.
                        if(checkCanOpenAccount())
                        {
                            // Stat type 2 is sent before the page opens, and only for users who
                            // passed checkCanOpenAccount.
                            reportStat(2);
                            RequestManager2.openWebUrl(data.getJumpurl());
                        }
                    }
                }
            });

            uncommittedView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!CommonUtils.isEmpty(data.getJumpurl()))
                    {
                        if(checkCanOpenAccount())
                        {
                            reportStat(2);
                            RequestManager2.openWebUrl(data.getJumpurl());
                        }
                    }
                }
            });

            uncommittedView.findViewById(R.id.questions).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!CommonUtils.isEmpty(data.getHelpurl()))
                    {
                        RequestManager2.openWebUrl(data.getHelpurl());
                    }
                }
            });

            uncommittedView.findViewById(R.id.changeTrade).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToBrokers();
                }
            });
        }
        hideAllStatusViews();
        uncommittedView.setVisibility(View.VISIBLE);
    }


    /**
     * The message and all three listeners are set again on every call, so clicks always act on the
     * latest reply.
     */
    public void showApplyFailure(final HKUSNoAccountData data) {
        if (applyFailureView == null) {
            applyFailureView = ((ViewStub) baseActivity.findViewById(R.id.apply_failure)).inflate();
            applyFailureView = applyFailureView.findViewById(R.id.apply_failure_view);
            failureMessage = (TextView) applyFailureView.findViewById(R.id.failure_message);
            resendButton = (TextView) applyFailureView.findViewById(R.id.btn_resend);
            applyFailureQuestions = (TextView) applyFailureView.findViewById(R.id.questions);


        }
        failureMessage.setText(data.getAuditMessage());
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonUtils.isEmpty(data.getJumpurl()))
                {
                    RequestManager2.openWebUrl(data.getJumpurl());
                }
            }


        });
        applyFailureQuestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonUtils.isEmpty(data.getHelpurl()))
                {
                    RequestManager2.openWebUrl(data.getHelpurl());
                }
            }
        });
        applyFailureView.findViewById(R.id.changeTrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToBrokers();
            }
        });
        hideAllStatusViews();
        applyFailureView.setVisibility(View.VISIBLE);
    }


    /**
     * Chooses between three outcomes by userstatus: "2" shows no panel, while the panel's button
     * reads and acts differently for "0" and "1".
     */
    public void showOpenSuccess(HKUSNoAccountData data) {
        // For "2" the app-wide open flag is set and a sticky AccountOpenedEvent is posted; no
        // panel is touched, so whatever was visible stays visible.
        if ("2".equals(data.getUserstatus())) {
            MyApplication.getInstance().userOpenAccount = true;
            EventBus.getDefault().postSticky(new AccountOpenedEvent());
        } else {
            if (openSuccessView == null) {
                openSuccessView = ((ViewStub) baseActivity.findViewById(R.id.open_success)).inflate();
                openSuccessView = openSuccessView.findViewById(R.id.open_success_view);
                accountIdText = (TextView) openSuccessView.findViewById(R.id.tv_show_openAccount_id);
                successMessage = (TextView) openSuccessView.findViewById(R.id.tv_show);
                depositButton = (TextView) openSuccessView.findViewById(R.id.btn_deposit);
                openSuccessQuestions = (TextView) openSuccessView.findViewById(R.id.questions);
                openSuccessView.findViewById(R.id.changeTrade).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToBrokers();
                    }
                });
            }
            // Example: fund account id 12345 yields "资金账户ID：12345".
            accountIdText.setText(String.format("资金账户ID：%s", data.getFundaccountid()));
            if (!CommonUtils.isEmpty(data.getContent()))
                successMessage.setText(data.getContent());

            // Any userstatus other than "0" or "1" keeps the previous button label, and its click
            // then does nothing.
            if ("0".equals(data.getUserstatus())) {
                depositButton.setText("设置交易密码");
            } else if ("1".equals(data.getUserstatus())) {
                depositButton.setText("立即入金");

            }
            depositButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if ("0".equals(data.getUserstatus())) {
                        // The request context carries index 1 and boo true into
                        // TradePwdSetResetActivity.
                        ActivityRequestContext activityRequestContext = new ActivityRequestContext(-1);
                        activityRequestContext.setIndex(1);
                        activityRequestContext.setBoo(true);

                        baseActivity.moveNextActivity(TradePwdSetResetActivity.class, activityRequestContext);
                    } else if ("1".equals(data.getUserstatus())) {
                        if(!CommonUtils.isEmpty(data.getJumpurl()))
                        {
                            RequestManager2.openWebUrl(data.getJumpurl());
                        }
                    }

                }
            });

            openSuccessQuestions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!CommonUtils.isEmpty(data.getHelpurl()))
                    {
                        RequestManager2.openWebUrl(data.getHelpurl());
                    }
                }
            });


            hideAllStatusViews();
            openSuccessView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Maps the percent string onto one of four progress images and a text line; continue and
     * question listeners are rebound each call with the current data.
     */
    public void showOpenProgress(final HKUSNoAccountData data) {
        if (openAccountIngView == null) {
            openAccountIngView = ((ViewStub) baseActivity.findViewById(R.id.open_account_ing)).inflate();
            openAccountIngView = openAccountIngView.findViewById(R.id.open_account_ing_view);
            progressImage = (ImageView) openAccountIngView.findViewById(R.id.iv_openAccountProgress);
            progressText = (TextView) openAccountIngView.findViewById(R.id.tv_show_openAccountProgress);
            progressTimeText = (TextView) openAccountIngView.findViewById(R.id.tv_openAccountProgress_time);
            continueButton = (TextView) openAccountIngView.findViewById(R.id.btn_continue);
            openAccountIngQuestions = (TextView) openAccountIngView.findViewById(R.id.questions);


            openAccountIngView.findViewById(R.id.changeTrade).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToBrokers();
                }
            });
        }

        // An empty percent returns after any first-time inflation but before hiding the others, so
        // the previously visible panel and the old listeners stay in effect.
        if (CommonUtils.isEmpty(data.getPercent()))
            return;
        // Only "30", "50", "70" and "90" change the image; for example "50" picks
        // progress_bar_two, while "40" keeps the previous image but still updates the text.
        if ("30".equals(data.getPercent())) {
            progressImage.setImageResource(R.drawable.progress_bar_one);
        } else if ("50".equals(data.getPercent())) {
            progressImage.setImageResource(R.drawable.progress_bar_two);

        } else if ("70".equals(data.getPercent())) {
            progressImage.setImageResource(R.drawable.progress_bar_three);

        } else if ("90".equals(data.getPercent())) {
            progressImage.setImageResource(R.drawable.progress_bar_four);
        }
        // The doubled percent sign prints a literal one: "70" yields "当前开户进度为70%".
        progressText.setText(String.format("当前开户进度为%s%%", data.getPercent()));
        if (!CommonUtils.isEmpty(data.getMessage()))
            progressTimeText.setText(data.getMessage());

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonUtils.isEmpty(data.getJumpurl()))
                {
                    RequestManager2.openWebUrl(data.getJumpurl());
                }
            }
        });

        openAccountIngQuestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonUtils.isEmpty(data.getHelpurl()))
                {
                    RequestManager2.openWebUrl(data.getHelpurl());
                }
            }
        });

        hideAllStatusViews();
        openAccountIngView.setVisibility(View.VISIBLE);

    }


    /**
     * Runs on the main thread; because it is sticky, a login event posted before registration
     * still triggers a request.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserLogIn(UserLogInEvent event) {
        requestData();
    }


    /**
     * Handles only replies tagged "nAccount" with ID 729; any other reply delivered to this
     * listener returns at once.
     */
    @Override
    public void updateViewData(int requestID, String result,String tag) {
        if(!"nAccount".equals(tag))   // 响应 的tag
        {
            return;
        }
        if(requestID== 729)
        {
            // A result that does not parse sends the same request again once through the else branch.
            usNoAccountData = CommonResolver.fromJson4(result,HKUSNoAccountData.class);
            if (null != usNoAccountData){
                retriedAfterFailure = false;
                //刷新当前fragment的UI界面

                if (-1 == usNoAccountData.getResult()) {
                    // A result of -1 shows the error panel without reading auditStatus.
                    showError2(usNoAccountData);
                } else {

                    // Status -1 shows the uncommitted panel and sets tab state 0; 0 and 9 show
                    // progress; 1, 2 and 4 show the pending review panel; 3 and 6 show failure; 5
                    // shows success. All of these set tab state 1, and any unlisted value changes
                    // nothing.
                    switch (usNoAccountData.getAuditStatus()) {
                        case -1:
                            reportStat(1);
                            showUncommitted(usNoAccountData);
                            notifyTradeTab(0);
                            break;
                        case 0:
                        case 9:
                            showOpenProgress(usNoAccountData);
                            notifyTradeTab(1);
                            break;
                        case 1:
                        case 2:
                        case 4:
                            reportStat(3);
                            showInvestigating(usNoAccountData);
                            notifyTradeTab(1);
                            break;
                        case 3:
                        case 6:
                            showApplyFailure(usNoAccountData);
                            notifyTradeTab(1);
                            break;
                        case 5:
                            reportStat(4);
                            showOpenSuccess(usNoAccountData);
                            notifyTradeTab(1);
                            break;
                    }
                }
            }else if (!retriedAfterFailure) {
                // The flag is set before calling requestData, so if the retry also fails to parse
                // no further request is sent until a reply parses again.
                retriedAfterFailure = true;
                requestData();
            }

        }

    }


    /**
     * 统计上报
     */
    public void reportStat(int statType) {
        if (!UserSessionManager.isLogin()) {
            return;
        }
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(609);

        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("sourceType", 2));
        keyValueDatas.add(new KeyValueData("statType", statType));
        keyValueDatas.add(new KeyValueData("trackingId", 1004));
        keyValueDatas.add(new KeyValueData("brokerId", ""));
        keyValueDatas.add(new KeyValueData("niuguId", UserSessionManager.getUserIdOrDevice(true)));

        activityRequestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(activityRequestContext);

    }

    /**
     * Acts only when the parents nest exactly as HKTotalFragment inside ATradePagerFragment inside
     * TradeTabFragment; any other chain leaves the tab untouched. Callers pass 0 for the
     * uncommitted panel, 1 for the other statuses and 2 when leaving for the broker list.
     */
    private void notifyTradeTab(int state) {
        if (getParentFragment() instanceof HKTotalFragment) {
            if (getParentFragment().getParentFragment() instanceof ATradePagerFragment) {
                if (getParentFragment().getParentFragment().getParentFragment() instanceof TradeTabFragment) {
                    ((TradeTabFragment) getParentFragment().getParentFragment().getParentFragment()).setHkOpenState(state);
                }
            }
        }
    }

    /**
     * Returns false when toLoginWithType returns true, or when a phone binding is needed, in which
     * case the binding dialog is shown first; only a logged-in user with a bound phone gets true.
     */
    private boolean checkCanOpenAccount() {
        if (UserSessionManager.toLoginWithType(getActivity(), 1)) {
            return false;
        }
        if (UserSessionManager.needBindPhone()) {
            handleUnbound();
            return false;
        }
        return true;
    }
    private void handleUnbound() {
        showBindPhoneDialog();
    }

    /**
     * Confirming opens FindPwdNewActivity with boo true and type 2; cancelling just closes the
     * dialog.
     */
    private void showBindPhoneDialog() {
        new FundConfirmDialog(baseActivity, "提示", "您还没有绑定手机号，绑定后才可以开户", "暂不开户", "去绑定", new FundConfirmDialog.ConfirmAction() {
            @Override
            public void onConfirm() {
                ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                activityRequestContext.setBoo(true);
                activityRequestContext.setType(2);
                baseActivity.moveNextActivity(FindPwdNewActivity.class, activityRequestContext);
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Tab state 2 is sent before ABrokersActivity starts; every panel except the error panel calls
     * this from its changeTrade view.
     */
    private void goToBrokers() {
        notifyTradeTab(2);
        baseActivity.moveNextActivity(ABrokersActivity.class, null);
    }


}
