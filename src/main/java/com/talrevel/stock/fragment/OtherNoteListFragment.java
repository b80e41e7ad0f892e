/*
 * Shows another user's plans as a list paged 20 at a time, under a header of key/value statistics
 * and a user block (avatar, name, follow button). A second copy of the user block floats over the
 * list in dataParentLayout and appears once the in-list copy scrolls away. refreshData, called on
 * every resume, asks for the follow relation (request 68) and page one of the plans (request 324).
 * updateViewData handles the responses and sets dataLoaded and friendLoaded, and refreshHeaders
 * rebuilds the headers only when both are true. A follow tap sends request 46, and its response
 * re-requests the relation so the buttons and headers update.
 */
package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.FriendData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.NoteList;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.data.resolver.impl.NoteJsonParser;
import com.talrevel.stock.fragment.basic.SystemBasicListFragment;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.PullToRefreshListView;
import com.talrevel.stock.ui.component.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人笔记列表
 */
public class OtherNoteListFragment extends SystemBasicListFragment {

    /**
     * Floating copy of the user block, attached to dataParentLayout over the list rather than as a
     * list header; it starts GONE and the scroll observer and refreshHeaders toggle it.
     */
    private View stickTopView;
    private FrameLayout dataParentLayout;
    private ImageView avatarImage;
    private TextView userNameView;
    private TextView descView;
    private Button followButton;

    /**
     * In-list copy of the user block; refreshHeaders adds it as a list header only while relation
     * is neither "1" nor "2".
     */
    private View stickHeaderView;
    private ImageView headerAvatarImage;
    private TextView headerUserNameView;
    private TextView headerDescView;
    private Button headerFollowButton;

    /**
     * Written by the list's scroll listener and read by the header's scroll observer; the position
     * counts header rows too.
     */
    private int firstVisibleItem;

    private PlanListAdapter planAdapter;
    private View headerView;
    private LinearLayout keyValueLayout;

    /**
     * Backs planAdapter. setPlanList replaces this reference and appendPlanList adds to it, so
     * updateViewData hands the current reference back to the adapter after either one.
     */
    private List<NoteList.PlanListDataBean> planList = new ArrayList<>();
    private NoteList.NoteListUserInfo userInfo;

    private String accountID;

    private String uid;

    public String url;

    /**
     * One-based page index sent as "page"; updateViewData appends results when it is above 1 and
     * replaces the list otherwise.
     */
    private int curPage = 1;

    /**
     * Follow relation from request 68. Both "1" and "2" count as following for the button
     * backgrounds, the header layout and the follow/unfollow action.
     */
    private String relation = "0";

    /**
     * Both must be true before refreshHeaders does anything, so the headers wait for whichever of
     * requests 324 and 68 answers last; they are only ever set to true.
     */
    private boolean friendLoaded = false;
    private boolean dataLoaded = false;

    private List<NoteList.PlanStaDataBean> planStaData;

    /**
     * Runs from onActivityCreated, after onCreateView has set dataParentLayout, which initTopView
     * needs. The header views are only inflated here; refreshHeaders attaches them later.
     */
    private void initData() {
        // uid stays null when newInstance got an empty id, and requestData then sends the text
        // "null" as the uid.
        if(getArguments()!=null){
             uid = getArguments().getString("uid");
        }
        planAdapter = new PlanListAdapter();
        planAdapter.setData(planList);
        listView.setDivider(null);
        listView.setClipToPadding(false);
        listView.setHeaderDividersEnabled(false);
        listView.setAdapter(planAdapter);
        initTopView();
        initHeader();
        initHeaderView();
        planAdapter.notifyDataSetChanged();
    }

    private void initHeader(){
        // Inflated against listView for layout params but not attached; refreshHeaders adds it
        // with addHeaderView.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header_other_note, listView, false);
        keyValueLayout = headerView.findViewById(R.id.header_layout);
    }

    /**
     * Only changes visibility; headers already added to the list stay in it.
     */
    private void hideHeaders(){
        headerView.setVisibility(View.GONE);
        stickHeaderView.setVisibility(View.GONE);
    }

    private void initTopView(){
        // Added to dataParentLayout, so it stays fixed over the list instead of scrolling with it.
        stickTopView = LayoutInflater.from(getContext()).inflate(R.layout.stick_user_layout, listView, false);
        stickTopView.setVisibility(View.GONE);
        dataParentLayout.addView(stickTopView);
        avatarImage = (ImageView) stickTopView.findViewById(R.id.imgUserAvatar);
        descView = (TextView) stickTopView.findViewById(R.id.tvDesc);
        descView.setText("关注Ta，了解最新最赚钱的投资方案");
        userNameView = (TextView) stickTopView.findViewById(R.id.tvUserName);
        followButton = stickTopView.findViewById(R.id.addButton);
        followButton.setOnClickListener(addClickListener);
    }

    private void initHeaderView(){
        stickHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.stick_user_layout, listView, false);
        headerUserNameView = stickHeaderView.findViewById(R.id.tvUserName);
        headerDescView = stickHeaderView.findViewById(R.id.tvDesc);
        headerDescView.setText("关注Ta，了解最新最赚钱的投资方案");
        headerAvatarImage = stickHeaderView.findViewById(R.id.imgUserAvatar);
        headerFollowButton = stickHeaderView.findViewById(R.id.addButton);
        // Runs on any scroll in the header's view tree. When not following, the floating copy
        // shows once the header's top goes above zero or the first visible row is past position 0,
        // for example firstVisibleItem 1 after the header has scrolled off. When following, it
        // stays hidden.
        stickHeaderView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (TextUtils.equals("1", relation) || TextUtils.equals("2", relation)) {
                    stickTopView.setVisibility(View.GONE);
                } else {
                    if (stickHeaderView.getTop() < 0) {
                        stickTopView.setVisibility(View.VISIBLE);
                    } else if (firstVisibleItem >0) {
                        stickTopView.setVisibility(View.VISIBLE);
                    } else {
                        stickTopView.setVisibility(View.GONE);
                    }
                }
            }
        });
        pullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisiblePosition, int visibleCount, int totalCount) {
                firstVisibleItem = firstVisiblePosition;
            }
        });
        // Both buttons come from stick_user_layout, so both have the id addButton that
        // addClickListener checks.
        headerFollowButton.setOnClickListener(addClickListener);
    }

    /**
     * 创建实例
     */
    public static OtherNoteListFragment newInstance(String uid) {
        OtherNoteListFragment fragment = new OtherNoteListFragment();
        Bundle bundle = new Bundle();
        // With a null or empty uid, the bundle holds no "uid" key.
        if (!TextUtils.isEmpty(uid)) {
            bundle.putString("uid", uid);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.addButton) {
                // relation is not changed here. The 46 response in updateViewData asks for request
                // 68 again, and that result updates relation and the headers.
                if ("1".equals(relation) || "2".equals(relation)) {
                    RequestManager2.requestOperate(46, "del", uid);
                } else {
                    RequestManager2.requestOperate(46, "add", uid);
                }
            }
        }
    };

    private void updateFollowButtons() {
        if (relation.equals("1") || relation.equals("2")) {
            followButton.setBackgroundResource(R.drawable.stick_yiguanzhu);
            headerFollowButton.setBackgroundResource(R.drawable.stick_yiguanzhu);
        } else {
            followButton.setBackgroundResource(R.drawable.stick_guanzhu);
            headerFollowButton.setBackgroundResource(R.drawable.stick_guanzhu);
        }
    }

    /**
     * Queues request 324 for the current page with size 20 through subActivity's request cache. If
     * subActivity is null, no request is queued.
     */
    private void requestData() {
        ActivityRequestContext mActiivtyRequestContext = new ActivityRequestContext();
        mActiivtyRequestContext.setRequestID(324);
        mActiivtyRequestContext.setCurPage(curPage);
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("uid", uid + ""));
        keyValueDatas.add(new KeyValueData("page", curPage + ""));
        keyValueDatas.add(new KeyValueData("size", "20"));
        mActiivtyRequestContext.setKeyValueDatas(keyValueDatas);
        SystemBasicActivity systemBasicActivity = subActivity;
        if(systemBasicActivity!=null){
            systemBasicActivity.addRequestToRequestCache(mActiivtyRequestContext);
        }
    }

    /**
     * Clears the key/value header and adds one headr_note_item row per statistic. It returns early
     * when there is no data yet or the fragment is not attached.
     */
    private void fillKeyValueViews() {
        if (planStaData == null || !isAdded()) {
            return;
        }
        keyValueLayout.removeAllViews();
        for (NoteList.PlanStaDataBean item : planStaData) {
            View itemLayout = getLayoutInflater(null).inflate(R.layout.headr_note_item, keyValueLayout, false);
            TextView keyTextView = itemLayout.findViewById(R.id.tv_header_key);
            keyTextView.setText(item.getKey());
            TextView valueTextView = itemLayout.findViewById(R.id.tv_header_value);
            valueTextView.setText(item.getValue());
            keyValueLayout.addView(itemLayout);
        }
    }

    /**
     * Removes both headers before adding them again so repeated calls do not stack duplicates. The
     * user block is added before the statistics header so it sits above it, and it is skipped
     * entirely while following.
     */
    private void refreshHeaders() {
        if (!dataLoaded || !friendLoaded) {
            return;
        }
        listView.removeHeaderView(stickHeaderView);
        listView.removeHeaderView(headerView);
        fillKeyValueViews();//添加header_layout
        updateUserInfo();
        if (!TextUtils.equals("1", relation) && !TextUtils.equals("2", relation)) {
            listView.addHeaderView(stickHeaderView);
            stickHeaderView.setVisibility(View.VISIBLE);
            stickTopView.setVisibility(View.VISIBLE);
        } else {
            stickTopView.setVisibility(View.GONE);
        }
        headerView.setVisibility(View.VISIBLE);
        listView.addHeaderView(headerView);
        planAdapter.notifyDataSetChanged();
    }

    private void updateUserInfo() {
        if (userInfo == null) {
            return;
        }
        // Fills both copies of the user block the same way so they match whichever is on screen.
        CommonUtils.loadImage(userInfo.getImgUrl(), avatarImage, R.drawable.user_male);
        CommonUtils.loadImage(userInfo.getImgUrl(), headerAvatarImage, R.drawable.user_male);
        userNameView.setText(userInfo.getUserName());
        headerUserNameView.setText(userInfo.getUserName());
        updateFollowButtons();
    }

    /**
     * A null page adds nothing but still calls setList.
     */
    public void appendPlanList(List<NoteList.PlanListDataBean> subscribeList) {
        if (subscribeList != null) {
            this.planList.addAll(subscribeList);
        }
        setList();
    }

    @Override
    protected void itemClick(int position) {
        // -999 marks the adapter's footer item
        if (planAdapter.getItemViewType(position) == -999) {
            return;
        }
        // List positions include header rows; for example, with both headers attached, position 2
        // maps to plan 0, and taps on headers give a negative value and return.
        int realPos = position - listView.getHeaderViewsCount();
        if (realPos < 0 || !(getActivity() instanceof SystemBasicActivity)) {
            return;
        }
        NoteList.PlanListDataBean item = planList.get(realPos);
        if (item == null) {
            return;
        }
        RequestManager2.openNoteDetail(item.getDelegateID() + "");
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Forces the pull-to-refresh list to fill its parent's height before the views are set up.
        pullRefreshListView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        initData();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.commonlist_fragment, container, false);
        pullRefreshListView = view.findViewById(R.id.dataListView);
        dataParentLayout = view.findViewById(R.id.dataListViewParentLayout);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the relation and page one are fetched again and the list
        // jumps to the top.
        refreshData();
    }

    public void setCurPage(int index) {
        this.curPage = index;
    }

    @Override
    protected void pullDownRefresh() {
        // Pull-down restarts at page one, which updateViewData treats as a full replace.
        this.curPage = 1;
        requestData();
    }

    @Override
    protected void pullUpRefresh() {
        // Pull-up moves to the next page before requesting, for example 1 to 2, so the result is
        // appended.
        this.curPage++;
        requestData();
    }

    public void setPlanList(List<NoteList.PlanListDataBean> planList) {
        // Replaces the reference without copying; the adapter receives it in updateViewData.
        this.planList = planList;
        setList();
    }

    public void refreshData() {
        RequestManager2.requestOperate(68, "", uid);
        this.curPage = 1;
        requestData();
        if (listView != null)
            listView.setSelection(0);
    }

    /**
     * Dispatches by request id: 324 is the plan page, 68 the relation status, and 46 the
     * follow/unfollow result.
     */
    public void updateViewData(int requestID, String resultStr) {
        if (requestID == 324) {
            NoteList noteList = NoteJsonParser.parseNoteList(resultStr);
            // If parsing fails, all state stays as it was, including dataLoaded.
            if(noteList==null) return;
            accountID = noteList.getAccountID();
            url = noteList.getUrl();
            List<NoteList.PlanListDataBean> planList = noteList.getPlanListData();
            this.userInfo = noteList.getUserInfo();
            this.planStaData = noteList.getPlanStaData();
            dataLoaded = true;
            // Later pages only append. Page one resets the end state with setStart, replaces the
            // list, and shows headers only if it has plans; refreshHeaders still waits for
            // friendLoaded.
            if(curPage>1){
                appendPlanList(planList);
            }else{
                setStart();
                setPlanList(planList);
                if(planList!=null&&planList.size()!=0){
                    refreshHeaders();
                }else{
                    hideHeaders();
                }
            }
            // Only an empty or null page marks the end; for example, page 3 with 0 items calls
            // setEnd, but a short page of 5 does not.
            if( planList == null ||  planList.size()<= 0) {
                setEnd();
            }
            planAdapter.setData(this.planList);
            planAdapter.notifyDataSetChanged();
        } else if (requestID == 68) {
            FriendData friendData = UserResolver.parseRelationStatus(resultStr);
            if (friendData == null) {
                return;
            }
            friendLoaded = true;
            relation = friendData.getRelation();
            // Covers the case where the plan data arrived first; refreshHeaders now has both flags
            // set.
            refreshHeaders();
        } else if (requestID == 46) {
            UserData userDataData = UserResolver.parseUserAuth(resultStr);
            if (userDataData == null) {
                return;
            }
            ToastTool.showToast(userDataData.getMessage());
            RequestManager2.requestOperate(68, "", uid);
        }
    }

    /**
     * Draws each plan row: dividers, name, state, course tag and up to four trade figures. Every
     * visibility is set again because rows are recycled.
     */
    private class PlanListAdapter extends BaseListAdapter<NoteList.PlanListDataBean> {

        @Override
        protected ViewHolder getItemView(int position, View convertView, ViewGroup parent) {
            NoteList.PlanListDataBean planListDataBean = (NoteList.PlanListDataBean) getItem(position);
            ViewHolder viewHolder = ViewHolder.get(convertView, parent, R.layout.item_other_note);
            View topView = viewHolder.findView(R.id.item_top_divider);
            View bottomView = viewHolder.findView(R.id.item_bottom_divider);
            // The first row shows both dividers, the last shows neither, and the rows between show
            // only the bottom one. A single row takes the first branch.
            if (position == 0) {
                topView.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
            } else if (position == getCount() - 1) {
                topView.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            } else {
                topView.setVisibility(View.GONE);
                bottomView.setVisibility(View.VISIBLE);
            }
            TextView conctentView = (TextView) viewHolder.findView(R.id.tv_title);
            conctentView.setText(planListDataBean.getPlanName());
            ImageView stateIcon = (ImageView) viewHolder.findView(R.id.iv_complete);
            TextView stateTagView = (TextView) viewHolder.findView(R.id.tv_progress);
            // stateTagView and progressTextView find the same tv_progress view, so the state text
            // and the state background go to one TextView.
            TextView progressTextView = (TextView) viewHolder.findView(R.id.tv_progress);
            progressTextView.setText(planListDataBean.getPlanState());
            TextView courseTypeTextView = (TextView) viewHolder.findView(R.id.courseType);
            // isShow "0" hides the course tag, "1" styles it blue and "2" red. Any other value
            // leaves whatever state the recycled view had.
            if(TextUtils.equals("0",planListDataBean.getIsShow())){
                courseTypeTextView.setVisibility(View.GONE);
            } else if(TextUtils.equals("1",planListDataBean.getIsShow())){
                courseTypeTextView.setVisibility(View.VISIBLE);
                courseTypeTextView.setText(planListDataBean.getCourseTypeName());
                courseTypeTextView.setTextColor(getResources().getColorStateList(R.color.selector_white_blue));
                courseTypeTextView.setBackgroundResource(R.drawable.shape_button_transparent_blue);
            } else if(TextUtils.equals("2",planListDataBean.getIsShow())) {
                courseTypeTextView.setVisibility(View.VISIBLE);
                courseTypeTextView.setText(planListDataBean.getCourseTypeName());
                courseTypeTextView.setTextColor(getResources().getColorStateList(R.color.selector_white_red));
                courseTypeTextView.setBackgroundResource(R.drawable.shape_button_red_edge);
            }

            // stateCode -2, -1 and 2 show an image and hide the text tag; 0 and 1 show the text
            // tag on a yellow or red background. Other codes leave both views as they were.
            if (planListDataBean.getStateCode() == -2) {
                stateTagView.setVisibility(View.INVISIBLE);
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.note_tag_failed);
            } else if (planListDataBean.getStateCode() == -1) {
                stateTagView.setVisibility(View.INVISIBLE);
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.note_tag_no_deal);
            } else if (planListDataBean.getStateCode() == 0) {
                stateTagView.setBackgroundResource(R.drawable.state_yellow);
                stateTagView.setVisibility(View.VISIBLE);
                stateIcon.setVisibility(View.INVISIBLE);
            } else if (planListDataBean.getStateCode() == 1) {
                stateTagView.setBackgroundResource(R.drawable.state_red);
                stateTagView.setVisibility(View.VISIBLE);
                stateIcon.setVisibility(View.INVISIBLE);
            } else if (planListDataBean.getStateCode() == 2) {
                stateTagView.setVisibility(View.INVISIBLE);
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.note_tag_finish);
            }
            List<NoteList.PlanListDataBean.TradeListInfoBean> tradeInfoList = planListDataBean.getTradeListInfo();


            View layout1 = viewHolder.findView(R.id.layout1);
            View layout2 = viewHolder.findView(R.id.layout2);
            View layout3 = viewHolder.findView(R.id.layout3);
            TextView key1 = (TextView) viewHolder.findView(R.id.tv_key1);
            TextView key2 = (TextView) viewHolder.findView(R.id.tv_key2);
            TextView key3 = (TextView) viewHolder.findView(R.id.tv_key3);
            TextView key4 = (TextView) viewHolder.findView(R.id.tv_key4);
            TextView value1 = (TextView) viewHolder.findView(R.id.tv_1);
            TextView value2 = (TextView) viewHolder.findView(R.id.tv_2);
            TextView value3 = (TextView) viewHolder.findView(R.id.tv_3);
            TextView value4 = (TextView) viewHolder.findView(R.id.tv_4);
            TextView[] keys = new TextView[]{key1, key2, key3, key4};
            TextView[] values = new TextView[]{value1, value2, value3, value4};

            // Fills up to four key/value slots. For example, three entries fill slots 0 to 2 and
            // hide slot 3, while two entries also hide layout2 and layout3. Entries beyond four
            // are not shown.
            if (tradeInfoList != null && tradeInfoList.size() > 0) {
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
                layout3.setVisibility(View.VISIBLE);
                for (int i = 0; i < 4; i++) {
                    keys[i].setVisibility(View.VISIBLE);
                    values[i].setVisibility(View.VISIBLE);
                }
                int size = Math.min(4, tradeInfoList.size());
                for (int i = 0; i < size; i++) {
                    keys[i].setText(StockDisplayUtils.stripPlusSign(tradeInfoList.get(i).getKey()) );
                    values[i].setText(StockDisplayUtils.stripPlusSign(tradeInfoList.get(i).getValue()));
                }
                if (4 > tradeInfoList.size()) {
                    for (int i = tradeInfoList.size(); i < 4; i++) {
                        keys[i].setVisibility(View.INVISIBLE);
                        values[i].setVisibility(View.INVISIBLE);
                    }
                }
                if (tradeInfoList.size() <= 2) {
                    layout2.setVisibility(View.GONE);
                    layout3.setVisibility(View.GONE);
                }
                // Only the first value is recolored: gray when stateCode is -1, otherwise the
                // color colorForChangeVariant gives for that value.
                if(planListDataBean.getStateCode()== -1){
                    value1.setTextColor(getResources().getColor(R.color.color_gray_text));
                } else {
                    value1.setTextColor(StockDisplayUtils.colorForChangeVariant(tradeInfoList.get(0).getValue()));

                }
            } else {
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
            }


            return viewHolder;
        }

    }
}
