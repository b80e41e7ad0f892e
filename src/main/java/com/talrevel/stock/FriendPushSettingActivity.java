/*
 * Shows and changes one user's follow settings: three notification switches plus a blacklist
 * switch. initData first draws the switches from the launching request's fid, mid, sid and
 * relation values, then refreshData asks for request 68, and updateViewData redraws the switches
 * from the fresh status. Each toggle goes through setPushSwitch, which sends one request per
 * switch. Joining the blacklist waits for a CustomDialog whose result arrives in handler. A switch
 * that is on maps to flag "0" and off maps to "1", and refreshSwitchStates reads server values the
 * same way.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FriendData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.SlipButton;

public class FriendPushSettingActivity extends SystemBasicSubActivity {

    /**
     * Switch pairs: bbsSignBtn goes with fid and request 181, tradeSignBtn with mid and 182,
     * tradePushSignBtn with sid and 183.
     */
    private SlipButton bbsSignBtn;
    private SlipButton tradeSignBtn;
    private SlipButton tradePushSignBtn;
    private SlipButton blackSignBtn;//黑名单
    private LinearLayout relationLayout;
    private String fid;
    private String mid;
    private String sid;
    private String userId;
    private String relationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setEvent();
    }

    /**
     * type 0 is trade push, 1 is trade, 2 is bbs and 3 is blacklist; checkBoo is the switch's new
     * state.
     */
    private void setPushSwitch(int type, boolean checkBoo) {
        // With no network, the switch is set back to !checkBoo, undoing the user's toggle, and
        // nothing is sent.
        if (!AppEnvironment.isNetworkAvailable(this)) {
            ToastTool.showToast("当前网络不稳定,请稍后再试");
            if (type == 0) {
                tradePushSignBtn.setCheck(!checkBoo);
                tradePushSignBtn.invalidate();
            } else if (type == 1) {
                tradeSignBtn.setCheck(!checkBoo);
                tradeSignBtn.invalidate();
            } else if (type == 2) {
                bbsSignBtn.setCheck(!checkBoo);
                bbsSignBtn.invalidate();
            } else if (type == 3) {
                blackSignBtn.setCheck(!checkBoo);
                blackSignBtn.invalidate();
            }
            return;
        }

        // getSwitchValue turns a switch that is on into "0" and one that is off into "1", so
        // turning bbs on sends request 181 with flag "0".
        int requestID = -1;
        String flag = "0";
        if (type == 0) {
            flag = getSwitchValue(tradePushSignBtn);
            requestID = 183;
        } else if (type == 1) {
            flag = getSwitchValue(tradeSignBtn);
            requestID = 182;
        } else if (type == 2) {
            flag = getSwitchValue(bbsSignBtn);
            requestID = 181;
        } else if (type == 3) {
            // A blacklist switch that is on ("0") means joining, which needs confirmation first;
            // the request is sent from handler instead of here.
            String blackFlag = getSwitchValue(blackSignBtn);
            if (blackFlag.equals("0")) {
                // Message code 0 is passed to the dialog along with handler, and handler treats
                // what == 0 as confirmation.
                CustomDialog dialog = new CustomDialog(this, 0, handler, true, "", "加入黑名单后，你们将自动解除关注关系，Ta不能再关注你或给你发评论、私信，且你们的私信将被删除");
                dialog.show();
                return;
            }
            // leaving the blacklist sends "0"
            if (blackFlag.equals("1")) {
                requestID = 209;
            } else {
                flag = blackFlag;
            }
        } else {
            flag = "";
        }
        RequestManager2.requestOperateSimple(requestID, flag, userId);
    }

    /**
     * Gets the blacklist dialog's result: on confirmation it sends request 209 with flag "1"
     * (join), and on any other result it turns the blacklist switch off again.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The switch is still on here, so getSwitchValue returns "0", which is turned into "1"
            // to request joining.
            if (msg.what == 0) {
                String flag = getSwitchValue(blackSignBtn);
                if (flag.equals("0")) {
                    flag = "1";
                }
                // Assigns the requestID field that the enclosing activity sees, not a local.
                requestID = 209;
                RequestManager2.requestOperateSimple(requestID, flag, userId);
            } else {
                blackSignBtn.setCheck(false);
                blackSignBtn.invalidate();
            }
        }

    };

    /**
     * initView must run first, because refreshSwitchStates uses the button fields it fills.
     */
    private void initData() {
        titleNameView.setText("关注设置");

        fid = initRequest.getFid();
        mid = initRequest.getMid();
        sid = initRequest.getSid();
        userId = initRequest.getUserId();
        relationId = initRequest.getRelationId();

        // Draws the launch values at once, then asks for request 68 so updateViewData can replace
        // them with the current status.
        refreshSwitchStates();
        refreshData();
    }

    private void initView() {
        bbsSignBtn = findViewById(R.id.bbsSignBtn);
        tradeSignBtn = findViewById(R.id.tradeSignBtn);
        tradePushSignBtn = findViewById(R.id.tradePushSignBtn);
        blackSignBtn = findViewById(R.id.blackSignBtn);
        relationLayout = findViewById(R.id.relationLayout);
    }

    /**
     * A switch that is on gives "0" and one that is off gives "1", the same mapping
     * refreshSwitchStates reads.
     */
    private String getSwitchValue(SlipButton sBtn) {
        String flag;
        if (sBtn.isChecked()) {
            flag = "0";
        } else {
            flag = "1";
        }
        return flag;
    }

    /**
     * Blacklist starts off. Relation "0", "4", "5" and "6" hides relationLayout, and "4" or "5"
     * turns blacklist on and stops early, leaving the other three switches as they were.
     */
    private void refreshSwitchStates() {
        if (CommonUtils.isEmpty(relationId)) {
            blackSignBtn.setCheck(false);
            blackSignBtn.invalidate();
        } else {
            blackSignBtn.setCheck(false);
            blackSignBtn.invalidate();
            // Relation "4" and "5" are listed here and again in the next check, so those two both
            // hide the layout and turn blacklist on.
            if (relationId.equals("0") || relationId.equals("4") || relationId.equals("5") || relationId.equals("6")) {
                relationLayout.setVisibility(View.GONE);
            }
            if (relationId.equals("4") || relationId.equals("5")) {
                blackSignBtn.setCheck(true);
                blackSignBtn.invalidate();
                return;
            }
        }
        // If any one of fid, sid or mid is missing, all three notification switches are turned
        // off, not just the missing one.
        if (CommonUtils.isEmpty(fid) || CommonUtils.isEmpty(sid) || CommonUtils.isEmpty(mid)) {
            bbsSignBtn.setCheck(false);
            tradePushSignBtn.setCheck(false);
            tradeSignBtn.setCheck(false);
            bbsSignBtn.invalidate();
            tradeSignBtn.invalidate();
            tradePushSignBtn.invalidate();
            return;
        }
        // Only "0" and "1" are read; any other value leaves that switch as it was.
        if (fid.equals("1")) {
            bbsSignBtn.setCheck(false);
        } else if (fid.equals("0")) {
            bbsSignBtn.setCheck(true);
        }

        if (sid.equals("1")) {
            tradePushSignBtn.setCheck(false);
        } else if (sid.equals("0")) {
            tradePushSignBtn.setCheck(true);
        }

        if (mid.equals("1")) {
            tradeSignBtn.setCheck(false);
        } else if (mid.equals("0")) {
            tradeSignBtn.setCheck(true);
        }

        bbsSignBtn.invalidate();
        tradeSignBtn.invalidate();
        tradePushSignBtn.invalidate();
    }

    /**
     * Each listener passes the switch's type code and new state to setPushSwitch.
     */
    private void setEvent() {
        bbsSignBtn.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean CheckState) {// CheckState 当前的状态回调函数。
                setPushSwitch(2, CheckState);
            }
        });
        tradePushSignBtn.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean CheckState) {
                setPushSwitch(0, CheckState);
            }
        });
        tradeSignBtn.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean CheckState) {
                setPushSwitch(1, CheckState);
            }
        });
        blackSignBtn.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean CheckState) {
                setPushSwitch(3, CheckState);
            }
        });
    }

    @Override
    protected void refreshData() {
        // Request 68 fetches the relation status for userId; its response is parsed in
        // updateViewData.
        RequestManager2.requestOperate(68, "", userId);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.friend_push_setting);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        if (requestID == 68) {
            // A status that fails to parse keeps the switches as they were.
            FriendData friendData = UserResolver.parseRelationStatus(result);
            if (friendData == null) {
                return;
            }
            fid = friendData.getBbsSign();
            mid = friendData.getTradeSign();
            sid = friendData.getTradePushSign();
            relationId = friendData.getRelation();

            refreshSwitchStates();
        }
    }
}
