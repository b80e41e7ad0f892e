/*
 * Shows a list of brokers for real trading and starts each broker's own account-opening or trading
 * flow. refreshData queues request 256; updateViewData parses the reply into BrokerOpenData, shows
 * the service phone row when a number is present, and hands the broker list to the adapter. Each
 * row binds its tags, image link, open, trade and extra buttons to its BrokerData, and the open
 * button and row layout lead to handleBrokerAction, which branches by broker ID. selectedBroker
 * and pendingRequest link handleBrokerAction with onActivityResult. After result code 4, a later
 * tap on a broker with the same ID goes straight to account opening.
 */
package com.talrevel.stock;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrira.data.UserInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cairh.app.sjkh.handle.SJKH;
import com.melrelix.hbsecuritycomponent.provider.HBSecurityComponent;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.BrokerData;
import com.talrevel.stock.data.entity.BrokerOpenData;
import com.talrevel.stock.data.entity.OpenAccountData;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.data.resolver.impl.BrokerResolver;
import com.talrevel.stock.fragment.agu.BrokerSelectEvent;
import com.talrevel.stock.event.TabHolder;
import com.talrevel.stock.haitongtrade.NortavoKaihuActivity;
import com.talrevel.stock.haitongtrade.HuaBaoManager;
import com.talrevel.stock.haitongtrade.TokenFinish;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.SubscribeStockHelper;
import com.talrevel.stock.tool.CommonUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ABrokersActivity extends SystemBasicListActivity {

    /**
     * Replaced as a whole by setList. The adapter always reads this field, so a new list shows
     * after notifyDataSetChanged.
     */
    private List<BrokerData> brokerList = new ArrayList<BrokerData>();
    private BrokerListAdapter brokerAdapter;

    private RelativeLayout telLayout;
    /**
     * Last non-empty number from the server. The phone row dials it.
     */
    private String serviceTel;
    private TextView serviceTelView;

    /**
     * Set by handleBrokerAction for brokers "2", "3" and "6". onActivityResult needs it and does
     * nothing while it is null.
     */
    private BrokerData selectedBroker;
    /**
     * Tested by broker "1" in handleBrokerAction. While it is empty, that branch takes the
     * client-mobile path.
     */
    private String savedMobile = "";
    /**
     * Broker ID and saved mobile recorded after result code 4. Once its ID matches, tapping a "2",
     * "3" or "6" broker skips mobile verification.
     */
    private BrokerRequestInfo pendingRequest;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 4 is handled; every other result is ignored.
        if (resultCode == 4) {
            if (selectedBroker==null) {
                return;
            }
            // The saved mobile is read for the selected broker's ID, and account opening starts at
            // once.
            pendingRequest = new BrokerRequestInfo(
                    BrokerTradeHelper.getSavedOpenTradeMobile(this, selectedBroker.getBrokerID()),
                    selectedBroker.getBrokerID());
            BrokerTradeHelper.openAccountOpening(selectedBroker, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        translatedStatusBar();
        super.setStatusBarPaddingAndHeight(mainTitleLayout);
        titleNameView.setText("沪深实盘交易");
        titleRefreshBtn.setVisibility(View.GONE);
        brokerAdapter = new BrokerListAdapter(this);

        listView.setDivider(new ColorDrawable(getResColor(R.color.color_space_line)));
        listView.setDividerHeight(1);
        listView.setAdapter(brokerAdapter);
        telLayout = (RelativeLayout) findViewById(R.id.telLayout);
        serviceTelView = (TextView) findViewById(R.id.serviceTel);
        telLayout.setOnClickListener(telClickListener);
        // setEnd runs before the first load, then request 256 is queued.
        setEnd();
        refreshData();

    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    /**
     * This list does not page; pulling up does nothing.
     */
    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void refreshData() {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        // The ID 256 is how updateViewData recognises the broker-list reply.
        activityRequestContext.setRequestID(256);

        addRequestToRequestCache(activityRequestContext);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.a_brokers_activity);
    }

    @Override
    protected void itemClick(int position) {

    }

    /**
     * Replaces the list reference rather than copying into it, so the adapter sees the caller's
     * list.
     */
    public void setList(List<BrokerData> list) {
        brokerList = list;
        brokerAdapter.notifyDataSetChanged();
        setList();
    }

    View.OnClickListener telClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vId = v.getId();
            // The listener is attached only to telLayout, so this check passes for every click it
            // receives.
            if (vId == R.id.telLayout ) {
                SubscribeStockHelper.dialPhone(ABrokersActivity.this, serviceTel);
            }
        }
    };

    @Override
    protected void updateViewData(final int requestID, final String resultStr) {

        switch (requestID) {

            // A reply that fails to parse returns early and leaves both the list and the phone row
            // as they were.
            case 256:

                BrokerOpenData brokerOpenData = BrokerResolver.parseBrokerOpenData(resultStr);

                if (brokerOpenData == null) {
                    return;
                }
                String newServiceTel = brokerOpenData.getServiceTel();
                // The phone row is only ever made visible here. An empty number leaves its
                // visibility and the previous number unchanged.
                if (!CommonUtils.isNull(newServiceTel)) {
                    serviceTel = newServiceTel;
                    telLayout.setVisibility(View.VISIBLE);
                    serviceTelView.setText(String.format("客服电话：%s", serviceTel));
                }
                // The broker list is replaced even when the phone number was empty.
                setList(brokerOpenData.getBrokerList());

                break;

        }
    }

    /**
     * Row adapter over brokerList. Rows are recycled, so every bind must reset whatever a previous
     * broker may have changed.
     */
    private class BrokerListAdapter extends BaseAdapter {

        private LayoutInflater inflaterArray;

        public BrokerListAdapter(Context context) {

            inflaterArray = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return brokerList.size();
        }

        @Override
        public Object getItem(int position) {
            return brokerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row ID, so IDs change if the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            BrokerViewHolder viewHolder;
            if (convertView == null) {

                viewHolder = new BrokerViewHolder();
                // Inflated with a null parent, so the row keeps its layout's own sizes. The holder
                // is stored as the view's tag and reused for recycled rows.
                convertView = inflaterArray.inflate(R.layout.a_broker_item_open, null);

                viewHolder.bindViews(convertView);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (BrokerViewHolder) convertView.getTag();
            }

            final BrokerData broker = brokerList.get(position);

            viewHolder.bindBroker(broker);

            return convertView;
        }

        /**
         * Caches one row's views and binds a BrokerData to them. openButtonDefaultText holds the
         * layout's text so it can be restored.
         */
        private final class BrokerViewHolder {
            ImageView brokerImage; // 图片
            TextView brokerNameView;// 名字
            TextView tagLabel1;
            TextView tagLabel2;
            TextView tagLabel3;// 标签器
            TextView openButton; // 开户
            TextView loginButton; // 交易
            TextView extraButton; // 其他按钮
            private View khLayout;
            private ImageView khImage;
            private View divider1;
            private View divider2;
            private CharSequence openButtonDefaultText;

            public void bindViews(View convertView) {
                // 券商图片
                brokerImage = (ImageView) convertView.findViewById(R.id.brokerImg);
                khImage = (ImageView) convertView.findViewById(R.id.ivKhImg); // 开户图片

                // 券商名字
                brokerNameView = (TextView) convertView.findViewById(R.id.brokerName);

                // 券商特点标签
                tagLabel1 = (TextView) convertView.findViewById(R.id.label1);// 标签器
                tagLabel2 = (TextView) convertView.findViewById(R.id.label2);// 标签器
                tagLabel3 = (TextView) convertView.findViewById(R.id.label3);// 标签器
                divider1 = convertView.findViewById(R.id.divider1);
                divider2 = convertView.findViewById(R.id.divider2);

                openButton = (TextView) convertView.findViewById(R.id.openBtn); // 开户
                // Captured once per inflated row, before any bind changes the text.
                openButtonDefaultText = openButton.getText();
                khLayout = convertView.findViewById(R.id.linearLayout2);

                loginButton = (TextView) convertView.findViewById(R.id.loginBtn);

                extraButton = (TextView) convertView.findViewById(R.id.extra_btn);
            }

            public void bindBroker(final BrokerData brokerData) {

                CommonUtils.loadImage(brokerData.getBrokerImg(), brokerImage, R.drawable.default_task);
                brokerNameView.setText(brokerData.getBrokerName());
                // Tags and dividers are hidden first, so a recycled row never shows another
                // broker's labels. Each divider appears only with the tag after it.
                tagLabel1.setVisibility(View.GONE);
                tagLabel2.setVisibility(View.GONE);
                tagLabel3.setVisibility(View.GONE);
                divider1.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
                if (!CommonUtils.isNull(brokerData.getTag())) {
                    tagLabel1.setVisibility(View.VISIBLE);
                    tagLabel1.setText(brokerData.getTag());
                }

                if (!CommonUtils.isNull(brokerData.getTag1())) {
                    tagLabel2.setVisibility(View.VISIBLE);
                    tagLabel2.setText(brokerData.getTag1());
                    divider1.setVisibility(View.VISIBLE);
                }

                if (!CommonUtils.isNull(brokerData.getTag2())) {
                    tagLabel3.setVisibility(View.VISIBLE);
                    tagLabel3.setText(brokerData.getTag2());
                    divider2.setVisibility(View.VISIBLE);
                }

                // Broker "4" shows a label built from the user's account status. Other brokers get
                // the layout's text back, undoing a label a recycled row may carry.
                if ("4".equals(brokerData.getBrokerID())) {
                    updateExtraButtonText(openButton);
                } else {
                    openButton.setText(openButtonDefaultText);
                }

                // Listeners are replaced on every bind, so clicks always act on the broker now
                // bound to the row.
                khLayout.setOnClickListener(view -> onKhLayoutClick(brokerData, view));

                // A null list hides the image; an empty list also hides it, because no linkType 5
                // entry is found.
                List<BrokerData.KhLinkBean> khList = brokerData.getKhList() == null ? null : new ArrayList<BrokerData.KhLinkBean>(brokerData.getKhList());
                if (khList != null) {
                    // 取出并移除第一个linkType==5的元素
                    BrokerData.KhLinkBean linkTypeFive = null;
                    // Takes the first entry with linkType 5 out of a copy of the broker's list. Its
                    // linkUrl supplies the image, and the broker's own list keeps the entry for
                    // later binds.
                    for (int i = 0; i < khList.size(); i++) {
                        BrokerData.KhLinkBean element = khList.get(i);
                        if (element.linkType == 5) {
                            linkTypeFive = element;
                            khList.remove(element);
                            break;
                        }
                    }

                    if (linkTypeFive != null && !TextUtils.isEmpty(linkTypeFive.linkUrl)) {
                        khImage.setVisibility(View.VISIBLE);
                        //根据url加载图片
                        Glide.with(ABrokersActivity.this).load(linkTypeFive.linkUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(khImage);

                        khImage.setOnClickListener(view -> onKhImageClick(brokerData, view));
                    } else {
                        khImage.setVisibility(View.GONE);
                    }
                } else {
                    khImage.setVisibility(View.GONE);
                }

                openButton.setOnClickListener(v -> onOpenButtonClick(brokerData, v));

                // When toLoginPage returns true the tap stops there. Otherwise a sticky
                // BrokerSelectEvent is posted, so a subscriber that registers later still receives
                // it.
                loginButton.setOnClickListener(v -> {
                    if (UserSessionManager.toLoginPage(RequestManager2.activity, 1)) {
                        return;
                    }

                    EventBus.getDefault().postSticky(new BrokerSelectEvent(brokerData));
                });

                BrokerData.KhLinkBean newKhLinkBean = brokerData.getKhLinkBean();
                // The extra button appears only when the broker has a link bean. A click opens its
                // URL titled with its text and reports the broker ID.
                if (newKhLinkBean != null) {
                    extraButton.setText(newKhLinkBean.linkText);
                    extraButton.setVisibility(View.VISIBLE);
                    extraButton.setOnClickListener(v -> {
                        RequestManager2.openWebWithTitle(newKhLinkBean.linkUrl,newKhLinkBean.linkText);
                        StatisticsManager.reportTertiaryBroker(brokerData.getBrokerID());
                    });
                } else {
                    extraButton.setVisibility(View.GONE);
                }

            }

            /**
             * 点击kh图片
             */
            private void onKhImageClick(BrokerData brokerData, View view) {
                RequestManager2.openT0Page(ABrokersActivity.this, brokerData.getBrokerID());
            }

            /**
             * 点击kh layout
             */
            private void onKhLayoutClick(BrokerData brokerData, View view) {
                handleBrokerAction(brokerData);
            }

            /**
             * 点击open按钮
             */
            private void onOpenButtonClick(BrokerData brokerData, View v) {
                handleBrokerAction(brokerData);
            }

            /**
             * 点开证券
             */
            private void handleBrokerAction(BrokerData brokerData) {
                // When toLoginPage returns true, nothing else runs, including the channel request
                // and the report at the end.
                if (UserSessionManager.toLoginPage(RequestManager2.activity, 1)) {
                    return ;
                }
                // Requested with the raw ID before the branch, so it runs for every broker that
                // gets past the login check.
                RequestManager2.requestChannel(brokerData.getBrokerID(), 0);

                String brokerID = brokerData.getBrokerID();
                // 空ID走默认分支
                switch (brokerID == null ? "" : brokerID) {
                    case "1":
                        // With a saved mobile, broker "1" opens the account directly. Otherwise a
                        // client mobile from UserInfo is needed, and both storage permissions must
                        // be granted before SJKH.start. Refusal shows a toast; having no client
                        // mobile opens NortavoKaihuActivity instead.
                        if (!CommonUtils.isNull(savedMobile)) {
                            BrokerTradeHelper.openAccountForFirstBroker(ABrokersActivity.this, brokerList);
                        } else {
                            String clientID = UserInfo.getInstance().getClientMobile();
                            if (!CommonUtils.isNull(clientID)) {
                                AndPermission.with(ABrokersActivity.this)
                                        .runtime()
                                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                        .onGranted(new Action<List<String>>() {
                                            @Override
                                            public void onAction(List<String> data) {
                                                SJKH.start(ABrokersActivity.this,
                                                        brokerData.getDownUrl(),
                                                        brokerData.getChannel(),
                                                        clientID,
                                                        brokerData.getPackageName(),
                                                        brokerData.getScheme());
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
                                moveNextActivity(NortavoKaihuActivity.class, null);
                            }
                        }

                        break;
                    case "2":
                    case "3":
                    case "6":
                        // Remembered so onActivityResult can continue with this broker.
                        selectedBroker = brokerData;
                        // The pendingRequest from the last result code 4 only counts for the same
                        // broker ID; otherwise the mobile number is verified first.
                        if (pendingRequest != null && brokerData.getBrokerID().equals(pendingRequest.brokerID)) {
                            BrokerTradeHelper.openAccountOpening(selectedBroker, ABrokersActivity.this);
                        } else {
                            BrokerTradeHelper.startVerifyMobile(RequestManager2.activity, null, brokerData.getBrokerID(), 2);
                        }
                        break;
                    case "4":
                        OpenAccountData openAccountData = MyApplication.getInstance().userOpenAccountInfo;
                        // An audited account (status 5) with a trade password posts TabHolder(0)
                        // and closes this screen; any other state goes to ForeignTradeManager.
                        if (openAccountData != null && openAccountData.getKhAuditStatus() == 5 && 1 == openAccountData.getIsSetTradePwd()) {
                            EventBus.getDefault().post(new TabHolder(0));
                            finish();
                        } else {
                            ForeignTradeManager.moveToTrade(RequestManager2.activity, false);
                        }
                        // Returns instead of breaking, so broker "4" skips the channel report at
                        // the end.
                        return;
                    case "9":
                        // With no HuabaoKey yet, it is requested first and the component opens in
                        // the callback; otherwise it opens at once.
                        if (CommonUtils.isNull(HuaBaoManager.HuabaoKey)) {
                            HuaBaoManager.requestEncrptStr(ABrokersActivity.this, new TokenFinish() {
                                @Override
                                public void getFinish() {
                                    HBSecurityComponent.getInstance().openHBBusinessComponent(ABrokersActivity.this, brokerData.getKhurl());
                                }
                            });
                        } else {
                            HBSecurityComponent.getInstance().openHBBusinessComponent(ABrokersActivity.this, brokerData.getKhurl());
                        }
                        break;
                    default:
                        // Iskhh5 "1" opens khurl in the app's web page, "2" hands it to an
                        // external ACTION_VIEW intent, and any other value does nothing here.
                        if ("1".equals(brokerData.getIskhh5())) {
                            RequestManager2.openWebWithTitle(brokerData.getKhurl(), brokerData.getBrokerName() + "开户");
                        } else if ("2".equals(brokerData.getIskhh5())) {
                            Uri uri = Uri.parse(brokerData.getKhurl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            RequestManager2.activity.startActivity(intent);
                        }
                        break;
                }

                // 上报渠道统计
                ChannelEventReporter.reportEvent(RequestManager2.activity, "tran_A_new" + brokerData.getBrokerID());
            }

            //更新按钮文字
            private void updateExtraButtonText(TextView extraButton) {
                // The button label follows the KhAuditStatus values in order: -1, 1, 2, then 5
                // without a trade password, then 3 or 0, then 5 with one, then 9. A status not
                // listed leaves the text from the last bind. With no account data the label is
                // "立即开户".
                OpenAccountData openAccountData = MyApplication.getInstance().userOpenAccountInfo;
                if (openAccountData != null) {
                    int status = openAccountData.getKhAuditStatus();
                    /**
                     * 选择账户开户状态
                     */
                    if (status == -1) {
                        extraButton.setText("开户");
                    } else if (status == 1) {
                        extraButton.setText("等待审核");
                    } else if (status == 2) {
                        extraButton.setText("审核中");
                    } else if (status == 5 && 1 != openAccountData.getIsSetTradePwd()) {
                        extraButton.setText("设置密码");
                    } else if (status == 3 || status == 0) {
                        extraButton.setText("继续开户");
                    } else if (status == 5) {
                        // userOpenAccountStatusValue "2" gives "立即交易"; any other value gives
                        // "立即入金".
                        if ("2".equals(MyApplication.getInstance().userOpenAccountStatusValue)) {
                            extraButton.setText("立即交易");
                        } else {
                            extraButton.setText("立即入金");
                        }
                    } else if (status == 9) {
                        extraButton.setText("开户关闭");
                    }
                } else {
                    extraButton.setText("立即开户");
                }
            }

        }

    }

    /**
     * Pairs a saved mobile with the broker ID it belongs to. It is created in onActivityResult,
     * and handleBrokerAction compares brokerID.
     */
    class BrokerRequestInfo {
        public BrokerRequestInfo(String mobile, String brokerID) {
            this.mobile = mobile;
            this.brokerID = brokerID;
        }

        String mobile;
        String brokerID;
    }
}
