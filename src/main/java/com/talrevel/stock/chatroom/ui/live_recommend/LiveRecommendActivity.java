/*
 * Lists the live room's highlight replays page by page and opens the player for a tapped item.
 * onCreate builds the view and requests page 1, pull-down resets to page 1, and pull-up moves to
 * the next page. updateViewData merges each parsed page into videoList. The request is made by
 * LiveManager.requestNiceList with the activity and page number, and only responses whose id is
 * REQUEST_LIVE_NICE are folded in.
 */
package com.talrevel.stock.chatroom.ui.live_recommend;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.chatroom.adapter.LiveVideoAdapter;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.model.LiveParseUtil;
import com.talrevel.stock.chatroom.model.entity.VideoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间精彩回放列表Activity
 */
public class LiveRecommendActivity extends SystemBasicListActivity {

    // request id of the highlight replay list
    private static final int REQUEST_LIVE_NICE = 382;

    /**
     * This is the list passed to the adapter's setData; it grows with each page and is cleared
     * when page 1 arrives.
     */
    private List<VideoEntity> videoList = new ArrayList<>();
    private LiveVideoAdapter adapter = new LiveVideoAdapter();
    private View emptyView;
    private TextView emptyText;
    private ImageView emptyImage;

    private int page = 1;

    private void initViews() {
        pullRefreshList.setBackgroundColor(getResColor(R.color.white));
        emptyView = findViewById(R.id.emptyDataLayout);
        emptyImage = emptyView.findViewById(R.id.emptyDataImg);
        emptyText = emptyView.findViewById(R.id.emptytext);
        emptyImage.setImageResource(R.drawable.empty_data_img);
        emptyText.setText("暂无精彩回放");
        emptyImage.setVisibility(View.INVISIBLE);
        // The placeholder is hidden at start, so it appears only after a response leaves videoList
        // empty.
        emptyText.setVisibility(View.INVISIBLE);
        listView.setHeaderDividersEnabled(false);
        listView.setDivider(null);
        titleNameView.setText("精彩回放");
        adapter.setShowEmpty(false);
        adapter.setData(videoList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoEntity videoEntity = (VideoEntity) parent.getItemAtPosition(position);
                // Unlike itemClick below, the tap listener passes the entity's live id rather than
                // its main id to the player.
                LiveManager.moveToVideoPlay((Activity) view.getContext(), videoEntity.getVideoid(), videoEntity.getLiveId(), videoEntity.getUserId());

            }
        });
    }

    private void showEmptyView3() {
        emptyImage.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void itemClick(int position) {
        VideoEntity videoEntity = videoList.get(position);

        LiveManager.moveToVideoPlay(this, videoEntity.getVideoid(), videoEntity.getMainId(), videoEntity.getUserId());

    }

    protected void requestRecommendList() {
        LiveManager.requestNiceList(this,page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        requestRecommendList();
    }

    @Override
    protected void pullDownRefresh() {
        page = 1;
        requestRecommendList();
        setStart();
    }

    @Override
    protected void pullUpRefresh() {
        // Page is incremented before requesting. After page 1, the first pull-up asks for page 2,
        // and its reply is appended because page is no longer 1.
        page += 1;
        requestRecommendList();
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.commonlist);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        this.setList();
        if (TextUtils.isEmpty(resultStr)) return;

        if (requestID == REQUEST_LIVE_NICE) {
            List<VideoEntity> list = LiveParseUtil.parseLiveRmdData(resultStr);
            // A null or empty page stops further paging through setEnd; on page 1 this also leaves
            // videoList empty and shows the placeholder.
            if (list == null || list.isEmpty()) this.setEnd();
            if (page == 1) {
                videoList.clear();
            }
            if (list != null) {
                videoList.addAll(list);
            }
            if (videoList.isEmpty()) showEmptyView3();
            adapter.notifyDataSetChanged();
        }
    }
}
