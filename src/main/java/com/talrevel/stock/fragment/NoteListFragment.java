/*
 * Shows a paged list of plan entries for the signed-in user or for another user, chosen by the
 * list type in the arguments (TYPE_SELF, TYPE_PERSONAL or TYPE_OTHER). requestData builds an
 * ActivityRequestContext with a request id and form values for the current page and queues it on
 * subActivity; the reply later reaches updateViewData, which parses it with NoteJsonParser.
 * curPage links the two: pull-down, onResume and refreshData reset it to 1 so the reply replaces
 * planList, while pull-up increments it so the reply is appended. For TYPE_PERSONAL and TYPE_OTHER
 * a first-page reply also rebuilds a header of key/value stats, and NoteListAdapter draws each
 * plan with a state tag and up to four trade key/value pairs.
 */
package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.NoteList;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.NoteJsonParser;
import com.talrevel.stock.fragment.basic.SystemBasicListFragment;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class NoteListFragment extends SystemBasicListFragment {

    public static final int TYPE_SELF = 0;
    public static final int TYPE_PERSONAL = 1;
    public static final int TYPE_OTHER = 2;

    /**
     * Backing list for the adapter; setPlanList swaps the reference, so updateViewData hands it to
     * the adapter again after each reply.
     */
    private List<NoteList.PlanListDataBean> planList = new ArrayList<>();
    private NoteListAdapter listAdapter;
    public String url;
    private String accountId;
    /**
     * One-based page number sent with each request and read by updateViewData to choose replace or
     * append.
     */
    private int curPage = 1;
    private int listType = TYPE_SELF;

    private String userId;
    private View headerView;

    public static NoteListFragment newInstance(int type) {
        return newInstanceWithUid(type, "");
    }

    public static NoteListFragment newInstanceWithUid(int type, String uid) {
        NoteListFragment fragment = new NoteListFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        if (!TextUtils.isEmpty(uid)) {
            b.putString("uid", uid);
        }
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Stretches the pull-refresh list to its parent's full height before the adapter is set
        // up.
        pullRefreshListView.getLayoutParams().height =  LinearLayout.LayoutParams.MATCH_PARENT;
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 and scrolls to the top.
        refreshData();
    }

    @Override
    protected void pullDownRefresh() {
        curPage = 1;
        requestData();
    }

    @Override
    protected void pullUpRefresh() {
        // The page number advances before the request, so the reply is treated as a later page and
        // appended.
        ++curPage;
        requestData();
    }

    public void refreshData() {
        curPage = 1;
        requestData();
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    private void removeStatsHeader() {
        // Only called for replies 321 and 324, whose list types inflate headerView in initData.
        listView.removeHeaderView(headerView);
    }

    private void initData() {
        if(getArguments()!=null){
            // Defaults to TYPE_SELF; uid is null when the fragment came from newInstance, since an
            // empty uid is not stored.
            listType = getArguments().getInt("type", TYPE_SELF);
            userId = getArguments().getString("uid");
        }
        listAdapter = new NoteListAdapter();
        listAdapter.setData(planList);
        listView.setDivider(null);
        listView.setClipToPadding(false);
        // Only own and personal lists get the top padding.
        if(listType!=TYPE_OTHER){
            listView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.space_width), 0, 0);
        }
        listView.setDividerHeight((int) getResources().getDimension(R.dimen.space_width));
        listView.setAdapter(listAdapter);
        // The header is only inflated here; showStatsHeader attaches it once stats arrive.
        if (listType == TYPE_OTHER || listType == TYPE_PERSONAL) {
            headerView = getActivity().getLayoutInflater().inflate(R.layout.header_other_note,listView,false);
        }

        listAdapter.notifyDataSetChanged();
    }

    private void showStatsHeader(List<NoteList.PlanStaDataBean> stats) {
        // Null stats leave any current header as it is; the isAdded check skips the work when the
        // fragment is detached.
        if (stats == null || !isAdded()) {
            return;
        }
        // Removing before adding keeps the header from being attached twice when page 1 is loaded
        // again.
        listView.removeHeaderView(headerView);
        listView.addHeaderView(headerView);
        LinearLayout headerContainer = (LinearLayout) headerView.findViewById(R.id.header_layout);
        // Old stat rows are cleared, then one row is inflated per stat entry.
        headerContainer.removeAllViews();
        for (NoteList.PlanStaDataBean item : stats) {
            View child = getLayoutInflater(null).inflate(R.layout.headr_note_item, headerContainer, false);
            ((TextView) child.findViewById(R.id.tv_header_key)).setText(item.getKey());
            ((TextView) child.findViewById(R.id.tv_header_value)).setText(item.getValue());
            headerContainer.addView(child);
        }
    }

    /**
     * Own and personal lists are requested with the user token, other users' lists with their uid.
     */
    private void requestData() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // Request id by list type: TYPE_SELF gives 322, TYPE_PERSONAL gives 321, anything else
        // gives 324.
        if(listType == TYPE_SELF){
            requestContext.setRequestID(322);
        }else if(listType == TYPE_PERSONAL){
            requestContext.setRequestID(321);
        }else{
            requestContext.setRequestID(324);
        }
        requestContext.setCurPage(curPage);
        List<KeyValueData> values = new ArrayList<>();
        // Own and personal lists are sent the user token, or device value, from
        // UserSessionManager; other lists send the uid from the arguments.
        if(listType == TYPE_SELF || listType == TYPE_PERSONAL){
            values.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        }else{
            values.add(new KeyValueData("uid", ""+userId));
        }
        values.add(new  KeyValueData("page",""+curPage));
        // Each page asks for 20 entries.
        values.add(new KeyValueData("size","20"));
        requestContext.setKeyValueDatas(values);
        // Without a subActivity the request is built but never queued.
        if(subActivity!=null){
            subActivity.addRequestToRequestCache(requestContext);
        }
    }

    public void appendPlanList(List<NoteList.PlanListDataBean> subList) {
        // A null page adds nothing but still calls setList.
        if (subList != null) {
            planList.addAll(subList);
        }
        setList();
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @Override
    protected void itemClick(int position) {
        // Rows whose view type is -999 do nothing on click.
        if (listAdapter.getItemViewType(position) == -999) {
            return;
        }
        // Header rows shift positions; with the stats header attached, position 1 maps to planList
        // index 0.
        int index = position - listView.getHeaderViewsCount();
        if (index < 0) {
            return;
        }
        if (getActivity() instanceof SystemBasicActivity) {
            NoteList.PlanListDataBean data = planList.get(index);
            if (data == null) {
                return;
            }
            RequestManager2.openNoteDetail("" + data.getDelegateID());
            // The event is only reported for own and personal lists.
            if (listType == TYPE_SELF || listType == TYPE_PERSONAL) {
                ChannelEventReporter.reportEvent(getActivity(), "my-plan-detail");
            }
        }
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setPlanList(List<NoteList.PlanListDataBean> planList) {
        this.planList = planList;
        setList();
    }

    public void updateViewData(int requestID, String resultStr) {
        // Accepts only the three ids requestData can send.
        if (requestID == 321 || requestID==322 || requestID == 324) {
            NoteList  noteList = NoteJsonParser.parseNoteList(resultStr);
            // A reply that fails to parse leaves the list, header and paging state unchanged.
            if(noteList == null){
                return;
            }
            accountId = noteList.getAccountID();
            url = noteList.getUrl();
            List<NoteList.PlanListDataBean> planListData = noteList.getPlanListData();
            // Pages after the first are appended; page 1 calls setStart and then replaces the
            // whole list.
            if (curPage > 1) {
                appendPlanList(planListData);
            } else {
                setStart();
                setPlanList(planListData);
                // Only personal and other lists have a header: an empty first page removes it,
                // otherwise it is rebuilt from the plan stats.
                if(requestID == 324 ||requestID==321 ){
                    if(planListData==null||planListData.size()==0){
                        removeStatsHeader();
                    }
                    else {
                        showStatsHeader(noteList.getPlanStaData());
                    }
                }
            }
            // An empty or null page marks the end; example: if page 3 returns nothing, nothing is
            // appended and setEnd is called.
            if (planListData==null||planListData.size() <= 0) {
                setEnd();
            }
            listAdapter.setData(planList);
            listAdapter.notifyDataSetChanged();
        }
    }

    private class NoteListAdapter extends BaseListAdapter<NoteList.PlanListDataBean> {
        @Override
        protected BaseListAdapter.ViewHolder getItemView(int position, View convertView, ViewGroup parent) {
            BaseListAdapter.ViewHolder holder;
            final NoteList.PlanListDataBean item = (NoteList.PlanListDataBean) getItem(position);
            // Own and personal lists use the layout with user name and avatar, falling back to the
            // user_male drawable; other lists use the plain layout.
            if (listType == TYPE_SELF || listType == TYPE_PERSONAL) {
                holder = BaseListAdapter.ViewHolder.get(convertView, parent, R.layout.item_user_invest_note);
                ((TextView) holder.findView(R.id.tv_userName)).setText(item.getUserName());
                final ImageView avatar = (ImageView) holder.findView(R.id.iv_avatar);
                CommonUtils.displayImage(item.getUserLogoUrl(), avatar, R.drawable.user_male);
            } else {
                holder = BaseListAdapter.ViewHolder.get(convertView, parent, R.layout.item_other_invest_note);
            }
            ((TextView) holder.findView(R.id.tv_title)).setText(item.getPlanName());
            //状态码
            final ImageView ivComplete = (ImageView) holder.findView(R.id.iv_complete);
            final TextView tvProgress = (TextView) holder.findView(R.id.tv_progress);
            ((TextView) holder.findView(R.id.tv_progress)).setText(item.getPlanState());
            if (listType == TYPE_SELF || listType == TYPE_PERSONAL) {
                //显示策略类型
                TextView courseType = (TextView) holder.findView(R.id.courseType);
                // isShow "0" hides the course type label, "1" shows it with the blue style and "2"
                // with the red style; any other value leaves the recycled view's last state.
                if (TextUtils.equals("0", item.getIsShow())) {
                    courseType.setVisibility(View.GONE);
                } else if (TextUtils.equals("1", item.getIsShow())) {
                    courseType.setVisibility(View.VISIBLE);
                    courseType.setText(item.getCourseTypeName());
                    courseType.setTextColor(getResources().getColorStateList(R.color.selector_white_blue));
                    courseType.setBackgroundResource(R.drawable.shape_button_transparent_blue);
                } else if (TextUtils.equals("2", item.getIsShow())) {
                    courseType.setVisibility(View.VISIBLE);
                    courseType.setText(item.getCourseTypeName());
                    courseType.setTextColor(getResources().getColorStateList(R.color.selector_white_red));
                    courseType.setBackgroundResource(R.drawable.shape_button_red_edge);
                }
            }
            //显示标签
            if (item.getStateCode() == -2) {
                tvProgress.setVisibility(View.INVISIBLE);
                ivComplete.setVisibility(View.VISIBLE);
                ivComplete.setImageResource(R.drawable.note_tag_failed);
            } else if (item.getStateCode() == -1) {
                tvProgress.setVisibility(View.INVISIBLE);
                ivComplete.setVisibility(View.VISIBLE);
                ivComplete.setImageResource(R.drawable.note_tag_no_deal);
            } else if (item.getStateCode() == 0) {
                tvProgress.setBackgroundResource(R.drawable.state_yellow);
                tvProgress.setVisibility(View.VISIBLE);
                ivComplete.setVisibility(View.INVISIBLE);
            } else if (item.getStateCode() == 1) {
                tvProgress.setBackgroundResource(R.drawable.state_red);
                tvProgress.setVisibility(View.VISIBLE);
                ivComplete.setVisibility(View.INVISIBLE);
            } else if (item.getStateCode() == 2) {
                tvProgress.setVisibility(View.INVISIBLE);
                ivComplete.setVisibility(View.VISIBLE);
                ivComplete.setImageResource(R.drawable.note_tag_finish);
            }

            List<NoteList.PlanListDataBean.TradeListInfoBean> tradeListInfo = item.getTradeListInfo();

            final View layout1 = holder.findView(R.id.layout1);
            final View layout2 = holder.findView(R.id.layout2);
            final View layout3 = holder.findView(R.id.layout3);
            TextView tv_key1 = (TextView) holder.findView(R.id.tv_key1);
            TextView tv_key2 = (TextView) holder.findView(R.id.tv_key2);
            TextView tv_key3 = (TextView) holder.findView(R.id.tv_key3);
            TextView tv_key4 = (TextView) holder.findView(R.id.tv_key4);
            TextView tv_value1 = (TextView) holder.findView(R.id.tv_value1);
            TextView tv_value2 = (TextView) holder.findView(R.id.tv_value2);
            TextView tv_value3 = (TextView) holder.findView(R.id.tv_value3);
            TextView tv_value4 = (TextView) holder.findView(R.id.tv_value4);
            final TextView[] keys = new TextView[]{tv_key1, tv_key2, tv_key3, tv_key4};
            final TextView[] values = new TextView[]{tv_value1, tv_value2, tv_value3, tv_value4};

            // Four key/value slots are spread over three layouts; every slot is made visible
            // first, because recycled rows may have hidden some.
            if (tradeListInfo != null&&tradeListInfo.size()>0) {
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
                layout3.setVisibility(View.VISIBLE);
                int layoutCount = keys.length;
                for (int i = 0; i < layoutCount; i++) {
                    keys[i].setVisibility(View.VISIBLE);
                    values[i].setVisibility(View.VISIBLE);
                }
                // Example: 3 entries fill slots 0 to 2, hide slot 3 and keep all layouts; 2
                // entries fill slots 0 and 1, hide slots 2 and 3 and remove layout2 and layout3.
                int len = Math.min(layoutCount, tradeListInfo.size());
                for (int i = 0; i < len; i++) {
                    keys[i].setText(StockDisplayUtils.stripPlusSign(tradeListInfo.get(i).getKey()));
                    values[i].setText(StockDisplayUtils.stripPlusSign(tradeListInfo.get(i).getValue()));
                }
                if (layoutCount > tradeListInfo.size()) {
                    for (int i = tradeListInfo.size(); i < layoutCount; i++) {
                        keys[i].setVisibility(View.INVISIBLE);
                        values[i].setVisibility(View.INVISIBLE);
                    }
                }

                if (tradeListInfo.size() <= 2) {
                    layout2.setVisibility(View.GONE);
                    layout3.setVisibility(View.GONE);
                }
                // The first value turns gray for state -1; otherwise its colour comes from
                // colorForChangeVariant on that value.
                if (item.getStateCode() == -1) {
                    tv_value1.setTextColor(getResources().getColor(R.color.color_gray_text));
                } else {
                    tv_value1.setTextColor(StockDisplayUtils.colorForChangeVariant((tradeListInfo.get(0).getValue())));
                }
            } else {
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
            }
            return holder;
        }
    }
}
