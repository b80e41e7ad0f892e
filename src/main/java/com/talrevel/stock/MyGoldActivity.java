/*
 * Shows the user's gold-coin total and a list of coin tasks, and routes each task's button to the
 * screen or request that completes it. onCreate finds the list, builds the header (total,
 * explanation, lucky-draw button, invite image) and attaches the adapter; onResume and refreshData
 * then send request code 80. updateViewData handles the code-80 reply by reading the parsed list
 * and GoldParseUtil's static fields into the header and into the pageTitle, pageUrl, inviteTitle
 * and inviteUrl fields. The header click listeners read those fields later. A code-83 reply (daily
 * login) triggers a fresh code-80 request, and onDestroy clears the GoldParseUtil page and invite
 * fields.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.GoldData;
import com.talrevel.stock.data.entity.TaskTypeEnum;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.GoldParseUtil;
import com.talrevel.stock.data.resolver.impl.UserDataParseUtil;
import com.talrevel.stock.image.download.SmartImageView;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen built on SystemBasicSubActivity; it relies on the base class for titleNameView,
 * initRequest, showDialog, moveNextActivity and the updateViewData callback.
 */
public class MyGoldActivity extends SystemBasicSubActivity
{

    /**
     * 金币额度
     */
    private TextView goldTitle;

    /**
     * 奖励金币说明
     */
    private TextView goldExplain;

    /**
     * 金币总数
     */
    private TextView totalGoldNum;

    /***
     * 抽奖按钮
     */
    private Button luckyBtn;

    /**
     * 列表数据
     */
    private ListView taskListView;

    /**
     * 金币任务数据
     */
    private List<GoldData> goldList = new ArrayList<GoldData>();

    /**
     * 任务适配器
     */
    private TaskAdapter taskAdpter;

    /**
     * Header row inflated in addHeaderView; it holds the total, explanation, lucky button and
     * invite image, and it scrolls with the task list.
     */
    private View headerView;

    /**
     * 布局LayoutInflater
     */
    private LayoutInflater inflater;

    /**
     * Header image that opens inviteUrl in WebActivity; its picture is loaded from
     * GoldParseUtil.inviteimg when a code-80 reply carries one.
     */
    private SmartImageView inviteImg;

    /**
     * 抽奖跳转页地址
     */
    private String pageUrl;
    /**
     * Lucky button label; it is null until a code-80 reply sets it, so the button starts hidden.
     */
    private String pageTitle;

    /**
     * 分享邀请界面地址
     */
    private String inviteUrl;
    /**
     * Title passed to WebActivity together with inviteUrl when the invite image is tapped.
     */
    private String inviteTitle;

    /**
     * Supplies the goldtask layout, which must contain taskListView for initView to find.
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.goldtask);
    }

    /**
     * The order matters: initView finds taskListView and initData creates the inflater and
     * adapter, and addHeaderView needs all three.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
        addHeaderView();
    }

    private void initView()
    {
        taskListView = (ListView) findViewById(R.id.taskListView);
    }

    /**
     * The inflater created here is reused by addHeaderView and by every TaskAdapter.getView call.
     */
    private void initData()
    {
        String titleText = "金币任务";
        titleNameView.setText(titleText);
        inflater = LayoutInflater.from(MyGoldActivity.this);

        taskAdpter = new TaskAdapter();

    }

    /**
     * 添加listview的头为我的金币部分
     */
    private void addHeaderView()
    {

        headerView = inflater.inflate(R.layout.item_goldtask_header,
                                      null);
        goldTitle = (TextView) headerView.findViewById(R.id.totalGoldText);
        inviteImg = (SmartImageView) headerView.findViewById(R.id.inviteImg);
        totalGoldNum = (TextView) headerView.findViewById(R.id.totalGoldNum);
        goldExplain = (TextView) headerView.findViewById(R.id.goldExplain);
        luckyBtn = (Button) headerView.findViewById(R.id.luckyBtn);
        // On first creation pageTitle is still null, so this branch hides the button until
        // updateViewData makes it visible.
        if (pageTitle != null && !"".equals(pageTitle))
        {
            luckyBtn.setText(pageTitle);
        }
        else
        {
            luckyBtn.setVisibility(View.GONE);
        }

        inviteImg.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The URL is checked at click time, so taps before the code-80 reply arrives, or
                // when the reply has no invite URL, do nothing.
                if (inviteUrl != null && !("").equals(inviteUrl))
                {
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(-1);
                    requestContext.setUrl(inviteUrl);
                    requestContext.setTitle(inviteTitle);
                    requestContext.setType(1);
                    moveNextActivity(WebActivity.class,
                                     requestContext);
                }
            }
        });
        luckyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same guard as the invite image: the web page opens only once pageUrl has been
                // filled by a code-80 reply.
                if (pageUrl != null && !("").equals(pageUrl))
                {
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(-1);
                    requestContext.setUrl(pageUrl);
                    requestContext.setTitle(pageTitle);
                    requestContext.setType(1);
                    moveNextActivity(WebActivity.class,
                                     requestContext);
                }

            }
        });
        // The header is added before setAdapter, which older Android releases require; this also
        // means adapter positions start after the header row.
        taskListView.addHeaderView(headerView);
        taskListView.setAdapter(taskAdpter);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Runs on every resume, so coin totals and task states reload after the user returns from
        // a task screen.
        RequestManager2.requestSimpleWithDialog(80,
                                   false);
    }

    @Override
    protected void refreshData() {
        // A manual refresh first shows dialog 0, then sends the same code-80 request as onResume.
        showDialog(0);
        RequestManager2.requestSimpleWithDialog(80,
                                   false);
    }

    /**
     * 任务的适配器
     */
    class TaskAdapter extends BaseAdapter
    {

        @Override
        public int getCount() {
            // Only the task rows are counted here; the header row is not one of them.
            return goldList != null ? goldList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null only when the list is empty; otherwise it returns the task at that
            // position.
            GoldData goldData = null;
            if (goldList != null && goldList.size() > 0)
            {
                goldData = goldList.get(position);
            }
            return goldData;
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the ID because tasks carry no separate ID here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses the holder pattern, so a recycled row keeps the views found when it was first
            // inflated.
            ViewHolder holder;
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = MyGoldActivity.this.inflater.inflate(R.layout.item_goldtask,
                                                                   null);
                holder.taskImg = (SmartImageView) convertView.findViewById(R.id.taskImg);
                holder.taskTitle = (TextView) convertView.findViewById(R.id.taskTitle);
                holder.taskDesc = (TextView) convertView.findViewById(R.id.taskDesc);
                holder.getCoinsBtn = (Button) convertView.findViewById(R.id.getCoinsBtn);
                holder.addCoinNum = (TextView) convertView.findViewById(R.id.addCoinNum);
                holder.taskTypeLayout = (RelativeLayout) convertView.findViewById(R.id.taskTypeLayout);
                holder.taskType = (TextView) convertView.findViewById(R.id.tastType);
                // Stores the holder on the row so the else branch can recover it when the row is
                // reused.
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            // The position is already adjusted for the header row, so it indexes goldList
            // directly.
            GoldData bean = goldList.get(position);
            if (bean != null)
            {
                // pageTitle is assigned only by a code-80 response. This fills the lucky button's
                // label if it is still empty when rows are drawn after that response. It changes
                // only the text, not the visibility.
                if (pageTitle != null && !"".equals(pageTitle))
                {
                    if (luckyBtn.getText().toString().equals(""))
                    {
                        luckyBtn.setText(pageTitle);
                    }
                }

                // Both branches set visibility because a recycled row may still show a previous
                // task's label.
                if (bean.getTaskName() != null && !("").equals(bean.getTaskName()))
                {
                    holder.taskTypeLayout.setVisibility(View.VISIBLE);
                    holder.taskType.setText(bean.getTaskName());
                }
                else
                {
                    holder.taskTypeLayout.setVisibility(View.GONE);
                }
                // Without an icon URL the default drawable is set directly; with one, the same
                // drawable is the placeholder while the image loads.
                if (bean.getIcon() != null && !"".equals(bean.getIcon()))
                {
                    holder.taskImg.setImageUrl(bean.getIcon(),
                                               R.drawable.default_task);
                }
                else
                {
                    holder.taskImg.setImageResource(R.drawable.default_task);
                }
                holder.addCoinNum.setText(bean.getPoints());
                holder.taskDesc.setText(bean.getDescription());
                holder.taskTitle.setText(bean.getLabel());
                holder.getCoinsBtn.setText(bean.getButtonText());
                // State "0" marks a task the user can still act on: red outline, red text, and the
                // bean stored on the button for btnListener. State "1" grays the button out and
                // removes its listener.
                if (bean.getState().equals("0"))
                {
                    holder.getCoinsBtn.setBackgroundResource(R.drawable.shape_button_white_redoutside);
                    holder.getCoinsBtn.setTextColor(MyGoldActivity.this.getResColor(R.color.color_main_red));
                    holder.getCoinsBtn.setTag(bean);
                    holder.getCoinsBtn.setOnClickListener(btnListener);
                }
                else if (bean.getState().equals("1"))
                {
                    holder.getCoinsBtn.setBackgroundResource(R.drawable.shape_button_gray_n);
                    holder.getCoinsBtn.setTextColor(MyGoldActivity.this.getResColor(R.color.color_white));
                    holder.getCoinsBtn.setOnClickListener(null);
                }
            }

            return convertView;
        }

    }

    class ViewHolder
    {
        public SmartImageView taskImg;
        public TextView taskTitle;
        public TextView taskDesc;
        public TextView addCoinNum;
        public Button getCoinsBtn;
        public RelativeLayout taskTypeLayout;
        public TextView taskType;
    }

    /**
     * 按钮的点击事件
     */
    View.OnClickListener btnListener = new View.OnClickListener() {

        // The bean comes from the button tag that getView sets only for state-"0" rows. Its type
        // is matched against TaskTypeEnum values, and several types share one target: goBBS,
        // virtualAccount or request 126.
        @Override
        public void onClick(View v) {
            GoldData bean = (GoldData) v.getTag();
            String type = bean.getType();
            // A None task type leaves the click with no effect.
            if (type.equals(TaskTypeEnum.None.getValue()))
            {

            }
            else if (TaskTypeEnum.Complete.getValue().equals(type))
            {
                // 完善了个人资料
                if (UserManager.isExist()) RequestManager.requestUserInfo(67,
                                                                          UserManager.userInfo.getUserId(),
                                                                          true);
            }
            else if (TaskTypeEnum.Follower.getValue().equals(type))
            {
                // 去关注大师页面
                RequestManager.requestGeniusRanking(49,
                                                    0,
                                                    "0",
                                                    "关注Ta人",
                                                    true);
            }
            else if (TaskTypeEnum.UserStock.getValue().equals(type))
            {
                // 添加自选股页面
                moveNextActivity(LocalSearchActivity.class,
                                 null);
            }
            else if (TaskTypeEnum.Warning.getValue().equals(type))
            {
                // 设置股票预警页面
                ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithStock(-1,
                                                                                             "2318",
                                                                                             "000001",
                                                                                             "上证指数",
                                                                                             "3");
                moveNextActivity(AlertStockActivity.class,
                                 requestContext);
            }
            else if (TaskTypeEnum.Transaction.getValue().equals(type))
            {
                // 交易买入股票页面（选中一支股票就可以购买）点击我的金币跳转去选
                moveNextActivity(LocalSearchActivity.class,
                                 true);
            }
            else if (TaskTypeEnum.Invitation.getValue().equals(type))
            {
                // 邀请好友
                moveNextActivity(RewardActivity.class,
                                 null);
            }
            else if (TaskTypeEnum.InvitationOthers.getValue().equals(type) ||
                    TaskTypeEnum.InvitationOthers1.getValue().equals(type) ||
                    TaskTypeEnum.InvitationOthers10.getValue().equals(type) ||
                    TaskTypeEnum.InvitationOthers20.getValue().equals(type) ||
                    TaskTypeEnum.InvitationOthers30.getValue().equals(type) ||
                    TaskTypeEnum.InvitationOthers50.getValue().equals(type))
            {
                // 邀请他人
                RequestManager2.requestSimpleWithDialog(126,
                                                   true);
            }
            else if (TaskTypeEnum.LogonEveryDay.getValue().equals(type))
            {
                // 每日登录
                RequestManager.requestCommon(83);
            }
            else if (TaskTypeEnum.BBSEveryDay.getValue().equals(type))
            {
                // 发言
                goBBS();
            }
            else if (TaskTypeEnum.ShareEveryDay.getValue().equals(type))
            {
                // Daily sharing goes to the forum, the same as daily posting.
                goBBS();
            }
            else if (TaskTypeEnum.LoginRealTrade.getValue().equals(type))
            {
                // 登录实盘交易账户
                if (UserManager.isToLogin(MyGoldActivity.this))
                {
                    // When UserManager.isToLogin returns true, the real-trade screen is not opened
                    // on this click.
                    return;
                }
                moveNextActivity(TradeRealActivity.class,
                                 null);
            }
            else if (TaskTypeEnum.JoinContestSubEvents.getValue().equals(type))
            {
                // 参加比赛，去大赛界面
                RequestManager.requestMatch(99,
                                            "",
                                            1,
                                            true);
            }
            else if (TaskTypeEnum.Collection.getValue().equals(type))
            {
                // 收藏，去论坛
                goBBS();
            }
            else if (TaskTypeEnum.BBS5.getValue().equals(type) ||
                    TaskTypeEnum.BBS10.getValue().equals(type) ||
                    TaskTypeEnum.BBS20.getValue().equals(type) ||
                    TaskTypeEnum.BBS30.getValue().equals(type) ||
                    TaskTypeEnum.BBS50.getValue().equals(type))
            {
                // 连续发布帖子N天
                goBBS();
            }
            else if (TaskTypeEnum.Trade5.getValue().equals(type) ||
                    TaskTypeEnum.Trade10.getValue().equals(type) ||
                    TaskTypeEnum.Trade20.getValue().equals(type) ||
                    TaskTypeEnum.Trade30.getValue().equals(type) ||
                    TaskTypeEnum.Trade50.getValue().equals(type))
            {
                // 组合交易N次
                virtualAccount();
            }
            else if (TaskTypeEnum.Yield10.getValue().equals(type) ||
                    TaskTypeEnum.Yield20.getValue().equals(type) ||
                    TaskTypeEnum.Yield30.getValue().equals(type) ||
                    TaskTypeEnum.Yield50.getValue().equals(type) ||
                    TaskTypeEnum.Yield100.getValue().equals(type) ||
                    TaskTypeEnum.WeekYieldEveryDay.getValue().equals(type))
            {
                // 周收益达到N%
                virtualAccount();
            }
            else if (TaskTypeEnum.Fans10.getValue().equals(type) ||
                    TaskTypeEnum.Fans100.getValue().equals(type) ||
                    TaskTypeEnum.Fans200.getValue().equals(type) ||
                    TaskTypeEnum.Fans500.getValue().equals(type) ||
                    TaskTypeEnum.Fans1000.getValue().equals(type))
            {
                // 粉丝有N人
                RequestManager2.requestSimpleWithDialog(126,
                                                   true);
            }
        }
    };

    /**
     * 去模拟大赛界面，自动默认选中一个帐户
     */
    private void virtualAccount()
    {
        // The method depends on the request this activity was started with; when initRequest is
        // null the click does nothing.
        if (initRequest != null)
        {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            // It copies the id, user ID and main title from the starting request and sets trade
            // type 1 before opening TradeVirtualActivity1.
            requestContext.setUserTradeType(1);
            requestContext.setId(initRequest.getId());
            requestContext.setUserId(initRequest.getUserId());
            requestContext.setMainTitleName(initRequest.getMainTitleName());
            moveNextActivity(TradeVirtualActivity1.class,
                             requestContext);
        }
    }

    /**
     * 关闭当前页并广播通知切换到论坛
     */
    private void goBBS()
    {
        // The screen closes first, and then the "bbs" broadcast tells whichever receiver is
        // registered for that action to switch to the forum.
        finish();
        Intent toIntent = new Intent();
        toIntent.setAction("bbs");
        sendBroadcast(toIntent);
    }

    @Override
    protected void updateViewData(int requstCode, String result) {
        // The base class handles the reply first; this override then acts only on codes 80 and 83.
        super.updateViewData(requstCode,
                             result);
        if (requstCode == 80)
        {
            try
            {
                // getGold returns the task rows, and the header values are then read from
                // GoldParseUtil's static fields after it has parsed the result.
                List<GoldData> tempList = GoldParseUtil.getGold(result);
                goldTitle.setText(GoldParseUtil.totalLabel);
                totalGoldNum.setText(GoldParseUtil.totalPoints);
                goldExplain.setText(GoldParseUtil.goldExplain);

                pageTitle = GoldParseUtil.pagetitle;
                pageUrl = GoldParseUtil.pageurl;
                // This only makes the button visible; a later reply without a title keeps it shown
                // with its previous label.
                if (pageTitle != null && !"".equals(pageTitle))
                {
                    luckyBtn.setText(pageTitle);
                    luckyBtn.setVisibility(View.VISIBLE);
                }

                inviteTitle = GoldParseUtil.invitetitle;
                inviteUrl = GoldParseUtil.inviteurl;
                
                // The invite picture is replaced only when the reply has one, so an earlier image
                // stays otherwise.
                if (!(CommonUtils.isNull(GoldParseUtil.inviteimg)))
                {
                    inviteImg.setImageUrl(GoldParseUtil.inviteimg);
                }

                // An empty or null parsed list keeps the rows already shown instead of clearing
                // the task list.
                if (tempList != null && tempList.size() > 0)
                {
                    goldList = tempList;
                    if (taskAdpter != null) taskAdpter.notifyDataSetChanged();
                }

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else if (requstCode == 83)
        {
            // Handles the reply to the daily-login request (code 83) sent from the task button.
            UserData userData = UserDataParseUtil.getUserResultData(result);
            if (userData == null)
            {
                ToastTool.showToast("签到失败");
                return;
            }
            String resultCode = userData.getResult();
            // A result of "1" counts as success: the task list is reloaded with code 80 so the
            // coin total and button states update, and the server message, if present, is shown.
            // Any other result shows the failure toast.
            if (resultCode.equals("1"))
            {
                RequestManager2.requestSimpleWithDialog(80,
                                           false);

                String message = userData.getMessage();
                if (message != null)
                {
                    ToastTool.showToast(message);
                }
            }
            else
            {
                ToastTool.showToast("签到失败");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // These page and invite values live in GoldParseUtil's static fields, so they are cleared
        // when the screen is destroyed; totalLabel and totalPoints are not cleared here.
        GoldParseUtil.inviteimg = null;
        GoldParseUtil.goldExplain = null;
        GoldParseUtil.invitetitle = null;
        GoldParseUtil.inviteurl = null;
        GoldParseUtil.pagetitle = null;
        GoldParseUtil.pageurl = null;
    }

}
