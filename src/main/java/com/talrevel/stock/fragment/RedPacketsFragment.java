/*
 * Shows the user's red packets in a paged list under a summary header, fetching pages from the
 * server and falling back to a local cache when there is no network. onFirstVisible builds the
 * header and the adapter. refreshData queues request 344 for the current pageIndex, and
 * updateViewData parses the reply, caches it and calls showRedPackets to fill the header and
 * append rows. Tapping a row or the receive button sends a packet request, and updateViewData also
 * handles reply 348, which triggers a reload and a dialog whose second button opens the account
 * web page or the trade screen. All paths share dataList, response and pageIndex, so
 * onFirstVisible must run before anything that touches the views.
 */
package com.talrevel.stock.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.RedPacketsActivity1;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.RedPacketsData;
import com.talrevel.stock.data.entity.RedPacketsDialogData;
import com.talrevel.stock.data.entity.RedPacketsListResponse;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.RedPacketsResolver;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.RedPacketsFragmentCache;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.fragment.trade.HKTradeActivity;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class RedPacketsFragment extends BaseLazyLoadRecyclerListFragment implements View.OnClickListener {
    /**
     * Backing list for the rows, shared by reference with packetsAdapter, so clearing or appending
     * here changes what the adapter shows after notifyDataSetChanged.
     */
    private List<RedPacketsData> dataList = new ArrayList<>();
    private RedPacketsAdapter packetsAdapter;
    private View tipView;
    private TextView userNameView;
    private TextView redCountView;
    private TextView priceView;
    private Button receiveButton;
    private Button robButton;
    /**
     * Last parsed list reply, reused by showRedPackets for both header fields and rows; in the
     * offline path several cached pages are merged into it.
     */
    RedPacketsListResponse response;
    /**
     * One-based page sent as the "page" parameter; updateViewData rolls it back when a page fails
     * to parse.
     */
    int pageIndex = 1;
    int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_red_packets;
    }

    @Override
    protected void itemClick(int position) {

    }

    /**
     * Shows a two-button confirm dialog with the first button doing nothing itself; action 0 sends
     * the second button to the open-account web page, and action 1 to the trade screen.
     */
    private void showTipDialog(String content,String firstBtnTxt,String secondBtnTxt,final int action) {
        DialogHelper.showConfirmDialogOnCurrent(content, "", firstBtnTxt, secondBtnTxt, R.color.color_first_text,
                R.color.color_fund_f23030, new DialogHelper.DialogActionListener() {
                    @Override
                    public void onDialogClick() {

                    }
                }, new DialogHelper.DialogActionListener() {
                    @Override
                    public void onDialogClick() {
                        if (action==0) {  //立即开户
                            ForeignTradeManager.moveToOpenAccountWeb(baseActivity);
                        } else if (action==1) //立即查看
                        {
                            // With no open-account info the view action does nothing; otherwise
                            // the fund account id and account mode 0 are set on
                            // ForeignTradeManager before HKTradeActivity starts, so that screen
                            // starts with them already set.
                            if (MyApplication.getInstance().userOpenAccountInfo != null) {
                                ForeignTradeManager.fundAccountId = MyApplication.getInstance().userOpenAccountInfo.getFundAccountID();
                                ForeignTradeManager.accountMode= 0;
                                baseActivity.moveNextActivity(HKTradeActivity.class, null);
                            }
                        }
                    }
                });
    }

    /**
     * Binds each RedPacketsData to a row whose colours, icon and click behaviour depend on its
     * state string.
     */
    private class RedPacketsAdapter extends RecyclerListBaseAdapter {
        private List<RedPacketsData> dataList = new ArrayList<>();
        private LayoutInflater inflater;

        /**
         * Keeps the list it is given rather than a copy, which is how the fragment's dataList
         * reaches the rows.
         */
        RedPacketsAdapter(Context context, List<RedPacketsData> dataList) {
            this.mContext = context;
            inflater = LayoutInflater.from(context);
            this.dataList = dataList;
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            RedPacketViewHolder viewHolder = (RedPacketViewHolder) holder;

            final RedPacketsData data = dataList.get(position);
            viewHolder.titleView.setText(data.getTitle());
            viewHolder.timeView.setText(data.getTime());
            viewHolder.moneyView.setText(data.getMoney());
            viewHolder.stateView.setText(data.getStateName());
            // State "-2" greys the row and clears its listener; the clear is needed because a
            // recycled row may still hold a listener from an earlier item.
            if ("-2".equals(data.getState())) { //已失效
                viewHolder.moneyView.setTextColor(0xff999999);
                viewHolder.stateView.setTextColor(0xff999999);
                viewHolder.iconView.setImageResource(R.drawable.red_packet_lose_efficacy);
                viewHolder.itemView.setOnClickListener(null);
            } else if ("-1".equals(data.getState())) { //去领取
                viewHolder.moneyView.setTextColor(0xffff424a);
                viewHolder.stateView.setTextColor(0xff458cf5);
                viewHolder.iconView.setImageResource(R.drawable.red_packet);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestManager2.requestWatchlistPacket(data.getWinnerID(),data.getType());
                    }
                });
            } else {
                // Any other state is shown grey like an expired row but stays clickable with the
                // same request as "-1".
                viewHolder.moneyView.setTextColor(0xff999999);
                viewHolder.stateView.setTextColor(0xff999999);
                viewHolder.iconView.setImageResource(R.drawable.red_packet);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestManager2.requestWatchlistPacket(data.getWinnerID(),data.getType());
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RedPacketViewHolder(inflater.inflate(R.layout.item_red_packets, parent, false));
        }

        class RedPacketViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            TextView titleView;
            TextView timeView;
            TextView moneyView;
            TextView stateView;
            ImageView iconView;

            public RedPacketViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                iconView = (ImageView) itemView.findViewById(R.id.icon);
                titleView = (TextView) itemView.findViewById(R.id.tv_red_packets_title);
                timeView = (TextView) itemView.findViewById(R.id.tv_red_packets_time);
                moneyView = (TextView) itemView.findViewById(R.id.tv_red_packets_price);
                stateView = (TextView) itemView.findViewById(R.id.tv_red_packets_receive);
            }
        }
    }

    /**
     * Returns true only while the adapter has no rows, so onFragmentResume refreshes just once and
     * later resumes keep the loaded pages; it needs packetsAdapter from onFirstVisible.
     */
    public boolean isFirstPage() {
        // 用来判断是否是第一页,因为有头部红包头部view。
        return packetsAdapter.getItemCount()>0?false:true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The rob button only exists in the fragment layout; it hands off to the host
            // activity, which must be a RedPacketsActivity1 or the cast fails.
            case R.id.btn_red_rob: //抢
                ((RedPacketsActivity1) baseActivity).current(1);
                break;
            // The receive button gets this listener only when showRedPackets sees unclaimed
            // packets, and it sends a packet request with "0" and an empty type.
            case R.id.btn_red_receive:
                RequestManager2.requestWatchlistPacket("0","");
                break;
            default:
                break;
        }
    }

    /**
     * Builds the header and the list wiring on first visibility; every later method that touches
     * these views depends on this having run.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // 加载红包列表头部
        robButton = (Button) rootView.findViewById(R.id.btn_red_rob);
        // The empty-state tip is looked up in the host activity, not in rootView.
        tipView = baseActivity.findViewById(R.id.tip_red);
        // The header is inflated without a parent and then added through LRecyclerViewAdapter, so
        // it sits above the red packet rows, outside dataList.
        View headerView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.fragment_red_packets_header,null);
        userNameView = (TextView) headerView.findViewById(R.id.tv_red_name);
        redCountView = (TextView) headerView.findViewById(R.id.tv_red_count);
        priceView = (TextView) headerView.findViewById(R.id.tv_red_price);
        receiveButton = (Button) headerView.findViewById(R.id.btn_red_receive);

        recyclerView.setFocusableInTouchMode(false);
        packetsAdapter = new RedPacketsAdapter(getContext(), dataList);
        adapter = new LRecyclerViewAdapter(packetsAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.addHeaderView(headerView);
        robButton.setOnClickListener(this);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Online, a refresh only happens while the list is empty. Offline, the cache is read only
        // if no reply has been loaded yet, so a list shown earlier is kept as it is.
        if(NetworkUtil.isNetworkAvailable()) {
            if (isFirstPage())
                refreshData();
        }else{
            // 没有网络 加载缓存
            if(response==null) {
                // Cached rows are stored per page under request 344 and the activity's class name,
                // as saved in updateViewData.
                List<RedPacketsFragmentCache> caches = DaoUtil.getRedPacketsActivityInstance().getRedPacketsCache(344, baseActivity.getLocalClassName());
                if (caches != null) {
                    dataList.clear();
                    for (RedPacketsFragmentCache cache : caches) {
                        try {
                            RedPacketsListResponse redPacketsListResponse = RedPacketsResolver.parseRedPacketsList(cache.getData());
                            if (redPacketsListResponse == null) {
                                continue;
                            }
                            // The first cached page that parses supplies the header fields, and
                            // the rows of later pages are appended to its list, giving one merged
                            // response; a page that fails to parse or throws is skipped.
                            if (response == null) {
                                response = redPacketsListResponse;
                            } else {
                                response.getList().addAll(redPacketsListResponse.getList());
                            }
                        } catch (Exception e) {
                        }
                    }
                    if (response != null) {
                        showRedPackets();
                    }
                }
            }
        }
    }

    @Override
    public void pullDownRefresh() {
        pageIndex=1;
        refreshData();
    }

    /**
     * Advances to the next page before requesting it; if that page fails to parse, updateViewData
     * steps pageIndex back.
     */
    @Override
    protected void pullUpRefresh() {
        pageIndex ++;
        refreshData();
    }

    /**
     * Queues the list request on the host activity with the user token, type "1", pageIndex and
     * pageSize; updateViewData handles results tagged with the same ID 344.
     */
    protected void refreshData() {
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        list.add(new KeyValueData("type", "1"));
        list.add(new KeyValueData("page", pageIndex + ""));
        list.add(new KeyValueData("size", pageSize + ""));

        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(344);
        context.setKeyValueDatas(list);
        baseActivity.addRequestToRequestCache(context);
    }

    /**
     * Fills the header and appends response's rows to dataList; callers clear dataList first when
     * replacing page 1.
     */
    private void showRedPackets() {
        if(response.getList().isEmpty() || response.getList().size() == 0){
            // An empty first page hides the list and shows the tip; an empty later page only marks
            // the end of paging.
            if(pageIndex==1) {
                recyclerView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
            }else
                setEnd();
            return;
        }

        tipView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        userNameView.setText(response.getUserName());
        redCountView.setText(response.getRedCount());

        // Only the trailing unit character gets the 14sp size: for a total of "12.50" the span
        // covers index 5 to 6, which is the appended "元".
        SpannableString ss = new SpannableString(response.getTotal()+"元");
        ss.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(getContext(), 14)),
                response.getTotal().length(), response.getTotal().length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceView.setText(ss);

        // When the reply says there are unclaimed packets, the button gets its active background
        // and this listener; otherwise its listener is cleared.
        if ("0".equals(response.getNoGetExists())) { //不包含未领取红包
            receiveButton.setBackgroundResource(R.drawable.red_packet_receive);
            receiveButton.setOnClickListener(null);
        } else {
            receiveButton.setBackgroundResource(R.drawable.red_packet_get);
            receiveButton.setOnClickListener(this);
        }

        dataList.addAll(response.getList());
        packetsAdapter.notifyDataSetChanged();
    }


    /**
     * Handles two replies: 344 for a page of the list and 348 for the result of a packet request.
     */
    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {
        if (requestID == 344) {
            setStart();
            response = RedPacketsResolver.parseRedPacketsList(resultStr);
            // An unparseable page leaves the list unchanged and undoes the page step, e.g. a
            // failed page 3 resets pageIndex to 2 so the next pull-up asks for page 3 again.
            if (response == null) {
                if (pageIndex > 1) {
                    pageIndex--;
                }
                return;
            }

            // A fresh first page clears both the rows and every cached page, so the offline cache
            // never mixes old and new pages.
            if (pageIndex == 1) {
                dataList.clear();
                DaoUtil.getRedPacketsActivityInstance().clearRedPacketsCache();
            }

            // Only non-empty pages are cached, keyed by page number.
            if (response.getList() != null && response.getList().size() > 0) {
                DaoUtil.getRedPacketsActivityInstance().saveRedPacketsCache(344, baseActivity.getLocalClassName(), resultStr, pageIndex);
            }
            showRedPackets();
        }
        else if (requestID == 348) { //点击抢红包返回
            RedPacketsDialogData data = RedPacketsResolver.parseRedPacketsDialog(resultStr);
            if(data==null){
                return;
            }

            // Reloads from the first page so that row states reflect the grab.
            pullDownRefresh();
            // With result "1", isOpen "0" offers account opening and isOpen "1" offers viewing the
            // account; any other isOpen shows no dialog.
            if ("1".equals(data.getResult())) {
                if ("0".equals(data.getIsOpen())) {
                    showTipDialog(data.getTips(),"暂不领取","立即开户",0);
                } else if ("1".equals(data.getIsOpen())) {
                    showTipDialog(data.getTips(),"暂不查看","立即查看",1);
                }
            } else {
                // For any other result, isOpen "0" still offers account opening, and every other
                // value shows a fixed message with the view action.
                if ("0".equals(data.getIsOpen())) {
                    showTipDialog(data.getTips(),"暂不领取","立即开户",0);
                } else {
                    showTipDialog("该红包已经领取，立即去港美股实盘帐户查看吧!","暂不查看","立即查看",1);
                }
            }

        }
    }
}
