/*
 * Shows a tab of notices for a user: a header row followed by one row per notice, loaded through
 * HkusNoticeUseCase and reloaded by pull-to-refresh. loadTabContent wires up the views and starts
 * the first load. Every load stops the refresh spinner, whether it succeeds or fails, and a
 * successful load with a non-null notice rebuilds the adapter's rows. The header row carries the
 * response's head title and, when a schedule is present, a nested ListView of schedule entries
 * built with ScheduleItemAdapter. When there is neither notice data nor a head title, the list is
 * hidden and an empty text is shown instead.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.common.recycler.RcyEasyViewHolder;
import com.talrevel.stock.chatroom.network.UseCase;
import com.talrevel.stock.chatroom.network.UseCaseHandler;
import com.talrevel.stock.chatroom.network.HkusNoticeUseCase;
import com.talrevel.stock.chatroom.model.entity.HKUSNotice;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.CircleImageView;
import com.talrevel.stock.ui.component.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class NoticeTabFragment extends RoomTabFragment {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private String userId;
    private NoticeAdapter adapter;
    private TextView emptyText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Assumes arguments were set; this user id is sent with every notice request.
        userId = bundle.getString("userId");
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View contentView) {

    }

    @Override
    public void requestData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void loadTabContent() {
        // Tapping the tab's background takes focus and hides the soft keyboard.
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.requestFocus();
                hideSoftInput(v);
            }
        });
        initViews();
        loadNotice();
    }

    private void initViews(){
        refreshLayout = (SwipeRefreshLayout) findView(R.id.refreshLayout);
        emptyText = (TextView) findView(R.id.emptyText);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new NoticeAdapter();
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh repeats the same request; the spinner is cleared in both the success and
        // the error callback.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNotice();
            }
        });
    }

    private void loadNotice(){
        UseCaseHandler.getInstance().execute(new HkusNoticeUseCase(), new HkusNoticeUseCase.NoticeRequestParams(userId), new UseCase.UseCaseCallback<HkusNoticeUseCase.NoticeResponse>() {
            @Override
            public void onSuccess(HkusNoticeUseCase.NoticeResponse response) {
                // The response may arrive after the fragment is detached, when its views must not
                // be touched.
                if (!isAdded()) {
                    return;
                }
                refreshLayout.setRefreshing(false);


                HKUSNotice notice = response.getNotice();
                if (notice != null){

                    // Position 0 is always a synthetic header entity holding only the head title.
                    // For example, a head title plus three notices gives four rows, and a head
                    // title with no notices gives a header-only list.
                    List<HKUSNotice.DataEntity> tmpList = new ArrayList<>();
                    HKUSNotice.DataEntity headItem = new HKUSNotice.DataEntity();
                    headItem.setTitle(notice.getHeadTitle());
                    tmpList.add(headItem);
                    if (notice.getData() != null && !notice.getData().isEmpty()){
                        tmpList.addAll(notice.getData());
                    } else {
                        // With no notices but a head title, the header row is still shown; only
                        // when both are empty does the empty text replace the list.
                        if (!TextUtils.isEmpty(notice.getHeadTitle())){

                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                            return;
                        }
                    }

                    recyclerView.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);

                    updateNotices(tmpList, notice.getScheduleData());
                } else {
                    // A null notice shows the empty text and leaves the adapter's previous rows
                    // untouched.
                    recyclerView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                if (!isAdded()) {
                    return;
                }
                // On failure the current rows stay as they are and only the spinner stops.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void updateNotices(List<HKUSNotice.DataEntity> notices, List<HKUSNotice.DataEntity2> scheduleItems){
        if (!isAdded()) {
            return;
        }
        // All rows are replaced, but schedule items are replaced only when the new list is
        // non-empty, so a null or empty schedule keeps the previous one.
        adapter.clearNotices();
        adapter.addNotices(notices);
        adapter.setScheduleItems(scheduleItems);
        adapter.notifyDataSetChanged();
    }

    class NoticeAdapter extends RecyclerView.Adapter<RcyEasyViewHolder>{
        private List<HKUSNotice.DataEntity> notices = new ArrayList<>();
        private List<HKUSNotice.DataEntity2> scheduleItems = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header; every other position is a notice row.
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            return notices.size();
        }

        public void addNotices(List<HKUSNotice.DataEntity> courses){
            if (courses != null && !courses.isEmpty()){
                notices.addAll(courses);
            }
        }

        public void clearNotices(){
            notices.clear();
        }

        public void setScheduleItems(List<HKUSNotice.DataEntity2> events){
            if(events != null && !events.isEmpty()){
                scheduleItems.clear();
                scheduleItems.addAll(events);
            }
        }

        @Override
        public void onBindViewHolder(RcyEasyViewHolder holder, int position) {
            HKUSNotice.DataEntity item = notices.get(position);
            if (getItemViewType(position) == 0){
                View tv = holder.getView(R.id.noticeLabel);
                View divider = holder.getView(R.id.divider);
                ListView listView = (ListView) holder.getView(R.id.listView);
                // The label, divider and nested list are shown together only when schedule items
                // exist; a new ScheduleItemAdapter is created each time the header is bound.
                if (!scheduleItems.isEmpty()){
                    listView.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    listView.setAdapter(new ScheduleItemAdapter(scheduleItems));
                } else {
                    listView.setVisibility(View.GONE);
                    tv.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                }
            } else {
                holder.getTextView(R.id.text1).setText(item.getTitle());
                holder.getTextView(R.id.text2).setText(item.getDescription());
                holder.getTextView(R.id.text3).setText(item.getIntro());
                // Loads the notice picture into the circular image, with user_male as the fallback
                // drawable.
                CommonUtils.loadImage(item.getPicUrl(), (CircleImageView) holder.getView(R.id.img1),R.drawable.user_male, 320);
            }
        }

        @Override
        public RcyEasyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RcyEasyViewHolder holder;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // View type 0 inflates the header layout that holds the schedule list; any other type
            // inflates the notice item layout.
            if (viewType == 0){
                View v =  inflater.inflate(R.layout.chat_tab_notice_teacher_header, parent, false);
                holder = new RcyEasyViewHolder(v);
            } else {
                View v =  inflater.inflate(R.layout.chat_tab_notice_teacher_item, parent, false);
                holder = new RcyEasyViewHolder(v);
            }
            return holder;
        }
    }

    /**
     * Rows of the header's schedule list, each showing a live time and a title.
     */
    static class ScheduleItemAdapter extends BaseListAdapter<HKUSNotice.DataEntity2>{

        public ScheduleItemAdapter(List<HKUSNotice.DataEntity2> data) {
            super(data);
        }

        @Override
        protected ViewHolder getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.chat_tab_notice_item);
            HKUSNotice.DataEntity2 item = getData().get(position);
            TextView tv1 = (TextView) holder.findView(R.id.text1);
            TextView tv2 = (TextView) holder.findView(R.id.text2);
            tv1.setText(item.getLiveTime());
            tv2.setText(item.getTitle());
            return holder;
        }
    }
}
