/*
 * Shows the full list of key bulletins for the stock code passed under "code". When the list first
 * becomes visible it sets up the adapter and sends request 592. On resume it sends the request
 * again if the list is still empty. The fragment is subscribed to EventBus only between onStart
 * and onStop, and onUpdateData fills the list from a successful 592 reply. Each row is a String[]
 * whose indices 0 and 1 form the title and whose index 2 is the content.
 */
package com.talrevel.stock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.BulletinUniteResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.event.RequestResult;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class BulletinKeyListFragment extends BaseLazyLoadRecyclerListFragment {
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    private BulletinKeyListAdapter adapter21;

    private String innerCode;

    /**
     * Uses the key "code", which onCreate reads back. It is a different key from the one
     * BulletinHomeFragment uses.
     */
    public static BulletinKeyListFragment newInstance(String inners) {
        BulletinKeyListFragment fragment = new BulletinKeyListFragment();
        Bundle args = new Bundle();
        args.putString("code", inners);
        fragment.setArguments(args);
        return fragment;
    }

    private void requestBulletin() {
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("code", innerCode));
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(592);
        context.setKeyValueDatas(list);
        baseActivity.addRequestToRequestCache(context);
    }

    private void refreshData() {
        requestBulletin();
    }

    /**
     * True when adapter21 has no rows, including after a reply that was not "success" and so set
     * nothing.
     */
    public boolean isFirstPage() {
        return adapter21.getItemCount() <= 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        innerCode = getArguments().getString("code");
    }

    /**
     * Only the adapter is set up, with no header, so positions in the adapter match mDataList
     * indices.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        recyclerView.setFocusableInTouchMode(false);
        adapter21 = new BulletinKeyListAdapter(getContext());
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter21);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadMoreEnabled(false);
        refreshData();
    }

    /**
     * Retries the load on each resume while the list is still empty, for example after a failed or
     * unparseable reply.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (isFirstPage()) {
            refreshData();
        }
    }

    /**
     * Registration here is paired with unregistering in onStop, so results posted while the
     * fragment is stopped are not delivered and the list is not updated from them.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private String openStatus;

    /**
     * setEnd and refreshComplete run for every RequestResult, even ones with other ids, before the
     * id is checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateData(RequestResult result) {
        setEnd();
        refreshComplete();
        if (result.getRequestId() == 592) {
            BulletinUniteResponse uniteResponse = CommonResolver.fromJson4(result.getResultStr(), BulletinUniteResponse.class);
            if (uniteResponse == null) {
                return;
            }
            // A reply with a non-success status leaves the current rows unchanged.
            if ("success".equals(uniteResponse.getStatus())) {
                openStatus = uniteResponse.getOpenstatus();
                adapter21.setDataList(uniteResponse.getList());
            }
        }
    }

    @Override
    protected void itemClick(int position) {

    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    /**
     * Leaves results passed here unused, so this list is filled only by the EventBus subscriber.
     */
    @Override
    public void updateViewData(int requestID, String result, String errorMsg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerview_fragment;
    }

    private class BulletinKeyListAdapter extends RecyclerListBaseAdapter {

        BulletinKeyListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BulletinKeyListViewHolder(LayoutInflater.from(mContext).inflate(
                    R.layout.bulletin_key_list_item, parent, false));
        }

        /**
         * Every row uses colour C1 and the gray dot, whatever the skin mode. The entry must hold
         * at least three strings.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final String[] items = (String[]) mDataList.get(position);
            BulletinKeyListViewHolder keyListViewHolder = (BulletinKeyListViewHolder) holder;
            keyListViewHolder.titleText.setTextColor(baseActivity.getResColor(R.color.C1));
            keyListViewHolder.flagIcon.setImageResource(R.drawable.market_point_gray);
            keyListViewHolder.titleText.setText(items[0] + " " + items[1]);
            keyListViewHolder.contentText.setText(items[2]);
            keyListViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        class BulletinKeyListViewHolder extends RecyclerView.ViewHolder {

            final View rootView;
            View itemLayout;
            ImageView flagIcon;
            TextView titleText,contentText;

            public BulletinKeyListViewHolder(View itemView) {
                super(itemView);

                rootView = itemView;

                itemLayout = itemView.findViewById(R.id.itemLayout);
                flagIcon = itemView.findViewById(R.id.iv_flag);
                titleText = itemView.findViewById(R.id.tv_title);
                contentText = itemView.findViewById(R.id.tv_content);

            }
        }
    }
}
