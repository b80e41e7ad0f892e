/*
 * Binds one broker list entry to a row view by loading the logo, showing up to three tags with
 * their dividers and wiring three click handlers. Entries whose security id is "4" take a separate
 * path: the bind link is hidden, the open button label comes from the application-wide
 * open-account record, and clicks lead to the foreign trade flow. For other ids, tapping the bind
 * link or the button cell posts a BrokerSelectEvent built from the entry. The open button first
 * checks login, then requests the channel and, except for id "1", starts mobile verification.
 */
package com.talrevel.stock.fragment.agu;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.OpenAccountData;
import com.talrevel.stock.data.entity.TradeTabBrokerList;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.event.TabHolder;
import com.talrevel.stock.tool.CommonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Looks up the row's child views once in the constructor, so bind can run many times as
 * RecyclerView recycles the row.
 */
class BrokerViewHolder extends RecyclerView.ViewHolder {
    ImageView logoImage;
    TextView nameView;
    TextView tag1View;
    TextView tag2View;
    TextView tag3View;
    View divider1;
    View divider2;
    TextView bindTextView;
    TextView openButton;
    View buttonCell;

    public BrokerViewHolder(View itemView) {
        super(itemView);
        logoImage = itemView.findViewById(R.id.brokerImg);
        nameView = itemView.findViewById(R.id.brokerName);
        tag1View = itemView.findViewById(R.id.label1);
        tag2View = itemView.findViewById(R.id.label2);
        tag3View = itemView.findViewById(R.id.label3);
        divider1 = itemView.findViewById(R.id.divider1);
        divider2 = itemView.findViewById(R.id.divider2);
        bindTextView = itemView.findViewById(R.id.bindText);
        openButton = itemView.findViewById(R.id.openBtn);
        buttonCell = itemView.findViewById(R.id.buttonCell);
    }

    /**
     * Picks the label from the audit status and trade-password flag of the shared open-account
     * record. A null record gets the same label as status -1, and statuses not listed here, such
     * as 4, leave the view's text unchanged.
     */
    private void updateOpenButtonText(TextView btnDownload) {
        // 按开户审核状态设置按钮文字
        OpenAccountData model = MyApplication.getInstance().userOpenAccountInfo;
        if (model != null) {
            int khAuditStatus = model.getKhAuditStatus();
            if (khAuditStatus == -1) {
                btnDownload.setText("立即开户");
            } else if (khAuditStatus == 1) {
                btnDownload.setText("等待审核");
            } else if (khAuditStatus == 2) {
                btnDownload.setText("审核中");
            } else if (khAuditStatus == 5) {
                // Status 5 splits further on getIsSetTradePwd being 1.
                if (1 == model.getIsSetTradePwd()) {
                    btnDownload.setText("立即交易");
                } else {
                    btnDownload.setText("设置密码");
                }
            } else if (khAuditStatus == 3 || khAuditStatus == 0) {
                btnDownload.setText("继续开户");
            }
        } else {
            btnDownload.setText("立即开户");
        }

    }

    public void bind(final TradeTabBrokerList.SeclistEntity entity) {
        CommonUtils.loadImage(entity.getSecurityImg(), logoImage, R.drawable.default_task);
        String name = entity.getSecurityName();
        String tag1 = entity.getSecurityTag1();
        String tag2 = entity.getSecurityTag2();
        String tag3 = entity.getSecurityTag3();

        nameView.setText(name);

        // Hide every tag and divider first, because a recycled row may still show an earlier
        // entry's tags. Only non-empty tags are shown again below.
        tag1View.setVisibility(View.GONE);
        tag2View.setVisibility(View.GONE);
        tag3View.setVisibility(View.GONE);
        divider1.setVisibility(View.GONE);
        divider2.setVisibility(View.GONE);


        if (!CommonUtils.isEmpty(tag1)) {
            tag1View.setVisibility(View.VISIBLE);
            tag1View.setText(tag1);
        }
        if (!CommonUtils.isEmpty(tag2)) {
            tag2View.setVisibility(View.VISIBLE);
            tag2View.setText(tag2);

            // divider1 goes with tag2 and divider2 with tag3. For example, tags "A", "", "C" show
            // tag1, tag3 and only divider2.
            divider1.setVisibility(View.VISIBLE);
        }
        if (!CommonUtils.isEmpty(tag3)) {
            tag3View.setVisibility(View.VISIBLE);
            tag3View.setText(tag3);
            divider2.setVisibility(View.VISIBLE);
        }

        if ("4".equals(entity.getSecurityId())) {
            bindTextView.setVisibility(View.GONE);
        } else {
            bindTextView.setVisibility(View.VISIBLE);
        }

        // Only id "4" gets a status-based label here; this method sets no openButton text for
        // other ids.
        if ("4".equals(entity.getSecurityId())) {
            updateOpenButtonText(openButton);
        }

        // Listeners are replaced on every bind, so the captured entity always belongs to the row's
        // current entry.
        bindTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"4".equals(entity.getSecurityId())) {
                    EventBus.getDefault().post(new BrokerSelectEvent(entity.mapBrokerData()));
                }
            }
        });
        buttonCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("4".equals(entity.getSecurityId())) {
                    ForeignTradeManager.moveToTrade(RequestManager2.activity, false);
                } else {
                    EventBus.getDefault().post(new BrokerSelectEvent(entity.mapBrokerData()));
                }

            }
        });
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from toLoginPage ends the handler before any channel request or
                // navigation.
                boolean isOpenFunTyped = UserSessionManager.toLoginPage(RequestManager2.activity, 1);
                if (isOpenFunTyped) {
                    return;
                }

                // Every id that passes the login check sends this channel request before the
                // branching below.
                RequestManager2.requestChannel(entity.getSecurityId(), 0);
                if (!"1".equals(entity.getSecurityId())) {
                    if ("4".equals(entity.getSecurityId())) {
                        OpenAccountData data = MyApplication.getInstance().userOpenAccountInfo;
                        // Status 5 with the password flag 1 switches tabs by posting TabHolder(1);
                        // any other state opens the foreign trade flow. Both branches return
                        // early, so the report below is skipped for id "4".
                        if (data.getKhAuditStatus() == 5 && 1 == data.getIsSetTradePwd()) {
                            EventBus.getDefault().post(new TabHolder(1));
                        } else {
                            ForeignTradeManager.moveToTrade(RequestManager2.activity, false);
                        }
                        return;
                    }
                    BrokerTradeHelper.startVerifyMobile(RequestManager2.activity, null, entity.getSecurityId(), 2);
                }
                // Runs for id "1" and every id other than "4". The event name is the fixed prefix
                // plus the id, so id 7 gives tran_A_new7.
                ChannelEventReporter.reportEvent(RequestManager2.activity, "tran_A_new" + entity.getSecurityId());
            }
        });
    }
}
