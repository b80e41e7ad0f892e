/*
 * Shows a paged list of videos for one course, using the live id, title, user id and course URL
 * passed by start(). onCreate reads those extras, builds the list and sends the first request.
 * Pull-down and pull-up change page and request again, and updateViewData folds each parsed
 * response into videoList before refreshing the adapter. Page 1 replaces the list, later pages
 * append to it, and an empty or unparsable page marks the list as ended.
 */
package com.talrevel.stock.chatroom.ui.live_recommend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.chatroom.adapter.LiveVideoAdapter;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.model.LiveParseUtil;
import com.talrevel.stock.chatroom.model.entity.VideoEntity;
import com.talrevel.stock.chatroom.ui.dialog.CourseNoticeDialog;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品课程视频列表Activity
 */
public class FineColumnsVideoListActivity extends SystemBasicListActivity {

    // request id of the course video list
    private static final int REQUEST_VIDEO_LIST = 517;

    /**
     * This is the list given to the adapter's setData in initViews; updateViewData clears or
     * extends it and then notifies the adapter.
     */
    private List<VideoEntity> videoList = new ArrayList<>();
    private LiveVideoAdapter adapter = new LiveVideoAdapter();
    private View emptyView;
    private TextView emptyText;
    private ImageView emptyImage;

    /**
     * 1-based page number sent as index. Pull-up raises it before requesting, so the response
     * handler sees the page it asked for.
     */
    private int page = 1;

    private String liveId;
    private String title;
    private String userId;

    private String courseUrl;

    private void initViews() {
        pullRefreshList.setBackgroundColor(getResColor(R.color.white));
        emptyView = findViewById(R.id.emptyDataLayout);
        emptyImage = emptyView.findViewById(R.id.emptyDataImg);
        emptyText = emptyView.findViewById(R.id.emptytext);
        emptyImage.setImageResource(R.drawable.empty_data_img);
        emptyText.setText("暂无视频");
        emptyImage.setVisibility(View.INVISIBLE);
        emptyText.setVisibility(View.INVISIBLE);
        listView.setHeaderDividersEnabled(false);
        listView.setDivider(null);
        // Appending "" turns a missing title extra into the text null instead of passing null.
        titleNameView.setText(title + "");
        adapter.setShowEmpty(false);
        adapter.setData(videoList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoEntity videoEntity = (VideoEntity) parent.getItemAtPosition(position);
                // TextUtils.equals is false when isBuy is null, so a video counts as unbought
                // unless isBuy is exactly "1". For example, isBuy "0" with course ID "12" opens
                // the notice dialog, while isBuy "1" or an empty course ID goes straight to the
                // player.
                if (!TextUtils.equals("1", videoEntity.getIsBuy()) && !TextUtils.isEmpty(videoEntity.getCourseID())) {
                    new CourseNoticeDialog(view.getContext(), videoEntity.getWx(), videoEntity.getCourseId(),courseUrl, videoEntity.getCourseName()).show();
                } else {
                    LiveManager.moveToVideoPlay((Activity) view.getContext(), videoEntity.getVideoid(), videoEntity.getLiveId(), videoEntity.getUserId());
                }
            }
        });
    }

    private void readIntentExtras() {
        liveId = getIntent().getStringExtra("liveId");
        title = getIntent().getStringExtra("title");
        userId = getIntent().getStringExtra("userId");
        courseUrl=getIntent().getStringExtra("url");
    }

    private void showEmptyView2() {
        emptyImage.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
    }

    /**
     * These extra keys must match the ones read in readIntentExtras; the course URL travels under
     * "url".
     */
    public static void start(Activity context, String userId, String title, String liveId,String courseUrl) {
        Intent intent = new Intent(context, FineColumnsVideoListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("liveId", liveId);
        intent.putExtra("userId", userId);
        intent.putExtra("url", courseUrl);
        context.startActivity(intent);
    }

    @Override
    protected void itemClick(int position) {
        VideoEntity videoEntity = videoList.get(position);

        LiveManager.moveToVideoPlay(this, videoEntity.getVideoid(), videoEntity.getMainId(), videoEntity.getUserId());

    }

    /**
     * Each call asks for one page of size 10, tagged REQUEST_VIDEO_LIST so updateViewData can pick
     * out its reply; the second pull-up, for example, sends index 3.
     */
    protected void requestVideoList() {
        ActivityRequestContext context = new ActivityRequestContext(REQUEST_VIDEO_LIST);
        List<KeyValueData> keyValueDataList = new ArrayList<>();
        keyValueDataList.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDataList.add(new KeyValueData("id", liveId));
        keyValueDataList.add(new KeyValueData("userId", userId));
        keyValueDataList.add(new KeyValueData("index", page));
        keyValueDataList.add(new KeyValueData("size", 10));
        context.setKeyValueDatas(keyValueDataList);
        addRequestToRequestCache(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before initViews, which shows the title, and before the request,
        // which sends liveId and userId.
        readIntentExtras();
        initViews();
        requestVideoList();
    }

    @Override
    protected void pullDownRefresh() {
        // Resetting to page 1 makes the next response replace videoList instead of appending to
        // it.
        page = 1;
        requestVideoList();
        setStart();
    }

    @Override
    protected void pullUpRefresh() {
        page += 1;
        requestVideoList();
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
        // setList runs before the empty-response return, so it is reached for every response.
        this.setList();
        if (TextUtils.isEmpty(resultStr)) return;

        if (requestID == REQUEST_VIDEO_LIST) {
            List<VideoEntity> list = LiveParseUtil.parseLiveRmdData(resultStr);
            // A null or empty page ends paging, but the code below still runs, so a first page
            // with no items clears the list and shows the empty view.
            if (list == null || list.isEmpty()) this.setEnd();
            if (page == 1) {
                videoList.clear();
            }
            if (list != null) {
                videoList.addAll(list);
            }
            if (videoList.isEmpty()) showEmptyView2();
            adapter.notifyDataSetChanged();
        }
    }
}
