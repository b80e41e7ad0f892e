/*
 * Shows a stock's company announcements with an optional "大事提醒" header of key bulletins, for the
 * code passed in as "EXTRA_INNER_CODE". refreshData sends two requests, 592 for bulletins and 593
 * for the profile list. Replies come in through onUpdateData or updateViewData, which parse the
 * JSON, keep the response in a field and post the request id to handler. handler raises one loaded
 * flag per id and redraws only once both flags are set. The inner adapter then binds the profile
 * list, and its row layout depends on openStatus, which the handler sets from the bulletin
 * response.
 */
package com.talrevel.stock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.BulletinKeyListActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.BulletinUniteResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.ProfileItemData;
import com.talrevel.stock.data.entity.ProfileUniteResponse;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.event.RequestResult;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class BulletinHomeFragment extends BaseLazyLoadRecyclerListFragment {
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    private BulletinHomeAdapter adapter20;

    private String innerCode;
    /**
     * Latest parsed responses. Each is assigned just before its id is posted to handler, so both
     * are non-null whenever handler's redraw branch runs.
     */
    ProfileUniteResponse profileResponse;
    BulletinUniteResponse bulletinResponse;

    /**
     * The key written here must match the one read in onCreate and updateViewContent.
     */
    public static BulletinHomeFragment newInstance(String inners) {
        BulletinHomeFragment fragment = new BulletinHomeFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_INNER_CODE", inners);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Asks only for page 1 with a page size of 10. Nothing in this class requests later pages,
     * because load-more is disabled.
     */
    private void requestProfile() {
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("code", innerCode));
        list.add(new KeyValueData("page", 1));
        list.add(new KeyValueData("pagesize", 10));
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(593);
        context.setKeyValueDatas(list);
        baseActivity.addRequestToRequestCache(context);
    }

    /**
     * Both flags are cleared before sending, so the header and list are redrawn only after fresh
     * replies to both requests have arrived. The two replies may come back in either order.
     */
    private void refreshData() {
        hasBulletinLoaded = false;
        hasProfileLoaded = false;
        requestBulletin();
        requestProfile();
    }

    private void requestBulletin() {
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("code", innerCode));
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(592);
        context.setKeyValueDatas(list);
        baseActivity.addRequestToRequestCache(context);
    }

    View headerView;
    LinearLayout containerLayout;
    TextView titleView;
    LayoutInflater inflater;
    View titleContainer;

    /**
     * The header is inflated without a parent and stays hidden until handler has both replies. The
     * click handler reads innerCode when tapped, so it follows any later code change.
     */
    private void initHeader() {
        inflater = LayoutInflater.from(getContext());
        headerView = inflater.inflate(R.layout.bulletin_home_header, null);
        containerLayout = headerView.findViewById(R.id.list_risedown_container);
        titleContainer = headerView.findViewById(R.id.title_container);
        titleView = headerView.findViewById(R.id.tv_column_title);
        titleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRequestContext context = new ActivityRequestContext();
                context.setInnerCode(innerCode);
                baseActivity.moveNextActivity(BulletinKeyListActivity.class, context);
            }
        });
        headerView.setVisibility(View.GONE);
    }

    /**
     * Does nothing on a null or empty list, which leaves earlier rows in place. Otherwise it
     * replaces the container's rows.
     */
    private void fillTopItems(final List<String[]> selectList, LinearLayout containerLayout) {
        if (CommonUtils.isListEmpty(selectList)) {
            return;
        }
        containerLayout.setVisibility(View.VISIBLE);
        containerLayout.removeAllViews();
        View listview = null;
        // At most three rows are shown: a list of 5 entries gives 3 rows, and a list of 2 gives 2.
        // Each entry must hold at least three strings, used at indices 0, 1 and 2.
        for (int i = 0; i < (selectList.size() > 3 ? 3 : selectList.size()); i++) {
            final String[] items = selectList.get(i);
            listview = inflater.inflate(
                    R.layout.bulletin_key_list_item_skin,
                    null);
            TextView titleText = (TextView) listview.findViewById(R.id.tv_title);
            TextView contentText = (TextView) listview.findViewById(R.id.tv_content);
            ImageView imgFlag = (ImageView) listview.findViewById(R.id.iv_flag);
            // Skin mode 0 uses resource colour C1 for the title. Any other mode uses white.
            if (MyApplication.SKIN_MODE == 0) {
                titleText.setTextColor(baseActivity.getResColor(R.color.C1));
            } else {
                titleText.setTextColor(Color.WHITE);
            }
            imgFlag.setImageResource(R.drawable.market_point_gray);
            titleText.setText(items[0] + " " + items[1]);
            contentText.setText(items[2]);
            listview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityRequestContext context = new ActivityRequestContext();
                    context.setInnerCode(innerCode);
                    baseActivity.moveNextActivity(BulletinKeyListActivity.class, context);
                }
            });
            containerLayout.addView(listview);
        }

    }

    /**
     * Counts only adapter20's own items, not the header, so it stays true until a non-empty
     * profile list has been set.
     */
    public boolean isFirstPage() {
        return adapter20.getItemCount() <= 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isHasChangeStock() is true, innerCode is not read from the arguments here.
        if (!isHasChangeStock()) {
            innerCode = getArguments().getString("EXTRA_INNER_CODE");
        }
    }

    /**
     * Order matters here. initHeader must run before headerView is added, and adapter20 and
     * lRecyclerViewAdapter must exist before refreshData, because handler uses both when the
     * replies arrive.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        initHeader();
        recyclerView.setFocusableInTouchMode(false);
        adapter20 = new BulletinHomeAdapter(getContext());
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter20);
        lRecyclerViewAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        refreshData();
    }

    /**
     * 是否已经加载相应数据
     */
    boolean hasProfileLoaded, hasBulletinLoaded;

    /**
     * Runs on the main thread. Each message sets only the flag for its own id. The flags stay true
     * until the next refreshData, so a repeated reply (for example a second 592) triggers the full
     * redraw again with the stored responses.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 592: {
                    hasBulletinLoaded = true;
                }
                break;
                case 593: {
                    hasProfileLoaded = true;
                }
                break;
            }
            // Draws nothing until both requests have answered. If only 592 has arrived, the header
            // and list keep their previous state.
            if (hasBulletinLoaded && hasProfileLoaded) {
                //展示头部
                headerView.setVisibility(View.VISIBLE);
                //设置头部的相关属性
                if ("success".equals(bulletinResponse.getStatus())) {
                    openStatus = bulletinResponse.getOpenstatus();
                    titleView.setText("大事提醒");
                    // The header rows are shown only when openstatus is "1" and the bulletin list
                    // is non-empty. Otherwise the header is removed from the list. When the
                    // bulletin status is not "success", the header is made visible but left as it
                    // was.
                    if ("1".equals(openStatus) && !CommonUtils.isListEmpty(bulletinResponse.getList())) {
                        lRecyclerViewAdapter.addHeaderView(headerView);
                        fillTopItems(bulletinResponse.getList(), containerLayout);
                    } else {
                        lRecyclerViewAdapter.removeHeaderView();
                    }
                }
                // A failed profile reply clears the list with an empty one instead of keeping
                // stale rows.
                if ("success".equals(profileResponse.getStatus())) {
                    adapter20.setDataList(profileResponse.getList());
                } else {
                    adapter20.setDataList(new ArrayList<ProfileItemData>());
                }
            }

        }
    };
    /**
     * Assigned only from a successful bulletin response. While it is "1", bulletinResponse is
     * therefore non-null when the adapter reads it.
     */
    private String openStatus;

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    /**
     * Handles only ids 592 and 593. Other results are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateData(RequestResult result) {
        if (result.getRequestId() == 592) {
            BulletinUniteResponse uniteResponse = CommonResolver.fromJson4(result.getResultStr(), BulletinUniteResponse.class);
            // If parsing returns null, nothing is posted, so that request's flag stays false and
            // nothing is redrawn until the next refresh.
            if (uniteResponse == null) {
                return;
            }
            bulletinResponse = uniteResponse;
            handler.sendEmptyMessage(result.getRequestId());
        } else if (result.getRequestId() == 593) {
            ProfileUniteResponse uniteResponse = CommonResolver.fromJson4(result.getResultStr(), ProfileUniteResponse.class);
            if (uniteResponse == null) {
                return;
            }
            profileResponse = uniteResponse;
            handler.sendEmptyMessage(result.getRequestId());
        }
    }

    @Override
    protected void itemClick(int position) {

    }

    @Override
    protected void pullUpRefresh() {

    }

    /**
     * Reloads both the bulletin and profile data.
     */
    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    /**
     * When args is null, nothing changes. Otherwise the new code is always stored, but data
     * reloads only when isChange is true.
     */
    @Override
    public void updateViewContent(Bundle args, boolean isChange) {
        super.updateViewContent(args, isChange);
        if (args != null) {
            innerCode = args.getString("EXTRA_INNER_CODE");
            if (isChange) {
                refreshData();
            }
        }
    }

    /**
     * Calls refreshComplete before checking the id, so the refresh indicator stops even when the
     * reply is ignored or fails to parse.
     */
    @Override
    public void updateViewData(int requestID, String result, String errorMsg) {
        refreshComplete();
        if (requestID == 592) {
            BulletinUniteResponse uniteResponse = CommonResolver.fromJson4(result, BulletinUniteResponse.class);
            if (uniteResponse == null) {
                return;
            }
            bulletinResponse = uniteResponse;
            handler.sendEmptyMessage(requestID);
        } else if (requestID == 593) {
            ProfileUniteResponse uniteResponse = CommonResolver.fromJson4(result, ProfileUniteResponse.class);
            if (uniteResponse == null) {
                return;
            }
            profileResponse = uniteResponse;
            handler.sendEmptyMessage(requestID);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerview_fragment;
    }

    /**
     * Binds ProfileItemData rows. mContext and mDataList come from RecyclerListBaseAdapter.
     */
    private class BulletinHomeAdapter extends RecyclerListBaseAdapter {

        BulletinHomeAdapter(Context context) {
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BulletinHomeViewHolder(LayoutInflater.from(mContext).inflate(
                    R.layout.bulletin_home_item_skin, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ProfileItemData item = (ProfileItemData) mDataList.get(position);
            BulletinHomeViewHolder bulletinViewHolder = (BulletinHomeViewHolder) holder;
            // With key bulletins shown, only row 0 carries the "公司公告" title bar, and no row has a
            // more button. Otherwise the title bar is hidden on every row and the last row gets
            // the more button. For example, with 3 rows and openStatus "0", only position 2 shows
            // the more button.
            if ("1".equals(openStatus) && !CommonUtils.isListEmpty(bulletinResponse.getList())) {
                if (position == 0) {
                    bulletinViewHolder.titleContainer.setVisibility(View.VISIBLE);
                } else {
                    bulletinViewHolder.titleContainer.setVisibility(View.GONE);
                }
                bulletinViewHolder.moreButton.setVisibility(View.GONE);
            } else {
                if (position == mDataList.size() - 1) {
                    bulletinViewHolder.moreButton.setVisibility(View.VISIBLE);
                } else {
                    bulletinViewHolder.moreButton.setVisibility(View.GONE);
                }
                bulletinViewHolder.titleContainer.setVisibility(View.GONE);
            }
            // Hides the divider under the last row, so with 3 rows it is visible at positions 0
            // and 1 only.
            if (position == mDataList.size() - 1) {
                //设置占位线消失
                bulletinViewHolder.anchorLine.setVisibility(View.GONE);
            } else {
                //设置占位线显示
                bulletinViewHolder.anchorLine.setVisibility(View.VISIBLE);
            }
            bulletinViewHolder.columnTitle.setText("公司公告");
            bulletinViewHolder.title.setText(item.getTitle());
            bulletinViewHolder.time.setText(item.getDate());
            // Listeners are set on every bind because holders are recycled, so each tap uses the
            // current item. The title bar and the more button open the same announcement list for
            // innerCode.
            bulletinViewHolder.contentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RequestManager2.openNewsContent(item.getNid(), "公告", 17, item.getUrl(), item.getNewsTitle(), item.getNewsTime());
                }
            });
            bulletinViewHolder.titleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RequestManager2.openNewsList(72, innerCode, 1, "公司公告", true);
                }
            });
            bulletinViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RequestManager2.openNewsList(72, innerCode, 1, "公司公告", true);
                }
            });
        }

        class BulletinHomeViewHolder extends RecyclerView.ViewHolder {

            final View rootView;
            View titleContainer, moreButton, contentContainer, anchorLine;
            TextView columnTitle, columnRight, title, time;

            public BulletinHomeViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;

                titleContainer = itemView.findViewById(R.id.title_container);
                moreButton = itemView.findViewById(R.id.moreBtn);
                contentContainer = itemView.findViewById(R.id.content_container);
                anchorLine = itemView.findViewById(R.id.anchor_line);
                columnTitle = itemView.findViewById(R.id.tv_column_title);
                columnRight = itemView.findViewById(R.id.tv_column_right);
                title = itemView.findViewById(R.id.tv_title);
                time = itemView.findViewById(R.id.tv_time);

            }
        }
    }
}
